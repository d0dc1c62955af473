package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;
import com.zalrozo.airbnk_guest.models.UserProfileApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudserver.ServerState;
import host.Phone;

/**
 * Changing the avatar and the name: Me, the photo, Activity_Profile; the name through
 * Activity_PChangeName (changeUserInfo), the avatar from the camera (CameraUtils) uploaded as a
 * multipart POST to api/lock/uploadPic.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void newNameIsSavedOnTheServerAndShown() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("Photo");
        phone.tap("Change name");
        phone.type("Name", "Ada Lovelace");
        phone.tap("Save");

        assertEquals("Ada Lovelace", Phone.cloud().state.account(account).userName);
        assertEquals(Activity_Profile.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Ada Lovelace"));
        phone.back();
        assertTrue(phone.screen().toString(), phone.screen().contains("Ada Lovelace"));
    }

    @Test
    public void photoFromTheCameraIsUploadedAndShown() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("Photo");
        phone.tap("Change photo");
        phone.tap("Take a photo");
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        camera(phone, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        ServerState.Account a = Phone.cloud().state.account(account);
        assertTrue(a.headPic, a.headPic.startsWith(System.getProperty("airbnk.server") + "pic/" + a.userId + "_"));
        assertEquals(a.headPic, UserProfileApi.read(phone.current()).getHeadPic());
        // the picture view asks for the server's small copy ("s-" name) of the uploaded picture
        SimpleDraweeView shown = phone.current().findViewById(R.id.profile_image_header);
        assertTrue(String.valueOf(shown.getController()),
                String.valueOf(shown.getController()).contains("uri=" + a.headPic.replace("/pic/", "/pic/s-") + ","));
    }

    @Test
    public void nameMustBeNewAndNotEmpty() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("Photo");
        phone.tap("Change name");
        assertFalse(phone.current().findViewById(R.id.modify_info_confirm).isEnabled());
        phone.type("Name", "");
        phone.tap("Save");
        phone.type("Name", "Name of " + account);
        phone.tap("Save");
        assertEquals(Activity_PChangeName.class, phone.current().getClass());
        assertFalse(phone.current().findViewById(R.id.modify_info_confirm).isEnabled());
    }

    @Test
    public void cancelledCameraUploadsNothing() throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.newAccount(phone);
        phone.tap("Me");
        phone.tap("Photo");
        phone.tap("Change photo");
        phone.tap("Take a photo");
        camera(phone, Activity.RESULT_CANCELED, null);
        assertEquals("", Phone.cloud().state.account(account).headPic);
        assertTrue(phone.toasts().isEmpty());
    }

    /** The camera app hands its result back to the screen that opened it. */
    private static void camera(Phone phone, int resultCode, Intent data) {
        shadowOf(phone.current()).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), resultCode, data);
        phone.settle();
    }
}
