/*
 * Binds the back row and save label of Activity_SetLanguage to their views by id, failing through
 * Utils.findRequiredViewAsType if either view is absent or of the wrong type. unbind clears both
 * fields and works once; a second call throws IllegalStateException.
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

public class Activity_SetLanguage_ViewBinding implements Unbinder {
  private Activity_SetLanguage target;

  @UiThread
  public Activity_SetLanguage_ViewBinding(Activity_SetLanguage target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SetLanguage_ViewBinding(Activity_SetLanguage target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_SetLanguage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.back = null;
    target.save = null;
  }
}
