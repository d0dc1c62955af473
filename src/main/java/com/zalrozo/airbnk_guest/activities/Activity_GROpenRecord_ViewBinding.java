/*
 * Connects Activity_GROpenRecord's fields to the views with matching ids, in either the activity's
 * window or a given root view. Taps on the next and last day labels go through a debouncing
 * listener to onViewClicked. The two clicked views are kept so unbind can detach their listeners.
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

public class Activity_GROpenRecord_ViewBinding implements Unbinder {
  private Activity_GROpenRecord target;

  private View tvNextView;
  private View tvLastView;

  @UiThread
  public Activity_GROpenRecord_ViewBinding(Activity_GROpenRecord target) {
    // Without a root view, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GROpenRecord_ViewBinding(final Activity_GROpenRecord target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description when the id is absent or the
    // view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last, "field 'tvLast' and method 'onViewClicked'");
    target.tvLast = Utils.castView(view, R.id.tv_last, "field 'tvLast'", TextView.class);
    tvLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GROpenRecord target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvToday = null;
    target.tvNext = null;
    target.tvLast = null;

    // Listeners reach the activity through target, so they are removed here along with the stored
    // views.
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvLastView.setOnClickListener(null);
    tvLastView = null;
  }
}
