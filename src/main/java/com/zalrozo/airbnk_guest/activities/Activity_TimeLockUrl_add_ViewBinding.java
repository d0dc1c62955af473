package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds Activity_TimeLockUrl_add's views and sends the time and OK clicks to onViewClicked.
 */
public class Activity_TimeLockUrl_add_ViewBinding implements Unbinder {
  private Activity_TimeLockUrl_add target;

  private View btnTimeView;

  private View btnOkView;

  @UiThread
  public Activity_TimeLockUrl_add_ViewBinding(Activity_TimeLockUrl_add target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_TimeLockUrl_add_ViewBinding(final Activity_TimeLockUrl_add target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mySwitch = Utils.findRequiredViewAsType(source, R.id.act_onetimeuse_switch, "field 'mySwitch'", Switch.class);
    target.txtremark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'txtremark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_time, "method 'onViewClicked'");
    btnTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    btnOkView = view;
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
    Activity_TimeLockUrl_add target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvTime = null;
    target.mySwitch = null;
    target.txtremark = null;

    btnTimeView.setOnClickListener(null);
    btnTimeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
