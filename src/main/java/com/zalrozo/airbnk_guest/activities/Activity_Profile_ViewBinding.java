/*
 * Butter Knife binding for Activity_Profile. The constructor finds the required avatar and name
 * views and stores them in the activity's fields. It also attaches debouncing click listeners that
 * call modifyInfoAct and changeHeaderImg. unbind reverses all of this, and a second call throws.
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

public class Activity_Profile_ViewBinding implements Unbinder {
  private Activity_Profile target;

  /**
   * The name button is kept here so that unbind can remove its listener.
   */
  private View view2131296830;

  private View view2131296829;

  @UiThread
  public Activity_Profile_ViewBinding(Activity_Profile target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Profile_ViewBinding(final Activity_Profile target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type. The quoted text names the field in that error.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.profile_image_header, "field 'imgHeader'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.profile_tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_btn_name, "method 'modifyInfoAct'");
    view2131296830 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so one tap does not open the name
    // screen twice.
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
    Activity_Profile target = this.target;
    // target is cleared first, so a second unbind fails here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeader = null;
    target.tvName = null;

    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
  }
}
