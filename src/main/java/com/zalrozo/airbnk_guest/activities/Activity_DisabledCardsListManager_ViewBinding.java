/*
 * Binds the activity's three view fields and routes clicks on the clear-all button to
 * onViewClicked through a debouncing listener. unbind() undoes this and may be called only once.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_DisabledCardsListManager_ViewBinding implements Unbinder {
  private Activity_DisabledCardsListManager target;

  /**
   * The button view is kept so unbind() can detach its listener.
   */
  private View view2131297113;

  @UiThread
  public Activity_DisabledCardsListManager_ViewBinding(Activity_DisabledCardsListManager target) {
    // Without an explicit source view, views are looked up in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DisabledCardsListManager_ViewBinding(final Activity_DisabledCardsListManager target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'add'", TextView.class);
    // findRequiredView throws if the layout lacks this id, so the activity's layout must contain
    // the clear-all button.
    view = Utils.findRequiredView(source, R.id.undisable_allcard, "method 'onViewClicked'");
    view2131297113 = view;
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
    Activity_DisabledCardsListManager target = this.target;
    // A second call to unbind() throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.add = null;

    view2131297113.setOnClickListener(null);
    view2131297113 = null;
  }
}
