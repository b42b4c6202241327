/*
 * Shows designer entries in a recycler list with a per-row image height and a checkbox, and lets
 * at most one row be checked at a time. Checking a row clears the map, records the new position,
 * stores selectPosition and reports the position and item id to the registered CheckListener. It
 * then redraws so the other rows untick. During a bind, the onBind flag keeps the programmatic
 * setChecked from starting a redraw.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.SelectDesigner;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDesignerAdapter extends RecyclerView.Adapter<SelectDesignerAdapter.MyViewHolder> {
    Context context;
    List<SelectDesigner.DataBean.ItemsBean> list;
    /**
     * Image heights by position, read in onBindViewHolder, so it needs at least as many entries as
     * list.
     */
    List<Integer>mHeight;
    /**
     * Keys are checked positions; every check clears it before adding, so it holds zero or one
     * entry.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Set through addOnCheckListener and called on every check, so it must be registered before
     * any row can be checked.
     */
    CheckListener listener;
    /**
     * -1 means nothing is checked, and it is reset when unchecking empties the map.
     */
    private int selectPosition = -1;
    private boolean onBind;

    public SelectDesignerAdapter(Context context, List<SelectDesigner.DataBean.ItemsBean> list,List<Integer>mHeight) {
        this.context = context;
        this.list = list;
        this.mHeight=mHeight;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selectdesigner, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.requare.setText(list.get(i).getTheme());
        myViewHolder.category.setText(list.get(i).getCustom_info().getOrnaments());
        myViewHolder.name.setText(list.get(i).getCustom_info().getUser().getShowname());
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(i).getCustom_info().getUser().getIcon()), myViewHolder.icon);


        /***
         *   初始化和点击事件！
         * */
        LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)myViewHolder.img.getLayoutParams();
        // Heights vary by position; for example, mHeight.get(3) of 400 makes row 3's image 400
        // pixels tall.
        params.height=mHeight.get(i);
        myViewHolder.img.setLayoutParams(params);
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(i).getImg()), myViewHolder.img);
        // The listener is replaced before the setChecked calls below, so a state change on a
        // recycled box runs against this row's position, not the holder's earlier one.
        myViewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    map.clear();
                    map.put(i, true);//选中之后点击之后就存在map中
                    selectPosition = i;
                    listener.onCheck(selectPosition,list.get(selectPosition).getId());

                } else {
                    map.remove(i);//如果是false则将其移除，
                    if (map.size() == 0) {
                        selectPosition = -1;
                    }
                }
                /***
                 *  由于每次点击刷新会导致混乱，所以需要判断是否在刷新时，如果在则不进行刷新！
                 * */
                if (!onBind) {
                    notifyDataSetChanged();
                }
            }
        });
        // With onBind true, a setChecked that changes the box still runs the listener and updates
        // the map but skips notifyDataSetChanged, which RecyclerView rejects while it is laying
        // out.
        onBind = true;
        // A recycled box keeps its previous state, so both branches set it explicitly; for
        // example, a holder reused from checked row 2 for row 5 is unticked here.
        if (map != null && map.containsKey(i)) {
            myViewHolder.checkbox.setChecked(true);
        } else {
            myViewHolder.checkbox.setChecked(false);
        }
        onBind = false;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        CheckBox checkbox;
        RoundImageView icon;
        TextView requare, category, name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            category = itemView.findViewById(R.id.category);
            requare = itemView.findViewById(R.id.requare);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            checkbox = itemView.findViewById(R.id.checkbox);

        }
    }

    /**
     * Only one listener is kept, so a second call replaces the first.
     */
    public void addOnCheckListener(CheckListener listener) {
        this.listener = listener;
    }

    public interface CheckListener {
        void onCheck(int position,int id);
    }
}
