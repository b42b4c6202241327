/*
 * Sends form posts and file uploads through Retrofit and turns each raw string reply into a typed
 * result for callbacks. Every public method picks a progress dialog, builds a fresh Retrofit
 * against Contants.getApiUrl() with the scalars converter, creates a Call<String> and hands it to
 * responseHandler. responseHandler parses the body with Gson into the given class and routes it by
 * HTTP status, parse outcome and res.success(). Success closes any dialog, while a given
 * faildResponse, or a given errorResponse on a network or parse failure, leaves closing it to the
 * caller.
 */
package com.norbezo.pnc.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.norbezo.pnc.base.BaseActivity;
import com.norbezo.pnc.base.BaseFragment;
import com.norbezo.pnc.base.BaseResponse;
import com.norbezo.pnc.utils.DataUtil;
import com.norbezo.pnc.utils.LayoutUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetUtilV2 {


    /**
     * The Class argument is needed because Gson cannot learn T at run time. The stored login token
     * is put into params under token, replacing any caller value and adding the key to the
     * caller's own map; a null map is replaced by a new one.
     */
    public static <T extends BaseResponse> void callPostApi(final Context c, final String url, Map<String, String> params, final Class<T> t, boolean isShowPd, ProgressDialog pdExtra, final BaseActivity baseActivity, final BaseFragment baseFragment,
                                                            final SuccessResponse<T> successResponse, final FaildResponse<T> faildResponse, final ErrorResponse errorResponse) {
        //显示dialog
        final ProgressDialog pd;
        // isShowPd decides whether any dialog is used: false gives null even when pdExtra is
        // passed, and true reuses pdExtra when present and otherwise opens a new wait dialog; both
        // upload methods repeat this choice.
        if (isShowPd) {
            if (pdExtra != null) {
                pd = pdExtra;
            } else {
                pd = LayoutUtils.showWaitDialog(c, "正在处理中，请稍候");
            }
        } else {
            pd = null;
        }

        //获得Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.getApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        if (params == null) {
            params = new HashMap<>();
        }
        //自己的业务逻辑
        params.put("token", DataUtil.getSharedPreferencesString(c, "token", "token"));

        ApiInterface.PostService service = retrofit.create(ApiInterface.PostService.class);
        Call<String> call = service.post(url, params);
        // the token is kept out of the logs
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        LayoutUtils.showErrorLog(logParams.toString());
        Log.i("api-url", NetUtils.getGetUrl(Contants.getApiUrl() + url, logParams));

        //处理数据返回
        responseHandler(c, call, t, pd, baseActivity, baseFragment, successResponse, faildResponse, errorResponse);

    }

    /**
     * Uploads one file as a multipart part named file to the fixed /api/upload_file path; unlike
     * callPostApi, it adds no token.
     */
    public static <T extends BaseResponse> void callUploadImage(final Context c, File file, final Class<T> t, boolean isShowPd, ProgressDialog pdExtra, final BaseActivity baseActivity, final BaseFragment baseFragment,
                                                                final SuccessResponse<T> successResponse, final FaildResponse<T> faildResponse, final ErrorResponse errorResponse) {
        //显示dialog
        final ProgressDialog pd;
        if (isShowPd) {
            if (pdExtra != null) {
                pd = pdExtra;
            } else {
                pd = LayoutUtils.showWaitDialog(c, "正在处理中，请稍候");
            }
        } else {
            pd = null;
        }

        //获得Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.getApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        //获得接口对象
        ApiInterface.UploadImageService service = retrofit.create(ApiInterface.UploadImageService.class);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        Call<String> call = service.upload(body);
        //处理数据返回
        responseHandler(c, call, t, pd, baseActivity, baseFragment, successResponse, faildResponse, errorResponse);

    }

    /**
     * Sends all files in one request to /api/upload_files. Each part uses the file name as both
     * field name and file name, so a.jpg and b.jpg go out as fields a.jpg and b.jpg, and two files
     * with the same name give two fields with the same name.
     */
    public static <T extends BaseResponse> void callUploadImages(final Context c, List<File> files, final Class<T> t, boolean isShowPd, ProgressDialog pdExtra, final BaseActivity baseActivity, final BaseFragment baseFragment,
                                                                 final SuccessResponse<T> successResponse, final FaildResponse<T> faildResponse, final ErrorResponse errorResponse) {
        //显示dialog
        final ProgressDialog pd;
        if (isShowPd) {
            if (pdExtra != null) {
                pd = pdExtra;
            } else {
                pd = LayoutUtils.showWaitDialog(c, "正在处理中，请稍候");
            }
        } else {
            pd = null;
        }

        //获得Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.getApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        //获得接口对象
        ApiInterface.UploadImageSService service = retrofit.create(ApiInterface.UploadImageSService.class);

        List<MultipartBody.Part> bodys = new ArrayList<>();
        for (File file : files) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData(file.getName(), file.getName(), requestFile);
            bodys.add(body);
        }
        Call<String> call = service.upload(bodys);
        //处理数据返回
        responseHandler(c, call, t, pd, baseActivity, baseFragment, successResponse, faildResponse, errorResponse);

    }

    /**
     * Enqueues the call and sorts the outcome into four paths: 2xx with success() true, 2xx with
     * success() false, non-2xx, and network or parse failure.
     */
    private static <T extends BaseResponse> void responseHandler(final Context c, Call<String> call, final Class<T> t, final ProgressDialog pd, final BaseActivity baseActivity, final BaseFragment baseFragment,
                                                                 final SuccessResponse<T> successResponse, final FaildResponse<T> faildResponse, final ErrorResponse errorResponse) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 2xx bodies are parsed; any other status skips Gson and goes straight
                // to the generic error path, which then tells errorResponse too.
                if (response.isSuccessful()) {
                    Log.i("api-response", String.valueOf(response.body()));
                    Gson gson = new Gson();
                    T res;
                    try {
                        // Gson's JsonSyntaxException is a JsonParseException, so malformed JSON
                        // lands in the catch and becomes null.
                        res = gson.fromJson(response.body(), t);
                    } catch (JsonParseException e) {
                        res = null;
                    }
                    // An empty or unreadable body counts as a failed call, as when Retrofit
                    // cannot convert a reply.
                    if (res == null) {
                        // Calls this callback's own onFailure, so a bad body follows the
                        // network-error route: with errorResponse given, only error() runs and the
                        // dialog stays open.
                        onFailure(call, new JsonParseException(String.valueOf(response.body())));
                        return;
                    }
                    // successResponse is called with no null check, so callers must pass one; the
                    // dialog is closed before the callback runs.
                    if (res.success()) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        successResponse.success(res);
                    } else {
                        // A given faildResponse takes over fully: no toast is shown and the dialog
                        // stays open, so that callback must dismiss it; without one, res.msg is
                        // toasted and the dialog closed.
                        if (faildResponse != null) {
                            faildResponse.faild(res);
                        } else {
                            LayoutUtils.showLongToast(c, res.msg);
                            if (pd != null) {
                                pd.dismiss();
                            }
                        }
                    }

                } else {
                    // Non-2xx replies run every step whatever callbacks exist: dismiss,
                    // showLoadFaild on each non-null baseActivity and baseFragment (both if both
                    // are passed), the toast, then error() last.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (baseActivity != null) {
                        baseActivity.showLoadFaild();
                    }
                    if (baseFragment != null) {
                        baseFragment.showLoadFaild();
                    }

                    LayoutUtils.showLongToast(c, "数据返回错误");
                    if (errorResponse != null) {
                        errorResponse.error();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Here a given errorResponse replaces all default handling, with no dismiss, no
                // showLoadFaild and no toast, unlike the non-2xx branch, where the defaults run
                // and error() is called as well.
                if (errorResponse != null) {
                    errorResponse.error();
                } else {
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (baseActivity != null) {
                        baseActivity.showLoadFaild();
                    }
                    if (baseFragment != null) {
                        baseFragment.showLoadFaild();
                    }
                    LayoutUtils.showLongToast(c, "网络错误，请检查网络重试");
                }
            }
        });
    }


}
