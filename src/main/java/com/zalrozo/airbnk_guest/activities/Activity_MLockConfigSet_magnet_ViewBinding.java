/*
 * Binds a smaller configuration screen into an Activity_MLockConfigSet_magnet. It covers one seek
 * bar with its time label, the magnet switch, the auto-lock row, the back container, and a state
 * image and text. Two clickable views, the reconnect image and the config button, both go to
 * onViewClicked. Its ids are the same as those used by the fuller configuration binding, so the
 * two layouts share view ids. unbind nulls all nine fields and detaches both listeners, and a
 * second call throws.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;

public class Activity_MLockConfigSet_magnet_ViewBinding implements Unbinder {
  private Activity_MLockConfigSet_magnet target;

  /**
   * Both view fields keep the clicked views so unbind can still reach them after target has been
   * cleared.
   */
  private View view2131296642;

  private View view2131296373;

  @UiThread
  public Activity_MLockConfigSet_magnet_ViewBinding(Activity_MLockConfigSet_magnet target) {
    // Searches from the window's decor view, so call this only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_MLockConfigSet_magnet_ViewBinding(final Activity_MLockConfigSet_magnet target,
      View source) {
    this.target = target;

    View view;
    target.seekBarAuto = Utils.findRequiredViewAsType(source, R.id.seek_bar_auto, "field 'seekBarAuto'", SeekBar.class);
    target.tvAutoTime = Utils.findRequiredViewAsType(source, R.id.tv_auto_time, "field 'tvAutoTime'", TextView.class);
    target.btnMagnetSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch_magnet, "field 'btnMagnetSwitch'", Switch.class);
    target.autoView = Utils.findRequiredViewAsType(source, R.id.view_autolock, "field 'autoView'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.config_back, "field 'back'", LinearLayout.class);
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
    // One lookup serves both the field and the listener; castView throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
    target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_config, "field 'btn_config' and method 'onViewClicked'");
    target.btn_config = Utils.castView(view, R.id.btn_config, "field 'btn_config'", Button.class);
    view2131296373 = view;
    // onViewClicked receives the clicked view and must tell reconnect from config by its id.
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
    Activity_MLockConfigSet_magnet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarAuto = null;
    target.tvAutoTime = null;
    target.btnMagnetSwitch = null;
    target.autoView = null;
    target.back = null;
    target.img_state = null;
    target.img_reconnect = null;
    target.tv_state = null;
    target.btn_config = null;

    // Listeners are detached before the references are dropped, so the views keep no callback into
    // the activity.
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
  }
}
