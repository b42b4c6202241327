/*
 * Shows an order's price and description taken from the launching Intent, lets the user choose one
 * of two payment channels, and starts payment for that order. Pressing the pay button posts the
 * order id to the backend. On the WeChat route, the signed fields the server returns go to the
 * WeChat SDK. On the Alipay route, the returned order string goes to PayTask on a worker thread.
 * The Alipay outcome comes back through mHandler on the main thread, which shows a success or
 * failure toast, while the row click listeners and the check-change listeners keep the two check
 * boxes exclusive.
 */
package com.norbezo.pnc.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norbezo.pnc.R;
import com.norbezo.pnc.alipay.PayResult;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.dialogs.PayWayDialog;
import com.norbezo.pnc.models.ALiPayBeanR;
import com.norbezo.pnc.models.WeiXinPayBeanR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends BaseActivity {

    private Button btnpay;
    private CheckBox payment_checkwx;
    private CheckBox payment_checkzfb;

    private String shopimg;
    private String shopdetail;
    private String usermesage;
    private String orderID;
    /**
     * Holds the "price" extra, which defaults to 0.0 when absent, so the price label then reads
     * "￥0.0".
     */
    private Double prise;

    private int count;
    private TextView tvprise;
    private TextView detail;
    private LinearLayout ll_wx;
    private LinearLayout ll_zfb;


    /*
    支付宝类成员*/
    private static final int SDK_PAY_FLAG = 1001;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        StatusBarUtils.setColor(PaymentActivity.this, Color.parseColor("#F9DB61"));
        initView();
    }

    /**
     * Binds the views, installs every listener and only then reads the Intent extras; the pay
     * listener reads orderID when it is clicked, so the extras are set by the time it can run.
     */
    void initView() {
        tvprise = (TextView) findViewById(R.id.prise);
        detail = (TextView) findViewById(R.id.detail);
        payment_checkwx = (CheckBox) findViewById(R.id.payment_checkwx);
        payment_checkzfb = (CheckBox) findViewById(R.id.payment_checkzfb);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        ll_zfb = (LinearLayout) findViewById(R.id.ll_zfb);
        btnpay = (Button) findViewById(R.id.pay);
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTextCenterTitle("待付款", null);
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PayWayDialog(PaymentActivity.this);

                Map<String, String> params = new HashMap<>();
                // orderID is the "orderno" extra read further down in this method.
                params.put("order_id", String.valueOf(orderID));
                // Only the WeChat box picks the route: when it is unchecked, including the case
                // where neither box is checked, the Alipay request is sent.
                if (payment_checkwx.isChecked()) {
                    // The API object is created and registered with the app id before the request
                    // is posted, and the success callback captures it to send the payment request.
                    IWXAPI api = WXAPIFactory.createWXAPI(PaymentActivity.this, Values.getWXAppId());
                    api.registerApp(Values.getWXAppId());
                    NetUtils.callPostApi(PaymentActivity.this, "pay_weixin", params, new SuccessResponse<WeiXinPayBeanR>() {
                        @Override
                        public void success(WeiXinPayBeanR res) {
                            // Every field except packageValue is copied from the server response,
                            // so the signature the server computed must match these values
                            // exactly.
                            PayReq req = new PayReq();
                            req.appId = res.data.appid;
                            req.partnerId = res.data.mch_id;
                            req.nonceStr = res.data.nonce_str;
                            req.sign = res.data.sign;
                            // Fixed package value used by WeChat app payment requests, not taken
                            // from the response.
                            req.packageValue = "Sign=WXPay";
                            req.timeStamp = res.data.timestamp;
                            req.prepayId = res.data.prepay_id;


                            // Only hands the request to the WeChat app; nothing in this class
                            // receives the WeChat payment outcome.
                            api.sendReq(req);

                        }
                    }, new FaildResponse<WeiXinPayBeanR>() {
                        @Override
                        public void faild(WeiXinPayBeanR res) {

                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {
                        }
                    }, WeiXinPayBeanR.class);
                } else {
                    NetUtils.callPostApi(PaymentActivity.this, "pay_alipay", params, new SuccessResponse<ALiPayBeanR>() {
                        @Override
                        public void success(final ALiPayBeanR res) {

                            // payV2 blocks until the user leaves the Alipay flow, so it runs on
                            // its own thread and reports back through mHandler.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PaymentActivity.this);
                                    // res.data is the order string the server returned, and the
                                    // true argument asks the SDK to show its own loading
                                    // indicator; the call returns the result fields as a map.
                                    Map<String, String> result = alipay.payV2(res.data, true);

                                    // The what code lets handleMessage tell this message apart,
                                    // and obj carries the raw result map that PayResult parses.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }, new FaildResponse<ALiPayBeanR>() {
                        @Override
                        public void faild(ALiPayBeanR res) {

                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {

                        }
                    }, ALiPayBeanR.class);
                }
            }
        });

        // Missing numeric extras fall back to 0 and missing string extras come back null.
        prise = getIntent().getDoubleExtra("price", 0);
        shopdetail = getIntent().getStringExtra("shopdetail");
        shopimg = getIntent().getStringExtra("shopimg");
        usermesage = getIntent().getStringExtra("usermesage");
        count = getIntent().getIntExtra("count", 0);
        orderID = getIntent().getStringExtra("orderno");

        tvprise.setText("￥" + prise);
        detail.setText(shopdetail);
        // Tapping a whole row selects its box and clears the other one, so the row works as a
        // larger hit area.
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_checkwx.setChecked(true);
                payment_checkzfb.setChecked(false);
            }
        });

        ll_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payment_checkzfb.setChecked(true);
                payment_checkwx.setChecked(false);
            }
        });

        // The listener only acts when a box becomes checked. setChecked(true) on a box that is
        // already checked fires no further callback, and clearing the other box calls its listener
        // with false, which does nothing, so the two listeners do not loop. Unchecking the only
        // checked box leaves both unchecked.
        payment_checkzfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payment_checkwx.setChecked(false);
                    payment_checkzfb.setChecked(true);
                }

            }
        });

        payment_checkwx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    payment_checkwx.setChecked(true);
                    payment_checkzfb.setChecked(false);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast matches what the pay thread stores in obj, the map returned by
                    // payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.i("Pay", "Pay:" + resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
