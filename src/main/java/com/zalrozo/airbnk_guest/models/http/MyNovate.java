package com.zalrozo.airbnk_guest.models.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.Throwable;
import com.tamic.novate.callback.RxGenericsCallback;
import com.tamic.novate.callback.RxStringCallback;
import com.tamic.novate.download.DownLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client over OkHttp. Paths are resolved against the base URL; GET sends the
 * parameters in the query string, rxPost as a form, rxJson as a JSON body. Each reply or failure
 * goes to the callback on the main thread, under the tag given with the request.
 */
public class MyNovate {

    private static Cache cache;

    private final Context context;
    private final OkHttpClient client;
    private final HttpUrl baseUrl;

    private MyNovate(Builder builder) {
        context = builder.context;
        OkHttpClient.Builder clientBuilder = (builder.client != null ? builder.client : new OkHttpClient()).newBuilder();
        if (builder.connectTimeout > 0) {
            clientBuilder.connectTimeout(builder.connectTimeout, TimeUnit.SECONDS);
        }
        if (builder.writeTimeout > 0) {
            clientBuilder.writeTimeout(builder.writeTimeout, TimeUnit.SECONDS);
        }
        if (builder.cache) {
            clientBuilder.cache(getCache(context));
        }
        clientBuilder.interceptors().addAll(builder.interceptors);
        clientBuilder.networkInterceptors().addAll(builder.networkInterceptors);
        client = clientBuilder.build();
        baseUrl = builder.baseUrl != null ? HttpUrl.parse(builder.baseUrl) : null;
    }

    /**
     * One disk cache for every client, so no two caches write the same folder.
     */
    private static synchronized Cache getCache(Context context) {
        if (cache == null) {
            cache = new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024);
        }
        return cache;
    }

    public <T> void rxGet(String tag, String url, Map<String, Object> maps, RxGenericsCallback<T, ResponseBody> callback) {
        HttpUrl httpUrl = resolve(url);
        if (httpUrl == null) {
            badUrl(tag, url, callback);
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : maps.entrySet()) {
            if (entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        callback.enqueue(tag, client.newCall(new Request.Builder().url(urlBuilder.build()).build()));
    }

    public <T> void rxPost(String tag, String url, Map<String, Object> maps, RxGenericsCallback<T, ResponseBody> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : maps.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        post(tag, url, form.build(), callback);
    }

    public <T> void rxJson(String tag, String url, String json, RxGenericsCallback<T, ResponseBody> callback) {
        post(tag, url, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json), callback);
    }

    /**
     * Posts one multipart part to url; the url doubles as the tag.
     */
    public void rxUploadWithPart(String url, MultipartBody.Part part, RxStringCallback callback) {
        post(url, url, new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build(), callback);
    }

    private <T> void post(String tag, String url, RequestBody body, RxGenericsCallback<T, ResponseBody> callback) {
        HttpUrl httpUrl = resolve(url);
        if (httpUrl == null) {
            badUrl(tag, url, callback);
            return;
        }
        callback.enqueue(tag, client.newCall(new Request.Builder().url(httpUrl).post(body).build()));
    }

    private HttpUrl resolve(String url) {
        return baseUrl != null ? baseUrl.resolve(url) : HttpUrl.parse(url);
    }

    private void badUrl(final String tag, String url, final RxGenericsCallback<?, ResponseBody> callback) {
        final Throwable e = new Throwable(new IllegalArgumentException("bad url: " + url));
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(tag, e));
    }

    /**
     * Saves the file at url under fileName in the app's files folder, reporting start, progress
     * (whenever the percentage changes) and the outcome on the main thread.
     */
    public void downloadMin(final String tag, String url, final String fileName, final DownLoadCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        HttpUrl httpUrl = resolve(url);
        callBack.onStart(tag);
        if (httpUrl == null) {
            callBack.onError(new Throwable(new IllegalArgumentException("bad url: " + url)));
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> {
                    if (call.isCanceled()) {
                        callBack.onCancel();
                    } else {
                        callBack.onError(new Throwable(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = context.getFilesDir();
                final File file = new File(dir, fileName);
                final String path = dir.getPath() + File.separator;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                final long doneNow = done;
                                handler.post(() -> callBack.onProgress(tag, progress, doneNow, total));
                            }
                        }
                    }
                    final long size = done;
                    handler.post(() -> callBack.onSucess(file.getPath(), path, fileName, size));
                } catch (final Exception e) {
                    file.delete();
                    handler.post(() -> callBack.onError(new Throwable(e)));
                }
            }
        });
    }

    /**
     * Collects the client settings; timeouts are in seconds. Cookies are never kept.
     */
    public static final class Builder {
        private final Context context;
        private OkHttpClient client;
        private String baseUrl;
        private int connectTimeout;
        private int writeTimeout;
        private boolean cache;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder writeTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * The client to start from; null means a default one.
         */
        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /**
         * Keeps GET replies in a disk cache in the app's cache folder.
         */
        public Builder addCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /**
         * Only false is ever passed, which is OkHttp's own behaviour (no cookie jar).
         */
        public Builder addCookie(boolean cookie) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        public MyNovate build() {
            return new MyNovate(this);
        }
    }
}
