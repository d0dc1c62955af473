/* Stands in for the fingerprint sensor of a lock or a fingerprint pad, which can't be had here: it
   enrols a finger (4,3,0x31 registeFingerPrint: the progress steps, then the new id), deletes one or
   all (4,3,0x32 deleteFingerPrint) and tells which ids it holds (4,2,0x30 getFingerPrintDistribution),
   as ResultMonitor reads the replies. Installed on a device with new Fingerprints(device). */
package devices;

import java.util.SortedSet;
import java.util.TreeSet;

public final class Fingerprints {
    /** The ids a sensor holds: the distribution is 10 bytes, a bit each. */
    public static final int MAX = 80;
    /** The placings of a finger before it is recorded (the enrolment screen shows six). */
    static final int STEPS = 6;
    /** The ids of the fingers enrolled. */
    public final SortedSet<Integer> ids = new TreeSet<>();

    public Fingerprints(BleDevice device) {
        device.on(4, 2, 0x30, c -> {
            byte[] map = new byte[MAX / 8];
            for (int id : ids) {
                map[id / 8] |= 1 << id % 8;
            }
            return map;
        });
        device.on(4, 3, 0x31, c -> {
            int id = 1;
            while (ids.contains(id)) {
                id++;
            }
            if (id >= MAX) {
                throw new BleDevice.Refusal(BleDevice.FAIL, "no free fingerprint id");
            }
            // state 0: one more placing of the finger; state 1: recorded under the id
            for (int step = 1; step <= STEPS; step++) {
                device.reply(3, 0x31, 0, new byte[]{0, (byte) step, 0, 0, 0});
            }
            ids.add(id);
            device.reply(3, 0x31, 0, new byte[]{1, STEPS, (byte) (id >> 8), (byte) id, 0});
            device.print("enrolled fingerprint " + id);
            return null;
        });
        device.on(4, 3, 0x32, c -> {
            // model 0: the id that follows; 1: every fingerprint
            int id = (c.data[1] & 0xff) << 8 | c.data[2] & 0xff;
            if (c.data[0] == 0) {
                ids.remove(id);
            } else {
                ids.clear();
            }
            device.print(c.data[0] == 0 ? "deleted fingerprint " + id : "deleted all fingerprints");
            return new byte[0];
        });
    }
}
