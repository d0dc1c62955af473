package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cloudserver.Catalogue;
import devices.KeypadLock;
import devices.World;
import host.Phone;

/**
 * The keypad locks, each added from its label: the B101's static password
 * and its delete code, the C100's passwords, and the keypad time, synced over Bluetooth or shown as
 * the time code.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadLockJobsTest {

    private Phone phone;
    private KeypadLock keypad;

    @After
    public void outOfRange() {
        PeripheralRegistry.remove(keypad.mac);
    }

    /** A new user with a keypad lock of the model added under the name, on its screen. */
    private void owner(Catalogue.Model model, String name) throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        keypad = World.keypad(Phone.cloud().state, model);
        Locks.scan(phone, keypad.made.label());
        phone.type("Lock name", name);
        phone.tap("Add lock");
        phone.tap(name);
    }

    private List<Map<String, Object>> passwords() throws Exception {
        return Phone.cloud().state.devices.get(keypad.sn).passwords;
    }

    /** The time code of this minute or the one before, as the screens show it (4 4 4 2). */
    private List<String> timeCodes() {
        long minute = System.currentTimeMillis() / 60000;
        String[] codes = {Catalogue.timeCode(keypad.made.otpSecret, minute), Catalogue.timeCode(keypad.made.otpSecret, minute - 1)};
        for (int i = 0; i < 2; i++) {
            codes[i] = codes[i].substring(0, 4) + " " + codes[i].substring(4, 8) + " " + codes[i].substring(8, 12) + " " + codes[i].substring(12);
        }
        return Arrays.asList(codes);
    }

    @Test
    public void b101StaticPasswordIsSetAndDeletedWithItsCodes() throws Exception {
        owner(Catalogue.KEYPAD_B101, "Gate");
        phone.tap("Add password");
        phone.type("Type the password", "1234");
        phone.tap("btn_create");
        // the password and its code from the lock's secret, in threes
        String code = "1234" + Catalogue.code(keypad.made.otpSecret, "1234".getBytes());
        assertEquals(code, ((TextView) phone.current().findViewById(R.id.tvstaticpassword)).getText().toString().replace(" ", ""));
        phone.tap("OK");
        assertTrue(phone.toasts().contains("Password added"));
        assertEquals("1234", passwords().get(0).get("password"));

        phone.tap("Delete");
        String deleteCode = "0" + Catalogue.code(keypad.made.otpSecret, "0".getBytes());
        assertTrue(phone.screen().toString(), phone.screen().toString().contains(deleteCode.substring(0, 3) + " " + deleteCode.substring(3)));
        phone.tap("Done");
        assertTrue(passwords().isEmpty());
    }

    @Test
    public void c100PasswordsAreAddedAndAllDeleted() throws Exception {
        owner(Catalogue.KEYPAD_C100, "Shed");
        phone.tap("Add password");
        phone.type("Type the password", "57");
        phone.tap("OK");
        assertTrue(passwords().isEmpty());
        // the keypad takes one more digit: exactly three
        phone.type("Type the password", "9");
        phone.tap("OK");
        phone.tap("Add password");
        phone.tap("btn_create");
        phone.tap("OK");
        assertEquals(Arrays.asList(1, 2), Arrays.asList(passwords().get(0).get("pwdindex"), passwords().get(1).get("pwdindex")));
        assertTrue(phone.screen().toString(), phone.screen().contains("5**"));

        phone.tap("Delete all passwords");
        phone.tap("OK");
        assertTrue(passwords().isEmpty());
    }

    @Test
    public void keypadTimeIsSyncedOverBluetoothOrShownAsItsCode() throws Exception {
        owner(Catalogue.KEYPAD_B101, "Gate");
        phone.tap("Settings");
        phone.tap("Sync the keypad time");
        assertTrue(phone.toasts().contains("Done"));
        assertTrue(System.currentTimeMillis() / 60000 - keypad.keypad.clock <= 1);

        phone.tap("Get the sync code");
        assertTrue(phone.screen().toString(), timeCodes().contains(phone.screen().get(1)));
        // the screen nothing opens shows the same code
        phone.open("Activity_PwdModel", "lockSn=" + keypad.sn);
        assertTrue(phone.screen().toString(), timeCodes().contains(phone.screen().get(1)));
    }
}
