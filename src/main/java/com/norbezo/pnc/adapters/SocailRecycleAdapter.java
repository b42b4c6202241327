/*
 * Feeds a RecyclerView with social feed entries, optionally preceded by a single header view, and
 * draws each entry as one of three row layouts chosen from its dynamictype: an image-grid post, a
 * priced design card or a video card. getItemViewType picks the layout, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it and attaches its click handlers.
 * While a header is set every row sits one place below its data entry, so binding goes through
 * getRealPos to reach the list. Like and collect taps send a Retrofit request through RxJava and,
 * on success, change the shared list entry and the row's views in place. Row taps open comment,
 * detail, picture or user screens, several through startActivityForResult, so the Context passed
 * in must be an Activity for those.
 */
package com.norbezo.pnc.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.activitys.PicViewerActivity;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity;
import com.norbezo.pnc.activitys.UserDynamicCommentActivity1;
import com.norbezo.pnc.activitys.UserInfoActivity;
import com.norbezo.pnc.activitys.VideoDitailActivity;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.AgreeR;
import com.norbezo.pnc.models.FragmentSocailBean;
import com.norbezo.pnc.models.UserDynamicCollectionR;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.views.MyNineGridView;
import com.norbezo.pnc.utils.CommonUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor keeps the caller's list object itself, not a copy, so the like and collect
 * updates made here are visible to the caller, and any change the caller makes to the list must be
 * followed by a notify call for the rows to follow.
 */
