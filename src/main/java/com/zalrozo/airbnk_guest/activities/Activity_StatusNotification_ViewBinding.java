/*
 * Connects the btn_config view to the activity's config field and sends its clicks to onViewClick.
 * The clicks pass through a DebouncingOnClickListener, which filters rapid repeats. unbind()
 * clears the field and the listener, and a second unbind() throws.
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

public class Activity_StatusNotification_ViewBinding implements Unbinder {
  private Activity_StatusNotification target;

  /**
   * Kept so that unbind() can detach the click listener from the same view.
   */
  private View view2131296373;

  @UiThread
  public Activity_StatusNotification_ViewBinding(Activity_StatusNotification target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_StatusNotification_ViewBinding(final Activity_StatusNotification target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'config' and method 'onViewClick'");
    target.config = Utils.castView(view, R.id.btn_config, "field 'config'", Button.class);
    view2131296373 = view;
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
    Activity_StatusNotification target = this.target;
    // Clearing target first makes a second unbind() fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.config = null;

    view2131296373.setOnClickListener(null);
    view2131296373 = null;
  }
}
