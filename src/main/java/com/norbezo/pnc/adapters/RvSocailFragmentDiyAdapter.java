/*
 * Lists recommended DIY designs as image tiles; tapping one opens DIYPropertyActivity with that
 * design's goods id and spec ids. The constructor takes a raw List and assigns it to the typed
 * field, so its elements must be DiyRecommend items or the getters fail with a ClassCastException
 * at bind time.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.DIYPropertyActivity;
import com.norbezo.pnc.models.DiyRecommend;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.RoundImageView;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.List;

public class RvSocailFragmentDiyAdapter extends RecyclerView.Adapter<RvSocailFragmentDiyAdapter.MyViewHolder> {
    private Context context;
    private List<DiyRecommend.DataBean.ItemsBean> list;

    public RvSocailFragmentDiyAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RoundImageView roundImageView = new RoundImageView(context);
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_diy, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The thumb path goes through CommonUtils.getImageUrl before it is loaded into the round
        // image.
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(i).getThumb()), myViewHolder.imageView);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DIYPropertyActivity.class);
                // The goods id is turned into a string by concatenation, while specids keeps its
                // getter's type.
                intent.putExtra("id", "" + list.get(i).getGoodspecoption().getShopgood_id());
                intent.putExtra("specids", list.get(i).getGoodspecoption().getSpecids());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // round_img is the only view the adapter touches in each tile.
            imageView = itemView.findViewById(R.id.round_img);

        }
    }
}
