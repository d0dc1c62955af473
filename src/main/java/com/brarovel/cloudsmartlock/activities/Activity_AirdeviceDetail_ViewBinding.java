/*
 * Binds the views of the Activity_AirdeviceDetail layout to that activity's fields and routes
 * clicks from five of them to target.onViewClick, and unbind undoes all of it. The constructor
 * looks up each id under a root view. It keeps the clickable views in the view2131296… fields so
 * that unbind can later detach their listeners. Each binding stays in place until a single unbind
 * call, after which every bound field of the activity is null and a second unbind throws.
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

/**
 * Holds the activity from construction until unbind; a null target is what marks the bindings as
 * cleared.
 */
public class Activity_AirdeviceDetail_ViewBinding implements Unbinder {
  private Activity_AirdeviceDetail target;

  /**
   * The five view fields hold only the views given click listeners, kept so unbind can remove
   * those listeners.
   */
  private View view2131296584;

  private View view2131296585;

  private View view2131296324;

  private View view2131296326;

  private View view2131296767;

  @UiThread
  public Activity_AirdeviceDetail_ViewBinding(Activity_AirdeviceDetail target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AirdeviceDetail_ViewBinding(final Activity_AirdeviceDetail target, View source) {
    // Stored first so unbind can reach the activity's fields later.
    this.target = target;

    // Scratch variable reused for each view that is looked up in two steps or gets a listener.
    View view;
    // If the id is missing or the view has another type, the lookup throws, and the quoted text
    // names the field in the error message.
    target.detail_lockname = Utils.findRequiredViewAsType(source, R.id.detail_lockname, "field 'detail_lockname'", TextView.class);
    target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", LinearLayout.class);
    // Looked up as a plain View and then cast, so the same reference can be checked against
    // LinearLayout with the field's own description.
    view = Utils.findRequiredView(source, R.id.caidan_one, "field 'caidanOne'");
    target.caidanOne = Utils.castView(view, R.id.caidan_one, "field 'caidanOne'", LinearLayout.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", ImageView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caidan_two, "field 'caidanTwo'");
    target.caidanTwo = Utils.castView(view, R.id.caidan_two, "field 'caidanTwo'", LinearLayout.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", ImageView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caidan_three, "field 'caidanThree'");
    target.caidanThree = Utils.castView(view, R.id.caidan_three, "field 'caidanThree'", LinearLayout.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caidan_four, "field 'caidanFour'");
    target.caidanFour = Utils.castView(view, R.id.caidan_four, "field 'caidanFour'", LinearLayout.class);
    target.imgFour = Utils.findRequiredViewAsType(source, R.id.img_four, "field 'imgFour'", ImageView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caidan_five, "field 'caidanFive'");
    target.caidanFive = Utils.castView(view, R.id.caidan_five, "field 'caidanFive'", LinearLayout.class);
    target.imgFive = Utils.findRequiredViewAsType(source, R.id.img_five, "field 'imgFive'", ImageView.class);
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caidan_six, "field 'caidanSix'");
    target.caidanSix = Utils.castView(view, R.id.caidan_six, "field 'caidanSix'", LinearLayout.class);
    target.imgSix = Utils.findRequiredViewAsType(source, R.id.img_six, "field 'imgSix'", ImageView.class);
    target.tvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'tvSix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caidan_seven, "field 'caidanSeven'");
    target.caidanSeven = Utils.castView(view, R.id.caidan_seven, "field 'caidanSeven'", LinearLayout.class);
    target.imgSeven = Utils.findRequiredViewAsType(source, R.id.img_seven, "field 'imgSeven'", ImageView.class);
    target.tvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'tvSeven'", TextView.class);
    view = Utils.findRequiredView(source, R.id.caidan_eight, "field 'caidanEight'");
    target.caidanEight = Utils.castView(view, R.id.caidan_eight, "field 'caidanEight'", LinearLayout.class);
    target.imgEight = Utils.findRequiredViewAsType(source, R.id.img_eight, "field 'imgEight'", ImageView.class);
    target.tvEight = Utils.findRequiredViewAsType(source, R.id.tv_eight, "field 'tvEight'", TextView.class);
    target.imgDeviceStatus = Utils.findRequiredViewAsType(source, R.id.img_device_status, "field 'imgDeviceStatus'", SimpleDraweeView.class);
    // This view is both assigned to a field and made clickable, so the description names the field
    // and onViewClick.
    view = Utils.findRequiredView(source, R.id.img_device_status_box, "field 'imgDeviceStatusbox' and method 'onViewClick'");
    target.imgDeviceStatusbox = Utils.castView(view, R.id.img_device_status_box, "field 'imgDeviceStatusbox'", SimpleDraweeView.class);
    // Kept so unbind can clear this listener; without it the listener would keep the activity
    // reachable after unbind.
    view2131296584 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClick can tell the five sources apart by id.
        target.onViewClick(p0);
      }
    });
    // Set up the same way as the status box above, with its own field and listener slot.
    view = Utils.findRequiredView(source, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn' and method 'onViewClick'");
    target.imgDeviceStatusonlyoepn = Utils.castView(view, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn'", SimpleDraweeView.class);
    view2131296585 = view;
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
    // Kept as a plain View with no cast, so any view type under this id is accepted.
    target.view_kongxi = Utils.findRequiredView(source, R.id.view_kongxi, "field 'view_kongxi'");
    target.pwd = Utils.findRequiredViewAsType(source, R.id.box_pwd, "field 'pwd'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.box_notice, "field 'notice'", TextView.class);
    target.viewLeftOrRight = Utils.findRequiredViewAsType(source, R.id.view_leftandright, "field 'viewLeftOrRight'", LinearLayout.class);
    // The lock, unlock and pwd views have no field on the activity; they are looked up only to
    // attach the click handler.
    view = Utils.findRequiredView(source, R.id.airdevice_lock, "method 'onViewClick'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.airdevice_unlock, "method 'onViewClick'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // R.id.pwd is a different view from R.id.box_pwd, which fills the activity's pwd field.
    view = Utils.findRequiredView(source, R.id.pwd, "method 'onViewClick'");
    view2131296767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Must run on the same activity at most once; subclasses overriding it have to call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    Activity_AirdeviceDetail target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call fails even if a later step throws.
    this.target = null;

    // Nulling every bound field leaves the activity holding no view references after unbind.
    target.detail_lockname = null;
    target.detail_back = null;
    target.caidanOne = null;
    target.imgOne = null;
    target.tvOne = null;
    target.caidanTwo = null;
    target.imgTwo = null;
    target.tvTwo = null;
    target.caidanThree = null;
    target.imgThree = null;
    target.tvThree = null;
    target.caidanFour = null;
    target.imgFour = null;
    target.tvFour = null;
    target.caidanFive = null;
    target.imgFive = null;
    target.tvFive = null;
    target.caidanSix = null;
    target.imgSix = null;
    target.tvSix = null;
    target.caidanSeven = null;
    target.imgSeven = null;
    target.tvSeven = null;
    target.caidanEight = null;
    target.imgEight = null;
    target.tvEight = null;
    target.imgDeviceStatus = null;
    target.imgDeviceStatusbox = null;
    target.imgDeviceStatusonlyoepn = null;
    target.view_pwd = null;
    target.view_status = null;
    target.imgBlueDevice = null;
    target.mBatteryView = null;
    target.view_kongxi = null;
    target.pwd = null;
    target.notice = null;
    target.viewLeftOrRight = null;

    // Removing the listeners drops the anonymous classes, which hold the target, from the views;
    // each slot is then nulled.
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296767.setOnClickListener(null);
    view2131296767 = null;
  }
}
