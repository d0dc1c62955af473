/*
 * Binds the back field of an Activity_ScanDevice to the LinearLayout with that id under a root
 * view, and sets it back to null on unbind.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ScanDevice_ViewBinding implements Unbinder {
  private Activity_ScanDevice target;

  @UiThread
  public Activity_ScanDevice_ViewBinding(Activity_ScanDevice target) {
    // With no root given, the views are looked up under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ScanDevice_ViewBinding(Activity_ScanDevice target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ScanDevice target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
  }
}
