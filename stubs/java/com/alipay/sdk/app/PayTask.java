// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask). No Alipay app or payment
// service is reached here: payV2 answers as a payment the user left unpaid (resultStatus 6001), so
// orders stay unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }
}
