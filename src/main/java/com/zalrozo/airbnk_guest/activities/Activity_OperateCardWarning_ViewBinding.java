/*
 * Binds the card warning screen's views to fields of Activity_OperateCardWarning and sends taps on
 * the reconnect image and the config button to its onViewClicked. The constructor finds each id
 * under a root view and casts it to the field's type. The two clickable views are also kept here
 * so unbind can remove their listeners after nulling the fields.
 */
package com.zalrozo.airbnk_guest.activities;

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
import com.zalrozo.airbnk_guest.R;

public class Activity_OperateCardWarning_ViewBinding implements Unbinder {
  private Activity_OperateCardWarning target;

  /**
   * Held only so unbind can detach the listeners set in the constructor.
   */
  private View reconnectClick;
  private View configClick;

  @UiThread
  public Activity_OperateCardWarning_ViewBinding(Activity_OperateCardWarning target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_OperateCardWarning_ViewBinding(final Activity_OperateCardWarning target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.config_back, "field 'back'", LinearLayout.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    // Found as a plain View first because the same reference is both cast for the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    reconnectClick = view;
    // The debouncing listener ignores taps repeated before the main thread's next pass, so a
    // single tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'btn_config' and method 'onViewClicked'");
    target.btn_config = Utils.castView(view, R.id.btn_config, "field 'btn_config'", Button.class);
    configClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title field is looked up by the detail_lockname id, so the layout must contain that id
    // or the required lookup throws.
    target.title = Utils.findRequiredViewAsType(source, R.id.detail_lockname, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_OperateCardWarning target = this.target;
    // A second unbind throws here because the target is cleared on the line below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.img_state = null;
    target.img_reconnect = null;
    target.tv_state = null;
    target.btn_config = null;
    target.title = null;

    reconnectClick.setOnClickListener(null);
    reconnectClick = null;
    configClick.setOnClickListener(null);
    configClick = null;
  }
}
