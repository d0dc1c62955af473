/*
 * ButterKnife view binding for the OTP token screen. The constructor looks up four views by id,
 * assigns them to the activity's fields, and wires the save and delete buttons to onViewClick
 * through debouncing listeners. The button views are kept so that unbind can detach their
 * listeners; unbind clears every field and refuses a second call.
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

public class Activity_EditOTPToken_ViewBinding implements Unbinder {
    private Activity_EditOTPToken target;

    private View viewModifyInfoConfirm;
    private View viewDeleteInfoConfirm;

    @UiThread
    public Activity_EditOTPToken_ViewBinding(Activity_EditOTPToken target) {
        // Binds against the window's decor view, so the content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_EditOTPToken_ViewBinding(final Activity_EditOTPToken target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the
        // field in the message.
        target.inputtokensn = Utils.findRequiredViewAsType(source, R.id.inputtokensn, "field 'inputtokensn'", EditText.class);
        target.inputtokenpwd = Utils.findRequiredViewAsType(source, R.id.inputtokenpwd, "field 'inputtokenpwd'", EditText.class);
        target.tvtoken = Utils.findRequiredViewAsType(source, R.id.tvtoken, "field 'tvtoken'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.name_back, "field 'back'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.modify_info_confirm, "method 'onViewClick'");
        viewModifyInfoConfirm = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.delete_info_confirm, "method 'onViewClick'");
        viewDeleteInfoConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_EditOTPToken target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputtokensn = null;
        target.inputtokenpwd = null;
        target.tvtoken = null;
        target.back = null;

        // Removing the listeners stops the views from keeping a reference to the activity.
        viewModifyInfoConfirm.setOnClickListener(null);
        viewModifyInfoConfirm = null;
        viewDeleteInfoConfirm.setOnClickListener(null);
        viewDeleteInfoConfirm = null;
    }
}
