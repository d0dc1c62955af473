/* Stands in for a lock's firmware update over the air (TI OAD on service FFC0), which can't be had here.
   The enter-OAD command (4,3,4) starts the lock's image A, which it advertises (flags bit 2) until a
   new image runs. The image ID written to FFC1 (header bytes 0-7, 12-13, 16-19, 24-27, 32-35) is
   checked: an image for this model (its type in bytes 0-7), of the application type (18) and a length
   the header can hold, is taken (notify 00 on FFC1), any other is refused. Then, on FFC5, 01 asks the
   block size (01 SIZE), 03 starts the transfer: the lock asks for each block in turn (12 00 INDEX),
   which comes on FFC2 as INDEX (4 bytes, little-endian) and SIZE - 4 image bytes; with every block
   counted and the header's CRC-32 (over bytes 12 to the end) matching, it says so (12 0E), else 12 01;
   04 then starts the new image: the lock leaves image A and advertises the header's version. */
package devices;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import java.util.zip.CRC32;

import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.PeripheralRegistry;

public final class Oad {
    public static final UUID SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    static final UUID IDENTIFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000"),
            BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000"),
            CONTROL = UUID.fromString("f000ffc5-0451-4000-b000-000000000000");
    /** Bytes a block carries (its index and image bytes), as the lock tells the app. */
    static final int BLOCK_SIZE = 244;
    /** The header's length, and the largest image the lock takes. */
    static final int HEADER = 44, MAX_LENGTH = 256 * 1024;

    /** True while the lock runs its image A, waiting for a new image. */
    public boolean imageA;
    /** The image under way (null before one is taken), the blocks come so far and the blocks it has. */
    private byte[] image;
    private int blocks, received;
    private final Lock lock;

    Oad(Lock lock) {
        this.lock = lock;
        // the lock restarts in image A: the link drops and it advertises again
        lock.on(4, 3, 4, c -> {
            imageA = true;
            image = null;
            lock.advertise();
            lock.print("entered OAD (image A)");
            PeripheralRegistry.remove(lock.mac);
            PeripheralRegistry.add(lock);
            return new byte[0];
        });
    }

    /** A write of the app to FFC0. */
    int write(UUID character, byte[] value) {
        if (!imageA) {
            return Constants.REQUEST_FAILED;
        }
        if (character.equals(IDENTIFY)) {
            identify(value);
        } else if (character.equals(CONTROL)) {
            control(value[0]);
        } else if (character.equals(BLOCK) && image != null && value.length > 4) {
            block(LockLog.int32(new byte[]{value[3], value[2], value[1], value[0]}, 0), Arrays.copyOfRange(value, 4, value.length));
        }
        return Constants.REQUEST_SUCCESS;
    }

    private void identify(byte[] id) {
        String type = new String(id, 0, 8, StandardCharsets.US_ASCII).trim();
        int length = LockLog.int32(new byte[]{id[17], id[16], id[15], id[14]}, 0);
        image = null;
        if (id.length == 22 && type.equals(lock.made.model.deviceType) && id[12] == 1 && length > HEADER && length <= MAX_LENGTH) {
            image = new byte[length];
            blocks = (length + BLOCK_SIZE - 5) / (BLOCK_SIZE - 4);
            received = 0;
            lock.print("image " + (id[18] & 0xff) + "." + (id[19] & 0xff) + "." + (id[20] & 0xff) + " taken, " + length + " bytes");
        } else {
            lock.print("image refused (type " + type + ", " + length + " bytes)");
        }
        lock.sendNotify(SERVICE, IDENTIFY, new byte[]{(byte) (image == null ? 9 : 0)});
    }

    private void control(byte command) {
        if (command == 1) {
            lock.sendNotify(SERVICE, CONTROL, new byte[]{1, (byte) BLOCK_SIZE});
        } else if (command == 3 && image != null) {
            ask(0);
        } else if (command == 4 && image != null && received == blocks) {
            for (int i = 0; i < 3; i++) {
                lock.firmware[i] = image[32 + i];
            }
            imageA = false;
            image = null;
            lock.event("upgraded to " + lock.firmware[0] + "." + lock.firmware[1] + "." + lock.firmware[2]);
        }
    }

    /** Keeps a block where its index puts it and asks for the next, or checks the whole image. */
    private void block(int index, byte[] data) {
        int at = index * (BLOCK_SIZE - 4);
        if (index != received || at + data.length > image.length) {
            return;
        }
        System.arraycopy(data, 0, image, at, data.length);
        if (++received < blocks) {
            ask(received);
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(image, 12, image.length - 12);
        boolean good = (int) crc.getValue() == LockLog.int32(new byte[]{image[11], image[10], image[9], image[8]}, 0);
        lock.print(received + " blocks received, " + (good ? "image checked" : "CRC wrong"));
        lock.sendNotify(SERVICE, CONTROL, new byte[]{0x12, (byte) (good ? 0x0E : 0x01)});
        if (!good) {
            image = null;
        }
    }

    private void ask(int index) {
        lock.sendNotify(SERVICE, CONTROL, new byte[]{0x12, 0, (byte) index, (byte) (index >> 8), (byte) (index >> 16), (byte) (index >> 24)});
    }
}
