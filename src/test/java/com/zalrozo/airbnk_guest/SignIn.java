package com.zalrozo.airbnk_guest;

import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import host.Phone;

/**
 * Steps the tests share: start the app afresh; from the privacy dialog, register a fresh account
 * through the account route (the user lands on MainActivity); sign in with one; sign out.
 */
public final class SignIn {

    /** The password every account made here has. */
    public static final String PASSWORD = "secret1";
    private static final AtomicInteger SEQ = new AtomicInteger();

    private SignIn() {
    }

    /**
     * Starts the app as a new process would: the screens of earlier tests leave the event bus and the
     * re-login dialog forgets when it last showed (both are static, and the JVM outlives each test).
     */
    public static Phone freshStart() throws IOException {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        StaticLoginDialog.lastAlertShowTime = 0;
        StaticLoginDialog.isAutoLogin = false;
        return new Phone().start();
    }

    /** A login name no test of this JVM has used yet. */
    public static String freshName() {
        return "user" + SEQ.incrementAndGet();
    }

    /**
     * On a just started phone: accepts the privacy terms and registers a new account (name "Name of
     * ACCOUNT", password PASSWORD), leaving MainActivity with no dialog over it. Returns the account.
     */
    public static String newAccount(Phone phone) {
        return newAccount(phone, freshName());
    }

    /** The same, for the account name given. */
    public static String newAccount(Phone phone, String account) {
        phone.tap("OK");
        phone.tap("Log in with account");
        phone.tap("Register");
        phone.type("Account", account);
        phone.type("Name", "Name of " + account);
        phone.type("Password", PASSWORD);
        phone.type("Repeat password", PASSWORD);
        phone.tap("Register");
        dismissNote(phone);
        return account;
    }

    /** From LoginIndexActivity: signs in by account and password, leaving MainActivity with no dialog. */
    public static void withAccount(Phone phone, String account, String password) {
        phone.tap("Log in with account");
        phone.type("Account", account);
        phone.type("Password", password);
        phone.tap("Log in");
        dismissNote(phone);
    }

    /** From MainActivity: Me, Settings, Log out; the app then shows LoginIndexActivity. */
    public static void signOut(Phone phone) {
        dismissNote(phone);
        phone.tap("Me");
        phone.tap("Settings");
        phone.tap("Log out");
    }

    /** Signs out, then in again with the account's password (the server's changes then show). */
    public static void signInAgain(Phone phone, String account) {
        signOut(phone);
        withAccount(phone, account, PASSWORD);
    }

    /** Closes the note asking to bind an email, which the device tab shows to accounts without one. */
    private static void dismissNote(Phone phone) {
        if (phone.screen().contains("Please bind an email address to your account, so that you can find "
                + "your password with it")) {
            phone.tap("Cancel");
        }
    }
}
