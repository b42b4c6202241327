/*
 * Starts the camera app on first entry, copies the returned video into the app cache and uploads
 * it as multipart form data. A successful upload's data is kept as a JSON string. The post button
 * sends that string, the saved token and the entered text through sendVideo. video_json is the
 * shared state: while it is null, posting is refused, and cancelling a shot closes the screen.
 */
package com.norbezo.pnc.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbezo.pnc.R;
import com.norbezo.pnc.api.RetrofitFactory;
import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.models.FileRequest;
import com.norbezo.pnc.models.SendVideoResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.StatusBarUtils;
import com.norbezo.pnc.utils.ViewUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Shoots a video with the device's camera app, uploads it with Api.uploadFile and posts it with
 * Api.sendVideo, so that the video post shows in the feed.
 */
public class ShootingActivity extends BaseActivity {

    @ViewUtil.ViewIdInject(R.id.et_content)
    private EditText et_content;
    /**
     * Tapping it shoots again, and its text follows the upload: uploading, then done, or back to
     * shoot after a failure.
     */
    @ViewUtil.ViewIdInject(R.id.tv_video)
    private TextView tv_video;

    /**
     * The uploaded video as video_json ({url, img_url}); null until an upload succeeds.
     */
    private String video_json = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shooting);
        StatusBarUtils.setColor(this, Color.parseColor("#F9DB61"));
        ViewUtil.injectActivityIds(this);
        setImgLeftBack(null);
        setTextCenterTitle("拍摄", null);
        setTextRightListener("发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoot();
            }
        });
        // The camera is launched only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            shoot();
        }
    }

    private void shoot() {
        try {
            // 102 is the request code that onActivityResult checks for. On a device with no app
            // for the capture intent, a toast is shown instead.
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 102);
        } catch (ActivityNotFoundException e) {
            showLongToast("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 102) {
            return;
        }
        // A result counts only with an OK code and a content Uri. A cancel after a video has
        // already been uploaded keeps that video and the screen.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            upload(data);
        } else if (video_json == null) {
            // Nothing shot: there is nothing to post.
            finish();
        }
    }

    /**
     * Copies the shot video into the cache and uploads it; its {url, img_url} becomes video_json.
     */
    private void upload(Intent data) {
        // The current time in milliseconds gives each copy its own file name.
        File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 8192 bytes is written as it is read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            // A failed copy returns before video_json is touched, so an earlier upload can still
            // be posted.
            showLongToast("读取视频失败");
            return;
        }
        // Cleared before the upload, so send cannot post the earlier video while this one is
        // uploading or after it fails.
        video_json = null;
        tv_video.setText(R.string.start_video_uploading);
        // The copy is sent as a single multipart part named file, with type video/mp4.
        RequestBody body = RequestBody.create(MediaType.parse("video/mp4"), file);
        RetrofitFactory.getInstence().API()
                .uploadFile(MultipartBody.Part.createFormData("file", file.getName(), body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FileRequest>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FileRequest fileRequest) {
                        if (fileRequest.success()) {
                            // The response data is serialized back to JSON as it is, and this
                            // string is what sendVideo receives.
                            video_json = new Gson().toJson(fileRequest.data);
                            tv_video.setText(R.string.start_video_done);
                        } else {
                            tv_video.setText(R.string.start_video_shoot);
                            showLongToast(fileRequest.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        tv_video.setText(R.string.start_video_shoot);
                        showLongToast("视频上传失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void send() {
        if (video_json == null) {
            showLongToast("请先拍摄视频");
            return;
        }
        // The arguments are the saved token, the uploaded video's JSON and the trimmed text, which
        // may be empty.
        RetrofitFactory.getInstence().API()
                .sendVideo(DataUtil.getSharedPreferencesString(this, "token", "token"), video_json, et_content.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendVideoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SendVideoResponse res) {
                        // Success closes the screen. A server rejection shows its message and
                        // keeps video_json, so posting can be retried.
                        if (res.success()) {
                            showLongToast("发布成功");
                            finish();
                        } else {
                            showLongToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLongToast("网络错误，请检查网络重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
