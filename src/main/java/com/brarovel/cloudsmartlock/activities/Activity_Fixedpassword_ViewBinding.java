/*
 * Binds the two header views of Activity_Fixedpassword to its fields by looking them up in a view
 * tree, and clears them again on unbind. The one-argument constructor searches the activity's
 * decor view. A required id that is missing, or a view of the wrong type, makes construction fail.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;

public class Activity_Fixedpassword_ViewBinding implements Unbinder {
  private Activity_Fixedpassword target;

  @UiThread
  public Activity_Fixedpassword_ViewBinding(Activity_Fixedpassword target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Fixedpassword_ViewBinding(Activity_Fixedpassword target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Fixedpassword target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.add = null;
  }
}
