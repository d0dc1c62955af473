package com.zalrozo.airbnk_guest.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cloudserver.ServerState;
import host.Phone;

/**
 * The three tabs of MainActivity after sign-in show what the server holds for the user:
 * the devices of api/v2/lock/getAlldevices, the rooms of getOntimeRooms, and on the Me page
 * the user's name and, only when checktoolpagePermission grants page 1001, the product look-up entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void newAccountHasNoDevicesNoRoomsAndItsNameOnMe() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        assertEquals(MainActivity.class, phone.current().getClass());
        assertFalse(phone.screen().toString(), hasRow(phone.screen(), "SN:"));

        phone.tap("Shared with me");
        assertFalse(phone.screen().toString(), hasRow(phone.screen(), "From:"));

        phone.tap("Me");
        List<String> me = phone.screen();
        assertTrue(me.toString(), me.contains("Name of " + account));
        assertTrue(me.containsAll(Arrays.asList("Settings", "About", "Utilities")));
        assertFalse("no grant, no look-up entry", me.contains("Product lookup"));
    }

    @Test
    public void devicesRoomsAndToolGrantOfTheServerShowAfterSignIn() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        ServerState state = Phone.cloud().state;
        String userId = state.account(account).userId;
        synchronized (state) {
            ServerState.Device lock = new ServerState.Device("T6B" + userId, userId);
            lock.info.put("deviceName", "Front door");
            lock.info.put("deviceType", "M500");
            state.devices.put(lock.sn, lock);
            ServerState.Device room = new ServerState.Device("T6R" + userId, "0");
            room.info.put("landlordName", "Harbour Hotel");
            Map<String, Object> guest = new LinkedHashMap<>();
            guest.put("userId", userId);
            guest.put("roomName", "Room 12");
            guest.put("offlineUseable", "0");
            guest.put("startTime", System.currentTimeMillis() / 1000 - 3600);
            guest.put("endTime", System.currentTimeMillis() / 1000 + 86400);
            room.guests.add(guest);
            state.devices.put(room.sn, room);
        }
        state.grantToolPage(userId, 1001, 0);
        state.account(account).userName = "Renamed " + account;

        SignIn.signInAgain(phone, account);
        List<String> devices = phone.screen();
        assertTrue(devices.toString(), devices.contains("Front door"));
        assertTrue(devices.toString(), devices.contains("SN:T6B" + userId));

        phone.tap("Shared with me");
        List<String> rooms = phone.screen();
        assertTrue(rooms.toString(), rooms.contains("Room 12"));
        assertTrue(rooms.toString(), rooms.contains("From: Harbour Hotel"));

        phone.tap("Me");
        List<String> me = phone.screen();
        assertTrue(me.toString(), me.contains("Renamed " + account));
        assertTrue(me.toString(), me.contains("Product lookup"));
    }

    private static boolean hasRow(List<String> screen, String prefix) {
        for (String s : screen) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
