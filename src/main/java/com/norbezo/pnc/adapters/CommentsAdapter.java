/*
 * Lists comments on a user dynamic in a RecyclerView, each row showing the commenter's name, text,
 * time and small avatar. Rows read the public fields of UserDynamicComment directly, and the row
 * count is the size of the list passed in, so changes to that list show only after the caller
 * notifies the adapter.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.UserDynamicComment;
import com.norbezo.pnc.network.NetUtils;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.MyViewHolder> {
    private List<UserDynamicComment> dataList;
    private Context context;

    public CommentsAdapter(List<UserDynamicComment> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_userdynamic_comment,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_nickname.setText(dataList.get(position).username);
        holder.tv_content.setText(dataList.get(position).content);
        // created_time is shown as given, with no formatting.
        holder.tv_datetime.setText(dataList.get(position).created_time);
        // The avatar URL comes from the nested user's getSmallIconUrl, so a comment whose user is
        // null throws here.
        NetUtils.loadImage(context,dataList.get(position).user.getSmallIconUrl(),holder.iv_headerimg);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_nickname;
        TextView tv_content;
        TextView tv_datetime;
        ImageView iv_headerimg;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_nickname= itemView.findViewById(R.id.tv_nickname);
            tv_content= itemView.findViewById(R.id.tv_content);
            tv_datetime=itemView.findViewById(R.id.tv_datetime);
            iv_headerimg = itemView.findViewById(R.id.iv_headerimg);
        }
    }

}
