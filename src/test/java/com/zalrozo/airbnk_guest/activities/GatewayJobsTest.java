package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.OTAFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.BleDevice;
import devices.Gateway;
import devices.Lock;
import devices.World;
import host.Phone;

/**
 * A Wi-Fi gateway and the locks it serves: added by its label and given the phone's network by Esptouch, a lock linked to it
 * and opened from afar while its state comes over the WebSocket, the door sensor set and its log read, the
 * network changed over Bluetooth, a lock unlinked, status push, and what an offline gateway, a 5 GHz network
 * and another lock's message do.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest {

    private final List<Gateway> made = new ArrayList<>();
    private Phone phone;
    private Lock lock;
    private Gateway gateway;

    @After
    public void offAndOutOfRange() {
        // the screens stop what they repeat while shown (the gateway screen's door polls, the lock screen's socket)
        if (phone != null && phone.current() != null) {
            phone.home();
        }
        Locks.outOfRange();
        for (Gateway g : made) {
            g.off();
        }
    }

    /** A new user with the V6 lock "Front door" and the gateway "Hall gateway" serving it, on the gateway's screen. */
    private void owner() throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
        gateway = World.gateway(Phone.cloud().state);
        made.add(gateway);
        Locks.scan(phone, gateway.made.label());
        phone.tap("Next");
        phone.type("Gateway name", "Hall gateway");
        phone.tap("Save");
        phone.type("Wi-Fi password", "wifipass1");
        phone.tap("OK");
        phone.tap("Hall gateway");
        phone.tap("Add");
        phone.tap("Front door");
        phone.tap("Add");
    }

    private ServerState.Device device(String sn) throws Exception {
        return Phone.cloud().state.devices.get(sn);
    }

    /** The picture a view of the top screen shows. */
    private int picture(int id) {
        return shadowOf(((ImageView) phone.current().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gatewayIsAddedServesALockAndOpensItFromAfar() throws Exception {
        owner();
        assertEquals(Phone.WIFI, gateway.ssid);
        assertEquals(Phone.WIFI, device(gateway.sn).info.get("wifissid"));
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Front door", "Online")));
        assertEquals(R.drawable.gateway_online, picture(R.id.img_gatewaystate));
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

    @Test
    public void doorSensorIsSetAndItsLogRead() throws Exception {
        owner();
        phone.tap("Door sensor");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Connected", "Battery")));
        phone.tap("Door magnet settings");
        phone.tap("Door sensor");
        phone.tap("Save");
        assertEquals(1, gateway.magnet);
        assertEquals(1, device(gateway.sn).info.get("magnet"));
        phone.back();
        phone.back();

        // the door opens as the lock is opened from afar, and shuts as it is locked
        PeripheralRegistry.remove(lock.mac);
        phone.back();
        phone.tap("Front door");
        phone.tap("Unlock");
        phone.back();
        phone.tap("Hall gateway");
        assertTrue(phone.screen().toString(), phone.screen().contains("Door open"));
        phone.tap("Records");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Door open", "Door closed")));
    }

    @Test
    public void doorSensorIsLinkedToALockAndUnlinked() throws Exception {
        owner();
        phone.tap("Door sensor");
        phone.tap("Connect a lock");
        phone.tap("Front door");
        phone.tap("OK");
        assertEquals(lock.sn, gateway.lock);
        // the sensor's lock is listed apart from the locks the gateway serves
        List<?> sensor = (List<?>) device(gateway.sn).info.get("childDeviceList2");
        assertEquals(lock.sn, ((Map<?, ?>) sensor.get(0)).get("childDeviceSn"));
        phone.tap("Front door");
        phone.tap("OK");
        assertNull(gateway.lock);
        assertTrue(sensor.isEmpty());
        assertEquals(1, ((List<?>) device(gateway.sn).info.get("childDeviceList1")).size());
    }

    @Test
    public void networkIsChangedOverBluetoothAndALockUnlinked() throws Exception {
        owner();
        phone.tap("Settings");
        phone.tap("Wi-Fi network");
        phone.type("Wi-Fi name", "Office");
        phone.type("Wi-Fi password", "officepass");
        phone.tap("OK");
        assertTrue(phone.toasts().contains("Wi-Fi network set"));
        assertEquals("Office", gateway.ssid);
        assertEquals("Office", device(gateway.sn).info.get("wifissid"));
        phone.tap("Wi-Fi network");
        phone.tap("Set the MQTT server");
        assertEquals("mqtt.broker.example", gateway.mqttServer);
        phone.back();
        phone.back();

        phone.tap("SN:" + lock.sn);
        phone.tap("Remove from gateway");
        phone.tap("OK");
        assertTrue(phone.toasts().contains("Unbound"));
        assertEquals("", device(lock.sn).info.get("gateway"));
        assertFalse(phone.screen().toString(), phone.screen().contains("SN:" + lock.sn));
    }

    @Test
    public void statusPushGoesOnAndOff() throws Exception {
        owner();
        phone.back();
        phone.tap("Front door");
        phone.tap("Settings");
        phone.tap("Status push");
        phone.tap("Turn on notifications");
        assertNotNull(lock.watcher);
        assertEquals(gateway.sn, device(lock.sn).info.get("stategateway"));

        phone.back();
        phone.tap("Settings");
        phone.tap("Status push");
        phone.tap("Turn off notifications");
        assertNull(lock.watcher);
        assertEquals("", device(lock.sn).info.get("stategateway"));
    }

    @Test
    public void keypadPasswordsAreDeletedThroughTheGateway() throws Exception {
        owner();
        // the lock's password module is stood in for here by what it was sent
        List<BleDevice.Command> sent = new ArrayList<>();
        lock.on(4, 3, 0x41, c -> {
            sent.add(c);
            return new byte[0];
        });
        device(lock.sn).passwords.add(new HashMap<String, Object>());
        PeripheralRegistry.remove(lock.mac);
        phone.back();
        phone.tap("Front door");
        phone.tap("Passwords");
        phone.tap("Delete all passwords");
        phone.tap("OK");
        // the phone looks for the lock until the screen gives up and offers the gateway
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.SECONDS);
        phone.settle();
        phone.tap("Delete");
        assertEquals(1, sent.size());
        assertTrue(device(lock.sn).passwords.isEmpty());
    }

    @Test
    public void passwordsAddedThroughTheGatewayAreListed() throws Exception {
        owner();
        PeripheralRegistry.remove(lock.mac);
        phone.back();
        phone.tap("Front door");
        phone.tap("Passwords");
        phone.tap("Fixed passwords");
        for (String password : new String[]{"123456", "654321"}) {
            phone.tap("add");
            phone.type("Type the password", password);
            phone.tap("OK");
            phone.tap("Send");
        }
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("12****56", "65****21")));
        assertEquals(Arrays.asList(1, 2), Arrays.asList(device(lock.sn).passwords.get(0).get("pwdindex"),
                device(lock.sn).passwords.get(1).get("pwdindex")));
    }

    @Test
    public void lockOfAnOfflineGatewayCantBeOpenedFromAfar() throws Exception {
        owner();
        gateway.off();
        phone.back();
        phone.tap("Hall gateway");
        assertEquals(R.drawable.gateway_noonline, picture(R.id.img_gatewaystate));
        assertTrue(phone.screen().toString(), phone.screen().contains("Offline"));
        phone.back();

        PeripheralRegistry.remove(lock.mac);
        phone.tap("Front door");
        phone.tap("Unlock");
        assertTrue(phone.toasts().contains("The gateway is offline"));
        assertFalse(lock.open);
    }

    @Test
    public void fiveGhzNetworkIsRefusedBeforeAnyRequest() throws Exception {
        owner();
        phone.tap("Settings");
        phone.tap("Wi-Fi network");
        phone.type("Wi-Fi name", "Office-5G");
        phone.type("Wi-Fi password", "officepass");
        phone.tap("OK");
        assertTrue(phone.toasts().contains("The gateway only works with 2.4 GHz Wi-Fi. Choose another network."));
        assertEquals(Phone.WIFI, gateway.ssid);
        assertEquals(Phone.WIFI, device(gateway.sn).info.get("wifissid"));
    }

    @Test
    public void webSocketMessageAboutAnotherLockChangesNothing() throws Exception {
        owner();
        phone.back();
        Lock back = Locks.add(phone, Catalogue.LOCK_V6, "Back door");
        PeripheralRegistry.remove(lock.mac);
        phone.tap("Front door");
        assertEquals(R.drawable.open_locked, picture(R.id.img_device_status));

        // the back door, then the front door, are opened by hand and their state reaches the cloud
        for (Lock opened : new Lock[]{back, lock}) {
            opened.turn(true);
            Phone.cloud().state.gateways.report(opened.sn, opened.relay(OTAFactory.hexStr2Byte(Methods.GetAdvCode.substring(4))));
            phone.settle();
            assertEquals(opened == back ? R.drawable.open_locked : R.drawable.open_opened, picture(R.id.img_device_status));
        }
    }
}
