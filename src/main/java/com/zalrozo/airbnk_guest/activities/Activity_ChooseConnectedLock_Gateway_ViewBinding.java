/*
 * Binds the back layout and add text of Activity_ChooseConnectedLock_Gateway by id into its fields
 * and clears them on unbind. The single-argument constructor searches from the window decor view;
 * unbind drops the target before nulling the fields, so calling it twice throws.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ChooseConnectedLock_Gateway_ViewBinding implements Unbinder {
  private Activity_ChooseConnectedLock_Gateway target;

  @UiThread
  public Activity_ChooseConnectedLock_Gateway_ViewBinding(Activity_ChooseConnectedLock_Gateway target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ChooseConnectedLock_Gateway_ViewBinding(Activity_ChooseConnectedLock_Gateway target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ChooseConnectedLock_Gateway target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.add = null;
  }
}
