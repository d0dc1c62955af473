/* Stand-in for the cn.addapp.pickers library (not served by any registry): only the members this app calls. */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;

/**
 * Base of the pickers: a dialog with a cancel / title / submit bar and the wheels of the subclass
 * (platform NumberPickers). Submit hands the choice to the subclass, cancel only closes. The
 * dialog is built on the first show and reused, so a later show keeps the last choice.
 */
public abstract class PickerDialog {
    protected final Activity activity;
    private Dialog dialog;
    private CharSequence title;
    private boolean actionButtonTop = true;
    protected boolean canLoop = true;
    private boolean wheelMode = true;
    private LineConfig lineConfig;
    private int backgroundColor = Color.WHITE, topBackgroundColor = Color.WHITE, topLineColor = 0xFFDDDDDD;
    private int topHeight = 40, topLineHeight = 1;
    private int titleColor = Color.BLACK, cancelColor = Color.BLACK, submitColor = Color.BLACK;
    private int titleSize = 14, cancelSize = 14, submitSize = 14;
    private int selectedTextColor = Color.BLACK, unselectedTextColor = Color.GRAY;

    protected PickerDialog(Activity activity) {
        this.activity = activity;
    }

    /** Builds the row of wheels. */
    protected abstract View makeWheels();

    /** Called when the user presses submit. */
    protected abstract void onSubmit();

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(backgroundColor);
            LinearLayout bar = new LinearLayout(activity);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(topBackgroundColor);
            TextView cancel = text(activity.getString(android.R.string.cancel), cancelColor, cancelSize);
            TextView titleView = text(title, titleColor, titleSize);
            TextView submit = text(activity.getString(android.R.string.ok), submitColor, submitSize);
            bar.addView(cancel);
            bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
            bar.addView(submit);
            View line = new View(activity);
            line.setBackgroundColor(topLineColor);
            View wheels = makeWheels();
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, dp(topHeight));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-1, dp(topLineHeight));
            if (actionButtonTop) {
                root.addView(bar, barParams);
                root.addView(line, lineParams);
                root.addView(wheels);
            } else {
                root.addView(wheels);
                root.addView(line, lineParams);
                root.addView(bar, barParams);
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            cancel.setOnClickListener(v -> dialog.dismiss());
            submit.setOnClickListener(v -> {
                dialog.dismiss();
                onSubmit();
            });
        }
        dialog.show();
    }

    private TextView text(CharSequence s, int color, int size) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(size);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(12), 0, dp(12), 0);
        return tv;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /** A wheel over [min, max] showing value, in this picker's look. */
    protected NumberPicker wheel(int min, int max, int value) {
        NumberPicker p = new NumberPicker(activity);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setWrapSelectorWheel(canLoop);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextColor(selectedTextColor);
            if (lineConfig != null && !lineConfig.isVisible()) {
                p.setSelectionDividerHeight(0);
            }
        }
        return p;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
    }

    public void setTitleText(int resId) {
        this.title = activity.getString(resId);
    }

    public void setActionButtonTop(boolean actionButtonTop) {
        this.actionButtonTop = actionButtonTop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** The platform wheel is always drawn as a wheel; the flag is kept for the callers. */
    public void setWheelModeEnable(boolean wheelMode) {
        this.wheelMode = wheelMode;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setTopBackgroundColor(int color) {
        this.topBackgroundColor = color;
    }

    /** Height of the button bar in dp. */
    public void setTopHeight(int height) {
        this.topHeight = height;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    /** Height of the line under the button bar in dp. */
    public void setTopLineHeight(int height) {
        this.topLineHeight = height;
    }

    public void setTitleTextColor(int color) {
        this.titleColor = color;
    }

    /** Text sizes are in sp. */
    public void setTitleTextSize(int size) {
        this.titleSize = size;
    }

    public void setCancelTextColor(int color) {
        this.cancelColor = color;
    }

    public void setCancelTextSize(int size) {
        this.cancelSize = size;
    }

    public void setSubmitTextColor(int color) {
        this.submitColor = color;
    }

    public void setSubmitTextSize(int size) {
        this.submitSize = size;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    /** The platform wheel draws all rows in one colour; the selected colour is the one used. */
    public void setUnSelectedTextColor(int color) {
        this.unselectedTextColor = color;
    }
}
