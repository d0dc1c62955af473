package com.zalrozo.airbnk_guest.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared loading dialog: showing it again replaces the one shown before, and
 * loadDialogDismiss may be called any number of times.
 */
public class LoadingStaticDialog {
    private static ProgressDialog loadingDialog;

    /**
     * context is the screen's activity (a fragment passes getContext()).
     */
    public static void showLoadingDialog(Context context, String message) {
        loadDialogDismiss();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void loadDialogDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity's window is already gone.
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }
}
