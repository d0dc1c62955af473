package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.wanney.library.util.camera_utils.CameraUtils;

/**
 * The picture-source and share-target choosers, and the listener through which every dialog of
 * the app reports the user's choice.
 */
public class DialogUtils {

    /** Receives a dialog's result, e.g. "22222" for the right button, "11111" for cancel. */
    public interface OnResult {
        void onResult(String result);
    }

    /**
     * Offers "take a photo" and "choose from the gallery"; the picture comes back through the
     * activity's onActivityResult and cameraUtils.onResultImage.
     */
    public static void showPhotoDialog(Activity activity, final CameraUtils cameraUtils) {
        String[] items = {activity.getString(R.string.dialog_photo_take), activity.getString(R.string.dialog_photo_choose)};
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            cameraUtils.takePhoto();
                        } else {
                            cameraUtils.choosePhoto();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Offers the share targets: the listener gets "111" for a WeChat chat, "112" for the WeChat
     * timeline and "113" for QQ.
     */
    public static void showShare(Activity activity, final OnResult onResult) {
        String[] items = {activity.getString(R.string.share_wechat_friend),
                activity.getString(R.string.share_wechat_timeline), activity.getString(R.string.share_qq)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.frag_user_share_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult.onResult(String.valueOf(111 + which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
