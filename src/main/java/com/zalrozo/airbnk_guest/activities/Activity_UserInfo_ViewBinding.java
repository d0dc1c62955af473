/*
 * Binds Activity_UserInfo's avatar and name views and sends clicks on the name and avatar buttons
 * to modifyInfoAct and changeHeaderImg. Both button views are kept in fields so that unbind can
 * remove their listeners; unbind also nulls the bound fields and throws if called a second time.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;

public class Activity_UserInfo_ViewBinding implements Unbinder {
  private Activity_UserInfo target;

  private View view2131296830;

  private View view2131296829;

  @UiThread
  public Activity_UserInfo_ViewBinding(Activity_UserInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_UserInfo_ViewBinding(final Activity_UserInfo target, View source) {
    this.target = target;

    View view;
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.profile_image_header, "field 'imgHeader'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.profile_tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_btn_name, "method 'modifyInfoAct'");
    view2131296830 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then calls the
    // target; the name button passes its view so modifyInfoAct can check the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyInfoAct(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_btn_header, "method 'changeHeaderImg'");
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeaderImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_UserInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeader = null;
    target.tvName = null;

    // Listeners are removed before the references are dropped, so the buttons no longer keep the
    // old activity reachable.
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
  }
}
