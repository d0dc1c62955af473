/*
 * Connects the activity's view fields to views found by id in a root view, routes clicks on
 * btn_start to onViewClicked, and releases all of it in unbind. Each required lookup fails when
 * its id is missing from the root, so the layout must contain all twelve ids. unbind nulls every
 * field and removes the click listener, and refuses a second call.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrozo.airbnk_guest.R;

public class Activity_AddFingerPrint_ing_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks bindings that were already released.
     */
    private Activity_AddFingerPrint_ing target;

    /**
     * Holds the button so unbind can remove its click listener.
     */
    private View view2131296413;

    @UiThread
    public Activity_AddFingerPrint_ing_ViewBinding(Activity_AddFingerPrint_ing target) {
        // Searches the window's decor view, so the whole activity layout is the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_AddFingerPrint_ing_ViewBinding(final Activity_AddFingerPrint_ing target, View source) {
        this.target = target;

        View view;
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_start, "field 'start' and method 'onViewClicked'");
        target.start = Utils.castView(view, R.id.btn_start, "field 'start'", Button.class);
        view2131296413 = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.jindu_01 = Utils.findRequiredViewAsType(source, R.id.jindu_01, "field 'jindu_01'", ImageView.class);
        target.jindu_02 = Utils.findRequiredViewAsType(source, R.id.jindu_02, "field 'jindu_02'", ImageView.class);
        target.jindu_03 = Utils.findRequiredViewAsType(source, R.id.jindu_03, "field 'jindu_03'", ImageView.class);
        target.jindu_04 = Utils.findRequiredViewAsType(source, R.id.jindu_04, "field 'jindu_04'", ImageView.class);
        target.jindu_05 = Utils.findRequiredViewAsType(source, R.id.jindu_05, "field 'jindu_05'", ImageView.class);
        target.jindu_06 = Utils.findRequiredViewAsType(source, R.id.jindu_06, "field 'jindu_06'", ImageView.class);
        target.img_start = Utils.findRequiredViewAsType(source, R.id.start, "field 'img_start'", ImageView.class);
        target.img_finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'img_finish'", ImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_AddFingerPrint_ing target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;
        target.tv1 = null;
        target.start = null;
        target.jindu_01 = null;
        target.jindu_02 = null;
        target.jindu_03 = null;
        target.jindu_04 = null;
        target.jindu_05 = null;
        target.jindu_06 = null;
        target.img_start = null;
        target.img_finish = null;
        target.back = null;

        // Removing the listener drops its reference to the activity, which the anonymous listener
        // holds through target.
        view2131296413.setOnClickListener(null);
        view2131296413 = null;
    }
}
