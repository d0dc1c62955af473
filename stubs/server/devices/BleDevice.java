/* Stands in for a device of the lock family, which can't be had here: what a lock (and the keypads,
   controllers and gateways built the same way) does alike over BLE. It advertises its
   BABA record, offers FFF0 with FFF2 (write) and FFF3 (notify), gathers FF-idx frames, checks each
   command (checksum, the AES layer, the signature under the keys BaseUtils.dispose gives from its
   sninfo or under a user's issued key, the lockEvents counter against replay) and hands it to the handler of its (role, class,
   command); the answer, or the refusal code, goes back framed as ResultMonitor reads it, in 20-byte
   notifications (the rest on each FE 01). Each change is printed as "KIND SN: CHANGE". */
package devices;

import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.PeripheralRegistry;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cloudserver.Catalogue;

public abstract class BleDevice extends PeripheralRegistry.Peripheral {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    /** Result codes of a refusal (ResultMonitor reads RC + 1). */
    public static final int FAIL = 1, BAD_ROLE = 2, BAD_OP = 3, BAD_OPCODE = 4, NO_PERMISSION = 5, BAD_SIGNATURE = 6,
            COUNTER_EXPIRED = 7, NOT_IN_WINDOW = 8, EXPIRED = 9;
    /** Added to a role: the command comes in the older layout (class and command at bytes 14, 15, not encrypted). */
    public static final int OLDER = 0x100;
    /** How far back an earlier counter is still told apart from a wrong key. */
    private static final int REPLAY_WINDOW = 64;

    /** What the app sees of a command: role (T), class (V1), command (V2) and the bytes after them. */
    public static final class Command {
        public final int role, cls, code;
        public final byte[] data;

        Command(byte role, byte cls, byte code, byte[] data) {
            this.role = role & 0xff;
            this.cls = cls & 0xff;
            this.code = code & 0xff;
            this.data = data;
        }
    }

    /** Carries out one kind of command; the bytes returned follow the result code (null: no answer yet). */
    public interface Handler {
        byte[] answer(Command c) throws Refusal;
    }

    /** The user keys issued for the device besides its own binding key, and what their holders may do. */
    public interface Keys {
        /** The binding keys of the users the device's cloud has issued keys to. */
        List<String> issued();

        /** Refuses c to the holder of the issued key, where that user may not send it now. */
        void check(String key, Command c) throws Refusal;
    }

