/*
 * Shows one user post together with its paginated comments, and lets the viewer like it, collect
 * it, share it, chat with its author or add a comment. onCreate binds views, reads the post id and
 * the caller's like, collect and list-position state from the launching intent, wires every
 * listener, then calls initRec and loadData. loadData is the single path that fills the shared
 * fields: it stores the latest response in userDynamicCommentsR, fills listMessage for the adapter
 * and repaints the post header. The like, collect, chat, avatar and share actions all do nothing
 * until that first response has arrived. Leaving the screen returns the like and collect flags and
 * the list position to the caller.
 */
package com.norbezo.pnc.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.CommentsAdapter;
import com.norbezo.pnc.adapters.MyNineGridAdapter;
import com.norbezo.pnc.adapters.UserDynamicCommentAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.models.AgreeR;
import com.norbezo.pnc.models.UserDynamicCollectionR;
import com.norbezo.pnc.models.UserDynamicComment;
import com.norbezo.pnc.models.UserDynamicCommentsR;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.DateString;
import com.norbezo.pnc.utils.KeyBordUtils;
import com.norbezo.pnc.utils.SoftKeyboardStateHelper;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.MyMaterialHeader;
import com.norbezo.pnc.views.MyNineGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public class UserDynamicCommentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llDynamiccomment;
    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private TextView tvActionbarCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;
    private RelativeLayout rlMain;
    private LinearLayout llComment;
    private TextView tvSendComment;
    private EditText etComment;
    private LinearLayout llAll;
    private ImageView likeImg;
    private TextView tvLikeCount;
    private ImageView collectionImg;
    private TextView tvCollectionCount;
    private LinearLayout llComments;
    private EditText etComments1;
    private Button btnComments1;
    private SmartRefreshLayout srlMain;
    private LinearLayout llMain;
    private CircleImageView ivIcon;
    private TextView tvUserDynamicNickname;
    private TextView tvDatetime;
    private ImageView ivType;
    private TextView tvContent;
    private MyNineGridView nglPic;
    private ImageView imgPlay;
    private LinearLayout llDetail;
    private RelativeLayout rlComment;
    private TextView tvComment;
    private RelativeLayout rlAgree;
    private ImageView ivAgree;
    private TextView tvAgree;
    private RelativeLayout rlCollection;
    private ImageView ivCollection;
    private RecyclerView lvMain;
    private RelativeLayout rlLoading;
    private AVLoadingIndicatorView aviLoading;
    private RelativeLayout rlLoadfaild;
    private RelativeLayout rlUnlogin;
    private LinearLayout message;
    private LinearLayout like;
    private LinearLayout collection;
    private Button chat;
    private RecyclerView recyclerView;
    private TextView tv_send_comment;
    /**
     * Latest response from loadData. It stays null until the first page arrives, and every action
     * that reads the post checks for that.
     */
    private UserDynamicCommentsR userDynamicCommentsR;
    private UserDynamicCommentAdapter userDynamicCommentAdapter = null;
    /**
     * Id of the post whose comments are shown. It comes from the "ud_id" extra, defaults to 0, and
     * is sent with every comment request.
     */
    private int ud_id = 0;
    private boolean isfresh = true;
    /**
     * Next comment page to request, starting at 1. refashData resets it to 1 and each completed
     * load advances it.
     */
    private int page = 1;
    /**
     * Backing list handed to CommentsAdapter by reference. loadData clears or appends to this same
     * instance and then notifies the adapter, so it must never be reassigned.
     */
    private List<UserDynamicComment> listMessage ;
    private CommentsAdapter adapterComments;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Starts from the caller's "iscollection" extra. It only becomes true here, after a successful
     * collect request, and is returned to the caller on exit.
     */
    private boolean iscollection;

    /**
     * Starts from the caller's "isagree" extra. It only becomes true here, after a successful like
     * request, and is returned to the caller on exit.
     */
    private boolean isagree;

    /**
     * Index of this post in the caller's list, default -1. It is echoed back unchanged so the
     * caller can update the right row.
     */
    private int position;
    /**
     * Author display name from the "showname" extra. It is used as the nickname for the profile
     * screen and as the chat title, while the header bar shows a fixed title instead.
     */
    String centerTitle;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before anything below, because every listener and the like and collect
        // icons use the fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdynamic_comment);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        initView();
        // The toolbar back arrow returns the same result extras as onBackPressed, so the caller
        // sees the like and collect state whichever way the user leaves.
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("iscollection", iscollection);
                intent.putExtra("isagree", isagree);
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        setImgRightListener(R.mipmap.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });

        // The extras must be read before the icon checks below and before loadData, which sends
        // ud_id.
        centerTitle = getIntent().getStringExtra("showname");
        ud_id = getIntent().getIntExtra("ud_id", 0);
        isagree = getIntent().getBooleanExtra("isagree", false);
        iscollection = getIntent().getBooleanExtra("iscollection", false);
        position = getIntent().getIntExtra("position", -1);
        setTextCenterTitle("评论", null);

        // Opens the author's profile using the user id from the loaded response, so taps before
        // the first load are ignored.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                Intent intent = new Intent(UserDynamicCommentActivity.this, UserInfoActivity.class);
                intent.putExtra("uid", userDynamicCommentsR.data.userdynamic.user.id);
                intent.putExtra("nickname",centerTitle );
                startActivity(intent);
            }
        });
        // Starts a private chat keyed by the author's id as a string when logged in. Otherwise it
        // routes to the login screen through UserUtils.
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                if(Contants.isLogined(UserDynamicCommentActivity.this)) {
                    RongIM.getInstance().startPrivateChat(UserDynamicCommentActivity.this, userDynamicCommentsR.data.userdynamic.user.id+"", centerTitle);
                }else {
                    UserUtils.startActivityForLogin(UserDynamicCommentActivity.this, new Intent(UserDynamicCommentActivity.this,
                            LoginActivity1.class));

                }
            }
        });
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        llComments = (LinearLayout) findViewById(R.id.ll_comments);
        etComments1 = (EditText) findViewById(R.id.et_comments1);
        btnComments1 = (Button) findViewById(R.id.btn_comments1);

        // When the caller reports the post as already liked or collected, the filled icons are
        // shown at once, before any network call.
        if (isagree) {
            isagree = true;
            likeImg.setImageResource(R.mipmap.like);
        }
        if (iscollection) {
            iscollection = true;
            collectionImg.setImageResource(R.mipmap.collection);
        }

        // Sends a like request with the stored token and the post id. A code of -1 shows the
        // server message. Any other code marks the post liked and bumps the visible count by
        // parsing its current text, so "12" becomes "13" without a reload.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                RetrofitFactory.getInstence().API()
                        .getAgree(DataUtil.getSharedPreferencesString(UserDynamicCommentActivity.this, "token", "token"), userDynamicCommentsR.data.userdynamic.id + "")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AgreeR>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AgreeR agreeR) {
                                if (agreeR.code == -1) {
                                    Toast.makeText(UserDynamicCommentActivity.this, agreeR.msg, Toast.LENGTH_LONG).show();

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
        // Same flow as the like button, for collecting. On success iscollection becomes true and
        // the visible collection count goes up by one.
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                RetrofitFactory.getInstence().API()
                        .getCollection(DataUtil.getSharedPreferencesString(UserDynamicCommentActivity.this, "token", "token"), userDynamicCommentsR.data.userdynamic.id + "")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserDynamicCollectionR>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(UserDynamicCollectionR userDynamicCollectionR) {
                                if (userDynamicCollectionR.code == -1) {
                                    Toast.makeText(UserDynamicCommentActivity.this, userDynamicCollectionR.msg, Toast.LENGTH_LONG).show();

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
        // An empty stored token counts as logged out. Otherwise the bottom action bar is swapped
        // for the comment input, the field is focused and the soft keyboard is forced open. The
        // keyboard-closed listener from setListenerFotEditText swaps the bars back.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataUtil.getSharedPreferencesString(UserDynamicCommentActivity.this, "token", "token").isEmpty()) {
                    showLongToast("你还未登录哦！");
                    startActivity(new Intent(UserDynamicCommentActivity.this, LoginActivity1.class));
                } else {
                    llAll.setVisibility(View.GONE);
                    llComments.setVisibility(View.VISIBLE);
                    etComments1.setFocusable(true);
                    etComments1.setFocusableInTouchMode(true);
                    etComments1.requestFocus();


                    // Requesting focus alone does not raise the keyboard, so the window's input
                    // mode is set to always visible and the keyboard is toggled explicitly.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        btnComments1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces is rejected as empty, just like blank
                // input.
                if (etComments1.getText().toString().trim().isEmpty()) {


                    showLongToast("评论内容不能为空哦!!!");
                } else {

                    showErrorLog("haha");
                    showErrorLog(etComments1.getText().toString());
                    // The request body carries the post id and the comment text. The map captures
                    // the text before the field is cleared below, so clearing it does not change
                    // what is sent.
                    Map<String, String> map = new HashMap<>();
                    map.put("userdynamic_id", String.valueOf(ud_id));
                    map.put("content", etComments1.getText().toString());
                    callPostApi("comment", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            showLongToast("发送评论成功！！！");
                            etComments1.setText("");
                            isfresh = false;

                            KeyBordUtils.closeKeybord(etComments1, getActivityContext());
                            // After a successful post, the list is reloaded from page 1 so the new
                            // comment appears. The coin change and the day record run after that
                            // reload has started.
                            refashData();

                            UserUtils.changeCoin(UserDynamicCommentActivity.this,"2");
                            DateString.SaveDay(UserDynamicCommentActivity.this,"Date","Discus");
                        }
                    }, null, null, BaseResponse.class);
                    // Clears the input as soon as the request is issued, not only on success.
                    etComments1.setText("");

                }
            }
        });

        // initRec must come before loadData, because loadData writes into listMessage and
        // statusLayoutManager, which initRec creates.
        initRec();
        loadData();
        // Registers the keyboard listener on the root layout so closing the keyboard restores the
        // action bar.
        setListenerFotEditText(llDynamiccomment);
    }

    /**
     * Sets up the comment list, its empty state and the pull-to-refresh and load-more gestures.
     * Both gestures end in loadData.
     */
    void initRec() {
        recyclerView = (RecyclerView) findViewById(R.id.lv_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list does not take part in nested scrolling, leaving scroll gestures to the
        // enclosing layout.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        // Wraps the list so an empty layout can replace it. The empty view's button reuses the
        // message button's handler, so it opens the comment input, or the login screen when logged
        // out.
        statusLayoutManager = (new StatusLayoutManager.Builder(recyclerView)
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
                .build());
        // The adapter keeps this list instance, and loadData later mutates it in place.
        listMessage = new ArrayList<>();
        adapterComments = new CommentsAdapter(listMessage, this);
        recyclerView.setAdapter(adapterComments);

        //刷新
        srlMain.setRefreshHeader(new MyMaterialHeader(this));
        srlMain.setEnableRefresh(true);
        // Pull-to-refresh restarts from page 1, which makes loadData clear the old comments first.
        srlMain.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refashData();
            }
        });
        // Load-more requests whatever page is current. For example, after the first load completes
        // page is 2, so this fetches page 2 and appends it.
        srlMain.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadData();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_comment:
                if (etComments1.getText().toString().equals("")) {
                    showLongToast("评论内容不能为空哦!!!");
                } else {
                    showErrorLog("haha");
                    showErrorLog(etComments1.getText().toString());
                    Map<String, String> map = new HashMap<>();
                    map.put("userdynamic_id", String.valueOf(ud_id));
                    map.put("content", etComments1.getText().toString());
                    callPostApi("comment", map, new SuccessResponse<BaseResponse>() {
                        @Override
                        public void success(BaseResponse res) {
                            showLongToast("发送评论成功！！！");
                            etComments1.setText("");
                            isfresh = false;
                            KeyBordUtils.closeKeybord(etComments1, getActivityContext());
                        }
                    }, null, null, BaseResponse.class);

                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("iscollection", iscollection);
        intent.putExtra("isagree", isagree);
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shares the loaded post. The title link and the link are the same page built from ud_id, the
     * text is the post content, and the image is the first small image.
     */
    private void showShare() {
        if (userDynamicCommentsR == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例品牌-珠宝设计");
        oks.setTitleUrl("https://www.share-host.example/app/share/userdynamic/" + ud_id+".html");
        oks.setText(userDynamicCommentsR.data.userdynamic.content);
        oks.setImageUrl(userDynamicCommentsR.data.userdynamic.getFullSmallImgList().get(0));
        oks.setUrl("https://www.share-host.example/app/share/userdynamic/" + ud_id+".html");
        oks.show(this);
    }


    /**
     * Restarts pagination. page must be set to 1 before loadData, because loadData decides whether
     * to clear the list by checking page.
     */
    private void refashData() {
        page = 1;
        loadData();
    }

    /**
     * Fetches one page of comments for ud_id. Each response also carries the post itself, so the
     * header is repainted on every page. page moves forward only in onComplete, so a failed
     * request leaves it unchanged and the next refresh or load-more asks for the same page again.
     * For example, page 1 loads, then page is 2; if loading page 2 fails, page stays 2.
     */
    public void loadData() {
        RetrofitFactory.getInstence().API().getUserDynamicComment(ud_id + "", page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserDynamicCommentsR>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final UserDynamicCommentsR userDynamicCommentsR) {

                        // Replaces the activity-wide response that the action handlers read, which
                        // is why they ignore taps until this first runs.
                        UserDynamicCommentActivity.this.userDynamicCommentsR = userDynamicCommentsR;

                        // Page 1 means a fresh load, so the old comments are dropped before
                        // appending. Later pages just append.
                        if (page == 1) {
                            listMessage.clear();
                        }
                        listMessage.addAll(userDynamicCommentsR.data.items);

                        // An empty list swaps in the empty layout. The adapter is notified only
                        // when there is content to show.
                        if (listMessage.isEmpty()) {
                            statusLayoutManager.showEmptyLayout();
                        } else {
                            statusLayoutManager.showSuccessLayout();
                            adapterComments.notifyDataSetChanged();
                        }

                        NetUtils.loadHeaderIconImage(UserDynamicCommentActivity.this.getActivityContext(), userDynamicCommentsR.data.userdynamic.user.getSmallIconUrl(), ivIcon);
                        tvUserDynamicNickname.setText(userDynamicCommentsR.data.userdynamic.user.nickname);
                        tvContent.setText(userDynamicCommentsR.data.userdynamic.content);
                        // The grid shows the small image URLs, while a tap opens the viewer with
                        // the full-size list. The tapped index is passed as-is, so both lists must
                        // share the same order.
                        List<String> imgResponses = userDynamicCommentsR.data.userdynamic.getFullSmallImgList();
                        MyNineGridAdapter myNineGridAdapter = new MyNineGridAdapter(getActivityContext(), imgResponses);
                        nglPic.setAdapter(myNineGridAdapter);
                        nglPic.setVisibility(View.VISIBLE);
                        nglPic.setOnItemClickListerner(new MyNineGridView.OnItemClickListerner() {
                            @Override
                            public void onItemClick(View view, int position) {

                                Intent intent = new Intent(getActivityContext(), PicViewerActivity.class);


                                intent.putStringArrayListExtra("urls", new ArrayList<>(userDynamicCommentsR.data.userdynamic.getFullImgList()));
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        });
                        // The date view shows the author's signature text and is hidden when that
                        // text is empty.
                        if(userDynamicCommentsR.data.userdynamic.user.sign.isEmpty()){
                            tvDatetime.setVisibility(View.GONE);
                        }
                        tvDatetime.setText(userDynamicCommentsR.data.userdynamic.user.sign);

                        // Counts are overwritten from the server on every page, replacing any
                        // local increment made by the like or collect buttons.
                        tvLikeCount.setText(String.valueOf(userDynamicCommentsR.data.userdynamic.agree_count));
                        tvCollectionCount.setText(String.valueOf(userDynamicCommentsR.data.userdynamic.collection_count));
                        tvComment.setText(String.valueOf(userDynamicCommentsR.data.userdynamic.comment_count));
                    }

                    @Override
                    public void onError(Throwable e) {
                        srlMain.finishRefresh();
                        srlMain.finishLoadmore();
                        showLongToast("网络错误，请检查网络重试");
                    }

                    @Override
                    public void onComplete() {

                        // Ends the gesture animations and advances to the next page only after a
                        // full, successful stream.
                        srlMain.finishRefresh();
                        srlMain.finishLoadmore();
                        page++;
                    }
                });
    }

    /**
     * Watches the keyboard through the given root view. Only the close event matters: it hides the
     * comment input, shows the action bar again and drops focus, undoing what the message button
     * did.
     */
    private void setListenerFotEditText(View view) {
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(view);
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
     * Looks up every view once by id from the activity layout. The fields are left null if an id
     * is missing from the inflated layout.
     */
    private void initView() {
        llDynamiccomment = (LinearLayout) findViewById(R.id.ll_dynamiccomment);
        llHeaderLeft = (LinearLayout) findViewById(R.id.ll_header_left);
        ivActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        llHeaderCenter = (LinearLayout) findViewById(R.id.ll_header_center);
        tvActionbarCenter = (TextView) findViewById(R.id.tv_actionbar_center);
        llHeaderRight = (LinearLayout) findViewById(R.id.ll_header_right);
        ivActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        tvSendComment = (TextView) findViewById(R.id.tv_send_comment);
        etComment = (EditText) findViewById(R.id.et_comment);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        likeImg = (ImageView) findViewById(R.id.like_img);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        collectionImg = (ImageView) findViewById(R.id.collection_img);
        tvCollectionCount = (TextView) findViewById(R.id.tv_collection_count);
        llComments = (LinearLayout) findViewById(R.id.ll_comments);
        etComments1 = (EditText) findViewById(R.id.et_comments1);
        btnComments1 = (Button) findViewById(R.id.btn_comments1);
        srlMain = (SmartRefreshLayout) findViewById(R.id.srl_main);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
        tvUserDynamicNickname = (TextView) findViewById(R.id.tv_user_dynamic_nickname);
        tvDatetime = (TextView) findViewById(R.id.tv_datetime);
        ivType = (ImageView) findViewById(R.id.iv_type);
        tvContent = (TextView) findViewById(R.id.tv_content);
        nglPic = (MyNineGridView) findViewById(R.id.ngl_pic);
        imgPlay = (ImageView) findViewById(R.id.img_play);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        rlAgree = (RelativeLayout) findViewById(R.id.rl_agree);
        ivAgree = (ImageView) findViewById(R.id.iv_agree);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        rlCollection = (RelativeLayout) findViewById(R.id.rl_collection);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        lvMain = (RecyclerView) findViewById(R.id.lv_main);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        aviLoading = (AVLoadingIndicatorView) findViewById(R.id.avi_loading);
        rlLoadfaild = (RelativeLayout) findViewById(R.id.rl_loadfaild);
        rlUnlogin = (RelativeLayout) findViewById(R.id.rl_unlogin);
        message = (LinearLayout) findViewById(R.id.message);
        like = (LinearLayout) findViewById(R.id.like);
        collection = (LinearLayout) findViewById(R.id.collection);
        chat = (Button) findViewById(R.id.chat);
    }
}
