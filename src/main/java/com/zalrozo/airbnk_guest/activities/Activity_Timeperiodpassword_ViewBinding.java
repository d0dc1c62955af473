package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds the back and add views of Activity_Timeperiodpassword. It sets no click handlers.
 */
public class Activity_Timeperiodpassword_ViewBinding implements Unbinder {
    private Activity_Timeperiodpassword target;

    @UiThread
    public Activity_Timeperiodpassword_ViewBinding(Activity_Timeperiodpassword target) {
        // Finds views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Timeperiodpassword_ViewBinding(Activity_Timeperiodpassword target, View source) {
        this.target = target;

        // Throws if the layout lacks either id.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Timeperiodpassword target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.back = null;
        target.add = null;
    }
}
