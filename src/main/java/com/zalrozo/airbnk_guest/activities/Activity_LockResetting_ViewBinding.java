/*
 * Finds the img_animation view in the activity's decor view and assigns it to imgAnimation as a
 * SimpleDraweeView. Unbind clears that field again.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;

public class Activity_LockResetting_ViewBinding implements Unbinder {
  private Activity_LockResetting target;

  @UiThread
  public Activity_LockResetting_ViewBinding(Activity_LockResetting target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LockResetting_ViewBinding(Activity_LockResetting target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a SimpleDraweeView, so a layout mismatch fails when
    // binding.
    target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.img_animation, "field 'imgAnimation'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_LockResetting target = this.target;
    // A second unbind throws, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAnimation = null;
  }
}
