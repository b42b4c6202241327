/*
 * Shows one user post with its video, its author's details and a paged comment list, and lets the
 * viewer like it, collect it, chat with the author, share it and comment on it. onCreate reads the
 * post id and flags from the launching intent, wires the view listeners, starts the first loadData
 * and starts playback. loadData is the only path that fills userDynamicCommentsR, which most click
 * handlers check for null before acting. It shares page and list with the load-more listener and
 * the comment sender. Leaving through the header back area or the back key returns the like and
 * collect flags and the list position as the result.
 */
package com.norbezo.pnc.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.CommentsAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.AgreeR;
import com.norbezo.pnc.models.UserDynamicCollectionR;
import com.norbezo.pnc.models.UserDynamicComment;
import com.norbezo.pnc.models.UserDynamicCommentsR;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.DateString;
import com.norbezo.pnc.utils.SoftKeyboardStateHelper;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

/**
 * Playback is driven by the GSY detail base class, which gets its player and options from
 * getGSYVideoPlayer and getGSYVideoOptionBuilder.
 */
public class VideoDitailActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private TextView tvActionbarCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;
    private StandardGSYVideoPlayer detailPlayer;
    private LinearLayout llAll;
    private LinearLayout message;
    private LinearLayout like;
    private ImageView likeImg;
    private TextView tvLikeCount;
    private LinearLayout collection;
    private ImageView collectionImg;
    private TextView tvCollectionCount;
    private Button chat;
    /**
     * Post id from the intent, 0 when the extra is missing; it keys the comment request, the
     * posted comment and the share links.
     */
    private int ud_id;
    private RecyclerView videoRv;
    private View itemviewButtomline;
    private LinearLayout llComments;
    private EditText etComments1;
    private Button btnComments1;
    private OrientationUtils orientationUtils;
    private LinearLayout llDynamiccomment;
    private TextView tvUserDynamicNickname;
    private TextView tvDatetime;
    private TextView tvContent;

    /**
     * Null until the first loadData succeeds and replaced by every later page; like, collect,
     * chat, avatar and share all return early while it is null.
     */
    private UserDynamicCommentsR userDynamicCommentsR;
    private CircleImageView ivIcon;
    private CommentsAdapter adapter;
    private SmartRefreshLayout refash;
    private String showname;
    /**
     * Next page to request: each completed load adds one, and posting a comment resets it to 1.
     * Example: after the first load completes it is 2, so load-more fetches page 2.
     */
    private int page = 1;
    /**
     * Swaps the comment RecyclerView for an empty layout when no comments exist.
     */
    private StatusLayoutManager statusLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ditail);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        initView();
        // When the soft keyboard closes, this listener puts the action row back in place of the
        // comment box.
        setListenerFotEditText(llDynamiccomment);

        ivActionbarRight.setVisibility(View.VISIBLE);
        ivActionbarRight.setImageResource(R.mipmap.ic_share);
        ivActionbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        ud_id = getIntent().getIntExtra("ud_id", 0);
        showname = getIntent().getStringExtra("showname");
        isagree = getIntent().getBooleanExtra("isagree",false);
        iscollection = getIntent().getBooleanExtra("iscollection",false);
        url = getIntent().getStringExtra("url");
        // A missing position becomes -1; the value is handed back unchanged in the result.
        position = getIntent().getIntExtra("position",-1);

        // The request is asynchronous and its results are delivered on the main thread, which is
        // still busy in onCreate. So list is assigned below before onNext can touch it.
        loadData();
        list = new ArrayList<>();


        videoRv.setLayoutManager(new LinearLayoutManager(this));
        // The empty layout's button reuses the comment entry: it fires the message row's click,
        // which checks login and opens the input box.
        statusLayoutManager = new StatusLayoutManager.Builder(videoRv)
                .setEmptyLayout(R.layout.empty_view)
                .setEmptyClickViewID(R.id.btn_comments)
                .setOnStatusChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onEmptyChildClick(View view) {
                        message.callOnClick();

                    }

                    @Override
                    public void onErrorChildClick(View view) {

                    }

                    @Override
                    public void onCustomerChildClick(View view) {

                    }
                })
                .build();
        adapter = new CommentsAdapter(list, this);
        videoRv.setAdapter(adapter);
        refash.setRefreshHeader(new MyMaterialHeader(this));
        // Pull-to-refresh is turned off, so the refresh listener below is idle; only load-more
        // fetches pages from the user.
        refash.setEnableRefresh(false);
        refash.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadData();
            }
        });
        // Load-more keeps the current page, so the next page is fetched and appended to list.
        refash.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });


        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                // When logged in, opens a private chat keyed by the author's id as a string and
                // titled with showname; otherwise it goes to login.
                if (Contants.isLogined(VideoDitailActivity.this)){

                RongIM.getInstance().startPrivateChat(VideoDitailActivity.this, userDynamicCommentsR.data.userdynamic.user.id + "", showname);}
                else
                    UserUtils.startActivityForLogin(VideoDitailActivity.this, new Intent(VideoDitailActivity.this, LoginActivity1.class));

            }
        });
        // The avatar opens the author's profile with the author id and the nickname passed in from
        // the caller.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                Intent intent = new Intent(VideoDitailActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", userDynamicCommentsR.data.userdynamic.user.id);
                intent.putExtra("nickname", showname);
                startActivity(intent);
            }
        });
        // Only the icons are set from the intent flags here; the count texts are filled in later
        // by loadData.
        if (isagree){
            isagree = true;
            likeImg.setImageResource(R.mipmap.like);
        }
        if (iscollection){
            iscollection = true;
            collectionImg.setImageResource(R.mipmap.collection);
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                // Sends the token and post id. A code of -1 shows the server message. Any other
                // code marks the post liked and adds one to the shown count, e.g. "12" becomes
                // "13". The count text must hold an integer, which loadData guarantees before this
                // handler can pass its null check. Errors are dropped without feedback.
                RetrofitFactory.getInstence().API()
                        .getAgree(DataUtil.getSharedPreferencesString(VideoDitailActivity.this, "token", "token"),
                        userDynamicCommentsR.data.userdynamic.id + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AgreeR>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AgreeR agreeR) {
                                if (agreeR.code == -1) {
                                    Toast.makeText(VideoDitailActivity.this, agreeR.msg, Toast.LENGTH_LONG).show();
                                } else {
                                    isagree = true;
                                    likeImg.setImageResource(R.mipmap.like);
                                    tvLikeCount.setText((Integer.parseInt(tvLikeCount.getText().toString()) + 1) + "");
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
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                // Follows the same flow as liking: code -1 shows the message, otherwise the icon
                // changes and the shown collection count goes up by one.
                RetrofitFactory.getInstence().API()
                        .getCollection(DataUtil.getSharedPreferencesString(VideoDitailActivity.this, "token", "token"),
                        userDynamicCommentsR.data.userdynamic.id + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserDynamicCollectionR>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(UserDynamicCollectionR userDynamicCollectionR) {
                                if (userDynamicCollectionR.code == -1) {
                                    Toast.makeText(VideoDitailActivity.this, userDynamicCollectionR.msg, Toast.LENGTH_LONG).show();
                                } else {
                                    iscollection = true;
                                    collectionImg.setImageResource(R.mipmap.collection);
                                    tvCollectionCount.setText((Integer.parseInt(tvCollectionCount.getText().toString()) + 1) + "");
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
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored token counts as logged out, so the user is sent to login.
                // Otherwise the action row is hidden, the comment box is shown and focused, and
                // the keyboard is forced open.
                if (DataUtil.getSharedPreferencesString(VideoDitailActivity.this, "token", "token").isEmpty()) {
                    Toast.makeText(VideoDitailActivity.this, "您还未登录哦！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(VideoDitailActivity.this, LoginActivity1.class));
                } else {
                    llAll.setVisibility(View.GONE);
                    llComments.setVisibility(View.VISIBLE);
                    etComments1.setFocusable(true);
                    etComments1.setFocusableInTouchMode(true);
                    etComments1.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }
        });
        btnComments1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is refused, but the text that is sent is not
                // trimmed.
                if (etComments1.getText().toString().trim().isEmpty()) {
                    Toast.makeText(VideoDitailActivity.this, "评论内容不能为空哦!!!", Toast.LENGTH_SHORT).show();
                } else {
                    RetrofitFactory.getInstence().API().comment(DataUtil
                            .getSharedPreferencesString(VideoDitailActivity.this, "token", "token")
                            , ud_id + "", etComments1.getText().toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                // Cleanup runs only when the server takes the comment (code 0).
                                // The field is cleared, page 1 is reloaded so the new comment
                                // shows, then coins are changed and the day is recorded. A refusal
                                // shows the server's message; it and an error leave the typed text
                                // in place.
                                @Override
                                public void onNext(BaseResponse baseResponse) {
                                    if (!baseResponse.success()) {
                                        Toast.makeText(VideoDitailActivity.this, baseResponse.msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        etComments1.setText("");

                                        page = 1;
                                        loadData();
                                        UserUtils.changeCoin(VideoDitailActivity.this,"2");
                                        DateString.SaveDay(VideoDitailActivity.this,"Date","Discus");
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

            }
        });
        // This finds the same view as detailPlayer. The title and back button are hidden, then the
        // builder options are applied before startPlayLogic begins playing url.
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        initVideoBuilderMode();
        videoPlayer.startPlayLogic();

        ivActionbarLeft.setVisibility(View.VISIBLE);
        tvActionbarCenter.setText("评论");
        // Gives the same result as onBackPressed, so both ways out report the current flags.
        llHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("iscollection",iscollection);
                intent.putExtra("isagree",isagree);
                intent.putExtra("position",position);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Needs loaded data for the share text and thumbnail, so it does nothing before the first
     * load. Both share links are built from ud_id.
     */
    private void showShare(){
        if (userDynamicCommentsR == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle("示例应用-珠宝设计");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("https://share.example/app/share/userdynamic/" +
                ud_id  + ".html");
        // text是分享文本
        oks.setText(userDynamicCommentsR.data.userdynamic.content);
        // imageUrl是图片的网络路径
        oks.setImageUrl(userDynamicCommentsR.data.userdynamic.video.getImg_url());
        // url是分享链接
        oks.setUrl("https://share.example/app/share/userdynamic/" +
                ud_id  + ".html");

        oks.show(this);
    }

    /**
     * Backing list handed to CommentsAdapter. It is changed in place, so the adapter sees each
     * change once notified.
     */
    private List<UserDynamicComment> list;

    /**
     * Undoes what the message click does: when the keyboard closes, the action row returns, the
     * comment box hides and the input loses focus.
     */
    private void setListenerFotEditText(View  view) {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
                view);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                llAll.setVisibility(View.VISIBLE);
                llComments.setVisibility(View.GONE);
                etComments1.clearFocus();
            }
        });
    }


    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("iscollection",iscollection);
        intent.putExtra("isagree",isagree);
        intent.putExtra("position",position);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Plays url from the intent, caching while it plays, with a blank ImageView as thumbnail.
     * Touch gestures are on, automatic rotation is off and the seek ratio is 1.
     */
    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        ImageView imageView = new ImageView(this);

        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    /**
     * The two flags start from the intent, switch to true on a successful like or collect, and are
     * returned as the result.
     */
    private boolean isagree;
    private boolean iscollection;
    private String url;
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * The caller's list index, passed back so the caller can update that row.
     */
    private int position;

    private void initView() {
        llHeaderLeft = (LinearLayout) findViewById(R.id.ll_header_left);
        ivActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        llHeaderCenter = (LinearLayout) findViewById(R.id.ll_header_center);
        tvActionbarCenter = (TextView) findViewById(R.id.tv_actionbar_center);
        llHeaderRight = (LinearLayout) findViewById(R.id.ll_header_right);
        ivActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        detailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        message = (LinearLayout) findViewById(R.id.message);
        like = (LinearLayout) findViewById(R.id.like);
        likeImg = (ImageView) findViewById(R.id.like_img);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        collection = (LinearLayout) findViewById(R.id.collection);
        collectionImg = (ImageView) findViewById(R.id.collection_img);
        tvCollectionCount = (TextView) findViewById(R.id.tv_collection_count);
        chat = (Button) findViewById(R.id.chat);
        llComments = (LinearLayout) findViewById(R.id.ll_comments);
        etComments1 = (EditText) findViewById(R.id.et_comments1);
        btnComments1 = (Button) findViewById(R.id.btn_comments1);
        llDynamiccomment = (LinearLayout) findViewById(R.id.ll_dynamiccomment);
        ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
        tvUserDynamicNickname = (TextView) findViewById(R.id.tv_user_dynamic_nickname);
        tvDatetime = (TextView) findViewById(R.id.tv_datetime);
        tvContent = (TextView) findViewById(R.id.tv_content);
        videoRv = (RecyclerView) findViewById(R.id.video_rv);
        refash = (SmartRefreshLayout) findViewById(R.id.refash);
        itemviewButtomline = (View) findViewById(R.id.itemview_buttomline);

    }

    /**
     * Fetches one page of comments for ud_id. Every page also overwrites the header data (counts,
     * avatar, nickname, content, sign) and userDynamicCommentsR.
     */
    void loadData() {
        RetrofitFactory.getInstence().API().getUserDynamicComment("" + ud_id , page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserDynamicCommentsR>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserDynamicCommentsR userDynamicCommentsR) {
                        VideoDitailActivity.this.userDynamicCommentsR = userDynamicCommentsR;
                        tvLikeCount.setText(userDynamicCommentsR.data.userdynamic.agree_count + "");
                        tvCollectionCount.setText(userDynamicCommentsR.data.userdynamic.collection_count + "");
                        NetUtils.loadImage(VideoDitailActivity.this, userDynamicCommentsR.data.userdynamic.user.getSmallIconUrl(), ivIcon);
                        tvUserDynamicNickname.setText(userDynamicCommentsR.data.userdynamic.user.nickname);
                        tvContent.setText(userDynamicCommentsR.data.userdynamic.content);
                        // An empty sign hides the view. Nothing here makes it visible again, and
                        // the text is still set.
                        if (userDynamicCommentsR.data.userdynamic.user.sign.isEmpty()) {
                            tvDatetime.setVisibility(View.GONE);
                        }
                        tvDatetime.setText(userDynamicCommentsR.data.userdynamic.user.sign);



                        // Page 1 replaces the list and later pages append; after a reset this
                        // keeps a fresh first page from duplicating comments.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(userDynamicCommentsR.data.items);

                        // An empty list after a merge shows the empty layout. Otherwise the list
                        // is shown and the adapter is notified.
                        if (list.isEmpty()) {
                            statusLayoutManager.showEmptyLayout();

                        } else {

                            statusLayoutManager.showSuccessLayout();
                            adapter.notifyDataSetChanged();

                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure both loading indicators stop and page is not advanced, so the
                        // next load asks for the same page again.
                        refash.finishRefresh();
                        refash.finishLoadmore();
                        Toast.makeText(VideoDitailActivity.this, "网络错误，请检查网络重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        refash.finishRefresh();
                        refash.finishLoadmore();
                        // Advancing here, after the page was delivered, is what makes the next
                        // load-more request the following page.
                        page++;
                    }
                });

    }


}
