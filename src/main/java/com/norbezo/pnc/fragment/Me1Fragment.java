/*
 * Drives the profile ("me") screen. initView binds views and wires click handlers, and most
 * handlers open other screens through UserUtils.startActivityForLogin. loadData fetches the
 * current user both on create and on every resume, then switches between the logged-in and
 * logged-out layouts. Changing the background is a chain of steps. A tap on the background while
 * logged in requests permissions and opens the Matisse picker. onActivityResult then sends the
 * first picked image to UCrop, which writes to a fixed cache file. On the crop result, uploadImage
 * compresses the file, uploads it and posts the returned URL as the new background. An
 * activation-key dialog, built once in initView, sends its input to checkActiveKey.
 */
package com.norbezo.pnc.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.GifSizeFilter;
import com.norbezo.pnc.R;
import com.norbezo.pnc.activity.ConversationActivity;
import com.norbezo.pnc.activitys.BusinessesInActivity;
import com.norbezo.pnc.activitys.GoodsActivity;
import com.norbezo.pnc.activitys.MyCustomizationActivity;
import com.norbezo.pnc.activitys.MyMoneyActivity;
import com.norbezo.pnc.activitys.MySettingActivity;
import com.norbezo.pnc.activitys.MyUserdynamicCollectionActivity1;
import com.norbezo.pnc.activitys.ShopCartActivity1;
import com.norbezo.pnc.activitys.SignActivity;
import com.norbezo.pnc.activitys.UserInfoActivity;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.FileR;
import com.norbezo.pnc.models.User;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.CommonUtils;
import com.norbezo.pnc.utils.UserUtils;
import com.norbezo.pnc.views.ItemView;
import com.kcode.lib.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

public class Me1Fragment extends BaseFragment {


