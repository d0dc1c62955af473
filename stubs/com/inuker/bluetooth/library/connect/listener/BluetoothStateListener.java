/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library.connect.listener;

/**
 * Told when Bluetooth is switched on (true) or off (false).
 */
public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
