/*
 * Binds each order row of a refreshable list and wires per-row actions that depend on the order's
 * payment, shipping and receipt flags. convert fills the image, price and count, plus a title
 * chosen by order type. It then reveals buttons by state: delete and pay for unpaid orders,
 * tracking and confirm receipt for paid but unreceived ones, and refund and customer service for
 * received ones. Delete and confirm post through NetUtils.callPostApi behind a wait dialog. Delete
 * edits the adapter's own list, while confirm asks the host activity to reload. A Handler turns
 * payment-result messages into a toast and a reload.
 */
package com.norbezo.pnc.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activity.ConversationActivity;
import com.norbezo.pnc.activitys.EvaluateActivity;
import com.norbezo.pnc.activitys.PaymentActivity;
import com.norbezo.pnc.activitys.WebViewActivity;
import com.norbezo.pnc.alipay.PayResult;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.OrderBean;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.LayoutUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type parameters tie rows to OrderBean and give convert the hosting refresh activity, which
 * the confirm, contact and refund actions call back into.
 */
public class OrderAdapter extends BaseRefreshAdapter<OrderBean, BaseRefreshActivity, BaseRefreshFragment> {

    public OrderAdapter(Context context, int rid, List<OrderBean> dataList, BaseRefreshActivity activity, BaseRefreshFragment fragmet) {
        super(context, rid, dataList, activity, fragmet);
    }

