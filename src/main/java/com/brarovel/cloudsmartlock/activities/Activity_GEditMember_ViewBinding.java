/*
 * Binds Activity_GEditMember's header, name, remark and recycler view fields, and sends clicks on
 * its two right-hand buttons to onViewClick, which switches on the view id. The two button views
 * are also kept privately so unbind can remove their listeners after nulling the activity fields.
 * Any missing or wrongly typed view makes construction fail, and unbind may run only once.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;

public class Activity_GEditMember_ViewBinding implements Unbinder {
  private Activity_GEditMember target;

  private View view2131296389;

  private View view2131296390;

  @UiThread
  public Activity_GEditMember_ViewBinding(Activity_GEditMember target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GEditMember_ViewBinding(final Activity_GEditMember target, View source) {
    this.target = target;

    View view;
    // Each button is looked up once as a plain view. It is then cast for the activity field and
    // reused both as the click target and as the stored reference.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_two, "field 'btnRightTwo' and method 'onViewClick'");
    target.btnRightTwo = Utils.castView(view, R.id.btn_right_two, "field 'btnRightTwo'", TextView.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Plain fields that have no click handling are found and typed in one step.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GEditMember target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind call throw.
    this.target = null;

    target.btnRight = null;
    target.btnRightTwo = null;
    target.imgHeader = null;
    target.tvUserName = null;
    target.mRecyclerView = null;
    target.remark = null;

    // Listeners are detached so the views drop their references to the anonymous listeners that
    // hold the activity.
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
