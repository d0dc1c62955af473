/*
 * ButterKnife binding for Activity_SetGatewayMagnet. The constructor finds each view by id, casts
 * it into the activity's field, and connects the three clickable views to onViewClick() through
 * debouncing listeners. unbind() clears those fields and listeners.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.BatteryView;

public class Activity_SetGatewayMagnet_ViewBinding implements Unbinder {
  private Activity_SetGatewayMagnet target;

  /**
   * Kept so that unbind() can remove the click listeners.
   */
  private View connectLockClickView;
  private View configMagnetClickView;
  private View reconnectClickView;

  @UiThread
  public Activity_SetGatewayMagnet_ViewBinding(Activity_SetGatewayMagnet target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SetGatewayMagnet_ViewBinding(final Activity_SetGatewayMagnet target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the message names the field
    // and the method bound to it.
    view = Utils.findRequiredView(source, R.id.btn_connect_lock, "field 'connectDevice' and method 'onViewClick'");
    target.connectDevice = Utils.castView(view, R.id.btn_connect_lock, "field 'connectDevice'", LinearLayout.class);
    connectLockClickView = view;
    // Rapid repeated clicks are filtered here before onViewClick() receives the view, whose id
    // selects the branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_config_magnet, "field 'setManget' and method 'onViewClick'");
    target.setManget = Utils.castView(view, R.id.btn_config_magnet, "field 'setManget'", LinearLayout.class);
    configMagnetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step.
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClick'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    reconnectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.bs_power, "field 'mBatteryView'", BatteryView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_SetGatewayMagnet target = this.target;
    // A second call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectDevice = null;
    target.setManget = null;
    target.img_state = null;
    target.img_reconnect = null;
    target.tv_state = null;
    target.mBatteryView = null;
    target.back = null;

    // Removing the listeners means the views no longer hold a reference to the activity through
    // these callbacks.
    connectLockClickView.setOnClickListener(null);
    connectLockClickView = null;
    configMagnetClickView.setOnClickListener(null);
    configMagnetClickView = null;
    reconnectClickView.setOnClickListener(null);
    reconnectClickView = null;
  }
}
