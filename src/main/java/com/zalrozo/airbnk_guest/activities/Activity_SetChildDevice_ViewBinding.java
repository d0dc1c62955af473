package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds Activity_SetChildDevice's views and sends the unlink click to onViewClicked.
 */
public class Activity_SetChildDevice_ViewBinding implements Unbinder {
  private Activity_SetChildDevice target;

  private View btnUnlinkView;

  @UiThread
  public Activity_SetChildDevice_ViewBinding(Activity_SetChildDevice target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SetChildDevice_ViewBinding(final Activity_SetChildDevice target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.childdeviceName = Utils.findRequiredViewAsType(source, R.id.childdeviceName, "field 'childdeviceName'", TextView.class);
    target.childdevicesn = Utils.findRequiredViewAsType(source, R.id.childdevicesn, "field 'childdevicesn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unlink, "method 'onViewClicked'");
    btnUnlinkView = view;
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
    Activity_SetChildDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.childdeviceName = null;
    target.childdevicesn = null;

    btnUnlinkView.setOnClickListener(null);
    btnUnlinkView = null;
  }
}
