/*
 * Connects RegisterAccountActivity's annotated fields and click handler to the views under a given
 * root. The constructor looks up each id, casts the view to the field's type and stores it on the
 * activity. It also attaches debounced click listeners that forward to onViewClicked. The two
 * listened views are kept in fields so that unbind can detach their listeners and clear every
 * bound field.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class RegisterAccountActivity_ViewBinding implements Unbinder {
    private RegisterAccountActivity target;

    private View view2131296908;
    private View view2131296719;

    @UiThread
    public RegisterAccountActivity_ViewBinding(RegisterAccountActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterAccountActivity_ViewBinding(final RegisterAccountActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.etaccount = Utils.findRequiredViewAsType(source, R.id.login_edit_account, "field 'etaccount'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.login_edit_name, "field 'etName'", EditText.class);
        target.etpassword = Utils.findRequiredViewAsType(source, R.id.login_edit_password, "field 'etpassword'", EditText.class);
        target.etpassword2 = Utils.findRequiredViewAsType(source, R.id.login_edit_password2, "field 'etpassword2'", EditText.class);
        // One lookup serves both the showPwd field and the click handler, so the id is found once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.showPwd_text, "field 'showPwd' and method 'onViewClicked'");
        target.showPwd = Utils.castView(view, R.id.showPwd_text, "field 'showPwd'", TextView.class);
        view2131296908 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled on the main thread, so rapid taps run onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btnregister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'btnregister'", Button.class);
        view = Utils.findRequiredView(source, R.id.login_btn_back, "method 'onViewClicked'");
        view2131296719 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterAccountActivity target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etaccount = null;
        target.etName = null;
        target.etpassword = null;
        target.etpassword2 = null;
        target.showPwd = null;
        target.btnregister = null;

        // Detaching the listeners means the views no longer reference the activity through these
        // callbacks.
        view2131296908.setOnClickListener(null);
        view2131296908 = null;
        view2131296719.setOnClickListener(null);
        view2131296719 = null;
    }
}
