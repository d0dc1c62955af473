package com.zalrozo.wanney.library.util.camera_utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for the user's avatar: takePhoto opens the camera, choosePhoto the gallery. The
 * activity hands its onActivityResult to onResultImage, which saves the picture as a file in the
 * app's files folder and sets imgPath to it.
 */
public class CameraUtils {
    public static final int REQUEST_TAKE_PHOTO = 3021;
    public static final int REQUEST_CHOOSE_PHOTO = 3022;

    private final Activity activity;
    /**
     * Path of the last picture obtained by onResultImage.
     */
    public String imgPath;

    public CameraUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the camera; the camera returns the photo (as a small bitmap) to onResultImage.
     */
    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    /**
     * Opens the gallery to pick an image; its uri comes back to onResultImage.
     */
    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
    }

    /**
     * True when this is the result of takePhoto or choosePhoto with a picture, which is then saved
     * and its path put in imgPath; false for other requests, a cancel or an unreadable picture.
     */
    public boolean onResultImage(int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_CHOOSE_PHOTO)
                || resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        File file = new File(activity.getFilesDir(), "img_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap == null) {
                    return false;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else {
                Uri uri = data.getData();
                if (uri == null) {
                    return false;
                }
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        imgPath = file.getAbsolutePath();
        return true;
    }
}
