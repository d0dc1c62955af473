/*
 * Fills Activity_Utilities' three LinearLayout fields from a source view, by default the window's
 * decor view, and nulls them in unbind. A missing id or a view of another type makes
 * findRequiredViewAsType throw during construction.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_Utilities_ViewBinding implements Unbinder {
    private Activity_Utilities target;

    @UiThread
    public Activity_Utilities_ViewBinding(Activity_Utilities target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Utilities_ViewBinding(Activity_Utilities target, View source) {
        this.target = target;

        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", LinearLayout.class);
        target.view_permission = Utils.findRequiredViewAsType(source, R.id.view_permission, "field 'view_permission'", LinearLayout.class);
        target.sharelock_back = Utils.findRequiredViewAsType(source, R.id.sharelock_back, "field 'sharelock_back'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Utilities target = this.target;
        // Calling unbind again throws, since target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search = null;
        target.view_permission = null;
         target.sharelock_back = null;
    }
}
