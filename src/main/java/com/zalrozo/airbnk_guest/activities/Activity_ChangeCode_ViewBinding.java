/*
 * Fills the five bound view fields of Activity_ChangeCode from its layout and clears them again on
 * unbind; the activity's ButterKnife.bind(this) call in onCreate is what creates this binding.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ChangeCode_ViewBinding implements Unbinder {
  private Activity_ChangeCode target;

  @UiThread
  public Activity_ChangeCode_ViewBinding(Activity_ChangeCode target) {
    // With no view given, the window's decor view is searched, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangeCode_ViewBinding(Activity_ChangeCode target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class; the
    // quoted text names the field in that error.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.modify_code_new_code, "field 'etCode'", EditText.class);
    target.etRepeatCode = Utils.findRequiredViewAsType(source, R.id.modify_code_repeat_code, "field 'etRepeatCode'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.modify_code_btn_confirm, "field 'btnConfirm'", Button.class);
    target.showpwd = Utils.findRequiredViewAsType(source, R.id.showpwd, "field 'showpwd'", ImageView.class);
    target.showpwd1 = Utils.findRequiredViewAsType(source, R.id.showpwd1, "field 'showpwd1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangeCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above; the activity's
    // fields are then nulled so they no longer hold the views.
    this.target = null;

    target.etCode = null;
    target.etRepeatCode = null;
    target.btnConfirm = null;
    target.showpwd = null;
    target.showpwd1 = null;
  }
}
