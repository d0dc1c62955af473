package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrozo.airbnk_guest.Locks;
import com.zalrozo.airbnk_guest.OtherPhone;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cloudserver.Catalogue;
import cloudserver.ServerState;
import devices.Lock;
import host.Phone;

/**
 * A lock's members, each job from an owner who added a lock, with the other people's
 * accounts on the same server: the member list, adding a member by email with permissions, editing and
 * deleting one, copying members from another lock and inviting by search (GAddMember, opened by intent),
 * handing the lock over; and the member's side, who opens the lock from their own
 * account with the key the server issued them, names it and leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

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

    /** A person with an account of their own, made on their phone. */
    private static String someone() throws Exception {
        return OtherPhone.register(SignIn.freshName() + "@example.com");
    }

    /**
     * From My locks: the lock's members, +, the email and remark, the permissions named tapped off, Send.
     * The list chooses each permission as it comes into sight: it is scrolled through first.
     */
    private void invite(String email, String remark, String... without) {
        phone.tap("Front door");
        phone.tap("Members");
        phone.tap("btn_right");
        phone.tap("Use email instead");
        phone.type("Email address", email);
        phone.type("Remark", remark);
        for (boolean more = true; more; ) {
            try {
                phone.scroll(true);
            } catch (IllegalArgumentException atTheEnd) {
                more = false;
            }
        }
        for (String permission : without) {
            phone.tap(permission);
        }
        phone.tap("Send");
    }

    private ServerState.Device device(Lock lock) throws Exception {
        return Phone.cloud().state.devices.get(lock.sn);
    }

    @Test
    public void memberIsAddedAndOpensTheLockFromTheirOwnAccount() throws Exception {
        owner();
        String bob = someone();
        invite(bob, "Brother");
        assertEquals(Activity_GMemberList.class, phone.current().getClass());
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Name of " + bob, "Brother")));
        // every permission the lock's model offers, as the list comes chosen
        assertEquals("1,2,3,4,5,6,7,8", device(lock).members.get(0).get("permissions"));

        phone.back();
        phone.back();
        SignIn.signOut(phone);
        SignIn.withAccount(phone, bob, SignIn.PASSWORD);
        assertTrue(phone.screen().toString(), phone.screen().containsAll(Arrays.asList("Front door", "From:Name of " + owner)));
        phone.tap("Open by Bluetooth");
        assertTrue(lock.open);
        assertTrue(phone.toasts().contains("Unlocked"));
        // the member's own name for it, then off the member's list
        phone.tap("Edit");
        phone.type("Lock name", "Mum's door");
        phone.tap("Save");
        assertEquals("Mum's door", device(lock).members.get(0).get("deviceName"));
        assertTrue(phone.screen().toString(), phone.screen().contains("Mum's door"));
        phone.tap("Delete");
        phone.tap("OK");
        assertTrue(device(lock).members.isEmpty());
    }

    @Test
    public void memberIsEditedThenDeleted() throws Exception {
        owner();
        String bob = someone();
        invite(bob, "Brother");
        phone.tap("Name of " + bob);
        phone.tap("Settings");
        phone.type("Remark", "Neighbour");
        phone.tap("Save");
        assertTrue(phone.screen().toString(), phone.screen().contains("Neighbour"));
        assertEquals("1,2,3,4,5,6,8", device(lock).members.get(0).get("permissions"));

        phone.tap("Name of " + bob);
        phone.tap("Delete");
        assertTrue(device(lock).members.isEmpty());
        assertFalse(phone.screen().contains("Name of " + bob));
    }

    @Test
    public void membersAreCopiedFromAnotherLockAndInvitedBySearch() throws Exception {
        owner();
        String bob = someone(), carol = someone();
        invite(bob, "Brother");
        phone.back();
        phone.back();
        Lock back = Locks.add(phone, Catalogue.LOCK, "Back door");
        phone.open("Activity_GAddMember", "lockSn=" + back.sn, "lockType=" + Catalogue.LOCK.deviceType,
                "landlordId=" + Phone.cloud().state.account(owner).userId);
        phone.tap("Copy a member from another lock");
        phone.tap("Front door");
        phone.tap("All");
        phone.tap("btn_right");
        assertEquals(Phone.cloud().state.account(bob).userId, device(back).members.get(0).get("userId"));

        phone.open("Activity_GAddMember", "lockSn=" + back.sn, "lockType=" + Catalogue.LOCK.deviceType);
        phone.tap("Search and invite");
        phone.type("Phone number or email", carol);
        phone.tap("Search");
        phone.tap("Name of " + carol);
        assertEquals(Activity_GSaveMember.class, phone.current().getClass());
        phone.tap("Save");
        assertEquals(2, device(back).members.size());
        // each member holds a key of their own for each lock
        assertFalse(device(back).members.get(0).get("newSninfo").equals(device(lock).members.get(0).get("newSninfo")));
    }

    @Test
    public void lockIsHandedOverToAnotherUser() throws Exception {
        owner();
        String bob = someone();
        phone.tap("Front door");
        phone.tap("Settings");
        phone.tap("Hand over");
        phone.tap("OK");
        phone.type("Phone number or email", bob);
        phone.tap("Search");
        phone.tap("Name of " + bob);
        phone.tap("OK");
        assertEquals(Phone.cloud().state.account(bob).userId, device(lock).ownerId);
    }

    @Test
    public void memberWithoutTheUnlockPermissionIsRefusedByTheLock() throws Exception {
        owner();
        String bob = someone();
        invite(bob, "Courier", "Bluetooth unlock");
        assertEquals("1,2,3,4,5,7,8", device(lock).members.get(0).get("permissions"));
        phone.back();
        phone.back();
        SignIn.signOut(phone);
        SignIn.withAccount(phone, bob, SignIn.PASSWORD);
        phone.tap("Front door");
        phone.tap("Unlock");
        assertFalse(lock.open);
        assertTrue(phone.toasts().contains("Unlocking failed"));
    }

    @Test
    public void invitingAnAddressThatIsNoAccountSaysSo() throws Exception {
        owner();
        invite("nobody@example.com", "");
        assertTrue(phone.toasts().contains("No account has the phone number or email nobody@example.com"));
        assertTrue(device(lock).members.isEmpty());
    }

    @Test
    public void emptyOrMalformedContactIsCaughtBeforeAnyRequest() throws Exception {
        owner();
        invite("", "");
        assertEquals(Activity_Addmember.class, phone.current().getClass());
        phone.type("Email address", "bob");
        phone.tap("Send");
        assertTrue(phone.toasts().contains("Enter a valid email address"));
        assertTrue(device(lock).members.isEmpty());
    }
}
