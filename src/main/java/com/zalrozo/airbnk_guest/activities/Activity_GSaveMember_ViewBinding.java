/*
 * Connects Activity_GSaveMember's header image, user name, list and right button to the views with
 * matching ids, in either the activity's decor view or a given root. Taps on the right button pass
 * through a debouncing listener to onViewClick. unbind undoes all of this, and can run only once.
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
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;

public class Activity_GSaveMember_ViewBinding implements Unbinder {
  private Activity_GSaveMember target;

  private View btnRightView;

  @UiThread
  public Activity_GSaveMember_ViewBinding(Activity_GSaveMember target) {
    // Without a root view, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GSaveMember_ViewBinding(final Activity_GSaveMember target, View source) {
    this.target = target;

    View view;
    // Looked up once and kept in btnRightView, so unbind can detach its listener after the field
    // is cleared.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // A missing id or a mismatched view type fails here with the quoted field description.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GSaveMember target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRight = null;
    target.imgHeader = null;
    target.tvUserName = null;
    target.mRecyclerView = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
