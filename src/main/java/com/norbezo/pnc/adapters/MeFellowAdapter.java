/*
 * Lists the accounts the user follows, reusing the item_fans row to show the followed user's
 * avatar, name and follow time, with the button forced into a followed state. Pressing the button
 * sends an unfollow request. When the server answers with code 0, the item is removed from the
 * shared list and the whole adapter is refreshed. Tapping a row opens a RongIM private chat with
 * that user. Requests run on an io thread and report back on the main thread, where the list
 * change and the toast must happen.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.models.Fellow;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.List;

public class MeFellowAdapter extends RecyclerView.Adapter<MeFellowAdapter.MyViewHolder> {

    private Context context;
    private List<Fellow.DataBean.ItemsBean> list;

    public MeFellowAdapter(Context context, List<Fellow.DataBean.ItemsBean> list) {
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

            // getFellowuser must be non-null for every item; its icon is expanded to a full URL by
            // getImageUrl.
            NetUtils.loadImage(context,CommonUtils.getImageUrl(list.get(position).getFellowuser().getIcon()),myViewHolder.icon);
            myViewHolder.tv_nickname.setText(list.get(position).getFellowuser_name());
            myViewHolder.tv_datetime.setText(list.get(position).getFellowtime());

            myViewHolder.btn_fellow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is captured at click time, so the later removal targets this object
                    // and not whatever occupies the index when the response arrives.
                    final Fellow.DataBean.ItemsBean fellow = list.get(position);
                    // Unfollows by fellowuser_id sent as a string, e.g. 7 becomes "7".
                    RetrofitFactory.getInstence().API().cancelfellow(DataUtil.getSharedPreferencesString(context,"token","token"),list.get(position).getFellowuser_id()+"")
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<BaseBean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(BaseBean baseBean) {
                                            // Only code 0 changes anything; any other code leaves
                                            // the row in place and shows no message.
                                            if(baseBean.getCode() == 0){
                                                Toast.makeText(context, "取消关注", Toast.LENGTH_SHORT).show();
                                                // Removing by object deletes the right entry even if
                                                // positions have shifted. notifyDataSetChanged then
                                                // rebinds every row, which also refreshes the
                                                // positions that the click listeners captured.
                                                list.remove(fellow);
                                                notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                }
            });

            // The label and background are set on every bind because item_fans is shared with the
            // fans list, where the button keeps the layout's defaults.
            myViewHolder.btn_fellow.setText("√已关注");
            myViewHolder.btn_fellow.setBackgroundColor(Color.parseColor("#6c696a"));

            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chats with the followed user, using their id as a string and their name as
                    // the title.
                    RongIM.getInstance().startPrivateChat(context, list.get(position).getFellowuser_id() + "", list.get(position).getFellowuser_name());
                }
            });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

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
