/* Stands in for the keypad module of a lock, a keypad lock and a pad, which can't be had here: the passwords
   it is sent into its slots (4,3,0x40 add; 4,3,0x41 delete one or all; 4,2,0x40 the map of the slots
   held), its own version and serial (4,2,0x43), the hardware OTP token bound to it (3,3,14 bind;
   3,3,15 delete; 3,2,14 read) and its clock, set by the time code the app passes on (0,3,0x20) once
   that code checks out against the device's OTP secret. */
package devices;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import cloudserver.Catalogue;

public class Keypad {
    /** A password in a slot: its digits, the minutes (since 1970) it holds from and to, single use. */
    public static final class Password {
        public final String digits;
        public final long from, to;
        public final boolean once;

        Password(String digits, long from, long to, boolean once) {
            this.digits = digits;
            this.from = from;
            this.to = to;
            this.once = once;
        }
    }

    /** The passwords held, by slot (1-80). */
    public final Map<Integer, Password> slots = new TreeMap<>();
    /** The module's version and serial, as it reports them. */
    public final int[] version = {1, 0, 2};
    public final String serial;
    /** The serial and seed of the OTP token bound to it ("" and null: none). */
    public String token = "";
    public byte[] tokenSeed;
    /** The keypad's clock in minutes since 1970 as last set (0: never). */
    public long clock;

    Keypad(BleDevice d) {
        serial = "K" + d.sn.substring(1);
        d.on(4, 3, 0x40, c -> {
            // length[2] slot start[4] end[4] (minutes) digit-count digits; length 21: single use
            int n = c.data[11];
            slots.put(c.data[2] & 0xff, new Password(new String(c.data, 12, n, StandardCharsets.US_ASCII),
                    ByteBuffer.wrap(c.data, 3, 4).getInt(), ByteBuffer.wrap(c.data, 7, 4).getInt(), c.data[1] == 21));
            d.print("password set in slot " + (c.data[2] & 0xff));
            return new byte[0];
        });
        d.on(4, 3, 0x41, c -> {
            // length[2] type (1: all) slot
            if (c.data[2] == 1) {
                slots.clear();
                d.print("all passwords deleted");
            } else if (slots.remove(c.data[3] & 0xff) != null) {
                d.print("password deleted from slot " + (c.data[3] & 0xff));
            }
            return new byte[0];
        });
        d.on(4, 2, 0x40, c -> {
            byte[] map = new byte[10];
            for (int slot : slots.keySet()) {
                map[(slot - 1) / 8] |= 1 << (slot - 1) % 8;
            }
            return map;
        });
        d.on(4, 2, 0x43, c -> BleDevice.concat(new byte[]{(byte) version[0], (byte) version[1], (byte) version[2]},
                serial.getBytes(StandardCharsets.US_ASCII)));
        d.on(3, 3, 14, c -> {
            token = new String(c.data, 0, 9, StandardCharsets.US_ASCII);
            tokenSeed = Arrays.copyOfRange(c.data, 9, 29);
            d.print("OTP token " + token + " bound");
            return new byte[0];
        });
        d.on(3, 3, 15, c -> {
            if (!token.equals(new String(c.data, 0, 9, StandardCharsets.US_ASCII))) {
                throw new BleDevice.Refusal(BleDevice.FAIL, "no such token bound");
            }
            d.print("OTP token " + token + " deleted");
            token = "";
            tokenSeed = null;
            return new byte[0];
        });
        d.on(3, 2, 14, c -> token.isEmpty() ? new byte[]{0} : BleDevice.concat(new byte[]{1}, token.getBytes(StandardCharsets.US_ASCII)));
        // the keypad module's own frame, unsigned: the 14 digits of the time code
        d.on(BleDevice.OLDER, 3, 0x20, c -> {
            String code = new String(c.data, 0, 14, StandardCharsets.US_ASCII);
            long minute = Long.parseLong(code.substring(0, 8));
            if (!code.equals(Catalogue.timeCode(d.made.otpSecret, minute))) {
                throw new BleDevice.Refusal(BleDevice.FAIL, "wrong time code");
            }
            clock = minute;
            d.print("keypad time set to " + new Date(minute * 60000));
            return new byte[0];
        });
    }
}
