/*
 * Connects Activity_LockApplyMessage's title and back-icon fields to views in a view tree, and
 * clears them on unbind. The one-argument constructor searches the decor view, so the content view
 * must already be set. unbind may run only once.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_LockApplyMessage_ViewBinding implements Unbinder {
  private Activity_LockApplyMessage target;

  @UiThread
  public Activity_LockApplyMessage_ViewBinding(Activity_LockApplyMessage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LockApplyMessage_ViewBinding(Activity_LockApplyMessage target, View source) {
    this.target = target;

    target.record_title = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'record_title'", TextView.class);
    // The view must exist and be an ImageView, or this throws.
    target.sharelock_back = Utils.findRequiredViewAsType(source, R.id.sharelock_back, "field 'sharelock_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_LockApplyMessage target = this.target;
    // Calling unbind again throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views.
    target.record_title = null;
    target.sharelock_back = null;
  }
}
