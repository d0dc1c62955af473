/*
 * Looks up the activity's recycler view by id, assigns it to the activity's field, and clears that
 * field again on unbind. The one-argument constructor searches the window's decor view. unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;

public class Activity_GLockList_ViewBinding implements Unbinder {
  private Activity_GLockList target;

  @UiThread
  public Activity_GLockList_ViewBinding(Activity_GLockList target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GLockList_ViewBinding(Activity_GLockList target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GLockList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
