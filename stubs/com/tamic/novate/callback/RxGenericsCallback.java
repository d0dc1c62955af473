/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate.callback;

import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.Throwable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback of one request. The reply body is turned into T by onHandleResponse on the network
 * thread (which may set code, msg, dataStr and dataResponse); then onNext, onError or onCancel runs
 * on the main thread. E names the raw reply type (always ResponseBody here).
 */
public abstract class RxGenericsCallback<T, E> {

    protected Handler handler = new Handler(Looper.getMainLooper());
    protected int code;
    protected String msg;
    protected String dataStr;
    protected T dataResponse;

    public void onStart(Object tag) {
    }

    public abstract T onHandleResponse(ResponseBody response) throws Exception;

    public abstract void onNext(Object tag, int code, String message, T data);

    public abstract void onError(Object tag, Throwable e);

    public abstract void onCancel(Object tag, Throwable e);

    /**
     * Runs the call in the background and reports its outcome for tag: a failed call gives
     * onCancel when it was cancelled and onError otherwise; a reply that is not 2xx, or that
     * onHandleResponse cannot read, gives onError.
     */
    public void enqueue(final Object tag, Call call) {
        onStart(tag);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> {
                    if (call.isCanceled()) {
                        onCancel(tag, new Throwable(e));
                    } else {
                        onError(tag, new Throwable(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T data = onHandleResponse(body);
                    handler.post(() -> onNext(tag, code, msg, data));
                } catch (final Exception e) {
                    handler.post(() -> onError(tag, new Throwable(e)));
                }
            }
        });
    }
}
