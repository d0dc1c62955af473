/*
 * Listener with two methods, each handing over a List of LockerModel: one for updates, one for
 * search stop.
 */
package com.zalrozo.blellib.bluetooth;

import com.zalrozo.blellib.datafactory.LockerModel;

import java.io.Serializable;
import java.util.List;

public interface SearchCallBack extends Serializable {

    void updateDevicesList(List<LockerModel> model);

    void onSearchStopped(List<LockerModel> model);
}
