/*
 * Binds the user's comments to item_userdynamic_comment rows showing the content, author name,
 * creation time and avatar. Row clicks and long clicks are forwarded to a listener supplied by the
 * owner. Both callbacks receive the clicked view and the bind-time position, which the owner maps
 * back into its own list.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.MyComments;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.CommonUtils;

import java.util.List;

public class MyCommentsAdapter extends RecyclerView.Adapter<MyCommentsAdapter.MyViewHolder> {

    private List<MyComments.DataBean.ItemsBean> list;
    private Context context;
    /**
     * Must be set through setItemClickLitener before any row is tapped, because both handlers call
     * it directly.
     */
    private OnItemClickLitener itemClickLitener;

    public void setItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    public MyCommentsAdapter(List<MyComments.DataBean.ItemsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_userdynamic_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.tv_content.setText(list.get(position).getContent());
        holder.tv_nickname.setText(list.get(position).getUsername());
        holder.tv_datetime.setText(list.get(position).getCreated_time());

        // getUser must be non-null for every item; the icon is expanded to a full URL by
        // getImageUrl.
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(position).getUser().getIcon()), holder.iv_headerimg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                itemClickLitener.onItemClickListener(view, position);

                // Logs each click under the tag "==>".
                Log.e("==>", "onClick: ");
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the ordinary click handler does not
                // fire as well.
                itemClickLitener.onItemLongClickListener(view, position);
                return true;
            }
        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callbacks for a tap and a long press on a row; pos is the adapter position at the time the
     * row was bound.
     */
    public interface OnItemClickLitener {

        void onItemClickListener(View view, int pos);

        void onItemLongClickListener(View view, int pos);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_nickname;
        TextView tv_content;
        TextView tv_datetime;
        ImageView iv_headerimg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_datetime = itemView.findViewById(R.id.tv_datetime);
            iv_headerimg = itemView.findViewById(R.id.iv_headerimg);
        }

    }
}
