/*
 * Binds the name field and confirm button of Activity_PChangeName through ButterKnife, and unbind
 * sets both fields back to null. If either view is missing from the layout or has another type,
 * the constructor fails with a message naming the field. The one-argument form searches the
 * window's decor view, so it must run after setContentView.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_PChangeName_ViewBinding implements Unbinder {
    private Activity_PChangeName target;

    @UiThread
    public Activity_PChangeName_ViewBinding(Activity_PChangeName target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_PChangeName_ViewBinding(Activity_PChangeName target, View source) {
        this.target = target;

        target.etUserName = Utils.findRequiredViewAsType(source, R.id.modify_info_user_name, "field 'etUserName'", EditText.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.modify_info_confirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_PChangeName target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserName = null;
        target.btnConfirm = null;
    }
}
