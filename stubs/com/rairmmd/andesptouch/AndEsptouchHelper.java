/* Stand-in for the AndEsptouch library (not served by any registry): only the members this app calls. */
package com.rairmmd.andesptouch;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the Wi-Fi network the phone is on.
 */
public class AndEsptouchHelper {
    private static AndEsptouchHelper instance;
    private final WifiManager wifiManager;

    private AndEsptouchHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized AndEsptouchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AndEsptouchHelper(context);
        }
        return instance;
    }

    /** The BSSID of the access point the phone is connected to, or null when not on Wi-Fi. */
    public String getBSSID() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }
}
