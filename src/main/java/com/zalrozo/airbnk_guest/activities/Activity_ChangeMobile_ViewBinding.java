/*
 * Looks up the six views of the Activity_ChangeMobile layout by id and stores them in that
 * activity's fields, then clears them again on unbind. The one-argument constructor uses the
 * activity's window decor view as the search root, while the two-argument one searches any given
 * view. unbind can run only once: it drops the stored target first, so a second call finds null
 * and throws.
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

public class Activity_ChangeMobile_ViewBinding implements Unbinder {
  private Activity_ChangeMobile target;

  @UiThread
  public Activity_ChangeMobile_ViewBinding(Activity_ChangeMobile target) {
    // The decor view is the root of the whole window, so every view placed by setContentView lies
    // beneath it; the content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangeMobile_ViewBinding(Activity_ChangeMobile target, View source) {
    this.target = target;

    target.tvCurrentNo = Utils.findRequiredViewAsType(source, R.id.modify_mobile_current, "field 'tvCurrentNo'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.modify_mobile_new_mobile, "field 'etMobile'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.modify_mobile_et_captcha, "field 'etCaptcha'", EditText.class);
    target.btnCaptcha = Utils.findRequiredViewAsType(source, R.id.modify_mobile_btn_captcha, "field 'btnCaptcha'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.modify_mobile_btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnSection = Utils.findRequiredViewAsType(source, R.id.modify_mobile_btn_section, "field 'btnSection'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangeMobile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentNo = null;
    target.etMobile = null;
    target.etCaptcha = null;
    target.btnCaptcha = null;
    target.btnConfirm = null;
    target.btnSection = null;
  }
}
