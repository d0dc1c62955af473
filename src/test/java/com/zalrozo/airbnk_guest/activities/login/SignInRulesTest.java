package com.zalrozo.airbnk_guest.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import cloudserver.ServerState;
import host.Phone;

/**
 * The rules the sign-in jobs rest on: what is caught before any request, what the server refuses
 * and how the app says so, and where a refused session leads.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    private Phone phone;
    private ServerState server;

    @Before
    public void startApp() throws Exception {
        phone = SignIn.freshStart();
        server = Phone.cloud().state;
        phone.toasts();
    }

    private void assertOn(Class<?> screen) {
        assertEquals(phone.screen().toString(), screen, phone.current().getClass());
    }

    @Test
    public void refusingPrivacyLeavesTheApp() {
        phone.tap("Cancel");
        assertNull(phone.current());
    }

    @Test
    public void backTwiceOnTheRoutesLeavesTheApp() {
        phone.tap("OK");
        phone.back();
        assertEquals(Collections.singletonList("Press back again to exit"), phone.toasts());
        assertOn(LoginIndexActivity.class);
        phone.back();
        assertNull(phone.current());
    }

    @Test
    public void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
        String account = SignIn.newAccount(phone);
        SignIn.signOut(phone);
        phone.tap("Log in with account");
        phone.type("Account", account);
        phone.type("Password", "wrong12");
        phone.tap("Log in");
        assertEquals(Collections.singletonList("Wrong password"), phone.toasts());
        assertOn(LoginAccountActivity.class);

        phone.type("Account", account + "x");
        phone.type("Password", SignIn.PASSWORD);
        phone.tap("Log in");
        assertEquals(Collections.singletonList("This account does not exist"), phone.toasts());
        assertOn(LoginAccountActivity.class);
        assertEquals(1, server.account(account).logins);
    }

    @Test
    public void registrationIsCheckedBeforeAnyRequest() throws Exception {
        String account = SignIn.freshName();
        phone.tap("OK");
        phone.tap("Log in with account");
        phone.tap("Register");
        phone.type("Account", account);
        phone.type("Password", SignIn.PASSWORD);
        phone.type("Repeat password", SignIn.PASSWORD);
        phone.tap("Register");
        assertTrue("no name: the button stays off", phone.toasts().isEmpty());

        phone.type("Name", "Somebody");
        phone.type("Repeat password", "secret2");
        phone.tap("Register");
        phone.type("Password", "short");
        phone.type("Repeat password", "short");
        phone.tap("Register");
        assertEquals(Arrays.asList("The two passwords do not match", "The password needs at least 6 characters"),
                phone.toasts());
        assertOn(RegisterAccountActivity.class);
        assertNull(server.account(account));
    }

    @Test
    public void aTakenAccountNameIsRefused() throws Exception {
        String account = SignIn.newAccount(phone);
        SignIn.signOut(phone);
        phone.tap("Log in with account");
        phone.tap("Register");
        phone.type("Account", account);
        phone.type("Name", "Someone else");
        phone.type("Password", "other12");
        phone.type("Repeat password", "other12");
        phone.tap("Register");
        assertEquals(Collections.singletonList("This account is already registered"), phone.toasts());
        assertOn(RegisterAccountActivity.class);
        assertEquals("Name of " + account, server.account(account).userName);
    }

    @Test
    public void phoneCodesAreCheckedOnTheScreenAndByTheServer() throws Exception {
        String number = SignInJobsTest.newNumber("133");
        String account = SignIn.newAccount(phone);
        SignInJobsTest.giveContacts(server, account, "1", number, "");
        SignIn.signOut(phone);
        phone.tap("Log in with phone");
        phone.type("Phone or email", "someone@example.com");
        phone.tap("Get code");
        phone.type("Phone or email", number);
        phone.type("Verification code", "12345");
        phone.tap("Log in");
        assertEquals(Arrays.asList("Enter a phone number", "The code has 6 digits"), phone.toasts());

        phone.tap("Get code");
        String code = server.lastCode("+1 " + number);
        phone.type("Verification code", code.equals("999999") ? "999998" : "999999");
        phone.tap("Log in");
        assertEquals(Collections.singletonList("Wrong or expired verification code"), phone.toasts());
        assertOn(LoginPhoneActivity.class);
        assertFalse(server.signedIn(account));
    }

    @Test
    public void theEmailRouteWantsAnEmailAddress() {
        phone.tap("OK");
        phone.tap("Log in with email");
        phone.type("Phone or email", "13300000000");
        phone.tap("Get code");
        phone.type("Verification code", "123456");
        phone.tap("Log in");
        assertEquals(Arrays.asList("Enter a valid email address", "Enter a valid email address"), phone.toasts());
        assertOn(LoginEmailActivity.class);
    }

    @Test
    public void aWrongPictureCodeKeepsTheDialogWithANewPicture() throws Exception {
        String number = SignInJobsTest.newNumber("132");
        String account = SignIn.newAccount(phone);
        SignInJobsTest.giveContacts(server, account, "1", number, "");
        SignIn.signOut(phone);
        phone.tap("Log in with phone");
        phone.tap("Log in with a password");
        phone.tap("Forgot password?");
        phone.type("Phone number", number);
        phone.tap("Get code");
        String shown = server.picCode(null);
        phone.type("et_pic_code", shown.equals("1000") ? "1001" : "1000");
        phone.tap("OK");
        assertEquals(Collections.singletonList("Wrong picture code"), phone.toasts());
        assertNull(server.lastCode(number));
        assertNotEquals(shown, server.picCode(null));

        phone.type("et_pic_code", server.picCode(null));
        phone.tap("OK");
        assertTrue(server.lastCode(number) != null);
    }

    @Test
    public void noResetCodeForAnUnknownNumber() throws Exception {
        String number = SignInJobsTest.newNumber("131");
        phone.tap("OK");
        phone.tap("Log in with phone");
        phone.tap("Log in with a password");
        phone.tap("Forgot password?");
        phone.type("Phone number", number);
        phone.tap("Get code");
        phone.type("et_pic_code", server.picCode(null));
        phone.tap("OK");
        assertEquals(Collections.singletonList("This phone number or email is not registered"), phone.toasts());
        assertNull(server.lastCode(number));
    }

    @Test
    public void aBoundThirdPartyAccountSignsStraightIn() throws Exception {
        String account = SignIn.newAccount(phone);
        String unionId = "wx-" + account;
        synchronized (server) {
            server.account(account).unionId = unionId;
        }
        SignIn.signOut(phone);
        ZEventEntity weChat = new ZEventEntity(10008);
        weChat.setData("{\"unionid\":\"" + unionId + "\"}");
        EventBus.getDefault().post(weChat);
        phone.settle();
        assertOn(MainActivity.class);
        assertTrue(server.signedIn(account));
    }

    /** Opens Me, the photo, Change name, and saves a name: a request that needs the session. */
    private void changeName(String name) {
        phone.tap("Me");
        phone.tap("drawer_menu_header_img");
        phone.tap("Change name");
        phone.type("Name", name);
        phone.tap("Save");
    }

    @Test
    public void exitFromARefusedSessionLeadsToSignIn() throws Exception {
        String account = SignIn.newAccount(phone);
        server.revokeTokens(account);
        changeName("New name");
        phone.tap("Exit");
        assertOn(LoginIndexActivity.class);
        assertEquals("", PreferenceHelper.getToken());
    }

    @Test
    public void aRefusedSignInAgainLeadsToSignIn() throws Exception {
        String account = SignIn.newAccount(phone);
        server.revokeTokens(account);
        synchronized (server) {
            server.account(account).pwd = "changed on another phone";
        }
        changeName("New name");
        phone.tap("Log in again");
        assertTrue(phone.toasts().contains("Wrong password"));
        assertOn(LoginIndexActivity.class);
        assertFalse(server.signedIn(account));
    }

    @Test
    public void signingOutWorksEvenWhenTheServerRefusesTheToken() throws Exception {
        String account = SignIn.newAccount(phone);
        server.revokeTokens(account);
        SignIn.signOut(phone);
        assertOn(LoginIndexActivity.class);
        assertEquals("", PreferenceHelper.getToken());
    }
}
