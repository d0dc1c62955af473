package com.zalrozo.airbnk_guest.patternLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import host.Phone;

/**
 * The pattern lock: LockPatternActivity, opened by intent while no pattern is kept,
 * keeps a first pattern of six dots or more; with one kept, coming back after more than 30 s
 * away leads through App's GO_GET_LOCK and ForegroundTaskReceiver to it, over the screen left.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    @Test
    public void firstPatternOfSixDotsIsKeptAShorterOneRefused() throws Exception {
        Phone phone = SignIn.freshStart();
        SignIn.newAccount(phone);
        phone.open(LockPatternActivity.class.getName());
        phone.drawPattern("12345");
        assertEquals(Collections.singletonList("Connect at least 6 dots"), phone.toasts());
        assertNull(kept(phone));

        phone.drawPattern("123654");
        assertEquals("012543", kept(phone));
        assertEquals(MainActivity.class, phone.current().getClass());
    }

    @Test
    public void afterMoreThan30sAwayOnlyThePatternLetsBackIn() throws Exception {
        Phone phone = withPattern("123654");
        phone.tap("Me");
        phone.home();
        phone.waitSeconds(31);
        phone.comeBack();
        assertEquals(LockPatternActivity.class, phone.current().getClass());

        phone.drawPattern("1235");
        assertEquals(Collections.singletonList("Wrong pattern, try again"), phone.toasts());
        assertEquals(LockPatternActivity.class, phone.current().getClass());

        phone.drawPattern("123654");
        assertEquals(MainActivity.class, phone.current().getClass());
        assertTrue("the Me page left", phone.screen().contains("Settings"));
    }

    @Test
    public void comingBackWithin30sAsksForNothing() throws Exception {
        Phone phone = withPattern("123654");
        phone.home();
        phone.waitSeconds(2);
        phone.comeBack();
        assertEquals(MainActivity.class, phone.current().getClass());
    }

    /** A signed-in phone on MainActivity whose pattern was set on the lock screen. */
    private static Phone withPattern(String dots) throws Exception {
        Phone phone = SignIn.freshStart();
        SignIn.newAccount(phone);
        phone.open(LockPatternActivity.class.getName());
        phone.drawPattern(dots);
        return phone;
    }

    /** The pattern in the patternLock table, or null. */
    private static String kept(Phone phone) {
        try (Cursor c = new DBOpenHelper(phone.current()).getReadableDatabase()
                .rawQuery("select handskey from patternLock", null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }
}
