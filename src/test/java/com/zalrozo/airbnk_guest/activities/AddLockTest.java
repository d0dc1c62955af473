package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.Lock;
import host.Phone;

/**
 * Adding a lock: its QR label scanned from the device tab (checkDeviceInfonew),
 * named, set up over Bluetooth and registered (getSecretKey, configLock, operateDevice); a bound lock,
 * a code that is no device's and an empty name are caught.
 */
@RunWith(RobolectricTestRunner.class)
public class AddLockTest {

    @After
    public void outOfRange() {
        Locks.outOfRange();
    }

    @Test
    public void scannedLockIsSetUpOverBluetoothAndAdded() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        Lock lock = Locks.make(Catalogue.LOCK_V6);
        Locks.scan(phone, lock.made.label());
        assertEquals(Activity_AddDevice.class, phone.current().getClass());
        phone.tap("Configure the lock now");
        assertTrue(phone.screen().toString(), phone.screen().contains("Connected"));
        phone.tap("Right");
        phone.type("Lock name", "Front door");
        phone.tap("Add lock");

        assertTrue(phone.toasts().contains("Lock added"));
        assertEquals(1, lock.direction);
        ServerState state = Phone.cloud().state;
        assertEquals(state.account(account).userId, state.devices.get(lock.sn).ownerId);
        assertEquals(MainActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList("Front door", "SN:" + lock.sn)));
    }

    @Test
    public void lockIsSetUpAfterTheDoorDirectionScreen() throws Exception {
        Phone phone = new Phone().start();
        SignIn.newAccount(phone);
        Lock lock = Locks.make(Catalogue.LOCK_V6);
        Locks.scan(phone, lock.made.label());
        phone.tap("Configure the lock now");
        phone.tap("Door opening direction");
        phone.back();
        assertTrue(phone.screen().toString(), phone.screen().contains("Connected"));
        phone.type("Lock name", "Front door");
        phone.tap("Add lock");

        assertTrue(phone.toasts().contains("Lock added"));
        assertEquals(MainActivity.class, phone.current().getClass());
    }

    @Test
    public void boundLockUnknownCodeAndEmptyNameAreCaught() throws Exception {
        Phone phone = new Phone().start();
        SignIn.newAccount(phone);
        Lock bound = Locks.add(phone, Catalogue.LOCK, "Back door");
        Locks.scan(phone, bound.made.label());
        assertTrue(phone.screen().toString(), phone.screen().contains("You have added this device already"));
        phone.tap("OK");

        Locks.scan(phone, Base64.getEncoder().encodeToString(("999999999,123456," + bound.made.model.deviceType).getBytes()));
        assertTrue(phone.toasts().contains("This code is not one of our devices"));

        Lock lock = Locks.make(Catalogue.LOCK);
        Locks.scan(phone, lock.made.label());
        phone.tap("Add lock");
        assertTrue(phone.toasts().contains("Enter a name"));
        assertNull(Phone.cloud().state.devices.get(lock.sn));
        assertFalse(phone.current() instanceof MainActivity);
    }
}
