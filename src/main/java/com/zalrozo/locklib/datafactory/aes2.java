/*
 * Decrypts a hex string with AES in ECB mode and no padding, using the bytes of appKey as the key.
 * Any failure is printed and then rethrown.
 */
package com.zalrozo.locklib.datafactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class aes2 {
    public byte[] AESDecryptFromhex(String hexaes,String appKey) throws Exception {
        try
        {
            // Upper-casing is needed because toByte only finds the digits 0-9 and A-F.
            String raw1=hexaes.toUpperCase();
            byte[] raw=this.hexStringToByte(raw1);

            // With no padding, the ciphertext must be a multiple of 16 bytes (32 hex characters),
            // or doFinal throws.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");//"算法/模式/补码方式"

            SecretKeySpec skeySpec = new SecretKeySpec(appKey.getBytes(), "AES");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            byte[] original = cipher.doFinal(raw);//对数据进行解密

            return original;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    //ASCII码对应的十六进制显示转换为真实十六进制
    public byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Two characters make one byte, high nibble first, so "A5" gives 0xA5. An odd trailing
            // character is ignored.
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    public byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

}
