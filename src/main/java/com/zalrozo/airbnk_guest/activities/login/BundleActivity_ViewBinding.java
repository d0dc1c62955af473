/*
 * Connects BundleActivity's annotated fields to the views in its layout and sends clicks on its
 * four buttons to onViewClicked. The constructor finds each view by id, stores it on the activity
 * and gives the buttons a DebouncingOnClickListener. unbind undoes all of this and may run only
 * once.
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

public class BundleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already released.
   */
  private BundleActivity target;

  /**
   * These four hold the clickable views so that unbind can detach their listeners after the
   * activity fields are nulled.
   */
  private View view7f0900ac;

  private View view7f0900af;

  private View view7f0900ae;

  private View view7f0900ad;

  @UiThread
  public BundleActivity_ViewBinding(BundleActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BundleActivity_ViewBinding(final BundleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or has the
    // wrong type, rather than leaving the field null.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.bundle_tv_title, "field 'tvTitleName'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.bundle_edit_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.bundle_edit_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bundle_btn_captcha, "field 'btnCaptcha' and method 'onViewClicked'");
    target.btnCaptcha = Utils.castView(view, R.id.bundle_btn_captcha, "field 'btnCaptcha'", Button.class);
    view7f0900ac = view;
    // All four buttons share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bundle_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.bundle_confirm, "field 'btnConfirm'", Button.class);
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bundle_btn_switch, "field 'btnSwitch' and method 'onViewClicked'");
    target.btnSwitch = Utils.castView(view, R.id.bundle_btn_switch, "field 'btnSwitch'", Button.class);
    view7f0900ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bundle_btn_section, "field 'btnSection' and method 'onViewClicked'");
    target.btnSection = Utils.castView(view, R.id.bundle_btn_section, "field 'btnSection'", Button.class);
    view7f0900ad = view;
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
    BundleActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleName = null;
    target.etMobile = null;
    target.etCode = null;
    target.btnCaptcha = null;
    target.btnConfirm = null;
    target.btnSwitch = null;
    target.btnSection = null;

    // Detaching the listeners removes their reference to the target activity.
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
  }
}
