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
        Gateway.pushes(lock);
        PeripheralRegistry.add(lock);
        MADE.put(lock.sn, lock);
        return lock;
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
     * The start's world: a lock of each generation, a gateway in range and a key box (made, with no radio);
     * returns the lines "label for SN: PATH".
     */
    public static List<String> setUp(ServerState state, File labels) throws IOException, WriterException {
        List<BleDevice> devices = new ArrayList<>();
        devices.add(lock(state, Catalogue.LOCK_V6));
        devices.add(lock(state, Catalogue.LOCK));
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
        }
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
