/*
 * Fills order rows for a list view and reports every row action to the caller instead of changing
 * any data itself. getView binds the DIYOrderList fields, using fallbacks for empty values. It
 * then attaches a click handler to five controls, each calling OnOrderItemListener.handler with
 * the row position and one of the ITEM_ constants. Any change to the list and any redraw are left
 * to the caller. The listener given to the constructor must not be null, because each click calls
 * it without a check.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.DIYOrderList;

import java.util.List;

/**
 * DIY订单Adapter
 */
public class DIYOrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;
    private List<DIYOrderList> list;
    private OnOrderItemListener listener;

    /**
     * Action codes passed as state to OnOrderItemListener.handler. Each one belongs to exactly one
     * control in getView.
     */
    public static final int ITEM_CHECK = 0;//勾选
    public static final int ITEM_MINUS = 1;//减少
    public static final int ITEM_PLUS = 2;//增加
    public static final int ITEM_EDIT = 3;//修改
    public static final int ITEM_DEL = 4;//删除

    public DIYOrderAdapter(Context context, List<DIYOrderList> list, OnOrderItemListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the DIYOrderList element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diy_order_list_item, null);
            holder = new ViewHolder();
            holder.tvCheck = convertView.findViewById(R.id.tvCheck);
            holder.imgView = convertView.findViewById(R.id.imgView);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.tvSubTitle = convertView.findViewById(R.id.tvSubTitle);
            holder.tvMoney = convertView.findViewById(R.id.tvMoney);
            holder.tvNumShow = convertView.findViewById(R.id.tvNumShow);
            holder.imgMinus = convertView.findViewById(R.id.imgMinus);
            holder.tvNumEdit = convertView.findViewById(R.id.tvNumEdit);
            holder.imgPlus = convertView.findViewById(R.id.imgPlus);
            holder.tvEdit = convertView.findViewById(R.id.tvEdit);
            holder.tvDel = convertView.findViewById(R.id.tvDel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The chosen flag drives the selected look of tvCheck. Setting it both ways means a
        // recycled row never keeps the previous row's state.
        if (list.get(position).isChoose()) {
            holder.tvCheck.setSelected(true);
        } else {
            holder.tvCheck.setSelected(false);
        }
        if (!TextUtils.isEmpty(list.get(position).getTitle())) {
            holder.tvTitle.setText(list.get(position).getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).getSub_title())) {
            holder.tvSubTitle.setText(list.get(position).getSub_title());
        } else {
            holder.tvSubTitle.setText("");
        }
        // The money value is inserted into the diy_order_rmb_1 format string from resources. An
        // empty money value leaves the field blank instead of showing the format without a value.
        if (!TextUtils.isEmpty(list.get(position).getMoney())) {
            holder.tvMoney.setText(String.format(context.getString(R.string.diy_order_rmb_1), list.get(position).getMoney()));
        } else {
            holder.tvMoney.setText("");
        }
        // num1 is the displayed quantity, prefixed with x, and num2 is the editable quantity. Both
        // fall back to 1 when empty, so an empty num1 shows x1.
        if (!TextUtils.isEmpty(list.get(position).getNum1())) {
            holder.tvNumShow.setText("x" + list.get(position).getNum1());
        } else {
            holder.tvNumShow.setText("x1");
        }
        if (!TextUtils.isEmpty(list.get(position).getNum2())) {
            holder.tvNumEdit.setText(list.get(position).getNum2());
        } else {
            holder.tvNumEdit.setText("1");
        }
        // Listeners are re-attached on every bind, so a recycled view reports its current position
        // rather than the one it was first bound to.
        setOnClickListener(holder.tvCheck, position, ITEM_CHECK);
        setOnClickListener(holder.imgMinus, position, ITEM_MINUS);
        setOnClickListener(holder.imgPlus, position, ITEM_PLUS);
        setOnClickListener(holder.tvEdit, position, ITEM_EDIT);
        setOnClickListener(holder.tvDel, position, ITEM_DEL);
        return convertView;
    }

    private void setOnClickListener(View view, final int position, final int state) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckState(position, state);
            }
        });
    }

    /**
     * Forwards straight to the listener; the adapter keeps no state of its own.
     */
    private void setCheckState(int position, int state) {
        listener.handler(position, state);
    }

    private class ViewHolder {
        TextView tvCheck;
        ImageView imgView;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvMoney;
        TextView tvNumShow;
        ImageView imgMinus;
        TextView tvNumEdit;
        ImageView imgPlus;
        TextView tvEdit;
        TextView tvDel;
    }

    /**
     * Implemented by the owner of the list. position indexes the list given to the constructor,
     * and state is one of ITEM_CHECK through ITEM_DEL.
     */
    public interface OnOrderItemListener {
        void handler(int position, int state);
    }

}
