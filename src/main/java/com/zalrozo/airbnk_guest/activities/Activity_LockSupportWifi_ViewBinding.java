/*
 * Binds the Wi-Fi support screen's segment control and back container into an
 * Activity_LockSupportWifi, and sends clicks on its config button to the activity's onViewClicked.
 * unbind undoes each assignment. The one-argument constructor searches the window's decor view, so
 * it must run after the activity's content view is set.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.SegmentControlView;

public class Activity_LockSupportWifi_ViewBinding implements Unbinder {
  private Activity_LockSupportWifi target;

  /**
   * Holds the config button so unbind can still detach its listener after target has been cleared.
   */
  private View view2131296373;

  @UiThread
  public Activity_LockSupportWifi_ViewBinding(Activity_LockSupportWifi target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LockSupportWifi_ViewBinding(final Activity_LockSupportWifi target, View source) {
    this.target = target;

    View view;
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control_view, "field 'segmentControl'", SegmentControlView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_config, "method 'onViewClicked'");
    view2131296373 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in close succession, so one
    // burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_LockSupportWifi target = this.target;
    // A second unbind throws here instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;
    target.back = null;

    view2131296373.setOnClickListener(null);
    view2131296373 = null;
  }
}
