package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

/**
 * Binds the back row, title, remark field and slot list of Activity_KeyBoxRecord. It sets no
 * click handlers.
 */
public class Activity_KeyBoxRecord_ViewBinding implements Unbinder {
  private Activity_KeyBoxRecord target;

  @UiThread
  public Activity_KeyBoxRecord_ViewBinding(Activity_KeyBoxRecord target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_KeyBoxRecord_ViewBinding(Activity_KeyBoxRecord target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.editRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'editRemark'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_KeyBoxRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.editRemark = null;
    target.recyclerView = null;
  }
}
