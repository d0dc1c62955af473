/*
 * Generated ButterKnife binding that fills the activity's three view fields (back row, save and
 * share labels) from the layout and clears them again on unbind.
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

public class Activity_Qrcode_ViewBinding implements Unbinder {
  private Activity_Qrcode target;

  @UiThread
  public Activity_Qrcode_ViewBinding(Activity_Qrcode target) {
    // Uses the window's decor view as the root to search, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Qrcode_ViewBinding(Activity_Qrcode target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name appears in that message.
    target.qrcode_back = Utils.findRequiredViewAsType(source, R.id.qrcode_back, "field 'qrcode_back'", LinearLayout.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.save, "field 'tv_save'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.share, "field 'tv_share'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Qrcode target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode_back = null;
    target.tv_save = null;
    target.tv_share = null;
  }
}
