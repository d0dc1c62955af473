/*
 * Binds views from the activity's layout into fields of an Activity_AddDevice and routes clicks on
 * three of them to its onViewClicked method, then undoes that binding in unbind. The two-argument
 * constructor looks up each view by resource id under a source view and casts it to the field's
 * type. It keeps its own references to the three click targets so that their listeners can still
 * be removed after the activity's fields are cleared. Construct once after the layout is inflated,
 * and call unbind no more than once.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.views.SegmentControlView;

public class Activity_AddDevice_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private Activity_AddDevice target;

  /**
   * Held separately from target.ok because unbind nulls the activity's fields before it detaches
   * the listeners.
   */
  private View okButtonView;

  private View imgReconnectView;

  /**
   * This is the only reference to the door-direction view, because no activity field is bound to
   * it.
   */
  private View btnDoorDirectionView;

  @UiThread
  public Activity_AddDevice_ViewBinding(Activity_AddDevice target) {
    // The decor view is the window's root, so every id is searched across the whole window; the
    // content view must already be set or the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AddDevice_ViewBinding(final Activity_AddDevice target, View source) {
    this.target = target;

    // These are ButterKnife's required lookups, which throw when the id is absent or the view has
    // the wrong type; the quoted text names the field in that error.
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control_view, "field 'segmentControl'", SegmentControlView.class);
    target.modify_lock_name = Utils.findRequiredViewAsType(source, R.id.modify_lock_name, "field 'modify_lock_name'", EditText.class);
    View view;
    // The lookup and the cast are split so that the same view instance is stored in the field,
    // remembered for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.btn_config, "field 'ok'", Button.class);
    okButtonView = view;
    // A debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a fast double tap reaches doClick once. All three listeners pass the clicked view to the
    // same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.direction_view = Utils.findRequiredViewAsType(source, R.id.direction_view, "field 'direction_view'", LinearLayout.class);
    target.seekBarSuokai = Utils.findRequiredViewAsType(source, R.id.seek_bar_suokai, "field 'seekBarSuokai'", SeekBar.class);
    target.seekBarAuto = Utils.findRequiredViewAsType(source, R.id.seek_bar_auto, "field 'seekBarAuto'", SeekBar.class);
    target.seekBarTongue = Utils.findRequiredViewAsType(source, R.id.seek_bar_tongue, "field 'seekBarTongue'", SeekBar.class);
    target.tvAutoTime = Utils.findRequiredViewAsType(source, R.id.tv_auto_time, "field 'tvAutoTime'", TextView.class);
    target.tvTongueTime = Utils.findRequiredViewAsType(source, R.id.tv_tongue_time, "field 'tvTongueTime'", TextView.class);
    target.tvSuokaiTime = Utils.findRequiredViewAsType(source, R.id.tv_suokai_time, "field 'tvSuokaiTime'", TextView.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", Switch.class);
    target.autoView = Utils.findRequiredViewAsType(source, R.id.view_autolock, "field 'autoView'", LinearLayout.class);
    target.btn_autoLockswitch = Utils.findRequiredViewAsType(source, R.id.view_btn_switch, "field 'btn_autoLockswitch'", LinearLayout.class);
    target.btnMagnetSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch_magnet, "field 'btnMagnetSwitch'", Switch.class);
    target.btnSwitch_auto_zhuandong = Utils.findRequiredViewAsType(source, R.id.btn_switch_auto_zhuandong, "field 'btnSwitch_auto_zhuandong'", Switch.class);
    target.autoZhuandong = Utils.findRequiredViewAsType(source, R.id.view_auto_zhuandong, "field 'autoZhuandong'", LinearLayout.class);
    target.enableSensor = Utils.findRequiredViewAsType(source, R.id.view_enablesensor, "field 'enableSensor'", LinearLayout.class);
    target.enableTongue = Utils.findRequiredViewAsType(source, R.id.view_tongue, "field 'enableTongue'", LinearLayout.class);
    target.enableSuokai = Utils.findRequiredViewAsType(source, R.id.view_suokai, "field 'enableSuokai'", LinearLayout.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    imgReconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.view_configswitch = Utils.findRequiredViewAsType(source, R.id.view_configswitch, "field 'view_configswitch'", LinearLayout.class);
    target.view_config = Utils.findRequiredViewAsType(source, R.id.view_config, "field 'view_config'", LinearLayout.class);
    target.configswitch = Utils.findRequiredViewAsType(source, R.id.btn_switch_config, "field 'configswitch'", Switch.class);
    // Only a click handler is bound here, with no field, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_door_direction, "method 'onViewClicked'");
    btnDoorDirectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_AddDevice target = this.target;
    // A second call fails here instead of silently doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that any later unbind sees the bindings as gone.
    this.target = null;

    target.segmentControl = null;
    target.modify_lock_name = null;
    target.ok = null;
    target.direction_view = null;
    target.seekBarSuokai = null;
    target.seekBarAuto = null;
    target.seekBarTongue = null;
    target.tvAutoTime = null;
    target.tvTongueTime = null;
    target.tvSuokaiTime = null;
    target.btnSwitch = null;
    target.autoView = null;
    target.btn_autoLockswitch = null;
    target.btnMagnetSwitch = null;
    target.btnSwitch_auto_zhuandong = null;
    target.autoZhuandong = null;
    target.enableSensor = null;
    target.enableTongue = null;
    target.enableSuokai = null;
    target.img_state = null;
    target.img_reconnect = null;
    target.tv_state = null;
    target.view_configswitch = null;
    target.view_config = null;
    target.configswitch = null;

    // Each anonymous listener captures target, so removing the listeners drops the views'
    // references to the activity.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    imgReconnectView.setOnClickListener(null);
    imgReconnectView = null;
    btnDoorDirectionView.setOnClickListener(null);
    btnDoorDirectionView = null;
  }
}
