/*
 * Shows the user's fans as item_fans rows with avatar, name and follow time, and gives each row
 * two actions. The button sends a follow request for that fan through the Retrofit API, and
 * tapping the row opens a RongIM private chat. The request is subscribed on an io thread and
 * observed on the main thread, so the toasts in onNext run on the UI thread. The list is kept by
 * reference and is only read here.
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
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.models.Fans;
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

public class MeFansAdapter extends RecyclerView.Adapter<MeFansAdapter.MyViewHolder> {

    private Context context;
    private List<Fans.DataBean.ItemsBean> list;

    public MeFansAdapter(Context context, List<Fans.DataBean.ItemsBean> list) {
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

        // getUser must be non-null for every item; its icon becomes a full URL through
        // getImageUrl.
        NetUtils.loadImage(context,CommonUtils.getImageUrl(list.get(position).getUser().getIcon()),myViewHolder.icon);
        myViewHolder.tv_nickname.setText(list.get(position).getName());
        myViewHolder.tv_datetime.setText(list.get(position).getFellowtime());

        // The listener is replaced on every bind and captures the bind-time position, so a click
        // acts on whatever item sits at that index when it happens.
        myViewHolder.btn_fellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the token read through DataUtil together with the fan's user_id converted
                // to a string, so 42 is sent as "42".
                RetrofitFactory.getInstence().API().fellow(DataUtil.getSharedPreferencesString(context,"token","token"),list.get(position).getUser_id()+"")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // Code 0 is treated as success and adds a fixed toast; the
                                // server's msg is then toasted in every case, so a success
                                // produces two toasts.
                                if(baseBean.getCode() == 0){
                                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                                }
                                Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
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

        // The row click opens the chat, while the button handles following; each one is set
        // independently on every bind.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat uses the item's fellowuser_id, turned into a string id, together with
                // fellowuser_name as the title.
                RongIM.getInstance().startPrivateChat(context, list.get(position).getFellowuser_id() + "", list.get(position).getFellowuser_name());
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Item_fans is shared with the other follow adapters, so this holder looks up the same four
     * views they do.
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
