/*
 * Binds the activity's back LinearLayout from its view tree into the activity's field and nulls it
 * again in unbind, which may run only once for each binding.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ChooseConnectedLock_ViewBinding implements Unbinder {
    private Activity_ChooseConnectedLock target;

    @UiThread
    public Activity_ChooseConnectedLock_ViewBinding(Activity_ChooseConnectedLock target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found by id; the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_ChooseConnectedLock_ViewBinding(Activity_ChooseConnectedLock target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_ChooseConnectedLock target = this.target;
        // Because target was nulled by the first call, a second unbind throws here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
    }
}
