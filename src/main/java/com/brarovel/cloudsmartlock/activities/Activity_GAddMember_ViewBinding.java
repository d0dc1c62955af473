/*
 * Attaches debounced click listeners to the search and copy buttons of Activity_GAddMember, and
 * both listeners call its onViewClick. Each button is kept in a private field so unbind can detach
 * it. No view is stored in the activity itself, so unbind only clears listeners.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;

public class Activity_GAddMember_ViewBinding implements Unbinder {
  private Activity_GAddMember target;

  private View view2131296391;

  private View view2131296362;

  @UiThread
  public Activity_GAddMember_ViewBinding(Activity_GAddMember target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GAddMember_ViewBinding(final Activity_GAddMember target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_search_view, "method 'onViewClick'");
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onViewClick'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // There are no activity fields to null afterwards, so the stored target is cleared directly
    // without a local copy. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}
