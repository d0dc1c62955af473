package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.Lock;
import host.Phone;

/**
 * A lock's guests from its owner's account, and the rooms shared with the guest
 * from the guest's: inviting a guest for a window, managing one (its window from
 * MTimeChoose, its key stopped, deleted), sharing the lock as a QR code; the guest's list, search,
 * alias and removal, and the guest opening the lock with the key the server issued, which the lock
 * refuses outside the window or once the guest is deleted; the room's history kept to the window.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestJobsTest {

    private Phone phone;
    private Lock lock;
    private String owner;

    @After
    public void outOfRange() {
        Locks.outOfRange();
    }

    /** A new owner with a V6 lock "Front door", on My locks. */
    private void owner() throws Exception {
        phone = SignIn.freshStart();
        owner = SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
    }

    /** The guest, signed in on the phone, on Shared with me. */
    private void asGuest(String guest) {
        phone.back();
        phone.back();
        SignIn.signOut(phone);
        SignIn.withAccount(phone, guest, SignIn.PASSWORD);
        phone.tap("Shared with me");
    }

    private Map<String, Object> guestRow() throws Exception {
        return Phone.cloud().state.devices.get(lock.sn).guests.get(0);
    }

    @Test
    public void guestIsInvitedAndOpensTheRoomSharedWithThem() throws Exception {
        owner();
        String carol = Locks.invite(phone, "Front door");
        assertEquals(Activity_GuestList.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains("Name of " + carol));

        asGuest(carol);
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Front door", "From: Name of " + owner)));
        phone.tap("Front door");
        assertEquals(Activity_AirdeviceDetail.class, phone.current().getClass());
        phone.tap("Unlock");
        assertTrue(lock.open);
        assertTrue(phone.toasts().contains("Unlocked"));
    }

    @Test
    public void openingTheSharedRoomStoresItsParametersAndKeepsThoseOfOtherLocks() throws Exception {
        owner();
        Lock backDoor = Locks.add(phone, Catalogue.LOCK_V6, "Back door");
        phone.tap("Back door");
        phone.back();
        asGuest(Locks.invite(phone, "Front door"));
        phone.tap("Front door");
        assertEquals(Activity_AirdeviceDetail.class, phone.current().getClass());
        SQLiteDatabase db = new DBOpenHelper(phone.current()).getReadableDatabase();
        Cursor rows = db.rawQuery("select fparamcode from t_virtualDeviceCommandParams where fsn = ? and fstate = 0", new String[]{backDoor.sn});
        assertEquals(2, rows.getCount());
        rows.close();
        rows = db.rawQuery("select fparamcode from t_virtualDeviceCommandParams where fsn = ? and fparamcode = '10003'", new String[]{lock.sn});
        assertEquals(1, rows.getCount());
        rows.close();
    }

    @Test
    public void guestRoomHistoryKeepsToTheGuestsWindow() throws Exception {
        phone = SignIn.freshStart();
        owner = SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK, "Front door");
        asGuest(Locks.invite(phone, "Front door"));
        phone.tap("Front door");
        assertFalse(phone.screen().toString(), phone.screen().contains("Location permission is needed to find the lock"));
        phone.tap("Records");
        assertEquals(Activity_GROpenRecord.class, phone.current().getClass());
        // the window starts today: there is no day before it
        phone.tap("Previous day");
        assertTrue(phone.screen().toString(), phone.screen().contains("Today"));
    }

    @Test
    public void guestIsManagedThenDeleted() throws Exception {
        owner();
        String carol = Locks.invite(phone, "Front door");
        phone.tap("Name of " + carol);
        phone.tap("Change validity period");
        phone.tap("Start time");
        phone.tap("OK");
        phone.tap("End time");
        phone.tap("OK");
        phone.tap("Confirm");
        // the end picked is now: the window closes today
        assertTrue((long) guestRow().get("endTime") - System.currentTimeMillis() < 60000);

        phone.tap("Stop key");
        phone.tap("OK");
        assertEquals(2, guestRow().get("keyEffective"));
        assertTrue(phone.screen().toString(), phone.screen().contains("Enable key"));
        phone.tap("Delete");
        phone.tap("OK");
        assertEquals(Activity_GuestList.class, phone.current().getClass());
        assertTrue(Phone.cloud().state.devices.get(lock.sn).guests.isEmpty());
    }

    @Test
    public void lockIsSharedAsAQrCode() throws Exception {
        owner();
        phone.tap("Front door");
        phone.tap("Guests");
        phone.tap("btn_right");
        phone.tap("Share by QR code");
        phone.tap("Permanent (no time limit)");
        phone.tap("Send");
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.current().findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(lock.sn + ",,M531,0;0;Front door;1", new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8));

        phone.tap("Save");
        assertTrue(phone.toasts().contains("Done"));
        phone.tap("Share");
        phone.tap("QQ");
        assertTrue(phone.toasts().contains("QQ is not installed"));
    }

    @Test
    public void guestSearchesRenamesAndRemovesTheRoom() throws Exception {
        owner();
        String carol = Locks.invite(phone, "Front door");
        asGuest(carol);
        phone.tap("Search");
        phone.type("search_src_text", "front");
        assertTrue(phone.screen().toString(), phone.screen().contains("From: Name of " + owner));
        phone.tap("img_back");
        phone.tap("Edit");
        phone.type("Lock name", "Flat 2");
        phone.tap("Save");
        assertEquals("Flat 2", guestRow().get("roomName"));
        assertTrue(phone.screen().toString(), phone.screen().contains("Flat 2"));
        phone.tap("Delete");
        phone.tap("OK");
        assertTrue(Phone.cloud().state.devices.get(lock.sn).guests.isEmpty());
        assertFalse(phone.screen().contains("Flat 2"));
    }

    @Test
    public void lockRefusesAGuestOutsideTheWindowStoppedOrDeleted() throws Exception {
        owner();
        String carol = Locks.invite(phone, "Front door");
        asGuest(carol);
        phone.tap("Front door");
        phone.tap("Unlock");
        assertTrue(lock.open);
        ServerState state = Phone.cloud().state;
        long day = 24 * 3600 * 1000L, now = System.currentTimeMillis();
        // the owner moves the stay, or stops the key, while the guest's screen still shows the old one
        long[][] changes = {{now + day, now + 2 * day, 1}, {now - 2 * day, now - day, 1}, {now - day, now + day, 2}};
        for (long[] change : changes) {
            synchronized (state) {
                guestRow().put("startTime", change[0]);
                guestRow().put("endTime", change[1]);
                guestRow().put("keyEffective", (int) change[2]);
            }
            phone.tap("Lock");
            assertTrue(lock.open);
            assertTrue(phone.toasts().contains("Locking failed"));
        }
        synchronized (state) {
            guestRow().put("keyEffective", 1);
        }
        phone.tap("Lock");
        assertFalse(lock.open);
        // the owner deletes the guest
        synchronized (state) {
            state.devices.get(lock.sn).guests.clear();
        }
        phone.tap("Unlock");
        assertFalse(lock.open);
        assertTrue(phone.toasts().contains("Unlocking failed"));
    }
}
