package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.Lock;
import host.Phone;

/**
 * A lock's open history: the records screen reads the lock's own log over
 * Bluetooth (its clock set first), uploads what the server lacks and shows the day's records; what
 * was uploaded is not read and uploaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    private Phone phone;
    private String account;

    @After
    public void outOfRange() {
        Locks.outOfRange();
    }

    private Lock ownerWith(Catalogue.Model model) throws Exception {
        phone = new Phone().start();
        account = SignIn.newAccount(phone);
        return Locks.add(phone, model, "Front door");
    }

    private static List<Map<String, Object>> records(Lock lock) throws Exception {
        return Phone.cloud().state.devices.get(lock.sn).records;
    }

    @Test
    public void v6HistoryShowsTheOpensAndUploadsEachRecordOnce() throws Exception {
        Lock lock = ownerWith(Catalogue.LOCK_V6);
        phone.tap("Front door");
        phone.tap("Unlock");
        phone.tap("Lock");
        phone.tap("Records");
        assertEquals(Activity_POpenRecordV6.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Type: Bluetooth unlock",
                "Type: Bluetooth lock", "By: Name of " + account)));
        // the lock's records 1 and 2 are the phone's own reports of those opens: still two records
        assertEquals(2, records(lock).size());
        assertEquals(Arrays.asList(1, 2), Arrays.asList(records(lock).get(0).get("recordId"), records(lock).get(1).get("recordId")));

        phone.back();
        phone.waitSeconds(1);
        phone.tap("Unlock");
        lock.open = false;
        phone.tap("Records");
        // the server had 1 and 2: only record 3 is read from the lock
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> r : records(lock)) {
            ids.add(r.get("recordId"));
        }
        assertEquals(Arrays.<Object>asList(1, 2, 3), ids);
    }

    @Test
    public void olderLockHistoryReadsItsPagesAndCountsThemRead() throws Exception {
        Lock lock = ownerWith(Catalogue.LOCK);
        phone.tap("Front door");
        phone.tap("Open");
        phone.tap("Records");
        assertEquals(Activity_POpenRecord.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains("【Host】Name of " + account));
        // the lock's record of the phone's open is the open the phone reported: one record, and none unread on the lock
        assertEquals(1, records(lock).size());
        assertEquals(true, records(lock).get(0).get("logged"));
        phone.back();
        phone.tap("Records");
        assertEquals(1, records(lock).size());

        // the local list (nothing in the app opens it) shows the open made from the lock screen
        phone.open("Activity_Records", "lockSn=" + lock.sn, "lockName=Front door");
        assertEquals(Activity_Records.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Front door"));
        assertEquals(R.drawable.record_mobile_open, shadowOf(((ImageView) phone.current().findViewById(R.id.img_tag)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void guestRoomHistoryShowsTheGuestsOwnOpens() throws Exception {
        phone = new Phone().start();
        String guest = SignIn.newAccount(phone);
        SignIn.signOut(phone);
        String owner = SignIn.freshName();
        phone.tap("Log in with account");
        phone.tap("Register");
        phone.type("Account", owner);
        phone.type("Name", "Olga");
        phone.type("Password", SignIn.PASSWORD);
        phone.type("Repeat password", SignIn.PASSWORD);
        phone.tap("Register");
        phone.tap("Cancel");
        Lock lock = Locks.add(phone, Catalogue.LOCK, "Back door");
        phone.tap("Open by Bluetooth");
        // as the guest area keeps a guest and what the guest's phone reported of an open
        ServerState state = Phone.cloud().state;
        String guestId = state.account(guest).userId;
        Map<String, Object> room = new HashMap<>();
        room.put("userId", guestId);
        room.put("guestId", "7");
        room.put("offlineUseable", "1");
        state.devices.get(lock.sn).guests.add(room);
        Map<String, Object> open = new HashMap<>(records(lock).get(0));
        open.put("userId", guestId);
        open.put("userName", "Gina");
        open.put("uuId", "guest-open");
        records(lock).add(open);
        SignIn.signOut(phone);
        SignIn.withAccount(phone, guest, SignIn.PASSWORD);

        phone.open("Activity_GROpenRecord", "lockSn=" + lock.sn, "lockName=Room 7", "guestId=7",
                "endTime:long=" + (System.currentTimeMillis() + 86400000L));
        assertTrue(phone.screen().toString(), phone.screen().contains("【Guest】Gina"));
        assertFalse(phone.screen().toString(), phone.screen().contains("【Host】Olga"));
    }
}
