/*
 * Connects Activity_SearchAirDevice's fields and back-button click to the views of its layout, and
 * disconnects them on unbind. The constructor looks up each required view by id in the source
 * view, assigns it to the activity's field, and routes img_back clicks to onViewClick.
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

public class Activity_SearchAirDevice_ViewBinding implements Unbinder {
  private Activity_SearchAirDevice target;

  private View imgBackView;

  @UiThread
  public Activity_SearchAirDevice_ViewBinding(Activity_SearchAirDevice target) {
    // With no explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_SearchAirDevice_ViewBinding(final Activity_SearchAirDevice target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClick'");
    imgBackView = view;
    // The debouncing listener ignores further clicks that arrive right after one was handled, so
    // finish is not triggered twice.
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
    Activity_SearchAirDevice target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.recyclerView = null;

    // Removes the listener so the view no longer holds the activity through the click callback.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
