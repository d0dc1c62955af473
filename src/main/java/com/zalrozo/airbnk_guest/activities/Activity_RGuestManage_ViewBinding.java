/*
 * Connects Activity_RGuestManage to its layout: it looks up each required view by id, stores it in
 * the activity's fields and routes clicks on five views to onViewClick. The click views are also
 * kept here so unbind can detach their listeners after nulling the activity's fields. Construction
 * must come before any use of those fields, and unbind may run only once.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_RGuestManage_ViewBinding implements Unbinder {
  private Activity_RGuestManage target;

  private View viewDailyPwd;
  private View viewDeletePwd;
  private View viewDeleteKey;
  private View viewDelete;
  private View viewChangePeriod;

  @UiThread
  public Activity_RGuestManage_ViewBinding(Activity_RGuestManage target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_RGuestManage_ViewBinding(final Activity_RGuestManage target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.act_guest_manage_tv_name, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.act_guest_manage_tv_date, "field 'tvDate'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.act_guest_manage_tv_contact, "field 'tvContact'", TextView.class);
    target.tvStartDailyPwd = Utils.findRequiredViewAsType(source, R.id.btn_start_daily_pwd, "field 'tvStartDailyPwd'", TextView.class);
    target.imgDeletePwd = Utils.findRequiredViewAsType(source, R.id.img_delete_pwd, "field 'imgDeletePwd'", ImageView.class);
    target.tvStopKey = Utils.findRequiredViewAsType(source, R.id.tv_stop_key, "field 'tvStopKey'", TextView.class);
    View view;
    // These two rows are both fields and click targets, so each view is looked up once, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.act_guest_manage_daily_password, "field 'llDailyPwd' and method 'onViewClick'");
    target.llDailyPwd = Utils.castView(view, R.id.act_guest_manage_daily_password, "field 'llDailyPwd'", LinearLayout.class);
    viewDailyPwd = view;
    // DebouncingOnClickListener drops a click arriving right after another, so a double tap on a
    // row reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_guest_manage_delete_password, "field 'llDeletePwd' and method 'onViewClick'");
    target.llDeletePwd = Utils.castView(view, R.id.act_guest_manage_delete_password, "field 'llDeletePwd'", LinearLayout.class);
    viewDeletePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvDeletePwd = Utils.findRequiredViewAsType(source, R.id.tv_delete_pwd, "field 'tvDeletePwd'", TextView.class);
    // Delete key, delete guest and change period only trigger onViewClick and have no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.act_guest_manage_delete_key, "method 'onViewClick'");
    viewDeleteKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onViewClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_guest_manage_change_period, "method 'onViewClick'");
    viewChangePeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_RGuestManage target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
    target.tvContact = null;
    target.tvStartDailyPwd = null;
    target.imgDeletePwd = null;
    target.tvStopKey = null;
    target.llDailyPwd = null;
    target.llDeletePwd = null;
    target.tvDeletePwd = null;

    // Removing the listeners stops the views from holding the activity through onViewClick.
    viewDailyPwd.setOnClickListener(null);
    viewDailyPwd = null;
    viewDeletePwd.setOnClickListener(null);
    viewDeletePwd = null;
    viewDeleteKey.setOnClickListener(null);
    viewDeleteKey = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewChangePeriod.setOnClickListener(null);
    viewChangePeriod = null;
  }
}
