package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds the back, delete and delete-button views of Activity_SetDevice. It sets no click handlers.
 */
public class Activity_SetDevice_ViewBinding implements Unbinder {
  private Activity_SetDevice target;

  @UiThread
  public Activity_SetDevice_ViewBinding(Activity_SetDevice target) {
    // Finds views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SetDevice_ViewBinding(Activity_SetDevice target, View source) {
    this.target = target;

    // Throws if the layout lacks an id or holds it on a view of another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", LinearLayout.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_SetDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.delete = null;
    target.btn_delete = null;
  }
}
