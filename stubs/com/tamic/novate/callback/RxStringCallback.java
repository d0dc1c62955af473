/* Stand-in for the Novate HTTP library (not served by any registry): only the members this app calls. */
package com.tamic.novate.callback;

import okhttp3.ResponseBody;

/**
 * Hands the whole reply body, as text, to onNext(tag, response) on the main thread.
 */
public abstract class RxStringCallback extends RxGenericsCallback<String, ResponseBody> {

    @Override
    public String onHandleResponse(ResponseBody response) throws Exception {
        return response.string();
    }

    @Override
    public void onNext(Object tag, int code, String message, String response) {
        onNext(tag, response);
    }

    public abstract void onNext(Object tag, String response);
}
