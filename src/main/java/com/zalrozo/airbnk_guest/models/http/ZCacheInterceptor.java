package com.zalrozo.airbnk_guest.models.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cache rules for the cached clients, added both as an application and as a network interceptor.
 * Online, replies are fetched and stored with max-age set to maxAgeSeconds(); offline, the request
 * is answered from the cache only (a miss gives the 504 that OkHttp makes, so onError fires).
 */
public class ZCacheInterceptor implements Interceptor {

    private final Context context;

    public ZCacheInterceptor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Replies are stored but always fetched again while online.
     */
    protected int maxAgeSeconds() {
        return 0;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        }
        return chain.proceed(request).newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + maxAgeSeconds())
                .build();
    }
}
