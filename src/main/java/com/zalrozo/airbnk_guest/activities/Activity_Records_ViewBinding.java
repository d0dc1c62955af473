/*
 * Binds the record_title field of an Activity_Records to the TextView with that id under a root
 * view, and sets the field back to null on unbind.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_Records_ViewBinding implements Unbinder {
  private Activity_Records target;

  @UiThread
  public Activity_Records_ViewBinding(Activity_Records target) {
    // With no root given, the views are looked up under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Records_ViewBinding(Activity_Records target, View source) {
    this.target = target;

    target.record_title = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'record_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Records target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_title = null;
  }
}
