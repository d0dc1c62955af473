package com.zalrozo.airbnk_guest;

import com.inuker.bluetooth.library.PeripheralRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cloudserver.Catalogue;
import devices.Lock;
import devices.World;
import host.Phone;

/**
 * Steps the device tests share: a lock made and put in range, its QR label scanned from the device tab,
 * the lock added under a name; outOfRange takes every lock made here out of range again.
 */
public final class Locks {

    private static final List<Lock> MADE = new ArrayList<>();

    private Locks() {
    }

    /** A new lock of the model, in range. */
    public static Lock make(Catalogue.Model model) throws Exception {
        Lock lock = World.lock(Phone.cloud().state, model);
        MADE.add(lock);
        return lock;
    }

    /** On MainActivity: makes a lock, scans its label and adds it under name; back on MainActivity. */
    public static Lock add(Phone phone, Catalogue.Model model, String name) throws Exception {
        Lock lock = make(model);
        scan(phone, lock.made.label());
        phone.type("Lock name", name);
        phone.tap("Add lock");
        return lock;
    }

    /** On MainActivity: Scan, OK to the hint, and a picture of a QR code of the text picked. */
    public static void scan(Phone phone, String text) throws Exception {
        File label = File.createTempFile("label", ".png");
        label.deleteOnExit();
        World.label(text, label);
        phone.tap("Scan");
        phone.tap("OK");
        phone.pick(label.getPath());
    }

    /**
     * On My locks: the lock's guests, +, Send a key by email to a new account (made on its own phone) from now
     * to tomorrow noon; the guest list is left on the screen. Returns the guest's account.
     */
    public static String invite(Phone phone, String lockName) throws Exception {
        String guest = OtherPhone.register(SignIn.freshName() + "@example.com");
        phone.tap(lockName);
        phone.tap("Guests");
        phone.tap("btn_right");
        phone.tap("Send a key");
        phone.tap("Use email instead");
        phone.type("Email address", guest);
        phone.tap("Start time");
        phone.tap("OK");
        phone.tap("End time");
        phone.tap("OK");
        phone.tap("Send");
        return guest;
    }

    public static void outOfRange() {
        for (Lock lock : MADE) {
            PeripheralRegistry.remove(lock.mac);
        }
        MADE.clear();
    }
}
