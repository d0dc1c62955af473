/*
 * Stand-in for the AndEsptouch library (not served by any registry): only the members this app
 * calls. The real library broadcasts the Wi-Fi name and password over UDP on the LAN and waits for
 * the device to answer. No such device can answer here, so a run ends as it does on a phone when
 * none answers: after TIMEOUT_MS the listener gets CODE_TIMEOUT on the main thread.
 */
package com.rairmmd.andesptouch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One Wi-Fi provisioning run for the network given to its Builder.
 */
public class AndEsptouch {
    /** Code given to the listener when no device answered in time. */
    public static final int CODE_TIMEOUT = 260;
    static final long TIMEOUT_MS = 60000;

    private final String ssid, bssid;
    private OnEsptouchTaskListener listener;

    /** Told how a run ended: 256 when a device was configured, 260 when none answered. */
    public interface OnEsptouchTaskListener {
        void onEsptouchTaskCallback(int code, String message);
    }

    private AndEsptouch(Builder builder) {
        ssid = builder.ssid;
        bssid = builder.bssid != null ? builder.bssid : AndEsptouchHelper.getInstance(builder.context).getBSSID();
    }

    public void setOnEsptouchTaskListener(OnEsptouchTaskListener listener) {
        this.listener = listener;
    }

    /** Starts the run; the listener hears its end on the main thread. */
    public void startEsptouchConfig() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onEsptouchTaskCallback(CODE_TIMEOUT, "no device answered for " + ssid + " (" + bssid + ")");
            }
        }, TIMEOUT_MS);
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
