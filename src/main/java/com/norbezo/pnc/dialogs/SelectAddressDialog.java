/*
 * A dialog that lists the user's saved addresses and reports the tapped one. The constructor
 * inflates the layout, injects the annotated views, sets the title and posts the
 * get_me_address_list request. The success callback either fills the ListView through
 * AddressNormalAdapter or, when no address exists, closes the dialog and opens AddressActivity.
 * Row taps are forwarded to the SelectInterface.
 */
package com.norbezo.pnc.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.AddressActivity;
import com.norbezo.pnc.base.BaseNormalAdapter;
import com.norbezo.pnc.models.Address;
import com.norbezo.pnc.models.AddresssR;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.ViewUtil;

import java.util.List;

/**
 * 地址选择
 */

public class SelectAddressDialog extends Dialog {

    @ViewUtil.ViewIdInject(R.id.tv_title)
    private TextView tv_title;
    @ViewUtil.ViewIdInject(R.id.lv_main)
    private ListView lv_main;

    //用户地址选择接口
    public interface SelectInterface{
        void click(Address item);
    }

    /**
     * Null unless set, and row clicks call it without a check, so it must be set before the list
     * can be tapped.
     */
    private SelectInterface selectInterface = null;

    public void setSelectInterface(SelectInterface selectInterface) {
        this.selectInterface = selectInterface;
    }



    public SelectAddressDialog(@NonNull final Context context) {
        super(context , R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_keyvalue, null);
        // This must run before tv_title and lv_main are used, since injection is what assigns
        // them.
        ViewUtil.injectDialogIds(this, view);
        tv_title.setText("请选择您的地址");
        // The list is filled only in the success callback. The two null arguments after it leave
        // the other response handlers unset.
        NetUtils.callPostApi(context, "get_me_address_list", null, new SuccessResponse<AddresssR>() {
            @Override
            public void success(AddresssR res) {
                // An empty address list closes the dialog, explains why and sends the user to
                // AddressActivity to add an address. The return skips building the adapter.
                if (res.data.items.size() == 0) {
                    dismiss();
                    LayoutUtils.showLongToast(getContext() , "你还没有设置地址，请先设置地址再进行操作");
                    context.startActivity(new Intent(context , AddressActivity.class));
                    return;
                }
                lv_main.setAdapter(new AddressNormalAdapter(context, R.layout.item_order_select_address, res.data.items));

            }
        }, null, null, AddresssR.class);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The width is 80% of the screen, for example 864 px on a 1080 px screen.
        lp.width = (int) (d.widthPixels * 0.8); // 设置宽度为屏幕0.8
        dialogWindow.setAttributes(lp);
        //如果点击弹窗之外的地方是否消失弹窗
        setCanceledOnTouchOutside(true);
    }

    /**
     * An inner class so each row can reach the dialog's selectInterface.
     */
    private class AddressNormalAdapter extends BaseNormalAdapter<Address>{

        public AddressNormalAdapter(Context context, int rid, List<Address> dataList) {
            super(context, rid, dataList);
        }

        @Override
        protected void convert(Context context, View converView, final Address item, int position) {
            TextView tv_truename = (TextView) converView.findViewById(R.id.tv_truename);
            TextView tv_detailaddress = (TextView) converView.findViewById(R.id.tv_detailaddress);

            tv_truename.setText(item.truename);
            tv_detailaddress.setText(item.getFullAddress());

            // The whole row (ll_main) is the click target. The final item captured here is the
            // Address reported for that row.
            converView.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectInterface.click(item);
                }
            });
        }
    }
}
