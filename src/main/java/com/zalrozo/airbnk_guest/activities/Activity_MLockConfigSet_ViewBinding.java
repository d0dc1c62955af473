/*
 * Binds the lock configuration screen into an Activity_MLockConfigSet. It covers four seek bars
 * with their time labels, three switches, the rows that hold each setting, a segment control, and
 * a state image and text. Three clickable views (the reconnect image, the config button and the
 * door direction button) all route to the single onViewClicked. unbind nulls every field and
 * detaches all three listeners, so the activity must not use these views afterwards. Lookups throw
 * on any missing id or wrong view type.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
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

public class Activity_MLockConfigSet_ViewBinding implements Unbinder {
  private Activity_MLockConfigSet target;

  /**
   * The three view fields keep the clickable views so unbind can remove their listeners. The
   * activity itself has fields for only two of them.
   */
  private View view2131296642;

  private View view2131296373;

  private View view2131296383;

  @UiThread
  public Activity_MLockConfigSet_ViewBinding(Activity_MLockConfigSet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_MLockConfigSet_ViewBinding(final Activity_MLockConfigSet target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType finds the id under source and checks its class, throwing with
    // the quoted field name if either fails. A layout change must therefore keep every id and type
    // listed here.
    target.seekBarAuto = Utils.findRequiredViewAsType(source, R.id.seek_bar_auto, "field 'seekBarAuto'", SeekBar.class);
    target.seekBarTongue = Utils.findRequiredViewAsType(source, R.id.seek_bar_tongue, "field 'seekBarTongue'", SeekBar.class);
    target.seekBarSuokai = Utils.findRequiredViewAsType(source, R.id.seek_bar_suokai, "field 'seekBarSuokai'", SeekBar.class);
    target.tvAutoTime = Utils.findRequiredViewAsType(source, R.id.tv_auto_time, "field 'tvAutoTime'", TextView.class);
    target.tvTongueTime = Utils.findRequiredViewAsType(source, R.id.tv_tongue_time, "field 'tvTongueTime'", TextView.class);
    target.tvSuokaiTime = Utils.findRequiredViewAsType(source, R.id.tv_suokai_time, "field 'tvSuokaiTime'", TextView.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", Switch.class);
    target.autoView = Utils.findRequiredViewAsType(source, R.id.view_autolock, "field 'autoView'", LinearLayout.class);
    target.btnMagnetSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch_magnet, "field 'btnMagnetSwitch'", Switch.class);
    target.btnSwitch_auto_zhuandong = Utils.findRequiredViewAsType(source, R.id.btn_switch_auto_zhuandong, "field 'btnSwitch_auto_zhuandong'", Switch.class);
    target.autoZhuandong = Utils.findRequiredViewAsType(source, R.id.view_auto_zhuandong, "field 'autoZhuandong'", LinearLayout.class);
    target.enableSensor = Utils.findRequiredViewAsType(source, R.id.view_enablesensor, "field 'enableSensor'", LinearLayout.class);
    target.direction_view = Utils.findRequiredViewAsType(source, R.id.direction_view, "field 'direction_view'", LinearLayout.class);
    target.enableTongue = Utils.findRequiredViewAsType(source, R.id.view_tongue, "field 'enableTongue'", LinearLayout.class);
    target.enableSuokai = Utils.findRequiredViewAsType(source, R.id.view_suokai, "field 'enableSuokai'", LinearLayout.class);
    target.btn_autoLockswitch = Utils.findRequiredViewAsType(source, R.id.view_btn_switch, "field 'btn_autoLockswitch'", LinearLayout.class);
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control_view, "field 'segmentControl'", SegmentControlView.class);
    // Here back is read from config_back, while the Wi-Fi support binding fills its back from the
    // back id. The field name alone does not show which id a screen uses.
    target.back = Utils.findRequiredViewAsType(source, R.id.config_back, "field 'back'", LinearLayout.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    // The reconnect image is found once and used as both the img_reconnect field and the click
    // source; castView checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    view2131296642 = view;
    // All three listeners pass the clicked view to the same onViewClicked, which must tell them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'btn_config' and method 'onViewClicked'");
    target.btn_config = Utils.castView(view, R.id.btn_config, "field 'btn_config'", Button.class);
    view2131296373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekBarTurn = Utils.findRequiredViewAsType(source, R.id.seek_bar_turn, "field 'seekBarTurn'", SeekBar.class);
    target.tvturntime = Utils.findRequiredViewAsType(source, R.id.tv_turn_time, "field 'tvturntime'", TextView.class);
    // The id is used exactly as spelled, so renaming it in the layout without changing it here
    // breaks this lookup.
    target.enableTurnaround = Utils.findRequiredViewAsType(source, R.id.view_urnaround, "field 'enableTurnaround'", LinearLayout.class);
    // The door direction button gets a listener but no activity field, so view2131296383 is the
    // only reference to it.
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
    Activity_MLockConfigSet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.seekBarAuto = null;
    target.seekBarTongue = null;
    target.seekBarSuokai = null;
    target.tvAutoTime = null;
    target.tvTongueTime = null;
    target.tvSuokaiTime = null;
    target.btnSwitch = null;
    target.autoView = null;
    target.btnMagnetSwitch = null;
    target.btnSwitch_auto_zhuandong = null;
    target.autoZhuandong = null;
    target.enableSensor = null;
    target.direction_view = null;
    target.enableTongue = null;
    target.enableSuokai = null;
    target.btn_autoLockswitch = null;
    target.segmentControl = null;
    target.back = null;
    target.img_state = null;
    target.img_reconnect = null;
    target.tv_state = null;
    target.btn_config = null;
    target.seekBarTurn = null;
    target.tvturntime = null;
    target.enableTurnaround = null;

    // Listeners are removed through the stored views because the activity fields were just nulled,
    // and the door direction button never had a field.
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
