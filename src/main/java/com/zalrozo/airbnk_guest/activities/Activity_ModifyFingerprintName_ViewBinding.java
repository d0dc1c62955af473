/*
 * Connects the views and the confirm click of Activity_ModifyFingerprintName for ButterKnife. The
 * constructor finds the name field and the back layout by id and fails if either is missing. It
 * sends confirm clicks through a debouncing listener to onViewClick. unbind clears those fields
 * and the listener a single time; a second call throws IllegalStateException because target is
 * already null.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_ModifyFingerprintName_ViewBinding implements Unbinder {
  private Activity_ModifyFingerprintName target;

  private View modifyInfoConfirmView;

  @UiThread
  public Activity_ModifyFingerprintName_ViewBinding(Activity_ModifyFingerprintName target) {
    // Uses the window's decor view as the root for every lookup in the main constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ModifyFingerprintName_ViewBinding(final Activity_ModifyFingerprintName target,
      View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.modify_name, "field 'etName'", EditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.name_back, "field 'back'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.modify_info_confirm, "method 'onViewClick'");
    modifyInfoConfirmView = view;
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
    Activity_ModifyFingerprintName target = this.target;
    // Setting target to null below is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.back = null;

    modifyInfoConfirmView.setOnClickListener(null);
    modifyInfoConfirmView = null;
  }
}
