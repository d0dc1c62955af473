/*
 * Binds the five Activity_Settings views by id for ButterKnife and sets them back to null on
 * unbind. This binding attaches no listeners, because Activity_Settings registers its own in
 * initView.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_Settings_ViewBinding implements Unbinder {
  private Activity_Settings target;

  @UiThread
  public Activity_Settings_ViewBinding(Activity_Settings target) {
    // Without an explicit source, views are found under the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Settings_ViewBinding(Activity_Settings target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.language = Utils.findRequiredViewAsType(source, R.id.settings_language, "field 'language'", LinearLayout.class);
    target.accountSecurity1 = Utils.findRequiredViewAsType(source, R.id.settings_account_security1, "field 'accountSecurity1'", LinearLayout.class);
    target.logOff = Utils.findRequiredViewAsType(source, R.id.settings_btn_logoff, "field 'logOff'", Button.class);
    target.sharelock_back = Utils.findRequiredViewAsType(source, R.id.sharelock_back, "field 'sharelock_back'", LinearLayout.class);
    target.languagenow = Utils.findRequiredViewAsType(source, R.id.languagenow, "field 'languagenow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Settings target = this.target;
    // A second unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.language = null;
    target.accountSecurity1 = null;
    target.logOff = null;
    target.sharelock_back = null;
    target.languagenow = null;
  }
}
