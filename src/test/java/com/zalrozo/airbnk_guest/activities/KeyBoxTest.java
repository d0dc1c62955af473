package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cloudserver.Catalogue;
import host.Phone;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The key box: added by its label, its slot count set, a key taken out on the app and one
 * put back as the box reports it to the server, the records shown and one deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyBoxTest {

    @Test
    public void slotCountIsSetAndTheRecordsKept() throws Exception {
        Phone phone = new Phone().start();
        Catalogue.Made box = addKeyBoxAndOpenIt(phone);
        phone.type("Number of keys (default 32)", "4");
        phone.tap("OK");
        phone.tap("Take a key out");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("1#", "2#", "3#", "4#")));
        phone.type("Remark", "for the cleaner");
        phone.tap("3#");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("3#", "Remark : for the cleaner",
                "Key taken out")));

        // the box reports the key put back (README: no token), in the form OperatorApi.addKeyBoxRecord sends
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("airbnk.server")
                + "api/lock/addKeyboxrecord").post(new FormBody.Builder().add("lockSn", box.sn).add("fnumber", "3")
                .add("type", "2").add("fremark", "back").build()).build()).execute()) {
            assertTrue(r.body().string().contains("\"code\":200"));
        }
        phone.back();
        phone.tap("Key box");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Key put back", "Key taken out")));
        phone.tap("Delete");
        assertTrue(phone.toasts().contains("Deleted"));
        assertFalse(phone.screen().toString(), phone.screen().contains("Key put back"));
        assertEquals(1, Phone.cloud().state.devices.get(box.sn).records.size());
    }

    @Test
    public void aKeyCountTooLargeIsRefusedOnTheScreen() throws Exception {
        Phone phone = new Phone().start();
        addKeyBoxAndOpenIt(phone);
        phone.type("Number of keys (default 32)", "10000000000");
        phone.tap("OK");
        assertEquals(Activity_KeyBoxConfig_add.class, phone.current().getClass());
    }

    /** A new account adds a key box by its label and opens it, on the screen that asks for the number of keys. */
    private static Catalogue.Made addKeyBoxAndOpenIt(Phone phone) throws Exception {
        SignIn.newAccount(phone);
        Catalogue.Made box = Phone.cloud().state.make(Catalogue.KEY_BOX);
        Locks.scan(phone, box.label());
        phone.type("Lock name", "Key box");
        phone.tap("Add lock");
        phone.tap("Key box");
        return box;
    }
}
