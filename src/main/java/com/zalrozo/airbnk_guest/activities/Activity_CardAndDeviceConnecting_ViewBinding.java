/*
 * ButterKnife binding that finds the three views of the card-disabling screen in the given root
 * and assigns them to the activity's fields; unbind clears them again.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;

public class Activity_CardAndDeviceConnecting_ViewBinding implements Unbinder {
  private Activity_CardAndDeviceConnecting target;

  @UiThread
  public Activity_CardAndDeviceConnecting_ViewBinding(
      Activity_CardAndDeviceConnecting target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_CardAndDeviceConnecting_ViewBinding(
      Activity_CardAndDeviceConnecting target, View source) {
    this.target = target;

    target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.img_animation, "field 'imgAnimation'", SimpleDraweeView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_CardAndDeviceConnecting target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAnimation = null;
    target.tv = null;
    target.tv1 = null;
  }
}
