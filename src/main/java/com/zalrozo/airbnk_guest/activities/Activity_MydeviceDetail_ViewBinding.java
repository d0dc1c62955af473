/*
 * Connects views of the device detail layout to fields of Activity_MydeviceDetail and sends taps
 * on six of them to the activity's onViewClick. The constructor finds each required id under a
 * root view and casts it to its field's type. For a clickable view it also keeps the view in a
 * private field and attaches a debouncing listener. unbind nulls every field on the activity, then
 * detaches each kept listener; a second call throws.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.BatteryView;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;

public class Activity_MydeviceDetail_ViewBinding implements Unbinder {
  private Activity_MydeviceDetail target;

  /**
   * Each of these six fields holds a view that was given a click listener. They are kept only so
   * unbind can detach those listeners, and the activity has no access to them.
   */
  private View statusOnlyOpenClick;
  private View unlockClick;
  private View lockClick;
  private View applyRecordsClick;
  private View imgUrlClick;
  private View pwdClick;

  @UiThread
  public Activity_MydeviceDetail_ViewBinding(Activity_MydeviceDetail target) {
    // With no root given, the decor view is used, so ids anywhere in the activity's window are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_MydeviceDetail_ViewBinding(final Activity_MydeviceDetail target, View source) {
    this.target = target;

    // Reused for each clickable view, which is first found as a plain View, then cast for its
    // field, then given a listener.
    View view;
    target.detail_lockname = Utils.findRequiredViewAsType(source, R.id.detail_lockname, "field 'detail_lockname'", TextView.class);
    target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", LinearLayout.class);
    target.tv_openBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_openBluetooth, "field 'tv_openBluetooth'", TextView.class);
    target.tv_openPermissions = Utils.findRequiredViewAsType(source, R.id.tv_openPermissions, "field 'tv_openPermissions'", Button.class);
    target.imgDeviceStatus = Utils.findRequiredViewAsType(source, R.id.img_device_status, "field 'imgDeviceStatus'", SimpleDraweeView.class);
    // The description string names both the field and the method, and it is used in the error text
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn' and method 'onViewClick'");
    target.imgDeviceStatusonlyoepn = Utils.castView(view, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn'", SimpleDraweeView.class);
    statusOnlyOpenClick = view;
    // The debouncing listener ignores taps repeated before the main thread's next pass, so a quick
    // double tap runs onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so one handler method serves all six listeners and
        // must tell them apart by that view.
        target.onViewClick(p0);
      }
    });
    target.view_ble = Utils.findRequiredViewAsType(source, R.id.ble_view, "field 'view_ble'", LinearLayout.class);
    target.kongxi_line = Utils.findRequiredViewAsType(source, R.id.line_kongxi, "field 'kongxi_line'", LinearLayout.class);
    target.view_status = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'view_status'", LinearLayout.class);
    target.imgBlueDevice = Utils.findRequiredViewAsType(source, R.id.img_blue_device, "field 'imgBlueDevice'", ImageView.class);
    target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.bs_power, "field 'mBatteryView'", BatteryView.class);
    // view_kongxi is kept as a plain View, so no cast or type check happens for it.
    target.view_kongxi = Utils.findRequiredView(source, R.id.view_kongxi, "field 'view_kongxi'");
    view = Utils.findRequiredView(source, R.id.mydevice_unlock, "field 'tv_unlock' and method 'onViewClick'");
    target.tv_unlock = Utils.castView(view, R.id.mydevice_unlock, "field 'tv_unlock'", TextView.class);
    unlockClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mydevice_lock, "field 'tv_lock' and method 'onViewClick'");
    target.tv_lock = Utils.castView(view, R.id.mydevice_lock, "field 'tv_lock'", TextView.class);
    lockClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.applyRecords, "field 'applyMessage' and method 'onViewClick'");
    target.applyMessage = Utils.castView(view, R.id.applyRecords, "field 'applyMessage'", ImageView.class);
    applyRecordsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.otpPasswordView = Utils.findRequiredViewAsType(source, R.id.otpPasswordView, "field 'otpPasswordView'", OTPPasswordView.class);
    view = Utils.findRequiredView(source, R.id.img_url, "field 'imgurl' and method 'onViewClick'");
    target.imgurl = Utils.castView(view, R.id.img_url, "field 'imgurl'", ImageView.class);
    imgUrlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.lymenulist1 = Utils.findRequiredViewAsType(source, R.id.lymenulist1, "field 'lymenulist1'", LinearLayout.class);
    target.lymenulist2 = Utils.findRequiredViewAsType(source, R.id.lymenulist2, "field 'lymenulist2'", LinearLayout.class);
    target.viewLeftOrRight = Utils.findRequiredViewAsType(source, R.id.view_leftandright, "field 'viewLeftOrRight'", LinearLayout.class);
    // The pwd view is bound only for its click, and the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.pwd, "method 'onViewClick'");
    pwdClick = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so any later unbind hits the check above and
    // throws instead of nulling the fields twice.
    this.target = null;

    target.detail_lockname = null;
    target.detail_back = null;
    target.tv_openBluetooth = null;
    target.tv_openPermissions = null;
    target.imgDeviceStatus = null;
    target.imgDeviceStatusonlyoepn = null;
    target.view_ble = null;
    target.kongxi_line = null;
    target.view_status = null;
    target.imgBlueDevice = null;
    target.mBatteryView = null;
    target.view_kongxi = null;
    target.tv_unlock = null;
    target.tv_lock = null;
    target.applyMessage = null;
    target.otpPasswordView = null;
    target.imgurl = null;
    target.lymenulist1 = null;
    target.lymenulist2 = null;
    target.viewLeftOrRight = null;

    // The kept click views still hold the references needed to detach their listeners after the
    // activity's fields are nulled. Setting the listeners to null stops the anonymous listeners
    // from keeping the activity reachable.
    statusOnlyOpenClick.setOnClickListener(null);
    statusOnlyOpenClick = null;
    unlockClick.setOnClickListener(null);
    unlockClick = null;
    lockClick.setOnClickListener(null);
    lockClick = null;
    applyRecordsClick.setOnClickListener(null);
    applyRecordsClick = null;
    imgUrlClick.setOnClickListener(null);
    imgUrlClick = null;
    pwdClick.setOnClickListener(null);
    pwdClick = null;
  }
}
