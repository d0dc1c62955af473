/*
 * Stand-in for the yzq zxinglibrary (not served by any registry): only the members this app calls.
 * The real screen scans with the camera. This one decodes a QR code or barcode from an image with
 * zxing core. Input: the image as the intent's data Uri (file:// or content://); when the intent
 * has none, it asks the user for an image with ACTION_GET_CONTENT ("image/*"). Output, as the
 * callers read it: RESULT_OK with the decoded text in the extra "codedContent"; RESULT_CANCELED
 * with an empty Intent when the image holds no readable code; RESULT_CANCELED with no Intent when
 * the user picks nothing.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a code from an image and hands its text back to the caller.
 */
public class CaptureActivity extends Activity {
    private static final String CODED_CONTENT = "codedContent";
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            decodeAndFinish(getIntent().getData());
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeAndFinish(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void decodeAndFinish(Uri uri) {
        String text = read(uri);
        Intent result = new Intent();
        if (text != null) {
            result.putExtra(CODED_CONTENT, text);
        }
        setResult(text != null ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    /** The text of the code in the image at uri, or null when it cannot be read. */
    private String read(Uri uri) {
        boolean file = uri.getScheme() == null || "file".equals(uri.getScheme());
        try (InputStream in = file ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : decode(bitmap);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** The text of the QR code or barcode in the bitmap, or null when none is found. */
    private static String decode(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (NotFoundException e) {
            // the finder misses some clean, upright codes (a label printed or saved as a picture):
            // those are read as the whole image
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(w, h, pixels))), hints).getText();
            } catch (NotFoundException again) {
                return null;
            }
        }
    }
}
