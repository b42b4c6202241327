/*
 * Shows custom design requests in a RecyclerView: theme name, time, budget, requester avatar, a
 * color swatch and an ornament-metal-maintone requirement line. The swatch is chosen by matching
 * the item's matching string against the color values stored in the map built in the constructor.
 * A zero status shows a design button that passes the request's fields to CommunicationDesigner
 * through UserUtils.startActivityForLogin; any other status hides the button and shows the stopped
 * label.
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
import com.norbezo.pnc.activitys.CommunicationDesigner;
import com.norbezo.pnc.models.CustomAll;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomAllAdapter extends RecyclerView.Adapter<CustomAllAdapter.MyViewHolder> {
    private String[] colors = {"#9ef961", "#00ffba", "#61e9f9", "#f6f6f6"};

    // color swatch drawable -> color value sent by the server
    private Map<Integer, String> map = new HashMap<>();


    Context context;
    List<CustomAll.DataBean.ItemsBean> list;

    public CustomAllAdapter(Context context, List<CustomAll.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
        // Values are compared with the server's matching string by exact equality, so each must be
        // spelled the same way the server sends it.
        map.put(R.drawable.rb_red, "#ff000");
        map.put(R.drawable.rb_rosered, "#f74387");
        map.put(R.drawable.rb_orange, "#ff9c00");
        map.put(R.drawable.rb_yellow, "#f6ff00");
        map.put(R.drawable.rb_green, "#9ef961");
        map.put(R.drawable.rb_blue, "#00ffba");
        map.put(R.drawable.rb_blueness, "#61e9f9");
        map.put(R.drawable.rb_none, "#f6f6f6");

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvTime;
        TextView tvRequire;
        TextView tvMoney;
        TextView tvPercent;
        Button button;
        ImageView color;
        RoundImageView ivHeader;
        TextView tvisStop;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.custom_all_content);
            tvTime = (TextView) itemView.findViewById(R.id.custom_all_time);
            tvRequire = (TextView) itemView.findViewById(R.id.custom_all_require);
            tvMoney = (TextView) itemView.findViewById(R.id.custom_all_money);
            tvPercent = (TextView) itemView.findViewById(R.id.custom_all_percent);
            ivHeader = (RoundImageView) itemView.findViewById(R.id.custom_all_icon);
            button = (Button) itemView.findViewById(R.id.custom_all_design);
            color= itemView.findViewById(R.id.color);
            tvisStop=itemView.findViewById(R.id.isStop);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_customall, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHoler, final int i) {

        myViewHoler.tvContent.setText("主题：" + list.get(i).getName());
        myViewHoler.tvTime.setText(list.get(i).getCreated_text());
        // The budget is turned into text by concatenation, so a numeric value is not read as a
        // string resource id by setText.
        myViewHoler.tvMoney.setText("" + list.get(i).getBudget());
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(i).getUser().getIcon()), myViewHoler.ivHeader);
        // Each entry is checked against the item's color; when none matches, the swatch view keeps
        // its previous image. A null matching string throws, because equals is called on it.
        for (Integer k : map.keySet()) {
            if ((list.get(i).getMatching()).equals(map.get(k))) {
                myViewHoler.color.setImageResource(k);
            }
        }
        // a non-zero status hides the design button and shows the stopped label
        if(list.get(i).getNstatus()!=0){
            myViewHoler.button.setVisibility(View.GONE);
            myViewHoler.tvisStop.setVisibility(View.VISIBLE);
        }else{
            myViewHoler.button.setVisibility(View.VISIBLE);
            myViewHoler.tvisStop.setVisibility(View.GONE);
        }
        // For ornaments "ring", metal "gold" and maintone "red", this shows ring-gold-red; the
        // same string is sent as require.
        myViewHoler.tvRequire.setText(list.get(i).getOrnaments() + "-" + list.get(i).getMetal() + "-" + list.get(i).getMaintone());
        myViewHoler.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommunicationDesigner.class);
                intent.putExtra("content", list.get(i).getName());
                intent.putExtra("time", list.get(i).getCreated_text());
                intent.putExtra("money", "" + list.get(i).getBudget());
                intent.putExtra("url", CommonUtils.getImageUrl(list.get(i).getUser().getIcon()));
                intent.putExtra("username", list.get(i).getUser().getShowname());
                // userid is sent as a string, while id is sent as the item's raw id.
                intent.putExtra("userid", "" + list.get(i).getUser().getId());
                intent.putExtra("id", list.get(i).getId());
                intent.putExtra("require", list.get(i).getOrnaments() + "-" + list.get(i).getMetal() + "-" + list.get(i).getMaintone());
                UserUtils.startActivityForLogin(context, intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
