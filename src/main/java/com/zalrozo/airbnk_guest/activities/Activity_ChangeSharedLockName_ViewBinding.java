/*
 * Finds the lock-name box, confirm button and back layout of Activity_ChangeSharedLockName by id
 * and stores them in its fields; unbind sets them back to null. The single-argument constructor
 * searches from the window decor view, and a second unbind throws because the target is cleared
 * first.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ChangeSharedLockName_ViewBinding implements Unbinder {
  private Activity_ChangeSharedLockName target;

  @UiThread
  public Activity_ChangeSharedLockName_ViewBinding(Activity_ChangeSharedLockName target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChangeSharedLockName_ViewBinding(Activity_ChangeSharedLockName target,
      View source) {
    this.target = target;

    target.etLockName = Utils.findRequiredViewAsType(source, R.id.modify_info_lock_name, "field 'etLockName'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.modify_info_confirm, "field 'btnConfirm'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChangeSharedLockName target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLockName = null;
    target.btnConfirm = null;
    target.back = null;
  }
}
