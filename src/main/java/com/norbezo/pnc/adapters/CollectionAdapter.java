/*
 * Shows the user's collected dynamics in a RecyclerView, each row with a cover image, author,
 * text, a delete icon and a tap that opens a detail screen. A dynamic with an imgs string is
 * treated as an image post and opens UserDynamicCommentActivity; one with null imgs is treated as
 * a video and opens VideoDitailActivity. Delete sends the dynamic id to the collection API through
 * Retrofit and RxJava and removes the row from the list at once, without waiting for the reply.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity;
import com.norbezo.pnc.activitys.VideoDitailActivity;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.models.UserCollection;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.MyViewHolder> {
    private Context context;
    /**
     * The list is shared with the caller and is changed in place when a row is deleted.
     */
    private List<UserCollection.DataBean.ItemsBean> list;

    public CollectionAdapter(Context context, List<UserCollection.DataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_userdynamic_collection,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // entries without images are videos
        if(list.get(position).getUserdynamic().getImgs()!=null){
            // imgs holds comma-separated names and only the first becomes the cover; for
            // "a.jpg,b.jpg", a.jpg is loaded through getImageUrl.
            String[] images = list.get(position).getUserdynamic().getImgs().split(",");
            NetUtils.loadImage(context, CommonUtils.getImageUrl(images[0]), holder.imageView);
            // Visibility is set in both branches because holders are reused across rows, and a
            // state left from a previous item would otherwise stay.
            holder.iv_play.setVisibility(View.GONE);
        }else{
            holder.iv_play.setVisibility(View.VISIBLE);
            // A video cover uses getImg_url as given, while image names go through
            // CommonUtils.getImageUrl.
            NetUtils.loadImage(context,list.get(position).getUserdynamic().getVideo().getImg_url(),holder.imageView);
        }

        holder.tv_content.setText(list.get(position).getUserdynamic_text());
        holder.tv_nickname.setText(list.get(position).getUserdynamic().getUser_name());
        NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(position).getUserdynamic().getUser().getIcon()), holder.iv_icon);

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read before the item is removed; position is the one captured when
                // this row was bound.
                delect(list.get(position).getUserdynamic_id());
                list.remove(position);
                // notifyDataSetChanged rebinds every row, so each click listener captures its
                // row's new position after the removal.
                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same null test on imgs used when binding chooses which screen opens.
                if(list.get(position).getUserdynamic().getImgs()==null){
                    Intent intent = new Intent(context, VideoDitailActivity.class);
                    intent.putExtra("ud_id",list.get(position).getUserdynamic().getId());
                    intent.putExtra("showname",""+list.get(position).getUserdynamic().getUser_name());
                    intent.putExtra("url",list.get(position).getUserdynamic().getVideo().getUrl());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, UserDynamicCommentActivity.class);
                    intent.putExtra("ud_id",list.get(position).getUserdynamic().getId());
                    intent.putExtra("showname",""+list.get(position).getUserdynamic().getUser_name());
                    context.startActivity(intent);
                }



            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_icon;
        ImageView imageView;
        TextView tv_nickname;
        TextView tv_content;
        ImageView iv_delete;
        ImageView iv_play;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_content=itemView.findViewById(R.id.tv_content);
            imageView = itemView.findViewById(R.id.img);
            tv_nickname=itemView.findViewById(R.id.tv_nickname);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_play = itemView.findViewById(R.id.play);
        }
    }


    /**
     * Sends the token stored under the preference key token, defaulting to "token", together with
     * the id; subscribeOn io keeps the call off the main thread, and observeOn mainThread lets
     * onComplete show a Toast.
     */
    private void delect(int id){
        RetrofitFactory.getInstence().API().delectCollection(DataUtil.getSharedPreferencesString(context,"token","token"),id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only the returned code is logged, without being checked, so the toast in
                        // onComplete follows any reply that completes.
                        Log.e("==>", "onNext: "+baseBean.getCode() );

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only a log is written; the row already removed from the list
                        // stays removed.
                        Log.e("==>", "onError: "+e.getMessage() );
                    }

                    @Override
                    public void onComplete() {
                        Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
