/*
 * Builds the contribution form: it shows the current user's id and nickname, loads the list of
 * contribution types and the current activity id, and lets the user attach one image and submit. A
 * tap on the add button asks for runtime permissions and opens the Matisse picker. The picked
 * image comes back through onActivityResult, where it is compressed with Luban off the main
 * thread, uploaded, and previewed. The returned url is kept in img_url and activityId is filled by
 * a background request. The submit button reads both fields as they are at that moment, posts them
 * with the chosen type and the name, and on success shows a dialog that closes the screen.
 */
package com.norbezo.pnc.activitys;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbezo.pnc.GifSizeFilter;
import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.ActivityInfoR;
import com.norbezo.pnc.models.FileR;
import com.norbezo.pnc.models.KeyValuesR;
import com.norbezo.pnc.models.User;
import com.norbezo.pnc.network.Contants;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.KeyValueSelectEditText;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

public class ContributeSecondActivity extends BaseActivity implements View.OnClickListener {


    @ViewUtil.ViewIdInject(R.id.set_type)
    private KeyValueSelectEditText set_type;
    @ViewUtil.ViewIdInject(R.id.et_name)
    private EditText et_name;
    @ViewUtil.ViewIdInject(R.id.iv_img)
    private ImageView iv_img;
    @ViewUtil.ViewIdInject(R.id.tv_add)
    private TextView tv_add;
    @ViewUtil.ViewIdInject(R.id.btn_contribute)
    private Button btn_contribute;
    @ViewUtil.ViewIdInject(R.id.et_id)
    private EditText et_id;
    @ViewUtil.ViewIdInject(R.id.et_nickname)
    private EditText et_nickname;

    /**
     * Paths returned by the Matisse picker; the picker allows one selection, so only the first
     * compressed file is ever uploaded.
     */
    private List<String> photoList;

    /**
     * Starts empty and is replaced by the server url after each successful upload; the contribute
     * request sends whatever value it holds when the button is tapped.
     */
    private String img_url = "";
    /**
     * Filled from the get_activity_info response; a submit before that response arrives sends 0.
     */
    private int activityId = 0;
    /**
     * Built at field initialisation and bound to this activity, so the click handler can call
     * request() directly.
     */
    RxPermissions rxPermissions = new RxPermissions(this);

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_second);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // Must run after setContentView so the annotated fields resolve against the inflated
        // layout, and before initActivity, which registers listeners on tv_add and btn_contribute.
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("投稿", null);
        setImgLeftBack(null);
        setLoadingLayout(new LoadFaildListener() {
            @Override
            public void loadFaild() {
                loadData();
            }
        });
        // The loading overlay is cleared by the user callbacks in loadData: success shows the
        // form, failure the failure layout, whose tap loads again.
        showLoading();
        initActivity();
        loadData();
    }

    @Override
    public void initActivity() {
        super.initActivity();
        ViewUtil.setOnclickListeners(this, tv_add, btn_contribute);
    }

    /**
     * Starts three independent requests. Only the user request drives the loading layout; the type
     * list and activity info requests have empty or null failure handlers, so their failures leave
     * the selector empty or activityId at 0.
     */
    private void loadData() {
        Contants.getUser(getActivityContext(), new Contants.UserSuccess() {
            @Override
            public void success(User user) {
                showLoadSuccess();
                // uid is turned into a String because setText with an int would be read as a
                // string resource id.
                et_id.setText(String.valueOf(user.uid));
                et_nickname.setText(user.nickname);
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
                showLoadFaild();
            }
        }, new ErrorResponse() {
            @Override
            public void error() {
                showLoadFaild();
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(-1));
        callPostApi("get_jewel_class", null, new SuccessResponse<KeyValuesR>() {
            @Override
            public void success(KeyValuesR res) {
                set_type.setTitle("请选择投稿类型");
                // Fills the type selector; the chosen type is later read back from the selector's
                // tag when submitting.
                set_type.setKeyValueList(res.data.items);
            }
        }, new FaildResponse() {
            @Override
            public void faild(BaseResponse res) {
            }
        }, new ErrorResponse() {
            @Override
            public void error() {
            }
        }, KeyValuesR.class);
        callPostApi("get_activity_info", null, new SuccessResponse<ActivityInfoR>() {
            @Override
            public void success(ActivityInfoR res) {
                activityId = res.data.id;
            }
        }, null, null, ActivityInfoR.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // RxPermissions emits a single Boolean that is true only when every listed
                // permission is granted; if any is refused, the picker is not opened and a toast
                // is shown instead.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    // Picker setup: images only, one selectable, and a size filter
                                    // of 320 by 320 and 5 × Filter.K × Filter.K bytes (5 × 1024 ×
                                    // 1024 = 5,242,880). The originals are capped by
                                    // maxOriginalSize(10). The result returns to onActivityResult
                                    // under SELECT_IMG_CODE.
                                    Matisse.from(ContributeSecondActivity.this)
                                            .choose(MimeType.ofImage())
                                            .theme(R.style.Matisse_Dracula)
                                            .countable(false)
                                            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))   //过滤图片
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
                break;
            case R.id.btn_contribute:
                Map<String, String> map = new HashMap<>();
                map.put("activity_id", String.valueOf(activityId));
                // The type id is taken from the selector's tag through toString().
                map.put("contributeclass_id", set_type.getTag().toString());
                map.put("contributename", et_name.getText().toString().trim());
                map.put("img", img_url);
                // Only success is handled here; the failure and error callbacks are passed as
                // null.
                callPostApi("contribute", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        // The activity finishes only when the user taps the dialog button, not
                        // when the response arrives.
                        LayoutUtils.showMessageDialog(
                                getActivityContext(), "投稿成功,感觉你的参与，请等待评审结果"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ContributeSecondActivity.this.finish();
                                    }
                                });
                    }
                }, null, null, BaseResponse.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored, leaving img_url and the preview
        // unchanged.
        if (requestCode == Values.SELECT_IMG_CODE && resultCode == RESULT_OK) {
            photoList = Matisse.obtainPathResult(data);
            showWaitDialog("正在上传中，请稍候...");
            // Flowable.just emits on the subscribing main thread, so the first observeOn moves the
            // Luban compression onto the IO scheduler. The second observeOn brings the upload call
            // and the view updates back to the main thread.
            Flowable.just(photoList).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
                @Override
                public List<File> apply(@NonNull List<String> list) throws Exception {
                    // Luban's get() compresses synchronously and returns one file per input path,
                    // in the same order.
                    return Luban.with(ContributeSecondActivity.this).load(list).get();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
                @Override
                public void accept(List<File> files) {
                    // Index 0 is the single picked image, because maxSelectable is 1.
                    callUploadImage(files.get(0), new SuccessResponse<FileR>() {
                        @Override
                        public void success(FileR res) {
                            closeWaitDialog();
                            // The preview uses the small-image url, while the plain url is what
                            // gets stored for submission.
                            NetUtils.loadImage(getActivityContext(), res.data.getFullSmallImgUrl(), iv_img);
                            img_url = res.data.url;
                        }
                    }, new FaildResponse() {
                        @Override
                        public void faild(BaseResponse res) {
                            closeWaitDialog();
                            showLongToast(res.msg);
                        }
                    }, new ErrorResponse() {
                        @Override
                        public void error() {
                            // On a network error the wait dialog closes with no message, and the
                            // previous img_url stays in place.
                            closeWaitDialog();
                        }
                    }, FileR.class);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Reached when compression throws; no upload is attempted.
                    closeWaitDialog();
                    showLongToast("读取图片失败");
                }
            });
        }
    }
}