    /**
     * Each click handler captures the final item, position, activity and context passed here, so a
     * handler acts on the order that was bound when it was set.
     */
    @Override
    protected void convert(final Context context, View convertView, final OrderBean item, final int position, final BaseRefreshActivity activity, final BaseRefreshFragment fragment) {
        NetUtils.loadImage(context , item.thumb,  (ImageView) convertView.findViewById(R.id.iv_img));
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(item.getPriceValue());
        ((TextView) convertView.findViewById(R.id.tv_total)).setText(item.getNumValue());
        // Type id 1 shows the order's own title and type id 2 shows the design-type text from its
        // object JSON; any other id leaves the title view as it already was.
        if(item.type.id == 1) { //普通商城订单
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.title);
        } else if(item.type.id == 2) {//DIY订单
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getObj_json().getDesigntype_text());
        }
        // Only orders for which isPay() returns false get the delete and pay buttons.
        if(!item.isPay()) { //未支付的订单可以删除和支付
            TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除订单
                    final ProgressDialog pd = LayoutUtils.showWaitDialog(context , "正在处理中,请稍候...");

                    // The order id is the only form field, sent as a decimal string; for example,
                    // id 57 posts order_id=57.
                    Map<String , String> map = new HashMap<>();
                    map.put("order_id" , String.valueOf(item.id));

                    // Three callbacks share the dialog: success, a server-side failure carrying
                    // res.msg, and a network error. Each one dismisses it, or the dialog would
                    // stay on screen.
                    NetUtils.callPostApi(context, "del_order", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            pd.dismiss();

                            // Removes this row's order, wherever it now sits, then redraws the
                            // whole list.
                            dataList.remove(item);
                            notifyDataSetChanged();
                        }
                    }, new FaildResponse<BaseResponse>() {
                        @Override
                        public void faild(BaseResponse res) {
                            pd.dismiss();

                            // Shows the message the server returned with the failure.
                            LayoutUtils.showLongToast(context, res.msg);
                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {
                            pd.dismiss();

                            LayoutUtils.showLongToast(context, "网络错误，请检查网络重试");
                        }
                    }, BaseResponse.class);

                }
            });

            TextView tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            tv_pay.setVisibility(View.VISIBLE);
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //支付
                    Intent intent = new Intent(context , PaymentActivity.class);
                    // The price goes to its string form and back to a double, so a price of 12.5
                    // arrives as the double 12.5; text that does not parse throws
                    // NumberFormatException on the click.
                    intent.putExtra("price", Double.parseDouble(String.valueOf(item.price)));
                    intent.putExtra("shopdetail", item.title);
                    // The order id travels as a string under the orderno key, not as a number.
                    intent.putExtra("orderno",  ""+item.id);
                    context.startActivity(intent);
                }
            });
        }

        // Tracking needs a paid order whose isDelivery() check passes and whose receipt flag
        // reports isError(), which the inline comment reads as not yet received.
        if(item.ispay.isOK() && item.isDelivery() && item.istakedelivery.isError()) { //如果订单支付成功了，如果物流单号不为空，并且为未收货，可以查看物流
            TextView tv_view_delivery = (TextView) convertView.findViewById(R.id.tv_view_delivery);
            tv_view_delivery.setVisibility(View.VISIBLE);
            tv_view_delivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看物流
                    Intent intent = new Intent(context , WebViewActivity.class);
                    intent.putExtra("title" , "查看物流");
                    intent.putExtra("url" , "http://cha.chawuliu.cn/?stype=kd&q="+item.deliveryno);
                    context.startActivity(intent);
                }
            });
        }

        // Confirm receipt differs from tracking by testing the isdelivery flag's isOK() instead of
        // isDelivery(), so both buttons can show for the same order.
        if(item.ispay.isOK() && item.isdelivery.isOK() && item.istakedelivery.isError()) { //如果订单支付成功了，并且已发货，并且为未收货，那么可以确认订单
            TextView tv_sign_order = (TextView) convertView.findViewById(R.id.tv_sign_order);
            tv_sign_order.setVisibility(View.VISIBLE);

            tv_sign_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //确认收货
                    final ProgressDialog pd = LayoutUtils.showWaitDialog(context , "正在处理中，请稍候...");

                    Map<String , String> map = new HashMap<>();
                    map.put("order_id" , String.valueOf(item.id));

                    NetUtils.callPostApi(context, "sign_order", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            pd.dismiss();

                            //确认订单成功
                            activity.loadData(true , true , false ,false);
                            //打开评价
                            Intent intent = new Intent(context , EvaluateActivity.class);
                            // The evaluation screen is started after asking the host to reload,
                            // and gets the order id as a string under order_id.
                            intent.putExtra("order_id" , String.valueOf(item.id));
                            context.startActivity(intent);
                        }
                    }, new FaildResponse<BaseResponse>() {
                        @Override
                        public void faild(BaseResponse res) {
                            pd.dismiss();

                            LayoutUtils.showLongToast(context , res.msg);
                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {
                            pd.dismiss();

                            LayoutUtils.showLongToast(context , "网络错误，请检查网络后重试！！！");
                        }
                    }, BaseResponse.class);

                }
            });
        }

        // Refund and contact appear only when the paid, shipped and received flags all report
        // isOK().
        if(item.ispay.isOK() && item.isdelivery.isOK() && item.istakedelivery.isOK()) { //如果订单支付成功了，已发货，已收货，可以打开退款
            TextView tv_refund = (TextView) convertView.findViewById(R.id.tv_refund);
            TextView tv_contact_custom = (TextView) convertView.findViewById(R.id.tv_contact_custom);

            tv_refund.setVisibility(View.VISIBLE);
            tv_contact_custom.setVisibility(View.VISIBLE);

            tv_contact_custom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开联系客服 1是客服的id
                    activity.itemPage = getPositionPage(position);
                    // The line before this stores the row's page from getPositionPage(position) in
                    // activity.itemPage before the chat screen opens, as the refund handler also
                    // does.
                    Intent intent = new Intent(context , ConversationActivity.class);
                    String uriString = "rong://com.norbezo.pnc/conversation/private?targetId=1&title=客服";
                    // The conversation target is passed as a parsed URI in the intent's data
                    // rather than as extras.
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                }
            });
            tv_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //显示退款说明
                    activity.itemPage = getPositionPage(position);
                    // The refund text is read from the refund_info raw resource on every click and
                    // shown in a message dialog.
                    LayoutUtils.showMessageDialog(context , DataUtil.getStringFromRaw(context , R.raw.refund_info) , null);
                }
            });
        }


    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the adapter. A message whose what equals Values.SDK_PAY_FLAG must carry a
     * Map<String, String> in obj, which the unchecked cast relies on; other what values are
     * ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Values.SDK_PAY_FLAG: //支付宝支付结果
                {
                    // PayResult wraps that map and supplies the raw result text and the status
                    // string.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    Log.i("Pay" , "Pay:" + resultInfo);
                    // TextUtils.equals treats a null status as unequal, so any status other than
                    // the literal 9000, null included, takes the failure branch.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, the host activity reloads with the same flags the
                        // confirm-receipt path uses.
                        Toast.makeText(getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                        //刷新数据
                        getActivity().loadData(true , true , false ,false);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };
}
