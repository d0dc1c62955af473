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
 * Binds Activity_SetFingerprint's views and sends the rename and delete clicks to onViewClicked.
 */
public class Activity_SetFingerprint_ViewBinding implements Unbinder {
  private Activity_SetFingerprint target;

  private View btnRenameView;

  private View btnDeleteView;

  @UiThread
  public Activity_SetFingerprint_ViewBinding(Activity_SetFingerprint target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SetFingerprint_ViewBinding(final Activity_SetFingerprint target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.fingerprintName = Utils.findRequiredViewAsType(source, R.id.fingerprintName, "field 'fingerprintName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_rename, "method 'onViewClicked'");
    btnRenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
    btnDeleteView = view;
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
    Activity_SetFingerprint target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.fingerprintName = null;

    btnRenameView.setOnClickListener(null);
    btnRenameView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
