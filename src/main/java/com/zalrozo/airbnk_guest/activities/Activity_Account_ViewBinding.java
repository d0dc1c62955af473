/*
 * Binds Activity_Account's annotated fields to their views and clears them again. The one-argument
 * constructor looks views up in the activity's decor view; each lookup fails if a view is missing
 * or has the wrong type. unbind nulls every field and may run only once.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_Account_ViewBinding implements Unbinder {
  private Activity_Account target;

  @UiThread
  public Activity_Account_ViewBinding(Activity_Account target) {
    // Delegates to the two-argument form using the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Account_ViewBinding(Activity_Account target, View source) {
    this.target = target;

    target.changeMobile = Utils.findRequiredViewAsType(source, R.id.account_change_mobile, "field 'changeMobile'", LinearLayout.class);
    target.changeCode = Utils.findRequiredViewAsType(source, R.id.account_change_code, "field 'changeCode'", LinearLayout.class);
    target.changeEmail = Utils.findRequiredViewAsType(source, R.id.account_change_mail, "field 'changeEmail'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.account_tv_phone, "field 'tvPhone'", TextView.class);
    target.tvMail = Utils.findRequiredViewAsType(source, R.id.account_tv_mail, "field 'tvMail'", TextView.class);
    target.bindWeChat = Utils.findRequiredViewAsType(source, R.id.account_bind_wechat, "field 'bindWeChat'", LinearLayout.class);
    target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.account_tv_wechat, "field 'tvWeChat'", TextView.class);
    target.bindaccount =  Utils.findRequiredViewAsType(source, R.id.account_bind_account, "field 'bindaccount'", LinearLayout.class);
    target.tvaccount = Utils.findRequiredViewAsType(source, R.id.account_tv_account, "field 'tvaccount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Account target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.changeMobile = null;
    target.changeCode = null;
    target.changeEmail = null;
    target.tvPhone = null;
    target.tvMail = null;
    target.bindWeChat = null;
    target.tvWeChat = null;
    target.bindaccount =null;
    target.tvaccount =null;
  }
}
