package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudserver.Catalogue;
import devices.Lock;
import host.Phone;

/**
 * The firmware upgrade over FFC0, an update the lock refused finished later from the
 * lock's screen, and the factory reset after which the lock refuses the old keys and
 * is added again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeResetTest {

    private Phone phone;
    private Lock lock;

    @After
    public void outOfRange() throws Exception {
        Locks.outOfRange();
        Phone.cloud().state.release(Catalogue.LOCK_V6, "1.7.0", Catalogue.LOCK_V6);
    }

    private void onItsScreen() throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
        phone.tap("Front door");
    }

    /** From the lock's screen: Settings, Firmware, Upgrade, and the time the lock takes to restart into its image A. */
    private void upgrade() {
        phone.tap("Settings");
        phone.tap("Firmware");
        phone.tap("Upgrade");
        phone.waitSeconds(4);
    }

    private String firmware() {
        return lock.firmware[0] + "." + lock.firmware[1] + "." + lock.firmware[2];
    }

    @Test
    public void upgradeSendsTheImageAndReportsTheNewVersion() throws Exception {
        onItsScreen();
        upgrade();
        assertTrue(phone.screen().toString(), phone.screen().contains("The lock has been upgraded."));
        assertEquals("1.7.0", firmware());
        assertEquals("1.7.0", Phone.cloud().state.devices.get(lock.sn).info.get("firmwareVersion"));
        phone.tap("OK");
        assertTrue(phone.screen().toString(), phone.screen().contains("B3-1.7.0"));
    }

    @Test
    public void imageTheLockRefusesIsFinishedLaterFromItsScreen() throws Exception {
        onItsScreen();
        // a release whose image is built for the older lock
        Phone.cloud().state.release(Catalogue.LOCK_V6, "1.7.0", Catalogue.LOCK);
        upgrade();
        assertTrue(phone.screen().toString(), phone.screen().contains("Upgrading…"));
        assertFalse(phone.screen().contains("The lock has been upgraded."));
        assertEquals("1.6.2", firmware());
        assertTrue(lock.oad.imageA);

        Phone.cloud().state.release(Catalogue.LOCK_V6, "1.7.0", Catalogue.LOCK_V6);
        phone.back();
        phone.back();
        assertTrue(phone.screen().toString(), phone.screen().contains("The lock has a new firmware version. Upgrade now?"));
        phone.tap("OK");
        assertTrue(phone.screen().toString(), phone.screen().contains("The lock has been upgraded."));
        assertEquals("1.7.0", firmware());
        assertFalse(lock.oad.imageA);
    }

    @Test
    public void resetLockRefusesTheOldKeysAndIsAddedAgain() throws Exception {
        onItsScreen();
        Intent before = new Intent(phone.current().getIntent());
        phone.open("Activity_LockReset", "lockSn=" + lock.sn);
        phone.tap("Reset the lock");
        assertTrue(phone.screen().toString(), phone.screen().contains("The lock has been reset to factory settings and removed from your account."));
        phone.tap("OK");
        assertFalse(phone.screen().contains("Front door"));
        assertNull(Phone.cloud().state.devices.get(lock.sn).ownerId);

        // the lock's screen with the keys the phone had
        phone.current().startActivity(before);
        phone.settle();
        phone.tap("Unlock");
        assertFalse(lock.open);
        assertTrue(phone.toasts().contains("Unlocking failed"));
        phone.back();

        Locks.scan(phone, lock.made.label());
        phone.type("Lock name", "Front door");
        phone.tap("Add lock");
        phone.tap("Front door");
        phone.tap("Unlock");
        assertTrue(lock.open);
        assertTrue(phone.toasts().contains("Unlocked"));
    }
}
