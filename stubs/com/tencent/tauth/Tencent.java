/*
 * Stand-in for the QQ SDK (not served by any registry): only the members this app calls. The real
 * SDK hands a share to the installed QQ app. No QQ app exists here, so a share ends as it does on a
 * phone without QQ: the listener's onError says QQ is not installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Entry to QQ for this app.
 */
public class Tencent {
    /** Error code given when QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    /** The app id and context only matter to the real QQ app, which is absent here. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Shares what params describe (see QQShare); answers through listener on this thread. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed"));
    }
}
