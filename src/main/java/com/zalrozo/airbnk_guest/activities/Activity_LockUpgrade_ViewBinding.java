/*
 * Binds Activity_LockUpgrade's upgrade button to both its btnUpgrade field and its onViewClick
 * handler, and unbind undoes both. The button is looked up once and serves as field and click
 * source. unbind throws if it is called a second time.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_LockUpgrade_ViewBinding implements Unbinder {
  private Activity_LockUpgrade target;

  private View view2131296425;

  @UiThread
  public Activity_LockUpgrade_ViewBinding(Activity_LockUpgrade target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LockUpgrade_ViewBinding(final Activity_LockUpgrade target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_upgrade is missing, and the description string names the
    // field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_upgrade, "field 'btnUpgrade' and method 'onViewClick'");
    target.btnUpgrade = Utils.castView(view, R.id.btn_upgrade, "field 'btnUpgrade'", Button.class);
    // Kept so unbind can clear the listener after target has been nulled.
    view2131296425 = view;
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
    Activity_LockUpgrade target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpgrade = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
