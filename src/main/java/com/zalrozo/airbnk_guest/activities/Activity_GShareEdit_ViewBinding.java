/*
 * Connects an Activity_GShareEdit to its layout by finding the phone EditText and three buttons
 * under a root view. It stores the EditText and two of the buttons in the activity's fields, and
 * it sends debounced clicks from all three buttons to the activity's onViewClicked. unbind undoes
 * this once: it nulls the fields and removes the listeners.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_GShareEdit_ViewBinding implements Unbinder {
    private Activity_GShareEdit target;

    /**
     * These references exist so unbind can remove the listeners; btn_send has no field in the
     * activity, so view2131296409 is the only link to it.
     */
    private View view2131296418;
    private View view2131296408;
    private View view2131296409;

    @UiThread
    public Activity_GShareEdit_ViewBinding(Activity_GShareEdit target) {
        // The search root is the window's decor view, so the layout must already be set; any id
        // missing from it makes the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_GShareEdit_ViewBinding(final Activity_GShareEdit target,
            View source) {
        this.target = target;

        target.etPhone = Utils
                .findRequiredViewAsType(source, R.id.et_phone,
                        "field 'etPhone'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_switch,
                "field 'btnSwitch' and method 'onViewClicked'");
        target.btnSwitch = Utils.castView(view, R.id.btn_switch,
                "field 'btnSwitch'", Button.class);
        view2131296418 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_section,
                "field 'btnSection' and method 'onViewClicked'");
        target.btnSection = Utils.castView(view, R.id.btn_section,
                "field 'btnSection'", Button.class);
        view2131296408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // btn_send is only wired for clicks; onViewClicked must tell it apart by view id.
        view = Utils.findRequiredView(source, R.id.btn_send,
                "method 'onViewClicked'");
        view2131296409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_GShareEdit target = this.target;
        // Once cleared, target is null, so a second unbind fails with a clear message rather than
        // a null dereference on the cleared views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.btnSwitch = null;
        target.btnSection = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        view2131296418.setOnClickListener(null);
        view2131296418 = null;
        view2131296408.setOnClickListener(null);
        view2131296408 = null;
        view2131296409.setOnClickListener(null);
        view2131296409 = null;
    }
}
