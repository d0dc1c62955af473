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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.PasswordView;

/**
 * Binds Activity_Timeperiodpassword_add's views to its fields and sends clicks on six views to
 * onViewClicked. unbind undoes both and may run only once.
 */
public class Activity_Timeperiodpassword_add_ViewBinding implements Unbinder {
  private Activity_Timeperiodpassword_add target;

  private View btnOkView;

  private View btnSetWifi2View;

  private View imgReconnectView;

  private View btnStartTimeView;

  private View btnEndTimeView;

  private View btnCreateView;

  @UiThread
  public Activity_Timeperiodpassword_add_ViewBinding(Activity_Timeperiodpassword_add target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Timeperiodpassword_add_ViewBinding(final Activity_Timeperiodpassword_add target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws at bind time if the id is missing or the view has another
    // type, so the layout and field types must match.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.addlength = Utils.findRequiredViewAsType(source, R.id.addlength, "field 'addlength'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six click sources share onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.scv_edittext, "field 'passwordView'", PasswordView.class);
    target.tv_password_1_10 = Utils.findRequiredViewAsType(source, R.id.tv_password_1_10, "field 'tv_password_1_10'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_set_wifi2, "field 'btn_set_wifi2' and method 'onViewClicked'");
    target.btn_set_wifi2 = Utils.castView(view, R.id.btn_set_wifi2, "field 'btn_set_wifi2'", Button.class);
    btnSetWifi2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    imgReconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mySwitch = Utils.findRequiredViewAsType(source, R.id.act_onetimeuse_switch, "field 'mySwitch'", Switch.class);
    target.view_onetimeuse = Utils.findRequiredView(source, R.id.view_onetimeuse, "field 'view_onetimeuse'");
    target.txtremark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'txtremark'", EditText.class);
    // The time and create buttons have no field, only a click handler. Each view is kept so
    // unbind can detach its listener.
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
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onViewClicked'");
    btnCreateView = view;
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
    Activity_Timeperiodpassword_add target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.addlength = null;
    target.btn_ok = null;
    target.passwordView = null;
    target.tv_password_1_10 = null;
    target.btn_set_wifi2 = null;
    target.img_state = null;
    target.tv_state = null;
    target.img_reconnect = null;
    target.mySwitch = null;
    target.view_onetimeuse = null;
    target.txtremark = null;

    // Each listener captures target, so the listeners are cleared to keep the views from holding
    // the activity.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnSetWifi2View.setOnClickListener(null);
    btnSetWifi2View = null;
    imgReconnectView.setOnClickListener(null);
    imgReconnectView = null;
    btnStartTimeView.setOnClickListener(null);
    btnStartTimeView = null;
    btnEndTimeView.setOnClickListener(null);
    btnEndTimeView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
