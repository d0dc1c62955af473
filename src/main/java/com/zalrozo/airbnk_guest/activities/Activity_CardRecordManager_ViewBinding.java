/*
 * Connects Activity_CardRecordManager's title and back fields to their views by id and clears them
 * again. The constructor searches the given source view, or the window's decor view by default,
 * and unbind nulls both fields.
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

public class Activity_CardRecordManager_ViewBinding implements Unbinder {
  private Activity_CardRecordManager target;

  @UiThread
  public Activity_CardRecordManager_ViewBinding(Activity_CardRecordManager target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_CardRecordManager_ViewBinding(Activity_CardRecordManager target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_CardRecordManager target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
  }
}
