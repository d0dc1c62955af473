package com.zalrozo.codelib.keyboardUtils;

public class AirBnkAPI {
    public static byte[] generateWorkKey(byte[] data, int dataLen, int orignal_key, byte[] diff_data) {
        int processed_len = 0;

        byte[] tran_buf = new byte[diff_data.length + 8];
        tran_buf[processed_len++] = (byte) (orignal_key >>> 24);
        tran_buf[processed_len++] = (byte) (orignal_key >>> 16);
        tran_buf[processed_len++] = (byte) (orignal_key >>> 8);
        tran_buf[processed_len++] = (byte) (orignal_key);
        // diff data starts at offset 7, leaving bytes 4..6 zero
        for (int i = 0; i < diff_data.length; i++) {
            tran_buf[i + 7] = diff_data[i];
        }

        return hmacSha1(data, dataLen, tran_buf);
    }

    public static byte[] hmacSha1(byte[] data, int dataLen, byte[] tran_buf) {
        SHA1 sha1 = new SHA1();
        int processed_len;
        byte[] digest;

        byte[] key_src = new byte[64 + tran_buf.length];
        processed_len = 0;
        for (int i = 0; i < dataLen; i++) {
            key_src[processed_len++] = data[i];
        }
        for (int i = 0; i < 64; i++) {
            key_src[i] = (byte) (key_src[i] ^ 0x36);
        }
        for (int i = 0; i < tran_buf.length; i++) {
            key_src[64 + i] = tran_buf[i];
        }
        digest = sha1.getDigestOfBytes(key_src);

        byte[] key_mid = new byte[64 + 20];
        processed_len = 0;
        for (int i = 0; i < dataLen; i++) {
            key_mid[processed_len++] = data[i];
        }
        for (int i = 0; i < 64; i++) {
            key_mid[i] = (byte) (key_mid[i] ^ 0x5C);
        }
        for (int i = 0; i < 20; i++) {
            key_mid[64 + i] = digest[i];
        }
        digest = sha1.getDigestOfBytes(key_mid);

        return digest;
    }

    public static byte[] generateDigest(byte[] data, int dataLen, int orignal_key) {
        SHA1 sha1 = new SHA1();
        byte[] digest;
        int processed_len;

        byte[] key_src = new byte[64 + 4 + 4];
        processed_len = 0;
        for (int i = 0; i < dataLen; i++) {
            key_src[processed_len++] = data[i];
        }
        for (int i = 0; i < 64; i++) {
            key_src[i] = (byte) (key_src[i] ^ 0x36);
        }

        key_src[(64 + 4)] = (byte) (orignal_key >>> 24);
        key_src[(64 + 4 + 1)] = (byte) (orignal_key >>> 16);
        key_src[(64 + 4 + 2)] = (byte) (orignal_key >>> 8);
        key_src[(64 + 4 + 3)] = (byte) (orignal_key);
        digest = sha1.getDigestOfBytes(key_src);

        byte[] key_mid = new byte[64 + 20];
        processed_len = 0;
        for (int i = 0; i < dataLen; i++) {
            key_mid[processed_len++] = data[i];
        }
        for (int i = 0; i < 64; i++) {
            key_mid[i] = (byte) (key_mid[i] ^ 0x5C);
        }
        for (int i = 0; i < 20; i++) {
            key_mid[64 + i] = digest[i];
        }
        digest = sha1.getDigestOfBytes(key_mid);

        return digest;
    }

    public static byte[] generateSignature(byte[] data, int dataLen, int orignal_key, byte[] diff_data) {
        int processed_len = 0;
        byte[] digest;

        SHA1 sha1 = new SHA1();
        byte[] key_src = new byte[64 + 4 + diff_data.length];
        processed_len = 0;
        for (int i = 0; i < dataLen; i++) {
            key_src[processed_len++] = data[i];
        }
        for (int i = 0; i < 64; i++) {
            key_src[i] = (byte) (key_src[i] ^ 0x36);
        }
        for (int i = 0; i < diff_data.length; i++) {

            key_src[64 + i] = diff_data[i];
        }
        key_src[64 + diff_data.length] = (byte) (orignal_key << 24);
        key_src[64 + diff_data.length + 1] = (byte) (orignal_key << 16);
        key_src[64 + diff_data.length + 2] = (byte) (orignal_key << 8);
        key_src[64 + diff_data.length + 3] = (byte) (orignal_key);
        digest = sha1.getDigestOfBytes(key_src);

        byte[] key_mid = new byte[64 + 20];
        processed_len = 0;
        for (int i = 0; i < dataLen; i++) {
            key_mid[processed_len++] = data[i];
        }
        for (int i = 0; i < 64; i++) {
            key_mid[i] = (byte) (key_mid[i] ^ 0x5C);
        }
        for (int i = 0; i < 20; i++) {
            key_mid[64 + i] = digest[i];
        }
        digest = sha1.getDigestOfBytes(key_mid);

        byte[] pass6 = new byte[6];
        byte[] pass8 = new byte[8];
        FromDigestGet6Len8LenPassword(digest, pass6, pass8);

        return pass8;
    }

