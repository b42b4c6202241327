/*
 * Test screen that starts Alipay and WeChat payments, WeChat login and sharing, and opens the DIY
 * board. onCreateView injects the annotated buttons through ViewUtil and creates and registers the
 * WeChat API object that login and pay use later. It also routes the buttons to onClick. The
 * Alipay path fetches an order string from the server and runs PayTask on a new thread. The result
 * map goes to mHandler, which shows a success or failure toast.
 */
package com.norbezo.pnc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.DIYMainActivity;
import com.norbezo.pnc.activitys.DatabindTestActivity;
import com.norbezo.pnc.activitys.ShareActivity;
import com.norbezo.pnc.alipay.PayResult;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.AlipayR;
import com.norbezo.pnc.models.WeiXinPayBean;
import com.norbezo.pnc.models.WeiXinPayBeanR;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.ViewUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class DiyFragment extends BaseFragment implements View.OnClickListener {

    @ViewUtil.ViewIdInject(R.id.btn_alipay_test)
    private Button btn_alipay_test;

    @ViewUtil.ViewIdInject(R.id.btn_open_diy)
    private Button btn_open_diy;

    @ViewUtil.ViewIdInject(R.id.btn_weixinpay_test)
    private Button btn_weixinpay_test;

    @ViewUtil.ViewIdInject(R.id.btn_weixin_login)
    private Button btn_weixin_login;

    @ViewUtil.ViewIdInject(R.id.btn_weixin_share)
    private Button btn_weixin_share;

    /**
     * Message code that tags Alipay results, so handleMessage can tell them apart from any other
     * message.
     */
    private static final int SDK_PAY_FLAG = 1001;
    private IWXAPI api;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diy, container, false);
        ViewUtil.injectFragmentIds(this, view);
        // The same app id from Values is used both to create and to register api, which onClick
        // later uses for the login request and the payment request.
        api = WXAPIFactory.createWXAPI(getContext(), Values.getWXAppId());
        api.registerApp(Values.getWXAppId());
        setTextCenterTitle(view, "DIY", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), DatabindTestActivity.class));
            }
        });
        ViewUtil.setOnclickListeners(this, btn_alipay_test, btn_open_diy, btn_weixinpay_test, btn_weixin_share);
        ViewUtil.setOnclickListeners(this, btn_weixin_login);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_alipay_test://alpay支付测试,toast提示支付是否成功
                // callPostApi posts "alipay_test" and converts the reply to AlipayR; res.data is
                // the order string, which is logged and then passed unchanged to payV2.
                callPostApi("alipay_test", null, new SuccessResponse<AlipayR>() {
                    @Override
                    public void success(final AlipayR res) {
                        showErrorLog(res.data);
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 waits for the payment flow to finish, so it runs on its
                                // own thread; its result map comes back to the handler as a
                                // Message whose what is SDK_PAY_FLAG.
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(res.data, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }, null, null, AlipayR.class);
                break;

            case R.id.btn_open_diy://测试diy画板
                startActivity(new Intent(getContext(), DIYMainActivity.class));
                break;

            case R.id.btn_weixin_login:
                // The state value travels with the auth request and is returned with the response,
                // so the reply can be matched to this request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                api.sendReq(req);
                break;

            case R.id.btn_weixin_share://分享
                startActivity(new Intent(getContext(), ShareActivity.class));
                break;

            case R.id.btn_weixinpay_test:
                // The wait dialog is closed in the success callback, after the payment request has
                // been handed to WeChat.
                showWaitDialog("正在发起支付，请稍等...");
                callPostApi("weixinpay_test", null, new SuccessResponse<WeiXinPayBeanR>() {
                    @Override
                    public void success(WeiXinPayBeanR res) {
                        // Copies the server's order fields into a PayReq with packageValue fixed
                        // to "Sign=WXPay"; sign is the server's signature over these values, so
                        // none of them can be altered here.
                        PayReq req = new PayReq();
                        req.appId = res.data.appid;
                        req.partnerId = res.data.mch_id;
                        req.nonceStr = res.data.nonce_str;
                        req.sign = res.data.sign;
                        req.packageValue = "Sign=WXPay";
                        req.timeStamp = res.data.timestamp;
                        req.prepayId = res.data.prepay_id;
                        api.sendReq(req);
                        showErrorLog(res.data.toString());
                        closeWaitDialog();
                    }
                }, null, null, WeiXinPayBeanR.class);

                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment, and that is where the pay thread's result is turned into a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.i("Pay", "Pay:" + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" is shown as success. Every other status,
                    // including a null one, shows the failure toast, since TextUtils.equals
                    // accepts null.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
