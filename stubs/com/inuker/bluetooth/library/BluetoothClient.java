/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * BLE client working against the devices of PeripheralRegistry. As on a phone, the Bluetooth
 * state, connections and subscriptions belong to the system, so every instance shares them, and
 * every answer comes on the main thread. Bluetooth is on while the system adapter is enabled.
 * Requests to a device (connect, write, notify) are queued per MAC address until clearRequest drops
 * them.
 */
public class BluetoothClient {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Object> REQUEST_TOKENS = new HashMap<>();
    private static final List<BluetoothStateListener> STATE_LISTENERS = new ArrayList<>();
    private static final Map<String, List<BleConnectStatusListener>> STATUS_LISTENERS = new HashMap<>();
    private static final Set<String> CONNECTED = new HashSet<>();
    private static final Map<String, BleNotifyResponse> SUBSCRIPTIONS = new HashMap<>();
    /** The devices a connect is still trying. */
    private static final Set<String> CONNECTING = new HashSet<>();
    private static Search search;

    public BluetoothClient(Context context) {
    }

    public boolean isBleSupported() {
        return true;
    }

    public boolean isBluetoothOpened() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    public void openBluetooth() {
        setOpened(true);
    }

    /**
     * Switching off ends the search and every connection.
     */
    public void closeBluetooth() {
        stopSearch();
        List<String> connected;
        synchronized (BluetoothClient.class) {
            connected = new ArrayList<>(CONNECTED);
        }
        for (String mac : connected) {
            lostConnection(mac);
        }
        setOpened(false);
    }

    /** Switches the system adapter, as the library does, and tells the listeners. */
    private void setOpened(final boolean open) {
        final List<BluetoothStateListener> listeners;
        synchronized (BluetoothClient.class) {
            if (isBluetoothOpened() == open) {
                return;
            }
            if (open) {
                BluetoothAdapter.getDefaultAdapter().enable();
            } else {
                BluetoothAdapter.getDefaultAdapter().disable();
            }
            listeners = new ArrayList<>(STATE_LISTENERS);
        }
        HANDLER.post(() -> {
            for (BluetoothStateListener listener : listeners) {
                listener.onBluetoothStateChanged(open);
            }
        });
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        synchronized (BluetoothClient.class) {
            STATE_LISTENERS.add(listener);
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        synchronized (BluetoothClient.class) {
            STATE_LISTENERS.remove(listener);
        }
    }

    /**
     * Starts a search (ending the one running): each round of the request reports every device in
     * range, then the search stops by itself after the last round.
     */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        Search s = new Search(request, response);
        synchronized (BluetoothClient.class) {
            search = s;
        }
        HANDLER.post(s);
    }

    public void stopSearch() {
        final Search s;
        synchronized (BluetoothClient.class) {
            s = search;
            search = null;
        }
        if (s != null) {
            HANDLER.removeCallbacks(s);
            HANDLER.post(s.response::onSearchCanceled);
        }
    }