    public static byte[] generateTodayPassword(byte[] data, int dataLen, int orignal_key, byte[] diff_data) {
        byte[] password;
        byte[] pass8;
        int pwd_process_len = 0;

        pass8 = generateSignature(data, dataLen, orignal_key, diff_data);
        password = new byte[1 + 2 + 5];
        /* 密码类型 */
        password[pwd_process_len++] = (byte) ('2');

        /* 密码的年月日对应数据 */
        password[pwd_process_len++] = diff_data[0];
        password[pwd_process_len++] = diff_data[1];

        for (int i = 0; i < 5; i++) {
            password[pwd_process_len++] = pass8[i];
        }

        return password;
    }

    public static byte[] generateTempPassword(byte[] work_Key, int dataLen, int orignal_key) {
        byte[] pass6 = new byte[6];
        byte[] pass8 = new byte[8];
        byte[] password;
        int pwd_process_len = 0;
        byte[] digest;

        digest = generateDigest(work_Key, dataLen, orignal_key);
        FromDigestGet6Len8LenPassword(digest, pass6, pass8);

        password = new byte[1 + 1 + 4];
        /* 密码类型 */
        password[pwd_process_len++] = (byte) ('0');

        for (int i = 0; i < 5; i++) {
            password[pwd_process_len++] = pass8[i];
        }

        return password;
    }

    private static void FromDigestGet6Len8LenPassword(byte[] digest, byte[] pass6, byte[] pass8) {
        int EndOfDigest = digest[19] & 0x0f;
        int pass_number = ((digest[EndOfDigest] & 0x7f) << 24)
                          | ((digest[EndOfDigest + 1] & 0xff) << 16)
                          | ((digest[EndOfDigest + 2] & 0xff) << 8)
                          | (digest[EndOfDigest + 3] & 0xff);
        pass_number %= 100000000;
        pass8[0] = (byte) (pass_number / 10000000 + '0');        //8位密码
        pass8[1] = (byte) (pass_number % 10000000 / 1000000 + '0');
        pass8[2] = (byte) (pass_number % 1000000 / 100000 + '0');
        pass8[3] = (byte) (pass_number % 100000 / 10000 + '0');
        pass8[4] = (byte) (pass_number % 10000 / 1000 + '0');
        pass8[5] = (byte) (pass_number % 1000 / 100 + '0');
        pass8[6] = (byte) (pass_number % 100 / 10 + '0');
        pass8[7] = (byte) (pass_number % 10 + '0');
        pass6[0] = pass8[2];
        pass6[1] = pass8[3];
        pass6[2] = pass8[4];
        pass6[3] = pass8[5];
        pass6[4] = pass8[6];
        pass6[5] = pass8[7];
    }

    public static String createTempKey(int last_time, String mac, int local_time_h, int local_time, String sn) {
        long time = System.currentTimeMillis();
        long inter = 60 * 60 * 1000;
        long end_time = time + inter * last_time;
        int temp_time = Integer.parseInt(String.valueOf((end_time / 1000) / 60 / 10));
        byte[] bytes = generateTempPassword(generateWorkKey(mac.getBytes(), 20, 0, sn.getBytes())
                , 20, temp_time);
        String pword = new String(bytes);
        return pword;
    }

    public static String createTodayKey(String mac, int local_time_h, int local_time, String sn, byte[] user_id, long time) {
        int today_time = Integer.parseInt(String.valueOf(time / 144));
        String password;

        byte[] result = generateTodayPassword(generateWorkKey(mac.getBytes(), 20, 0, sn.getBytes())
                , 20, today_time, user_id);
        SHA1 sha1 = new SHA1();
        String pw16 = sha1.byteArrayToHexString(result);
        password = "";
        for (int i = 0, j = 0; i < pw16.length() / 2; i++, j += 2) {
            password += (char) Integer.valueOf(pw16.substring(j, j + 2), 16).byteValue();
        }

        return password;
    }
}
