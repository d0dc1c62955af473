/*
 * Connects the back row and the two text views of Activity_GetVersionofPwdmodel to its fields from
 * the layout. Each lookup throws if its id is missing or the view has the wrong type. unbind
 * clears the fields once, and a second call throws IllegalStateException.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_GetVersionofPwdmodel_ViewBinding implements Unbinder {
  private Activity_GetVersionofPwdmodel target;

  @UiThread
  public Activity_GetVersionofPwdmodel_ViewBinding(Activity_GetVersionofPwdmodel target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GetVersionofPwdmodel_ViewBinding(Activity_GetVersionofPwdmodel target,
      View source) {
    this.target = target;

    target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", LinearLayout.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.box_versionofpwdmodel, "field 'tv_version'", TextView.class);
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.box_snofpwdmodel, "field 'tv_sn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GetVersionofPwdmodel target = this.target;
    // A second unbind fails here, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_back = null;
    target.tv_version = null;
    target.tv_sn = null;
  }
}
