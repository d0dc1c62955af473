/*
 * Binds the views of the Activity_OperateCardWarning screen and routes clicks on img_reconnect and
 * btn_config to the activity's onViewClicked. The clicked view is passed on, so the handler can
 * tell the two apart. Each of those two views is fetched untyped, cast for the activity field,
 * kept in a private field and given a DebouncingOnClickListener. unbind clears the activity
 * fields, then detaches and drops both listeners, and throws if called a second time.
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

public class Activity_OperateCardWarning_ViewBinding implements Unbinder {
  private Activity_OperateCardWarning target;

  /**
   * These are held only so unbind can remove the listeners from these two views.
   */
  private View imgReconnectView;
  private View btnConfigView;

  @UiThread
  public Activity_OperateCardWarning_ViewBinding(Activity_OperateCardWarning target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it.
   */
  @UiThread
  public Activity_OperateCardWarning_ViewBinding(final Activity_OperateCardWarning target, View source
  ) {
    this.target = target;

    View view;
    // The back field is bound as a LinearLayout but is given no click handler here.
    target.back = Utils.findRequiredViewAsType(source, R.id.config_back, "field 'back'", LinearLayout.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    imgReconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'btn_config' and method 'onViewClicked'");
    target.btn_config = Utils.castView(view, R.id.btn_config, "field 'btn_config'", Button.class);
    btnConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title field is filled from the detail_lockname id.
    target.title = Utils.findRequiredViewAsType(source, R.id.detail_lockname, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_OperateCardWarning target = this.target;
    // Reached on a second unbind, since the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.back = null;
    target.img_state = null;
    target.img_reconnect = null;
    target.tv_state = null;
    target.btn_config = null;
    target.title = null;

    // Detaching the listeners stops these views holding the captured activity.
    imgReconnectView.setOnClickListener(null);
    imgReconnectView = null;
    btnConfigView.setOnClickListener(null);
    btnConfigView = null;
  }
}
