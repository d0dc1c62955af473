/*
 * Binds views in an Activity_AirdeviceDetail layout to the activity's fields, wires four views'
 * clicks to the activity's onViewClick, and undoes both in unbind. The constructor looks up each
 * view by id under one root view. Utils fails the lookup if a required view is missing or has the
 * wrong class. The four click targets are also kept in this object's own fields so their listeners
 * can be removed later. unbind may run once after construction; it nulls the activity's view
 * fields, detaches the listeners and drops the stored views, and a second call throws.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.views.BatteryView;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;

public class Activity_AirdeviceDetail_ViewBinding implements Unbinder {
    /**
     * The bound activity, set in the constructor; unbind treats null here as "already unbound".
     */
    private Activity_AirdeviceDetail target;

    /**
     * Views that have click listeners are held here as well as, or instead of, on the activity,
     * because unbind needs them after it has nulled the activity's fields; view2131296331,
     * view2131296333 and view2131296840 exist only here.
     */
    private View view2131296623;
    private View view2131296331;
    private View view2131296333;
    private View view2131296840;

    @UiThread
    public Activity_AirdeviceDetail_ViewBinding(Activity_AirdeviceDetail target) {
        // Searches the whole activity window through its decor view, so the content view must
        // already be set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_AirdeviceDetail_ViewBinding(final Activity_AirdeviceDetail target, View source) {
        this.target = target;

        View view;
        // The quoted string names the field in the error Utils raises when the id is absent or the
        // view is not of the given class.
        target.detail_lockname = Utils.findRequiredViewAsType(source, R.id.detail_lockname, "field 'detail_lockname'", TextView.class);
        target.detail_back = Utils.findRequiredViewAsType(source, R.id.detail_back, "field 'detail_back'", LinearLayout.class);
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
        target.imgDeviceStatus = Utils.findRequiredViewAsType(source, R.id.img_device_status, "field 'imgDeviceStatus'", SimpleDraweeView.class);
        // This view is both a field and a click target, so it is fetched untyped first, then cast
        // for the field, then stored for later listener removal.
        view = Utils.findRequiredView(source, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn' and method 'onViewClick'");
        target.imgDeviceStatusonlyoepn = Utils.castView(view, R.id.img_device_status_onlyopen, "field 'imgDeviceStatusonlyoepn'", SimpleDraweeView.class);
        view2131296623 = view;
        // The ButterKnife debouncing listener drops rapid repeat clicks before forwarding the
        // view; all four targets share onViewClick, which has to tell them apart by the view it
        // receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.kongxi_line = Utils.findRequiredViewAsType(source, R.id.line_kongxi, "field 'kongxi_line'", LinearLayout.class);
        target.view_status = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'view_status'", LinearLayout.class);
        target.imgBlueDevice = Utils.findRequiredViewAsType(source, R.id.img_blue_device, "field 'imgBlueDevice'", ImageView.class);
        target.mBatteryView = Utils.findRequiredViewAsType(source, R.id.bs_power, "field 'mBatteryView'", BatteryView.class);
        // view_kongxi is bound as a plain View, so no class check is applied to it.
        target.view_kongxi = Utils.findRequiredView(source, R.id.view_kongxi, "field 'view_kongxi'");
        target.otpPasswordView = Utils.findRequiredViewAsType(source, R.id.otpPasswordView, "field 'otpPasswordView'", OTPPasswordView.class);
        target.viewLeftOrRight = Utils.findRequiredViewAsType(source, R.id.view_leftandright, "field 'viewLeftOrRight'", LinearLayout.class);
        target.tv_aCCESS_COARSE_LOCATION = Utils.findRequiredViewAsType(source, R.id.tv_ACCESS_COARSE_LOCATION, "field 'tv_aCCESS_COARSE_LOCATION'", TextView.class);
        target.tv_openBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_openBluetooth, "field 'tv_openBluetooth'", TextView.class);
        // The class passed here must match the field's declared type, which is Button despite the
        // tv_ prefix, or the cast check fails at bind time.
        target.tv_openPermissions = Utils.findRequiredViewAsType(source, R.id.tv_openPermissions, "field 'tv_openPermissions'", Button.class);
        // Click-only binding: the view is not stored on the activity, only in view2131296331, so
        // the listener can still be cleared in unbind.
        view = Utils.findRequiredView(source, R.id.airdevice_lock, "method 'onViewClick'");
        view2131296331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.airdevice_unlock, "method 'onViewClick'");
        view2131296333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd, "method 'onViewClick'");
        view2131296840 = view;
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
        // Reading target into a local and then nulling the field makes a second unbind throw
        // instead of running the teardown twice.
        Activity_AirdeviceDetail target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing these fields means the activity no longer holds the views after unbinding.
        target.detail_lockname = null;
        target.detail_back = null;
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
        target.imgDeviceStatus = null;
        target.imgDeviceStatusonlyoepn = null;
        target.kongxi_line = null;
        target.view_status = null;
        target.imgBlueDevice = null;
        target.mBatteryView = null;
        target.view_kongxi = null;
        target.otpPasswordView = null;
        target.viewLeftOrRight = null;
        target.tv_aCCESS_COARSE_LOCATION = null;
        target.tv_openBluetooth = null;
        target.tv_openPermissions = null;

        // Each anonymous listener captures the activity, so removing the listeners drops the
        // views' references back to it; the stored views are then released too.
        view2131296623.setOnClickListener(null);
        view2131296623 = null;
        view2131296331.setOnClickListener(null);
        view2131296331 = null;
        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131296840.setOnClickListener(null);
        view2131296840 = null;
    }
}
