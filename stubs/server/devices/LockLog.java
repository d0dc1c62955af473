/* Stands in for a lock's own record log, which can't be had here: the lock logs each open and close it
   performs (who: the phone's device id and the account's app id that the command carries; how: by
   phone or through a gateway; when: by its own clock, which setLocalTime 3,1,3 sets) and hands the
   records out as the record commands ask: getLockRecords (3,2,3), getLockRecordsNew (3,2,7) and _V2
   (3,2,0x0B) for the older locks, which then count them read (updateLockRecordsNumber 3,3,7) or clear
   them (deleteLockRecords 3,3,6); getRecordV4Count/List (3,2,0x0F) for the V6 locks, by record id. */
package devices;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class LockLog {
    /** Record types of the older locks (ResultMonitor's PowerOffRecord): unlocked, locked by phone. */
    private static final int OLDER_OPENED = 0x04, OLDER_CLOSED = 0x03;

    /** One record: its id (from 1), open or close, how (6 by phone, 7 through a gateway), who, and the lock's time in seconds. */
    public static final class Entry {
        public final int id, how, deviceId, operatorId;
        public final boolean open;
        public final long time;
        boolean read;

        Entry(int id, boolean open, int how, int deviceId, int operatorId, long time) {
            this.id = id;
            this.open = open;
            this.how = how;
            this.deviceId = deviceId;
            this.operatorId = operatorId;
            this.time = time;
        }

        /** The V6 record type: 6 unlocked by phone, 7 through a gateway; 4 and 5 the same for locking. */
        int type() {
            return open ? how : how - 2;
        }
    }

    public final List<Entry> entries = new ArrayList<>();
    private final BleDevice lock;
    /** Seconds the lock's clock is ahead of the real one. */
    private long clockOffset;
    private int lastId;
    /** The older records handed out last, which updateLockRecordsNumber counts as read. */
    private List<Entry> handedOut = new ArrayList<>();

    LockLog(BleDevice lock) {
        this.lock = lock;
        for (int code : new int[]{0x11, 0x12}) {
            BleDevice.Handler turn = lock.handler(3, 3, code);
            if (turn == null) {
                continue; // a keypad lock turns by its keypad alone
            }
            lock.on(3, 3, code, c -> {
                byte[] answer = turn.answer(c);
                logged(code == 0x11, c.data);
                return answer;
            });
        }
        lock.on(3, 1, 3, c -> {
            clockOffset = int32(c.data, 0) - System.currentTimeMillis() / 1000;
            lock.print("clock set");
            return new byte[0];
        });
        // the older locks: every unread record, each in 7 bytes (time in minutes)
        lock.on(3, 2, 3, c -> {
            handedOut = unread();
            return BleDevice.concat(new byte[]{0, (byte) handedOut.size()}, older(handedOut, 60));
        });
        lock.on(3, 2, 7, c -> page(c.data, false));
        lock.on(3, 2, 0x0B, c -> page(c.data, true));
        lock.on(3, 3, 7, c -> {
            List<Entry> read = c.data[0] == 0 ? unread() : handedOut.subList(0, Math.min(u16(c.data, 1), handedOut.size()));
            for (Entry e : read) {
                e.read = true;
            }
            return new byte[0];
        });
        lock.on(3, 3, 6, c -> {
            entries.clear();
            lock.print("records cleared");
            return new byte[0];
        });
        lock.on(3, 2, 0x0F, c -> c.data[0] == 0 ? BleDevice.concat(u16(entries.size()), BleDevice.be32(lastId))
                : v6(int32(c.data, 1), int32(c.data, 5)));
    }

    /** The lock's own time in seconds. */
    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** Forgets every record and the clock setting (a factory reset). */
    void clear() {
        entries.clear();
        handedOut = new ArrayList<>();
        clockOffset = 0;
    }

    /**
     * Logs an open or close: the V6 command carries 5 (then its time) or 6, how, the device id and,
     * after a byte, the operator's app id; the older command carries none of them.
     */
    private void logged(boolean open, byte[] d) {
        int at = d[0] == 5 ? 5 : 1;
        boolean v6 = d[0] == 5 || d[0] == 6;
        entries.add(new Entry(++lastId, open, v6 ? d[at] : 6, v6 ? int32(d, at + 1) : -1,
                v6 ? int32(d, at + 6) : -1, now()));
    }

    /**
     * getLockRecordsNew and _V2: type 0 counts (total, unread, none read); type 1 hands out the unread
     * records from index end to start (oldest first), 7 bytes each, their time in minutes (in seconds
     * for _V2, which also gives the record size).
     */
    private byte[] page(byte[] d, boolean v2) {
        List<Entry> unread = unread();
        int from = Math.min(u16(d, 1), u16(d, 3)), to = Math.min(Math.max(u16(d, 1), u16(d, 3)), unread.size() - 1);
        handedOut = d[0] == 0 || from > to ? new ArrayList<Entry>() : new ArrayList<>(unread.subList(from, to + 1));
        byte[] counts = BleDevice.concat(u16(entries.size()), u16(unread.size()), u16(handedOut.size()));
        byte[] range = BleDevice.concat(u16(d[0] == 0 ? 0 : from), u16(d[0] == 0 ? 0 : to));
        return BleDevice.concat(counts, v2 ? new byte[]{7} : new byte[0], range, older(handedOut, v2 ? 1 : 60));
    }

    /** The older records: [id] [fingerprint 0] [type] [time / unit, 4 bytes]. */
    private static byte[] older(List<Entry> list, int unit) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Entry e : list) {
            out.write(e.id);
            out.write(0);
            out.write(e.open ? OLDER_OPENED : OLDER_CLOSED);
            out.write(BleDevice.be32((int) (e.time / unit)), 0, 4);
        }
        return out.toByteArray();
    }

    /** V6 list: header (all, last id, count, size 20, first, last) and 20-byte records from id start to end. */
    private byte[] v6(int start, int end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = 0, first = 0, last = 0;
        for (Entry e : entries) {
            if (e.id >= start && e.id <= end) {
                first = n++ == 0 ? e.id : first;
                last = e.id;
                out.write(BleDevice.concat(BleDevice.be32(e.id), new byte[]{0}, BleDevice.be32(e.deviceId), new byte[]{-1},
                        BleDevice.be32(e.operatorId), new byte[]{-1, (byte) e.type()}, BleDevice.be32((int) e.time)), 0, 20);
            }
        }
        return BleDevice.concat(u16(entries.size()), BleDevice.be32(lastId), u16(n), new byte[]{20}, BleDevice.be32(first),
                BleDevice.be32(last), out.toByteArray());
    }

    private List<Entry> unread() {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (!e.read) {
                list.add(e);
            }
        }
        return list;
    }

    private static byte[] u16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    static int int32(byte[] b, int at) {
        return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | b[at + 3] & 0xff;
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) << 8 | b[at + 1] & 0xff;
    }
}
