/*
 * Shows cart items in a RecyclerView and keeps a single-choice selection across rows. Each bound
 * row loads the item's thumbnail, text, price and quantity, and ticks its radio button only when
 * its position equals selectPosition. Taps on the row, the radio button, and the plus and minus
 * buttons are passed on to the OnClickListener set through setMyOnclick. That listener must be set
 * before any row is tapped, because every handler calls it without a null check.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.ShopCart;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.List;

public class ShopCartRecAdapter extends RecyclerView.Adapter<ShopCartRecAdapter.MyViewHolder> {

    /**
     * Index of the selected row, or -1 when none is selected; since positions start at 0, no row
     * is ticked in that case.
     */
    private int selectPosition=-1;

    private Context context;
    private List<ShopCart.DataBean.ItemsBean> list;
    OnClickListener myOnclick;

    public ShopCartRecAdapter(Context context, List<ShopCart.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        NetUtils.loadImage(context,CommonUtils.getImageUrl(list.get(position).getThumb()),holder.iv_img);
        // Type id 1 shows the item title. Type id 2 shows the name of each infoarray entry, each
        // followed by a newline, so entries named A and B give "A\nB\n". Other type ids leave the
        // title view's text as it was.
        if (list.get(position).getType().getId()==1){
            holder.tv_title.setText(list.get(position).getTitle());

        }else if (list.get(position).getType().getId()==2){
            String temp="";
            for (int i = 0; i < list.get(position).getObj_json().getInfoarray().size(); i++) {
                temp+=list.get(position).getObj_json().getInfoarray().get(i).getName()+"\n";
            }
            holder.tv_title.setText(temp);
        }
        // The price is shown after a leading yuan sign, so a price of 12.5 becomes "￥12.5".
        holder.tv_price.setText("￥"+list.get(position).getPrice());

        holder.radioButton.setChecked(selectPosition == position);
        holder.tv_count.setText(""+list.get(position).getNum());

        // Picking a different row ticks this row at once and asks for a full rebind. The rebind
        // runs on the next layout pass, after selectPosition has been updated below, so the
        // previously chosen row is unticked then. The radio-button handler does the same thing as
        // this row handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectPosition != position) {
                    holder.radioButton.setChecked(true);
                    ShopCartRecAdapter.this.notifyDataSetChanged();
                }
                selectPosition=position;
                myOnclick.onItemClick(view,position);
            }
        });
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myOnclick.onAddClick(view,position);
            }
        });
        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myOnclick.onMinusClick(view,position);
            }
        });
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectPosition != position) {
                    holder.radioButton.setChecked(true);
                    ShopCartRecAdapter.this.notifyDataSetChanged();
                }
                selectPosition=position;
                myOnclick.onItemClick(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
         ImageView iv_img;
         TextView tv_title,tv_price,tv_count;
         Button btn_minus,btn_add;
         RadioButton radioButton;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_img=itemView.findViewById(R.id.iv_img);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_count=itemView.findViewById(R.id.tv_count);
            btn_minus=itemView.findViewById(R.id.btn_minus);
            btn_add=itemView.findViewById(R.id.btn_add);
            radioButton=itemView.findViewById(R.id.cb_check);

        }
    }

    public void setMyOnclick(OnClickListener myOnclick) {
        this.myOnclick = myOnclick;
    }

    public interface OnClickListener {
         void onItemClick(View view, int position);
        void onAddClick(View view, int position);
        void onMinusClick(View view, int position);

    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Changing the selection here does not redraw any row; the caller has to notify the adapter
     * before the radio buttons reflect it.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
