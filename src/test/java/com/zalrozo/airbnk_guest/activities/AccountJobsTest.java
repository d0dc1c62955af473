package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.activities.login.LoginAccountActivity;
import com.zalrozo.airbnk_guest.activities.login.SignInJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import cloudserver.ServerState;
import host.Phone;

/**
 * Account security, from Me, Settings, Account and security: a new phone number or
 * email with the code the server sends once the picture code of DialogGetPicCode is solved
 * (changePhoneOrEmail), and a new password (changePwd) that the next sign-in takes.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int numbers;

    @Test
    public void newPhoneNumberWithTheCodeSentToIt() throws Exception {
        Phone phone = new Phone().start();
        String account = openAccountSecurity(phone);
        String number = newNumber();
        phone.tap("Mobile number");
        phone.tap("modify_mobile_btn_section");
        phone.tap("Australia");
        assertTrue(phone.screen().contains("+61"));
        phone.type("New mobile number", number);
        phone.tap("Get code");
        solvePictureCode(phone);
        phone.type("Verification code", Phone.cloud().state.lastCode("+61 " + number));
        phone.tap("Confirm");

        ServerState.Account a = Phone.cloud().state.account(account);
        assertEquals(number, a.phone);
        assertEquals("61", a.countryCode);
        assertEquals(Activity_Account.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains(masked(number)));
    }

    @Test
    public void newEmailWithTheCodeSentToIt() throws Exception {
        Phone phone = new Phone().start();
        String account = openAccountSecurity(phone);
        String email = account + "@mail.example";
        phone.tap("Email");
        phone.type("New email", email);
        phone.tap("Get code");
        solvePictureCode(phone);
        phone.type("Verification code", Phone.cloud().state.lastCode(email));
        phone.tap("Confirm");

        assertEquals(email, Phone.cloud().state.account(account).email);
        assertEquals(Activity_Account.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().contains(email));
    }

    @Test
    public void newPasswordSignsIn() throws Exception {
        Phone phone = new Phone().start();
        String account = openAccountSecurity(phone);
        phone.tap("Change password");
        phone.type("New password", "better22");
        phone.type("Repeat new password", "better22");
        phone.tap("Confirm");
        assertEquals(Collections.singletonList("Saved"), phone.toasts());
        SignInJobsTest.assertKeptHashed("better22");

        logOut(phone);
        SignIn.withAccount(phone, account, SignIn.PASSWORD);
        assertEquals(LoginAccountActivity.class, phone.current().getClass());
        assertTrue(phone.toasts().contains("Wrong password"));
        phone.type("Password", "better22");
        phone.tap("Log in");
        assertEquals(MainActivity.class, phone.current().getClass());
    }

    // ---- rules ----

    @Test
    public void wrongPictureCodeSendsNoCodeAndShowsANewPicture() throws Exception {
        Phone phone = new Phone().start();
        openAccountSecurity(phone);
        String email = SignIn.freshName() + "@mail.example";
        phone.tap("Email");
        phone.type("New email", email);
        phone.tap("Get code");
        String first = Phone.cloud().state.picCode(null);
        phone.type("et_pic_code", first.equals("1000") ? "1001" : "1000");
        phone.tap("OK");
        assertEquals(Collections.singletonList("Wrong picture code"), phone.toasts());
        assertNull(Phone.cloud().state.lastCode(email));
        assertTrue("the dialog stays", phone.screen().contains("Cancel"));
        solvePictureCode(phone);
        assertNotNull(Phone.cloud().state.lastCode(email));
    }

    @Test
    public void wrongCodeChangesNothing() throws Exception {
        Phone phone = new Phone().start();
        String account = openAccountSecurity(phone);
        String number = newNumber();
        phone.tap("Mobile number");
        phone.type("New mobile number", number);
        phone.tap("Get code");
        solvePictureCode(phone);
        String code = Phone.cloud().state.lastCode(number);
        phone.type("Verification code", code.equals("100000") ? "100001" : "100000");
        phone.tap("Confirm");
        assertTrue(phone.toasts().contains("Wrong or expired verification code"));
        assertEquals("", Phone.cloud().state.account(account).phone);
        assertEquals(Activity_ChangeMobile.class, phone.current().getClass());
    }

    @Test
    public void emailOfAnotherAccountGetsNoCode() throws Exception {
        // someone else's phone: an account whose email the server holds
        String other = SignIn.newAccount(new Phone().start());
        String email = other + "@mail.example";
        Phone.cloud().state.account(other).email = email;

        Phone phone = new Phone().start();
        String account = openAccountSecurity(phone);
        phone.tap("Email");
        phone.type("New email", email);
        phone.tap("Get code");
        phone.type("et_pic_code", Phone.cloud().state.picCode(null));
        phone.tap("OK");
        assertEquals(Collections.singletonList("This phone number or email is already bound to an account"),
                phone.toasts());
        assertNull(Phone.cloud().state.lastCode(email));
        assertEquals("", Phone.cloud().state.account(account).email);
    }

    @Test
    public void malformedEmailAndShortOrUnrepeatedPasswordAreCaughtBeforeAnyRequest() throws Exception {
        Phone phone = new Phone().start();
        String account = openAccountSecurity(phone);
        String pwd = Phone.cloud().state.account(account).pwd;
        phone.tap("Email");
        phone.type("New email", "no-at-sign.example");
        phone.tap("Get code");
        assertEquals(Collections.singletonList("Enter a valid email address"), phone.toasts());
        assertEquals(Activity_ChangeMail.class, phone.current().getClass());
        assertFalse("no picture-code dialog", phone.screen().contains("Cancel"));
        phone.back();

        phone.tap("Change password");
        phone.type("New password", "short");
        phone.type("Repeat new password", "short");
        phone.tap("Confirm");
        phone.type("New password", "longer99");
        phone.type("Repeat new password", "longer98");
        phone.tap("Confirm");
        assertEquals(Arrays.asList("The password needs at least 6 characters",
                "The two passwords do not match"), phone.toasts());
        assertEquals(pwd, Phone.cloud().state.account(account).pwd);
    }

    /** Registers a new account and opens Me, Settings, Account and security; returns the account. */
    private static String openAccountSecurity(Phone phone) {
        String account = SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("Settings");
        phone.tap("Account and security");
        phone.toasts();
        return account;
    }

    /** Types the picture code the server drew into the dialog and confirms it. */
    private static void solvePictureCode(Phone phone) throws Exception {
        phone.type("et_pic_code", Phone.cloud().state.picCode(null));
        phone.tap("OK");
    }

    /** From Account and security: back to Settings and log out. */
    private static void logOut(Phone phone) {
        while (phone.current().getClass() != Activity_Settings.class) {
            phone.back();
        }
        phone.tap("Log out");
    }

    private static synchronized String newNumber() {
        return String.format("1390772%04d", ++numbers);
    }

    private static String masked(String number) {
        return number.substring(0, 3) + "****" + number.substring(7);
    }
}
