/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library;

/**
 * Result codes of the client's requests and the connect states it reports to its listeners.
 */
public class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    public static final int STATUS_CONNECTED = 16;
    public static final int STATUS_DISCONNECTED = 32;
}
