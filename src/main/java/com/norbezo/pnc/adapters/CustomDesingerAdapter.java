/*
 * Binds designer-side custom design requests into RecyclerView rows, one row per item of a list
 * the adapter keeps by reference, so getItemCount follows whatever the caller puts in that list.
 * Each bind fills in the name, creation text, budget, requester icon and an
 * ornaments-metal-maintone summary. It also picks a color swatch by matching the item's matching
 * string against a fixed drawable-to-string table built in the constructor. Depending on nstatus
 * it shows either the design button or the order view, and the design button passes the item id to
 * SendEndCustomDesignsActivity through UserUtils.startActivityForLogin.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.SendEndCustomDesignsActivity;
import com.norbezo.pnc.models.CustomDesigner;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomDesingerAdapter extends RecyclerView.Adapter<CustomDesingerAdapter.MyViewHolder> {
    Context context;
    List<CustomDesigner.DataBean.ItemsBean> list;
    /**
     * Maps a drawable resource id to a color string. Every value is distinct, so at most one key
     * can match a given matching string in onBindViewHolder.
     */
    private Map<Integer, String> map = new HashMap<>();
    public CustomDesingerAdapter(Context context, List<CustomDesigner.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
        this.map.put(R.drawable.rb_red, "#ff000");
        this.map.put(R.drawable.rb_rosered, "#f74387");
        this.map.put(R.drawable.rb_orange, "#ff9c00");
        this.map.put(R.drawable.rb_yellow, "#f6ff00");
        this.map.put(R.drawable.rb_green, "#9ef961");
        this.map.put(R.drawable.rb_blue, "#00ffba");
        this.map.put(R.drawable.rb_blueness, "#61e9f9");
        this.map.put(R.drawable.rb_none, "#f6f6f6");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_customdesigner, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Copied into a final local so the anonymous click listener can capture it. The listener
        // reads list when the tap happens, not when the row is bound.
        final int position = i;
        myViewHolder.customDesignContent.setText(list.get(i).getName());
        myViewHolder.customDesignTime.setText(list.get(i).getCreated_text());
        // Concatenating with "" turns the budget into text, so setText never receives a bare
        // number. An int passed to setText would be read as a string resource id.
        myViewHolder.customDesignMoney.setText(""+list.get(i).getCustom_info().getBudget());
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(i).getCustom_info().getUser().getIcon()), myViewHolder.customDesignIcon);
        // The summary reads ornaments-metal-maintone. A null part is printed as the text null,
        // because string concatenation converts it.
        myViewHolder.customDesignRequire.setText(list.get(i).getCustom_info().getOrnaments() + "-" + list.get(i).getCustom_info().getMetal() + "-" + list.get(i).getCustom_info().getMaintone());
        myViewHolder.customDesignDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendEndCustomDesignsActivity.class);
                intent.putExtra("id", list.get(position).getId());
                UserUtils.startActivityForLogin(context, intent);
            }
        });
        // Scans every entry instead of looking a value up. If no value equals the matching string,
        // the swatch is left untouched, so a recycled holder keeps the image from its previous
        // row.
        for (Integer key : map.keySet()) {
            if (list.get(i).getCustom_info().getMatching().equals(map.get(key))) {
                myViewHolder.color.setImageResource(key);
            }
        }
        // Only nstatus 5 swaps the design button for the order view. Both visibilities are set in
        // each branch, so a recycled holder cannot carry over the other state.
        if (list.get(i).getCustom_info().getNstatus() == 5) {
            myViewHolder.customDesignDesign.setVisibility(View.GONE);
            myViewHolder.order.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.customDesignDesign.setVisibility(View.VISIBLE);
            myViewHolder.order.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView customDesignTime;
        RoundImageView customDesignIcon;
        TextView customDesignPercent;
        TextView customDesignContent;
        TextView customDesignRequire;
        TextView customDesignMoney;
        Button customDesignDesign;
        ImageView color;
        TextView order;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            customDesignTime = itemView.findViewById(R.id.custom_design_time);
            customDesignIcon = itemView.findViewById(R.id.custom_design_icon);
            customDesignPercent = itemView.findViewById(R.id.custom_design_percent);
            customDesignContent = itemView.findViewById(R.id.custom_design_content);
            customDesignRequire = itemView.findViewById(R.id.custom_design_require);
            customDesignMoney = itemView.findViewById(R.id.custom_design_money);
            customDesignDesign = itemView.findViewById(R.id.custom_design_design);
            color = itemView.findViewById(R.id.color);
            order = itemView.findViewById(R.id.order);
        }
    }
}
