/*
 * Connects the device manager activity to its layout: the constructor finds each view by id,
 * stores it in the activity's fields, and routes clicks on three views to the activity's
 * onViewClicked, which receives the clicked view so it can tell them apart. The binding keeps its
 * own references to those three clickable views so that unbind can detach their listeners after
 * the activity's fields are nulled. The constructor runs on the UI thread once the layout is
 * inflated; unbind may run once, and a second call throws.
 */
package com.zalrozo.airbnk_guest.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.BatteryView;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;

public class Activity_ControllerDeviceManager_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; it becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private Activity_ControllerDeviceManager target;

    /**
     * These three are held here, apart from the activity's fields, so unbind can still reach the
     * views to remove their click listeners after it has cleared those fields.
     */
    private View connectLockView;
    private View imgReconnectView;
    private View pwdView;

    @UiThread
    public Activity_ControllerDeviceManager_ViewBinding(Activity_ControllerDeviceManager target) {
        // The decor view covers the whole window, so every id used below resolves from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_ControllerDeviceManager_ViewBinding(final Activity_ControllerDeviceManager target, View source) {
        this.target = target;

        // findRequiredView returns a plain View with no cast, so deviceState and cardmode take
        // whatever view type the layout has; a missing id throws with the quoted description in
        // the message.
        target.deviceState = Utils.findRequiredView(source, R.id.view_devicestate, "field 'deviceState'");
        target.cardmode = Utils.findRequiredView(source, R.id.view_cardmode, "field 'cardmode'");
        target.tv_cardmode = Utils.findRequiredViewAsType(source, R.id.tv_cardmode, "field 'tv_cardmode'", TextView.class);
        // Scratch variable reused for the three clickable lookups; each result is saved into its
        // own binding field before the variable is reassigned.
        View view;
        // The view is found once and then cast, so the same instance both fills connectedLock and
        // receives the listener; the description mentions both uses for the error message.
        view = Utils.findRequiredView(source, R.id.connect_lock, "field 'connectedLock' and method 'onViewClicked'");
        target.connectedLock = Utils.castView(view, R.id.connect_lock, "field 'connectedLock'", LinearLayout.class);
        connectLockView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has finished
        // handling the current one, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // This uses the final constructor parameter, not this.target, so clearing
                // this.target alone would not stop the call; unbind removes the listener itself.
                target.onViewClicked(clicked);
            }
        });
        target.connectedLockName = Utils.findRequiredViewAsType(source, R.id.connected_lock_name, "field 'connectedLockName'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
        target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.bs_power, "field 'mBatteryView'", BatteryView.class);
        target.tv_connectlock = Utils.findRequiredViewAsType(source, R.id.tv_connect_lock, "field 'tv_connectlock'", TextView.class);
        target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", SimpleDraweeView.class);
        // Same pattern as connect_lock: one lookup feeds both the img_reconnect field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.img_reconnect, "field 'img_reconnect' and method 'onViewClicked'");
        target.img_reconnect = Utils.castView(view, R.id.img_reconnect, "field 'img_reconnect'", ImageView.class);
        imgReconnectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        // Eight groups of a LinearLayout, an ImageView and a TextView are bound in the same order
        // from One to Eight; each assignment has a matching null in unbind, and a new group needs
        // both.
        target.caidanOne = Utils.findRequiredViewAsType(source, R.id.caidan_one, "field 'caidanOne'", LinearLayout.class);
        target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", ImageView.class);
        target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
        target.caidanTwo = Utils.findRequiredViewAsType(source, R.id.caidan_two, "field 'caidanTwo'", LinearLayout.class);
        target.imgTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", ImageView.class);
        target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
        target.caidanThree = Utils.findRequiredViewAsType(source, R.id.caidan_three, "field 'caidanThree'", LinearLayout.class);
        target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", ImageView.class);
        target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
        target.caidanFour = Utils.findRequiredViewAsType(source, R.id.caidan_four, "field 'caidanFour'", LinearLayout.class);
        target.imgFour = Utils.findRequiredViewAsType(source, R.id.img_four, "field 'imgFour'", ImageView.class);
        target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
        target.caidanFive = Utils.findRequiredViewAsType(source, R.id.caidan_five, "field 'caidanFive'", LinearLayout.class);
        target.imgFive = Utils.findRequiredViewAsType(source, R.id.img_five, "field 'imgFive'", ImageView.class);
        target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", TextView.class);
        target.caidanSix = Utils.findRequiredViewAsType(source, R.id.caidan_six, "field 'caidanSix'", LinearLayout.class);
        target.imgSix = Utils.findRequiredViewAsType(source, R.id.img_six, "field 'imgSix'", ImageView.class);
        target.tvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'tvSix'", TextView.class);
        target.caidanSeven = Utils.findRequiredViewAsType(source, R.id.caidan_seven, "field 'caidanSeven'", LinearLayout.class);
        target.imgSeven = Utils.findRequiredViewAsType(source, R.id.img_seven, "field 'imgSeven'", ImageView.class);
        target.tvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'tvSeven'", TextView.class);
        target.caidanEight = Utils.findRequiredViewAsType(source, R.id.caidan_eight, "field 'caidanEight'", LinearLayout.class);
        target.imgEight = Utils.findRequiredViewAsType(source, R.id.img_eight, "field 'imgEight'", ImageView.class);
        target.tvEight = Utils.findRequiredViewAsType(source, R.id.tv_eight, "field 'tvEight'", TextView.class);
        target.otpPasswordView = Utils.findRequiredViewAsType(source, R.id.otpPasswordView, "field 'otpPasswordView'", OTPPasswordView.class);
        // pwd only gets a click listener and no activity field, so pwdView is the only reference
        // to it that unbind can use.
        view = Utils.findRequiredView(source, R.id.pwd, "method 'onViewClicked'");
        pwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_ControllerDeviceManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a second unbind fails at the check above instead of repeating
        // the work.
        this.target = null;

        // Every field the constructor assigned is nulled here, so the activity keeps no references
        // to views after unbind.
        target.deviceState = null;
        target.cardmode = null;
        target.tv_cardmode = null;
        target.connectedLock = null;
        target.connectedLockName = null;
        target.title = null;
        target.back = null;
        target.mBatteryView = null;
        target.tv_connectlock = null;
        target.img_state = null;
        target.img_reconnect = null;
        target.tv_state = null;
        target.caidanOne = null;
        target.imgOne = null;
        target.tvOne = null;
        target.caidanTwo = null;
        target.imgTwo = null;
        target.tvTwo = null;
        target.caidanThree = null;
        target.imgThree = null;
        target.tvThree = null;
        target.caidanFour = null;
        target.imgFour = null;
        target.tvFour = null;
        target.caidanFive = null;
        target.imgFive = null;
        target.tvFive = null;
        target.caidanSix = null;
        target.imgSix = null;
        target.tvSix = null;
        target.caidanSeven = null;
        target.imgSeven = null;
        target.tvSeven = null;
        target.caidanEight = null;
        target.imgEight = null;
        target.tvEight = null;
        target.otpPasswordView = null;

        // Listeners are removed through the binding's own view references, because the activity's
        // fields were just nulled and pwd never had one.
        connectLockView.setOnClickListener(null);
        connectLockView = null;
        imgReconnectView.setOnClickListener(null);
        imgReconnectView = null;
        pwdView.setOnClickListener(null);
        pwdView = null;
    }
}
