/*
 * Binds the record list, the today label and the next label of Activity_POpenRecordV6, and routes
 * clicks on both the next and last views to the activity's onViewClicked. The last view gets only
 * a listener and no field, so the binding keeps its own references to both clicked views. unbind
 * clears the activity's fields and then removes both listeners, which hold the activity.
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

public class Activity_POpenRecordV6_ViewBinding implements Unbinder {
    private Activity_POpenRecordV6 target;

    /**
     * These references are kept so that unbind can remove the click listeners, since the activity
     * has no field for the last view.
     */
    private View tvNextView;
    private View tvLastView;

    @UiThread
    public Activity_POpenRecordV6_ViewBinding(Activity_POpenRecordV6 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_POpenRecordV6_ViewBinding(final Activity_POpenRecordV6 target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        View view;
        // One lookup serves both the field and the listener, and castView then checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        // DebouncingOnClickListener drops a click that comes right after another one. Both
        // listeners pass the clicked view, so onViewClicked must tell next from last by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_last, "method 'onViewClicked'");
        tvLastView= view;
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
        Activity_POpenRecordV6 target = this.target;
        // Calling unbind twice throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvToday = null;
        target.tvNext = null;

        // The listeners captured the activity directly, so removing them is what frees it from the
        // views.
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        tvLastView.setOnClickListener(null);
        tvLastView = null;
    }
}
