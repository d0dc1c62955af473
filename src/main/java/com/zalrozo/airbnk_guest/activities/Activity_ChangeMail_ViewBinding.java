/*
 * Fills the five bound view fields of Activity_ChangeMail from its layout and clears them on
 * unbind; the activity's ButterKnife.bind(this) call creates it.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ChangeMail_ViewBinding implements Unbinder {
  private Activity_ChangeMail target;

  @UiThread
  public Activity_ChangeMail_ViewBinding(Activity_ChangeMail target) {
    // Searches the window's decor view, which contains the whole layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangeMail_ViewBinding(Activity_ChangeMail target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in that message; the two captcha fields use ids with a modify_mobile prefix, so
    // the email layout must contain those same ids.
    target.tvCurrentEmail = Utils.findRequiredViewAsType(source, R.id.modify_email_current, "field 'tvCurrentEmail'", TextView.class);
    target.etMail = Utils.findRequiredViewAsType(source, R.id.modify_email_new_email, "field 'etMail'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.modify_mobile_et_captcha, "field 'etCaptcha'", EditText.class);
    target.btnCaptcha = Utils.findRequiredViewAsType(source, R.id.modify_mobile_btn_captcha, "field 'btnCaptcha'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.modify_email_btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangeMail target = this.target;
    // A second unbind is rejected here, because target is set to null just below, before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentEmail = null;
    target.etMail = null;
    target.etCaptcha = null;
    target.btnCaptcha = null;
    target.btnConfirm = null;
  }
}
