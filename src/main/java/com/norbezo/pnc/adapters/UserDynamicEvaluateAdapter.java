/*
 * Displays evaluations of a dynamic in a RecyclerView. Each item's nested obj_json user supplies
 * the avatar and nickname, and the item itself supplies the created text and the comment content.
 * Its comma-separated imgs string becomes a nine-grid of full image URLs. Holders look up their
 * views once when created, and onBindViewHolder refills them for each position.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.UserDynamicEvaluate;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.views.MyNineGridView;
import com.norbezo.pnc.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicEvaluateAdapter extends RecyclerView.Adapter<UserDynamicEvaluateAdapter.MyViewHolder> {
    private Context context;
    private List<UserDynamicEvaluate.DataBean.ItemsBean> list;

    public UserDynamicEvaluateAdapter(Context context, List<UserDynamicEvaluate.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_evaluate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The stored icon path goes through CommonUtils.getImageUrl before loading, the same
        // conversion applied to each grid image below.
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(position).getObj_json().getUser().getIcon()), holder.ivHeaderimg);
        holder.tvNickname.setText(list.get(position).getObj_json().getUser().getNickname());
        holder.tvDatetime.setText(list.get(position).getCreated_text());
        holder.tvContent.setText(list.get(position).getCommentcontent());

        // A null imgs hides the grid; the else branch sets it visible again because the holder may
        // come from an item that hid it.
        if (list.get(position).getImgs() == null) {
            holder.img.setVisibility(View.GONE);
        } else {
            // recycled holders may have the grid hidden from an earlier item
            holder.img.setVisibility(View.VISIBLE);
            // For example, "a.jpg,b.jpg" splits into two entries that each become a full URL. An
            // empty string splits into a single empty entry, so it still yields one URL.
            String[] s = list.get(position).getImgs().split(",");
            if (list.get(position).getImgs() == "") {
            }
            List<String> listUrl = new ArrayList<>();
            for (int i = 0; i < s.length; i++) {
                listUrl.add(CommonUtils.getImageUrl(s[i]));
            }
            // A new grid adapter is built on every bind, so a recycled holder never keeps the
            // previous item's images.
            MyNineGridAdapter adapter = new MyNineGridAdapter(context, listUrl);
            holder.img.setAdapter(adapter);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per holder so binding does not repeat the findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivHeaderimg;
        private TextView tvNickname;
        private TextView tvDatetime;
        private TextView time;
        private TextView tvContent;
        private MyNineGridView img;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivHeaderimg = (CircleImageView) itemView.findViewById(R.id.iv_headerimg);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvDatetime = (TextView) itemView.findViewById(R.id.tv_datetime);
            time = (TextView) itemView.findViewById(R.id.time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            img = (MyNineGridView) itemView.findViewById(R.id.img);
        }
    }
}
