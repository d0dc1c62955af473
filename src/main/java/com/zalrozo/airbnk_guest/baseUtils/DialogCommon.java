package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalrozo.airbnk_guest.R;

/**
 * Confirm dialog: a title, a text, a cancel button and a right button. The listener gets "22222"
 * when the right button is pressed and "11111" when the dialog is cancelled.
 */
public class DialogCommon {
    public static final String RESULT_RIGHT = "22222";
    public static final String RESULT_LEFT = "11111";

    protected final Activity activity;
    protected final DialogUtils.OnResult onResult;
    protected CharSequence title;
    protected CharSequence content;
    protected String rightBtnTitle;
    protected AlertDialog dialog;

    public DialogCommon(Activity activity, DialogUtils.OnResult onResult) {
        this.activity = activity;
        this.onResult = onResult;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRightBtnTitle(String rightBtnTitle) {
        this.rightBtnTitle = rightBtnTitle;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(rightBtnTitle != null ? rightBtnTitle : activity.getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                onRightClick();
                            }
                        });
        addLeftButton(builder);
        dialog = builder.show();
    }

    /** The cancel button; dialogs with one button leave it out. */
    protected void addLeftButton(AlertDialog.Builder builder) {
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                sendResult(RESULT_LEFT);
            }
        });
    }

    protected void onRightClick() {
        sendResult(RESULT_RIGHT);
    }

    protected void sendResult(String result) {
        if (onResult != null) {
            onResult.onResult(result);
        }
    }
}
