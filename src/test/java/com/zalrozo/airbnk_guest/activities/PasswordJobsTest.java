package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.Lock;
import host.Phone;

/**
 * A lock's keypad passwords, from its management screen: the password
 * menu, fixed and time-period passwords kept by the lock and the server, the one-time password on line
 * and off line, the password module, the hardware OTP token and the one-time password links.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobsTest {

    private Phone phone;
    private Lock lock;

    @After
    public void back() throws Exception {
        Locks.outOfRange();
        if (phone != null) {
            phone.network(true);
        }
    }

    /** A new user with a V6 lock "Front door" added, on its management screen. */
    private void owner() throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
        phone.tap("Front door");
    }

    /** The same, on its password menu (Passwords). */
    private void passwordMenu() throws Exception {
        owner();
        phone.tap("Passwords");
    }

    private ServerState.Device device() throws Exception {
        return Phone.cloud().state.devices.get(lock.sn);
    }

    /** On Fixed passwords: adds the password through the add screen. */
    private void addFixed(String digits) {
        phone.tap("add");
        phone.type("Type the password", digits);
        phone.tap("OK");
    }

    /** From the password menu: opens the time-period add screen and takes the offered start and end. */
    private void timePeriodAdd() {
        phone.tap("Time-period passwords");
        phone.tap("add");
        phone.tap("btn_start_time");
        phone.tap("OK");
        phone.tap("btn_end_time");
        phone.tap("OK");
    }

    /** True if the code is the device's one-time password of this minute or the one before. */
    private boolean isOtpNow(String code) {
        long minute = System.currentTimeMillis() / 60000;
        return Arrays.asList(Catalogue.otp(lock.made.otpSecret, minute), Catalogue.otp(lock.made.otpSecret, minute - 1))
                .contains(code.replace(" ", ""));
    }

    @Test
    public void fixedPasswordIsAddedListedAndDeleted() throws Exception {
        passwordMenu();
        phone.tap("Fixed passwords");
        addFixed("123456");
        assertTrue(phone.toasts().contains("Password added"));
        assertEquals("123456", lock.keypad.slots.get(1).digits);
        assertTrue(phone.screen().toString(), phone.screen().contains("12****56"));

        phone.tap("Delete");
        // gone from the lock's slots (its map) and from the server's list
        assertTrue(lock.keypad.slots.isEmpty());
        assertTrue(device().passwords.isEmpty());
        assertFalse(phone.screen().contains("12****56"));
    }

    @Test
    public void pastedPasswordLongerThanTheBoxesIsCutToItsLength() throws Exception {
        passwordMenu();
        phone.tap("Fixed passwords");
        phone.tap("add");
        ((EditText) phone.current().findViewById(R.id.item_edittext)).setText("12345678901");
        phone.tap("OK");
        assertEquals("123456", lock.keypad.slots.get(1).digits);
    }

    @Test
    public void deleteOutOfReachTimesOutWithOneToast() throws Exception {
        passwordMenu();
        phone.tap("Fixed passwords");
        addFixed("123456");
        Locks.outOfRange();
        phone.toasts();
        phone.tap("Delete");
        phone.waitSeconds(1);
        assertEquals(1, Collections.frequency(phone.toasts(), "No response. Please try again."));
        assertFalse(phone.screen().toString(), phone.screen().contains("Deleting…"));
    }

    @Test
    public void menuClearsSlotsTheServerDoesNotHoldAndDeletesAll() throws Exception {
        passwordMenu();
        phone.tap("Fixed passwords");
        addFixed("123456");
        // deleted on the server only (say from another phone, the lock out of its reach)
        device().passwords.clear();
        phone.back();
        phone.back();
        phone.tap("Passwords");
        assertTrue(lock.keypad.slots.isEmpty());

        phone.tap("Fixed passwords");
        addFixed("654321");
        phone.back();
        phone.tap("Delete all passwords");
        phone.tap("OK");
        assertTrue(lock.keypad.slots.isEmpty());
        assertTrue(device().passwords.isEmpty());
    }

    @Test
    public void timePeriodPasswordTakesTheNextFreeSlot() throws Exception {
        passwordMenu();
        phone.tap("Fixed passwords");
        addFixed("123456");
        phone.back();
        timePeriodAdd();
        phone.type("Type the password", "246810");
        phone.tap("One-time use");
        phone.tap("OK");

        // slot 1 is held: the server offers 2
        assertEquals(2, lock.keypad.slots.size());
        Map<String, Object> row = device().passwords.get(1);
        assertEquals(2, row.get("pwdindex"));
        assertEquals(Long.parseLong((String) row.get("endTime")) / 60000, lock.keypad.slots.get(2).to);
        assertTrue(lock.keypad.slots.get(2).once);
        assertTrue(phone.screen().toString(), phone.screen().contains("24****10(one-time)"));
    }

    @Test
    public void sixToTenDigitRuleRefusesFourDigits() throws Exception {
        passwordMenu();
        device().info.put("passwordlen", "6-10");
        phone.tap("Fixed passwords");
        addFixed("1234");
        assertTrue(device().passwords.isEmpty());
        phone.back();
        phone.back();
        timePeriodAdd();
        phone.type("Type the password", "1234");
        phone.tap("OK");
        assertTrue(lock.keypad.slots.isEmpty());
        assertTrue(device().passwords.isEmpty());
    }

    @Test
    public void oneTimePasswordOnLineAndOffLineIsTheServers() throws Exception {
        passwordMenu();
        phone.tap("One-time password");
        assertEquals(Activity_MydeviceDetail_FF.class, phone.current().getClass());
        assertTrue(isOtpNow(((TextView) phone.current().findViewById(R.id.box_pwd)).getText().toString()));
        phone.back();
        phone.back();

        // off line the detail screen's view computes it on the phone, from the same secret
        phone.network(false);
        phone.tap("Tap to get the password");
        assertTrue(isOtpNow(((TextView) phone.current().findViewById(R.id.otp_pwd)).getText().toString()));
    }

    @Test
    public void passwordModuleIsReadAndUploaded() throws Exception {
        owner();
        phone.tap("Settings");
        phone.tap("Password module");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("1.0.2", lock.keypad.serial)));
        assertEquals(lock.keypad.serial, device().info.get("otpsn"));
        assertEquals("1.0.2", device().info.get("otpversion"));
    }

    @Test
    public void otpTokenIsBoundWithItsPasswordAndDeleted() throws Exception {
        owner();
        Catalogue.Token token = Phone.cloud().state.makeToken();
        phone.tap("Settings");
        phone.tap("OTP token");
        phone.type("Token serial number", token.serial);
        phone.type("Token password", "000000".equals(token.password) ? "111111" : "000000");
        phone.tap("Save");
        assertTrue(phone.toasts().contains("Wrong token serial number or password"));
        assertEquals("", lock.keypad.token);

        phone.type("Token password", token.password);
        phone.tap("Save");
        assertEquals(token.serial, lock.keypad.token);
        assertEquals(token.serial, device().info.get("tokensn"));
        phone.tap("Delete");
        assertEquals("", lock.keypad.token);
        assertFalse(device().info.containsKey("tokensn"));
    }

    @Test
    public void otpLinkIsAddedAndDeletedAndAWindowEndingBeforeItStartsIsCaught() throws Exception {
        owner();
        phone.tap("Share list");
        phone.tap("Add one-time password link");
        phone.tap("btn_time");
        // start 20:00, end 19:00 of the day picked
        for (String[] pick : new String[][]{{"btn_start_time", "startPicker", "20"}, {"btn_end_time", "endPicker", "19"}}) {
            phone.tap(pick[0]);
            Object picker = ReflectionHelpers.getField(phone.current(), pick[1]);
            ReflectionHelpers.<NumberPicker>getField(picker, "hourWheel").setValue(Integer.parseInt(pick[2]));
            phone.tap("OK");
        }
        phone.tap("Confirm");
        assertTrue(phone.toasts().contains("The end time must be after the start time"));
        assertEquals(Activity_MTimeChoose.class, phone.current().getClass());
        assertTrue(device().links.isEmpty());

        phone.tap("btn_end_time");
        ReflectionHelpers.<NumberPicker>getField(ReflectionHelpers.getField(phone.current(), "endPicker"), "hourWheel").setValue(20);
        phone.tap("OK");
        phone.tap("Confirm");
        phone.type("Remark", "Guests");
        phone.tap("OK");
        List<Map<String, Object>> links = device().links;
        assertEquals(1, links.size());
        assertEquals(3, links.get(0).get("type"));
        assertTrue(phone.screen().toString(), phone.screen().contains("RemarkGuests"));
        phone.tap("Delete");
        assertTrue(links.isEmpty());
    }
}
