/*
 * Wires Activity_Fixedpassword_add's views to its fields and routes clicks on four buttons to the
 * activity's single onViewClicked handler, which tells them apart by view id. Each clickable view
 * is also kept in a private field so unbind can detach its listener. The create button is kept
 * only there and has no matching activity field. Lookups fail if a required id is absent or a view
 * has the wrong type. Construct it after the layout is set, and call unbind only once.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.views.PasswordView;

public class Activity_Fixedpassword_add_ViewBinding implements Unbinder {
  private Activity_Fixedpassword_add target;

  /**
   * Each of these four fields holds one clickable view found in the constructor, so unbind can
   * remove its listener. They become null only after unbind.
   */
  private View view2131296596;

  private View view2131296382;

  private View view2131296394;

  private View view2131296363;

  @UiThread
  public Activity_Fixedpassword_add_ViewBinding(Activity_Fixedpassword_add target) {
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
    // findRequiredView followed by castView is used here instead of findRequiredViewAsType because
    // the same view is needed both as the typed field and as the click target.
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    view2131296596 = view;
    // ButterKnife's DebouncingOnClickListener forwards the click to doClick but suppresses
    // repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    view2131296382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_wifi, "field 'btn_set_wifi' and method 'onViewClicked'");
    target.btn_set_wifi = Utils.castView(view, R.id.btn_set_wifi, "field 'btn_set_wifi'", Button.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'onViewClicked'");
    view2131296363 = view;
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

    // Listeners are removed before the references are dropped, so the views no longer hold an
    // anonymous listener that references the activity.
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
  }
}
