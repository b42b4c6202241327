/*
 * Wraps Retrofit calls to the app's API and Glide image loading in static helpers. Each API call
 * builds a fresh Retrofit on Contants.getApiUrl() with the scalars converter, so the reply arrives
 * as a raw String, and the GET and POST helpers add the stored token to the parameters first.
 * Every API call ends in responseHandler, which enqueues it, parses the body with Gson into the
 * caller's BaseResponse subclass and sends the result to the success, fail or error callback. The
 * image helpers set placeholder and error images, and one variant sizes the ImageView to fit the
 * screen width.
 */
package com.norbezo.pnc.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norbezo.pnc.R;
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

public class NetUtils {

    /***
     * get 请求方式
     *
     * @param context
     * @param apiname         api名
     * @param params          请求的参数
     * @param successResponse 请求成功时的回调
     * @param faildResponse   请求调通，但是获取失败（比如参数错误）时的回调
     * @param errorResponse   请求出错（一般为网络问题，后台错误不算）时的回调
     */
    public static <T extends BaseResponse> void callGetApi(Context context, String apiname, Map<String, String> params, final SuccessResponse<T> successResponse, FaildResponse<T> faildResponse, ErrorResponse errorResponse, Class<T> cls) {

        // A new Retrofit is built for each call; ScalarsConverterFactory makes a Call<String>
        // return the body text as it is, so Gson parsing can happen later in responseHandler with
        // the runtime Class.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.getApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        // A null map is replaced so the token can still be added; a map passed in is changed in
        // place, so the caller's own map gains the token entry.
        if (params == null) {
            params = new HashMap<>();
        }
        // Reads the token from the shared preferences named "token" under the key "token"; any
        // "token" entry the caller put in params is overwritten.
        params.put("token", DataUtil.getSharedPreferencesString(context, "token", "token"));

        ApiInterface.GetService apiService = retrofit.create(ApiInterface.GetService.class);


        Call<String> call = apiService.get(apiname, params);

        responseHandler(context, call, successResponse, faildResponse, errorResponse, cls);
    }

    /**
     * Builds a URL string by appending each entry as key=value, with keys and values joined as
     * they are. For example apiname "user/list" with {page=2, size=10} gives
     * "user/list?page=2&size=10", in the map's iteration order; a null params returns apiname
     * unchanged.
     */
    public static String getGetUrl(String apiname, Map<String, String> params) {

        String ret = apiname;

        if (params != null) {

            int index = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The "?" is used only for the first entry and only when apiname has none yet;
                // with apiname "a?x=1" and {p=2} the result is "a?x=1&p=2".
                if (index == 0 && !apiname.contains("?")) {
                    ret += "?" + entry.getKey() + "=" + entry.getValue();
                } else {
                    ret += "&" + entry.getKey() + "=" + entry.getValue();
                }

                index++;
            }

        }

