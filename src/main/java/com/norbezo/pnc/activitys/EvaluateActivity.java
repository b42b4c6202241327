/*
 * Collects a review for one order: a star rating, free text and up to nine picked images. Picking
 * images first asks for permissions through RxPermissions, then opens Matisse, whose result comes
 * back in onActivityResult. There uploadImg compresses the files with Luban on an IO thread,
 * uploads them through NetUtils and fills two parallel URL lists. The thumbnail list feeds the
 * nine-grid view, while the full URLs are what the right-hand title button passes to submit with
 * order_id, the text and the star count. submit posts through the Retrofit API and closes the
 * screen only on code 0.
 */
package com.norbezo.pnc.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbezo.pnc.GifSizeFilter;
import com.norbezo.pnc.R;
import com.norbezo.pnc.adapters.MyNineGridAdapter;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseBean;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.FileResponse;
import com.norbezo.pnc.models.FilesR;
import com.norbezo.pnc.network.ErrorResponse;
import com.norbezo.pnc.network.FaildResponse;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.ImageUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.views.MyNineGridView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class EvaluateActivity extends BaseActivity {

    private LinearLayout llDynamiccomment;
    private LinearLayout llHeaderLeft;
    private ImageView ivActionbarLeft;
    private LinearLayout llHeaderCenter;
    private TextView tvActionbarCenter;
    private LinearLayout llHeaderRight;
    private ImageView ivActionbarRight;
    private EditText etTwitter;
    private ImageView ivAddImg;
    private RelativeLayout rlMain;
    private MyNineGridView nglShow;
    private RatingBar rating;
    private TextView tvActionbarRight;
    /**
     * Created once per activity and reused by every tap on the add-image button.
     */
    RxPermissions rxPermissions = new RxPermissions(this);
    private List<String>photoList;
    /**
     * Thumbnail URLs for the grid and the uploaded url values for submit, filled at matching
     * indexes; both are null until the first pick reaches uploadImg.
     */
    private List<String> smallImgList = null;
    private List<String> normalImgList = null;
    private String order_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        initView();
        // Must run after initView, because it attaches a listener to rating, which initView looks
        // up.
        setActivityBar();
        // Read after the title bar is wired, which works because the submit handler reads order_id
        // only when tapped.
        order_id=getIntent().getStringExtra("order_id");
    }
    void setActivityBar() {
        setImgLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTextCenterTitle("商品评价", null);
        setTextRightListener("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content=etTwitter.getText().toString();
                // The rating is already whole after the change listener, so the int cast loses
                // nothing; a touch at 3.5 stars is rounded to 4 and sent as 4.
                int star=(int)rating.getRating();
                // Before any upload normalImgList is still null, and that null is what reaches
                // ImageUtil.getUploadImageUrls.
                submit(order_id,content, ImageUtil.getUploadImageUrls(normalImgList),star);
            }
        });
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                // Rounds every change to a whole star; Math.round(2.5f) gives 3, so half values
                // round up.
                ratingBar.setRating(Math.round(v));
            }
        });
    }
    private void initView() {

        llDynamiccomment = (LinearLayout)findViewById( R.id.ll_dynamiccomment );
        llHeaderLeft = (LinearLayout)findViewById( R.id.ll_header_left );
        ivActionbarLeft = (ImageView)findViewById( R.id.iv_actionbar_left );
        llHeaderCenter = (LinearLayout)findViewById( R.id.ll_header_center );
        tvActionbarCenter = (TextView)findViewById( R.id.tv_actionbar_center );
        llHeaderRight = (LinearLayout)findViewById( R.id.ll_header_right );
        ivActionbarRight = (ImageView)findViewById( R.id.iv_actionbar_right );
        rlMain = (RelativeLayout)findViewById( R.id.rl_main );
        etTwitter = (EditText)findViewById( R.id.et_twitter );
        ivAddImg = (ImageView)findViewById( R.id.iv_add_img );
        nglShow = (MyNineGridView)findViewById( R.id.ngl_show );
        rating = (RatingBar)findViewById( R.id.rating );
        ivAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // RxPermissions emits a single true only when all five permissions are granted;
                // any denial shows the toast instead of opening the picker.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if(aBoolean) {
                                    // The picker shows images only and allows nine at a time; the
                                    // filter receives 320, 320 and 5 * 1024 * 1024 = 5,242,880
                                    // bytes. Its result is delivered to onActivityResult under
                                    // Values.SELECT_IMG_CODE.
                                    Matisse.from(EvaluateActivity.this)
                                            .choose(MimeType.ofImage())
                                            .theme(R.style.Matisse_Dracula)
                                            .countable(false)
                                            .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                            .maxSelectable(9)
                                            .originalEnable(true)
                                            .maxOriginalSize(10)
                                            .imageEngine(new GlideEngine())
                                            .forResult(Values.SELECT_IMG_CODE);
                                }
                                else
                                    showLongToast("请打开权限！");
                            }
                        });
            }
        });
        tvActionbarRight = (TextView)findViewById( R.id.tv_actionbar_right );
    }
    private void submit(String shoporder_id,String commentcontent,String imgs,int commentlevel){
        // The call runs on an IO thread and its result is observed on the main thread, so onNext
        // can show toasts and finish the activity.
        RetrofitFactory.getInstence().API()
        .addOrderComment(DataUtil.getSharedPreferencesString(this,"token","token"),shoporder_id,commentcontent,imgs,commentlevel)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only code 0 finishes the screen. A refusal shows its message and keeps the
                // review open, as an error does.
                if (baseBean.getCode() == 0) {
                    Toast.makeText(EvaluateActivity.this,"感谢您的评价",Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showLongToast(baseBean.getMsg());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the current images and lists
        // untouched.
        if (requestCode == Values.SELECT_IMG_CODE && resultCode==RESULT_OK) {
            photoList= Matisse.obtainPathResult(data);
            uploadImg(photoList);
        }
    }

    // Compresses the picked images with Luban, then uploads them and shows the thumbnails
    private void uploadImg(List<String>photoList){
        // Fresh lists on each pick, so earlier uploads are dropped from both the grid data and the
        // submitted URLs.
        smallImgList = new ArrayList<>();
        normalImgList=new ArrayList<>();
        // The dialog opened here is closed on every path: upload success, refusal, network error,
        // or a compression failure.
        showWaitDialog();
        // Flowable.just emits the whole path list as one item; observeOn(io) moves the blocking
        // Luban get() off the main thread, and the second observeOn brings the compressed files
        // back for the upload call and view updates.
        Flowable.just(photoList).observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> list) throws Exception {
                        return Luban.with(EvaluateActivity.this).load(list).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(@NonNull List<File> files) {
                NetUtils.callUploadImages(EvaluateActivity.this, files, new SuccessResponse<FilesR>() {
                    @Override
                    public void success(FilesR res) {
                        closeWaitDialog();
                        // Each returned file adds to both lists at the same index, its full
                        // small-image URL for display and its url for submit.
                        for (FileResponse fileResponse : res.data) {
                            showErrorLog(fileResponse.filename);
                            smallImgList.add(fileResponse.getFullSmallImgUrl());
                            normalImgList.add(fileResponse.url);
                        }
                        // A new adapter is built per upload, so the grid shows exactly the images
                        // of the latest pick.
                        MyNineGridAdapter myNineGridAdapter = new MyNineGridAdapter(getActivityContext(), smallImgList);
                        nglShow.setAdapter(myNineGridAdapter);
                    }
                }, new FaildResponse<FilesR>() {
                    @Override
                    public void faild(FilesR res) {
                        closeWaitDialog();
                        showLongToast(res.msg);
                    }
                }, new ErrorResponse() {
                    // A network error only closes the dialog, with no toast; the freshly emptied
                    // lists stay empty.
                    @Override
                    public void error() {
                        closeWaitDialog();
                    }
                }, FilesR.class);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                closeWaitDialog();
                showLongToast("读取图片失败");
            }
        });

    }
}
