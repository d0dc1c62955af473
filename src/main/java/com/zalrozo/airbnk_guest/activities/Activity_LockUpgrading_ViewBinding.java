/*
 * Binds the upgrading screen's animation image, number progress bar and message text into an
 * Activity_LockUpgrading. No click handlers are attached, so unbind only clears these three
 * fields. Each lookup throws if its id is missing or refers to another view type.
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
import com.zalrozo.airbnk_guest.views.NumberProgressBar;

public class Activity_LockUpgrading_ViewBinding implements Unbinder {
  private Activity_LockUpgrading target;

  @UiThread
  public Activity_LockUpgrading_ViewBinding(Activity_LockUpgrading target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LockUpgrading_ViewBinding(Activity_LockUpgrading target, View source) {
    this.target = target;

    target.imgAnimation = Utils.findRequiredViewAsType(source, R.id.img_animation, "field 'imgAnimation'", SimpleDraweeView.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.numberprogress, "field 'numberProgressBar'", NumberProgressBar.class);
    target.tvUpgradeMsg = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_msg, "field 'tvUpgradeMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_LockUpgrading target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.imgAnimation = null;
    target.numberProgressBar = null;
    target.tvUpgradeMsg = null;
  }
}
