package com.zalrozo.airbnk_guest.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.activities.WebActivity;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.camera_utils.MD5;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import cloudserver.ServerState;
import host.Phone;

/**
 * The start, sign-in and account jobs, one test each, driven through the
 * app's screens against the cloud server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private static final AtomicInteger SEQ = new AtomicInteger();

    private Phone phone;
    private ServerState server;

    @Before
    public void startApp() throws Exception {
        phone = SignIn.freshStart();
        server = Phone.cloud().state;
    }

    /** A phone number no test of this class has used. */
    static String newNumber(String prefix) {
        return prefix + String.format("%04d", SEQ.incrementAndGet());
    }

    /** Gives an account a phone number and an email on the server, as if bound earlier. */
    static void giveContacts(ServerState server, String account, String countryCode, String number, String email) {
        synchronized (server) {
            ServerState.Account a = server.account(account);
            a.phone = number;
            a.countryCode = countryCode;
            a.email = email;
        }
    }

    /** A new account with a phone and an email, signed out again: the app shows LoginIndexActivity. */
    private String accountWithContacts(String countryCode, String number, String email) {
        String account = SignIn.newAccount(phone);
        giveContacts(server, account, countryCode, number, email);
        SignIn.signOut(phone);
        return account;
    }

    private void assertOn(Class<?> screen) {
        assertEquals(phone.screen().toString(), screen, phone.current().getClass());
    }

    /** The phone keeps the password only in the hashed form it sends, never as typed. */
    public static void assertKeptHashed(String password) {
        assertEquals(MD5.md5("md5seamoon" + password), PreferenceHelper.getPassword());
    }

    /** Accepting the privacy terms leads to the sign-in routes. */
    @Test
    public void acceptingPrivacyLeadsToSignIn() {
        phone.tap("OK");
        assertOn(LoginIndexActivity.class);
        assertTrue(phone.screen().containsAll(Arrays.asList("Log in with email", "Log in with account",
                "Log in with phone", "User agreement")));
    }

    /** Each route opens its screen, and back returns to the routes. */
    @Test
    public void eachRouteOpensItsScreen() {
        phone.tap("OK");
        String[] routes = {"Log in with email", "Log in with account", "Log in with phone", "User agreement"};
        Class<?>[] screens = {LoginEmailActivity.class, LoginAccountActivity.class, LoginPhoneActivity.class,
                WebActivity.class};
        for (int i = 0; i < routes.length; i++) {
            phone.tap(routes[i]);
            assertOn(screens[i]);
            phone.back();
            assertOn(LoginIndexActivity.class);
        }
    }

    /** Phone number and password. */
    @Test
    public void phoneAndPassword() throws Exception {
        String number = newNumber("139");
        String account = accountWithContacts("1", number, "");
        phone.tap("Log in with phone");
        phone.tap("Log in with a password");
        phone.type("Phone or email", number);
        phone.type("Password", SignIn.PASSWORD);
        phone.tap("Log in");
        assertOn(MainActivity.class);
        assertTrue(server.signedIn(account));
        assertKeptHashed(SignIn.PASSWORD);
    }

    /**
     * Phone number and SMS code. The first code is sent at once; asking again while it is
     * valid brings the picture code dialog, and the second code signs in.
     */
    @Test
    public void phoneAndSmsCode() throws Exception {
        String number = newNumber("138");
        String account = accountWithContacts("1", number, "");
        phone.tap("Log in with phone");
        phone.type("Phone or email", number);
        phone.tap("Get code");
        String first = server.lastCode("+1 " + number);
        assertTrue(first != null);
        assertTrue(phone.screen().toString(), phone.screen().contains("59 s"));

        phone.back();
        phone.tap("Log in with phone");
        phone.type("Phone or email", number);
        phone.tap("Get code");
        assertTrue(phone.screen().toString(), phone.screen().contains("Verification code"));
        phone.type("et_pic_code", server.picCode(null));
        phone.tap("OK");
        String second = server.lastCode("+1 " + number);
        assertNotEquals(first, second);

        phone.type("Verification code", second);
        phone.tap("Log in");
        assertOn(MainActivity.class);
        assertTrue(server.signedIn(account));
    }

    /** Email and a code sent to it. */
    @Test
    public void emailAndCode() throws Exception {
        String email = SignIn.freshName() + "@example.com";
        String account = accountWithContacts("1", newNumber("137"), email);
        phone.tap("Log in with email");
        phone.type("Phone or email", email);
        phone.tap("Get code");
        phone.type("Verification code", server.lastCode(email));
        phone.tap("Log in");
        assertOn(MainActivity.class);
        assertTrue(server.signedIn(account));
    }

    /** Email and password. */
    @Test
    public void emailAndPassword() throws Exception {
        String email = SignIn.freshName() + "@example.com";
        String account = accountWithContacts("1", newNumber("134"), email);
        phone.tap("Log in with email");
        phone.tap("Log in with a password");
        phone.type("Phone or email", email);
        phone.type("Password", SignIn.PASSWORD);
        phone.tap("Log in");
        assertOn(MainActivity.class);
        assertTrue(server.signedIn(account));
        assertKeptHashed(SignIn.PASSWORD);
    }

    /** Account name and password, after signing out. */
    @Test
    public void accountAndPassword() throws Exception {
        String account = SignIn.newAccount(phone);
        SignIn.signOut(phone);
        SignIn.withAccount(phone, account, SignIn.PASSWORD);
        assertOn(MainActivity.class);
        assertEquals(2, server.account(account).logins);
        assertKeptHashed(SignIn.PASSWORD);
    }

    /** Registering lands in MainActivity with its three tabs; the server keeps the account. */
    @Test
    public void registerLandsOnTheThreeTabs() throws Exception {
        String account = SignIn.newAccount(phone);
        assertOn(MainActivity.class);
        assertEquals(Arrays.asList("My locks", "Shared with me", "Me"), phone.screen().subList(0, 3));
        assertEquals("Name of " + account, server.account(account).userName);
        assertKeptHashed(SignIn.PASSWORD);
        phone.tap("Me");
        assertTrue(phone.screen().contains("Name of " + account));
    }

    /** A reset by phone code signs in, and the new password works next time. */
    @Test
    public void resetForgottenPassword() throws Exception {
        String number = newNumber("136");
        String account = accountWithContacts("1", number, "");
        phone.tap("Log in with phone");
        phone.tap("Log in with a password");
        phone.tap("Forgot password?");
        assertOn(ForgetActivity.class);
        phone.type("Phone number", number);
        phone.tap("Get code");
        phone.type("et_pic_code", server.picCode(null));
        phone.tap("OK");
        phone.type("New password", "better2");
        phone.type("Verification code", server.lastCode(number));
        phone.tap("forget_btn_confirm");
        assertOn(MainActivity.class);
        assertKeptHashed("better2");

        SignIn.signOut(phone);
        SignIn.withAccount(phone, account, "better2");
        assertOn(MainActivity.class);
    }

    /** The country list comes from the server and the choice returns to the phone screen. */
    @Test
    public void pickCountryCode() throws Exception {
        String number = newNumber("135");
        String account = accountWithContacts("61", number, "");
        phone.tap("Log in with phone");
        phone.tap("+1");
        assertOn(NationActivity.class);
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Australia", "+61")));
        phone.tap("Australia");
        assertOn(LoginPhoneActivity.class);
        assertTrue(phone.screen().contains("+61"));

        phone.type("Phone or email", number);
        phone.tap("Get code");
        phone.type("Verification code", server.lastCode("+61 " + number));
        phone.tap("Log in");
        assertOn(MainActivity.class);
        assertTrue(server.signedIn(account));
    }

    /**
     * WeChat's sign-in answer (event 10008 with its user info, which WeChat's callback posts)
     * reaches the server, which has no account for it: BundleActivity binds it to a phone number.
     */
    @Test
    public void bindThirdPartySignIn() throws Exception {
        phone.tap("OK");
        String unionId = "wx-" + SignIn.freshName();
        ZEventEntity weChat = new ZEventEntity(10008);
        weChat.setData("{\"unionid\":\"" + unionId + "\"}");
        EventBus.getDefault().post(weChat);
        phone.settle();
        assertOn(BundleActivity.class);
        assertTrue(phone.screen().contains("Bind your phone number"));

        String number = newNumber("134");
        phone.type("Phone number", number);
        phone.tap("Get code");
        phone.type("et_pic_code", server.picCode(null));
        phone.tap("OK");
        phone.type("Verification code", server.lastCode(number));
        phone.tap("Bind");
        assertOn(MainActivity.class);
        assertEquals(unionId, server.account(number).unionId);
    }

    /** The server ends the session; the next request brings the dialog, which signs in again. */
    @Test
    public void signInAgainWhenTheTokenIsRefused() throws Exception {
        String account = SignIn.newAccount(phone);
        server.revokeTokens(account);
        phone.tap("Me");
        phone.tap("drawer_menu_header_img");
        phone.tap("Change name");
        phone.type("Name", "New name");
        phone.tap("Save");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Logged out",
                "Log in again", "Exit")));
        phone.tap("Log in again");
        assertTrue(server.signedIn(account));
        assertEquals(2, server.account(account).logins);
        assertFalse(phone.screen().contains("Logged out"));

        // the new session works: the name is saved this time
        phone.tap("Change name");
        phone.type("Name", "Newer name");
        phone.tap("Save");
        assertEquals("Newer name", server.account(account).userName);
    }

    /** Signing out opens the sign-in routes and ends the session on the server. */
    @Test
    public void signOut() throws Exception {
        String account = SignIn.newAccount(phone);
        assertTrue(server.signedIn(account));
        SignIn.signOut(phone);
        assertOn(LoginIndexActivity.class);
        assertFalse(server.signedIn(account));
    }
}
