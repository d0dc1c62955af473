package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Switch;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.views.SegmentControlView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cloudserver.Catalogue;
import cloudserver.CloudServer;
import cloudserver.ServerState;
import devices.BleDevice;
import devices.Lock;
import host.Phone;

/**
 * A lock's settings: the hub's rows, the set-up written to the lock and
 * read back from it, the magnet, rename, the Wi-Fi mode, re-calibration, deleting the lock and leaving
 * a shared one.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    private Phone phone;
    private Lock lock;

    @After
    public void outOfRange() {
        Locks.outOfRange();
    }

    /** A new owner of a V6 lock "Front door", on its settings hub. */
    private void onTheHub() throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
        phone.tap("Front door");
        phone.tap("Settings");
    }

    private Map<String, Object> info() throws Exception {
        return Phone.cloud().state.devices.get(lock.sn).info;
    }

    @Test
    public void setUpWrittenToTheLockIsReadBack() throws Exception {
        onTheHub();
        phone.tap("Lock set-up");
        assertTrue(phone.screen().contains("Connected"));
        phone.tap("Auto lock");
        phone.tap("Right");
        phone.tap("Save");
        assertTrue(phone.toasts().contains("Saved"));
        assertEquals(Arrays.asList(1, 30, 1), Arrays.asList(lock.autoLock, lock.autoLockSeconds, lock.direction));
        assertEquals(Arrays.<Object>asList(1, 30, 2), Arrays.asList(info().get("autoCloseMark"), info().get("autoCloseTime"), info().get("direction")));

        phone.tap("Lock set-up");
        assertTrue(((Switch) phone.current().findViewById(R.id.btn_switch)).isChecked());
        assertEquals(1, ((SegmentControlView) phone.current().findViewById(R.id.segment_control_view)).getSelectedIndex());
        assertTrue(phone.screen().toString(), phone.screen().contains("30 s"));
    }

    @Test
    public void setUpIsSavedAfterComingBackToTheApp() throws Exception {
        onTheHub();
        phone.tap("Lock set-up");
        phone.home();
        phone.comeBack();
        assertTrue(phone.screen().toString(), phone.screen().contains("Connected"));
        phone.tap("Auto lock");
        phone.tap("Save");
        assertTrue(phone.toasts().contains("Saved"));
        assertEquals(Arrays.asList(1, 30), Arrays.asList(lock.autoLock, lock.autoLockSeconds));
    }

    @Test
    public void hubRenamesSetsTheWifiModeAndRecalibrates() throws Exception {
        onTheHub();
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList(lock.sn, "Serial number", "Front door", "Name",
                "Lock set-up", "Wi-Fi", "B3-1.6.2", "Firmware", "Re-calibrate", "Delete")));
        phone.tap("Name");
        phone.type("modify_device_name", "Side door");
        phone.tap("Save");
        assertTrue(phone.screen().contains("Side door"));
        assertEquals("Side door", info().get("deviceName"));

        phone.tap("Wi-Fi");
        phone.tap("Wi-Fi on");
        phone.tap("Save");
        phone.tap("OK");
        assertEquals(1, info().get("wifi"));
        phone.tap("Wi-Fi");
        assertEquals(0, ((SegmentControlView) phone.current().findViewById(R.id.segment_control_view)).getSelectedIndex());
        phone.back();

        phone.tap("Re-calibrate");
        assertTrue(phone.screen().contains("The lock will re-calibrate its position. Continue?"));
        phone.tap("OK");
        assertTrue(phone.toasts().contains("Done"));
    }

    @Test
    public void magnetSwitchAndTimeGoToTheLock() throws Exception {
        onTheHub();
        openMagnetScreen();
        phone.tap("Door sensor");
        phone.tap("Save");
        // the rest of the set-up stays as it was
        assertEquals(Arrays.asList(1, 3, 30, 0), Arrays.asList(lock.magnet, lock.magnetTime, lock.autoLockSeconds, lock.direction));
        assertEquals(Arrays.<Object>asList(1, 3), Arrays.asList(info().get("magnet"), info().get("magnetTime")));
    }

    /** Opens the door sensor screen for the lock, as the gateway's and the controller's screens open it. */
    private void openMagnetScreen() throws Exception {
        Map<String, Object> details = info();
        phone.current().startActivity(new Intent(phone.current(), Activity_MLockConfigSet_magnet.class).putExtra("sn", lock.sn)
                .putExtra("snInfo", (String) details.get("newSninfo")).putExtra("appKey", (String) details.get("appKey"))
                .putExtra("magnet", "0").putExtra("magnetTime", "0")
                .putExtra("listAllCommandParams", new ArrayList<>()).putExtra("listGongnengCode", (Serializable) Collections.singletonList("6001")));
        phone.settle();
    }

    @Test
    public void magnetIsSavedAfterComingBackToTheApp() throws Exception {
        onTheHub();
        openMagnetScreen();
        phone.home();
        phone.comeBack();
        phone.tap("Door sensor");
        phone.tap("Save");
        assertEquals(Arrays.asList(1, 3), Arrays.asList(lock.magnet, lock.magnetTime));
    }

    @Test
    public void deletingTheLockOrLeavingASharedOne() throws Exception {
        phone = new Phone().start();
        String member = SignIn.newAccount(phone);
        SignIn.signOut(phone);
        phone.tap("Log in with account");
        phone.tap("Register");
        phone.type("Account", SignIn.freshName());
        phone.type("Name", "Olga");
        phone.type("Password", SignIn.PASSWORD);
        phone.type("Repeat password", SignIn.PASSWORD);
        phone.tap("Register");
        phone.tap("Cancel");
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
        Lock back = Locks.add(phone, Catalogue.LOCK, "Back door");
        // as the member area shares the back door, and the password and fingerprint areas keep the front door's
        ServerState state = Phone.cloud().state;
        Map<String, Object> share = new HashMap<>();
        share.put("userId", state.account(member).userId);
        share.put("permissions", "1,2,3,4,5,6,7,8");
        share.put("newSninfo", state.devices.get(back.sn).info.get("newSninfo"));
        share.put("appKey", state.devices.get(back.sn).info.get("appKey"));
        state.devices.get(back.sn).members.add(share);
        state.devices.get(lock.sn).passwords.add(new HashMap<String, Object>());
        state.devices.get(lock.sn).fingerprints.add(new HashMap<String, Object>());

        phone.tap("Front door");
        phone.tap("Settings");
        phone.tap("Delete");
        phone.tap("OK");
        assertEquals(MainActivity.class, phone.current().getClass());
        assertFalse(phone.screen().contains("Front door"));
        assertNull(state.devices.get(lock.sn).ownerId);
        assertTrue(state.devices.get(lock.sn).passwords.isEmpty() && state.devices.get(lock.sn).fingerprints.isEmpty());

        SignIn.signOut(phone);
        SignIn.withAccount(phone, member, SignIn.PASSWORD);
        phone.tap("Back door");
        phone.tap("Settings");
        phone.tap("Delete");
        assertTrue(phone.screen().contains("Remove this shared lock from your list?"));
        phone.tap("OK");
        assertFalse(phone.screen().contains("Back door"));
        assertTrue(state.devices.get(back.sn).members.isEmpty());
    }

    @Test
    public void deleteTriedAgainAfterTheServerWasOutOfReachDeletesTheLock() throws Exception {
        onTheHub();
        // the server goes out of reach once, while the lock wipes its fingerprints
        CloudServer cloud = Phone.cloud();
        BleDevice.Handler wipe = lock.handler(4, 3, 0x32);
        lock.on(4, 3, 0x32, c -> {
            cloud.reachable = false;
            lock.on(4, 3, 0x32, wipe);
            return wipe.answer(c);
        });
        phone.tap("Delete");
        phone.tap("OK");
        cloud.reachable = true;
        phone.waitSeconds(30);
        phone.tap("Cancel");
        phone.tap("Delete");
        phone.tap("OK");
        assertEquals(MainActivity.class, phone.current().getClass());
        assertNull(cloud.state.devices.get(lock.sn).ownerId);
    }
}
