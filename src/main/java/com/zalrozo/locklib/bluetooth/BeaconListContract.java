/*
 * Callback through which the scanner tells a listener to redraw its beacon list.
 */
package com.zalrozo.locklib.bluetooth;

public interface BeaconListContract {

    //表明Beacon列表需要更新视图；
    void updataBeaconListView();
}
