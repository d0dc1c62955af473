/*
 * Connects Fragment_MyDevice to its layout. The yaoyiyao ImageView is stored in the fragment's
 * field, and the yaoyiyao, scan and search views all forward clicks to target.onViewClick. The
 * three views are also kept here so unbind can detach their listeners. unbind clears the target
 * first, so calling it twice throws IllegalStateException.
 */
package com.zalrozo.airbnk_guest.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Fragment_MyDevice_ViewBinding implements Unbinder {
  private Fragment_MyDevice target;

  /**
   * Kept only so unbind can remove the click listener, as with scanView and searchView.
   */
  private View yaoyiyaoView;

  private View scanView;

  private View searchView;

  @UiThread
  public Fragment_MyDevice_ViewBinding(final Fragment_MyDevice target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.yaoyiyao, "field 'yaoyiyao' and method 'onViewClick'");
    target.yaoyiyao = Utils.castView(view, R.id.yaoyiyao, "field 'yaoyiyao'", ImageView.class);
    yaoyiyaoView = view;
    // The debouncing listener ignores a click that follows another too closely, so a rapid double
    // tap reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    // scan and search are bound for clicks only, so the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Fragment_MyDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yaoyiyao = null;

    // Removing each listener drops the anonymous class that holds the captured fragment.
    yaoyiyaoView.setOnClickListener(null);
    yaoyiyaoView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
