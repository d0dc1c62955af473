/*
 * Fills the eleven @BindView fields of Activity_C100Manager with views looked up under a root
 * view, then sets them back to null in unbind. The activity's ButterKnife.bind call relies on
 * these lookups, so a field added with @BindView needs a matching line in both the constructor and
 * unbind.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_C100Manager_ViewBinding implements Unbinder {
  private Activity_C100Manager target;

  @UiThread
  public Activity_C100Manager_ViewBinding(Activity_C100Manager target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_C100Manager_ViewBinding(Activity_C100Manager target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not found or the view has another type. The
    // quoted field name is used in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.password_add2 = Utils.findRequiredViewAsType(source, R.id.password_add, "field 'password_add2'", LinearLayout.class);
    target.password_del = Utils.findRequiredViewAsType(source, R.id.password_del, "field 'password_del'", LinearLayout.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", LinearLayout.class);
    target.img_settings = Utils.findRequiredViewAsType(source, R.id.img_settings, "field 'img_settings'", ImageView.class);
    target.tv_settings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tv_settings'", TextView.class);
    target.ly_membersmanagement = Utils.findRequiredViewAsType(source, R.id.ly_membersmanagement, "field 'ly_membersmanagement'", LinearLayout.class);
    target.img_membersmanagement = Utils.findRequiredViewAsType(source, R.id.img_membersmanagement, "field 'img_membersmanagement'", ImageView.class);
    target.tv_membersmanagement = Utils.findRequiredViewAsType(source, R.id.tv_membersmanagement, "field 'tv_membersmanagement'", TextView.class);
    target.lfminierp = Utils.findRequiredViewAsType(source, R.id.lfminierp, "field 'lfminierp'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_C100Manager target = this.target;
    // Unbinding twice throws IllegalStateException. The target is cleared before the fields, so
    // this object no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the activity from holding views once the bindings are released.
    target.title = null;
    target.back = null;
    target.password_add2 = null;
    target.password_del = null;
    target.settings = null;
    target.img_settings = null;
    target.tv_settings = null;
    target.ly_membersmanagement = null;
    target.img_membersmanagement = null;
    target.tv_membersmanagement = null;
    target.lfminierp = null;
  }
}
