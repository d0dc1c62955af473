/*
 * Binds a LoginAccountActivity to its views. The constructor finds the account and password
 * fields, the show-password text, the confirm button and the register button. It routes clicks on
 * the show-password text, the register button and the back button to onViewClicked through
 * debouncing listeners that filter rapid repeat clicks. Each clickable view is also kept in a
 * private field, so unbind can clear the activity's fields and then detach every listener.
 */
package com.brarovel.cloudsmartlock.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;

public class LoginAccountActivity_ViewBinding implements Unbinder {
    private LoginAccountActivity target;

    private View view2131296832;

    private View view2131296659;

    private View view2131296674;

    @UiThread
    public LoginAccountActivity_ViewBinding(LoginAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginAccountActivity_ViewBinding(final LoginAccountActivity target, View source) {
        this.target = target;

        View view;
        target.etaccount = Utils.findRequiredViewAsType(source, R.id.login_edit_account, "field 'etaccount'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.login_edit_code, "field 'etCode'", EditText.class);
        // Finding the view and casting it are separate steps, so the same view can fill a field
        // and also take the click listener.
        view = Utils.findRequiredView(source, R.id.showPwd_text, "field 'showPwd' and method 'onViewClicked'");
        target.showPwd = Utils.castView(view, R.id.showPwd_text, "field 'showPwd'", TextView.class);
        view2131296832 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.login_confirm, "field 'btnConfirm'", Button.class);
        view = Utils.findRequiredView(source, R.id.login_register, "field 'btnregister' and method 'onViewClicked'");
        target.btnregister = Utils.castView(view, R.id.login_register, "field 'btnregister'", Button.class);
        view2131296674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back button has no field on the activity. Only its listener is bound, and this field
        // is the one reference used later to remove it.
        view = Utils.findRequiredView(source, R.id.login_btn_back, "method 'onViewClicked'");
        view2131296659 = view;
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
        LoginAccountActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etaccount = null;
        target.etCode = null;
        target.showPwd = null;
        target.btnConfirm = null;
        target.btnregister = null;

        // Detaching the listeners stops the anonymous classes, which hold the activity, from
        // outliving the binding.
        view2131296832.setOnClickListener(null);
        view2131296832 = null;
        view2131296674.setOnClickListener(null);
        view2131296674 = null;
        view2131296659.setOnClickListener(null);
        view2131296659 = null;
    }
}
