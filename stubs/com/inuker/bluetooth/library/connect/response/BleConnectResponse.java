/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Answer to a connect: Constants.REQUEST_SUCCESS with the device's services, or a failure code.
 */
public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile data);
}
