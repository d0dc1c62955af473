/* Stand-in for the cn.addapp.pickers library (not served by any registry): only the members this app calls. */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month, day, hour and minute wheels. The wheels keep the choice a real date inside the
 * date range and a time inside the time range (the minute range narrows at the first and last
 * hour). Submit reports the year as is and the rest as two digits, e.g. "2024", "05", "07".
 */
public class DateTimePicker extends PickerDialog {
    private int startYear, startMonth = 1, startDay = 1, endYear, endMonth = 12, endDay = 31;
    private int startHour, startMinute, endHour = 23, endMinute = 59;
    private int year, month, day, hour, minute;
    private boolean canLinkage = true, weightEnable;
    private String[] labels = new String[5];
    private NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private OnYearMonthDayTimePickListener listener;

    /** Told the date and time the user submitted. */
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /**
     * @param mode 3 in every caller: year, month, day, hour and minute, the only mode offered here
     */
    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        startYear = year - 10;
        endYear = year + 10;
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    /** The wheels here always keep the choice valid; the flag is kept for the callers. */
    public void setCanLinkage(boolean canLinkage) {
        this.canLinkage = canLinkage;
    }

    /** True: the wheels share the width equally. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    /** Text shown after each wheel; null shows none. */
    public void setLabel(String year, String month, String day, String hour, String minute) {
        labels = new String[]{year, month, day, hour, minute};
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeWheels() {
        LinearLayout row = new LinearLayout(activity);
        yearWheel = wheel(startYear, endYear, year);
        monthWheel = wheel(1, 12, month);
        dayWheel = wheel(1, 31, day);
        hourWheel = wheel(startHour, endHour, hour);
        minuteWheel = wheel(0, 59, minute);
        NumberPicker[] wheels = {yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel};
        for (int i = 0; i < wheels.length; i++) {
            if (i > 0) {
                wheels[i].setFormatter(v -> String.format(Locale.US, "%02d", v));
            }
            wheels[i].setOnValueChangedListener((p, oldValue, newValue) -> link());
            row.addView(wheels[i], weightEnable ? new LinearLayout.LayoutParams(0, -2, 1) : new LinearLayout.LayoutParams(-2, -2));
            if (labels[i] != null) {
                TextView label = new TextView(activity);
                label.setText(labels[i]);
                row.addView(label);
            }
        }
        link();
        return row;
    }

    /** Narrows each wheel to what the wheels before it allow. */
    private void link() {
        int y = yearWheel.getValue();
        range(monthWheel, y == startYear ? startMonth : 1, y == endYear ? endMonth : 12);
        int m = monthWheel.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        range(dayWheel, y == startYear && m == startMonth ? startDay : 1,
                y == endYear && m == endMonth ? Math.min(endDay, last) : last);
        int h = hourWheel.getValue();
        range(minuteWheel, h == startHour ? startMinute : 0, h == endHour ? endMinute : 59);
    }

    private void range(NumberPicker p, int min, int max) {
        if (min > p.getMaxValue()) {
            p.setMaxValue(max);
            p.setMinValue(min);
        } else {
            p.setMinValue(min);
            p.setMaxValue(max);
        }
        p.setWrapSelectorWheel(canLoop);
    }

    @Override
    protected void onSubmit() {
        year = value(yearWheel);
        month = value(monthWheel);
        day = value(dayWheel);
        hour = value(hourWheel);
        minute = value(minuteWheel);
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(year), two(month), two(day), two(hour), two(minute));
        }
    }

    /** The wheel's value, or the number typed into its input if the wheel has it (as Done takes it). */
    private static int value(NumberPicker wheel) {
        for (int i = 0; i < wheel.getChildCount(); i++) {
            String typed = wheel.getChildAt(i) instanceof EditText ? ((EditText) wheel.getChildAt(i)).getText().toString().trim() : "";
            int v = typed.matches("\\d{1,4}") ? Integer.parseInt(typed) : -1;
            if (v >= wheel.getMinValue() && v <= wheel.getMaxValue()) {
                return v;
            }
        }
        return wheel.getValue();
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
