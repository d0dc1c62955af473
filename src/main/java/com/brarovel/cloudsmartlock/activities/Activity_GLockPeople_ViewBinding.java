/*
 * Wires Activity_GLockPeople's views: it assigns the recycler view and both header buttons to the
 * activity's fields and routes clicks on either button to the single onViewClicked, which tells
 * them apart by view id. The button views are also kept here so that unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.brarovel.cloudsmartlock.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.views.bindRecycle.XRecyclerView;

public class Activity_GLockPeople_ViewBinding implements Unbinder {
  private Activity_GLockPeople target;

  private View btnRightView;
  private View btnRightTwoView;

  @UiThread
  public Activity_GLockPeople_ViewBinding(Activity_GLockPeople target) {
    // With no source given, the lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GLockPeople_ViewBinding(final Activity_GLockPeople target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mCommonRecyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    // The debouncing listener keeps a rapid second tap from running onViewClicked twice, so a
    // double tap on submit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_two, "field 'btnRightTwo' and method 'onViewClicked'");
    target.btnRightTwo = Utils.castView(view, R.id.btn_right_two, "field 'btnRightTwo'", TextView.class);
    btnRightTwoView = view;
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
    Activity_GLockPeople target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnRight = null;
    target.btnRightTwo = null;

    // Detaching the listeners stops the retained buttons from calling back into the activity after
    // unbind.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    btnRightTwoView.setOnClickListener(null);
    btnRightTwoView = null;
  }
}
