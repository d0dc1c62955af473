/*
 * Connects Activity_CardManager's title, back and tv_cardNo fields to their views and clears them
 * again. The constructor looks up each required view by id inside the source view (the window's
 * decor view by default) and assigns it to the target, and unbind nulls the same three fields.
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

public class Activity_CardManager_ViewBinding implements Unbinder {
  private Activity_CardManager target;

  @UiThread
  public Activity_CardManager_ViewBinding(Activity_CardManager target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_CardManager_ViewBinding(Activity_CardManager target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tv_cardNo = Utils.findRequiredViewAsType(source, R.id.cardNo, "field 'tv_cardNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_CardManager target = this.target;
    // Calling unbind a second time throws, because the target reference is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.tv_cardNo = null;
  }
}
