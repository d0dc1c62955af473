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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import cloudserver.Catalogue;
import cloudserver.ServerState;

public final class World {

    /** Every device made, by serial: a gateway reaches them all. */
    private static final Map<String, BleDevice> MADE = new ConcurrentHashMap<>();

    private World() {
    }

    /** A lock of the model, made (in the server's catalogue) and put in range. */
    public static Lock lock(ServerState state, Catalogue.Model model) {
        Lock lock = new Lock(state.make(model));
        LockUpkeep.fit(lock, state);
        lock.keys = new Grants(state, lock.sn);
        Gateway.pushes(lock);
        PeripheralRegistry.add(lock);
        MADE.put(lock.sn, lock);
        return lock;
    }

    /** A fingerprint pad, made and put in range. */
    public static FingerprintPad pad(ServerState state) {
        FingerprintPad pad = new FingerprintPad(state.make(Catalogue.PAD));
        PeripheralRegistry.add(pad);
        MADE.put(pad.sn, pad);
        return pad;
    }

    /** A card controller, made and put in range. */
    public static CardController cardController(ServerState state) {
        CardController controller = new CardController(state.make(Catalogue.CARD_CONTROLLER));
        PeripheralRegistry.add(controller);
        MADE.put(controller.sn, controller);
        return controller;
    }

    /** A keypad lock of the model, made and put in range. */
    public static KeypadLock keypad(ServerState state, Catalogue.Model model) {
        KeypadLock keypad = new KeypadLock(state.make(model));
        PeripheralRegistry.add(keypad);
        MADE.put(keypad.sn, keypad);
        return keypad;
    }

    /** A gateway, made, in range and waiting for a network; it reports to the server of state. */
    public static Gateway gateway(ServerState state) {
        Gateway g = new Gateway(state.make(Catalogue.GATEWAY), state);
        PeripheralRegistry.add(g);
        MADE.put(g.sn, g);
        return g;
    }

    /** The device made with this serial, or null. */
    public static BleDevice device(String sn) {
        return MADE.get(sn);
    }

    /**
     * The start's world: a lock of each generation, a fingerprint pad, a card controller, a keypad lock of each
     * kind and a gateway in range, a key box (made, with no radio) and a hardware OTP token; returns the lines
     * "label for SN: PATH" (and, for the card controller, "keys for SN: snInfo=.. appKey=..", the extras of the
     * card screens that only `open` starts) and "OTP token SERIAL: password PASSWORD".
     */
    public static List<String> setUp(ServerState state, File labels) throws IOException, WriterException {
        List<BleDevice> devices = new ArrayList<>();
        devices.add(lock(state, Catalogue.LOCK_V6));
        devices.add(lock(state, Catalogue.LOCK));
        devices.add(pad(state));
        devices.add(cardController(state));
        devices.add(keypad(state, Catalogue.KEYPAD_B101));
        devices.add(keypad(state, Catalogue.KEYPAD_C100));
        devices.add(gateway(state));
        List<Catalogue.Made> made = new ArrayList<>();
        for (BleDevice d : devices) {
            made.add(d.made);
        }
        made.add(state.make(Catalogue.KEY_BOX));
        List<String> lines = new ArrayList<>();
        labels.mkdirs();
        for (Catalogue.Made d : made) {
            File png = new File(labels, d.sn + ".png");
            label(d.label(), png);
            lines.add("label for " + d.sn + ": " + png.getAbsolutePath());
            if (d.model == Catalogue.CARD_CONTROLLER) {
                lines.add("keys for " + d.sn + ": snInfo=" + d.newSninfo + " appKey=" + d.appKey);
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
