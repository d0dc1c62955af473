/*
 * Turns scan results into a list of LockerModel entries and tells a registered BeaconListContract
 * when the list visibly changes. A result is dropped if its estimated distance exceeds 37 m, its
 * scan record is shorter than 29 bytes, or byte 5 is neither marker value. Otherwise bytes 5 to 28
 * are parsed into a LockerAdvertising and the device is added or its entry refreshed by MAC
 * address. New devices or changed lock data trigger the redraw.
 */
package com.zalrozo.locklib.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.search.SearchResult;
import com.zalrozo.locklib.datafactory.LockerAdvertising;
import com.zalrozo.locklib.datafactory.LockerModel;
import com.zalrozo.locklib.datafactory.OTAFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BluetoothKitManager extends BluetoothKitAdapter {

    private static volatile BluetoothKitManager singleton;
    public List<LockerModel> list = new ArrayList<LockerModel>();
    private BeaconListContract beaconListContract;
    private String lockSn;

    public BluetoothKitManager(Activity context) {
        super(context);
    }
    public BluetoothKitManager(Activity context,boolean Forever) {
        super(context,Forever);
    }
    public BluetoothKitManager(Activity context,String LockSN) {
        super(context);
        lockSn=LockSN;
    }



    /**
     * Created once with the one-argument constructor, so it runs a normal one-minute scan with no
     * lock serial; contexts passed on later calls are ignored.
     */
    public static BluetoothKitManager getInstance(Activity context) {
        if (singleton == null) {
            synchronized (BluetoothKitManager.class) {
                if (singleton == null) {
                    singleton = new BluetoothKitManager(context);
                }
            }
        }
        return singleton;
    }

    public void setBeaconListContract(BeaconListContract beaconListContract) {
        this.beaconListContract = beaconListContract;
    }

    @Override
    protected void filterWithAdvDataAndRSSI(SearchResult searchResult) {
        super.filterWithAdvDataAndRSSI(searchResult);
        double distance = distanceFromRSSI(searchResult.rssi);
        // With the -59 dBm reference, -90 dBm estimates about 35 m and is kept, while -91 dBm
        // estimates about 40 m and is dropped.
        if (distance > 37)
            return;

        if (searchResult.scanRecord == null) {
            return;
        }

        // Bytes up to index 28 are read below, so at least 29 bytes are required.
        if (searchResult.scanRecord.length <= 28) {
            return;
        }

        // 过滤
        if (searchResult.scanRecord[5] != (byte) 0xAB && searchResult.scanRecord[5] != (byte) 0xBA) {
            return;
        }

        boolean itemShouldUpdate = false;

        BluetoothDevice device = searchResult.device;
        int index = isIdentifierInList(device.getAddress(), list);
        String data = OTAFactory.Bytes2HexString(searchResult.scanRecord).toLowerCase();
        if (NoInList == index) {

            LockerModel locker = new LockerModel();
            locker.setDevice(device);
            locker.setMacAddress(device.getAddress());
            locker.setDistance((float) distance);
            locker.setRssi(searchResult.rssi);
            // Date.getTime() gives milliseconds since 1970.
            locker.setLastFoundSecsFrome1970(new Date().getTime());
            // Service data is set only when the device is first seen; later results do not refresh
            // it.
            locker.setServiceData(data);

            itemShouldUpdate = true;

            byte[] chnar = new byte[24];
            // Copies the 24 bytes at indexes 5 to 28, beginning with the marker byte.
            for (int i = 5; i < 29; i++) {
                chnar[i-5] = searchResult.scanRecord[i];
            }
            locker.setAdv(new LockerAdvertising(chnar,lockSn));
            list.add(locker);

        } else {
            // Signal and timestamp are refreshed on every result but never cause a redraw on their
            // own.
            list.get(index).setRssi(searchResult.rssi);
            list.get(index).setDistance((float) distance);

            list.get(index).setLastFoundSecsFrome1970(new Date().getTime());
            byte[] chnar = new byte[24];
            for (int i = 5; i < 29; i++) {
                chnar[i-5] = searchResult.scanRecord[i];
            }
            LockerAdvertising passive = new LockerAdvertising(chnar,lockSn);
            // An entry without parsed advertising gets one without a redraw.
            if (list.get(index).getAdv() ==null){
                list.get(index).setAdv(passive);
                itemShouldUpdate = false;
            }else {
                // Only a change in events, state, UTC minutes, isImageA or voltage replaces the
                // stored advertising and redraws the list.
                if (list.get(index).getAdv().getLockEvents() == passive.getLockEvents() &&
                        list.get(index).getAdv().getLockState() == passive.getLockState() &&
                        list.get(index).getAdv().getUtcMinutes() == passive.getUtcMinutes() &&
                        list.get(index).getAdv().isImageA() == passive.isImageA() &&
                        list.get(index).getAdv().getVoltage() == passive.getVoltage()

                ) {
                    itemShouldUpdate = false;
                }else {
                    list.get(index).setAdv(passive);
                    itemShouldUpdate = true;
                }
            }


        }
        if (itemShouldUpdate && null != beaconListContract) {
            beaconListContract.updataBeaconListView();
        }

    }
}
