/* Stands in for the cloud's catalogue of the devices made (the cloud can't be reached here): each model
   with the feature, menu and command-parameter codes and the voltage thresholds getDeviceAllInfo and
   checkDeviceInfonew carry (the app keeps them in t_virtualdevice* and t_allvoltagecfg), and each
   device made with its serial, QR code and keys. A new kind of device is one more Model here. */
package cloudserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static cloudserver.CloudServer.row;

public class Catalogue {

    /**
     * A model: its type, the board, hardware and firmware it ships with (boardModel and hardware
     * are the type and board bytes of its advertisement), its codes and its voltage thresholds.
     */
    public static final class Model {
        public final String id, deviceType, boardModel, hardwareVersion, firmwareVersion;
        final List<Map<String, Object>> features = new ArrayList<>(), menus = new ArrayList<>(), params = new ArrayList<>();
        final String[] voltages = {"0", "0", "0", "0"};

        public Model(String id, String deviceType, String boardModel, String hardwareVersion, String firmwareVersion) {
            this.id = id;
            this.deviceType = deviceType;
            this.boardModel = boardModel;
            this.hardwareVersion = hardwareVersion;
            this.firmwareVersion = firmwareVersion;
        }

        /** A feature; commandCode and commandVersion name the command that serves it (4001 6.0: the V6 unlock). */
        public Model feature(String code, String commandCode, String commandVersion, String description) {
            features.add(row("fid", features.size() + 1, "fvirtualDeviceId", id, "fcode", code, "fcommandCode", commandCode,
                    "fcommandVersion", commandVersion, "fdescription", description, "fstate", 0));
            return this;
        }

        /** A menu entry, in the order added; the description is its label. */
        public Model menu(String code, String commandCode, String description) {
            menus.add(row("fid", menus.size() + 1, "fvirtualDeviceId", id, "fcode", code, "fcommandCode", commandCode,
                    "fcommandVersion", commandCode.isEmpty() ? "" : "1.0", "fmenuPriority", String.valueOf(menus.size() + 1),
                    "fdescription", description, "fpic", "", "fstate", 0));
            return this;
        }

        /** The range of a parameter of a command (10001 auto-lock seconds, 10003 latch seconds ...). */
        public Model param(String commandCode, String paramCode, int min, int max, int byDefault, String description) {
            params.add(row("fid", String.valueOf(params.size() + 1), "fvirtualDeviceId", id, "fcommandcode", commandCode,
                    "fparamcode", paramCode, "fparamname", description, "fminValue", String.valueOf(min),
                    "fmaxValue", String.valueOf(max), "fdefaultValue", String.valueOf(byDefault), "fdescription", description, "fstate", "0"));
            return this;
        }

        /** The battery thresholds in volts, ascending (BatteryView: below the first is low). */
        public Model voltages(String... v) {
            System.arraycopy(v, 0, voltages, 0, 4);
            return this;
        }

        /** The code lists and rows as getDeviceAllInfo and checkDeviceInfonew send them. */
        Map<String, Object> codes() {
            return row("commandParams", params, "devicemenus", menus, "devicefeatures", features,
                    "devicemenuscode", column(menus), "devicefeaturescode", column(features));
        }

        /** True if the model has the feature or menu code. */
        boolean has(String code) {
            return column(features).contains(code) || column(menus).contains(code);
        }

