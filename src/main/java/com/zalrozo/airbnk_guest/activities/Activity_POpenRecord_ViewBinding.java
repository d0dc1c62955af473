/*
 * Wires Activity_POpenRecord to its layout with ButterKnife. The constructor fills the record
 * list, today and next fields, and it attaches one debounced listener each to the next and last
 * views, both calling onViewClicked. Because the activity keeps no field for the last view, the
 * binding itself stores both clicked views. unbind resets the three fields and detaches both
 * listeners so that the views no longer refer to the activity.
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

public class Activity_POpenRecord_ViewBinding implements Unbinder {
    private Activity_POpenRecord target;

    /**
     * Both views are held only so that unbind can detach their listeners later.
     */
    private View tvNextView;
    private View tvLastView;

    @UiThread
    public Activity_POpenRecord_ViewBinding(Activity_POpenRecord target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_POpenRecord_ViewBinding(final Activity_POpenRecord target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        View view;
        // The message names both the field and the method, so a missing tv_next view reports both
        // uses in its failure.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        tvNextView = view;
        // A click that follows another too closely is dropped by DebouncingOnClickListener. Next
        // and last share onViewClicked, which receives the clicked view to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_last is needed only for its click, so it is found but never cast or stored on the
        // activity.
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
        Activity_POpenRecord target = this.target;
        // After a successful unbind, target is null, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvToday = null;
        target.tvNext = null;

        // Detaching the listeners breaks the link from the views back to the activity that the
        // anonymous listeners captured.
        tvNextView.setOnClickListener(null);
        tvNextView = null;
        tvLastView.setOnClickListener(null);
        tvLastView = null;
    }
}
