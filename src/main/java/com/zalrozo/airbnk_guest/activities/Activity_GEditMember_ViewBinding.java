/*
 * Binds Activity_GEditMember's eight view fields to layout ids with ButterKnife. Clicks on
 * btn_right and btn_right_two go to onViewClick through debounced listeners. Those two clickable
 * views are also held here so unbind can detach their listeners. unbind nulls every bound field
 * and throws if it is called twice.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;

public class Activity_GEditMember_ViewBinding implements Unbinder {
  private Activity_GEditMember target;

  /**
   * Kept only for unbind, which removes this view's listener; btnRightTwoView below serves the
   * same role.
   */
  private View btnRightView;

  private View btnRightTwoView;

  @UiThread
  public Activity_GEditMember_ViewBinding(Activity_GEditMember target) {
    // Uses the decor view as the search root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GEditMember_ViewBinding(final Activity_GEditMember target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, stored in the TextView field and given the listener;
    // findRequiredView throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // After one debounced click, further clicks on debounced views are ignored until a reset
    // posted to the main thread runs, which cuts down duplicate requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_two, "field 'btnRightTwo' and method 'onViewClick'");
    target.btnRightTwo = Utils.castView(view, R.id.btn_right_two, "field 'btnRightTwo'", TextView.class);
    btnRightTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.lyotpv = Utils.findRequiredViewAsType(source, R.id.lyotp, "field 'lyotpv'", LinearLayout.class);
    target.lybleopenv = Utils.findRequiredViewAsType(source, R.id.lybleopen, "field 'lybleopenv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GEditMember target = this.target;
    // target is cleared right after this check, so only the first unbind passes it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRight = null;
    target.btnRightTwo = null;
    target.imgHeader = null;
    target.tvUserName = null;
    target.mRecyclerView = null;
    target.remark = null;
    target.lyotpv = null;
    target.lybleopenv = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnRightTwoView.setOnClickListener(null);
    btnRightTwoView = null;
  }
}
