/*
 * Looks up the three Fragment_Me view fields in the given root by id. findRequiredViewAsType fails
 * when a view is missing or has the wrong type. unbind nulls those fields and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.zalrozo.airbnk_guest.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;

public class Fragment_Me_ViewBinding implements Unbinder {
  private Fragment_Me target;

  @UiThread
  public Fragment_Me_ViewBinding(Fragment_Me target, View source) {
    this.target = target;

    target.headPic = Utils.findRequiredViewAsType(source, R.id.drawer_menu_header_img, "field 'headPic'", SimpleDraweeView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.drawer_menu_name, "field 'textView'", TextView.class);
    target.lamazonsku = Utils.findRequiredViewAsType(source, R.id.drawer_menu_overdue_amazonsku, "field 'lamazonsku'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_Me target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headPic = null;
    target.textView = null;
    target.lamazonsku = null;
  }
}
