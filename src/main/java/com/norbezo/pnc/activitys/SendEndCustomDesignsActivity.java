/*
 * Turns the first-design screen into the final-design one. The inherited setup builds the layout
 * and the picture upload; this class retitles the screen, shows a price field, and replaces send
 * so that the picture url, the id and the price go to sendEndImg. The inherited button still
 * refuses to send until a picture has been uploaded.
 */
package com.norbezo.pnc.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 上传终稿: a designer's final design and price for the chosen design (mission) in the int extra "id".
 * The picture is picked and uploaded as for the first design.
 */
public class SendEndCustomDesignsActivity extends SendFirstCustomDesignsActivity {

    private EditText etDesignPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the inherited setup, so this title replaces the first-design title.
        setTextCenterTitle("上传终稿", null);
        etDesignPrice = (EditText) findViewById(R.id.et_design_price);
        // The shared layout's price field is shown only on this screen; the first-design screen
        // never touches it.
        etDesignPrice.setVisibility(View.VISIBLE);
    }

    @Override
    protected void send() {
        if (TextUtils.isEmpty(etDesignPrice.getText().toString().trim())) {
            showLongToast("请填写报价");
            return;
        }
        // The id extra defaults to 0 and is sent as text, so 42 becomes "42".
        RetrofitFactory.getInstence().API()
                .sendEndImg(imgUrl, getIntent().getIntExtra("id", 0) + "", etDesignPrice.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Code 0 means the submission was accepted. Any other code shows the
                        // server's message and leaves the screen open for another try.
                        if (baseBean.getCode() == 0) {
                            Toast.makeText(SendEndCustomDesignsActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(SendEndCustomDesignsActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(SendEndCustomDesignsActivity.this, "网络错误，请检查网络重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
