/*
 * Wires an Activity_SetPwd's views for ButterKnife. The constructor looks up the back row and four
 * clickable views in the source view tree, stores the one-time-password row on the activity, and
 * routes a click on any of the four to the activity's onViewClick, which tells them apart by view
 * id. Each clickable view is kept in its own field so unbind can detach its listener. Unbind may
 * run only once; after it, the activity's bound fields are null.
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

public class Activity_SetPwd_ViewBinding implements Unbinder {
  private Activity_SetPwd target;

  private View view2131296399;

  private View view2131296416;

  private View view2131296423;

  private View view2131296493;

  @UiThread
  public Activity_SetPwd_ViewBinding(Activity_SetPwd target) {
    // With no explicit source, views are searched from the activity window's decor view, so this
    // must run after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SetPwd_ViewBinding(final Activity_SetPwd target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    // The one-time-password row is both a bound field and a click source, so it is found once and
    // then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_one_time_pwd, "field 'onetimepwd' and method 'onViewClick'");
    target.onetimepwd = Utils.castView(view, R.id.btn_one_time_pwd, "field 'onetimepwd'", LinearLayout.class);
    view2131296399 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_static_pwd, "method 'onViewClick'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_pwd, "method 'onViewClick'");
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_pwd, "method 'onViewClick'");
    view2131296493 = view;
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
    Activity_SetPwd target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.onetimepwd = null;

    // Removing the listeners matters because each anonymous listener captures target, and would
    // keep the activity reachable from its views.
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
  }
}