        return ret;

    }

    /**
     * post 请求方式
     *
     * @param context
     * @param apiname         api名
     * @param params          post请求的参数
     * @param successResponse 请求成功时的回调
     * @param faildResponse   请求调通，但是获取失败（比如参数错误）时的回调
     * @param errorResponse   请求出错（一般为网络问题，后台错误不算）时的回调
     */
    @Deprecated
    public static <T extends BaseResponse> void callPostApi(Context context, String apiname, Map<String, String> params, final SuccessResponse<T> successResponse, FaildResponse<T> faildResponse, ErrorResponse errorResponse, Class<T> cls) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.getApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        // As in callGetApi, a null map is replaced and a given map gains the token in place.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("token", DataUtil.getSharedPreferencesString(context, "token", "token"));

        // the token is kept out of the logs
        Map<String, String> loggedParams = new HashMap<>(params);
        // The copy is made after the token is added, so only the copy loses it and the request
        // itself still carries the token.
        loggedParams.remove("token");

        LayoutUtils.showErrorLog(loggedParams.toString());

        ApiInterface.PostService apiService = retrofit.create(ApiInterface.PostService.class);


        Call<String> call = apiService.post(apiname, params);


        // Logs the base URL and path with the non-token params in GET form as a readable trace,
        // although the request itself is a POST.
        Log.i("api-url", getGetUrl(Contants.getApiUrl() + apiname, loggedParams));

        responseHandler(context, call, successResponse, faildResponse, errorResponse, cls);
    }

    /**
     * Sends one file as a multipart part named "file" that carries the file's own name; no token
     * is added here, unlike the GET and POST helpers.
     */
    @Deprecated
    public static <T extends BaseResponse> void callUploadImage(Context context, File file, final SuccessResponse<T> successResponse, FaildResponse<T> faildResponse, ErrorResponse errorResponse, Class<T> cls) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.getApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        ApiInterface.UploadImageService service = retrofit.create(ApiInterface.UploadImageService.class);

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<String> call = service.upload(body);

        responseHandler(context, call, successResponse, faildResponse, errorResponse, cls);


    }

    /**
     * Sends each file as its own part, whose form field name and file name are both the file's
     * name, so two files with the same name give two parts with the same field name.
     */
    @Deprecated
    public static <T extends BaseResponse> void callUploadImages(Context context, List<File> files, final SuccessResponse<T> successResponse, FaildResponse<T> faildResponse, ErrorResponse errorResponse, Class<T> cls) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Contants.getApiUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        ApiInterface.UploadImageSService service = retrofit.create(ApiInterface.UploadImageSService.class);

        // create RequestBody instance from file
        List<MultipartBody.Part> bodys = new ArrayList<>();

        for (File file : files) {
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            file
                    );
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData(file.getName(), file.getName(), requestFile);
            bodys.add(body);
        }

        Call<String> call = service.upload(bodys);

        responseHandler(context, call, successResponse, faildResponse, errorResponse, cls);


    }

    /**
     * Loads imgUrl with a gray placeholder and a failure image, and as loading starts sizes
     * imageView from the given original width and height, scaled down to fit the screen width less
     * 10 pixels.
     */
    public static void loadImage(Context context,String imgUrl,ImageView imageView,int origeWidth,int origeHeight){
        Glide.with(context).load(imgUrl).dontAnimate().placeholder(R.mipmap.img_unload_gray)
        .error(R.mipmap.img_loadfaild).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);

            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
            }

            // This runs before the image arrives, so the view is sized from the numbers passed in,
            // not from the loaded image.
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);

                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);

                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int screenDisplayWidth = outMetrics.widthPixels;

                // 10 pixels are held back from the screen width when deciding how wide the image
                // may be.
                screenDisplayWidth-=10;

                // The ImageView must already have layout params, since the width and height are
                // written straight into them.
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Images that fit are shown at their own size; wider ones are scaled to the usable
                // width with the aspect ratio kept. For example, with a 1080-pixel screen (1070
                // usable) and a 2140x1000 image, scale is 0.5 and the view becomes 1070x500.
                if (screenDisplayWidth>=origeWidth){
                    params.width = origeWidth;
                    params.height = origeHeight;
                }else {
                    // Multiplying by 1.0 makes this a double division; integer division would give
                    // 0 for any image wider than the screen.
                    double scale = (screenDisplayWidth*1.0)/origeWidth;
                    params.width = screenDisplayWidth;
                    double disHeight = scale*origeHeight;
                    // The cast truncates, so a height of 500.9 becomes 500.
                    params.height = (int) disHeight;
                }

                imageView.setLayoutParams(params);

            }
        });
    }

    /**
     * Lets a caller follow one image load: start when it begins, ready when the image is set and
     * faild when it fails.
     */
    public interface LoadImageInteface{
        void start();
        void ready();
        void faild();
    }

    /**
     * Each Glide callback calls super first, so the placeholder, image or error image is already
     * in the view when the listener runs.
     */
    public static void loadImage(Context context,String imgUrl,ImageView imageView,LoadImageInteface loadImageInteface){
        Glide.with(context).load(imgUrl).dontAnimate().placeholder(R.mipmap.img_unload_gray)
                .error(R.mipmap.img_loadfaild).into(new GlideDrawableImageViewTarget(imageView) {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                loadImageInteface.start();

            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                loadImageInteface.ready();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                loadImageInteface.faild();
            }
        });

    }

    /**
     * Decodes as a Bitmap with no placeholder and no fade, and shows the failure image on error.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().dontAnimate().error(R.mipmap.img_loadfaild).into(imageView);
    }

    /**
     * Keeps Glide's default animation, unlike the loaders that call dontAnimate.
     */
    public static void loadImageWithAnimate(Context context,String url,ImageView imageView){
        Glide.with(context).load(url).placeholder(R.mipmap.img_unload_gray)
                .error(R.mipmap.img_loadfaild).into(imageView);
    }

    /**
     * The same logged-out header image serves as both the placeholder and the failure image.
     */
    public static void loadHeaderIconImage(Context context,String url,ImageView imageView){
        Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.img_headerimg_unlogin).error(R.mipmap.img_headerimg_unlogin).into(imageView);
    }

    /**
     * Loads the bitmap and sets it as the view's background; below API 16 the bitmap is loaded but
     * not applied, since View.setBackground exists only from API 16.
     */
    public static void loadBackgroundImage(Context context, String url, final View view) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                Drawable drawable = new BitmapDrawable(resource);
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(drawable);
                }
            }
        });
    }

    /**
     * Enqueues the call so it runs off the calling thread, then sorts the outcome. A 2xx reply
     * whose body parses and reports success goes to successResponse; one that parses but does not
     * report success goes to faildResponse or, with none given, to a long toast of res.msg. A
     * non-2xx reply, a failed transfer or an unparseable body shows an error toast and calls
     * errorResponse if one is given.
     */
    private static <T extends BaseResponse> void responseHandler(final Context context, Call<String> call, final SuccessResponse<T> successResponse, final FaildResponse<T> faildResponse, final ErrorResponse errorResponse, final Class<T> cls) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful()) {

                    Log.i("api-response",String.valueOf(response.body()));

                    Gson gson = new Gson();

                    T res;
                    try {
                        // Gson returns null for a null or empty body and throws a
                        // JsonParseException subclass for malformed JSON; both cases end here as
                        // null.
                        res = gson.fromJson(response.body(), cls);
                    } catch (JsonParseException e) {
                        res = null;
                    }
                    // An empty or unreadable body counts as a failed call, as when Retrofit
                    // cannot convert a reply.
                    if (res == null) {
                        // Calls this callback's own onFailure, so the user sees the network-error
                        // toast and errorResponse runs just as for a lost connection.
                        onFailure(call, new JsonParseException(String.valueOf(response.body())));
                        return;
                    }

                    if (res.success()) {
                        // successResponse is used without a null check, so callers must supply it,
                        // unlike the other two callbacks.
                        successResponse.success(res);
                    } else {

                        if (faildResponse != null) {
                            faildResponse.faild(res);
                        } else {

                            LayoutUtils.showLongToast(context, res.msg);

                        }

                    }


                } else {
                    // A non-2xx status gets its own toast, and its body is not parsed.
                    LayoutUtils.showLongToast(context, "数据返回错误");
                    if (errorResponse != null) {
                        errorResponse.error();
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LayoutUtils.showLongToast(context, "网络错误，请检查网络重试");
                if (errorResponse != null) {
                    errorResponse.error();
                }
            }
        });
    }
}
