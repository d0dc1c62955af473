/*
 * Binds the six views of Activity_AddGatewaying by id into its fields and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. unbind clears the stored
 * target first, so a second call throws IllegalStateException.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;

public class Activity_AddGatewaying_ViewBinding implements Unbinder {
  private Activity_AddGatewaying target;

  @UiThread
  public Activity_AddGatewaying_ViewBinding(Activity_AddGatewaying target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AddGatewaying_ViewBinding(Activity_AddGatewaying target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if its id is missing or the view has the wrong
    // class; the quoted field name is used in the error message.
    target.et_wifiaccount = Utils.findRequiredViewAsType(source, R.id.et_wifiaccount, "field 'et_wifiaccount'", TextView.class);
    target.et_wifipwd = Utils.findRequiredViewAsType(source, R.id.et_wifipwd, "field 'et_wifipwd'", EditText.class);
    // add is declared as a plain View, so it is bound with findRequiredView and any view class at
    // confirmAdd is accepted.
    target.add = Utils.findRequiredView(source, R.id.confirmAdd, "field 'add'");
    target.img_waiting = Utils.findRequiredViewAsType(source, R.id.img_waiting, "field 'img_waiting'", ImageView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_Add, "field 'tv_add'", TextView.class);
    target.showpwd = Utils.findRequiredViewAsType(source, R.id.showpwd, "field 'showpwd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_AddGatewaying target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views after unbinding.
    target.et_wifiaccount = null;
    target.et_wifipwd = null;
    target.add = null;
    target.img_waiting = null;
    target.tv_add = null;
    target.showpwd = null;
  }
}
