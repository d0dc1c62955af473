/*
 * Connects Activity_Addmember's layout views to its fields and its single click handler, and later
 * undoes that. The constructor finds each required view by id in the given root, casts it, and
 * stores it on the target. The send, switch, section and contact views also get a debouncing
 * listener that forwards to onViewClicked. Those four views are kept here so unbind can remove
 * their listeners after it nulls the target's fields.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;

public class Activity_Addmember_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private Activity_Addmember target;

    /**
     * The four clickable views are kept only so unbind can detach their listeners.
     */
    private View btnSendView;

    private View btnSwitchView;

    private View btnSectionView;

    private View contactView;

    @UiThread
    public Activity_Addmember_ViewBinding(Activity_Addmember target) {
        // Uses the window's decor view as the search root, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Addmember_ViewBinding(final Activity_Addmember target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is absent or the
        // view has the wrong type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
        btnSendView = view;
        // The debouncing listener drops a second click delivered before the main thread resets it,
        // then forwards to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onViewClicked'");
        target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", Button.class);
        btnSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_section, "field 'btnSection' and method 'onViewClicked'");
        target.btnSection = Utils.castView(view, R.id.btn_section, "field 'btnSection'", Button.class);
        btnSectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.contact, "field 'contact' and method 'onViewClicked'");
        target.contact = Utils.castView(view, R.id.contact, "field 'contact'", ImageView.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
        target.lyotpv = Utils.findRequiredViewAsType(source, R.id.lyotp, "field 'lyotpv'", LinearLayout.class);
        target.lybleopenv = Utils.findRequiredViewAsType(source, R.id.lybleopen, "field 'lybleopenv'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Addmember target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.btnSend = null;
        target.btnSwitch = null;
        target.btnSection = null;
        target.mRecyclerView = null;
        target.contact = null;
        target.remark = null;
        target.lyotpv = null;
        target.lybleopenv = null;

        // Detaching the listeners stops the views from keeping the activity reachable through the
        // forwarding callbacks.
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        btnSwitchView.setOnClickListener(null);
        btnSwitchView = null;
        btnSectionView.setOnClickListener(null);
        btnSectionView = null;
        contactView.setOnClickListener(null);
        contactView = null;
    }
}
