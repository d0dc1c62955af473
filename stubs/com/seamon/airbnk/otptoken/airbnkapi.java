/* Stand-in for the one-time password library com.seamon.airbnk.otptoken (an unpublished vendor jar,
   not served by any registry): only the members this app calls. */
package com.seamon.airbnk.otptoken;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Six-digit one-time passwords in the manner of RFC 4226: HMAC-SHA1 of a moving factor under a
 * key, dynamic truncation, the value modulo 10^6 with leading zeros.
 */
public class airbnkapi {
    /** getotp's time step; the screens showing the code refresh it every 60 s. */
    private static final long TIME_STEP_MILLIS = 60000L;

    /**
     * The current time-based code of a device's OTP seed (its otpsninfo): the HOTP of the seed's
     * UTF-8 bytes over the number of 60 s steps since 1970, as 8 big-endian bytes. Null without a
     * seed.
     */
    public String getotp(String otpsninfo) {
        if (otpsninfo == null || otpsninfo.isEmpty()) {
            return null;
        }
        long counter = System.currentTimeMillis() / TIME_STEP_MILLIS;
        byte[] message = new byte[8];
        for (int i = 7; i >= 0; i--) {
            message[i] = (byte) counter;
            counter >>>= 8;
        }
        return hotp(otpsninfo.getBytes(StandardCharsets.UTF_8), message);
    }

    /**
     * The code signing a message: the HOTP of the hex-decoded key over the hex-decoded data. The
     * card packet (PackMaker1, 0x51) parses it as a number and sends its low three bytes.
     */
    public String getotpsign(String keyHex, String dataHex) {
        return hotp(hexToBytes(keyHex), hexToBytes(dataHex));
    }

    private static String hotp(byte[] key, byte[] message) {
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            hash = mac.doFinal(message);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        int offset = hash[hash.length - 1] & 0x0F;
        int binary = ((hash[offset] & 0x7F) << 24)
                | ((hash[offset + 1] & 0xFF) << 16)
                | ((hash[offset + 2] & 0xFF) << 8)
                | (hash[offset + 3] & 0xFF);
        return String.format(Locale.US, "%06d", binary % 1000000);
    }

    /** Two hex digits per byte, either case; a trailing odd digit is ignored. */
    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
