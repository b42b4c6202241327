/*
 * Shows the user's friends in item_fans rows with avatar, name and follow time, all taken from the
 * fellowuser fields. The follow button is hidden, so the only action is tapping a row, which opens
 * a RongIM private chat with that user, their id sent as a string.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norbezo.pnc.R;
import com.norbezo.pnc.models.Friends;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.List;

public class MeFriendAdapter extends RecyclerView.Adapter<MeFriendAdapter.MyViewHolder> {

    private Context context;
    private List<Friends.DataBean.ItemsBean> list;

    public MeFriendAdapter(Context context, List<Friends.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_fans, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

            // getFellowuser must be non-null for every item; its icon goes through getImageUrl to
            // become a full URL.
            NetUtils.loadImage(context,CommonUtils.getImageUrl(list.get(position).getFellowuser().getIcon()),myViewHolder.icon);
            myViewHolder.tv_nickname.setText(list.get(position).getFellowuser_name());
            myViewHolder.tv_datetime.setText(list.get(position).getFellowtime());
            // The shared row layout has a follow button with no role here; GONE hides it and also
            // frees its space.
            myViewHolder.btn_fellow.setVisibility(View.GONE);


            // The listener is reset on each bind and keeps the bind-time position. For example,
            // position 2 chats with whichever item is third in the list when the row is clicked.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getInstance().startPrivateChat(context, list.get(position).getFellowuser_id() + "", list.get(position).getFellowuser_name());
                }
            });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The button is still looked up so that onBindViewHolder can hide it in the shared layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        CircleImageView icon;
        TextView tv_nickname;
        TextView tv_datetime;
        Button btn_fellow;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = (CircleImageView) itemView.findViewById(R.id.iv_img_icon);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_datetime = (TextView) itemView.findViewById(R.id.tv_datetime);
            btn_fellow = itemView.findViewById(R.id.btn_fellow);

        }
    }
}
