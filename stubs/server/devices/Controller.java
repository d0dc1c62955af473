/* Stands in for a controller that serves a lock (a fingerprint pad or a card controller), which can't be
   had here: built as the lock is, it takes its clock (3,1,3 setLocalTime), is linked to a lock with that
   lock's serial and keys (4,1,0x31 fingerPrintDeviceConnectLock) and unlinked (4,3,5
   fingerPrintDeviceDisconnectLock), and keeps its door magnet set-up (4,1,6 configLock). */
package devices;

import java.nio.charset.StandardCharsets;

import cloudserver.Catalogue;

public abstract class Controller extends BleDevice {
    /** The serial of the lock it serves, or null. */
    public String lock;
    /** The door magnet on or off, and after how many seconds open it reports the door. */
    public int magnet, magnetSeconds;
    /** Its clock as last set, in seconds since 1970. */
    public long clock;

    protected Controller(String kind, Catalogue.Made made) {
        super(kind, made);
        on(3, 1, 3, c -> {
            clock = (c.data[0] & 0xffL) << 24 | (c.data[1] & 0xff) << 16 | (c.data[2] & 0xff) << 8 | c.data[3] & 0xff;
            print("clock set to " + clock);
            return new byte[0];
        });
        on(4, 1, 0x31, c -> {
            // the lock's serial (9 characters, or 7 and two zeros), its manufacture key and its binding key
            lock = new String(c.data, 0, 9, StandardCharsets.US_ASCII).replace("\0", "");
            print("linked to lock " + lock);
            return new byte[0];
        });
        on(4, 3, 5, c -> {
            if (lock == null) {
                throw new Refusal(FAIL, "no lock linked");
            }
            print("unlinked from lock " + lock);
            lock = null;
            return new byte[0];
        });
        on(4, 1, 6, c -> {
            // as a lock's set-up: autoClose, direction, magnet time, close time, magnet, rotation, time[4]
            magnet = c.data[4];
            magnetSeconds = c.data[2] & 0xff;
            print("set magnet " + (magnet == 1 ? "on, " + magnetSeconds + " s" : "off"));
            return new byte[0];
        });
    }

    /** Byte 23 of the record: bit 7 the magnet on. */
    @Override
    protected int flags2() {
        return super.flags2() | (magnet == 1 ? 0x80 : 0);
    }
}
