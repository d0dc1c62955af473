package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds the result texts and the button of Activity_LResetResult; the button's clicks go to
 * onViewClicked.
 */
public class Activity_LResetResult_ViewBinding implements Unbinder {
  private Activity_LResetResult target;

  private View btnOkView;

  @UiThread
  public Activity_LResetResult_ViewBinding(Activity_LResetResult target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_LResetResult_ViewBinding(final Activity_LResetResult target, View source) {
    this.target = target;

    View view;
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvResultCode = Utils.findRequiredViewAsType(source, R.id.tv_result_code, "field 'tvResultCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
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
    Activity_LResetResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResult = null;
    target.tvResultCode = null;
    target.btnOk = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
