package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cloudserver.ServerState;
import host.Phone;

/**
 * The screens that nothing in the app opens, opened by intent with the extras their code reads: the
 * local profile in the DB table user, Help, and the failed-open screen with the
 * temporary key of TemporaryKeyApi.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensByIntentTest {

    @Test
    public void localNameIsKeptInTheUserTableAndShown() throws Exception {
        Phone phone = SignIn.freshStart();
        phone.open("Activity_UserInfo");
        phone.tap("Change name");
        phone.type("Name", "Bob");
        phone.tap("Save");
        assertEquals(Activity_UserInfo.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains("Bob"));
        try (Cursor c = new DBOpenHelper(phone.current()).getReadableDatabase()
                .rawQuery("select name from user", null)) {
            assertTrue(c.moveToNext());
            assertEquals("Bob", c.getString(0));
        }
    }

    @Test
    public void nameCanBeChangedAgainAfterGoingBack() throws Exception {
        Phone phone = SignIn.freshStart();
        phone.open("Activity_UserInfo");
        phone.tap("Change name");
        phone.type("Name", "Bob");
        phone.tap("Save");
        phone.back();
        assertEquals(Activity_ChangeUserName.class, phone.current().getClass());
        phone.type("Name", "Carol");
        phone.tap("Save");
        assertEquals(Activity_UserInfo.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains("Carol"));
    }

    @Test
    public void helpShowsItsThreePictures() throws Exception {
        Phone phone = SignIn.freshStart();
        phone.open("Activity_Help");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(
                Arrays.asList("My locks", "Adding a lock", "Sharing a lock by QR code")));
        phone.tap("Back");
        assertFalse(phone.current() instanceof Activity_Help);
    }

    @Test
    public void failedOpenShowsTheTemporaryKeyOfTheServer() throws Exception {
        Phone phone = SignIn.freshStart();
        String account = SignIn.newAccount(phone);
        ServerState state = Phone.cloud().state;
        String userId = state.account(account).userId;
        synchronized (state) {
            state.devices.put("T6K" + userId, new ServerState.Device("T6K" + userId, userId));
        }
        phone.open("Activity_NOpenFailed", "lockSn=T6K" + userId, "hasKey:bool=true", "resultCode=7");
        List<String> screen = phone.screen();
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("Temporary key", "Result code: 7")));
        assertTrue(screen.toString(), screen.stream().anyMatch(s -> s.matches("\\d{3}-\\d{3}")));
        assertTrue(phone.toasts().isEmpty());
    }
}
