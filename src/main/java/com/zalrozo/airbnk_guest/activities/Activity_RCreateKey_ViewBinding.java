package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds Activity_RCreateKey's views to its fields and sends clicks on seven views to
 * onViewClicked. unbind undoes both and may run only once.
 */
public class Activity_RCreateKey_ViewBinding implements Unbinder {
  private Activity_RCreateKey target;

  private View btnSendView;

  private View btnSwitchView;

  private View btnSectionView;

  private View contactView;

  private View btnStartTimeView;

  private View btnEndTimeView;

  private View btnPeriodView;

  @UiThread
  public Activity_RCreateKey_ViewBinding(Activity_RCreateKey target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_RCreateKey_ViewBinding(final Activity_RCreateKey target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws at bind time if the id is missing or the view has another
    // type, so the layout and field types must match.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven click sources share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'onViewClicked'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", Button.class);
    btnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_section, "field 'btnSection' and method 'onViewClicked'");
    target.btnSection = Utils.castView(view, R.id.btn_section, "field 'btnSection'", Button.class);
    btnSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "field 'contact' and method 'onViewClicked'");
    target.contact = Utils.castView(view, R.id.contact, "field 'contact'", ImageView.class);
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sendCodeView = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'sendCodeView'", LinearLayout.class);
    target.mySwitch = Utils.findRequiredViewAsType(source, R.id.act_create_key_switch, "field 'mySwitch'", Switch.class);
    target.mySwitch1 = Utils.findRequiredViewAsType(source, R.id.act_create_key_switch1, "field 'mySwitch1'", Switch.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", EditText.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.etPeriod = Utils.findRequiredViewAsType(source, R.id.et_period, "field 'etPeriod'", EditText.class);
    // The time and zone buttons have no field, only a click handler. Each view is kept so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_start_time, "method 'onViewClicked'");
    btnStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_time, "method 'onViewClicked'");
    btnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_period, "method 'onViewClicked'");
    btnPeriodView = view;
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
    Activity_RCreateKey target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnSend = null;
    target.btnSwitch = null;
    target.btnSection = null;
    target.contact = null;
    target.sendCodeView = null;
    target.mySwitch = null;
    target.mySwitch1 = null;
    target.remark = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.etPeriod = null;

    // Each listener captures target, so the listeners are cleared to keep the views from holding
    // the activity.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    btnSwitchView.setOnClickListener(null);
    btnSwitchView = null;
    btnSectionView.setOnClickListener(null);
    btnSectionView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    btnStartTimeView.setOnClickListener(null);
    btnStartTimeView = null;
    btnEndTimeView.setOnClickListener(null);
    btnEndTimeView = null;
    btnPeriodView.setOnClickListener(null);
    btnPeriodView = null;
  }
}
