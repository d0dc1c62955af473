/*
 * Looks up the device detail screen's views in a root view, stores them in the activity's fields
 * and routes six clickable views to the activity's onViewClick. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops a click that arrives before an earlier one has been
 * handled. The clicked view is passed on, so onViewClick has to tell the six views apart by id.
 * Each clickable view is also kept in a private field here, because unbind must remove its
 * listener after the activity's own references are cleared.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.views.BatteryView;

public class Activity_MydeviceDetail_ViewBinding implements Unbinder {
  private Activity_MydeviceDetail target;

  /**
   * These are kept so unbind can detach the listeners. The pwd view has no activity field at all,
   * so this is its only reference.
   */
  private View imgDeviceStatusboxView;
  private View imgDeviceStatusonlyoepnView;
  private View tvUnlockView;
  private View tvLockView;
  private View applyMessageView;
  private View pwdView;

  @UiThread
  public Activity_MydeviceDetail_ViewBinding(Activity_MydeviceDetail target) {
    // The whole window is the search root, so the layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_MydeviceDetail_ViewBinding(final Activity_MydeviceDetail target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is fetched untyped first, so the same object can be
    // cached and given a listener, and is then cast for the activity field.
    View view;
    target.detail_lockname = Utils.findRequiredViewAsType(source, R.id.detail_lockname, "field 'detail_lockname'", TextView.class);
    // detail_back is bound as a LinearLayout here, while the FF screen binds the same id as an
    // ImageView. Each layout therefore decides the widget type.
    target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", LinearLayout.class);
    target.imgDeviceStatus = Utils.findRequiredViewAsType(source, R.id.img_device_status, "field 'imgDeviceStatus'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.img_device_status_box, "field 'imgDeviceStatusbox' and method 'onViewClick'");
    target.imgDeviceStatusbox = Utils.castView(view, R.id.img_device_status_box, "field 'imgDeviceStatusbox'", SimpleDraweeView.class);
    imgDeviceStatusboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn' and method 'onViewClick'");
    target.imgDeviceStatusonlyoepn = Utils.castView(view, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn'", SimpleDraweeView.class);
    imgDeviceStatusonlyoepnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.view_pwd = Utils.findRequiredViewAsType(source, R.id.pwd_view, "field 'view_pwd'", LinearLayout.class);
    target.view_status = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'view_status'", RelativeLayout.class);
    target.imgBlueDevice = Utils.findRequiredViewAsType(source, R.id.img_blue_device, "field 'imgBlueDevice'", ImageView.class);
    target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.bs_power, "field 'mBatteryView'", BatteryView.class);
    // view_kongxi is bound as a plain View, so no type check is made.
    target.view_kongxi = Utils.findRequiredView(source, R.id.view_kongxi, "field 'view_kongxi'");
    view = Utils.findRequiredView(source, R.id.mydevice_unlock, "field 'tv_unlock' and method 'onViewClick'");
    target.tv_unlock = Utils.castView(view, R.id.mydevice_unlock, "field 'tv_unlock'", TextView.class);
    tvUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mydevice_lock, "field 'tv_lock' and method 'onViewClick'");
    target.tv_lock = Utils.castView(view, R.id.mydevice_lock, "field 'tv_lock'", TextView.class);
    tvLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.applyRecords, "field 'applyMessage' and method 'onViewClick'");
    target.applyMessage = Utils.castView(view, R.id.applyRecords, "field 'applyMessage'", ImageView.class);
    applyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.pwd = Utils.findRequiredViewAsType(source, R.id.box_pwd, "field 'pwd'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.box_notice, "field 'notice'", TextView.class);
    target.viewLeftOrRight = Utils.findRequiredViewAsType(source, R.id.view_leftandright, "field 'viewLeftOrRight'", LinearLayout.class);
    // Only a click handler is attached to R.id.pwd. The TextView field named pwd comes from
    // box_pwd, a different id.
    view = Utils.findRequiredView(source, R.id.pwd, "method 'onViewClick'");
    pwdView = view;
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
    Activity_MydeviceDetail target = this.target;
    // A repeat unbind call throws here, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes any later unbind call fail at the check above.
    this.target = null;

    target.detail_lockname = null;
    target.detail_back = null;
    target.imgDeviceStatus = null;
    target.imgDeviceStatusbox = null;
    target.imgDeviceStatusonlyoepn = null;
    target.view_pwd = null;
    target.view_status = null;
    target.imgBlueDevice = null;
    target.mBatteryView = null;
    target.view_kongxi = null;
    target.tv_unlock = null;
    target.tv_lock = null;
    target.applyMessage = null;
    target.pwd = null;
    target.notice = null;
    target.viewLeftOrRight = null;

    // Removing each listener stops the view holding the anonymous listener, which captures the
    // activity.
    imgDeviceStatusboxView.setOnClickListener(null);
    imgDeviceStatusboxView = null;
    imgDeviceStatusonlyoepnView.setOnClickListener(null);
    imgDeviceStatusonlyoepnView = null;
    tvUnlockView.setOnClickListener(null);
    tvUnlockView = null;
    tvLockView.setOnClickListener(null);
    tvLockView = null;
    applyMessageView.setOnClickListener(null);
    applyMessageView = null;
    pwdView.setOnClickListener(null);
    pwdView = null;
  }
}
