/*
 * Groups Retrofit service interfaces that each return Call<String>, so the body comes back as raw
 * text and is parsed afterwards, as NetUtilV2 does with Gson.
 */
package com.norbezo.pnc.network;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public class ApiInterface {

    public interface PostService {
        @FormUrlEncoded
        @POST
        Call<String> post(@Url String url, @FieldMap Map<String, String> map);
    }

    public interface GetNoParamsService {
        @GET
        Call<String> get(@Url String url);
    }

    public interface GetService {
        @GET
        Call<String> get(@Url String url, @QueryMap Map<String, String> map);
    }

    /**
     * The leading slash makes both upload paths resolve from the host root, so the /mapi/ path of
     * getApiUrl() is dropped.
     */
    public interface UploadImageService {
        @Multipart
        @POST("/api/upload_file")//一张图片的接口
        Call<String> upload(@Part MultipartBody.Part photo);
    }
    public interface UploadImageSService {
        @Multipart
        @POST("/api/upload_files")//多张图片的接口
        Call<String> upload(@Part List<MultipartBody.Part> photos);
    }
}
