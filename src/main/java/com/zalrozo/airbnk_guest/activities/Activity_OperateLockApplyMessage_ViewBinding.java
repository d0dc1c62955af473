/*
 * Connects the layout of Activity_OperateLockApplyMessage to its six view fields with ButterKnife.
 * Both constructors resolve the views by id in one pass, and unbind later resets every field to
 * null. The single-argument form uses the decor view of the activity's window, so it only works
 * after the content view exists. Any id that is absent, or any view that is not of the declared
 * class, stops binding with an error that names the field.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_OperateLockApplyMessage_ViewBinding implements Unbinder {
    private Activity_OperateLockApplyMessage target;

    @UiThread
    public Activity_OperateLockApplyMessage_ViewBinding(Activity_OperateLockApplyMessage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_OperateLockApplyMessage_ViewBinding(Activity_OperateLockApplyMessage target, View source) {
        this.target = target;

        target.tv_sTime = Utils.findRequiredViewAsType(source, R.id.sTime, "field 'tv_sTime'", TextView.class);
        target.tv_eTime = Utils.findRequiredViewAsType(source, R.id.eTime, "field 'tv_eTime'", TextView.class);
        target.tv_agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'tv_agree'", Button.class);
        target.tv_refuse = Utils.findRequiredViewAsType(source, R.id.refuse, "field 'tv_refuse'", Button.class);
        target.sharelock_back = Utils.findRequiredViewAsType(source, R.id.sharelock_back, "field 'sharelock_back'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_OperateLockApplyMessage target = this.target;
        // Calling unbind again after it succeeded throws, since target is set to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the views held by the activity after unbinding.
        target.tv_sTime = null;
        target.tv_eTime = null;
        target.tv_agree = null;
        target.tv_refuse = null;
        target.sharelock_back = null;
        target.title = null;
    }
}
