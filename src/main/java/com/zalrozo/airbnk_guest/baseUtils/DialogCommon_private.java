package com.zalrozo.airbnk_guest.baseUtils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * The privacy-policy dialog: a text with links, "22222" when the user agrees (right button),
 * "11111" when the user refuses.
 */
public class DialogCommon_private extends DialogCommon {
    private boolean linksClickable;

    public DialogCommon_private(Activity activity, DialogUtils.OnResult onResult) {
        super(activity, onResult);
    }

    public void setContent(SpannableString content) {
        this.content = content;
    }

    /** Makes the links (URLSpans) in the content open when tapped. */
    public void contentSetMovementMethod() {
        linksClickable = true;
        applyMovementMethod();
    }

    @Override
    public void show() {
        super.show();
        applyMovementMethod();
    }

    private void applyMovementMethod() {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        if (linksClickable && message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
