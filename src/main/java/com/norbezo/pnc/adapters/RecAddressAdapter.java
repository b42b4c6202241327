/*
 * Shows saved addresses in a recycler list, each with name, phone, area plus detail address, and a
 * read-only default checkbox, along with delete and edit actions. Delete posts the address id via
 * NetUtilV2 and removes the row only once the server reports success. Edit hands every field to
 * AddAddressActivity and waits for a result. The list passed in is stored as given, so removals
 * here change the caller's list too.
 */
package com.norbezo.pnc.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.AddAddressActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.Addres;
import com.norbezo.pnc.network.NetUtilV2;
import com.norbezo.pnc.network.SuccessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecAddressAdapter extends RecyclerView.Adapter<RecAddressAdapter.MyVirwHolder> {
    private Context context;
    private List<Addres.DataBean.ItemsBean> list;

    public RecAddressAdapter(Context context, List<Addres.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyVirwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyVirwHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(MyVirwHolder holder, int position) {
        holder.tv_truename.setText(list.get(position).getTruename());
        holder.tv_phone.setText(list.get(position).getPhone());
        // Area and detail address are joined with no separator; for example, area X and detail Y
        // display as XY.
        holder.tv_detailaddress.setText(list.get(position).getArea() + list.get(position).getDetailaddress());
        // The box is ticked when getIsdefault() returns 0, and it is made non-clickable so the
        // user cannot toggle it from the list.
        holder.cb_isdefault.setChecked(list.get(position).getIsdefault() == 0);
        holder.cb_isdefault.setClickable(false);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured before the request so the success handler removes that
                // object, not whatever sits at the position when the reply arrives.
                final Addres.DataBean.ItemsBean address = list.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("addressid", String.valueOf(list.get(position).getId()));
                // Only the success slot has a callback; every other callback slot is null, so
                // nothing here reacts to a failed delete.
                NetUtilV2.callPostApi(context, "del_address", map, BaseResponse.class, true, null, null, null, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {//刷新页面！
                        list.remove(address);
                        notifyDataSetChanged();

                    }
                }, null, null);

            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be an Activity or the cast below throws. The result comes back to
                // it with request code 502, on which AddressActivity reloads.
                Intent intent = new Intent(context, AddAddressActivity.class);
                // Each field goes under its own extra key, and the id and default flag keep their
                // getters' types.
                intent.putExtra("addressid", list.get(position).getId());
                intent.putExtra("truename", list.get(position).getTruename());
                intent.putExtra("phone", list.get(position).getPhone());
                intent.putExtra("area", list.get(position).getArea());
                intent.putExtra("street", list.get(position).getStreet());
                intent.putExtra("detailaddress", list.get(position).getDetailaddress());
                intent.putExtra("isdefault", list.get(position).getIsdefault());
                ((Activity) context).startActivityForResult(intent, 502);


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the six views of item_address once per holder so that binding does no view
     * searches.
     */
    public class MyVirwHolder extends RecyclerView.ViewHolder {
        TextView tv_truename, tv_phone, tv_detailaddress, tv_delete, tv_edit;
        CheckBox cb_isdefault;

        public MyVirwHolder(View itemView) {
            super(itemView);
            tv_truename = itemView.findViewById(R.id.tv_truename);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_detailaddress = itemView.findViewById(R.id.tv_detailaddress);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            cb_isdefault = itemView.findViewById(R.id.cb_isdefault);

        }
    }
}
