/*
 * Connects the key box screen's views: the back bar, number field and OK button are looked up in a
 * source view, and only OK gets a debouncing click listener that calls onViewClicked. The back
 * bar's listener is set separately in the activity's onCreate. unbind nulls the fields and
 * detaches the OK listener, and fails on a second call.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_KeyBoxConfig_add_ViewBinding implements Unbinder {
  private Activity_KeyBoxConfig_add target;

  private View view2131296398;

  @UiThread
  public Activity_KeyBoxConfig_add_ViewBinding(Activity_KeyBoxConfig_add target) {
    // With no source given, lookups use the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_KeyBoxConfig_add_ViewBinding(final Activity_KeyBoxConfig_add target,
      View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.editnumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'editnumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onViewClicked'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    // view2131296398 keeps the OK button so that unbind can detach its click listener.
    view2131296398 = view;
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
    Activity_KeyBoxConfig_add target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.editnumber = null;
    target.btn_ok = null;

    view2131296398.setOnClickListener(null);
    view2131296398 = null;
  }
}
