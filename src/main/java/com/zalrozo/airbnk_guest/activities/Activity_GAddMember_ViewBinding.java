/*
 * Connects the two buttons of Activity_GAddMember to its onViewClick method through ButterKnife's
 * debounced click listeners. No view fields are assigned. The views are kept only so unbind can
 * detach their listeners, and unbind throws if it is called a second time.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_GAddMember_ViewBinding implements Unbinder {
  private Activity_GAddMember target;

  private View btnSearchView;

  private View btnCopyView;

  @UiThread
  public Activity_GAddMember_ViewBinding(Activity_GAddMember target) {
    // Searches from the window's decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GAddMember_ViewBinding(final Activity_GAddMember target, View source) {
    this.target = target;

    View view;
    // Throws if btn_search_view is missing from the layout; the message names the bound method.
    view = Utils.findRequiredView(source, R.id.btn_search_view, "method 'onViewClick'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onViewClick'");
    btnCopyView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
  }
}
