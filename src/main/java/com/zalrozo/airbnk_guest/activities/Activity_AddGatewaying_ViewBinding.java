/*
 * Fills the view fields of Activity_AddGatewaying from a view tree and clears them on unbind, the
 * same way the naming screen's binding does. Two layout views are reached under each of two sets
 * of ids, the plain ones and those ending in 2: a button area, a waiting image and a label. The
 * rest are the Wi-Fi account and password inputs, a password-visibility icon and a device image.
 * The activity relies on these fields being set after binding and null after unbind.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_AddGatewaying_ViewBinding implements Unbinder {
    private Activity_AddGatewaying target;

    @UiThread
    public Activity_AddGatewaying_ViewBinding(Activity_AddGatewaying target) {
        // Defaults the root to the window's decor view, so the activity's layout must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_AddGatewaying_ViewBinding(Activity_AddGatewaying target, View source) {
        this.target = target;

        // Every lookup here is required: a missing id or a view of the wrong class is reported
        // with the quoted field name instead of leaving the field null.
        target.et_wifiaccount = Utils.findRequiredViewAsType(source, R.id.et_wifiaccount, "field 'et_wifiaccount'", EditText.class);
        target.et_wifipwd = Utils.findRequiredViewAsType(source, R.id.et_wifipwd, "field 'et_wifipwd'", EditText.class);
        // add and add2 are fetched as plain View with no cast, so any view type with these ids is
        // accepted.
        target.add = Utils.findRequiredView(source, R.id.confirmAdd, "field 'add'");
        target.img_waiting = Utils.findRequiredViewAsType(source, R.id.img_waiting, "field 'img_waiting'", ImageView.class);
        target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_Add, "field 'tv_add'", TextView.class);
        target.add2 = Utils.findRequiredView(source, R.id.confirmAdd2, "field 'add2'");
        target.img_waiting2 = Utils.findRequiredViewAsType(source, R.id.img_waiting2, "field 'img_waiting2'", ImageView.class);
        target.tv_add2 = Utils.findRequiredViewAsType(source, R.id.tv_Add2, "field 'tv_add2'", TextView.class);
        target.showpwd = Utils.findRequiredViewAsType(source, R.id.showpwd, "field 'showpwd'", ImageView.class);
        target.img_blue_device = Utils.findRequiredViewAsType(source, R.id.img_blue_device, "field 'img_blue_device'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_AddGatewaying target = this.target;
        // Bindings can be cleared only once; a repeat call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views after unbinding.
        target.et_wifiaccount = null;
        target.et_wifipwd = null;
        target.add = null;
        target.img_waiting = null;
        target.tv_add = null;
        target.add2 = null;
        target.img_waiting2 = null;
        target.tv_add2 = null;
        target.showpwd = null;
        target.img_blue_device = null;
    }
}