        private static List<String> column(List<Map<String, Object>> rows) {
            List<String> codes = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                codes.add((String) r.get("fcode"));
            }
            return codes;
        }
    }

    /** A lock of the V6 generation: lock and unlock, the V6 unlock command, battery, set-up over Bluetooth. */
    public static final Model LOCK_V6 = new Model("31", "M531", "5", "3", "1.6.2")
            .feature("1001", "", "", "Lock and unlock").feature("1005", "4001", "6.0", "Bluetooth unlock")
            .feature("1006", "", "", "Battery level").feature("1011", "", "", "One-time password")
            .feature("8002", "", "", "One-time passwords on the keypad").feature("6001", "", "", "Set-up read from the lock")
            .feature("5007", "10001", "1.0", "Passwords deleted with the lock")
            .feature("5007", "9002", "1.0", "Fingerprints deleted with the lock")
            .menu("1012", "", "Guests").menu("1013", "", "Members").menu("1014", "", "Passwords")
            .menu("1015", "", "Fingerprints").menu("1016", "", "Records").menu("1017", "", "Settings")
            .menu("5001", "", "Serial number").menu("5002", "", "Name").menu("5003", "2003", "Lock set-up")
            .menu("5004", "", "Wi-Fi").menu("5005", "", "Firmware").menu("5006", "", "Hand over").menu("5008", "", "Re-calibrate")
            .menu("5007", "", "Delete").menu("5013", "", "Status push").menu("6002", "", "Opening direction").menu("6003", "2003", "Auto-lock")
            .menu("6005", "2004", "Latch time").menu("5009", "", "Password module").menu("5015", "", "OTP token")
            .param("2003", "10001", 10, 1800, 30, "Auto-lock after (s)").param("2004", "10003", 1, 10, 3, "Latch time (s)")
            .voltages("4.6", "5.0", "5.4", "6.0");
    /** A lock of the older generation: one open button, the older unlock command (4001 2.0), battery. */
    public static final Model LOCK = new Model("21", "M300", "3", "2", "1.2.8")
            .feature("1005", "4001", "2.0", "Bluetooth unlock").feature("1006", "", "", "Battery level")
            .feature("4002", "6002", "2.0", "Records read in pages")
            .menu("1012", "", "Guests").menu("1013", "", "Members").menu("1016", "", "Records").menu("1017", "", "Settings")
            .menu("5001", "", "Serial number").menu("5002", "", "Name").menu("5005", "", "Firmware").menu("5006", "", "Hand over")
            .menu("5007", "", "Delete").voltages("4.6", "5.0", "5.4", "6.0");
    /** A fingerprint pad (F100): battery, Bluetooth, a lock it serves; members, passwords, fingerprints, settings, magnet. */
    public static final Model PAD = new Model("41", "F100", "7", "1", "1.0.3")
            .feature("2001", "", "", "Battery level").feature("2002", "", "", "Bluetooth").feature("2003", "", "", "Linked lock")
            .menu("2004", "", "Members").menu("2005", "", "Passwords").menu("2006", "", "Fingerprints")
            .menu("2007", "", "Settings").menu("2008", "", "Door magnet")
            .menu("5001", "", "Serial number").menu("5002", "", "Name").menu("5007", "", "Delete")
            .param("2008", "10002", 3, 180, 10, "Magnet time (s)").voltages("4.6", "5.0", "5.4", "6.0");
    /** A card controller (F102): battery, Bluetooth, a lock it serves; members, settings and the card menus. */
    public static final Model CARD_CONTROLLER = new Model("51", "F102", "8", "1", "1.1.0")
            .feature("2001", "", "", "Battery level").feature("2002", "", "", "Bluetooth").feature("2003", "", "", "Linked lock")
            .menu("2004", "", "Members").menu("2007", "", "Settings").menu("2009", "", "Read card")
            .menu("2010", "", "Disabled cards").menu("2011", "", "Card records").menu("2012", "", "Write card")
            .menu("2013", "", "Reset card").menu("2014", "", "Card mode")
            .menu("5001", "", "Serial number").menu("5002", "", "Name").menu("5007", "", "Delete")
            .voltages("4.6", "5.0", "5.4", "6.0");

    /** A keypad lock (B101): its static password, the one-time password, the keypad's time synced over Bluetooth. */
    public static final Model KEYPAD_B101 = new Model("61", "B101", "7", "1", "1.0.2")
            .menu("1013", "", "Members").menu("1016", "", "Records").menu("5001", "", "Serial number")
            .menu("5002", "", "Name").menu("5007", "", "Delete").menu("5010", "", "Sync the keypad time");
    /** A keypad lock (C100, 3-digit passwords kept by the server) whose keypad time is set by its time code. */
    public static final Model KEYPAD_C100 = new Model("71", "C100", "8", "1", "1.0.1")
            .menu("1013", "", "Members").menu("5001", "", "Serial number").menu("5002", "", "Name")
            .menu("5007", "", "Delete").menu("5014", "", "Keypad time code");
    /**
     * A Wi-Fi gateway: it serves locks from afar (3001), takes its network over Bluetooth (its Wi-Fi menu 5011
     * names the command) or by Esptouch, has a door sensor (3004, magnet time 10002) and a battery (2001).
     */
    public static final Model GATEWAY = new Model("81", "W100", "9", "1", "1.0.4")
            .feature("2001", "", "", "Battery level").feature("3001", "", "", "Locks served")
            .menu("3002", "", "Members").menu("3003", "", "Settings").menu("3004", "", "Door sensor")
            .menu("5001", "", "Serial number").menu("5002", "", "Name").menu("5011", "2052", "Wi-Fi network")
            .menu("5012", "", "Online").menu("5007", "", "Delete")
            .param("2003", "10002", 3, 180, 10, "Door sensor time (s)")
            .voltages("4.6", "5.0", "5.4", "6.0");
    /** A key box (C000): numbered key slots, whose takings and returns it reports to the server; no Bluetooth. */
    public static final Model KEY_BOX = new Model("91", "C000", "0", "0", "1.0.0")
            .menu("1013", "", "Members").menu("5001", "", "Serial number").menu("5002", "", "Name")
            .menu("5007", "", "Delete");

    /** A device made: its serial, the code on its QR label and its keys. */
    public static final class Made {
        public final Model model;
        /** otpSecret: the seed of its one-time passwords and time codes (the app's otpsninfo). */
        public final String sn, code, appKey, bindingKey, manufactureKey, newSninfo, otpSecret;

        Made(Model model, String sn, String code, String appKey, String bindingKey, String manufactureKey, String otpSecret) {
            this.model = model;
            this.sn = sn;
            this.code = code;
            this.appKey = appKey;
            this.bindingKey = bindingKey;
            this.manufactureKey = manufactureKey;
            this.otpSecret = otpSecret;
            newSninfo = sninfo(sn, manufactureKey, bindingKey, model.deviceType, appKey);
        }

        /** The text of its QR label, as the device tab reads a scan: Base64 of "serial,code,type". */
        public String label() {
            return Base64.getEncoder().encodeToString((sn + "," + code + "," + model.deviceType).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
    final Map<String, Made> made = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Makes a device of the model: the next 9-digit serial, a 6-digit code and new keys. */
    Made make(Model model) {
        Made m = new Made(model, String.valueOf(100000001 + made.size()), String.valueOf(100000 + random.nextInt(900000)),
                key(), key(), key(), key());
        made.put(m.sn, m);
        return m;
    }

    /** The device made anew with a new binding key (its factory reset): the maker's record of it from now on. */
    Made renew(String sn) {
        Made old = made.get(sn);
        Made m = new Made(old.model, sn, old.code, old.appKey, key(), old.manufactureKey, old.otpSecret);
        made.put(sn, m);
        return m;
    }

    /** A hardware OTP token made: its 9-digit serial, the password on its card and its seed (40 hex digits). */
    public static final class Token {
        public final String serial, password, seed;

        Token(String serial, String password, String seed) {
            this.serial = serial;
            this.password = password;
            this.seed = seed;
        }
    }

    final Map<String, Token> tokens = new LinkedHashMap<>();

    Token makeToken() {
        StringBuilder seed = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            seed.append(String.format("%02x", random.nextInt(256)));
        }
        Token t = new Token(String.valueOf(900000001 + tokens.size()), String.valueOf(100000 + random.nextInt(900000)), seed.toString());
        tokens.put(t.serial, t);
        return t;
    }

    private String key() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    /**
     * The sninfo BaseUtils.dispose reads with appKey: Base64 of AES(appKey[0..16], serial[16] ‖
     * AES(k, manufactureKey) ‖ AES(k, bindingKey) ‖ type[8]) ‖ SHA-1(appKey ‖ that)[0..10], where k is
     * SHA-1(serial + appKey)[0..16].
     */
    static String sninfo(String sn, String manufactureKey, String bindingKey, String lockType, String appKey) {
        try {
            byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest((sn + appKey).getBytes(StandardCharsets.UTF_8)), 16);
            byte[] body = concat(Arrays.copyOf(sn.getBytes(StandardCharsets.UTF_8), 16), aes(k, manufactureKey),
                    aes(k, bindingKey), Arrays.copyOf(lockType.getBytes(StandardCharsets.UTF_8), 8));
            byte[] enc = aes(appKey.substring(0, 16).getBytes(StandardCharsets.UTF_8), body);
            byte[] sign = MessageDigest.getInstance("SHA-1").digest(concat(appKey.getBytes(StandardCharsets.UTF_8), enc));
            return Base64.getEncoder().encodeToString(concat(enc, Arrays.copyOf(sign, 10)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The 6-digit code of a secret over a message: HMAC-SHA1, dynamic truncation, modulo 10^6 (RFC 4226). */
    public static String code(String secret, byte[] message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(message);
            int at = h[h.length - 1] & 0x0f;
            return String.format("%06d", (ByteBuffer.wrap(h, at, 4).getInt() & 0x7fffffff) % 1000000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device's one-time password for a minute (minutes since 1970): the code of its OTP secret over the minute. */
    public static String otp(String secret, long minute) {
        return code(secret, ByteBuffer.allocate(8).putLong(minute).array());
    }

    /** The keypad's time code for a minute: the minute in 8 digits, then that minute's one-time password. */
    public static String timeCode(String secret, long minute) {
        return String.format("%08d", minute) + otp(secret, minute);
    }

    private static byte[] aes(byte[] key, Object plain) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return c.doFinal(plain instanceof String ? ((String) plain).getBytes(StandardCharsets.UTF_8) : (byte[]) plain);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : parts) {
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