public class SocailRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, load images and start activities; the startActivityForResult calls
     * cast it to Activity.
     */
    private Context context;
    private List<FragmentSocailBean.DataBean.ItemsBean> list;
    /**
     * Null means no header; once set, row 0 is this view and every data row moves down by one.
     */
    private View mHeaderView;
    /**
     * Set to 10 so the header type never equals one of the dynamictype codes 0, 1 and 3 that the
     * data rows use.
     */
    private static final int TYPE_HEADER = 10;
    /**
     * The data row types equal the dynamictype values they are chosen from: 1 for design cards, 3
     * for video, 0 for image posts.
     */
    private static final int TYPE_DESIGN = 1;
    private static final int TYPE_VIDEO=3;
    private static final int TYPE_DYNAMIC = 0;


    /**
     * Takes a raw List and stores it under the typed field unchecked, so every element must be an
     * ItemsBean or the reads in binding throw ClassCastException.
     */
    public SocailRecycleAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the one stored header view, so there can be only one header row.
        if (viewType == TYPE_HEADER && hasHeader()) {
            return new MyViewHolderHeader(mHeaderView);
        } else if (viewType == TYPE_DYNAMIC) {
            return new MyViewHolderDynamic(LayoutInflater.from(context).inflate(R.layout.socail_rec_item1, parent, false));
        } else if (viewType == TYPE_DESIGN) {
            return new MyViewHolderUseryDesign(LayoutInflater.from(context).inflate(R.layout.socail_rec_item2, parent, false));
        }else if(viewType==TYPE_VIDEO){
            return new MyViewHolderVideo(LayoutInflater.from(context).inflate(R.layout.socail_rec_item3,parent,false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind; its content is whatever view was handed to
        // addheader.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Converts the adapter row to a data index once; every listener below captures this value,
        // so a later tap acts on the entry that was bound here.
        int mypositon = getRealPos(holder);
        if (holder instanceof MyViewHolderDynamic) {
            final MyViewHolderDynamic myViewHolder = (MyViewHolderDynamic) holder;
            // imgs holds image paths separated by commas, and each becomes a full URL through
            // CommonUtils.getImageUrl, so a value like "a.jpg,b.jpg" gives two grid cells.
            String[] s = list.get(mypositon).getImgs().split(",");
            ArrayList<String> listUrl = new ArrayList<>();

            for (int i = 0; i < s.length; i++) {
                listUrl.add(CommonUtils.getImageUrl(s[i]));
            }
            // A fresh grid adapter is set on every bind because the holder may have shown another
            // entry before being recycled.
            myViewHolder.imageView.setAdapter(new MyNineGridAdapter(context, listUrl));
            myViewHolder.imageView.setOnItemClickListerner(new MyNineGridView.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent i = new Intent(context, PicViewerActivity.class);
                    i.putStringArrayListExtra("urls", listUrl);
                    i.putExtra("position", position);
                    context.startActivity(i);
                }
            });
            // getSign() must not return null. The signature view is visible only when the sign is
            // non-empty, and hidden otherwise.
            if (!list.get(mypositon).getUser().getSign().isEmpty()) {
                myViewHolder.tv_sign.setVisibility(View.VISIBLE);
                myViewHolder.tv_sign.setText(list.get(mypositon).getUser().getSign());
            } else {
                myViewHolder.tv_sign.setVisibility(View.GONE);
            }
            // When liked, the filled icon is shown with the number; otherwise the outline icon is
            // shown and a fixed label replaces the number. The collect state below follows the
            // same rule.
            if (list.get(mypositon).isIs_agree()) {
                myViewHolder.iv_agree.setImageResource(R.mipmap.like);
                myViewHolder.like_count.setText(list.get(mypositon).getAgree_count() + "");
            } else {
                myViewHolder.iv_agree.setImageResource(R.mipmap.like_nomal);
                myViewHolder.like_count.setText("赞");
            }
            if (list.get(mypositon).isIs_collection()) {
                myViewHolder.iv_collection.setImageResource(R.mipmap.collection);
                myViewHolder.collection_count.setText(list.get(mypositon).getCollection_count() + "");
            } else {
                myViewHolder.iv_collection.setImageResource(R.mipmap.collection_nomal);
                myViewHolder.collection_count.setText("收藏");
            }
            // The comment button and the whole row open the same comment screen with the same
            // extras; the request code Values.REFASH_DATA comes back to the Activity's
            // onActivityResult.
            myViewHolder.dynamiccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserDynamicCommentActivity.class);
                    intent.putExtra("ud_id", list.get(mypositon).getId());
                    intent.putExtra("showname", list.get(mypositon).getUser_name());
                    intent.putExtra("isagree", list.get(mypositon).isIs_agree());
                    intent.putExtra("iscollection", list.get(mypositon).isIs_collection());
                    // This is the index in the data list, not the adapter row, which differs by
                    // one while a header is set.
                    intent.putExtra("position", mypositon);
                    ((Activity) context).startActivityForResult(intent, Values.REFASH_DATA);
                }
            });
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserDynamicCommentActivity.class);
                    intent.putExtra("ud_id", list.get(mypositon).getId());
                    intent.putExtra("showname", list.get(mypositon).getUser_name());
                    intent.putExtra("isagree", list.get(mypositon).isIs_agree());
                    intent.putExtra("iscollection", list.get(mypositon).isIs_collection());
                    intent.putExtra("position", mypositon);
                    ((Activity) context).startActivityForResult(intent, Values.REFASH_DATA);
                }
            });
            // Each tap sends one like request for this entry's id; on success the entry is marked
            // liked and its count is raised locally, so a count of 4 shows 5 without reloading the
            // list.
            myViewHolder.agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token is read from shared preferences and reads as "" when none is
                    // saved. Results are observed on the main thread because
                    // onNext updates views.
                    RetrofitFactory.getInstence().API().getAgree(DataUtil.getSharedPreferencesString(context, "token", "token"), list.get(mypositon).getId() + "")
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AgreeR>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(AgreeR agreeR) {
                                    // Only code -1 is treated as failure, showing the server's msg
                                    // as a long toast and leaving the entry unchanged; every other
                                    // code takes the success branch.
                                    if (agreeR.code == -1) {
                                        Toast.makeText(context, agreeR.msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        myViewHolder.iv_agree.setImageResource(R.mipmap.like);
                                        // Writing into the list entry keeps the new state when the
                                        // row is rebound later, since binding reads these fields
                                        // again.
                                        list.get(mypositon).setIs_agree(true);
                                        list.get(mypositon).setAgree_count(list.get(mypositon).getAgree_count() + 1);
                                        myViewHolder.like_count.setText(list.get(mypositon).getAgree_count() + "");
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
            // Mirrors the like flow with the collect request, the is_collection flag and
            // collection_count.
            myViewHolder.collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the same stored token and the entry id as text, as the like request
                    // does.
                    RetrofitFactory.getInstence().API().getCollection(DataUtil.getSharedPreferencesString(context, "token", "token"), list.get(mypositon).getId() + "")
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserDynamicCollectionR>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(UserDynamicCollectionR userDynamicCollectionR) {
                                    if (userDynamicCollectionR.code == -1) {
                                        Toast.makeText(context, userDynamicCollectionR.msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        myViewHolder.iv_collection.setImageResource(R.mipmap.collection);
                                        list.get(mypositon).setIs_collection(true);
                                        list.get(mypositon).setCollection_count(list.get(mypositon).getCollection_count() + 1);
                                        myViewHolder.collection_count.setText(list.get(mypositon).getCollection_count() + "");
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
            // The avatar path goes through getImageUrl like the grid images; tapping it opens the
            // author's profile with their id and name.
            NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(mypositon).getUser().getIcon()), myViewHolder.iv_icon);
            myViewHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("uid", list.get(mypositon).getUser_id());
                    intent.putExtra("nickname", list.get(mypositon).getUser_name());
                    context.startActivity(intent);
                }
            });
            // Body text and author name are set last and do not depend on the like or collect
            // state.
            myViewHolder.socail_item_title.setText(list.get(mypositon).getContent());
            myViewHolder.tv_nickname.setText(list.get(mypositon).getUser_name());
        } else if (holder instanceof MyViewHolderUseryDesign) {
            // The URL list is built in full, but this card shows only its first entry as the cover
            // image.
            String[] s = list.get(mypositon).getImgs().split(",");
            ArrayList<String> listUrl = new ArrayList<>();
            for (int i = 0; i < s.length; i++) {
                listUrl.add(CommonUtils.getImageUrl(s[i]));
            }
            final MyViewHolderUseryDesign myViewHolderUseryDesign = (MyViewHolderUseryDesign) holder;
            // Newlines are removed from the design type so the title reads as one line.
            myViewHolderUseryDesign.item2_title.setText(list.get(mypositon).getDesigntype().replace("\n", ""));
            myViewHolderUseryDesign.item2_content.setText(list.get(mypositon).getContent());
            NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(mypositon).getUser().getIcon()), myViewHolderUseryDesign.iv_icon);
            myViewHolderUseryDesign.tv_nickname.setText(list.get(mypositon).getUser_name());
            myViewHolderUseryDesign.tv_sign.setText(list.get(mypositon).getUser().getSign());
            // Both counts are written first; when the entry is not liked or not collected, the
            // branches below overwrite them with the fixed labels, otherwise the numbers stay.
            myViewHolderUseryDesign.tv_agree_count.setText(list.get(mypositon).getAgree_count() + "");
            myViewHolderUseryDesign.tv_collection_count.setText(list.get(mypositon).getCollection_count() + "");
            // The price is the evaluate_money value shown after a currency sign.
            myViewHolderUseryDesign.prise.setText("￥" + list.get(mypositon).getEvaluate_money());
            NetUtils.loadImage(context, listUrl.get(0), myViewHolderUseryDesign.iv_img);
            if (list.get(mypositon).isIs_agree()) {
                myViewHolderUseryDesign.iv_agree.setImageResource(R.mipmap.like);
            } else {
                myViewHolderUseryDesign.iv_agree.setImageResource(R.mipmap.like_nomal);
                myViewHolderUseryDesign.tv_agree_count.setText("赞");
            }
            if (list.get(mypositon).isIs_collection()) {
                myViewHolderUseryDesign.iv_collection.setImageResource(R.mipmap.collection);
            } else {
                myViewHolderUseryDesign.iv_collection.setImageResource(R.mipmap.collection_nomal);
                myViewHolderUseryDesign.tv_collection_count.setText("收藏");
            }
            // The avatar here also passes the like and collect flags and the data index, but
            // starts the profile with startActivity, so no result comes back.
            myViewHolderUseryDesign.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("uid", list.get(mypositon).getUser_id());
                    intent.putExtra("nickname", list.get(mypositon).getUser_name());
                    intent.putExtra("isagree", list.get(mypositon).isIs_agree());
                    intent.putExtra("iscollection", list.get(mypositon).isIs_collection());
                    intent.putExtra("position", mypositon);
                    context.startActivity(intent);
                }
            });
            // On this card the like and collect taps are taken by the icon images themselves
            // rather than by container layouts; the request and success handling match the post
            // row.
            myViewHolderUseryDesign.iv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrofitFactory.getInstence().API().getAgree(DataUtil.getSharedPreferencesString(context, "token", "token"), list.get(mypositon).getId() + "")
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AgreeR>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(AgreeR agreeR) {
                                    if (agreeR.code == -1) {
                                        Toast.makeText(context, agreeR.msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        myViewHolderUseryDesign.iv_agree.setImageResource(R.mipmap.like);
                                        list.get(mypositon).setIs_agree(true);
                                        list.get(mypositon).setAgree_count(list.get(mypositon).getAgree_count() + 1);
                                        myViewHolderUseryDesign.tv_agree_count.setText(list.get(mypositon).getAgree_count() + "");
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
            myViewHolderUseryDesign.iv_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrofitFactory.getInstence().API().getCollection(DataUtil.getSharedPreferencesString(context, "token", "token"), list.get(mypositon).getId() + "")
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserDynamicCollectionR>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(UserDynamicCollectionR userDynamicCollectionR) {
                                    if (userDynamicCollectionR.code == -1) {
                                        Toast.makeText(context, userDynamicCollectionR.msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        myViewHolderUseryDesign.iv_collection.setImageResource(R.mipmap.collection);
                                        list.get(mypositon).setIs_collection(true);
                                        list.get(mypositon).setCollection_count(list.get(mypositon).getCollection_count() + 1);
                                        myViewHolderUseryDesign.tv_collection_count.setText(list.get(mypositon).getCollection_count() + "");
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
            // A tap on the design card opens UserDynamicCommentActivity1, not the screen used by
            // post rows, still for a REFASH_DATA result.
            myViewHolderUseryDesign.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserDynamicCommentActivity1.class);
                    intent.putExtra("ud_id", list.get(mypositon).getId());
                    intent.putExtra("showname", list.get(mypositon).getUser_name());
                    intent.putExtra("isagree", list.get(mypositon).isIs_agree());
                    intent.putExtra("iscollection", list.get(mypositon).isIs_collection());
                    intent.putExtra("position", mypositon);
                    ((Activity) context).startActivityForResult(intent, Values.REFASH_DATA);
                }
            });
        } else if (holder instanceof MyViewHolderVideo) {
            // The video card follows the post row's bind steps except that it shows one cover
            // image instead of a grid and opens the video detail screen.
            final MyViewHolderVideo viewHolderVideo = (MyViewHolderVideo) holder;
            // The cover URL from the video's img_url is passed to the image loader as is, without
            // getImageUrl, unlike the avatar below.
            NetUtils.loadImage(context,list.get(mypositon).getVideo().getImg_url(),viewHolderVideo.imageView);
            // Same rule as the post row: the signature shows only when it is not empty.
            if (!list.get(mypositon).getUser().getSign().isEmpty()) {
                viewHolderVideo.tv_sign.setVisibility(View.VISIBLE);
                viewHolderVideo.tv_sign.setText(list.get(mypositon).getUser().getSign());
            } else {
                viewHolderVideo.tv_sign.setVisibility(View.GONE);
            }
            if (list.get(mypositon).isIs_agree()) {
                viewHolderVideo.iv_agree.setImageResource(R.mipmap.like);
                viewHolderVideo.like_count.setText(list.get(mypositon).getAgree_count() + "");
            } else {
                viewHolderVideo.iv_agree.setImageResource(R.mipmap.like_nomal);
                viewHolderVideo.like_count.setText("赞");
            }
            if (list.get(mypositon).isIs_collection()) {
                viewHolderVideo.iv_collection.setImageResource(R.mipmap.collection);
                viewHolderVideo.collection_count.setText(list.get(mypositon).getCollection_count() + "");
            } else {
                viewHolderVideo.iv_collection.setImageResource(R.mipmap.collection_nomal);
                viewHolderVideo.collection_count.setText("收藏");
            }
            // Besides the extras the comment screen gets, the detail screen also receives the
            // video's own url to play.
            viewHolderVideo.dynamiccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoDitailActivity.class);
                    intent.putExtra("ud_id", list.get(mypositon).getId());
                    intent.putExtra("showname", list.get(mypositon).getUser_name());
                    intent.putExtra("isagree", list.get(mypositon).isIs_agree());
                    intent.putExtra("iscollection", list.get(mypositon).isIs_collection());
                    intent.putExtra("url",list.get(mypositon).getVideo().getUrl());
                    intent.putExtra("position", mypositon);
                    ((Activity) context).startActivityForResult(intent, Values.REFASH_DATA);
                }
            });
            viewHolderVideo.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoDitailActivity.class);
                    intent.putExtra("ud_id", list.get(mypositon).getId());
                    intent.putExtra("showname", list.get(mypositon).getUser_name());
                    intent.putExtra("isagree", list.get(mypositon).isIs_agree());
                    intent.putExtra("iscollection", list.get(mypositon).isIs_collection());
                    intent.putExtra("url",list.get(mypositon).getVideo().getUrl());
                    intent.putExtra("position", mypositon);
                    ((Activity) context).startActivityForResult(intent, Values.REFASH_DATA);
                }
            });
            // Same like flow as the post row, updating this holder's icon and like_count.
            viewHolderVideo.agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrofitFactory.getInstence().API().getAgree(DataUtil.getSharedPreferencesString(context, "token", "token"), list.get(mypositon).getId() + "")
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<AgreeR>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(AgreeR agreeR) {
                                    if (agreeR.code == -1) {
                                        Toast.makeText(context, agreeR.msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        viewHolderVideo.iv_agree.setImageResource(R.mipmap.like);
                                        list.get(mypositon).setIs_agree(true);
                                        list.get(mypositon).setAgree_count(list.get(mypositon).getAgree_count() + 1);
                                        viewHolderVideo.like_count.setText(list.get(mypositon).getAgree_count() + "");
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
            // Same collect flow as the post row, updating this holder's icon and collection_count.
            viewHolderVideo.collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RetrofitFactory.getInstence().API().getCollection(DataUtil.getSharedPreferencesString(context, "token", "token"), list.get(mypositon).getId() + "")
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserDynamicCollectionR>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(UserDynamicCollectionR userDynamicCollectionR) {
                                    if (userDynamicCollectionR.code == -1) {
                                        Toast.makeText(context, userDynamicCollectionR.msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        viewHolderVideo.iv_collection.setImageResource(R.mipmap.collection);
                                        list.get(mypositon).setIs_collection(true);
                                        list.get(mypositon).setCollection_count(list.get(mypositon).getCollection_count() + 1);
                                        viewHolderVideo.collection_count.setText(list.get(mypositon).getCollection_count() + "");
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
            // The avatar opens the author's profile with id and name only, like the post row.
            NetUtils.loadImage(context, CommonUtils.getImageUrl(list.get(mypositon).getUser().getIcon()), viewHolderVideo.iv_icon);
            viewHolderVideo.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("uid", list.get(mypositon).getUser_id());
                    intent.putExtra("nickname", list.get(mypositon).getUser_name());
                    context.startActivity(intent);
                }
            });
            viewHolderVideo.socail_item_title.setText(list.get(mypositon).getContent());
            viewHolderVideo.tv_nickname.setText(list.get(mypositon).getUser_name());
        }

    }

    /**
     * Maps dynamictype to a view type: 0 to TYPE_DYNAMIC, 1 to TYPE_DESIGN, 3 to TYPE_VIDEO.
     * With a header, row 0 is the header and row n reads list item n-1, so row 3 shows item 2. Any
     * other dynamictype yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header the row index is the data index, so the entry at this position decides
        // the type.
        if (mHeaderView == null) {
            if (list.get(position).getDynamictype() == 0) {
                return TYPE_DYNAMIC;
            } else if (list.get(position).getDynamictype() == 1) {
                return TYPE_DESIGN;
            } else if (list.get(position).getDynamictype()==3) {
                return TYPE_VIDEO;
            }
        }
        // With a header, row 0 is the header and every other row reads the entry one place
        // earlier.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (list.get(position - 1).getDynamictype() == 0) {
            return TYPE_DYNAMIC;
        } else if (list.get(position - 1).getDynamictype() == 1) {
            return TYPE_DESIGN;
        }else if(list.get(position - 1).getDynamictype() == 3){
            return TYPE_VIDEO;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // The header adds one row to the count, so 5 entries with a header give 6 rows.
        return hasHeader() ? list.size() + 1 : list.size();
    }

    /**
     * Stores the view for onCreateViewHolder to wrap and signals row 0 to redraw; a later call
     * replaces the stored view, since only one header is kept.
     */
    public void addheader(View view) {
        mHeaderView = view;
        notifyItemChanged(0);
    }

    /**
     * Carries the header view unchanged; onBindViewHolder returns before touching it.
     */
    public class MyViewHolderHeader extends RecyclerView.ViewHolder {
        public MyViewHolderHeader(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * Holder for the image-grid post layout; it finds each child view once at creation so every
     * bind reuses the references, and the adapter reads these package-private fields directly.
     */
    public class MyViewHolderDynamic extends RecyclerView.ViewHolder {
        MyNineGridView imageView;
        ImageView iv_icon;
        TextView socail_item_title;
        TextView tv_nickname;
        LinearLayout collection, agree, dynamiccomment;
        ImageView iv_collection, iv_agree;
        TextView tv_sign;
        TextView like_count, collection_count;

        public MyViewHolderDynamic(View itemView) {
            super(itemView);
            // In this layout the id iv_img is a MyNineGridView, which takes an adapter of image
            // URLs.
            this.imageView = (MyNineGridView) itemView.findViewById(R.id.iv_img);
            this.iv_icon = itemView.findViewById(R.id.iv_icon);
            this.socail_item_title = itemView.findViewById(R.id.socail_item_title);
            this.tv_nickname = itemView.findViewById(R.id.tv_nickname);
            this.collection = itemView.findViewById(R.id.collection);
            this.agree = itemView.findViewById(R.id.agree);
            this.dynamiccomment = itemView.findViewById(R.id.dynamiccomment);
            this.iv_collection = itemView.findViewById(R.id.iv_collection);
            this.iv_agree = itemView.findViewById(R.id.iv_agree);
            this.tv_sign = itemView.findViewById(R.id.tv_sign);
            this.like_count = itemView.findViewById(R.id.like_count);
            this.collection_count = itemView.findViewById(R.id.collection_count);
        }
    }

    /**
     * Holder for the design card layout; binding attaches its handlers to iv_agree, iv_collection
     * and itemView, and shows the cover in iv_img.
     */
    public class MyViewHolderUseryDesign extends RecyclerView.ViewHolder {
        TextView prise, item2_title, item2_content, tv_nickname, tv_sign, tv_agree_count, tv_collection_count;
        ImageView iv_icon, iv_img, iv_agree, iv_collection;
        LinearLayout collection, agree, dynamiccomment;

        public MyViewHolderUseryDesign(View itemView) {
            super(itemView);
            this.prise = (TextView) itemView.findViewById(R.id.prise);
            this.item2_title = (TextView) itemView.findViewById(R.id.item2_title);
            this.item2_content = (TextView) itemView.findViewById(R.id.item2_content);
            this.iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            this.tv_sign = (TextView) itemView.findViewById(R.id.tv_sign);
            this.tv_agree_count = (TextView) itemView.findViewById(R.id.tv_agree_count);
            this.tv_collection_count = (TextView) itemView.findViewById(R.id.tv_collection_count);
            this.iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            this.collection = itemView.findViewById(R.id.collection);
            this.agree = itemView.findViewById(R.id.agree);
            this.dynamiccomment = itemView.findViewById(R.id.dynamiccomment);
            this.iv_agree = itemView.findViewById(R.id.iv_agree);
            this.iv_collection = itemView.findViewById(R.id.iv_collection);
        }
    }

    /**
     * Holder for the video card layout; its iv_img is a plain ImageView for the cover, while the
     * post layout uses the same id for a grid view.
     */
    public class MyViewHolderVideo extends RecyclerView.ViewHolder {
        ImageView imageView,iv_icon;
        TextView socail_item_title;
        TextView tv_nickname;
        LinearLayout collection,agree,dynamiccomment;
        ImageView iv_collection, iv_agree;
        TextView tv_sign;
        TextView like_count, collection_count;

        public MyViewHolderVideo(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            this.iv_icon=itemView.findViewById(R.id.iv_icon);
            this.socail_item_title=itemView.findViewById(R.id.socail_item_title);
            this.tv_nickname=itemView.findViewById(R.id.tv_nickname);
            this.collection=itemView.findViewById(R.id.collection);
            this.agree=itemView.findViewById(R.id.agree);
            this.dynamiccomment=itemView.findViewById(R.id.dynamiccomment);
            this.iv_collection=itemView.findViewById(R.id.iv_collection);
            this.iv_agree=itemView.findViewById(R.id.iv_agree);
            this.tv_sign=itemView.findViewById(R.id.tv_sign);
            this.like_count=itemView.findViewById(R.id.like_count);
            this.collection_count=itemView.findViewById(R.id.collection_count);
        }
    }

    /**
     * Returns a boxed Boolean; callers use it in conditions, where it is unboxed.
     */
    private Boolean hasHeader() {
        return mHeaderView != null;
    }

    // Position in the data list, skipping the header row if present
    private int getRealPos(RecyclerView.ViewHolder holder) {

        // The layout position is the row as currently drawn; with a header, row 1 maps to data
        // index 0.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;

    }
}
