package com.zalrozo.airbnk_guest.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.activities.Activity_MydeviceDetail;
import com.zalrozo.airbnk_guest.activities.Activity_ScanDevice;
import com.zalrozo.airbnk_guest.views.BatteryView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.BleDevice;
import devices.Lock;
import host.Phone;

/**
 * A user's locks, each first added from its label: the list with its
 * release notes, the management screen of a lock and its unlock and lock over Bluetooth, the one-tap
 * open of a row, shaking, searching the list and the nearby scan; what the lock refuses and a lock out
 * of range show as the app says.
 */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {

    private Phone phone;
    private Lock lock;

    @After
    public void outOfRange() {
        Locks.outOfRange();
    }

    /** A new user with a V6 lock "Front door" added, on My locks. */
    private void owner() throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
    }

    private List<Map<String, Object>> records() throws Exception {
        return Phone.cloud().state.devices.get(lock.sn).records;
    }

    @Test
    public void detailScreenUnlocksAndLocksAndShowsTheBattery() throws Exception {
        owner();
        // the lock was upgraded since it was made: the screen reports the firmware it reads
        lock.firmware[2] = 3;
        phone.tap("Front door");
        phone.back();
        // the second time from the details the list kept (t_intodevicedetail), the thresholds too
        phone.tap("Front door");
        assertEquals(Activity_MydeviceDetail.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Battery", "Unlock", "Lock", "Settings")));
        assertEquals("4.6", ((BatteryView) phone.current().findViewById(R.id.bs_power)).getFvoltage1());

        phone.tap("Unlock");
        assertTrue(lock.open);
        assertTrue(phone.toasts().contains("Unlocked"));
        phone.tap("Lock");
        assertFalse(lock.open);
        assertTrue(phone.toasts().contains("Locked"));
        // the V6 lock's opens go to bleopensmartlockv6his: unlock 1, lock 2
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(records().get(0).get("ftype"), records().get(1).get("ftype")));
        assertEquals("1.6.3", Phone.cloud().state.devices.get(lock.sn).info.get("firmwareVersion"));
    }

    @Test
    public void wrongKeyAndReplayedCounterAreRefused() throws Exception {
        owner();
        phone.tap("Front door");
        String key = lock.bindingKey;
        lock.bindingKey = "AnotherBindingKey012";
        phone.tap("Unlock");
        assertTrue(phone.toasts().contains("Unlocking failed"));
        assertFalse(lock.open);

        lock.bindingKey = key;
        // the counter moves on between the app reading it and its command (another phone opened it)
        BleDevice.Handler adv = lock.handler(BleDevice.OLDER, 2, 4);
        lock.on(BleDevice.OLDER, 2, 4, c -> {
            byte[] state = adv.answer(c);
            lock.lockEvents++;
            return state;
        });
        phone.tap("Lock");
        assertTrue(phone.toasts().contains("Locking failed"));
        assertTrue(records().isEmpty());
    }

    @Test
    public void rowOpensItsLockAndSearchFindsIt() throws Exception {
        owner();
        phone.tap("Search");
        phone.type("search_src_text", "front");
        assertTrue(phone.screen().toString(), phone.screen().contains("SN:" + lock.sn));
        phone.tap("Front door");
        assertEquals(Activity_MydeviceDetail.class, phone.current().getClass());
        phone.back();
        phone.back();

        phone.tap("Open by Bluetooth");
        assertTrue(lock.open);
        assertTrue(phone.toasts().contains("Unlocked"));
        assertEquals(1, records().size());
        lock.open = false;
        // out of range, the phone tries the lock it knows until the app gives up
        PeripheralRegistry.remove(lock.mac);
        phone.tap("Open by Bluetooth");
        assertTrue(phone.toasts().contains("No response. Please try again."));
        assertFalse(lock.open);
    }

    @Test
    public void shakeOpensTheLockInRangeAndAsksWhichOfTwo() throws Exception {
        owner();
        Lock back = Locks.add(phone, Catalogue.LOCK, "Back door");
        // the device tab shakes open the locks whose details it has fetched
        for (String name : new String[]{"Front door", "Back door"}) {
            phone.tap(name);
            phone.back();
        }
        phone.shake();
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Choose a lock", "Front door", "Back door")));
        phone.tap("Back door");
        assertTrue(back.open);

        PeripheralRegistry.remove(back.mac);
        phone.shake();
        assertTrue(lock.open);
        PeripheralRegistry.remove(lock.mac);
        phone.shake();
        assertTrue(phone.screen().contains("No lock found nearby. Make sure the lock is awake and close to the phone."));
    }

    @Test
    public void nearbyScanListsTheLocksInRangeOnceBluetoothIsOn() throws Exception {
        owner();
        // off: the scan screen asks to turn it on, the person says yes
        new BluetoothClient(phone.current()).closeBluetooth();
        phone.tap("Me");
        phone.tap("Utilities");
        phone.tap("Search nearby devices");
        assertEquals(Activity_ScanDevice.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains("LOCK-" + lock.sn));
    }

    @Test
    public void releaseNotesShowOnceAWeek() throws Exception {
        phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        ServerState state = Phone.cloud().state;
        state.account(account).email = account + "@example.com";
        state.addVersionNote("自动上锁", "Auto-lock");
        try {
            SignIn.signInAgain(phone, account);
            assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("What is new", "1、Auto-lock")));
            phone.tap("OK");
            SignIn.signInAgain(phone, account);
            assertFalse(phone.screen().contains("What is new"));
        } finally {
            ReflectionHelpers.<List<?>>getField(state, "versionNotes").clear();
        }
    }
}
