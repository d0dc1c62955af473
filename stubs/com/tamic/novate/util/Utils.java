/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate.util;

import android.os.Looper;

import com.tamic.novate.download.UpLoadCallback;
import com.tamic.novate.request.NovateRequestBody;

import okhttp3.RequestBody;

/**
 * Small helpers of the HTTP library.
 */
public class Utils {

    /**
     * True when called on the main (UI) thread.
     */
    public static boolean checkMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Wraps body so that its upload progress goes to callback.
     */
    public static NovateRequestBody createNovateRequestBody(RequestBody body, UpLoadCallback callback) {
        return new NovateRequestBody(body, callback);
    }
}
