package com.zalrozo.blellib;

import static com.zalrozo.LockBytes.bytes;
import static com.zalrozo.LockBytes.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.LockBytes;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * LockManager against an in-process lock: scan filter, 20-byte framing of commands, FE 01 for an
 * incomplete reply, and the reply's result code reaching the app's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    private static final String SN = "123456789";

    private final List<String> macs = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /** A lock that records what is written to it and answers in two notifications: 4 bytes, then the rest on FE 01. */
    private class Lock extends PeripheralRegistry.Peripheral {
        final List<byte[]> writes = new ArrayList<>();
        final int commandFrames;
        final byte[] reply;

        Lock(String mac, int rssi, byte[] scanRecord, int commandFrames, byte[] reply) {
            super(mac, "lock", rssi, scanRecord, Collections.singletonMap(SERVICE, Arrays.asList(
                    UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                    UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"), NOTIFY)));
            this.commandFrames = commandFrames;
            this.reply = reply;
            macs.add(mac);
            PeripheralRegistry.add(this);
        }

        @Override
        protected int onWrite(UUID service, UUID character, byte[] value) {
            writes.add(value);
            if (value[0] == (byte) 0xFE && value[1] == 1) {
                sendNotify(SERVICE, NOTIFY, Arrays.copyOfRange(reply, 4, reply.length));
            } else if (writes.size() == commandFrames) {
                sendNotify(SERVICE, NOTIFY, Arrays.copyOf(reply, 4));
            }
            return Constants.REQUEST_SUCCESS;
        }
    }

    /** What the app's WriteCallBack got. */
    private static class Outcome implements WriteCallBack {
        Object result;
        int failCode;
        byte[] code;

        @Override
        public void onSuccess(Object result, byte[] code) {
            this.result = result;
            this.code = code;
        }

        @Override
        public void onFailed(int retcode, byte[] code) {
            this.failCode = retcode;
            this.code = code;
        }
    }

    @Before
    public void bluetoothOn() {
        new BluetoothClient(activity).openBluetooth();
    }

    @After
    public void removeLocks() {
        for (String mac : macs) {
            PeripheralRegistry.remove(mac);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects to the lock as the app does, then sends the command at once. */
    private Outcome send(Lock lock, String command) {
        LockManager manager = new LockManager(activity, SN);
        LockerModel model = new LockerModel();
        model.setMacAddress(lock.mac);
        manager.setLockerModel(model);
        final int[] connected = {0};
        manager.connectDevice(new ConnectCallBack() {
            @Override
            public void onSuccess(int code) {
                connected[0] = code;
            }

            @Override
            public void onFailed(int code) {
                connected[0] = code;
            }
        });
        idle();
        assertEquals(1, connected[0]);
        Outcome outcome = new Outcome();
        manager.sendDirective(command, outcome);
        idle();
        return outcome;
    }

    @Test
    public void longCommandGoesOutInFramesAndSplitReplyIsGathered() throws Exception {
        byte[] command = new byte[29];
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) (0xA0 + i);
        }
        byte[] reply = bytes(0xAA, 0, 3, 3, 0x11, 0);
        Lock lock = new Lock("C0:00:00:00:00:01", -60, null, 2, reply);
        Outcome outcome = send(lock, LockBytes.hex(command));

        assertEquals(3, lock.writes.size());
        assertArrayEquals(concat(bytes(0xFF, 0), Arrays.copyOfRange(command, 0, 18)), lock.writes.get(0));
        assertArrayEquals(concat(bytes(0xFF, 1), Arrays.copyOfRange(command, 18, 29), new byte[7]), lock.writes.get(1));
        assertArrayEquals(bytes(0xFE, 0x01), lock.writes.get(2));
        assertArrayEquals(reply, outcome.code);
        assertEquals(0, outcome.failCode);
    }

    @Test
    public void getAdvCodeGoesRawAndReplyGivesAdvertising() throws Exception {
        byte[] reply = concat(bytes(0xAA, 0, 15, 2, 4, 0, 0xF0, 1, 2, 3), LockBytes.be32(77), bytes(1, 0x40, 0x12, 0));
        Lock lock = new Lock("C0:00:00:00:00:02", -60, null, 1, reply);
        Outcome outcome = send(lock, Methods.GetAdvCode);

        assertArrayEquals(LockBytes.fromHex(Methods.GetAdvCode), lock.writes.get(0));
        assertEquals(77L, ((LockerAdvertising) outcome.result).getLockEvents());
    }

    @Test
    public void failedReplyReachesOnFailed() throws Exception {
        byte[] reply = bytes(0xAA, 0, 3, 3, 0x11, 0x06);   // bad signature
        Lock lock = new Lock("C0:00:00:00:00:03", -60, null, 1, reply);
        Outcome outcome = send(lock, "AA00030311");

        assertEquals(7, outcome.failCode);
        assertArrayEquals(reply, outcome.code);
    }

    /** flags AD, then one AD whose payload starts at byte 5. */
    private static byte[] scanRecord(byte[] payload) {
        return concat(bytes(2, 1, 6, 25, 0xFF), payload);
    }

    @Test
    public void scanSkipsWrongMarkerShortRecordAndWeakSignal() {
        // an older-layout advert (serial at 3..11) carrying the right serial, but a wrong marker
        byte[] oldLayout = new byte[24];
        oldLayout[0] = (byte) 0xCD;
        System.arraycopy(SN.getBytes(), 0, oldLayout, 3, 9);
        byte[] good = LockBytes.babaAdvert(SN, 330, 5, 0x02, 0);
        new Lock("C0:00:00:00:00:04", -60, scanRecord(oldLayout), 0, null);
        new Lock("C0:00:00:00:00:05", -60, Arrays.copyOf(scanRecord(good), 27), 0, null);
        new Lock("C0:00:00:00:00:06", -99, scanRecord(good), 0, null);
        new Lock("C0:00:00:00:00:07", -70, scanRecord(good), 0, null);

        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("create table SDK_TBL(lockModel blob, lockSn text)");
        LockManager manager = new LockManager(activity, SN);
        manager.setSQLiteDatabase(db);
        final List<String> found = new ArrayList<>();
        manager.startScan(new SearchCallBack() {
            @Override
            public void updateDevicesList(List<LockerModel> model) {
                found.add(model.get(0).getMacAddress());
            }

            @Override
            public void onSearchStopped(List<LockerModel> model) {
            }
        });
        idle();
        assertEquals(Collections.singletonList("C0:00:00:00:00:07"), found);
    }
}
