/*
 * Wires Activity_Fixedpassword_add to its layout with ButterKnife. The constructor looks up each
 * required view under a root view, stores it in the activity's fields, and attaches debounced
 * click listeners that all forward to target.onViewClicked. Four clickable views are also kept in
 * private fields so unbind can detach their listeners later. unbind clears the activity's view
 * fields and those listeners, and a second call throws IllegalStateException.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.PasswordView;

public class Activity_Fixedpassword_add_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private Activity_Fixedpassword_add target;

  /**
   * Held only so unbind can remove this view's click listener; the three view fields below serve
   * the same role.
   */
  private View imgReconnectView;

  private View btnOkView;

  private View btnSetWifiView;

  private View btnCreateView;

  @UiThread
  public Activity_Fixedpassword_add_ViewBinding(Activity_Fixedpassword_add target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Fixedpassword_add_ViewBinding(final Activity_Fixedpassword_add target,
      View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.addlength = Utils.findRequiredViewAsType(source, R.id.addlength, "field 'addlength'", ImageView.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.scv_edittext, "field 'passwordView'", PasswordView.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    // findRequiredView throws when the id is missing from the hierarchy; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    imgReconnectView = view;
    // After one debounced click, further clicks on debounced views are ignored until a reset
    // posted to the main thread runs. The click is passed to onViewClicked with the clicked view,
    // so the activity tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_wifi, "field 'btn_set_wifi' and method 'onViewClicked'");
    target.btn_set_wifi = Utils.castView(view, R.id.btn_set_wifi, "field 'btn_set_wifi'", Button.class);
    btnSetWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_password_1_10 = Utils.findRequiredViewAsType(source, R.id.tv_password_1_10, "field 'tv_password_1_10'", TextView.class);
    target.txtremark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'txtremark'", EditText.class);
    // btn_create only gets a click listener; the activity has no field for it, so unbind has no
    // field to clear for it.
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
    Activity_Fixedpassword_add target = this.target;
    // Guards against a second unbind; target is cleared on the next line, so this check fires on
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.addlength = null;
    target.passwordView = null;
    target.img_state = null;
    target.img_reconnect = null;
    target.tv_state = null;
    target.btn_ok = null;
    target.btn_set_wifi = null;
    target.tv_password_1_10 = null;
    target.txtremark = null;

    // Removing the listeners stops these views from holding references back to the activity
    // through the anonymous listeners.
    imgReconnectView.setOnClickListener(null);
    imgReconnectView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnSetWifiView.setOnClickListener(null);
    btnSetWifiView = null;
    btnCreateView.setOnClickListener(null);
    btnCreateView = null;
  }
}
