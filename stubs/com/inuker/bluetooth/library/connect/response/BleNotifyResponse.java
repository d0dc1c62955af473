/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/**
 * Answer to a notify subscription (onResponse), then each value the device notifies (onNotify).
 */
public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
