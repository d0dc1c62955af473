/* Stand-in for the BluetoothKit library (not served by any registry): only the members this app calls. */
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The radio range of this process: the devices a BluetoothClient can find and connect to. A
 * stand-in device extends Peripheral and is added here; removing it takes it out of range (a
 * connected client sees it disconnect).
 */
public final class PeripheralRegistry {
    private static final Map<String, Peripheral> PERIPHERALS = new LinkedHashMap<>();

    private PeripheralRegistry() {
    }

    public static synchronized void add(Peripheral peripheral) {
        PERIPHERALS.put(peripheral.mac, peripheral);
    }

    public static void remove(String mac) {
        synchronized (PeripheralRegistry.class) {
            PERIPHERALS.remove(mac);
        }
        BluetoothClient.lostConnection(mac);
    }

    public static synchronized Peripheral get(String mac) {
        return PERIPHERALS.get(mac);
    }

    /**
     * True while the radio is at work for the app: a connect is trying, or a search runs that ends by
     * itself within a minute (the host lets the time pass; a search of hours does not count).
     */
    public static boolean busy() {
        return BluetoothClient.busy();
    }

    /** The app's process starts anew: what the old one had with the radio (listeners, links, requests) is gone. */
    public static void appStarted() {
        BluetoothClient.reset();
    }

    public static synchronized List<Peripheral> all() {
        return new ArrayList<>(PERIPHERALS.values());
    }

    /**
     * A device in range. It advertises scanRecord with the given RSSI (both may change while it is
     * in range), offers the given services, takes the writes of a connected client in onWrite and
     * sends values to it with sendNotify.
     */
    public abstract static class Peripheral {
        public final String mac;
        public final String name;
        public volatile int rssi;
        public volatile byte[] scanRecord;
        final BleGattProfile profile;

        /**
         * @param mac      address in the form "AA:BB:CC:DD:EE:FF"
         * @param services each service UUID with the UUIDs of its characteristics
         */
        protected Peripheral(String mac, String name, int rssi, byte[] scanRecord, Map<UUID, List<UUID>> services) {
            this.mac = mac;
            this.name = name;
            this.rssi = rssi;
            this.scanRecord = scanRecord;
            this.profile = new BleGattProfile(services);
        }

        /**
         * Takes a value a connected client wrote to one of its characteristics, on the main thread.
         *
         * @return the code the client's write gets: Constants.REQUEST_SUCCESS or a failure code
         */
        protected abstract int onWrite(UUID service, UUID character, byte[] value);

        /**
         * Sends a value on a characteristic to the connected client that subscribed to it (delivered
         * on the main thread; dropped when nobody is connected or subscribed).
         */
        public final void sendNotify(UUID service, UUID character, byte[] value) {
            BluetoothClient.deliverNotify(mac, service, character, value.clone());
        }
    }
}
