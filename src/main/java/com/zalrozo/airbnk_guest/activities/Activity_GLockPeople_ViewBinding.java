/*
 * Butter Knife binding for Activity_GLockPeople. It finds the recycler view and the two header
 * buttons in the given view tree, stores them in the activity's fields, and routes both buttons'
 * clicks to onViewClicked. Each button view is also kept in a field of this binding so unbind can
 * detach its listener. unbind nulls everything and throws if called a second time.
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

public class Activity_GLockPeople_ViewBinding implements Unbinder {
  private Activity_GLockPeople target;

  /**
   * Holds the btn_right view so unbind can remove its click listener.
   */
  private View view2131296405;

  private View view2131296406;

  @UiThread
  public Activity_GLockPeople_ViewBinding(Activity_GLockPeople target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GLockPeople_ViewBinding(final Activity_GLockPeople target, View source) {
    this.target = target;

    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    // castView fails if btn_right is not a TextView, so the layout must declare it as one.
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view2131296405 = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, which limits repeated copy requests from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_two, "field 'btnRightTwo' and method 'onViewClicked'");
    target.btnRightTwo = Utils.castView(view, R.id.btn_right_two, "field 'btnRightTwo'", TextView.class);
    view2131296406 = view;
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
    Activity_GLockPeople target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnRight = null;
    target.btnRightTwo = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer keep it reachable.
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296406.setOnClickListener(null);
    view2131296406 = null;
  }
}
