/*
 * ButterKnife binding for the card management screen. It finds the date, period and serial views
 * and wires five clickable views to the activity's single onViewClicked handler. The view2131296…
 * fields keep each clickable view so that unbind can detach its listener. Unbind also nulls every
 * bound field of the activity.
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

public class Activity_CardAndDeviceManage_ViewBinding implements Unbinder {
    private Activity_CardAndDeviceManage target;

    /**
     * These references exist only so that unbind can remove the click listeners.
     */
    private View view2131296490;
    private View view2131296326;
    private View view2131296415;
    private View view2131296400;
    private View view2131296384;

    @UiThread
    public Activity_CardAndDeviceManage_ViewBinding(Activity_CardAndDeviceManage target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_CardAndDeviceManage_ViewBinding(final Activity_CardAndDeviceManage target, View source) {
        this.target = target;


        // findRequiredViewAsType throws when the id is absent from the layout or the view has
        // another type; the string names the field in that error.
        target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_container, "field 'startLayout'", LinearLayout.class);
        target.endLayout = Utils.findRequiredViewAsType(source, R.id.end_container, "field 'endLayout'", LinearLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.etPeriod = Utils.findRequiredViewAsType(source, R.id.et_period, "field 'etPeriod'", EditText.class);
        target.tv_sn = Utils.findRequiredViewAsType(source, R.id.sn, "field 'tv_sn'", TextView.class);
        target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn1'", TextView.class);
        View view;
        // delete and addOrEdit are both fields and click targets, so the view is looked up once
        // and then cast for the field.
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", LinearLayout.class);
        view2131296490 = view;
        // Each listener passes the clicked view to onViewClicked, so the activity tells the
        // buttons apart by id. The debouncing listener drops a repeat tap that arrives before the
        // previous click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.addOrEdit, "field 'addOrEdit' and method 'onViewClicked'");
        target.addOrEdit = Utils.castView(view, R.id.addOrEdit, "field 'addOrEdit'", LinearLayout.class);
        view2131296326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The start-time, period and end-time buttons get only a click handler and no field.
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
        Activity_CardAndDeviceManage target = this.target;
        // Unbinding twice is an error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.startLayout = null;
        target.endLayout = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.etPeriod = null;
        target.tv_sn = null;
        target.btn1 = null;
        target.delete = null;
        target.addOrEdit = null;


        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the released activity.
        view2131296490.setOnClickListener(null);
        view2131296490 = null;
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
        view2131296415.setOnClickListener(null);
        view2131296415 = null;
        view2131296400.setOnClickListener(null);
        view2131296400 = null;
        view2131296384.setOnClickListener(null);
        view2131296384 = null;

    }
}
