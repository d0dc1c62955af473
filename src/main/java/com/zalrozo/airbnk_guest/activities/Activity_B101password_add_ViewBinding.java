/*
 * Connects Activity_B101password_add to its layout: the constructor looks up each bound view in
 * the source view and stores it in the activity's fields. Clicks on btn_ok and btn_create are
 * routed to onViewClicked through debouncing listeners. unbind reverses this, clearing the fields
 * and listeners, and may run only once per binding.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.PasswordView;

public class Activity_B101password_add_ViewBinding implements Unbinder {
  private Activity_B101password_add target;

  private View view2131296398;

  private View view2131296379;

  @UiThread
  public Activity_B101password_add_ViewBinding(Activity_B101password_add target) {
    // With no source given, views are looked up from the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_B101password_add_ViewBinding(final Activity_B101password_add target,
      View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tv_password_1_10 = Utils.findRequiredViewAsType(source, R.id.tv_password_1_10, "field 'tv_password_1_10'", TextView.class);
    // The required lookups throw if the id is absent from the layout; the description string names
    // the field or method in that error.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    // The button view is kept so unbind can detach its listener.
    view2131296398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.scv_edittext, "field 'passwordView'", PasswordView.class);
    target.tvstaticpassword = Utils.findRequiredViewAsType(source, R.id.tvstaticpassword, "field 'tvstaticpassword'", TextView.class);
    target.txtremark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'txtremark'", EditText.class);
    // btn_create has no field in the activity; only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onViewClicked'");
    view2131296379 = view;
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
    Activity_B101password_add target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tv_password_1_10 = null;
    target.btn_ok = null;
    target.passwordView = null;
    target.tvstaticpassword = null;
    target.txtremark = null;

    // Removing the listeners drops their references to the activity, so the views no longer call
    // into it.
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
