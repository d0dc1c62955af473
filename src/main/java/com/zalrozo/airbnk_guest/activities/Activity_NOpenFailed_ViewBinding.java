/*
 * Binds the four text views of the failed-open screen to the @BindView fields of
 * Activity_NOpenFailed and clears them on unbind. Each lookup fails at bind time if the id is
 * missing from the layout or the view is not a TextView. unbind nulls the target reference first,
 * so a second call throws instead of repeating.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_NOpenFailed_ViewBinding implements Unbinder {
  private Activity_NOpenFailed target;

  @UiThread
  public Activity_NOpenFailed_ViewBinding(Activity_NOpenFailed target) {
    // The root defaults to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_NOpenFailed_ViewBinding(Activity_NOpenFailed target, View source) {
    this.target = target;

    target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'tvCodeTitle'", TextView.class);
    target.tvCodeContent = Utils.findRequiredViewAsType(source, R.id.tv_code_content, "field 'tvCodeContent'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvResultCode = Utils.findRequiredViewAsType(source, R.id.tv_result_code, "field 'tvResultCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_NOpenFailed target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCodeTitle = null;
    target.tvCodeContent = null;
    target.tvCode = null;
    target.tvResultCode = null;
  }
}
