/*
 * Binds Activity_LockReset's recover button to its onViewClick method through a debouncing
 * listener. It keeps the button so unbind can detach the listener, and unbind clears both
 * references.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_LockReset_ViewBinding implements Unbinder {
  private Activity_LockReset target;

  private View view2131296402;

  @UiThread
  public Activity_LockReset_ViewBinding(Activity_LockReset target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LockReset_ViewBinding(final Activity_LockReset target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no btn_recover view, so a layout mismatch fails at bind time rather
    // than on click.
    view = Utils.findRequiredView(source, R.id.btn_recover, "method 'onViewClick'");
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296402.setOnClickListener(null);
    view2131296402 = null;
  }
}
