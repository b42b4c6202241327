/*
 * Shows the current user's profile tab and switches it between a logged-in and a logged-out
 * layout, depending on which callback answers a Contants.getUser request. The view fields are
 * filled by annotation injection, and every clickable row reports to the single onClick switch,
 * which mostly opens other screens through UserUtils.startActivityForLogin. Changing the
 * background image runs as a chain across calls: a permission request, the Matisse picker, then
 * onActivityResult starts a UCrop crop into a fixed cache file whose path goes into photolist. The
 * crop result then starts uploadImage, which compresses with Luban, uploads, posts the new URL and
 * shows it. loadData runs again each time the fragment is shown after being hidden, and after
 * logout.
 */
package com.norbezo.pnc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norbezo.pnc.GifSizeFilter;
import com.norbezo.pnc.R;
import com.norbezo.pnc.activity.ConversationActivity;
import com.norbezo.pnc.activitys.AddressActivity;
import com.norbezo.pnc.activitys.BindPhoneActivity;
import com.norbezo.pnc.activitys.ChangePwdActivity;
import com.norbezo.pnc.activitys.FeedbackActivity;
import com.norbezo.pnc.activitys.FellowAndFriendActivity;
import com.norbezo.pnc.activitys.GoodsActivity;
import com.norbezo.pnc.activitys.LoginActivity1;
import com.norbezo.pnc.activitys.MyCommentsActivity;
import com.norbezo.pnc.activitys.MyMoneyActivity;
import com.norbezo.pnc.activitys.MySettingActivity;
import com.norbezo.pnc.activitys.MyUserdynamicCollectionActivity1;
import com.norbezo.pnc.activitys.UserInfoActivity;
import com.norbezo.pnc.activitys.VerifyIdcardActivity;
import com.norbezo.pnc.activitys.WebViewActivity;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.FileR;
import com.norbezo.pnc.models.FileResponse;
import com.norbezo.pnc.models.User;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.ItemView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These annotated fields stay null until ViewUtil.injectFragmentIds runs in onCreateView, and
     * initView and every loadData callback dereference them, so injection has to come before both.
     */
    @ViewUtil.ViewIdInject(R.id.tv_showname)
    private TextView tv_showname = null;
    @ViewUtil.ViewIdInject(R.id.tv_uid)
    private TextView tv_uid = null;
    @ViewUtil.ViewIdInject(R.id.tv_fans_count)
    private TextView tv_fans_count = null;
    @ViewUtil.ViewIdInject(R.id.tv_fellow_count)
    private TextView tv_fellow_count = null;
    @ViewUtil.ViewIdInject(R.id.iv_headerimg)
    private CircleImageView iv_headerimg = null;


    @ViewUtil.ViewIdInject(R.id.ll_header_right)
    private LinearLayout ll_right = null;
    @ViewUtil.ViewIdInject(R.id.ll_unlogin)
    private LinearLayout ll_unlogin = null;
    @ViewUtil.ViewIdInject(R.id.ll_logined)
    private LinearLayout ll_logined = null;
    @ViewUtil.ViewIdInject(R.id.ll_order)
    private LinearLayout ll_order;
    @ViewUtil.ViewIdInject(R.id.ll_collection)
    private LinearLayout ll_collection;
    @ViewUtil.ViewIdInject(R.id.rl_exit_login)
    private ItemView rl_exit_login = null;

    @ViewUtil.ViewIdInject(R.id.rl_address)
    private ItemView rl_address = null;
    @ViewUtil.ViewIdInject(R.id.rl_about)
    private ItemView rl_about = null;
    @ViewUtil.ViewIdInject(R.id.rl_feedback)
    private ItemView rl_feedback = null;
    @ViewUtil.ViewIdInject(R.id.rl_my_fellow)
    private ItemView rl_my_fellow = null;
    @ViewUtil.ViewIdInject(R.id.rl_change_pwd)
    private ItemView rl_change_pwd = null;
    @ViewUtil.ViewIdInject(R.id.rl_contact_custom) //联系客服
    private ItemView rl_contact_custom;
    @ViewUtil.ViewIdInject(R.id.rl_bind_phone)
    private ItemView rl_bind_phone;
    @ViewUtil.ViewIdInject(R.id.rl_idcard_verify)
    private ItemView rl_idcard_verify;
    @ViewUtil.ViewIdInject(R.id.rl_money)
    public ItemView rl_money;
    @ViewUtil.ViewIdInject(R.id.rl_my_comments)
    private ItemView rl_my_comments;
    @ViewUtil.ViewIdInject(R.id.rl_me)
    private ItemView rl_me;
    @ViewUtil.ViewIdInject(R.id.iv_background)
    private ImageView iv_background;
    @ViewUtil.ViewIdInject(R.id.rl_background)
    private RelativeLayout rl_background;

    /**
     * Holds user.id from the last successful load, not the uid shown in tv_uid; stays 0 before any
     * success and is not reset on logout, and the rl_me row sends it as the "uid" extra.
     */
    private int user_id = 0; //用户id
    private String nickname = null;//用户昵称

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        setTextCenterTitle(view, "我的",null);
        setTextLeftListener(view, "设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MySettingActivity.class));
            }
        });
        // The failure view's retry calls loadData directly; the failure view itself came from
        // loadData's error callback.
        setLoadingLayout(view, new BaseActivity.LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData();
            }
        });
        // Must run before initView, which passes the injected fields to
        // ViewUtil.setOnclickListeners.
        ViewUtil.injectFragmentIds(this, view);
        initView(view);
        // The loading view stays up until one of loadData's callbacks calls showMain, or a network
        // error shows the failure view. The retry listener above reruns the same load.
        showLoading();
        loadData();
        // The money row is shown only when the stored is_designer value is exactly "0", and every
        // other value hides it; loadData never touches this row, so the choice made here holds
        // until the view is rebuilt or logout hides it.
        if (DataUtil.getSharedPreferencesString(getActivity(),"token","is_designer").equals("0")){
            rl_money.setVisibility(View.VISIBLE);
        }else {
            rl_money.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Uses the app's external cache directory when external storage is mounted or built in (not
     * removable), and falls back to the internal cache directory otherwise.
     */
    public static String getDiskCachePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    /**
     * Each row has to be listed here to reach onClick; the header buttons are not, since
     * showLogined and showUnlogin register those through the base class header helpers.
     */
    @Override
    public void initView(View view) {
        ViewUtil.setOnclickListeners(this, rl_address, rl_exit_login, rl_about, rl_feedback);
        ViewUtil.setOnclickListeners(this, rl_idcard_verify, rl_my_fellow, rl_change_pwd, rl_background, rl_me, rl_bind_phone);
        ViewUtil.setOnclickListeners(this, ll_order, ll_collection, rl_contact_custom, rl_money, rl_my_comments);
    }


    /**
     * No refresh happens here; fresh data comes from onCreateView on first display and from
     * onHiddenChanged when the fragment is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fires on show and hide, not on first creation, so only a re-show triggers a reload; no
     * loading view is shown here, so new data replaces the old in place, or the failure view
     * appears on a network error.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Each of the three callbacks leads to a different screen state: success fills the logged-in
     * layout, a refusal shows the logged-out layout, and a network error shows the failure view
     * with its retry.
     */
    private void loadData() {
        Contants.getUser(getContext(), new Contants.UserSuccess() {
            @Override
            public void success(User user) {
                // Both callbacks call showMain first, so the loading view clears whether the user
                // fetch succeeds or is refused.
                showMain();
                showLogined();
                tv_showname.setText(user.nickname);
                tv_uid.setText(String.valueOf(user.uid));
                tv_fellow_count.setText("关注数:" + String.valueOf(user.fellowcount));
                tv_fans_count.setText("粉丝数:" + String.valueOf(user.fanscount));
                user_id = user.id;
                nickname = user.nickname;
                // A null or empty icon falls back to the bundled logged-in placeholder, so a
                // previous user's picture does not stay on screen.
                if (user.icon != null && !user.icon.equals("")) {
                    NetUtils.loadHeaderIconImage(getContext(), user.getSmallIconUrl(), iv_headerimg);
                } else {
                    iv_headerimg.setImageResource(R.mipmap.img_headerimg_logined);
                }
                // With no background set, the image view keeps whatever it already shows, such as
                // the image that logout puts back.
                if (user.background != null && !user.background.equals("")) {
                    NetUtils.loadImage(getContext(), user.getFullBackgoundUrl(), iv_background);
                }
                // Replaces the login listener that showUnlogin put on the head image, so a
                // logged-in tap opens settings instead.
                iv_headerimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MySettingActivity.class));
                    }
                });
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
                showMain();
                showUnlogin();
            }
        }, new ErrorResponse() {
            @Override
            public void error() {
                // No showMain here, so the failure view stays up until its retry succeeds.
                showLoadFaild();
            }
        });
    }

    private void showLogined() {
        // Makes this fragment the header left listener so those taps reach the ll_header_left
        // case; the right login button is made INVISIBLE, which keeps its space in the layout.
        setTextLeftListener(getView(), "设置", this);
        ll_right.setVisibility(View.INVISIBLE);
        LayoutUtils.setViewMode(View.GONE, ll_unlogin);
        LayoutUtils.setViewMode(View.VISIBLE, ll_logined, rl_exit_login);
    }

    private void showUnlogin() {
        // The right header button now routes to onClick's ll_header_right case, which starts the
        // login screen for a result.
        setTextRightListener(getView(), "登录", this);
        iv_headerimg.setImageResource(R.mipmap.img_headerimg_unlogin);
        iv_headerimg.setOnClickListener(null);
        LayoutUtils.setViewMode(View.VISIBLE, ll_unlogin, ll_right);
        LayoutUtils.setViewMode(View.GONE, ll_logined, rl_exit_login);
        // The head image opens the login screen with a plain startActivity, unlike the header
        // button, so no request code comes back from this path.
        iv_headerimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LoginActivity1.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rows listed in initView and the header buttons all arrive here, told apart only by view
        // id.
        switch (v.getId()) {
            case R.id.ll_order:
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), GoodsActivity.class));
                break;
            case R.id.ll_header_left: //登录过的左边
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MySettingActivity.class));
                break;
            case R.id.ll_header_right:
                // The result comes back to onActivityResult, which acts only on the picker and
                // crop request codes.
                startActivityForResult(new Intent(getContext(), LoginActivity1.class), Values.LOGIN_START_CODE);
                break;
            case R.id.ll_collection: //Userdynamic_collection
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MyUserdynamicCollectionActivity1.class));
                break;
            case R.id.rl_exit_login:
                // Logout happens only when the dialog's positive button is pressed; a null
                // negative handler just closes the dialog.
                LayoutUtils.showNormalDialog(getContext(),
                        null,
                        "确定要退出登录吗?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Contants.exitLogin(getContext());
                                JPushInterface.setAlias(getActivity(),0,"");
                                // showUnlogin runs right after, so the layout changes at once
                                // instead of waiting for loadData's reply; the background is reset
                                // by hand because loadData never clears it.
                                loadData();
                                showUnlogin();
                                rl_money.setVisibility(View.GONE);
                                iv_background.setImageResource(R.mipmap.pic_test);
                            }
                        },
                        null);
                break;
            case R.id.rl_address:
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), AddressActivity.class));
                break;
            case R.id.rl_about:
                // About, feedback and contact support open directly, without going through
                // startActivityForLogin.
                Intent aboutIntent = new Intent(getContext(), WebViewActivity.class);
                aboutIntent.putExtra("title", "关于我们");
                aboutIntent.putExtra("url", "https://www.sample-company.example/app/about_us.html");
                startActivity(aboutIntent);
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.rl_change_pwd:
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), ChangePwdActivity.class));
                break;
            case R.id.rl_bind_phone:
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), BindPhoneActivity.class));
                break;
            case R.id.rl_contact_custom:
                Intent intent_chat = new Intent(getContext(), ConversationActivity.class);
                // The chat target and title travel in the data URI, built from the package name,
                // so the support conversation is set entirely by this string.
                String uriString = "rong://" + "com.norbezo.pnc" + "/conversation/private?targetId=1&title=客服";
                intent_chat.setData(Uri.parse(uriString));
                startActivity(intent_chat);
                break;
            case R.id.rl_idcard_verify:
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), VerifyIdcardActivity.class));
                break;
            case R.id.rl_money:
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MyMoneyActivity.class));
                break;
            case R.id.rl_me:
                // Uses the id and nickname cached by the last successful loadData, which are 0 and
                // null if none has succeeded yet.
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("uid", user_id);
                intent.putExtra("nickname", nickname);
                UserUtils.startActivityForLogin(getContext(), intent);
                break;
            case R.id.rl_background:
                // The background can be changed only while logged in; otherwise a toast is shown
                // and no permission is requested.
                if (!Contants.isLogined(getActivity())) {
                    Toast.makeText(getActivity(), "您还未登录哦！", Toast.LENGTH_SHORT).show();
                } else {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    // RxPermissions request emits a single Boolean that is true only when every
                    // listed permission is granted, so denying any one of the five, even audio or
                    // phone state, blocks the picker.
                    rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                            "android.permission.READ_PHONE_STATE")
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Single-image picker with results returned to this
                                        // fragment under SELECT_IMG_CODE; with Filter.K at 1024,
                                        // the GIF limit is 5 × 1024 × 1024 = 5,242,880 bytes, and
                                        // original mode is capped at 10.
                                        Matisse.from(MeFragment.this)
                                                .choose(MimeType.ofImage())
                                                .theme(R.style.Matisse_Dracula)
                                                .countable(false)
                                                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                                                .maxSelectable(1)
                                                .originalEnable(true)
                                                .maxOriginalSize(10)
                                                .imageEngine(new GlideEngine())
                                                .forResult(Values.SELECT_IMG_CODE);
                                    } else {
                                        showLongToast("请打开权限！");
                                    }
                                }
                            });
                }
                break;
            case R.id.rl_my_fellow:
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), FellowAndFriendActivity.class));
                break;
            case R.id.rl_my_comments:
                UserUtils.startActivityForLogin(getContext(),new Intent(getContext(),MyCommentsActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * Both branches sit inside the RESULT_OK check, so a cancelled picker or crop does nothing;
     * the picker result starts the crop, and the crop result starts the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Values.SELECT_IMG_CODE) { // 相册
                // Only the first URI is used, which matches the picker's limit of one selection.
                list = Matisse.obtainResult(data);
                // The crop always writes to the same cache file name, so each crop overwrites the
                // previous output.
                File SampleCropImage = new File(getActivity().getCacheDir(), "SampleCropImage.jpeg");
                String PATH = SampleCropImage.getAbsolutePath();
                // One path is appended per pick and the list is never cleared, so entries pile up
                // (all the same path) over the fragment's lifetime; uploadImage compresses the
                // whole list but uploads only the first file.
                photolist.add(PATH);
                Log.e("==>", "onActivityResult: " + PATH);
                Uri imageUri = Uri.fromFile(SampleCropImage);
                UCrop.Options options = new UCrop.Options();
                //修改标题栏颜色
                options.setToolbarColor(Color.parseColor("#263237"));
                //修改状态栏颜色
                options.setStatusBarColor(Color.parseColor("#263237"));
                // Crops to a 3:2 ratio with output capped at 300 × 200, and start(activity,
                // fragment) delivers the result to this fragment as UCrop.REQUEST_CROP.
                UCrop.of(list.get(0), imageUri)
                        .withOptions(options)
                        .withAspectRatio(3, 2)
                        .withMaxResultSize(300, 200)
                        .start(getActivity(), this);
            } else if (requestCode == UCrop.REQUEST_CROP) { // 裁剪
                if (resultCode == Activity.RESULT_OK) {
                    uploadImage(photolist);
                }
            }
        }
    }

    /**
     * The wait dialog is shown first and closed on every exit path except a successful background
     * post. observeOn(io) moves the Luban compression off the main thread, and the second
     * observeOn brings the network call and view updates back to the main thread.
     */
    private void uploadImage(final List<String> photoList) {
        showWaitDialog("正在上传中，请稍候...");
        Flowable.just(photoList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@io.reactivex.annotations.NonNull List<String> list) throws Exception {
                        // Luban's get() compresses synchronously and can throw; a throw reaches
                        // the Throwable consumer, which only closes the dialog.
                        return Luban.with(MeFragment.this.getActivity()).load(list).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) {
                        // Uploads only the first compressed file. On success the dialog closes
                        // before the background change is posted, and that post passes null for
                        // its failure and error handlers, so the new image appears only when the
                        // post succeeds.
                        callUploadImage(files.get(0), new SuccessResponse<FileR>() {
                            @Override
                            public void success(final FileR res) {
                                closeWaitDialog();
                                Map<String, String> map = new HashMap<>();
                                // The post stores data.url, while the image view loads
                                // data.getFullUrl() from the same upload response.
                                map.put("bg_img", res.data.url);
                                callPostApi("change_user_background", map, new SuccessResponse<BaseResponse>() {
                                    @Override
                                    public void success(BaseResponse response) {
                                        NetUtils.loadImage(getContext(), res.data.getFullUrl(), iv_background);
                                    }
                                }, null, null, BaseResponse.class);
                            }
                        }, new FaildResponse<FileR>() {
                            @Override
                            public void faild(FileR res) {
                                closeWaitDialog();
                                // A refused upload shows the server's msg; a network error below
                                // just closes the dialog without a message.
                                showLongToast(res.msg);
                            }
                        }, new ErrorResponse() {
                            @Override
                            public void error() {
                                closeWaitDialog();
                            }
                        }, FileR.class);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        closeWaitDialog();
                    }
                });
    }

    /**
     * Picker result from the latest SELECT_IMG_CODE return; only element 0 is read.
     */
    List<Uri> list;
    List<String> photolist = new ArrayList<>();
}
