/*
 * Binds LoginPhoneActivity's views in the ButterKnife pattern. The constructor finds each view by
 * id under source, assigns the activity's fields and attaches debouncing click listeners that all
 * forward to onViewClicked. Each clickable view is kept in a field so unbind can detach its
 * listener and clear every reference. A second unbind throws.
 */
package com.zalrozo.airbnk_guest.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  private LoginPhoneActivity target;

  private View view2131296577;

  private View view2131296722;

  private View view2131296721;

  private View view2131296908;

  private View view2131296719;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is missing from the layout or the view has another
    // type.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.login_edit_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.login_edit_code, "field 'etCode'", EditText.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.login_tv_warning_text, "field 'tvWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showPwd_text, "field 'showPwd' and method 'onViewClicked'");
    target.showPwd = Utils.castView(view, R.id.showPwd_text, "field 'showPwd'", TextView.class);
    view2131296908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button gets no listener here; onCreate attaches the activity's own onClick to
    // it.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.login_confirm, "field 'btnConfirm'", Button.class);
    view = Utils.findRequiredView(source, R.id.forget_btn_captcha, "field 'forgetBtn' and method 'onViewClicked'");
    target.forgetBtn = Utils.castView(view, R.id.forget_btn_captcha, "field 'forgetBtn'", Button.class);
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_switch, "field 'btnSwitch' and method 'onViewClicked'");
    target.btnSwitch = Utils.castView(view, R.id.login_btn_switch, "field 'btnSwitch'", Button.class);
    view2131296722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_section, "field 'btnSection' and method 'onViewClicked'");
    target.btnSection = Utils.castView(view, R.id.login_btn_section, "field 'btnSection'", Button.class);
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field, only a click handler, so it is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.login_btn_back, "method 'onViewClicked'");
    view2131296719 = view;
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
    LoginPhoneActivity target = this.target;
    // Clearing target first makes any second unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etCode = null;
    target.tvWarning = null;
    target.showPwd = null;
    target.btnConfirm = null;
    target.forgetBtn = null;
    target.btnSwitch = null;
    target.btnSection = null;

    // Detaching the listeners drops their references to the activity.
    view2131296908.setOnClickListener(null);
    view2131296908 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
  }
}
