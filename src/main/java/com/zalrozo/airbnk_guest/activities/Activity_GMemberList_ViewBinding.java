/*
 * Butter Knife binding for Activity_GMemberList. It fills the activity's recycler view and
 * btn_right fields from the given view tree and sends btn_right clicks to onViewClicked. unbind
 * nulls those fields, detaches the listener, and throws if called twice.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;

public class Activity_GMemberList_ViewBinding implements Unbinder {
  private Activity_GMemberList target;

  /**
   * Holds the btn_right view so unbind can clear its click listener.
   */
  private View view2131296405;

  @UiThread
  public Activity_GMemberList_ViewBinding(Activity_GMemberList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GMemberList_ViewBinding(final Activity_GMemberList target, View source) {
    this.target = target;

    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view2131296405 = view;
    // The debouncing listener ignores a click arriving before the previous one has been handled,
    // which limits duplicate launches of the add-member screen.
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
    Activity_GMemberList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnRight = null;

    // Clearing the listener drops its captured reference to the activity.
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
  }
}
