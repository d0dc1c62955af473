/*
 * Connects Activity_SearchMyDevice's searchView and recyclerView fields and its img_back click to
 * the views of its layout, and disconnects them on unbind. Lookups start from the given source
 * view, or from the window's decor view in the one-argument constructor. Clicks go through a
 * debouncing listener to the activity's onViewClick.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_SearchMyDevice_ViewBinding implements Unbinder {
  private Activity_SearchMyDevice target;

  private View imgBackView;

  @UiThread
  public Activity_SearchMyDevice_ViewBinding(Activity_SearchMyDevice target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SearchMyDevice_ViewBinding(final Activity_SearchMyDevice target,
      View source) {
    this.target = target;

    View view;
    // Throws if search_view is absent from the layout or is not a SearchView, naming the field in
    // the message.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClick'");
    imgBackView = view;
    // Rapid repeat clicks are dropped by the debouncing listener before they reach onViewClick.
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
    Activity_SearchMyDevice target = this.target;
    // Calling unbind again after the bindings are cleared throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;

    // Clearing the listener releases the reference to the activity held by the click callback.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
