/*
 * Looks up the connecting screen's animation view and two text views by id, writes them into the
 * activity's fields, and nulls those fields in unbind. The constructor must run after the
 * activity's layout is set, or the lookups fail.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;

public class Activity_ControllerDeviceConnecting_ViewBinding implements Unbinder {
    private Activity_ControllerDeviceConnecting target;

    @UiThread
    public Activity_ControllerDeviceConnecting_ViewBinding(Activity_ControllerDeviceConnecting target) {
        // The decor view is the root of the whole window, so ids anywhere in the activity's layout
        // resolve from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_ControllerDeviceConnecting_ViewBinding(Activity_ControllerDeviceConnecting target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the given
        // class; the quoted string names the field in that error message.
        target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.img_animation, "field 'imgAnimation'", SimpleDraweeView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_ControllerDeviceConnecting target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the check above.
        this.target = null;

        target.imgAnimation = null;
        target.tv = null;
        target.tv1 = null;
    }
}
