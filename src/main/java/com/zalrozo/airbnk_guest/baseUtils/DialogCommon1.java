package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Notice dialog: like DialogCommon but with the right button only ("22222"); the listener may be
 * left out.
 */
public class DialogCommon1 extends DialogCommon {

    public DialogCommon1(Activity activity) {
        this(activity, null);
    }

    public DialogCommon1(Activity activity, DialogUtils.OnResult onResult) {
        super(activity, onResult);
    }

    @Override
    protected void addLeftButton(AlertDialog.Builder builder) {
    }
}
