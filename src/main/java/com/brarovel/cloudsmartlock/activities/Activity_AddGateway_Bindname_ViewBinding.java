/*
 * Binds the four views of Activity_AddGateway_Bindname by id into its package-visible fields and
 * clears them again on unbind. The one-argument constructor looks the views up from the window's
 * decor view. unbind clears the stored target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;

public class Activity_AddGateway_Bindname_ViewBinding implements Unbinder {
  private Activity_AddGateway_Bindname target;

  @UiThread
  public Activity_AddGateway_Bindname_ViewBinding(Activity_AddGateway_Bindname target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AddGateway_Bindname_ViewBinding(Activity_AddGateway_Bindname target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name appears in that error message.
    target.modify_gateway_name = Utils.findRequiredViewAsType(source, R.id.modify_gateway_name, "field 'modify_gateway_name'", EditText.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.btn_config, "field 'ok'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_AddGateway_Bindname target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.modify_gateway_name = null;
    target.ok = null;
    target.back = null;
    target.title = null;
  }
}
