/*
 * ButterKnife binding for Activity_ShareLock. It finds the two time labels, the send button, the
 * switch and the back row, and routes clicks on the send, start-time and end-time buttons to
 * onViewClicked, which branches on the view id. The three clickable views are kept in fields so
 * unbind can remove their listeners, and unbind may run only once.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ShareLock_ViewBinding implements Unbinder {
  private Activity_ShareLock target;

  private View view2131296409;

  private View view2131296415;

  private View view2131296384;

  @UiThread
  public Activity_ShareLock_ViewBinding(Activity_ShareLock target) {
    // Without an explicit source, the search starts at the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ShareLock_ViewBinding(final Activity_ShareLock target, View source) {
    this.target = target;

    View view;
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // The send button is both a field and a click source: it is found once, then castView checks
    // that it is a Button before it is stored.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    view2131296409 = view;
    // Debouncing drops repeat clicks until the current one is handled, so a double tap on send
    // starts Activity_Qrcode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mySwitch = Utils.findRequiredViewAsType(source, R.id.act_create_key_switch, "field 'mySwitch'", Switch.class);
    target.sharelock_back = Utils.findRequiredViewAsType(source, R.id.sharelock_back, "field 'sharelock_back'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start_time, "method 'onViewClicked'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_time, "method 'onViewClicked'");
    view2131296384 = view;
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
    Activity_ShareLock target = this.target;
    // Clearing target first makes any later unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.btnSend = null;
    target.mySwitch = null;
    target.sharelock_back = null;

    // The listeners capture target, so they are removed to stop the views keeping the finished
    // activity reachable.
    view2131296409.setOnClickListener(null);
    view2131296409 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
  }
}
