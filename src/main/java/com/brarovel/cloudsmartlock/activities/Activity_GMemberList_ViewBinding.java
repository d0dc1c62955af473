/*
 * Binds Activity_GMemberList's recycler view and add button, and routes button clicks through a
 * debouncing listener to onViewClicked. The button view is held here so that unbind can remove its
 * listener after clearing the activity's fields. A second unbind throws because target is already
 * null.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;

public class Activity_GMemberList_ViewBinding implements Unbinder {
  private Activity_GMemberList target;

  private View btnRightView;

  @UiThread
  public Activity_GMemberList_ViewBinding(Activity_GMemberList target) {
    // Without an explicit source, the whole window's decor view is searched, and a missing id
    // makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GMemberList_ViewBinding(final Activity_GMemberList target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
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

    // Removing the listener keeps the button from calling into the activity after unbind.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
