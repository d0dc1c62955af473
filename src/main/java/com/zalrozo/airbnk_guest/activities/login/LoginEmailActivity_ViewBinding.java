/*
 * Binds the email login screen's views to fields of LoginEmailActivity and routes clicks on four
 * views to its onViewClicked, then undoes both in unbind. The two-argument constructor looks up
 * each view under a root view, stores it on the activity, and keeps each clickable view in its own
 * field so unbind can detach its listener later. Lookups fail at bind time if a view is missing or
 * has the wrong type. A binding can be unbound once; a second unbind throws.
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

public class LoginEmailActivity_ViewBinding implements Unbinder {
  private LoginEmailActivity target;

  /**
   * Each of these four fields keeps a clickable view only so unbind can remove its listener; they
   * are the sole references to the views whose listeners must be cleared.
   */
  private View view2131296832;

  private View view2131296543;

  private View view2131296661;

  private View view2131296659;

  @UiThread
  public LoginEmailActivity_ViewBinding(LoginEmailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginEmailActivity_ViewBinding(final LoginEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not the
    // given class; the quoted text names the field in that error message.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.login_edit_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.login_edit_code, "field 'etCode'", EditText.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.login_tv_warning_text, "field 'tvWarning'", TextView.class);
    // The view is looked up once and then used both as the showPwd field and as a click source,
    // which is why it is cast separately.
    view = Utils.findRequiredView(source, R.id.showPwd_text, "field 'showPwd' and method 'onViewClicked'");
    target.showPwd = Utils.castView(view, R.id.showPwd_text, "field 'showPwd'", TextView.class);
    view2131296832 = view;
    // ButterKnife's debouncing listener ignores further clicks arriving in quick succession, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.login_confirm, "field 'btnConfirm'", Button.class);
    view = Utils.findRequiredView(source, R.id.forget_btn_captcha, "field 'forgetBtn' and method 'onViewClicked'");
    target.forgetBtn = Utils.castView(view, R.id.forget_btn_captcha, "field 'forgetBtn'", Button.class);
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_switch, "field 'btnSwitch' and method 'onViewClicked'");
    target.btnSwitch = Utils.castView(view, R.id.login_btn_switch, "field 'btnSwitch'", Button.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button gets only a click handler and no activity field, so unbind removes its
    // listener but has no field on the activity to clear.
    view = Utils.findRequiredView(source, R.id.login_btn_back, "method 'onViewClicked'");
    view2131296659 = view;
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
    LoginEmailActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails here instead of running
    // the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etCode = null;
    target.tvWarning = null;
    target.showPwd = null;
    target.btnConfirm = null;
    target.forgetBtn = null;
    target.btnSwitch = null;

    // Listeners are removed because each anonymous listener captures target, and a view still
    // holding one would keep the activity reachable.
    view2131296832.setOnClickListener(null);
    view2131296832 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
  }
}
