/*
 * Binds the views of Activity_OperateLockApplyMessage1 through ButterKnife. The constructor looks
 * up six views by id in the source view and assigns them to the activity's fields, and unbind
 * clears them again. The one-argument constructor searches the window's decor view, so the layout
 * must already be set when it runs. A view that is missing or has another type makes the lookup
 * fail at bind time, with a message naming the field.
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

public class Activity_OperateLockApplyMessage1_ViewBinding implements Unbinder {
    private Activity_OperateLockApplyMessage1 target;

    @UiThread
    public Activity_OperateLockApplyMessage1_ViewBinding(Activity_OperateLockApplyMessage1 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_OperateLockApplyMessage1_ViewBinding(Activity_OperateLockApplyMessage1 target, View source) {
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
        Activity_OperateLockApplyMessage1 target = this.target;
        // A second unbind throws because the first call cleared target, which also drops this
        // binding's hold on the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released even though the activity object itself
        // remains.
        target.tv_sTime = null;
        target.tv_eTime = null;
        target.tv_agree = null;
        target.tv_refuse = null;
        target.sharelock_back = null;
        target.title = null;
    }
}
