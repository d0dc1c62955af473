/*
 * Starts a BLE scan through the shared BluetoothClient as soon as it is built, or asks the user to
 * turn Bluetooth on if it is off. Every scan reports to one SearchResponse, which resets the
 * found-device list when a session starts and passes each result to filterWithAdvDataAndRSSI, an
 * empty hook for subclasses. It also estimates distance from RSSI and finds entities by MAC
 * address.
 */
package com.zalrozo.locklib.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.List;

public class BluetoothKitAdapter {
    private static String TAG = BluetoothKitAdapter.class.getSimpleName();
    public static int NoInList = -1;
    private static int REQUEST_ENABLE_BT = 1111;
    /**
     * 86400 / 5 = 17280 rounds of the 5 s scan, about one day of scanning.
     */
    private static int TIMES_RESEARCH_MAX = 60*60*24/5;
    protected Activity mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private List<SearchResult> mDevices = new ArrayList<SearchResult>();


    public BluetoothKitAdapter(Activity context) {
        mContext = context;

        // initModel returns true when the adapter is disabled; then only the enable dialog is
        // shown and no scan is started here.
        if (initModel()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            searchDevice();
        }
    }

    public BluetoothKitAdapter(Activity context,boolean Forever) {
        mContext = context;

        if (initModel()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            if (Forever){
                searchDeviceForever();
            }else {
                searchDevice();
            }
        }
    }

    protected void filterWithAdvDataAndRSSI(SearchResult searchResult) {

    }
    private Boolean initModel() {
        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }


    public void searchDevice() {
        // 12 rounds of 5 s each, roughly one minute of scanning in total.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, 12) // 扫BLE蓝牙5s
                .build();
        BLEDeviceManager.getClient(mContext).search(request, mSearchResponse);
    }
    public void searchDeviceForever() {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, TIMES_RESEARCH_MAX) // 扫BLE蓝牙5s
                .build();
        BLEDeviceManager.getClient(mContext).search(request, mSearchResponse);
    }
    /**
     * 估算蓝牙设备距离的公式。
     * 信号越弱（绝对值越大），误差越大。
     *
     * @param RSSI 信号强度
     * @return 估算距离(m)
     */
    public double distanceFromRSSI(int RSSI) {
        // With A = -59 and n = 2, an RSSI of -79 gives 10^((79 - 59) / 20) = 10 m and -59 gives 1
        // m; absolute values are used, so the input's sign does not matter.
        int MeasuredPower = -59;

// RSSI = -10 * n * lg(d) + A
// d = 10 ^ ((RSSI - A)/(-10 * n))
// A = 1m处RSSI值, n = 传播因子(此处为2), d = 距离m
        return Math.pow(10, (Math.abs(RSSI) - Math.abs(MeasuredPower)) / (10 * 2.0));
    }

    public int isIdentifierInList(String identifier, List<? extends BluetoothBaseEntity> arrayList) {
        // A null identifier never matches; otherwise the index of the first entry whose MAC
        // address equals it is returned, or NoInList (-1).
        if (identifier == null) {
            return NoInList;
        }

        for (int index = 0; index < arrayList.size(); index++) {
            if (identifier.equals(arrayList.get(index).getMacAddress())) {
                return index;
            }
        }
        return NoInList;

    }

    /**
     * Field initialisers run before any constructor body, so the searches started from the
     * constructors already have this callback.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            BluetoothLog.w("MainActivity.onSearchStarted");
            // Clearing here keeps mDevices to the results of the current scan session only.
            mDevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            if (!mDevices.contains(device)) {
                mDevices.add(device);
            }
            // Called for every result, including repeats of a device already in mDevices, so the
            // hook sees each RSSI update.
            filterWithAdvDataAndRSSI(device);
        }

        @Override
        public void onSearchStopped() {
            BluetoothLog.w("MainActivity.onSearchStopped");
        }

        @Override
        public void onSearchCanceled() {
            BluetoothLog.w("MainActivity.onSearchCanceled");
        }
    };


}
