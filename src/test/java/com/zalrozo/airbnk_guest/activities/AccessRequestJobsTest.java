package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.OtherPhone;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.Lock;
import host.Phone;

/**
 * Requests for access that other people's phones send (ApplyShareLockApi), agreed to or refused by the
 * owner for one lock and across the owner's locks, and a guest sharing their key
 * on (GShareList, GShareEdit, GShareDetail); the screens of both are opened by intent, as nothing in the
 * app shows their entries.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessRequestJobsTest {

    private Phone phone;
    private Lock lock;

    @After
    public void outOfRange() {
        Locks.outOfRange();
    }

    /** A new owner with a V6 lock "Front door", on My locks. */
    private void owner() throws Exception {
        phone = SignIn.freshStart();
        SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
    }

    /** A person who asks on their own phone for the lock for the next hour. */
    private static String asks(Lock lock) throws Exception {
        String someone = OtherPhone.register(SignIn.freshName() + "@example.com");
        long now = System.currentTimeMillis() / 60000;
        OtherPhone.apply(someone, lock.sn, now - 1, now + 60);
        return someone;
    }

    private ServerState.Device device(Lock lock) throws Exception {
        return Phone.cloud().state.devices.get(lock.sn);
    }

    @Test
    public void requestsForALockAreAgreedToAndRefused() throws Exception {
        owner();
        String dave = asks(lock), erin = asks(lock);
        phone.open("Activity_LockApplyMessage", "lockSn=" + lock.sn, "lockName=Front door");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Name of " + dave, "Name of " + erin)));
        phone.tap("Name of " + dave);
        phone.tap("Agree");
        phone.tap("Name of " + erin);
        phone.tap("Refuse");
        assertEquals(Activity_LockApplyMessage.class, phone.current().getClass());
        assertFalse(phone.screen().contains("Name of " + erin));
        assertTrue(device(lock).requests.isEmpty());
        assertEquals(1, device(lock).guests.size());
        Map<String, Object> guest = device(lock).guests.get(0);
        assertEquals(Phone.cloud().state.account(dave).userId, guest.get("userId"));
        assertTrue((long) guest.get("endTime") > System.currentTimeMillis());
    }

    @Test
    public void requestsAcrossTheLocksAreAgreedTo() throws Exception {
        owner();
        Lock back = Locks.add(phone, Catalogue.LOCK, "Back door");
        String dave = asks(back);
        phone.open("Activity_LockApplyMessage1");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Name of " + dave, back.sn)));
        phone.tap("Name of " + dave);
        phone.tap("Agree");
        assertEquals(Phone.cloud().state.account(dave).userId, device(back).guests.get(0).get("userId"));
    }

    @Test
    public void guestSharesTheKeyOnThenStopsAndTakesItBack() throws Exception {
        owner();
        String carol = Locks.invite(phone, "Front door");
        String dave = OtherPhone.register(SignIn.freshName() + "@example.com");
        phone.back();
        phone.back();
        SignIn.signOut(phone);
        SignIn.withAccount(phone, carol, SignIn.PASSWORD);
        phone.open("Activity_GShareList", "lockSn=" + lock.sn, "guestId=" + device(lock).guests.get(0).get("guestId"));
        phone.tap("btn_right");
        phone.tap("Use email instead");
        phone.type("Email address", dave);
        phone.tap("Send");
        assertEquals(Activity_GShareList.class, phone.current().getClass());
        Map<String, Object> share = device(lock).guests.get(1);
        assertEquals(Phone.cloud().state.account(dave).userId, share.get("userId"));

        phone.tap("Name of " + dave);
        phone.tap("Disable key");
        phone.tap("OK");
        assertEquals(2, share.get("keyEffective"));
        phone.tap("Delete");
        phone.tap("OK");
        assertEquals(1, device(lock).guests.size());
        assertFalse(phone.screen().contains("Name of " + dave));
    }
}
