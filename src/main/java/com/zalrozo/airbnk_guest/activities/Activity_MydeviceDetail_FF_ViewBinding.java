/*
 * Connects four views of the device detail layout to fields of Activity_MydeviceDetail_FF and
 * clears them again. The constructor looks up each id under a root view and casts it to the
 * field's type. unbind nulls those fields so the views can be released, and it may run only once
 * per binding.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_MydeviceDetail_FF_ViewBinding implements Unbinder {
  private Activity_MydeviceDetail_FF target;

  @UiThread
  public Activity_MydeviceDetail_FF_ViewBinding(Activity_MydeviceDetail_FF target) {
    // With no root given, the window's decor view is used, so each id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_MydeviceDetail_FF_ViewBinding(Activity_MydeviceDetail_FF target, View source) {
    this.target = target;

    target.detail_lockname = Utils.findRequiredViewAsType(source, R.id.detail_lockname, "field 'detail_lockname'", TextView.class);
    target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", ImageView.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.box_pwd, "field 'pwd'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.box_notice, "field 'notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_MydeviceDetail_FF target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_lockname = null;
    target.detail_back = null;
    target.pwd = null;
    target.notice = null;
  }
}
