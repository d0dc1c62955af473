/*
 * Stand-in for the AndEsptouch library (not served by any registry): only the members this app
 * calls. The real library broadcasts the Wi-Fi name and password over UDP on the LAN and waits for
 * a device to answer. Here the LAN is this process: a device waiting for a network listens with
 * listen(); the first that takes the network answers, and the listener gets CODE_SUCCESS after
 * ANSWER_MS, or CODE_TIMEOUT after TIMEOUT_MS when none did, on the main thread.
 */
package com.rairmmd.andesptouch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One Wi-Fi provisioning run for the network given to its Builder.
 */
public class AndEsptouch {
    /** Codes given to the listener: a device took the network, or none answered in time. */
    public static final int CODE_SUCCESS = 256, CODE_TIMEOUT = 260;
    static final long ANSWER_MS = 500, TIMEOUT_MS = 60000;
    private static final List<Device> LAN = new CopyOnWriteArrayList<>();

    private final String ssid, bssid, password;
    private OnEsptouchTaskListener listener;

    /** Told how a run ended: 256 when a device was configured, 260 when none answered. */
    public interface OnEsptouchTaskListener {
        void onEsptouchTaskCallback(int code, String message);
    }

    /** A device on the LAN that waits for a network while it has none. */
    public interface Device {
        /** Hears a broadcast network; true if it was waiting and joins it. */
        boolean take(String ssid, String bssid, String password);
    }

    /** The device listens on the LAN for a network broadcast. */
    public static void listen(Device device) {
        LAN.add(device);
    }

    /** The device leaves the LAN (powered off). */
    public static void leave(Device device) {
        LAN.remove(device);
    }

    private AndEsptouch(Builder builder) {
        ssid = builder.ssid;
        password = builder.password;
        bssid = builder.bssid != null ? builder.bssid : AndEsptouchHelper.getInstance(builder.context).getBSSID();
    }

    public void setOnEsptouchTaskListener(OnEsptouchTaskListener listener) {
        this.listener = listener;
    }

    /** Starts the run; the listener hears its end on the main thread. */
    public void startEsptouchConfig() {
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(() -> {
            for (Device d : LAN) {
                if (d.take(ssid, bssid, password)) {
                    if (listener != null) {
                        listener.onEsptouchTaskCallback(CODE_SUCCESS, "a device joined " + ssid);
                    }
                    return;
                }
            }
            main.postDelayed(() -> {
                if (listener != null) {
                    listener.onEsptouchTaskCallback(CODE_TIMEOUT, "no device answered for " + ssid + " (" + bssid + ")");
                }
            }, TIMEOUT_MS - ANSWER_MS);
        }, ANSWER_MS);
    }

    /** Collects the network to send to the device; the BSSID defaults to the current one. */
    public static class Builder {
        private final Context context;
        private String ssid, bssid, password;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder setPassWord(String password) {
            this.password = password;
            return this;
        }

        public AndEsptouch build() {
            return new AndEsptouch(this);
        }
    }
}
