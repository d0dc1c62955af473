/*
 * Looks up the views of the add-device screen under a root view and stores them in fields of
 * Activity_AddDevice, failing fast if any required view is missing or has the wrong type. Three
 * views (the config button, the reconnect image and the door-direction button) get debounced click
 * listeners that all forward to the activity's single onViewClicked handler. The binding keeps its
 * own references to those three views so that unbind can detach their listeners. unbind then nulls
 * every bound field, and a second unbind call is rejected.
 */
package com.zalrozo.airbnk_guest.activities;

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
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.SegmentControlView;

public class Activity_AddDevice_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private Activity_AddDevice target;

  /**
   * Config button, kept only so unbind can remove its click listener.
   */
  private View view2131296373;

  /**
   * Reconnect image, kept for the same listener removal in unbind.
   */
  private View view2131296642;

  /**
   * Door-direction button, which has no activity field, so this is the only reference unbind can
   * use.
   */
  private View view2131296383;

  @UiThread
  public Activity_AddDevice_ViewBinding(Activity_AddDevice target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AddDevice_ViewBinding(final Activity_AddDevice target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the view is looked up once
    // and then cast.
    View view;
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control_view, "field 'segmentControl'", SegmentControlView.class);
    target.modify_lock_name = Utils.findRequiredViewAsType(source, R.id.modify_lock_name, "field 'modify_lock_name'", EditText.class);
    // The description string is only used in the exception thrown when the id is absent or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.btn_config, "field 'ok'", Button.class);
    view2131296373 = view;
    // The debouncing listener drops extra clicks until its posted re-enable runs, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same handler, so onViewClicked must tell the views apart by
        // the View it receives.
        target.onViewClicked(p0);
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
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.view_configswitch = Utils.findRequiredViewAsType(source, R.id.view_configswitch, "field 'view_configswitch'", LinearLayout.class);
    target.view_config = Utils.findRequiredViewAsType(source, R.id.view_config, "field 'view_config'", LinearLayout.class);
    target.configswitch = Utils.findRequiredViewAsType(source, R.id.btn_switch_config, "field 'configswitch'", Switch.class);
    // Bound for its click only; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_door_direction, "method 'onViewClicked'");
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_AddDevice target = this.target;
    // Rejects a second call, which would otherwise dereference the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the guard above trips on any later call.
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

    // Removing the listeners matters because each anonymous listener captures the activity; a view
    // that outlives the binding would otherwise keep the activity reachable.
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
