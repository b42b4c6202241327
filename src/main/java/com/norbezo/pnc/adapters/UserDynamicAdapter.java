/*
 * Binds each UserDynamic post into a reused list row through BaseRefreshAdapter's convert hook,
 * filling in the author, text, time and counts and wiring every tap in the row. Taps open the
 * comment, picture, video or user screens through intents. Like, collect and delete send network
 * requests whose callbacks update the row's views and the shared dataList. The image grid shows
 * the post's small images, or a single video cover when the post has no image list.
 */
package com.norbezo.pnc.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.PicViewerActivity;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity1;
import com.norbezo.pnc.activitys.UserInfoActivity;
import com.norbezo.pnc.activitys.VideoDitailActivity;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.base.BaseRefreshActivity;
import com.norbezo.pnc.base.BaseRefreshAdapter;
import com.norbezo.pnc.base.BaseRefreshFragment;
import com.norbezo.pnc.models.Agree;
import com.norbezo.pnc.models.AgreeR;
import com.norbezo.pnc.models.UserDynamic;
import com.norbezo.pnc.models.UserDynamicCollection;
import com.norbezo.pnc.models.UserDynamicCollectionR;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.views.MyNineGridView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDynamicAdapter extends BaseRefreshAdapter<UserDynamic, BaseRefreshActivity, BaseRefreshFragment> {
    /**
     * When true, each row shows a delete icon that removes the post on the server and from the
     * list. The five-argument constructor leaves it false, which hides that icon.
     */
    private boolean isme = false;

    public UserDynamicAdapter(Context context, int rid, List<UserDynamic> dataList, BaseRefreshActivity activity, BaseRefreshFragment fragment) {
        super(context, rid, dataList, activity, fragment);
    }

    public UserDynamicAdapter(Context context, int rid, List<UserDynamic> dataList, BaseRefreshActivity activity, boolean isme, BaseRefreshFragment fragment) {
        super(context, rid, dataList, activity, fragment);
        this.isme = isme;
    }

    @Override
    protected void convert(final Context context, View convertView, final UserDynamic item, final int position, BaseRefreshActivity activity, BaseRefreshFragment fragment) {
        // Views are looked up afresh on every bind, since convert receives only the row's root
        // view.
        RelativeLayout rl_agree = (RelativeLayout) convertView.findViewById(R.id.rl_agree);
        RelativeLayout rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
        RelativeLayout rl_collection = (RelativeLayout) convertView.findViewById(R.id.rl_collection);

        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tv_datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
        TextView tv_nickname = (TextView) convertView.findViewById(R.id.tv_user_dynamic_nickname);

        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
        ImageView iv_play = (ImageView) convertView.findViewById(R.id.img_play);

        MyNineGridView ngl_pic = (MyNineGridView) convertView.findViewById(R.id.ngl_pic);

        final TextView   tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
        TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        final TextView tv_collect_count = (TextView) convertView.findViewById(R.id.tv_collection_count);


        final ImageView iv_agree = (ImageView) convertView.findViewById(R.id.iv_agree);
        final ImageView iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
        LinearLayout linearLayout=convertView.findViewById(R.id.ll_detail);
        // Row views are reused, so the detail area is made visible on every bind.
        linearLayout.setVisibility(View.VISIBLE);

        convertView.findViewById(R.id.ll_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dynamictype 0 and 1 open the two comment screens. Any other value is treated as
                // a video post and reads item.video, which must then be non-null.
                if (item.dynamictype==0){
                    Intent intent = new Intent(context, UserDynamicCommentActivity.class);
                    intent.putExtra("ud_id", item.id);
                    intent.putExtra("showname", item.user.showname);
                    context.startActivity(intent);
                }else if (item.dynamictype==1){
                    Intent intent = new Intent(context, UserDynamicCommentActivity1.class);
                    intent.putExtra("ud_id", item.id);
                    intent.putExtra("showname", item.user.showname);
                    context.startActivity(intent);
                }else  {
                    Intent intent=new Intent(context,VideoDitailActivity.class);
                    intent.putExtra("ud_id", item.id);
                    intent.putExtra("showname", item.user.showname);
                    intent.putExtra("url", item.video.getUrl());
                    context.startActivity(intent);
                }
            }
        });


        // Counts are shown as plain decimal numbers, so an agree_count of 12 shows "12";
        // created_time is shown as given.
        tv_nickname.setText(item.user.nickname);
        tv_content.setText(item.content);
        tv_datetime.setText(item.created_time);
        tv_agree.setText(String.valueOf(item.agree_count));
        tv_comment.setText(String.valueOf(item.comment_count));
        tv_collect_count.setText(String.valueOf(item.collection_count));

        // The delete listener below is attached in both cases, but a GONE view receives no taps,
        // so only isme rows can delete.
        if (isme) {
            iv_type.setImageResource(R.mipmap.delete);
        } else {
            iv_type.setVisibility(View.GONE);
        }
        iv_type.setOnClickListener(new View.OnClickListener() {
            // Deleting sends the token and the post id with no confirmation step, so a single tap
            // deletes.
            @Override
            public void onClick(View view) {
                // The token is read from shared preferences, with "" as the default. The
                // request runs on the io scheduler, and its results are delivered on the main
                // thread.
                RetrofitFactory.getInstence().API()
                        .delectUserdynamic(DataUtil.getSharedPreferencesString(context,"token","token"), item.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseBean baseBean) {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            // The BaseBean passed to onNext is not examined. The toast and the
                            // removal run only when the stream completes, and an error ends in the
                            // empty onError with the list unchanged.
                            @Override
                            public void onComplete() {
                                Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                                // This removes the bound item itself, wherever it now sits.
                                // notifyDataSetChanged then rebinds every row, so later rows get
                                // their new positions.
                                dataList.remove(item);
                                notifyDataSetChanged();
                            }
                        });
            }
        });
        if (item.is_agree) {
            iv_agree.setImageResource(R.mipmap.like);
        }
        if (item.is_collection) {
            iv_collection.setImageResource(R.mipmap.collection);
        }

        rl_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request posts the post id under userdynamic_id. On success the server's
                // agree_count replaces the shown count and the liked icon is set; this handler
                // only ever sets is_agree to true.
                Map<String, String> map = new HashMap<>();
                map.put("userdynamic_id", String.valueOf(item.id));

                NetUtils.callPostApi(context, "agree", map, new SuccessResponse<AgreeR>() {
                    @Override
                    public void success(AgreeR res) {
                        tv_agree.setText(String.valueOf(res.data.userdynamic.agree_count));
                        item.agree_count = res.data.userdynamic.agree_count;
                        // The count is written both to the bound item and to the list entry at the
                        // position captured at bind time. These are the same entry as long as the
                        // list has not changed since the bind.
                        dataList.get(position).agree_count = res.data.userdynamic.agree_count;
                        iv_agree.setImageResource(R.mipmap.like);
                        dataList.get(position).is_agree = true;
                    }
                }, null, null, AgreeR.class);
            }
        });

        rl_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row tap, the comment button always opens UserDynamicCommentActivity,
                // whatever the dynamictype.
                Intent intent = new Intent(context, UserDynamicCommentActivity.class);
                intent.putExtra("ud_id", item.id);
                intent.putExtra("showname", item.user.showname);
                context.startActivity(intent);
            }
        });

        rl_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                // The collect request is a GET keyed by ud_id rather than userdynamic_id. On
                // success it mirrors the like handler, taking collection_count from the response
                // and setting is_collection to true.
                map.put("ud_id", String.valueOf(item.id));

                NetUtils.callGetApi(context, "collection_userdynamic", map, new SuccessResponse<UserDynamicCollectionR>() {
                    @Override
                    public void success(UserDynamicCollectionR res) {
                        tv_collect_count.setText(String.valueOf(res.data.userdynamic.collection_count));
                        item.collection_count = res.data.userdynamic.collection_count;
                        dataList.get(position).collection_count = res.data.userdynamic.collection_count;
                        iv_collection.setImageResource(R.mipmap.collection);
                        dataList.get(position).is_collection = true;
                    }
                }, null, null, UserDynamicCollectionR.class);
            }
        });


        // A dynamic without images is a video: show its cover with a play icon.
        List<String> imgResponses;
        if (item.imgs != null) {
             iv_play.setVisibility(View.GONE);
             imgResponses = item.getFullSmallImgList();
        } else {
            iv_play.setVisibility(View.VISIBLE);
            imgResponses = new ArrayList<>();
            imgResponses.add(item.video.getImg_url());
        }
        // A new grid adapter is built on every bind, so a reused row shows only the current post's
        // images.
        MyNineGridAdapter myNineGridAdapter = new MyNineGridAdapter(context, imgResponses);

        ngl_pic.setAdapter(myNineGridAdapter);
        ngl_pic.setVisibility(View.VISIBLE);
        if (item.imgs != null){
            // Tapping an image opens PicViewerActivity with the full-size URLs rather than the
            // small ones shown, together with the tapped index so the viewer starts at that image.
            // For example, tapping the third tile passes position 2.
            ngl_pic.setOnItemClickListerner(new MyNineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int pos) {
                    Intent intent = new Intent(context, PicViewerActivity.class);
                    intent.putStringArrayListExtra("urls", new ArrayList<>(item.getFullImgList()));
                    intent.putExtra("position", pos);
                    context.startActivity(intent);
                }
            });
        }else {
            // For a video post any tile opens the video screen. This path sends the author's
            // username under the showname key, plus the current like and collect flags and the
            // video URL.
            ngl_pic.setOnItemClickListerner(new MyNineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent=new Intent(context,VideoDitailActivity.class);
                    intent.putExtra("ud_id", item.id);
                    intent.putExtra("showname", item.user.username);
                    intent.putExtra("isagree", item.is_agree);
                    intent.putExtra("iscollection", item.is_collection);
                    intent.putExtra("url", item.video.getUrl());
                    context.startActivity(intent);

                }
            });
        }



        // The avatar loads the user's small icon URL, and tapping it opens that user's profile by
        // uid with the nickname.
        NetUtils.loadHeaderIconImage(context, item.user.getSmallIconUrl(), iv_icon);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("uid", item.user.id);
                intent.putExtra("nickname", item.user.nickname);
                context.startActivity(intent);
            }
        });
    }
}
