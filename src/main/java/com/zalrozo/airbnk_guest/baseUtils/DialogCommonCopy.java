package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.wanney.library.util.XToastUtil;

/**
 * Shows a text (a password, a link, a notice) with one button that copies the text to the
 * clipboard; the listener then gets the copied text.
 */
public class DialogCommonCopy extends DialogCommon1 {

    public DialogCommonCopy(Activity activity, DialogUtils.OnResult onResult) {
        super(activity, onResult);
    }

    @Override
    protected void onRightClick() {
        String text = content == null ? "" : content.toString();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(title, text));
        XToastUtil.showToast(activity, activity.getString(R.string.lcopied) + text);
        sendResult(text);
    }
}
