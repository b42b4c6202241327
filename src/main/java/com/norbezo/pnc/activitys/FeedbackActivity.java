/*
 * Collects a feedback form and posts it to "submit_feedback": the checked categories, free text,
 * contact and one optional image. Checkbox changes keep questionList in step with the category
 * codes "1" to "3". A picked image goes through Luban compression on an io thread and then to an
 * upload, and the returned URL lands in img_url. img_url is state shared by the upload, the
 * SelectImgView add and delete callbacks, and the submit handler, which reads it. A success dialog
 * finishes the activity once its button is pressed.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.norbezo.pnc.GifSizeFilter;
import com.norbezo.pnc.R;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.FileR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.LayoutUtils;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.SelectImgView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  {

    @ViewUtil.ViewIdInject(R.id.cb_function)
    private CheckBox cb_function = null;

    @ViewUtil.ViewIdInject(R.id.cb_performance)
    private CheckBox cb_performance = null;

    @ViewUtil.ViewIdInject(R.id.cb_experience)
    private CheckBox cb_experience = null;

    @ViewUtil.ViewIdInject(R.id.et_content)
    private EditText et_content = null;

    @ViewUtil.ViewIdInject(R.id.iv_img)
    private ImageView iv_img = null;

    @ViewUtil.ViewIdInject(R.id.et_contact)
    private EditText et_contact = null;

    @ViewUtil.ViewIdInject(R.id.btn_submit)
    private Button btn_submit = null;
    @ViewUtil.ViewIdInject(R.id.siv_img)
    private SelectImgView siv_img;
    /**
     * Sent as "img". It stays "" when no image is attached or after the image is deleted, so
     * submit then sends an empty value.
     */
    private String img_url="";
    /**
     * Category codes of the checked boxes, in the order they were checked; checking performance
     * and then function gives [2, 1].
     */
    private List<String> questionList = new ArrayList<>();
    /**
     * Paths returned by the picker; it holds at most one entry because of maxSelectable(1).
     */
    private List<String> photoList;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        // The annotated view fields start null and are used from initActivity onward, so injection
        // must come before it and before the siv_img calls.
        ViewUtil.injectActivityIds(this);
        setTextCenterTitle("用户反馈", null);
        setImgLeftBack(null);
        initActivity();
        // Keeps the keyboard hidden when the screen opens, even though the layout has text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        siv_img.setCallback(new SelectImgView.Callback() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(FeedbackActivity.this);
                // RxPermissions emits true only when every listed permission is granted; any
                // denial shows the toast instead of opening the picker.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE
                ).subscribe(new Consumer<Boolean> (){
                    @Override
                    public void accept(Boolean aBoolean) {
                        if(aBoolean){
                            // Opens the picker for a single image; the chosen path comes back in
                            // onActivityResult under Values.SELECT_IMG_CODE.
                            Matisse.from(FeedbackActivity.this).
                                    choose(MimeType.ofImage()).
                                    theme(R.style.Matisse_Dracula).countable(false).
                                    addFilter(new GifSizeFilter(320,320, 5*1024*1024)).
                                    maxSelectable(1).originalEnable(true).
                                    maxOriginalSize(10).
                                    imageEngine(new GlideEngine()).
                                    forResult(Values.SELECT_IMG_CODE);
                        }else{
                            showLongToast("请打开权限！");

                        }
                    }
                });
            }
        });
        siv_img.setActivity(this);
        siv_img.setDelect(new SelectImgView.Delect() {
            @Override
            public void onClick(View v) {
                // Clearing the URL makes the next submit send no image.
                img_url = "";
            }
        });
        siv_img.setAddInterface(new SelectImgView.AddInterface() {
            @Override
            public void success(FileR res) {
                // A second way img_url gets set: this one stores res.data.url, while the upload in
                // onActivityResult stores the small-image URL.
                img_url = res.data.url;
            }
        });
    }

    @Override
    public void initActivity() {
        super.initActivity();
        // The checkboxes also get this click listener, but onClick handles only btn_submit; their
        // state changes arrive through onCheckedChanged.
        ViewUtil.setOnclickListeners(this, cb_experience, cb_function, cb_performance, btn_submit);
        cb_function.setOnCheckedChangeListener(this);
        cb_performance.setOnCheckedChangeListener(this);
        cb_experience.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.btn_submit):
                Map<String, String> map = new HashMap<>();
                // ArrayList.toString renders the codes as text such as "[1, 3]", or "[]" when
                // nothing is checked, and that text is sent as is.
                map.put("question", questionList.toString());
                map.put("content", et_content.getText().toString().trim());
                map.put("contact", et_contact.getText().toString().trim());
                map.put("img",img_url);
                LayoutUtils.showErrorLog(questionList.toString());
                // Each of the three callbacks below closes this dialog, so it comes down after a
                // success, a failure or an error.
                showWaitDialog("正在提交中，请稍等...");
                callPostApi("submit_feedback", map, new SuccessResponse<BaseResponse>() {
                    @Override
                    public void success(BaseResponse res) {
                        closeWaitDialog();
                        LayoutUtils.showMessageDialog(getActivityContext(), "提交成功，谢谢你的宝贵意见", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The screen closes only after the user acknowledges the success
                                // dialog.
                                finish();
                            }
                        });
                    }
                }, new FaildResponse<BaseResponse>() {
                    @Override
                    public void faild(BaseResponse res) {
                        closeWaitDialog();
                        // A failure keeps the form and its contents open, so the user can read the
                        // server message and submit again.
                        showLongToast(res.msg);
                    }
                }, new ErrorResponse() {
                    @Override
                    public void error() {
                        closeWaitDialog();
                    }
                }, BaseResponse.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_function:
                // Each box maps to a fixed code: function to 1, performance to 2, experience to 3.
                genChecked(isChecked, String.valueOf(1));
                break;
            case R.id.cb_performance:
                genChecked(isChecked, String.valueOf(2));
                break;
            case R.id.cb_experience:
                genChecked(isChecked, String.valueOf(3));
                break;
        }
    }

    private void genChecked(boolean isChecked, String value) {

        // A checked-state change only fires when the state flips, so the adds and removes
        // alternate. remove(Object) drops one equal entry and does nothing if the code is absent.
        if (isChecked) {
            questionList.add(value);
        } else {
            questionList.remove(value);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if(requestCode == Values.SELECT_IMG_CODE && resultCode == RESULT_OK){
            photoList = Matisse.obtainPathResult(data);
            showWaitDialog();
            // Luban compression runs on an io thread. observeOn(mainThread) then brings the file
            // list back, so the upload call and the view updates run on the UI thread.
            Flowable.just(photoList).observeOn(Schedulers.io())
                    .map(new Function<List<String>,List<File>>() {
                         @Override
                         public List<File> apply(@NonNull List<String> list) throws Exception {
                             return Luban.with(FeedbackActivity.this).
                                     load(list).get();
                         }
                     })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<File>>() {
                @Override
                public void accept(List<File> files) {
                    // Only the first compressed file is uploaded, which matches the picker's
                    // one-image limit.
                    NetUtils.callUploadImage(FeedbackActivity.this, files.get(0), new SuccessResponse<FileR>() {
                        @Override
                        public void success(FileR res) {
                            siv_img.setImage(res.data.getFullSmallImgUrl());
                            // The same small-image URL is shown in the view and kept for submit.
                            img_url = res.data.getFullSmallImgUrl();
                            closeWaitDialog();
                        }
                    }, null, null, FileR.class);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // A picture that cannot be compressed is not added.
                    closeWaitDialog();
                }
            });
        }

    }
}
