package com.zalrozo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Lock bytes built by hand for the tests, and the lock's own reading of them with
 * javax.crypto, independent of the project's helpers.
 */
public final class LockBytes {

    private LockBytes() {
    }

    /** 24-byte advertisement: BA BA board lver sver[3] serial[9] volt[2] lockEvents[4] flags[2]. */
    public static byte[] babaAdvert(String serial, int centivolts, int lockEvents, int flags, int flags2) {
        byte[] b = new byte[24];
        b[0] = (byte) 0xBA;
        b[1] = (byte) 0xBA;
        b[2] = 3;
        b[3] = 1;
        b[6] = 5;
        System.arraycopy(serial.getBytes(), 0, b, 7, 9);
        b[16] = (byte) (centivolts >> 8);
        b[17] = (byte) centivolts;
        System.arraycopy(be32(lockEvents), 0, b, 18, 4);
        b[22] = (byte) flags;
        b[23] = (byte) flags2;
        return b;
    }

    public static byte[] be32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    public static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** 8-bit sum of b[from..to). */
    public static byte sum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            s += b[i] & 0xff;
        }
        return (byte) s;
    }

    public static byte[] hmacSha1(byte[] key, byte[] msg) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(msg);
    }

    /** RFC 4226 dynamic truncation of a HMAC-SHA1 digest, as 8 decimal digits. */
    public static String hotp8(byte[] h) {
        int o = h[19] & 0x0f;
        int n = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
        return String.format("%08d", n % 100000000);
    }

    /** AES-128-ECB under the first 16 characters of key, with PKCS5 padding. */
    public static byte[] aes(int mode, byte[] in, String key) throws Exception {
        Cipher c = Cipher.getInstance(mode == Cipher.ENCRYPT_MODE ? "AES/ECB/PKCS5Padding" : "AES/ECB/NoPadding");
        c.init(mode, new SecretKeySpec(key.substring(0, 16).getBytes("UTF-8"), "AES"));
        return c.doFinal(in);
    }

    /** Decrypts frame[from..to) (whole blocks) as the lock does. */
    public static byte[] decrypt(byte[] frame, int from, int to, String key) throws Exception {
        return aes(Cipher.DECRYPT_MODE, Arrays.copyOfRange(frame, from, to), key);
    }
}
