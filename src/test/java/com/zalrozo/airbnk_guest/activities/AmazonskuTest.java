package com.zalrozo.airbnk_guest.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import host.Phone;

/**
 * The product look-up: Me, Product lookup, the scanner (CaptureActivity, here reading a
 * picture of the barcode) and api/getAmazonfnskuInfoid; the item's details show, the price only to a
 * user whose grant has fprice 1, and an unknown FNSKU says it is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonskuTest {

    @Test
    public void scannedItemShowsItsDetails() throws Exception {
        Phone phone = lookUp(1);
        String server = System.getProperty("airbnk.server");
        Phone.cloud().state.addSku("X00T6B0001", "Lock Shop", "Keypad lock, black", server + "pic/a.jpg;" + server
                + "pic/b.jpg", "49.90");
        scan(phone, "X00T6B0001");

        List<String> screen = phone.screen();
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList(
                "49.90", "X00T6B0001", "Lock Shop", "Keypad lock, black")));
        Activity sku = phone.current();
        assertEquals(View.VISIBLE, sku.findViewById(R.id.imageViewpic1).getVisibility());
        assertEquals(View.VISIBLE, sku.findViewById(R.id.imageViewpic2).getVisibility());
        assertEquals(View.GONE, sku.findViewById(R.id.imageViewpic3).getVisibility());
    }

    @Test
    public void itemWithoutPicturesShowsItsDetails() throws Exception {
        Phone phone = lookUp(1);
        Phone.cloud().state.addSku("X00T6B0002", "Lock Shop", "Door sensor", null, "19.90");
        scan(phone, "X00T6B0002");

        List<String> screen = phone.screen();
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("19.90", "X00T6B0002", "Door sensor")));
        assertEquals(View.GONE, phone.current().findViewById(R.id.imageViewpic1).getVisibility());
    }

    @Test
    public void unknownCodeIsNotFoundAndPriceStaysHiddenWithoutItsGrant() throws Exception {
        Phone phone = lookUp(0);
        assertEquals(View.GONE, phone.current().findViewById(R.id.LinearLayoutprice).getVisibility());
        scan(phone, "X00T6BNONE");
        assertTrue(phone.screen().toString(), phone.screen().contains("SKU码不存在"));
        assertTrue(phone.toasts().contains("SKU码不存在"));
    }

    /** A user granted the look-up page (fprice as given) by name before registering, as the start's data file does. */
    private static Phone lookUp(int fprice) throws Exception {
        Phone phone = new Phone().start();
        String account = SignIn.freshName();
        Phone.cloud().state.load(new StringReader("{\"toolPage\": [{\"account\": \"" + account
                + "\", \"fprice\": " + fprice + "}]}"));
        SignIn.newAccount(phone, account);
        phone.tap("Me");
        phone.tap("Product lookup");
        assertEquals(Activity_Amazonsku.class, phone.current().getClass());
        return phone;
    }

    /**
     * Scan product code: the camera permission is granted (the host says yes), the hint confirmed, and
     * the scanner is handed a picture of the code as the gallery would hand it.
     */
    private static void scan(Phone phone, String code) throws Exception {
        phone.tap("Scan product code");
        phone.tap("OK");
        assertEquals(CaptureActivity.class, phone.current().getClass());

        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 400, 120);
        BufferedImage img = new BufferedImage(bars.getWidth(), bars.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                img.setRGB(x, y, bars.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File picture = File.createTempFile("barcode", ".png");
        picture.deleteOnExit();
        ImageIO.write(img, "png", picture);
        phone.pick(picture.getPath());
        assertFalse(phone.current() instanceof CaptureActivity);
    }
}
