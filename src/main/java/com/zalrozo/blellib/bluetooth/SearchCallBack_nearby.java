/*
 * Listener with two methods, each handing over a List of DeviceModel: one for updates, one for
 * search stop.
 */
package com.zalrozo.blellib.bluetooth;

import com.zalrozo.blellib.datafactory.DeviceModel;

import java.io.Serializable;
import java.util.List;

public interface SearchCallBack_nearby extends Serializable {

    void updateDevicesList(List<DeviceModel> model);
    void onSearchStopped(List<DeviceModel> model);

}
