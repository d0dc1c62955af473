package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds the card number, ok button, title and back views of Activity_CardDeviceListInfo. It sets
 * no click handlers.
 */
public class Activity_CardDeviceListInfo_ViewBinding implements Unbinder {
  private Activity_CardDeviceListInfo target;

  @UiThread
  public Activity_CardDeviceListInfo_ViewBinding(Activity_CardDeviceListInfo target) {
    // Finds views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_CardDeviceListInfo_ViewBinding(Activity_CardDeviceListInfo target, View source) {
    this.target = target;

    // Throws if the layout lacks an id or holds it on a view of another type.
    target.ed_cardNo = Utils.findRequiredViewAsType(source, R.id.cardNo, "field 'ed_cardNo'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_CardDeviceListInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_cardNo = null;
    target.btn_ok = null;
    target.title = null;
    target.back = null;
  }
}
