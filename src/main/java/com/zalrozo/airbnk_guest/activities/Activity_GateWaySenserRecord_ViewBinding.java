/*
 * Binds Activity_GateWaySenserRecord's recycler view, today label, and next and previous labels
 * under a root view. The two paging labels also get debounced listeners that call onViewClicked,
 * which chooses the direction by view id. unbind, allowed once, nulls all four fields and removes
 * both listeners.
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

public class Activity_GateWaySenserRecord_ViewBinding implements Unbinder {
    private Activity_GateWaySenserRecord target;

    /**
     * These keep the two clickable views so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View view2131297052;
    private View view2131297037;

    @UiThread
    public Activity_GateWaySenserRecord_ViewBinding(
            Activity_GateWaySenserRecord target) {
        // The search root is the decor view, so setContentView must already have run in
        // initStatusLayout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_GateWaySenserRecord_ViewBinding(
            final Activity_GateWaySenserRecord target, View source) {
        this.target = target;

        target.mRecyclerView = Utils
                .findRequiredViewAsType(source, R.id.mCommonRecyclerView,
                        "field 'mRecyclerView'", XRecyclerView.class);
        // tv_today only displays the date or the word for today; it gets no listener.
        target.tvToday = Utils
                .findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'",
                        TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_next,
                "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'",
                TextView.class);
        view2131297052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_last,
                "field 'tvLast' and method 'onViewClicked'");
        target.tvLast = Utils.castView(view, R.id.tv_last, "field 'tvLast'",
                TextView.class);
        view2131297037 = view;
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
        Activity_GateWaySenserRecord target = this.target;
        // A second unbind throws rather than dereferencing the cleared views.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.tvToday = null;
        target.tvNext = null;
        target.tvLast = null;

        // Removing the listeners drops the anonymous classes, which hold a reference to the
        // activity.
        view2131297052.setOnClickListener(null);
        view2131297052 = null;
        view2131297037.setOnClickListener(null);
        view2131297037 = null;
    }
}
