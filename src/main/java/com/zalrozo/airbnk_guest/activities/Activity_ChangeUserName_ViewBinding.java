/*
 * Binds the name box and confirm button of Activity_ChangeUserName by id into its fields and nulls
 * them on unbind. Without an explicit view the lookup starts at the window decor view; unbind
 * clears the target before the fields, so a second call throws.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ChangeUserName_ViewBinding implements Unbinder {
  private Activity_ChangeUserName target;

  @UiThread
  public Activity_ChangeUserName_ViewBinding(Activity_ChangeUserName target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangeUserName_ViewBinding(Activity_ChangeUserName target, View source) {
    // Kept so that unbind knows which activity's fields to clear.
    this.target = target;

    target.etUserName = Utils.findRequiredViewAsType(source, R.id.modify_info_user_name, "field 'etUserName'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.modify_info_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangeUserName target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.btnConfirm = null;
  }
}
