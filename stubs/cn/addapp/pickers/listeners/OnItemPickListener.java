/* Stand-in for the cn.addapp.pickers library (not served by any registry): only the members this app calls. */
package cn.addapp.pickers.listeners;

/**
 * Told which item the user submitted in a SinglePicker.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
