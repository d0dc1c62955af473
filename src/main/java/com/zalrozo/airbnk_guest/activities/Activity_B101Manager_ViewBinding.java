/*
 * Binds the activity's view fields to views found by id under a root view, and clears them again
 * on unbind. Each field is filled by one required lookup, so a layout lacking an id, or holding a
 * view of another type, fails during construction instead of leaving a null field.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;

public class Activity_B101Manager_ViewBinding implements Unbinder {
  private Activity_B101Manager target;

  @UiThread
  public Activity_B101Manager_ViewBinding(Activity_B101Manager target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_B101Manager_ViewBinding(Activity_B101Manager target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when a lookup fails. Some ids differ from
    // their field names: password_add fills password_add2, and img_opendoor_his fills
    // img_open_record.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.password_add2 = Utils.findRequiredViewAsType(source, R.id.password_add, "field 'password_add2'", LinearLayout.class);
    target.opendoor_his = Utils.findRequiredViewAsType(source, R.id.opendoor_his, "field 'opendoor_his'", LinearLayout.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", LinearLayout.class);
    target.img_settings = Utils.findRequiredViewAsType(source, R.id.img_settings, "field 'img_settings'", ImageView.class);
    target.tv_settings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tv_settings'", TextView.class);
    target.ly_membersmanagement = Utils.findRequiredViewAsType(source, R.id.ly_membersmanagement, "field 'ly_membersmanagement'", LinearLayout.class);
    target.img_membersmanagement = Utils.findRequiredViewAsType(source, R.id.img_membersmanagement, "field 'img_membersmanagement'", ImageView.class);
    target.tv_membersmanagement = Utils.findRequiredViewAsType(source, R.id.tv_membersmanagement, "field 'tv_membersmanagement'", TextView.class);
    target.tv_opendoor_his = Utils.findRequiredViewAsType(source, R.id.tv_opendoor_his, "field 'tv_opendoor_his'", TextView.class);
    target.img_open_record = Utils.findRequiredViewAsType(source, R.id.img_opendoor_his, "field 'img_open_record'", ImageView.class);
    target.otpPasswordView = Utils.findRequiredViewAsType(source, R.id.otpPasswordView, "field 'otpPasswordView'", OTPPasswordView.class);
    target.lfminierp = Utils.findRequiredViewAsType(source, R.id.lfminierp, "field 'lfminierp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_B101Manager target = this.target;
    // A second unbind throws, since target is cleared on the first call. Nulling each field
    // afterwards lets the activity drop its view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.password_add2 = null;
    target.opendoor_his = null;
    target.settings = null;
    target.img_settings = null;
    target.tv_settings = null;
    target.ly_membersmanagement = null;
    target.img_membersmanagement = null;
    target.tv_membersmanagement = null;
    target.tv_opendoor_his = null;
    target.img_open_record = null;
    target.otpPasswordView = null;
    target.lfminierp = null;
  }
}
