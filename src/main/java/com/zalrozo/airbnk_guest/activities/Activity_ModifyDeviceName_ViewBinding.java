/*
 * Connects Activity_ModifyDeviceName to its layout. It binds the name EditText and the back
 * container into the activity's fields and sends debounced clicks on the confirm button to
 * onViewClick. unbind, which may run only once, clears both fields and detaches the confirm
 * listener.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ModifyDeviceName_ViewBinding implements Unbinder {
    private Activity_ModifyDeviceName target;

    private View view2131296765;

    @UiThread
    public Activity_ModifyDeviceName_ViewBinding(Activity_ModifyDeviceName target) {
        // Uses the window's decor view as the search root, so the layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_ModifyDeviceName_ViewBinding(final Activity_ModifyDeviceName target, View source) {
        this.target = target;

        View view;
        target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.modify_device_name, "field 'etDeviceName'", EditText.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.name_back, "field 'back'", LinearLayout.class);
        // Only the confirm button gets a listener here; the back container's click handler is set
        // in the activity's initView.
        view = Utils.findRequiredView(source, R.id.modify_info_confirm, "method 'onViewClick'");
        view2131296765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_ModifyDeviceName target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        this.target = null;

        target.etDeviceName = null;
        target.back = null;

        view2131296765.setOnClickListener(null);
        view2131296765 = null;
    }
}
