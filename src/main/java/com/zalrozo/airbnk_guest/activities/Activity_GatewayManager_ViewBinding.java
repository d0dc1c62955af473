/*
 * Connects the gateway manager screen's layout views to fields of Activity_GatewayManager and
 * sends clicks on the add view to the activity's onViewClicked. The constructor does every lookup
 * at once, and unbind undoes it. Each instance is meant to be unbound once after it is
 * constructed; a second unbind throws.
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

import com.zalrozo.airbnk_guest.R;

public class Activity_GatewayManager_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value means the bindings are already cleared, and
   * unbind checks for that.
   */
  private Activity_GatewayManager target;

  /**
   * The add view is not stored on the activity. It is kept here only so unbind can remove its
   * click listener.
   */
  private View addView;

  @UiThread
  public Activity_GatewayManager_ViewBinding(Activity_GatewayManager target) {
    // Uses the window's decor view as the search root, so lookups cover the whole activity
    // content. The content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GatewayManager_ViewBinding(final Activity_GatewayManager target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the source view or the view has the
    // wrong type. The quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    // The subdevice and gatewaystate fields take the found view as a plain View, with no type
    // cast.
    target.subdevice = Utils.findRequiredView(source, R.id.view_subdevice, "field 'subdevice'");
    target.tv_subdevice = Utils.findRequiredViewAsType(source, R.id.tv_subdevice, "field 'tv_subdevice'", TextView.class);
    target.gatewaystate = Utils.findRequiredView(source, R.id.view_gatewaystate, "field 'gatewaystate'");
    target.tv_gatewaystate = Utils.findRequiredViewAsType(source, R.id.tv_gatewaystate, "field 'tv_gatewaystate'", TextView.class);
    target.img_gatewaystate = Utils.findRequiredViewAsType(source, R.id.img_gatewaystate, "field 'img_gatewaystate'", ImageView.class);
    target.caidanOne = Utils.findRequiredViewAsType(source, R.id.caidan_one, "field 'caidanOne'", LinearLayout.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", ImageView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.caidanTwo = Utils.findRequiredViewAsType(source, R.id.caidan_two, "field 'caidanTwo'", LinearLayout.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", ImageView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.caidanThree = Utils.findRequiredViewAsType(source, R.id.caidan_three, "field 'caidanThree'", LinearLayout.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.caidanFour = Utils.findRequiredViewAsType(source, R.id.caidan_four, "field 'caidanFour'", LinearLayout.class);
    target.imgFour = Utils.findRequiredViewAsType(source, R.id.img_four, "field 'imgFour'", ImageView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    target.viewgatewaydoorstate = Utils.findRequiredViewAsType(source, R.id.view_gatewaydoorstate, "field 'viewgatewaydoorstate'", LinearLayout.class);
    target.tvgatewaydoorstate = Utils.findRequiredViewAsType(source, R.id.tv_gatewaydoorstate, "field 'tvgatewaydoorstate'", TextView.class);
    target.tvgatewaydoorstateL = Utils.findRequiredViewAsType(source, R.id.tv_gatewaydoorstateL, "field 'tvgatewaydoorstateL'", TextView.class);
    target.tvgatewaydoorupdatetime = Utils.findRequiredViewAsType(source, R.id.tv_gatewaydoorupdatetime, "field 'tvgatewaydoorupdatetime'", TextView.class);
    target.imggatewaydoorstate = Utils.findRequiredViewAsType(source, R.id.img_gatewaydoorstate, "field 'imggatewaydoorstate'", ImageView.class);
    // The quoted text names the click method in the error thrown if the add view is absent.
    View view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
    addView = view;
    // ButterKnife's debouncing listener forwards the click, passing the clicked view itself to
    // onViewClicked.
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
    Activity_GatewayManager target = this.target;
    // Calling unbind a second time fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so any later unbind call hits the guard above even if
    // this one stops partway.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views once it is torn down.
    target.title = null;
    target.back = null;
    target.subdevice = null;
    target.tv_subdevice = null;
    target.gatewaystate = null;
    target.tv_gatewaystate = null;
    target.img_gatewaystate = null;
    target.caidanOne = null;
    target.imgOne = null;
    target.tvOne = null;
    target.caidanTwo = null;
    target.imgTwo = null;
    target.tvTwo = null;
    target.caidanThree = null;
    target.imgThree = null;
    target.tvThree = null;
    target.caidanFour = null;
    target.imgFour = null;
    target.tvFour = null;
    target.viewgatewaydoorstate = null;
    target.tvgatewaydoorstate = null;
    target.tvgatewaydoorstateL = null;
    target.tvgatewaydoorupdatetime = null;
    target.imggatewaydoorstate = null;

    // The anonymous listener captures the activity, so it is detached before the reference to the
    // add view is dropped.
    addView.setOnClickListener(null);
    addView = null;
  }
}
