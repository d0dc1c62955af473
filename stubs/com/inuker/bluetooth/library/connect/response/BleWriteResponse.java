/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library.connect.response;

/**
 * Answer to a characteristic write.
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
