/*
 * Lets the user pick one picture, uploads it at once and keeps the returned url. That url is then
 * sent with the request id, a description and a saved token through submitSelfCustom. The send
 * button checks that an upload has finished before calling the overridable send.
 * SendEndCustomDesignsActivity replaces send but keeps this picking and upload.
 */
package com.norbezo.pnc.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.config.Values;
import com.norbezo.pnc.models.FileR;
import com.norbezo.pnc.models.SendDesigns;
import com.norbezo.pnc.network.NetUtils;
import com.norbezo.pnc.network.SuccessResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 上传初稿: a designer's first design for the custom request in the int extra "id".
 */
public class SendFirstCustomDesignsActivity extends BaseActivity {

    private ImageView ivDesign;
    private EditText etDesignText;
    private Button btnSendDesign;
    /**
     * Empty until an upload succeeds.
     */
    protected String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_custom_designs);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        setImgLeftBack(null);
        setTextCenterTitle("上传初稿", null);

        ivDesign = (ImageView) findViewById(R.id.iv_design);
        etDesignText = (EditText) findViewById(R.id.et_design_text);
        btnSendDesign = (Button) findViewById(R.id.btn_send_design);
        ivDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one picture can be picked, and its result comes back to onActivityResult
                // under SELECT_IMG_CODE.
                Matisse.from(SendFirstCustomDesignsActivity.this)
                        .choose(MimeType.ofImage())
                        .maxSelectable(1)
                        .forResult(Values.SELECT_IMG_CODE);
            }
        });
        btnSendDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imgUrl stays empty until an upload succeeds, so this check stops a send without
                // a picture. It runs before send on both this screen and the final-design screen.
                if (TextUtils.isEmpty(imgUrl)) {
                    showLongToast("请先上传设计图");
                    return;
                }
                send();
            }
        });
    }

    /** Sends the uploaded picture; SendEndCustomDesignsActivity sends a final design instead. */
    protected void send() {
        // The id extra defaults to 0 and is sent as text. The third argument is always empty here,
        // and the fourth is read from shared preferences through DataUtil.
        RetrofitFactory.getInstence().API()
                .submitSelfCustom(imgUrl, getIntent().getIntExtra("id", 0) + "", "",
                        DataUtil.getSharedPreferencesString(this, "token", "token"), etDesignText.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendDesigns>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SendDesigns sendDesigns) {
                        // Code 0 closes the screen. Other codes keep it open so the user can
                        // retry.
                        if (sendDesigns.getCode() == 0) {
                            Toast.makeText(SendFirstCustomDesignsActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(SendFirstCustomDesignsActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure also keeps the screen open with imgUrl still set, so a
                        // retry needs no new upload.
                        Toast.makeText(SendFirstCustomDesignsActivity.this, "网络错误，请检查网络重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Values.SELECT_IMG_CODE && resultCode == RESULT_OK) {
            // Because maxSelectable was 1, only the first path matters.
            List<String> photoList = Matisse.obtainPathResult(data);
            showWaitDialog("正在上传中，请稍候...");
            // The picked file is uploaded as it is. The success handler closes the wait dialog,
            // shows the thumbnail and stores the url that send needs. A later pick replaces the
            // earlier url.
            callUploadImage(new File(photoList.get(0)), new SuccessResponse<FileR>() {
                @Override
                public void success(FileR res) {
                    closeWaitDialog();
                    NetUtils.loadImage(getActivityContext(), res.data.getFullSmallImgUrl(), ivDesign);
                    imgUrl = res.data.url;
                }
            }, null, null, FileR.class);
        }
    }
}
