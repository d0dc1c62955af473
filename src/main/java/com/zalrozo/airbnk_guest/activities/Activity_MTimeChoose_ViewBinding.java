/*
 * Connects Activity_MTimeChoose to its layout. It looks up five views by id into the activity's
 * fields and attaches debounced click listeners to the confirm, start, end and time-zone buttons.
 * All four listeners call onViewClicked, which switches on the view id. The clicked views are kept
 * so that unbind can detach their listeners and null every reference; unbind may run only once.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_MTimeChoose_ViewBinding implements Unbinder {
    private Activity_MTimeChoose target;

    private View view2131296376;
    private View view2131296415;
    private View view2131296400;
    private View view2131296384;

    @UiThread
    public Activity_MTimeChoose_ViewBinding(Activity_MTimeChoose target) {
        // Without an explicit root, lookups search the activity window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_MTimeChoose_ViewBinding(final Activity_MTimeChoose target, View source) {
        this.target = target;

        View view;
        // Required lookups throw, naming the field, when the id is missing from the layout or the
        // view has another type.
        target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_container, "field 'startLayout'", LinearLayout.class);
        target.endLayout = Utils.findRequiredViewAsType(source, R.id.end_container, "field 'endLayout'", LinearLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.etPeriod = Utils.findRequiredViewAsType(source, R.id.et_period, "field 'etPeriod'", EditText.class);
        // Each button is stored in its own field before its listener is set, so unbind can reach
        // it later.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        view2131296376 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_time, "method 'onViewClicked'");
        view2131296415 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_period, "method 'onViewClicked'");
        view2131296400 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_end_time, "method 'onViewClicked'");
        view2131296384 = view;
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
        Activity_MTimeChoose target = this.target;
        // A second call finds target null and throws, so unbind must be called exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Cleared before the fields, so the null check above trips on any later call.
        this.target = null;

        target.startLayout = null;
        target.endLayout = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.etPeriod = null;

        // Listeners are removed before the references are dropped, because each listener captures
        // the activity as target.
        view2131296376.setOnClickListener(null);
        view2131296376 = null;
        view2131296415.setOnClickListener(null);
        view2131296415 = null;
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
        view2131296384.setOnClickListener(null);
        view2131296384 = null;
    }
}
