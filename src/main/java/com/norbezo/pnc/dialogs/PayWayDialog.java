/*
 * A payment method dialog built on BaseDialog, which takes its layout from setRid and its width
 * from setWidthRatio. convert injects the annotated row views and wires them. Each row dismisses
 * the dialog and then passes a fixed payment-type string to the PayWayInterface callback.
 */
package com.norbezo.pnc.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseDialog;
import com.norbezo.pnc.utils.ViewUtil;

/**
 * 支付方式
 */

public class PayWayDialog extends BaseDialog {

    @ViewUtil.ViewIdInject(R.id.ll_alipay)
    private LinearLayout ll_alipay;

    @ViewUtil.ViewIdInject(R.id.ll_wxpay)
    private LinearLayout ll_wxpay;

    public PayWayDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Null unless set, and both click handlers call it directly, so it must be assigned before a
     * row can be tapped.
     */
    private PayWayInterface payWayInterface = null;

    public void setPayWayInterface(PayWayInterface payWayInterface) {
        this.payWayInterface = payWayInterface;
    }

    public interface PayWayInterface{
        void alipay(String payType);
        void wxpay(String payType);
    }

    @Override
    public void convert(Context context, View contentView) {
        // Injection must come first, because ll_alipay and ll_wxpay stay null until this fills the
        // annotated fields.
        ViewUtil.injectDialogIds(this,contentView);
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //支付宝
                payWayInterface.alipay("pay_alipay");
            }
        });

        ll_wxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //微信
                payWayInterface.wxpay("pay_weixin");
            }
        });
    }

    @Override
    public int setRid() {

        return R.layout.dialog_payway;
    }

    @Override
    public double setWidthRatio() {
        // The dialog spans 60% of the screen width.
        return 0.6;
    }
}
