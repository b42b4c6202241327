/*
 * Runs the main screen: tab buttons swap fragments in R.id.frame_main, the DIY button opens
 * DIYMainActivity, and the add button opens a dialog of posting actions. Each tab switch hands
 * BaseActivity.showFragment one show callback and several hide callbacks. Show callbacks create
 * and add their fragment on first use and show it afterwards, and hide callbacks skip fragments
 * not yet created, so the fragment fields decide between add and show. onCreate binds views before
 * wiring listeners, starts an update check whose callback may show the social tab again, and
 * connects instant messaging when a token is stored. Two back presses within two seconds end the
 * process.
 */
package com.norbezo.pnc;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.norbezo.pnc.activitys.DIYMainActivity;
import com.norbezo.pnc.activitys.SendDesignActivity;
import com.norbezo.pnc.activitys.SendTwitterActivity;
import com.norbezo.pnc.activitys.ShootingActivity;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.dialogs.ButtomDialogView;
import com.norbezo.pnc.fragment.ChatFragment;
import com.norbezo.pnc.fragment.CustomizationFragment;
import com.norbezo.pnc.fragment.DiyFragment;
import com.norbezo.pnc.fragment.Me1Fragment;
import com.norbezo.pnc.fragment.Socail2Fragment;
import com.norbezo.pnc.fragment.SocailFragment2;
import com.norbezo.pnc.models.UserR;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.NetUtilV2;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.DateString;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.kcode.lib.UpdateWrapper;
import com.kcode.lib.bean.VersionModel;
import com.kcode.lib.net.CheckUpdateTask;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * The annotated view fields are bound by id through ViewUtil.injectActivityIds in onCreate,
     * which runs before initActivity dereferences them.
     */
    @ViewUtil.ViewIdInject(value = R.id.rb_me)
    private RadioButton rb_me = null;
    @ViewUtil.ViewIdInject(value = R.id.rb_social)
    private RadioButton rb_social = null;
    @ViewUtil.ViewIdInject(value = R.id.rb_diy)
    private RadioButton rb_diy = null;
    @ViewUtil.ViewIdInject(value = R.id.rb_custom)
    private RadioButton rb_custom;
    @ViewUtil.ViewIdInject(value = R.id.iv_add)
    private ImageView iv_add;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * is always treated as the first of a pair.
     */
    private long mExitTime;
    private SocailFragment2 socailFragment2 = null;
    /**
     * Tab fragment fields stay null until a show callback creates them or onCreate takes them back
     * from the fragment manager; the callbacks test them for null to choose between add and show.
     */
    private Socail2Fragment socailFragment = null;
    private Me1Fragment meFragment = null;
    private DiyFragment diyFragment = null;
    private ChatFragment chatFragment = null;
    private CustomizationFragment customizationFragment = null;
    /**
     * Installed versionCode, written by the update callback; it stays 0 if the package lookup
     * fails.
     */
    private int localVersion;
    /**
     * Built in a field initializer with this activity; it requests the five permissions needed
     * before ShootingActivity opens.
     */
    final RxPermissions rxPermissions = new RxPermissions(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //设置全透状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The layout must already be set, so the annotated ids can be found in it.
        ViewUtil.injectActivityIds(this);
        //版本更新
        checkUpdate();

        // On a fresh start this call adds the social fragment; the Me and chat fragments do not
        // exist yet, so hiding them does nothing.
        if (savedInstanceState == null) {
            showFragment(showSocialFragment, hideDiyFragment,
                    hideMeFragment, hideChatFragment);
        } else {
            // On re-creation the fragment manager has restored the tab fragments; the fields take
            // them back, so they are shown and hidden again rather than added a second time.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof Socail2Fragment) {
                    socailFragment = (Socail2Fragment) fragment;
                } else if (fragment instanceof Me1Fragment) {
                    meFragment = (Me1Fragment) fragment;
                } else if (fragment instanceof CustomizationFragment) {
                    customizationFragment = (CustomizationFragment) fragment;
                }
            }
        }
        // Runs on both paths: after the fresh-start call it finds the social fragment already
        // created and only shows it; after re-creation it shows the restored social fragment and
        // hides a restored customization fragment.
        showFragment(showSocialFragment, hideDiyFragment,
                hideMeFragment, hideCustomizationFragment);

        // Listeners are wired only after injection above, since they dereference the injected
        // buttons and image.
        initActivity();
        // setChecked does not run the click listener, so this only marks the button; the tab
        // itself is shown by the calls above.
        rb_social.setChecked(true);
        //即时通讯
        connect();
         //设置别名
        JPushInterface.setAlias(this, 0, DataUtil.getSharedPreferencesString(MainActivity.this, "token", "uid"));

        //创建并添加me的fragment
        if (meFragment == null) {
            // Created only when no restored instance was found in the loop above, so re-creation
            // keeps the fragment the manager brought back.
            meFragment = new Me1Fragment();
            // The Me fragment is added hidden in its own transaction, so the social tab stays in
            // view. showMeFragment relies on this field being non-null.
            getSupportFragmentManager().beginTransaction().add(R.id.frame_main, meFragment).hide(meFragment).commit();
        }
    }

    @Override
    public void initActivity() {
        // The social, Me and customization buttons each show their own fragment and hide the other
        // tab fragments; the DIY button shows no fragment and opens DIYMainActivity instead.
        rb_social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(showSocialFragment, hideDiyFragment,
                        hideMeFragment, hideCustomizationFragment);
            }
        });
        rb_diy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivityContext(), DIYMainActivity.class));
            }
        });
        rb_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(showMeFragment, hideDiyFragment,
                        hideSocialFragment, hideCustomizationFragment);
            }
        });
        rb_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(showCustomizationFragment, hideDiyFragment,
                        hideMeFragment, hideSocialFragment);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users get a toast instead of the dialog, so every action in the popup
                // runs with a login in place.
                if (Contants.isLogined(getActivityContext())) {
                    showPopupWindow(iv_add);
                } else {
                    showLongToast("你还未登录哦");
                }
            }
        });
    }

    /**
     * Builds the add dialog from popup_add, fills in the date labels, then wires its four buttons;
     * each action dismisses the dialog only when it is about to start its target activity.
     */
    private void showPopupWindow(View view) {
        View windowView = LayoutInflater.from(getActivityContext()).inflate(R.layout.popup_add, null, false);
        final ImageView iv_add_userdynamic = (ImageView) windowView.findViewById(R.id.iv_add_userdynamic);
        ImageView iv_add_design = (ImageView) windowView.findViewById(R.id.iv_add_design);
        ImageView iv_add_exit = (ImageView) windowView.findViewById(R.id.iv_add_exit);
        ImageView iv_add_shooting = (ImageView) windowView.findViewById(R.id.iv_add_shooting);
        TextView tvWeek, tvDay, tvYear;
        // The list must hold at least four entries: index 3 goes to the week label, index 2 to the
        // day label, and the year label joins index 1 and index 0, so entries [a, b, c, d] give
        // year text "b/a".
        List<String> list = DateString.StringData();
        tvWeek = (TextView) windowView.findViewById(R.id.week);
        tvDay = (TextView) windowView.findViewById(R.id.day);
        tvYear = (TextView) windowView.findViewById(R.id.year);

        tvWeek.setText(list.get(3));
        tvDay.setText(list.get(2));
        tvYear.setText(list.get(1) + "/" + list.get(0));

        final ButtomDialogView dialogView = new ButtomDialogView(this, windowView, true, true);
        dialogView.show();

        iv_add_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogView.dismiss();
            }
        });
        iv_add_design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the current user before deciding; only a success handler is passed, so
                // the dialog stays open with no message from here on any other outcome.
                NetUtilV2.callPostApi(getActivityContext(), "get_me_info", null, UserR.class, false, null, null, null, new SuccessResponse<UserR>() {
                    @Override
                    public void success(UserR res) {
                        // Non-designers keep the dialog open and see a toast instead.
                        if (res.data.is_designer) {
                            //跳转页面
                            dialogView.dismiss();
                            startActivity(new Intent(MainActivity.this, SendDesignActivity.class));
                        } else {
                            showLongToast("你还是不设计师哦，成为设计师才能发送设计稿^_^");
                        }
                    }
                }, null, null);
            }
        });
        iv_add_shooting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RxPermissions emits one Boolean that is true only when every listed permission
                // is granted, so denying any one of the five keeps the dialog open and shows a
                // toast.
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.RECORD_AUDIO",
                        "android.permission.READ_PHONE_STATE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    dialogView.dismiss();
                                    startActivity(new Intent(MainActivity.this, ShootingActivity.class));
                                } else {
                                    showLongToast("请打开权限！");
                                }
                            }
                        });
            }
        });
        iv_add_userdynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting a dynamic needs no check beyond the login test done before the dialog
                // opened.
                dialogView.dismiss();
                startActivity(new Intent(MainActivity.this, SendTwitterActivity.class));
            }
        });
    }

    /**
     * Checks for a new version at startup. The callback shows the social tab only when the
     * installed versionCode is at least the server's minimum supported version, and only while
     * the screen has not stopped since.
     */
    private void checkUpdate() {
        // The check queries the check_update path under Contants.getRootUrl(); the callback reads
        // the installed versionCode each time it runs.
        UpdateWrapper updateWrapper = new UpdateWrapper.Builder(getActivityContext())
                .setTime(1000)
                .setNotificationIcon(R.mipmap.ic_launcher)
                .setUrl(Contants.getRootUrl() + "/mapi/check_update")
                .setIsShowToast(false)
                .setCallback(new CheckUpdateTask.Callback() {
                    @Override
                    public void callBack(VersionModel versionModel) {
                        try {
                            // If the lookup fails the exception is only printed and localVersion
                            // keeps its prior value, 0 on first use, so any positive minimum
                            // support then skips the tab refresh.
                            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                            localVersion = packageInfo.versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        Log.e("==>", "callBack: " + versionModel.getVersionCode() + versionModel.getMinSupport() + localVersion);
                        //本地版本不低于最低支持版本时显示社交页
                        // A screen that has since stopped or been re-created has saved its
                        // fragments and can take no transaction, so it is left as it is.
                        if (versionModel.getMinSupport() <= localVersion && !getSupportFragmentManager().isStateSaved()) {
                            // Example: minimum support 5 with installed 7 shows the social tab
                            // again; minimum 8 with installed 7 leaves the screen unchanged.
                            showFragment(showSocialFragment, hideDiyFragment,
                                    hideMeFragment, hideCustomizationFragment);
                        }
                    }
                })
                .build();
        updateWrapper.start();
    }

    BaseActivity.ShowFragmentCallBack showSocialFragment = new ShowFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            // First use creates and adds the fragment; later calls find the field set and only
            // show it.
            if (socailFragment == null) {
                socailFragment = new Socail2Fragment();
                transaction.add(R.id.frame_main, socailFragment);
            } else {
                transaction.show(socailFragment);
            }
        }
    };

    HideFragmentCallBack hideSocialFragment = new HideFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            // Hide callbacks skip a fragment that has not been created, since there is nothing in
            // the container to hide yet.
            if (socailFragment != null) {
                transaction.hide(socailFragment);
            }
        }
    };

    /**
     * Same lazy add-then-show pattern as the social callback, for the DIY fragment.
     */
    ShowFragmentCallBack showDiyFragment = new ShowFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            if (diyFragment == null) {
                diyFragment = new DiyFragment();
                transaction.add(R.id.frame_main, diyFragment);
            } else {
                transaction.show(diyFragment);
            }
        }
    };

    HideFragmentCallBack hideDiyFragment = new HideFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            if (diyFragment != null) {
                transaction.hide(diyFragment);
            }
        }
    };

    ShowFragmentCallBack showMeFragment = new ShowFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            // Unlike the other show callbacks there is no add branch, so the fragment must already
            // be in the manager when this runs.
            transaction.show(meFragment);
        }
    };

    HideFragmentCallBack hideMeFragment = new HideFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            if (meFragment != null) {
                transaction.hide(meFragment);
            }
        }
    };

    /**
     * Same lazy pattern for the chat fragment; onCreate's fresh-start call only hides it, which
     * does nothing while the field is null.
     */
    ShowFragmentCallBack showChatFragment = new ShowFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            if (chatFragment == null) {
                chatFragment = new ChatFragment();
                transaction.add(R.id.frame_main, chatFragment);
            } else {
                transaction.show(chatFragment);
            }
        }
    };

    HideFragmentCallBack hideChatFragment = new HideFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            if (chatFragment != null) {
                transaction.hide(chatFragment);
            }
        }
    };

    ShowFragmentCallBack showCustomizationFragment = new ShowFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            // The customization fragment is created on the first tap of rb_custom and shown on
            // later taps.
            if (customizationFragment == null) {
                customizationFragment = new CustomizationFragment();
                transaction.add(R.id.frame_main, customizationFragment);
            } else {
                transaction.show(customizationFragment);
            }
        }
    };

    HideFragmentCallBack hideCustomizationFragment = new HideFragmentCallBack() {
        @Override
        public void callback(FragmentTransaction transaction) {
            if (customizationFragment != null) {
                transaction.hide(customizationFragment);
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen does not change the Me fragment's hidden state, so when it is
        // the visible tab its onHiddenChanged(false) is called directly to rerun its handling for
        // becoming visible.
        if (meFragment != null) {
            if (!meFragment.isHidden()) {
                meFragment.onHiddenChanged(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, so any started activity that finishes
        // with LOGIN_FINISH_RESELT triggers a reconnect to instant messaging.
        switch (resultCode) {
            case Values.LOGIN_FINISH_RESELT:
                showErrorLog("正在进行重连接...");
                connect();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first event of a back press is handled here; key repeats from holding back and
        // all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Double-press exit: the first press stores the time, and a second press within 2000 ms ends
     * the app. Example: presses at 10000 and 11500 differ by 1500, so the app exits; a gap of 2500
     * shows the toast again and restarts the window.
     */
    public void exit() {
        //判断2次点击事件时间
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showLongToast("再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit(0) ends this whole process, not only the activity.
            System.exit(0);
        }
    }


    /**
     * Connects RongIM with the stored rcloud token; a null or empty token logs and returns, and
     * nothing connects outside the main process, whose name is the package name.
     */
    public void connect() {
        String rcould_token = UserUtils.getTokenFile(getActivityContext()).rcloud_token;
        if (null == rcould_token || rcould_token.equals("")) {
            showErrorLog("即时通讯未进行连接");
            return;
        }
        // getCurProcessName returns null when no running process matches this pid, and the equals
        // test then fails, so no connection is made.
        if (getApplicationInfo().packageName.equals(PncApplication.getCurProcessName(getApplicationContext()))) {
            // The callbacks only log; a rejected token or error is not retried from here.
            RongIM.connect(rcould_token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    Log.d("LoginActivity", "token错误");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.e("rcloud", "连接成功！！！" + userid);

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginActivity", "error");
                }


            });
        }
    }

}
