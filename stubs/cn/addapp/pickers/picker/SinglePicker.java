/* Stand-in for the cn.addapp.pickers library (not served by any registry): only the members this app calls. */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.addapp.pickers.listeners.OnItemPickListener;

/**
 * One wheel over the given items, shown by their toString(). Submit reports the index and item.
 */
public class SinglePicker<T> extends PickerDialog {
    private final T[] items;
    private int selected;
    private int itemWidth;
    private NumberPicker wheel;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, T[] items) {
        super(activity);
        this.items = items;
    }

    /** Preselects the item equal to the given one; an item not in the list changes nothing. */
    public void setSelectedItem(T item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                selected = i;
            }
        }
    }

    /** Width of the wheel in dp. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected View makeWheels() {
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = String.valueOf(items[i]);
        }
        wheel = wheel(0, items.length - 1, selected);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(canLoop);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        row.addView(wheel, new LinearLayout.LayoutParams(itemWidth > 0 ? dp(itemWidth) : -2, -2));
        return row;
    }

    @Override
    protected void onSubmit() {
        selected = wheel.getValue();
        if (listener != null) {
            listener.onItemPicked(selected, items[selected]);
        }
    }
}
