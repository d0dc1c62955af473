/* Stands in for the world around the phone, which isn't here: the devices the factory made (in the
   cloud's catalogue), in radio range, with their QR labels printed. The start sets it up here, and a
   new kind of device is added here. */
package devices;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.inuker.bluetooth.library.PeripheralRegistry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cloudserver.Catalogue;
import cloudserver.ServerState;

public final class World {

    private World() {
    }

    /** A lock of the model, made (in the server's catalogue) and put in range. */
    public static Lock lock(ServerState state, Catalogue.Model model) {
        Lock lock = new Lock(state.make(model));
        LockUpkeep.fit(lock, state);
        lock.keys = new Grants(state, lock.sn);
        PeripheralRegistry.add(lock);
        return lock;
    }

    /** A fingerprint pad, made and put in range. */
    public static FingerprintPad pad(ServerState state) {
        FingerprintPad pad = new FingerprintPad(state.make(Catalogue.PAD));
        PeripheralRegistry.add(pad);
        return pad;
    }

    /** A card controller, made and put in range. */
    public static CardController cardController(ServerState state) {
        CardController controller = new CardController(state.make(Catalogue.CARD_CONTROLLER));
        PeripheralRegistry.add(controller);
        return controller;
    }

    /** A keypad lock of the model, made and put in range. */
    public static KeypadLock keypad(ServerState state, Catalogue.Model model) {
        KeypadLock keypad = new KeypadLock(state.make(model));
        PeripheralRegistry.add(keypad);
        return keypad;
    }

    /**
     * The start's world: a lock of each generation, a fingerprint pad, a card controller and a keypad lock of
     * each kind in range, and a hardware OTP token; returns the lines "label for SN: PATH" (and, for the card
     * controller, "keys for SN: snInfo=.. appKey=..", the extras of the card screens that only `open` starts)
     * and "OTP token SERIAL: password PASSWORD".
     */
    public static List<String> setUp(ServerState state, File labels) throws IOException, WriterException {
        List<BleDevice> devices = new ArrayList<>();
        devices.add(lock(state, Catalogue.LOCK_V6));
        devices.add(lock(state, Catalogue.LOCK));
        devices.add(pad(state));
        devices.add(cardController(state));
        devices.add(keypad(state, Catalogue.KEYPAD_B101));
        devices.add(keypad(state, Catalogue.KEYPAD_C100));
        List<String> lines = new ArrayList<>();
        labels.mkdirs();
        for (BleDevice d : devices) {
            File png = new File(labels, d.sn + ".png");
            label(d.made.label(), png);
            lines.add("label for " + d.sn + ": " + png.getAbsolutePath());
            if (d instanceof CardController) {
                lines.add("keys for " + d.sn + ": snInfo=" + d.made.newSninfo + " appKey=" + d.made.appKey);
            }
        }
        Catalogue.Token token = state.makeToken();
        lines.add("OTP token " + token.serial + ": password " + token.password);
        return lines;
    }

    /** Writes a QR label of the text (a device's: Catalogue.Made.label()) as a PNG picture. */
    public static void label(String text, File png) throws IOException, WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(img, "png", png);
    }
}
