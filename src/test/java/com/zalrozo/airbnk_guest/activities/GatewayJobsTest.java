package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.inuker.bluetooth.library.PeripheralRegistry;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloudserver.Catalogue;
import devices.Gateway;
import devices.Lock;
import devices.World;
import host.Phone;

/**
 * A Wi-Fi gateway and the locks it serves (JOBS.md §3.3, §3.4, §10.1-10.3, §7.4, §8.6, §2.10's remote path):
 * added by its label and given the phone's network, a lock linked to it and opened from afar.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {

    private final List<Gateway> made = new ArrayList<>();
    private Phone phone;

    @After
    public void offAndOutOfRange() {
        Locks.outOfRange();
        for (Gateway g : made) {
            g.off();
        }
    }

    /** On MainActivity: makes a gateway, adds it by its label under name and gives it the phone's network. */
    private Gateway addGateway(String name) throws Exception {
        Gateway g = World.gateway(Phone.cloud().state);
        made.add(g);
        Locks.scan(phone, g.made.label());
        phone.tap("Next");
        phone.type("Gateway name", name);
        phone.tap("Save");
        phone.type("Wi-Fi password", "wifipass1");
        phone.tap("OK");
        return g;
    }

    /** The picture a view of the top screen shows. */
    private int picture(int id) {
        return shadowOf(((ImageView) phone.current().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gatewayIsAddedServesALockAndOpensItFromAfar() throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        Lock lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
        Gateway gateway = addGateway("Hall gateway");
        assertEquals(Phone.WIFI, gateway.ssid);
        phone.tap("Hall gateway");
        phone.tap("Add");
        phone.tap("Front door");
        phone.tap("Add");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Front door", "Online")));
        phone.back();

        PeripheralRegistry.remove(lock.mac);
        phone.tap("Front door");
        assertEquals(R.drawable.open_locked, picture(R.id.img_device_status));
        phone.tap("Unlock");
        assertTrue(lock.open);
        assertTrue(phone.toasts().contains("Unlocked"));
        assertEquals(R.drawable.open_opened, picture(R.id.img_device_status));
        phone.tap("Lock");
        assertFalse(lock.open);
        assertEquals(R.drawable.open_locked, picture(R.id.img_device_status));
    }
}
