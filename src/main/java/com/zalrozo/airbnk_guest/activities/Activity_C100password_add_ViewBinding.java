/*
 * Links the password-add screen's fields to views found under a root view and routes clicks on the
 * OK and create buttons to its onViewClicked. unbind undoes this once, clearing the fields and
 * detaching both listeners.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.PasswordView3len;

public class Activity_C100password_add_ViewBinding implements Unbinder {
  private Activity_C100password_add target;

  private View view2131296398;

  private View view2131296379;

  @UiThread
  public Activity_C100password_add_ViewBinding(Activity_C100password_add target) {
    // With only the activity given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_C100password_add_ViewBinding(final Activity_C100password_add target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // quoted field in the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.scv_edittext3len, "field 'passwordView'", PasswordView3len.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    // Kept so that unbind can remove this listener later.
    view2131296398 = view;
    // Both buttons share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtremark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'txtremark'", EditText.class);
    // btn_create has no field, so only its view is kept, for unbind.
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
    Activity_C100password_add target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.passwordView = null;
    target.btn_ok = null;
    target.txtremark = null;

    // Removing the listeners stops the views from holding references to the activity.
    view2131296398.setOnClickListener(null);
    view2131296398 = null;
    view2131296379.setOnClickListener(null);
    view2131296379 = null;
  }
}
