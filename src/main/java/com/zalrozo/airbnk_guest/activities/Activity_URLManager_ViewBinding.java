/*
 * Connects Activity_URLManager's five view fields to views found in a source view, by default the
 * window's decor view, and clears them again. The constructor fills each field through
 * Utils.findRequiredViewAsType, and unbind nulls the same fields.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_URLManager_ViewBinding implements Unbinder {
    private Activity_URLManager target;

    @UiThread
    public Activity_URLManager_ViewBinding(Activity_URLManager target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_URLManager_ViewBinding(Activity_URLManager target, View source) {
        this.target = target;

        // Each lookup carries a description naming the field, which findRequiredViewAsType puts in
        // the exception it throws when the id is missing or the view has a different type.
        target.urltitle = Utils.findRequiredViewAsType(source, R.id.urltitle, "field 'urltitle'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.password_add2 = Utils.findRequiredViewAsType(source, R.id.password_add, "field 'password_add2'", LinearLayout.class);
        target.password_del = Utils.findRequiredViewAsType(source, R.id.password_del, "field 'password_del'", LinearLayout.class);
        target.tv_password_add = Utils.findRequiredViewAsType(source, R.id.tv_password_add, "field 'tv_password_add'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_URLManager target = this.target;
        // A second unbind throws IllegalStateException, because the first call has already set
        // target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urltitle = null;

        target.back = null;
        target.password_add2 = null;
        target.password_del = null;
        target.tv_password_add = null;
    }
}
