/*
 * Binds ForgetActivity's eight view fields (three EditTexts, four Buttons and one ImageView) to
 * their layout ids, and nulls them again on unbind. The one-argument constructor searches the
 * activity's whole window, and the two-argument one searches any given root view. No click
 * listeners are set here.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // The window's decor view is the top of the activity's view tree, so every id in the content
    // layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not of the given class, and the
    // message names the field.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.forget_et_mobile, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.forget_et_captcha, "field 'etCaptcha'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.forget_et_password, "field 'etCode'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.forget_btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnCaptcha = Utils.findRequiredViewAsType(source, R.id.forget_btn_captcha, "field 'btnCaptcha'", Button.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.forget_btn_switch, "field 'btnSwitch'", Button.class);
    target.btnSection = Utils.findRequiredViewAsType(source, R.id.forget_btn_section, "field 'btnSection'", Button.class);
    target.showpwd = Utils.findRequiredViewAsType(source, R.id.showpwd, "field 'showpwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // A second unbind call fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCaptcha = null;
    target.etCode = null;
    target.btnConfirm = null;
    target.btnCaptcha = null;
    target.btnSwitch = null;
    target.btnSection = null;
    target.showpwd = null;
  }
}
