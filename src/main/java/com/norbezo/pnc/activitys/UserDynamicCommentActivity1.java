/*
 * Shows one user post with its author, text, image grid and price, and lets the viewer comment,
 * like, collect, share, chat with the author, or add the post to the shopping cart. onCreate wires
 * views first, then reads the intent extras, starts the asynchronous post load and builds the
 * two-tab pager, so the pager fragments get the post id. The loaded response is kept in
 * userDynamicCommentsR, and every handler that needs post data returns early while it is still
 * null. The like and collected flags start from the caller's extras, can become true here, and are
 * returned with the caller's list position when the screen closes by either back path.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.norbezo.pnc.adapters.MyNineGridAdapter;
import com.norbezo.pnc.adapters.UserDynamicCommentVPAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.fragment.UserDynamicFragment;
import com.norbezo.pnc.models.AgreeR;
import com.norbezo.pnc.models.UserDynamicCollectionR;
import com.norbezo.pnc.models.UserDynamicCommentsR;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.DateString;
import com.norbezo.pnc.utils.KeyBordUtils;
import com.norbezo.pnc.utils.SoftKeyboardStateHelper;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.MyNineGridView;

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

public class UserDynamicCommentActivity1 extends BaseActivity {

    private LinearLayout llHeaderLeft, llHeaderRight, llHeaderCenter;
    private ImageView ivActionbarLeft, ivActionbarRight;
    private TextView tvActionbarCenter;
    private AppBarLayout appBarLayout;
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
    private TextView tvCollectionCount;
    private ViewPager vpUserdynamic;
    private TabLayout tabUserdynamic;
    /**
     * 动态、详情
     */
    private LinearLayout llAll, llInfo;
    //底部输入栏
    public LinearLayout message;
    private LinearLayout llDynamiccomment;
    private LinearLayout llComments;
    private EditText etComments1;
    private Button btnComments1;
    private TextView tvLikeCount;
    private  LinearLayout like;
    private  LinearLayout collection;
    private ImageView likeImg;
    private ImageView collectionImg;
    private Button chat;
    private TextView prise;
    private Button addShopcart;
    /**
     * Posts the current post to the cart as one item with a fixed type_id of 2 and quantity 1. The
     * title joins the author's showname and content_split with a dash, e.g. showname "Ann" and
     * content_split "Gold ring" give "Ann-Gold ring". The thumbnail is the first entry of
     * getImgList, so this relies on the post carrying at least one image. The wait dialog opened
     * here is closed in every one of the three callbacks, so each outcome must keep that call.
     */
    private void addToShopcart() {
        if (userDynamicCommentsR == null) {
            return;
        }
        showWaitDialog("正在处理中，请稍等...");
        Map<String, String> map = new HashMap<>();
        map.put("objid", String.valueOf(userDynamicCommentsR.data.userdynamic.id));
        map.put("title", userDynamicCommentsR.data.userdynamic.user.showname+"-"+userDynamicCommentsR.data.userdynamic.content_split);
        map.put("type_id", String.valueOf(2));
        map.put("thumb", userDynamicCommentsR.data.userdynamic.getImgList().get(0));
        map.put("num", String.valueOf(1));
        map.put("note", "");
        callPostApi("add_shopcart", map,
                new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();
                        showLongToast("添加购物车成功！！！");
                        // After a successful add the user is taken straight to the cart screen.
                        startActivity(new Intent(UserDynamicCommentActivity1.this, ShopCartActivity1.class));
                    }
                },
                new FaildResponse() {
                    @Override
                    public void faild(BaseResponse res) {
                        closeWaitDialog();
                        // A server-side failure shows the server's own message rather than a fixed
                        // text.
                        showLongToast(res.msg);
                    }
                },
                new ErrorResponse() {
                    @Override
                    public void error() {
                        closeWaitDialog();
                        showLongToast("网络错误，请检查网络重试");
                    }
                }
                , BaseResponse.class);

    }
    @Override
    public void onBackPressed() {
        // Returns the same three extras as the toolbar back button, so the caller can update the
        // row at position whatever way the user leaves.
        Intent intent = new Intent();
        intent.putExtra("iscollection", iscollection);
        intent.putExtra("isagree", isagree);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Null until loadData delivers a response; the share, cart, like, collect, chat and avatar
     * handlers all check it before reading post data.
     */
    private UserDynamicCommentsR userDynamicCommentsR;
    /**
     * Post id from the "ud_id" extra; used for every request, for both fragments' arguments and
     * for the share link.
     */
    private int ud_id = 0;
    private UserDynamicFragment userDynamicFragment1,userDynamicFragment2;
    /**
     * Passed to the fragments as their "type" argument: 0 for the message list tab, 1 for the
     * product information tab.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_INFORMATION = 1;
    /**
     * Tab titles indexed by tab position, so their order must match the order fragments are added
     * in initViewPager.
     */
    private String[] strings = {"留言", "产品信息"};
    private boolean isagree, iscollection;
    /**
     * Caller's list position from the "position" extra, defaulting to -1, echoed back unchanged in
     * the result.
     */
    private int position;
    /**
     * The "showname" extra, reused as the chat title and the nickname passed to the author page.
     */
    String centerTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic_comment1);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setActivityBar();
        // initView must run before initData, because initData sets icons and listeners on the
        // views it looks up.
        initView();
        initData();
        // Asynchronous: the post fields and userDynamicCommentsR are filled in later on the main
        // thread, not before initViewPager runs.
        loadData();
        // Must follow initData so the fragments receive the real ud_id instead of its default 0.
        initViewPager();
        // The keyboard watcher is attached to the comment container so closing the keyboard can
        // restore the bottom bar.
        setListenerFotEditText(llDynamiccomment);
    }

    void setActivityBar() {
        // The right toolbar icon opens the share sheet.
        setImgRightListener(R.mipmap.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });

        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("iscollection", iscollection);
                intent.putExtra("isagree", isagree);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The toolbar title is fixed here and is not taken from the showname extra.
        setTextCenterTitle("评论", null);
    }

    /**
     * 分享
     */
    private void showShare() {
        if (userDynamicCommentsR == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("示例品牌-珠宝设计");
        // 标题的网络链接
        oks.setTitleUrl("https://www.share.example/app/share/userdynamic/" + ud_id + ".html");
        // 分享文本
        oks.setText(userDynamicCommentsR.data.userdynamic.content);
        // The shared image is the first small image URL, so sharing also expects the post to have
        // at least one image.
        oks.setImageUrl(userDynamicCommentsR.data.userdynamic.getFullSmallImgList().get(0));
        // Both the title link and the content link point to the same per-post page built from
        // ud_id.
        oks.setUrl("https://www.share.example/app/share/userdynamic/" + ud_id + ".html");
        // 启动分享GUI
        oks.show(this);
    }

    private void initViewPager() {
        // Linked before the adapter is set so the tab layout builds its tabs from the adapter's
        // page titles once it is attached.
        tabUserdynamic.setupWithViewPager(vpUserdynamic);

        List<UserDynamicFragment> list = new ArrayList<>();
        userDynamicFragment1 = new UserDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_MESSAGE);
        bundle.putInt("ud_id", ud_id);
        userDynamicFragment1.setArguments(bundle);

        userDynamicFragment2 = new UserDynamicFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", TYPE_INFORMATION);
        bundle1.putInt("ud_id", ud_id);
        userDynamicFragment2.setArguments(bundle1);

        list.add(userDynamicFragment1);
        list.add(userDynamicFragment2);

        // Two pages: index 0 is the message list, index 1 the product information.
        vpUserdynamic.setAdapter(new UserDynamicCommentVPAdapter(getSupportFragmentManager(), list));
        vpUserdynamic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 shows the comment/like/collect bar (llAll) and hides the info bar; any
                // other page swaps them.
                if (i == 0) {
                    llAll.setVisibility(View.VISIBLE);
                    llInfo.setVisibility(View.GONE);

                } else {
                    llInfo.setVisibility(View.VISIBLE);
                    llAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Runs after the adapter is set, so the tab count is the page count of two, matching the
        // two titles in strings.
        for (int i = 0; i < tabUserdynamic.getTabCount(); i++) {
            tabUserdynamic.getTabAt(i).setCustomView(getTabView(strings[i]));
        }
        // The first tab is styled as selected by hand because the selection listener below is
        // added after it is already selected and would not fire for it.
        TextView textView = (TextView) tabUserdynamic.getTabAt(0).getCustomView().findViewById(R.id.tab_item_textview);
        textView.setTextColor(Color.parseColor("#333333"));
        // Sizes are in scaled pixels: 20 for the selected tab, 18 for unselected ones.
        textView.setTextSize(20);

        tabUserdynamic.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(20);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                textView.setTextColor(Color.parseColor("#6c696a"));
                textView.setTextSize(18);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Looks up every view from the layout; all later methods assume these fields are set.
     */
    private void initView() {
        llHeaderLeft = (LinearLayout) findViewById(R.id.ll_header_left);
        ivActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        llHeaderCenter = (LinearLayout) findViewById(R.id.ll_header_center);
        tvActionbarCenter = (TextView) findViewById(R.id.tv_actionbar_center);
        llHeaderRight = (LinearLayout) findViewById(R.id.ll_header_right);
        ivActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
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
        //显示点赞
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        //收藏view
        rlCollection = (RelativeLayout) findViewById(R.id.rl_collection);
        ivCollection = (ImageView) findViewById(R.id.iv_collection);
        //显示收藏数
        tvCollectionCount = (TextView) findViewById(R.id.tv_collection_count);
        vpUserdynamic = (ViewPager) findViewById(R.id.vp_userdynamic);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        message = (LinearLayout) findViewById(R.id.message);
        like = (LinearLayout) findViewById(R.id.like);
        likeImg = (ImageView) findViewById(R.id.like_img);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        collection = (LinearLayout) findViewById(R.id.collection);
        collectionImg = (ImageView) findViewById(R.id.collection_img);
        chat = (Button) findViewById(R.id.chat);
        llComments = (LinearLayout) findViewById(R.id.ll_comments);
        etComments1 = (EditText) findViewById(R.id.et_comments1);
        btnComments1 = (Button) findViewById(R.id.btn_comments1);
        tabUserdynamic = (TabLayout) findViewById(R.id.tab_userdynamic);
        llInfo = (LinearLayout) findViewById(R.id.ll_info);
        llDynamiccomment = (LinearLayout) findViewById(R.id.ll_dynamiccomment);
        prise = (TextView) findViewById(R.id.prise);
        addShopcart = (Button) findViewById(R.id.add_shopcart);
        // The cart button does nothing until the post has loaded, because addToShopcart returns on
        // a null response.
        addShopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToShopcart();
            }
        });
    }

    private void initData() {
        // Reads the launch extras; missing values fall back to null, 0, false, false and -1.
        centerTitle =  getIntent().getStringExtra("showname");
        ud_id = getIntent().getIntExtra("ud_id", 0);
        isagree = getIntent().getBooleanExtra("isagree", false);
        iscollection = getIntent().getBooleanExtra("iscollection", false);
        position = getIntent().getIntExtra("position", -1);
        // When the caller says the post is already liked or collected, the filled icons are shown
        // at once, before the post loads.
        if (isagree)
        {
            isagree = true;
            likeImg.setImageResource(R.mipmap.like);
        }
        if (iscollection)
        {
            iscollection = true;
            collectionImg.setImageResource(R.mipmap.collection);

        }
        // Sends the typed comment for the current post; an empty field only shows a toast and
        // sends nothing.
        btnComments1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etComments1.getText().toString().equals("")) {
                    showLongToast("评论内容不能为空哦!!!");
                } else {
                    showErrorLog(etComments1.getText().toString());
                    Map<String, String> map = new HashMap<>();
                    map.put("userdynamic_id", String.valueOf(ud_id));
                    map.put("content", etComments1.getText().toString());
                    callPostApi("comment", map,
                            new SuccessResponse<BaseResponse>() {
                                @Override
                                public void success(BaseResponse res) {
                                    showLongToast("发送评论成功！！！");
                                    etComments1.setText("");
                                    // Reloads the message tab so the new comment appears; this
                                    // uses the fragment created in initViewPager, which exists by
                                    // the time the user can tap.
                                    userDynamicFragment1.refreshData();
                                    KeyBordUtils.closeKeybord(etComments1, getActivityContext());
                                    // Also updates the user's coins with "2" and records today
                                    // under the "Date"/"Discus" keys through the project
                                    // utilities.
                                    UserUtils.changeCoin(UserDynamicCommentActivity1.this, "2");
                                    DateString.SaveDay(UserDynamicCommentActivity1.this,"Date","Discus");
                                }
                            },
                            null,
                            null, BaseResponse.class);
                }
            }
        });
        // Likes the post using the stored token and the loaded post id.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点赞
                if (userDynamicCommentsR == null) {
                    return;
                }
                RetrofitFactory.getInstence().API().
                        getAgree(DataUtil.getSharedPreferencesString(UserDynamicCommentActivity1.this, "token", "token"), "" + userDynamicCommentsR.data.userdynamic.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<AgreeR>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(AgreeR agreeR) {
                                // A code of -1 means the server refused and its message is shown;
                                // any other code counts as success.
                                if (agreeR.code == -1) {
                                    Toast.makeText(UserDynamicCommentActivity1.this, agreeR.msg, Toast.LENGTH_LONG).show();
                                } else {
                                    isagree = true;
                                    likeImg.setImageResource(R.mipmap.like);
                                    // The shown count is bumped locally by parsing its current
                                    // text, e.g. "12" becomes "13", instead of reloading the post;
                                    // the text comes from agree_count set in loadData.
                                    tvLikeCount.setText("" + (Integer.parseInt(tvLikeCount.getText().toString()) + 1));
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
        // Collects the post with the same pattern as the like button.
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收藏
                if (userDynamicCommentsR == null) {
                    return;
                }
                RetrofitFactory.getInstence().API().
                        getCollection(DataUtil.getSharedPreferencesString(UserDynamicCommentActivity1.this, "token", "token"), "" + userDynamicCommentsR.data.userdynamic.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserDynamicCollectionR>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(UserDynamicCollectionR userDynamicCollectionR) {
                                if (userDynamicCollectionR.code == -1) {
                                    Toast.makeText(UserDynamicCommentActivity1.this, userDynamicCollectionR.msg, Toast.LENGTH_LONG).show();
                                } else {
                                    // On success the flag, icon and displayed count change
                                    // locally, e.g. a shown "4" becomes "5"; the flag is later
                                    // returned to the caller.
                                    iscollection = true;
                                    collectionImg.setImageResource(R.mipmap.collection);
                                    tvCollectionCount.setText("" + (Integer.parseInt(tvCollectionCount.getText().toString()) + 1));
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
            public void onClick(View view) {
                // A missing token reads as "", so a user who is not logged in is sent to login.
                if (DataUtil.getSharedPreferencesString(UserDynamicCommentActivity1.this, "token", "token").isEmpty()) {
                    showLongToast("你还未登录哦！");
                    startActivity(new Intent(UserDynamicCommentActivity1.this, LoginActivity1.class));
                } else
                {
                    // Swaps the bottom bar for the comment input and forces the soft keyboard
                    // open; the keyboard-closed listener in setListenerFotEditText reverses this
                    // swap.
                    llAll.setVisibility(View.GONE);
                    llComments.setVisibility(View.VISIBLE);
                    etComments1.setFocusable(true);
                    etComments1.setFocusableInTouchMode(true);
                    etComments1.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                // Unlike the message button, chat checks login through Contants.isLogined rather
                // than the raw token.
                if (Contants.isLogined(UserDynamicCommentActivity1.this)) {
                    // Opens a private chat with the post's author as the target id and the "showname" extra
                    // as the title.
                    RongIM.getInstance().startPrivateChat(UserDynamicCommentActivity1.this, "" + userDynamicCommentsR.data.userdynamic.user.id, centerTitle);
                } else {
                    UserUtils.startActivityForLogin(UserDynamicCommentActivity1.this, new Intent(UserDynamicCommentActivity1.this, LoginActivity1.class));
                }
            }
        });
        // Tapping the avatar opens the author's profile with the author's id and the showname
        // extra as nickname.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDynamicCommentsR == null) {
                    return;
                }
                Intent intent = new Intent(UserDynamicCommentActivity1.this, UserInfoActivity.class);
                intent.putExtra("uid", userDynamicCommentsR.data.userdynamic.user.id);
                intent.putExtra("nickname", centerTitle);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests page 1 of the post's comment data for ud_id on an IO thread and applies it on the
     * main thread.
     */
    private void loadData() {
        RetrofitFactory.getInstence().API().getUserDynamicComment("" + ud_id, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserDynamicCommentsR>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserDynamicCommentsR userDynamicCommentsR) {
                        // The callback parameter has the same name as the field, so the field is
                        // set through the outer instance explicitly.
                        UserDynamicCommentActivity1.this.userDynamicCommentsR = userDynamicCommentsR;
                        tvLikeCount.setText("" + userDynamicCommentsR.data.userdynamic.agree_count + "");
                        tvCollectionCount.setText("" + userDynamicCommentsR.data.userdynamic.collection_count + "");
                        NetUtils.loadHeaderIconImage(getActivityContext(), userDynamicCommentsR.data.userdynamic.user.getSmallIconUrl(), ivIcon);
                        tvUserDynamicNickname.setText(userDynamicCommentsR.data.userdynamic.user.nickname);
                        tvContent.setText(userDynamicCommentsR.data.userdynamic.content);
                        // The grid shows small image URLs, while a tap opens the viewer with the
                        // full-size list at the tapped index, so both lists are expected to share
                        // the same order.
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
                        // The text under the name shows the author's sign, not a date; an empty
                        // sign hides the view, and the text is set anyway.
                        if (userDynamicCommentsR.data.userdynamic.user. sign.isEmpty()) {
                            tvDatetime.setVisibility(View.GONE);
                        }
                        tvDatetime.setText(userDynamicCommentsR.data.userdynamic.user.sign);
                        // The price is shown as evaluate_money prefixed with the yuan sign.
                        prise.setText("￥"+userDynamicCommentsR.data.userdynamic.evaluate_money);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the full post load reports network errors; the like and collect
                        // requests leave onError empty.
                        showLongToast("网络错误，请检查网络重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Watches keyboard visibility on the given root view; only the closed event is handled.
     */
    private void setListenerFotEditText(final View root) {
        final SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(root);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Restores the bottom bar and hides the comment input when the keyboard closes,
                // undoing the message button's swap.
                llAll.setVisibility(View.VISIBLE);
                llComments.setVisibility(View.GONE);
                etComments1.clearFocus();
            }
        });
    }
    /**
     * Inflates one custom tab label without a parent and sets its title; initViewPager and the tab
     * listener find the same text view id to restyle it.
     */
    private View getTabView(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_text, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tab_item_textview);
        textView.setText(title);
        return view;
    }
}
