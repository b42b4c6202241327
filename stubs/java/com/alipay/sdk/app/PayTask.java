// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). There is no Alipay here, so a
// payment is never made: payV2 answers resultStatus 6001 (the user left the payment). Only tests may
// set paidForTests, after which it answers 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests: payV2 then answers paid. */
    public static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }
}
