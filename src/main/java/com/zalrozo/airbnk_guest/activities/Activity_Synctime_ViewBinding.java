/*
 * Connects the three annotated fields of Activity_Synctime to their views by id, and clears them
 * again in unbind.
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

public class Activity_Synctime_ViewBinding implements Unbinder {
  private Activity_Synctime target;

  @UiThread
  public Activity_Synctime_ViewBinding(Activity_Synctime target) {
    // Looks the views up under the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Synctime_ViewBinding(Activity_Synctime target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name appears in
    // the error if it does not.
    target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.box_time, "field 'time'", TextView.class);
    target.main_view = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'main_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Synctime target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_back = null;
    target.time = null;
    target.main_view = null;
  }
}
