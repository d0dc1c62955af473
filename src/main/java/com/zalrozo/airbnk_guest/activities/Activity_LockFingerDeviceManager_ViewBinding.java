/*
 * Binds title and back into Activity_LockFingerDeviceManager and routes clicks on add and
 * delete_finger to its onViewClicked. It keeps both clicked views so unbind can detach their
 * listeners and clear the fields.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_LockFingerDeviceManager_ViewBinding implements Unbinder {
  private Activity_LockFingerDeviceManager target;

  /**
   * Kept only so unbind can remove the click listener from delete_finger.
   */
  private View view2131296491;

  /**
   * Kept only so unbind can remove the click listener from add.
   */
  private View view2131296325;

  @UiThread
  public Activity_LockFingerDeviceManager_ViewBinding(Activity_LockFingerDeviceManager target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LockFingerDeviceManager_ViewBinding(final Activity_LockFingerDeviceManager target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the view is missing from the layout, naming the field or
    // method in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_finger, "method 'onViewClicked'");
    view2131296491 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
    view2131296325 = view;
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
    Activity_LockFingerDeviceManager target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;

    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
  }
}