    private ImageView ivBackground;
    private CircleImageView ivHeadericon;
    private TextView meName;
    private ItemView rlMe;
    private ImageView btnSetting;
    private TextView fellowCount;
    private TextView fansCount;
    private TextView meShopCart;
    private TextView meOrder;
    private FrameLayout layout;
    private ItemView meMe;
    private ItemView meCustomization;
    private ItemView meMoney;
    private ItemView meMission;
    private ItemView meAbout;
    private ItemView meContact;
    private LinearLayout meDetail;
    /**
     * Filled by loadData's success callback. Until then a tap on meMe passes 0 and null to
     * UserInfoActivity.
     */
    private int user_id = 0;
    private String nickname = null;
    /**
     * Uris returned by the picker; only element 0 is cropped.
     */
    List<Uri> list;
    /**
     * Paths passed to uploadImage. Each SELECT_IMG_CODE result appends the same cache path and
     * nothing here removes entries, so after two picks the list holds that path twice. uploadImage
     * compresses every entry but uploads only the first result.
     */
    List<String> photolist = new ArrayList<>();
    private ItemView me_collection;
    private ItemView meKey;
    /**
     * Last text read from the activation dialog's EditText.
     */
    private String key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me1, container, false);
        initView(view);
        loadData();
        return view;
    }

    @Override
    public void initView(View cView) {
        ivBackground = (ImageView) cView.findViewById(R.id.iv_background);
        ivHeadericon = (CircleImageView) cView.findViewById(R.id.iv_headericon);
        meName = (TextView) cView.findViewById(R.id.me_name);
        rlMe = (ItemView) cView.findViewById(R.id.rl_me);
        btnSetting = (ImageView) cView.findViewById(R.id.btn_setting);
        fellowCount = (TextView) cView.findViewById(R.id.fellow_count);
        fansCount = (TextView) cView.findViewById(R.id.fans_count);
        meShopCart = (TextView) cView.findViewById(R.id.me_shopcart);
        meOrder = (TextView) cView.findViewById(R.id.me_order);
        layout = (FrameLayout) cView.findViewById(R.id.toolbar);
        meMe = (ItemView) cView.findViewById(R.id.me_me);
        meCustomization = (ItemView) cView.findViewById(R.id.me_customization);
        meMoney = (ItemView) cView.findViewById(R.id.me_money);
        meMission = (ItemView) cView.findViewById(R.id.me_mission);
        meAbout = (ItemView) cView.findViewById(R.id.me_about);
        meContact = (ItemView) cView.findViewById(R.id.me_contact);
        meKey = (ItemView) cView.findViewById(R.id.me_key);
        meDetail = (LinearLayout) cView.findViewById(R.id.me_detail);
        me_collection = (ItemView) cView.findViewById(R.id.me_collection);

        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MySettingActivity.class));
            }
        });

        meShopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getActivity(), ShopCartActivity1.class));
            }
        });

        meOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), GoodsActivity.class));
            }
        });

        // Does nothing when not logged in. RxPermissions.request emits one combined boolean, so
        // the picker opens only when all five permissions are granted.
        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Contants.isLogined(getActivity())) {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Limits the picker to a single image. The result returns
                                        // to this fragment's onActivityResult under
                                        // Values.SELECT_IMG_CODE.
                                        Matisse.from(Me1Fragment.this)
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
            }
        });


        //沉浸
        layout.setPadding(0, CommonUtils.getStatusBar(getActivity()) + 10, 0, 0);
        // loadData's success callback sets this listener again with the same action, so the header
        // opens MySettingActivity whether or not that call has finished.
        ivHeadericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MySettingActivity.class));
            }
        });

        // user_id and nickname are read at click time, so this sends whatever loadData stored most
        // recently.
        meMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("uid", user_id);
                intent.putExtra("nickname", nickname);
                UserUtils.startActivityForLogin(getContext(), intent);
            }
        });


        meCustomization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MyCustomizationActivity.class));
            }
        });

        meMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MyMoneyActivity.class));
            }
        });

        meMission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), SignActivity.class));
            }
        });

        meAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        me_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MyUserdynamicCollectionActivity1.class));
            }
        });

        // Unlike the other items, this opens ConversationActivity directly, without the login
        // gate. The target id and title travel in the query of the data URI.
        meContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_chat = new Intent(getContext(), ConversationActivity.class);
                String str = "rong://com.norbezo.pnc/conversation/private?targetId=1&title=客服";
                Uri uri = Uri.parse(str);
                intent_chat.setData(uri);
                startActivity(intent_chat);
            }
        });

        // The dialog is built once per initView and reused for every tap on meKey. Because its
        // EditText is the same view each time, the last typed text is still there when it reopens.
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.check_active_key_dialog, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(dialog)
                .create();
        Button button = (Button) dialog.findViewById(R.id.message_btn);
        final EditText editText = (EditText) dialog.findViewById(R.id.acitve_key);
        // The dialog closes after every tap. An empty key only shows a toast; a non-empty key goes
        // to checkActiveKey.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                key = editText.getText().toString();
                if (key.isEmpty()) {
                    Toast.makeText(getActivity(),"激活码不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    checkActiveKey(key);
                }
                alertDialog.dismiss();
            }
        });
        meKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.show();
            }
        });
    }

    /**
     * Called from onCreateView and again from onResume, so it runs twice when the screen first
     * appears. On success the user fields are filled; on failure showUnLogin resets the screen to
     * its logged-out state.
     */
    private void loadData() {

        Contants.getUser(getContext(), new Contants.UserSuccess() {
            @Override
            public void success(User user) {
                // showLogin runs first because it writes placeholder text into meName; the next
                // line then overwrites that text with the nickname.
                showLogin();
                meName.setText(user.nickname);
                fellowCount.setText(String.valueOf(user.fellowcount));
                fansCount.setText(String.valueOf(user.fanscount));
                user_id = user.id;
                nickname = user.nickname;
                // A null or empty icon falls back to the logged-in placeholder. A null or empty
                // background is skipped, so ivBackground keeps whatever it showed before.
                if (user.icon == null || user.icon.equals("")) {
                    ivHeadericon.setImageResource(R.mipmap.img_headerimg_logined);
                } else {
                    NetUtils.loadHeaderIconImage(getContext(), user.getSmallIconUrl(), ivHeadericon);
                }

                if (user.background != null && !user.background.equals("")) {
                    NetUtils.loadImage(getContext(), user.getFullBackgoundUrl(), ivBackground);
                }

                ivHeadericon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        UserUtils.startActivityForLogin(getContext(), new Intent(getContext(), MySettingActivity.class));

                    }
                });

            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
                showUnLogin();
            }
        });
    }

    /**
     * Compression runs on an io thread inside map, and the upload callbacks run back on the main
     * thread. An exception thrown while compressing reaches the second Consumer, which also closes
     * the wait dialog, so no path leaves it open.
     */
    private void uploadImage(List<String> photoList) {
        showWaitDialog("正在上传中，请稍候...");
        // Flowable.just emits the whole list as one item, so Luban receives every queued path in a
        // single call.
        Flowable.just(photoList).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(@io.reactivex.annotations.NonNull List<String> list) throws Exception {
                return Luban.with(getActivity()).load(list).get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) {

                // Only the first compressed file is uploaded. The wait dialog is closed once the
                // upload answers or fails.
                callUploadImage(files.get(0), new SuccessResponse<FileR>() {
                    @Override
                    public void success(final FileR res) {
                        // The dialog closes as soon as the file upload succeeds, before the
                        // background change is posted. That second request has no failure or error
                        // handlers, so if it fails the old background simply stays.
                        closeWaitDialog();
                        Map<String, String> map = new HashMap<>();
                        map.put("bg_img", res.data.url);
                        callPostApi("change_user_background", map, new SuccessResponse<BaseResponse>() {
                            @Override
                            public void success(BaseResponse ress) {
                                // The visible background changes only after the server accepts
                                // change_user_background. It uses the full URL of the uploaded
                                // file, not the relative url that was posted.
                                NetUtils.loadImage(getContext(), res.data.getFullUrl(), ivBackground);
                            }
                        }, null, null, BaseResponse.class);
                    }
                }, new FaildResponse<FileR>() {
                    @Override
                    public void faild(FileR res) {
                        // The failure body's msg is shown to the user as a long toast.
                        closeWaitDialog();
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
     * Both steps of the image flow, picking and cropping, come back through here. A non-OK result
     * at either step ends the flow without uploading anything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {

            if (requestCode == Values.SELECT_IMG_CODE) {
                list = Matisse.obtainResult(data);
                // The crop output always goes to this one file in the cache directory, so each
                // crop overwrites the previous one. Its path is queued in photolist before
                // cropping so that uploadImage later reads the cropped result.
                File file = new File(getActivity().getCacheDir(), "SampleCropImage.jpeg");
                String imageIn = file.getAbsolutePath();
                photolist.add(imageIn);
                Log.e("==>", "onActivityResult: " + imageIn);
                Uri destinationUri = Uri.fromFile(file);
                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(Color.parseColor("#263237"));
                options.setStatusBarColor(Color.parseColor("#263237"));
                // Crops the first picked image to a 3:2 frame and caps the output at 300x200
                // pixels. start(getActivity(), this) routes the result back to this fragment under
                // UCrop.REQUEST_CROP.
                UCrop.of(list.get(0), destinationUri)
                        .withOptions(options)
                        .withAspectRatio(3, 2)
                        .withMaxResultSize(300, 200)
                        .start(getActivity(), this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                if (resultCode == getActivity().RESULT_OK) {
                    uploadImage(photolist);
                }
            }
        }
    }
    /**
     * Reloads the user each time the fragment resumes, so login changes made in other screens show
     * up when returning here.
     */
    @Override public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Hides the detail row holding the counts and menu items, and resets the name, header icon and
     * background to bundled placeholders.
     */
    private void showUnLogin() {
        meName.setText("点击头像登录");
        meDetail.setVisibility(View.GONE);
        ivHeadericon.setImageResource(R.mipmap.img_headerimg_unlogin);
        ivBackground.setImageResource(R.mipmap.me_default);
    }

    /**
     * Only reveals meDetail. The text written here is replaced by loadData immediately afterwards.
     */
    private void showLogin() {
        meName.setText("点击头像登录");
        meDetail.setVisibility(View.VISIBLE);
    }


    /**
     * Sends only the key, without the stored token. A response code of -1 shows the server's
     * message as a toast; any other code opens BusinessesInActivity through the login gate.
     * Network errors are ignored, so the user sees nothing in that case.
     */
    void checkActiveKey(String key) {
        RetrofitFactory.getInstence().API()
                .checkActiveKey(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == -1){
                            ToastUtils.show(getActivity(),baseBean.getMsg());
                        }else {
                            UserUtils.startActivityForLogin(getActivity(),new Intent(getActivity(), BusinessesInActivity.class));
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
