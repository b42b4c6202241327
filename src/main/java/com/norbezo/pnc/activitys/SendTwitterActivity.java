/*
 * Collects text and up to nine pictures for a post. Picking goes through a permission request and
 * the Matisse picker. Each batch of picks is compressed with Luban on an io thread, uploaded in
 * one call, and appended to two parallel lists: thumbnails for the grid and relative urls for
 * sending. The layout, the title and send are overridable hooks that onCreate calls, which is how
 * SendDesignActivity reuses the picking and upload with its own form.
 */
package com.norbezo.pnc.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norbezo.pnc.GifSizeFilter;
import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.MyNineGridAdapter;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.FileResponse;
import com.norbezo.pnc.models.FilesR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.ImageUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;
import com.norbezo.pnc.views.MyNineGridView;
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

/**
 * Posts a dynamic: text and up to nine pictures, compressed and uploaded when picked, then sent
 * with send_userdynamic so that the post shows in the feed. SendDesignActivity posts a design the
 * same way with its own layout and send.
 */
public class SendTwitterActivity extends BaseActivity {

    /**
     * Protected so that a subclass's send, such as SendDesignActivity's, can read the text.
     */
    @ViewUtil.ViewIdInject(R.id.et_twitter)
    protected EditText et_twitter;
    @ViewUtil.ViewIdInject(R.id.iv_add_img)
    private ImageView iv_add_img;
    @ViewUtil.ViewIdInject(R.id.ngl_show)
    private MyNineGridView ngl_show;

    RxPermissions rxPermissions = new RxPermissions(this);
    /**
     * The uploaded pictures: thumbnails for the grid, and the relative urls that are sent.
     */
    private List<String> smallImgList = new ArrayList<>();
    /**
     * Runs parallel to smallImgList: entry i of both lists comes from the same upload. Its size is
     * the count checked against the nine-picture limit.
     */
    protected List<String> normalImgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the getLayoutId hook, so a subclass's layout must contain every
        // view this class injects and uses.
        setContentView(getLayoutId());
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        ViewUtil.injectActivityIds(this);
        setImgLeftBack(null);
        setTextCenterTitle(getTitleText(), null);
        // The right title button calls send through dynamic dispatch, so a subclass's override
        // runs instead of the version here.
        setTextRightListener("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        iv_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pictures already uploaded count toward the limit, so with nine uploaded the
                // picker is not opened.
                if (normalImgList.size() >= 9) {
                    showLongToast("最多选择9张图片");
                    return;
                }
                // Storage and camera permissions are requested together. The Boolean is true only
                // if all of them are granted; any refusal shows a toast instead of the picker.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    // Only the remaining room can be picked: with 4 pictures
                                    // uploaded, maxSelectable is 9 - 4 = 5. The GIF filter gets
                                    // 320 x 320 and 5 * 1024 * 1024 = 5,242,880 bytes, and the
                                    // result comes back under SELECT_IMG_CODE.
                                    Matisse.from(SendTwitterActivity.this)
                                            .choose(MimeType.ofImage())
                                            .theme(R.style.Matisse_Dracula)
                                            .countable(false)
                                            .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                            .maxSelectable(9 - normalImgList.size())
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
        });
    }

    protected int getLayoutId() {
        return R.layout.activity_send_twitter;
    }

    protected String getTitleText() {
        return "发布动态";
    }

    protected void send() {
        // Either text or at least one picture is needed. Empty content is still sent when there
        // are pictures, and an empty picture list is sent when there is text.
        String content = et_twitter.getText().toString().trim();
        if (content.isEmpty() && normalImgList.isEmpty()) {
            showLongToast("请输入内容或选择图片");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // Only the relative urls from normalImgList are joined into the request; the thumbnails
        // are for display only.
        map.put("imgs", ImageUtil.getUploadImageUrls(normalImgList));
        callPostApi("send_userdynamic", map, new SuccessResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse res) {
                showLongToast("发布成功");
                finish();
            }
        }, null, null, BaseResponse.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Values.SELECT_IMG_CODE && resultCode == RESULT_OK) {
            // Each returned batch is uploaded right away, and the lists grow only in the upload's
            // success handler.
            uploadImg(Matisse.obtainPathResult(data));
        }
    }

    /**
     * Compresses the picked pictures with Luban off the main thread, uploads them and adds them to
     * the grid after the ones picked before.
     */
    private void uploadImg(List<String> photoList) {
        showWaitDialog("正在上传中，请稍候...");
        // just emits the whole list as a single item. The observeOn before map moves the blocking
        // Luban compression onto an io thread, and the second observeOn brings the files back to
        // the main thread for the upload call and the UI updates.
        Flowable.just(photoList).observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> list) throws Exception {
                        // get() compresses synchronously and returns the compressed files, which
                        // is why this step runs on the io thread.
                        return Luban.with(SendTwitterActivity.this).load(list).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(@NonNull List<File> files) {
                NetUtils.callUploadImages(getActivityContext(), files, new SuccessResponse<FilesR>() {
                    @Override
                    public void success(FilesR res) {
                        closeWaitDialog();
                        // Appending to both lists together keeps their indexes matched. The grid
                        // then gets a new adapter over the full thumbnail list, so earlier batches
                        // stay visible.
                        for (FileResponse file : res.data) {
                            smallImgList.add(file.getFullSmallImgUrl());
                            normalImgList.add(file.url);
                        }
                        ngl_show.setAdapter(new MyNineGridAdapter(getActivityContext(), smallImgList));
                    }
                }, new FaildResponse<FilesR>() {
                    @Override
                    public void faild(FilesR res) {
                        closeWaitDialog();
                        // A rejected upload adds nothing to the lists, so the count toward nine
                        // stays the same.
                        showLongToast(res.msg);
                    }
                }, new ErrorResponse() {
                    @Override
                    public void error() {
                        // On a network error only the dialog is closed: no message is shown and
                        // nothing is added.
                        closeWaitDialog();
                    }
                }, FilesR.class);
            }
        });
    }
}
