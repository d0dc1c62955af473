/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library.connect.listener;

/**
 * Told when the connection to a device changes: Constants.STATUS_CONNECTED or STATUS_DISCONNECTED.
 */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
