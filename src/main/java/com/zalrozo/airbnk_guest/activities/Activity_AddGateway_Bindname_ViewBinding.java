/*
 * Wires the four @BindView fields of Activity_AddGateway_Bindname to their views and clears them
 * again. ButterKnife.bind in the activity creates it, and unbind is the only way back.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_AddGateway_Bindname_ViewBinding implements Unbinder {
    private Activity_AddGateway_Bindname target;

    @UiThread
    public Activity_AddGateway_Bindname_ViewBinding(Activity_AddGateway_Bindname target) {
        // Uses the activity's decor view as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_AddGateway_Bindname_ViewBinding(Activity_AddGateway_Bindname target, View source) {
        this.target = target;

        // Each required lookup finds the view by id and casts it to the field's type. The quoted
        // field name goes into the error reported if the view is missing or of another type.
        target.modify_gateway_name = Utils.findRequiredViewAsType(source, R.id.modify_gateway_name, "field 'modify_gateway_name'", EditText.class);
        target.ok = Utils.findRequiredViewAsType(source, R.id.btn_config, "field 'ok'", Button.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_AddGateway_Bindname target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modify_gateway_name = null;
        target.ok = null;
        target.back = null;
        target.title = null;
    }
}