    /**
     * Tries the device now and again every connect timeout, up to the retries of the options; a
     * device in range connects and the answer carries its services.
     */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        synchronized (BluetoothClient.class) {
            CONNECTING.add(mac);
        }
        attemptConnect(mac, options, response, 0);
    }

    private void attemptConnect(final String mac, final BleConnectOptions options, final BleConnectResponse response, final int attempt) {
        final PeripheralRegistry.Peripheral peripheral = isBluetoothOpened() ? PeripheralRegistry.get(mac) : null;
        if (peripheral == null) {
            if (attempt < options.getConnectRetry()) {
                request(mac, () -> attemptConnect(mac, options, response, attempt + 1), options.getConnectTimeout());
            } else {
                request(mac, () -> {
                    connected(mac);
                    response.onResponse(Constants.REQUEST_FAILED, null);
                }, options.getConnectTimeout());
            }
            return;
        }
        final boolean changed;
        synchronized (BluetoothClient.class) {
            changed = CONNECTED.add(mac);
        }
        request(mac, () -> {
            // Listeners hear of the new link before the caller gets its answer, as on a phone.
            connected(mac);
            if (changed) {
                fireStatus(mac, Constants.STATUS_CONNECTED);
            }
            response.onResponse(Constants.REQUEST_SUCCESS, peripheral.profile);
        }, 0);
    }

    public void disconnect(String mac) {
        lostConnection(mac);
    }

    /**
     * Drops the requests still queued for the device (the app passes 0: all kinds).
     */
    public void clearRequest(String mac, int type) {
        HANDLER.removeCallbacksAndMessages(token(mac));
        connected(mac);
    }

    /** The connect to the device is over. */
    private static synchronized void connected(String mac) {
        CONNECTING.remove(mac);
    }

    /** Forgets the listeners, links, subscriptions and requests of the app (its process ended). */
    static synchronized void reset() {
        HANDLER.removeCallbacksAndMessages(null);
        STATE_LISTENERS.clear();
        STATUS_LISTENERS.clear();
        CONNECTED.clear();
        SUBSCRIPTIONS.clear();
        CONNECTING.clear();
        search = null;
    }

    /** True while a connect is trying or a search runs that ends by itself within a minute. */
    static synchronized boolean busy() {
        return !CONNECTING.isEmpty() || search != null && search.request.getTimes() * (long) search.request.getDuration() <= 60000;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (BluetoothClient.class) {
            List<BleConnectStatusListener> listeners = STATUS_LISTENERS.get(mac);
            if (listeners == null) {
                listeners = new ArrayList<>();
                STATUS_LISTENERS.put(mac, listeners);
            }
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (BluetoothClient.class) {
            List<BleConnectStatusListener> listeners = STATUS_LISTENERS.get(mac);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Hands the value to the connected device and answers the code it returns.
     */
    public void write(final String mac, final UUID service, final UUID character, byte[] value, final BleWriteResponse response) {
        final byte[] copy = value.clone();
        request(mac, () -> {
            PeripheralRegistry.Peripheral peripheral = connectedPeripheral(mac, service, character);
            response.onResponse(peripheral == null ? Constants.REQUEST_FAILED : peripheral.onWrite(service, character, copy));
        }, 0);
    }

    /**
     * Subscribes the response to the values the device notifies on the characteristic; a later
     * subscription to the same characteristic takes its place.
     */
    public void notify(final String mac, final UUID service, final UUID character, final BleNotifyResponse response) {
        request(mac, () -> {
            boolean ok = connectedPeripheral(mac, service, character) != null;
            if (ok) {
                synchronized (BluetoothClient.class) {
                    SUBSCRIPTIONS.put(key(mac, service, character), response);
                }
            }
            response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
        }, 0);
    }

    /**
     * Ends the link to the device, if there is one, and tells its listeners.
     */
    static void lostConnection(final String mac) {
        synchronized (BluetoothClient.class) {
            if (!CONNECTED.remove(mac)) {
                return;
            }
        }
        HANDLER.post(() -> fireStatus(mac, Constants.STATUS_DISCONNECTED));
    }

    static void deliverNotify(final String mac, final UUID service, final UUID character, final byte[] value) {
        HANDLER.post(() -> {
            BleNotifyResponse response;
            synchronized (BluetoothClient.class) {
                response = CONNECTED.contains(mac) ? SUBSCRIPTIONS.get(key(mac, service, character)) : null;
            }
            if (response != null) {
                response.onNotify(service, character, value);
            }
        });
    }

    private static void fireStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners;
        synchronized (BluetoothClient.class) {
            List<BleConnectStatusListener> registered = STATUS_LISTENERS.get(mac);
            listeners = registered == null ? new ArrayList<BleConnectStatusListener>() : new ArrayList<>(registered);
        }
        for (BleConnectStatusListener listener : listeners) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    private static PeripheralRegistry.Peripheral connectedPeripheral(String mac, UUID service, UUID character) {
        synchronized (BluetoothClient.class) {
            if (!CONNECTED.contains(mac)) {
                return null;
            }
        }
        PeripheralRegistry.Peripheral peripheral = PeripheralRegistry.get(mac);
        return peripheral != null && peripheral.profile.containsCharacter(service, character) ? peripheral : null;
    }

    private static void request(String mac, Runnable r, long delayMillis) {
        HANDLER.postAtTime(r, token(mac), SystemClock.uptimeMillis() + delayMillis);
    }

    private static synchronized Object token(String mac) {
        Object token = REQUEST_TOKENS.get(mac);
        if (token == null) {
            token = new Object();
            REQUEST_TOKENS.put(mac, token);
        }
        return token;
    }

    private static String key(String mac, UUID service, UUID character) {
        return mac + "/" + service + "/" + character;
    }

    /**
     * A running search; each run is one round, posted again after the round's duration.
     */
    private static final class Search implements Runnable {
        private final SearchRequest request;
        private final SearchResponse response;
        private int round;

        Search(SearchRequest request, SearchResponse response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            boolean last;
            synchronized (BluetoothClient.class) {
                if (search != this) {
                    return;
                }
                last = round == request.getTimes() || !BluetoothAdapter.getDefaultAdapter().isEnabled();
                if (last) {
                    search = null;
                }
            }
            if (round == 0) {
                response.onSearchStarted();
            }
            if (last) {
                response.onSearchStopped();
                return;
            }
            round++;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            for (PeripheralRegistry.Peripheral p : PeripheralRegistry.all()) {
                // A stopSearch from inside onDeviceFounded ends the round at once.
                if (!isCurrent()) {
                    return;
                }
                // a device in a connection does not advertise
                synchronized (BluetoothClient.class) {
                    if (CONNECTED.contains(p.mac)) {
                        continue;
                    }
                }
                response.onDeviceFounded(new SearchResult(adapter.getRemoteDevice(p.mac), p.name, p.rssi, p.scanRecord));
            }
            if (isCurrent()) {
                HANDLER.postDelayed(this, request.getDuration());
            }
        }

        private boolean isCurrent() {
            synchronized (BluetoothClient.class) {
                return search == this;
            }
        }
    }
}
