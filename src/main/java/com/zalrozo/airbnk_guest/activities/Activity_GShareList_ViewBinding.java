/*
 * Binds Activity_GShareList's recycler view and header TextView under a root view, and sends
 * debounced clicks on the TextView to onViewClicked. unbind, allowed once, clears both fields and
 * the listener.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;

public class Activity_GShareList_ViewBinding implements Unbinder {
    private Activity_GShareList target;

    /**
     * Kept apart from target.btnRight so unbind can still reach the view after that field has been
     * nulled.
     */
    private View view2131296405;

    @UiThread
    public Activity_GShareList_ViewBinding(Activity_GShareList target) {
        // The search root is the decor view, so the activity's layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_GShareList_ViewBinding(final Activity_GShareList target,
            View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source,
                R.id.mCommonRecyclerView, "field 'mRecyclerView'",
                XRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_right,
                "field 'btnRight' and method 'onViewClicked'");
        // castView throws if the view with this id is not a TextView, so the field's type must
        // match the layout.
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'",
                TextView.class);
        view2131296405 = view;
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
        Activity_GShareList target = this.target;
        // A second unbind throws instead of working on views that are already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.btnRight = null;

        // Removing the listener drops its reference to the activity.
        view2131296405.setOnClickListener(null);
        view2131296405 = null;
    }
}
