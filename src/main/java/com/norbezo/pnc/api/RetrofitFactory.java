/*
 * Creates, on first use, the OkHttp client and Retrofit behind the single Api instance that
 * callers reach through getInstence().API(). Every request passes through one interceptor, which
 * may point video requests at another host before they are sent.
 */
package com.norbezo.pnc.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit on HttpConfig.BASE_URL that serves Api: Gson reads the bodies, the
 * RxJava 2 adapter turns calls into Observables, HttpConfig.HTTP_TIME (ms) is the timeout.
 */
public class RetrofitFactory {

    /** The host of Api's absolute video upload URL; the system property pnc.video.server replaces it. */
    private static final String VIDEO_URL = "https://video.app.example";

    private static RetrofitFactory instence;

    private final Api api;

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .readTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConfig.HTTP_TIME, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String url = request.url().toString();
                        // Only URLs that start with VIDEO_URL are rebuilt: the prefix is replaced
                        // by the pnc.video.server property, or by VIDEO_URL itself when the
                        // property is unset, and the path and query after it are kept.
                        if (url.startsWith(VIDEO_URL)) {
                            url = System.getProperty("pnc.video.server", VIDEO_URL) + url.substring(VIDEO_URL.length());
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The Api is created once here and shared by every caller.
        api = retrofit.create(Api.class);
    }

    /**
     * Synchronized so that two threads arriving at first use cannot build two clients; later calls
     * only return the stored instance.
     */
    public static synchronized RetrofitFactory getInstence() {
        if (instence == null) {
            instence = new RetrofitFactory();
        }
        return instence;
    }

    public Api API() {
        return api;
    }
}
