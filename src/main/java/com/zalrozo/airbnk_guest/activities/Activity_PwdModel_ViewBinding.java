/*
 * Butter Knife binding for Activity_PwdModel. It finds the required back-button container and time
 * view and stores them in the activity's fields, with no click listeners. unbind clears both
 * fields, and a second call throws.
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

public class Activity_PwdModel_ViewBinding implements Unbinder {
  private Activity_PwdModel target;

  @UiThread
  public Activity_PwdModel_ViewBinding(Activity_PwdModel target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_PwdModel_ViewBinding(Activity_PwdModel target, View source) {
    this.target = target;

    // Throws when either id is missing from the layout or the view is not the expected type.
    target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.box_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_PwdModel target = this.target;
    // target is cleared first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_back = null;
    target.time = null;
  }
}
