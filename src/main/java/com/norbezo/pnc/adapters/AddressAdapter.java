/*
 * Binds each saved address row in a refreshable list: name, phone, full address, a default
 * checkbox, and delete and edit actions. Delete posts del_address and, on success, drops that
 * Address from the shared dataList and redraws. Edit passes the address fields to
 * AddAddressActivity through the hosting activity, so the result comes back under
 * Values.EDIT_ADDREDD_CODE. Toggling the checkbox posts a set or cancel default request and then
 * asks the activity to reload, so which address is the default comes back from the server.
 */
package com.norbezo.pnc.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.AddAddressActivity;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.Address;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtilV2;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends BaseRefreshAdapter<Address, BaseRefreshActivity, BaseRefreshFragment> {


    public AddressAdapter(Context context, int rid, List<Address> dataList, BaseRefreshActivity activity, BaseRefreshFragment fragment) {
        super(context, rid, dataList, activity, fragment);
    }

    @Override
    protected void convert(final Context context, View convertView, final Address address, final int position, final BaseRefreshActivity activity, final BaseRefreshFragment fragment) {
        // Each view is looked up by id in the row passed in, so the layout given as rid must
        // contain all six ids; a missing one returns null and the setText calls below throw.
        TextView tv_truename = convertView.findViewById(R.id.tv_truename);
        TextView tv_phone = convertView.findViewById(R.id.tv_phone);
        TextView tv_detailaddress = convertView.findViewById(R.id.tv_detailaddress);
        CheckBox cb_isdefault = convertView.findViewById(R.id.cb_isdefault);
        TextView tv_delete = convertView.findViewById(R.id.tv_delete);
        TextView tv_edit = convertView.findViewById(R.id.tv_edit);

        tv_truename.setText(address.truename);
        tv_phone.setText(address.phone);
        tv_detailaddress.setText(address.getFullAddress());
        // isdefaultaddress() turns the stored flag into the box state; a failed default request
        // redraws the row, which resets the box from this same flag.
        cb_isdefault.setChecked(address.isdefaultaddress());

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                // The server identifies the address only by its id, sent as a string.
                map.put("addressid",String.valueOf(address.id));
                // Null is passed in place of failure and error handlers, so only a successful
                // reply changes the list.
                NetUtilV2.callPostApi(context, "del_address", map, BaseResponse.class, true,null,null, null, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        // The row is removed by object, not by index, so a captured position that
                        // is out of date after earlier deletions does not affect which row goes.
                        dataList.remove(address);
                        AddressAdapter.this.notifyDataSetChanged();
                    }
                },null,null);
            }
        });

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AddAddressActivity.class);
                // The edit screen receives the row's values as extras under these keys; renaming a
                // key here needs the same change where AddAddressActivity reads it.
                intent.putExtra("addressid",address.id);
                intent.putExtra("truename",address.truename);
                intent.putExtra("phone",address.phone);
                intent.putExtra("area",address.area);
                intent.putExtra("street",address.street);
                intent.putExtra("detailaddress",address.detailaddress);
                intent.putExtra("isdefault",address.isdefault);
                // The activity is started from the hosting activity rather than the context, so
                // its result is delivered to that activity with request code EDIT_ADDREDD_CODE.
                activity.startActivityForResult(intent,Values.EDIT_ADDREDD_CODE);
            }
        });

        cb_isdefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Checking calls set_default_address and unchecking calls cancel_default_address.
                // In both cases every reply dismisses the wait dialog. On success the whole list
                // is reloaded from the server rather than the other rows being updated locally;
                // on a failure the list is redrawn, so the box shows the address's flag again.
                if(b){
                    final  ProgressDialog pd = LayoutUtils.showWaitDialog(context,"正在处理中,请稍后");
                    Map<String,String> map = new HashMap<>();
                    map.put("addressid",String.valueOf(address.id));
                    NetUtils.callPostApi(context, "set_default_address", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            pd.dismiss();
                            // reload starting from the page that holds this item
                            activity.itemPage = getPositionPage(position);
                            activity.loadData(true, true,false,false);
                        }
                    }, new FaildResponse<BaseResponse>() {
                        @Override
                        public void faild(BaseResponse res) {
                            pd.dismiss();
                            // res.msg holds the server's reason, which is shown to the user before
                            // the row is redrawn.
                            LayoutUtils.showLongToast(context, res.msg);
                            notifyDataSetChanged();
                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {
                            pd.dismiss();
                            notifyDataSetChanged();
                        }
                    }, BaseResponse.class);

                }else{
                    final  ProgressDialog pd = LayoutUtils.showWaitDialog(context,"正在处理中,请稍后");
                    Map<String,String> map = new HashMap<>();
                    map.put("addressid",String.valueOf(address.id));
                    NetUtils.callPostApi(context, "cancel_default_address", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            pd.dismiss();
                            // Unlike the set branch, itemPage is left unchanged here, so the
                            // reload starts from whatever page the activity already holds.
                            activity.loadData(true, true,false,false);
                        }
                    }, new FaildResponse<BaseResponse>() {
                        @Override
                        public void faild(BaseResponse res) {
                            pd.dismiss();
                            LayoutUtils.showLongToast(context, res.msg);
                            notifyDataSetChanged();
                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {
                            pd.dismiss();
                            notifyDataSetChanged();
                        }
                    }, BaseResponse.class);
                }
            }
        });
    }
}