    /** A command the device will not carry out: code is the reply's result byte. */
    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String why) {
            super(why);
            this.code = code;
        }
    }

    public final Catalogue.Made made;
    public final String sn;
    /** The keys BaseUtils.dispose gives from the sninfo and appKey the server issued for this device. */
    public String bindingKey, manufactureKey;
    /** The anti-replay counter the app signs with: each lock event moves it on. */
    public int lockEvents;
    /** Battery voltage in hundredths of a volt. */
    public int centivolts = 580;
    /** The users' keys it takes besides its own (role 3 commands), or null. */
    public Keys keys;
    /** Firmware version as advertised (major, minor, patch). */
    public final int[] firmware = new int[3];
    private final String kind;
    private final int deviceType, board;
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Deque<byte[]> toSend = new ArrayDeque<>();
    private int sent;
    /** The answers to a command a gateway relays, on the thread carrying it out (else none: they go over the radio). */
    private final ThreadLocal<List<byte[]>> relayed = new ThreadLocal<>();
    /** Told of each lock event: the gateway the device pushes its state to (null: none). */
    public volatile Consumer<BleDevice> watcher;

    /** A device of the kind ("lock", "keypad" ...) made as the catalogue says, out of range until added. */
    protected BleDevice(String kind, Catalogue.Made made) {
        super(mac(made.sn), kind.toUpperCase() + "-" + made.sn, -60, null, services());
        this.kind = kind;
        this.made = made;
        Map<String, Object> keys = BaseUtils.dispose(made.newSninfo, made.appKey);
        sn = (String) keys.get("lockSn");
        bindingKey = (String) keys.get("bindingKey");
        manufactureKey = (String) keys.get("manufactureKey");
        deviceType = Integer.parseInt(made.model.boardModel);
        board = Integer.parseInt(made.model.hardwareVersion);
        String[] v = made.model.firmwareVersion.split("\\.");
        for (int i = 0; i < 3; i++) {
            firmware[i] = Integer.parseInt(v[i]);
        }
        // GetAdvCode, sent raw in the older layout and unsigned: the state and battery
        on(OLDER, 2, 4, c -> concat(new byte[]{(byte) 0xF0, (byte) firmware[0], (byte) firmware[1], (byte) firmware[2]},
                be32(lockEvents), new byte[]{(byte) (centivolts >> 8), (byte) centivolts, (byte) flags(), (byte) flags2()}));
        advertise();
    }

    /** Lets handler carry out (role, class, command); a later call for the same command takes its place. */
    public final void on(int role, int cls, int code, Handler handler) {
        handlers.put(role << 16 | cls << 8 | code, handler);
    }

    public final Handler handler(int role, int cls, int code) {
        return handlers.get(role << 16 | cls << 8 | code);
    }

    /** Byte 22 of the record: bit 1 initialised (the rest is the subclass's state). */
    protected int flags() {
        return 0x02;
    }

    /** Byte 23 of the record: bit 4 low battery. */
    protected int flags2() {
        return 0;
    }

    /** Advertises the current state: flags AD, then BA BA type board version[3] serial[9] volt[2] lockEvents[4] flags[2]. */
    protected final void advertise() {
        byte[] serial = Arrays.copyOf(sn.getBytes(StandardCharsets.US_ASCII), 9);
        scanRecord = concat(new byte[]{2, 1, 6, 25, (byte) 0xFF, (byte) 0xBA, (byte) 0xBA, (byte) deviceType, (byte) board,
                (byte) firmware[0], (byte) firmware[1], (byte) firmware[2]}, serial,
                new byte[]{(byte) (centivolts >> 8), (byte) centivolts}, be32(lockEvents), new byte[]{(byte) flags(), (byte) flags2()});
    }

    /** A lock event happened: the counter moves on, the record shows it and the change is printed. */
    protected final void event(String change) {
        lockEvents++;
        advertise();
        print(change);
        Consumer<BleDevice> w = watcher;
        if (w != null) {
            w.accept(this);
        }
    }

    public final void print(String change) {
        System.out.println(kind + " " + sn + ": " + change);
    }

    /** Sends an answer of its own (progress, reports): AA 00 LL CLASS COMMAND RESULT DATA. */
    public final void reply(int cls, int code, int result, byte[] data) {
        byte[] r = concat(new byte[]{(byte) 0xAA, (byte) ((data.length + 3) >> 8), (byte) (data.length + 3), (byte) cls,
                (byte) code, (byte) result}, data);
        if (relayed.get() != null) {
            relayed.get().add(r);
            return;
        }
        toSend.add(r);
        if (toSend.size() == 1 && sent == 0) {
            sendNext();
        }
    }

    @Override
    protected int onWrite(UUID service, UUID character, byte[] value) {
        if (value.length == 2 && (value[0] & 0xff) == 0xFE && value[1] == 1) {
            sendNext();
            return Constants.REQUEST_SUCCESS;
        }
        if ((value[0] & 0xff) != 0xFF || value[1] == 0) {
            received.reset();
        }
        int from = (value[0] & 0xff) == 0xFF ? 2 : 0;
        received.write(value, from, value.length - from);
        byte[] in = received.toByteArray();
        if (in.length >= 3 && in.length >= 3 + (in[2] & 0xff)) {
            received.reset();
            toSend.clear();
            sent = 0;
            receive(Arrays.copyOf(in, 3 + (in[2] & 0xff)));
        }
        return Constants.REQUEST_SUCCESS;
    }

    /** Carries out a whole command frame that a gateway passed on over its own link; returns the answer, or null. */
    public final byte[] relay(byte[] frame) {
        List<byte[]> answers = new ArrayList<>(), outer = relayed.get();
        relayed.set(answers);
        try {
            receive(frame);
            return answers.isEmpty() ? null : answers.get(0);
        } finally {
            relayed.set(outer);
        }
    }

    /** Checks and carries out one command: AA 10 LL T AES(V1 V2 00 00 DATA) SIG[8] CS, or the older AA 00 LL layout. */
    private void receive(byte[] p) {
        int n = p.length, cls = 0, code = 0;
        try {
            if ((p[0] & 0xff) != 0xAA || n < 17 || sum(p, 3, n - 1) != p[n - 1]) {
                throw new Refusal(FAIL, "bad frame or checksum");
            }
            Command c;
            int key;
            if (p[1] != 0x10) {
                // the keypad module's frames (role 0, class set) carry class and command at 4 and 5
                int at = p[3] == 0 && p[4] != 0 ? 4 : 14;
                c = new Command(p[3], p[at], p[at + 1], Arrays.copyOfRange(p, at + 2, n - 1));
                key = (OLDER | c.role) << 16 | c.cls << 8 | c.code;
            } else {
                byte[] plain = decrypt(Arrays.copyOfRange(p, 4, n - 9));
                c = new Command(p[3], plain[0], plain[1], Arrays.copyOfRange(plain, 4, plain.length));
                key = c.role << 16 | c.cls << 8 | c.code;
            }
            cls = c.cls;
            code = c.code;
            String issued = p[1] == 0x10 ? checkSignature(p, c.role) : null;
            if (issued != null) {
                keys.check(issued, c);
            }
            Handler h = handlers.get(key);
            if (h == null) {
                throw unknown(key);
            }
            byte[] data = h.answer(c);
            if (data != null) {
                reply(cls, code, 0, data);
            }
        } catch (Refusal r) {
            print(String.format("refused %02X %02X (%02X: %s)", cls, code, r.code, r.getMessage()));
            reply(cls, code, r.code, new byte[0]);
        }
    }

    /** The refusal of a command no handler takes: unknown role, class (op) or command (opcode). */
    private Refusal unknown(int key) {
        boolean role = false, cls = false;
        for (int k : handlers.keySet()) {
            role |= k >> 16 == key >> 16;
            cls |= k >> 8 == key >> 8;
        }
        return new Refusal(cls ? BAD_OPCODE : role ? BAD_OP : BAD_ROLE, "unknown command");
    }

    /**
     * The signature over bytes 3.. of the frame, under the work key of the role and the current counter:
     * role 4 signs with the manufacture key, the others with the device's binding key or an issued one.
     * Returns the issued key that signed it, or null for the device's own keys.
     */
    private String checkSignature(byte[] p, int role) throws Refusal {
        int end = p.length - 9;
        byte[] signed = Arrays.copyOfRange(p, 3, end);
        byte[] sig = Arrays.copyOfRange(p, end, end + 8);
        List<String> bindingKeys = new ArrayList<>(Collections.singletonList(bindingKey));
        if (role != 4 && keys != null) {
            bindingKeys.addAll(keys.issued());
        }
        for (String key : bindingKeys) {
            byte[] workKey = role == 4 ? manufactureKey.getBytes(StandardCharsets.UTF_8)
                    : hmac(key.getBytes(StandardCharsets.UTF_8), new byte[8]);
            for (int k = 0; k <= REPLAY_WINDOW; k++) {
                if (Arrays.equals(sig, signature(workKey, signed, lockEvents - k))) {
                    if (k == 0) {
                        return role == 4 || key.equals(bindingKey) ? null : key;
                    }
                    throw new Refusal(COUNTER_EXPIRED, "counter " + (lockEvents - k) + " used up, now " + lockEvents);
                }
            }
        }
        throw new Refusal(BAD_SIGNATURE, "bad signature");
    }

    /** 8 bytes picked by nibble index from HMAC-SHA1(workKey, signed ‖ counter). */
    private static byte[] signature(byte[] workKey, byte[] signed, int counter) {
        byte[] h = hmac(workKey, concat(signed, be32(counter)));
        byte[] s = new byte[8];
        for (int j = 0; j < 4; j++) {
            s[2 * j] = h[(h[16 + j] >> 4) & 0x0f];
            s[2 * j + 1] = h[h[16 + j] & 0x0f];
        }
        return s;
    }

    /** AES-128-ECB under the first 16 characters of the manufacture key; whole blocks only. */
    private byte[] decrypt(byte[] enc) throws Refusal {
        if (enc.length == 0 || enc.length % 16 != 0) {
            throw new Refusal(FAIL, "not whole AES blocks");
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(manufactureKey.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
            return c.doFinal(enc);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next 20 bytes of the answer under way; an answer sent whole lets the next one follow. */
    private void sendNext() {
        byte[] r = toSend.peek();
        if (r == null) {
            return;
        }
        int to = Math.min(sent + 20, r.length);
        byte[] chunk = Arrays.copyOfRange(r, sent, to);
        sent = to == r.length ? 0 : to;
        if (sent == 0) {
            toSend.poll();
        }
        sendNotify(SERVICE, NOTIFY, chunk);
        if (sent == 0 && !toSend.isEmpty()) {
            sendNext();
        }
    }

    private static byte[] hmac(byte[] key, byte[] msg) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(msg);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** FFF0 (FFF1, FFF2 to write, FFF3 to notify), and FFC0 for a firmware update over the air (Oad). */
    private static Map<UUID, List<UUID>> services() {
        Map<UUID, List<UUID>> map = new HashMap<>();
        map.put(SERVICE, Arrays.asList(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"), NOTIFY));
        map.put(Oad.SERVICE, Arrays.asList(Oad.IDENTIFY, Oad.BLOCK, Oad.CONTROL));
        return map;
    }

    /** "C0:" and the serial's number in 5 bytes. */
    private static String mac(String sn) {
        long n = Long.parseLong(sn);
        return String.format("C0:%02X:%02X:%02X:%02X:%02X", n >> 32 & 0xff, n >> 24 & 0xff, n >> 16 & 0xff, n >> 8 & 0xff, n & 0xff);
    }

    private static byte sum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            s += b[i];
        }
        return (byte) s;
    }

    public static byte[] be32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : parts) {
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
