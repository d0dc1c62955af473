package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.BleDevice;
import devices.CardController;
import devices.FingerprintPad;
import devices.Lock;
import devices.World;
import host.Phone;

/**
 * Fingerprints and cards, each device first added from its label: a lock's and a
 * fingerprint pad's fingerprints listed, checked against the device, enrolled, named and deleted; a
 * controller linked to a lock, unlinked and reset; the controller hub; a card read, written, given
 * other dates, deleted from a lock, disabled, enabled again and reset, with its records; the card
 * screens that only `open` starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerJobsTest {

    private static final long CARD = 12345678L;
    private Phone phone;
    private Lock lock;
    private final List<BleDevice> controllers = new ArrayList<>();

    @After
    public void outOfRange() {
        Locks.outOfRange();
        controllers.forEach(c -> PeripheralRegistry.remove(c.mac));
    }

    /** A new user with the V6 lock "Front door" added, on My locks. */
    private void owner() throws Exception {
        phone = new Phone().start();
        SignIn.newAccount(phone);
        lock = Locks.add(phone, Catalogue.LOCK_V6, "Front door");
    }

    /** On My locks: adds the controller, in range, from its label under the name. */
    private <D extends BleDevice> D add(D controller, String name) throws Exception {
        controllers.add(controller);
        Locks.scan(phone, controller.made.label());
        phone.type("Lock name", name);
        phone.tap("Add lock");
        return controller;
    }

    private ServerState.Device server(BleDevice d) throws Exception {
        return Phone.cloud().state.devices.get(d.sn);
    }

    /** The card controller's hub, in card writing mode, with the card held to its reader. */
    private CardController cardHub() throws Exception {
        owner();
        CardController c = add(World.cardController(Phone.cloud().state), "Card reader");
        phone.tap("Card reader");
        phone.tap("Card mode");
        phone.tap("OK");
        c.hold(CARD);
        return c;
    }

    /** From the card hub: writes the card for the lock, valid from now to a year on. */
    private void writeCard() {
        phone.tap("Write card");
        phone.tap(lock.sn);
        phone.tap("Start time");
        phone.tap("OK");
        phone.tap("End time");
        phone.type("numberpicker_input", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        phone.tap("OK");
        phone.tap("Add card to lock");
        phone.back();
    }

    @Test
    public void fingerprintListDropsFromTheLockWhatTheServerDoesNotList() throws Exception {
        owner();
        lock.fingerprints.ids.addAll(Arrays.asList(1, 5));
        Map<String, Object> index = new HashMap<>();
        index.put("id", "7");
        index.put("fingerprintId", "1");
        index.put("fingerprintName", "Index");
        server(lock).fingerprints.add(index);
        phone.tap("Front door");
        phone.tap("Fingerprints");
        assertTrue(phone.screen().toString(), phone.screen().contains("Index"));
        assertEquals(Collections.singleton(1), lock.fingerprints.ids);

        phone.tap("Index");
        phone.tap("Delete");
        phone.tap("Delete");
        assertTrue(lock.fingerprints.ids.isEmpty());
        assertTrue(server(lock).fingerprints.isEmpty());
    }

    @Test
    public void padEnrolsAFingerprintThatIsThenNamed() throws Exception {
        owner();
        FingerprintPad pad = add(World.pad(Phone.cloud().state), "Hall pad");
        phone.tap("Hall pad");
        phone.tap("Fingerprints");
        phone.tap("Add");
        phone.tap("Start");
        assertTrue(phone.screen().toString(), phone.screen().contains("Fingerprint recorded"));
        phone.tap("Next");
        phone.type("Fingerprint name", "Right thumb");
        phone.tap("Save");

        assertEquals(Collections.singleton(1), pad.fingerprints.ids);
        Map<String, Object> row = server(pad).fingerprints.get(0);
        assertEquals(Arrays.asList("1", "Right thumb"), Arrays.asList(row.get("fingerprintId"), row.get("fingerprintName")));
        assertTrue(phone.screen().toString(), phone.screen().contains("Right thumb"));
    }

    @Test
    public void padIsLinkedToTheLockUnlinkedAndReset() throws Exception {
        owner();
        FingerprintPad pad = add(World.pad(Phone.cloud().state), "Hall pad");
        pad.fingerprints.ids.add(3);
        phone.tap("Hall pad");
        phone.tap("Connected lock");
        phone.tap("Front door");
        phone.tap("OK");
        assertEquals(lock.sn, pad.lock);
        phone.back();
        assertTrue(phone.screen().toString(), phone.screen().contains("Front door   SN:" + lock.sn));

        phone.tap("Connected lock");
        phone.tap("Front door");
        phone.tap("OK");
        assertNull(pad.lock);
        assertTrue(((List<?>) server(pad).info.get("childDeviceList1")).isEmpty());

        phone.back();
        phone.tap("Fingerprints");
        phone.tap("Delete all fingerprints");
        phone.tap("OK");
        assertTrue(pad.fingerprints.ids.isEmpty());
    }

    @Test
    public void hubSetsTheClockAndTheCardModeAndThePadsMagnet() throws Exception {
        CardController c = cardHub();
        assertTrue(Math.abs(c.clock - System.currentTimeMillis() / 1000) < 60);
        assertEquals(1, c.cardMode);
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Card writing mode", "Read card",
                "Disabled cards", "Card records", "Write card", "Reset card")));

        phone.back();
        FingerprintPad pad = add(World.pad(Phone.cloud().state), "Hall pad");
        phone.tap("Hall pad");
        phone.tap("Door magnet");
        phone.tap("Door sensor");
        phone.tap("Save");
        assertEquals(1, pad.magnet);
        assertEquals(1, server(pad).info.get("magnet"));
    }

    @Test
    public void cardScreenReadsTheRecordsAndResetsTheCard() throws Exception {
        CardController c = cardHub();
        writeCard();
        phone.tap("Read card");
        assertEquals(Activity_CardManager.class, phone.current().getClass());
        phone.tap("Records");
        assertTrue(phone.screen().toString(), phone.screen().contains(lock.sn));
        phone.back();

        phone.tap("Reset card");
        assertTrue(c.cards.get(CARD).isEmpty());
        assertTrue(server(lock).cards.isEmpty());
    }

    @Test
    public void cardRecordGetsOtherDatesAndIsDeletedFromTheLock() throws Exception {
        CardController c = cardHub();
        writeCard();
        assertEquals(1, c.cards.get(CARD).size());
        assertEquals(String.valueOf(CARD), server(lock).cards.get(0).get("fcardNo"));

        phone.tap("Card records");
        phone.tap(lock.sn);
        phone.tap("End time");
        phone.type("numberpicker_input", "2029");
        phone.tap("OK");
        phone.tap("Save card");
        phone.tap("Card records");
        assertTrue(phone.screen().toString(), phone.screen().toString().contains("2029-"));

        phone.tap(lock.sn);
        phone.tap("Delete from lock");
        assertTrue(c.cards.get(CARD).isEmpty());
        assertTrue(server(lock).cards.isEmpty());
    }

    @Test
    public void disabledCardIsRefusedUntilEnabledAgain() throws Exception {
        CardController c = cardHub();
        writeCard();
        phone.tap("Disabled cards");
        phone.tap("Add");
        phone.tap(String.valueOf(CARD));
        assertEquals(Collections.singleton(CARD), c.disabled);
        phone.back();
        assertTrue(phone.screen().toString(), phone.screen().contains(String.valueOf(CARD)));
        phone.back();
        phone.tap("Read card");
        assertTrue(phone.toasts().contains("Failed. Please try again."));

        phone.tap("Disabled cards");
        phone.tap(String.valueOf(CARD));
        phone.tap("Enable card");
        assertTrue(c.disabled.isEmpty());
        phone.back();
        phone.tap("Read card");
        assertEquals(Activity_CardManager.class, phone.current().getClass());
    }

    @Test
    public void disabledCardsAreClearedAndANewOneDisabledByIntent() throws Exception {
        CardController c = cardHub();
        c.disabled.add(99L);
        phone.tap("Disabled cards");
        assertTrue(phone.screen().toString(), phone.screen().contains("99"));
        phone.tap("Enable all cards");
        assertTrue(c.disabled.isEmpty());

        phone.open("Activity_CardAndDeviceConnecting", "sn=" + c.sn, "snInfo=" + c.made.newSninfo, "appKey=" + c.made.appKey,
                "cardNo=" + CARD);
        assertEquals(Collections.singleton(CARD), c.disabled);
        assertEquals(1, server(c).cards.get(0).get("fdisable"));
    }

    @Test
    public void readWithNoCardOnTheReaderSaysSo() throws Exception {
        CardController c = cardHub();
        c.hold(null);
        phone.tap("Read card");
        assertTrue(phone.toasts().contains("Failed. Please try again."));
        assertEquals(Activity_ControllerDeviceManager.class, phone.current().getClass());
    }

    @Test
    public void readAfterTheReaderWentOutOfRangeAsksToConnectFirst() throws Exception {
        CardController c = cardHub();
        PeripheralRegistry.remove(c.mac);
        phone.settle();
        phone.tap("Read card");
        assertTrue(phone.toasts().contains("Connect to the device first"));
    }

    @Test
    public void cardWizardAndLookUpRunByIntent() throws Exception {
        CardController c = cardHub();
        writeCard();
        phone.back();
        String[] keys = {"sn=" + c.sn, "snInfo=" + c.made.newSninfo, "appKey=" + c.made.appKey};
        phone.open("Activity_OperateCardWarning", keys[0], keys[1], keys[2], "mark:int=1");
        phone.tap("Start");
        assertEquals(Activity_CardRecordManager.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains(lock.sn));

        phone.open("Activity_CardDeviceListInfo");
        phone.type("Card number", String.valueOf(CARD));
        phone.tap("OK");
        assertTrue(phone.screen().toString(), phone.screen().contains(lock.sn));
    }

    @Test
    public void cardIsWrittenAgainForTheLockWhoseKeysTheIntentGives() throws Exception {
        CardController c = cardHub();
        writeCard();
        phone.back();
        long end = new GregorianCalendar(2030, Calendar.JANUARY, 1).getTimeInMillis();
        phone.open("Activity_OperateCardWarning", "sn=" + c.sn, "snInfo=" + c.made.newSninfo, "appKey=" + c.made.appKey,
                "mark:int=4", "cardNo=" + CARD, "sn1=" + lock.sn, "snInfo1=" + lock.made.newSninfo, "appKey1=" + lock.made.appKey,
                "startTime:long=" + System.currentTimeMillis(), "endTime:long=" + end);
        phone.tap("Start");
        assertEquals(1, c.cards.get(CARD).size());
        assertEquals(end / 60000, ByteBuffer.wrap(c.cards.get(CARD).get(0), 9, 4).getInt());
    }
}
