/*
 * Connects Activity_DisabledCardManager's fields and click handler to its layout. The constructor
 * finds title, back and cardNo in the source view, stores them in the activity, and forwards
 * clicks on undisable_card to onViewClicked through a debouncing listener. unbind detaches the
 * listener and clears everything.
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

public class Activity_DisabledCardManager_ViewBinding implements Unbinder {
  private Activity_DisabledCardManager target;

  /**
   * The clicked view is kept so unbind can remove its listener.
   */
  private View view2131297114;

  @UiThread
  public Activity_DisabledCardManager_ViewBinding(Activity_DisabledCardManager target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_DisabledCardManager_ViewBinding(final Activity_DisabledCardManager target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised if the view is missing or of
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.tv_cardNo = Utils.findRequiredViewAsType(source, R.id.cardNo, "field 'tv_cardNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.undisable_card, "method 'onViewClicked'");
    view2131297114 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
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
    Activity_DisabledCardManager target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.tv_cardNo = null;

    view2131297114.setOnClickListener(null);
    view2131297114 = null;
  }
}
