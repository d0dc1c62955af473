/*
 * Butter Knife binding for Activity_GLockList. It finds the recycler view in the given view tree,
 * stores it in the activity's mRecyclerView field, and clears that field on unbind. unbind may run
 * only once, because this.target is nulled on the first call.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;

public class Activity_GLockList_ViewBinding implements Unbinder {
  private Activity_GLockList target;

  @UiThread
  public Activity_GLockList_ViewBinding(Activity_GLockList target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. Otherwise the required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GLockList_ViewBinding(Activity_GLockList target, View source) {
    this.target = target;

    target.mRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GLockList target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
