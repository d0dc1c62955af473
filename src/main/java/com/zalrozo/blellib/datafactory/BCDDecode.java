/*
 * Static helpers that convert between byte arrays, hex strings, packed-decimal strings and
 * big-endian integers, with a main that prints sample conversions. No state is shared, and each
 * method works only on its arguments. byteToBCD builds on byteTobinStr and binToNumber, and
 * hexStringToByte builds on toByte.
 */
package com.zalrozo.blellib.datafactory;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class BCDDecode {

    public static void main(String[] args) {
        byte[] a = str2Bcd("1500001");
        System.out.println(BCDDecode.bytesToHexString(a));
        byte[] dd = hexStringToByte("1500001FFF");

        System.out.println(bcd2Str(dd));
        byte[] bytes = hexStringToByte("019f59d0");
        // The cast applies before the multiplication, so the product is computed in long and can't
        // overflow int.
        System.out.println((long) byte4ToInt(bytes, 0) * 60 * 1000);

        byte[] by1 = int2byte(0x86FBAEF6L);
        System.out.println(Arrays.toString(by1));

        System.out.println(bytesToHexString(by1));

        byte[] by2 = hexStringToByte("86FBAEF6");
        System.out.println(Arrays.toString(by2));
        System.out.println(by2.length);
        // The four bytes go into the low half of an 8-byte array, so bytesToLong reads them as an
        // unsigned value.
        byte[] by3 = new byte[8];
        for (int i = 0; i < 4; i++) {
            byte b = by2[i];
            by3[i + 4] = b;
        }
        System.out.println(bytesToLong(by3));
    }

    /**
     * Big-endian two bytes. Numbers under 256, including negatives, fill only the low byte, so -1
     * gives {0x00, 0xFF}; 0x1234 gives {0x12, 0x34}, and bits above 15 are lost.
     */
    public static byte[] int2bytes(int number) {
        byte[] mybytes = new byte[2];
        if (number < 256) {
            mybytes[1] = (byte) number;
        } else {
            mybytes[1] = (byte) (number & 0xFF);
            mybytes[0] = (byte) (number >> 8);
        }
        return mybytes;
    }

    /**
     * Big-endian low 32 bits of the long; 0x86FBAEF6L gives {0x86, 0xFB, 0xAE, 0xF6}, printed by
     * Arrays.toString as [-122, -5, -82, -10].
     */
    public static byte[] int2byte(long res) {
        byte[] targets = new byte[4];

        targets[3] = (byte) (res & 0xff);// 最低位
        targets[2] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[1] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[0] = (byte) (res >>> 24);// 最高位,无符号右移。


        return targets;
    }

    /**
     * ByteBuffer's default order is big-endian, so the most significant byte comes first.
     */
    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, x);
        return buffer.array();
    }

    /**
     * Needs exactly 8 bytes. Fewer leave the flipped limit below 8, so getLong throws
     * BufferUnderflowException; more make put throw BufferOverflowException.
     */
    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();//need flip
        return buffer.getLong();
    }


    /**
     * Two uppercase digits per byte, with 0x0A giving "0A". The 0xFF mask stops sign extension,
     * which would turn -1 into "ffffffff".
     */
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }


    /**
     * Hex of either case is decoded. For an odd length the last character is ignored.
     */
    public static byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private static byte toByte(char c) {
        // A character outside 0-9A-F, either case, gives -1 here, which sets every bit of the nibble it fills.
        byte b = (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(c));
        return b;
    }

    /**
     * Each nibble is appended as a decimal number, so 0x1F gives "115". A single leading "0" is
     * then dropped, so {0x01, 0x23} gives "123". An empty array makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp
                .toString().substring(1) : temp.toString();
    }

    /**
     * Stops at the first 0xFF byte, and nibbles above 9 turn into empty strings, so {0x12, 0x3F,
     * 0xFF, 0x45} gives "123".
     */
    public static String bcd2Strnew(byte[] str) {
        int length = 0;
        byte[] newByte = new byte[str.length];
        for (int i = 0; i < str.length; i++) {
            if (str[i] == (byte) 0xFF) {
                break;
            } else {
                newByte[i] = str[i];
                length++;
            }
        }
        String strNew = "";
        for (int i = 0; i < newByte.length && i < length; i++) {
            if (newByte[i] != (byte) 0xFF) {
                String s = byteToBCD(newByte[i]);
                strNew += s;
            }
        }
        return strNew;
    }

    /**
     * Pads with 'f' to an even length and then to at least 10 characters. "1500001" becomes
     * "1500001fff", giving 15 00 00 1F FF. After padding the length is at least 10, so the output
     * is at least 5 bytes.
     */
    public static byte[] str2Bcd(String asc) {
        if (asc.length() % 2 != 0) {
            asc = asc + "f";
        }
        if (asc.length() < 10) {
            int a = 10 - asc.length();
            for (int i = 0; i < a; i++) {
                asc = asc + "f";
            }
        }
        int len = asc.length();

        if (len >= 2) {

            len = len / 2;

        }

        byte bbt[] = new byte[len];

        byte abt[] = asc.getBytes();

        int j, k;

        for (int p = 0; p < asc.length() / 2; p++) {

            if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {

                j = abt[2 * p] - '0';

            } else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {

                j = abt[2 * p] - 'a' + 0x0a;

            } else {

                j = abt[2 * p] - 'A' + 0x0a;

            }


            if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {

                k = abt[2 * p + 1] - '0';

            } else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {

                k = abt[2 * p + 1] - 'a' + 0x0a;

            } else {

                k = abt[2 * p + 1] - 'A' + 0x0a;

            }


            int a = (j << 4) + k;

            byte b = (byte) a;

            bbt[p] = b;

        }

        return bbt;

    }

    /**
     * Reads four bytes big-endian starting at offset, which needs offset + 3 inside the array. A
     * first byte of 0x80 or more gives a negative int.
     */
    public static int byte4ToInt(byte[] data, int offset) {
        int b0 = data[offset] & 0xFF;
        int b1 = data[offset + 1] & 0xFF;
        int b2 = data[offset + 2] & 0xFF;
        int b3 = data[offset + 3] & 0xFF;

        return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }

    /**
     * Eight characters, most significant bit first. The int is sign-extended, but only bits 0-7
     * are read, so -1 gives "11111111".
     */
    public static String byteTobinStr(byte b) {
        StringBuilder result = new StringBuilder();
        int z = b;
        for (int i = 7; i >= 0; i--) {
            result.append(z >> i & 1);
        }
        return result.toString();
    }

    /**
     * The 8-character check always passes, since byteTobinStr emits eight characters. 0x25 gives
     * "25", and 0x3F gives "3".
     */
    public static String byteToBCD(byte b) {
        String binaryStr = byteTobinStr(b);        //将字节转换为二进制形式字符串
        String firstNumStr = "";                        //高四位（高四位共能表示0-9十个数）
        String secondNumStr = "";                    //低四位（低四位共能表示0-9十个数）
        if (binaryStr.length() == 8) {
            firstNumStr = binaryStr.substring(0, 4);
            secondNumStr = binaryStr.substring(4);
        }
        return binToNumber(firstNumStr) + binToNumber(secondNumStr);
    }


    /**
     * Anything other than 0000 through 1001, including nibbles 1010-1111 and an empty string,
     * gives "".
     */
    public static String binToNumber(String binStr) {
        if ("0000".equals(binStr)) {
            return "0";
        } else if ("0001".equals(binStr)) {
            return "1";
        } else if ("0010".equals(binStr)) {
            return "2";
        } else if ("0011".equals(binStr)) {
            return "3";
        } else if ("0100".equals(binStr)) {
            return "4";
        } else if ("0101".equals(binStr)) {
            return "5";
        } else if ("0110".equals(binStr)) {
            return "6";
        } else if ("0111".equals(binStr)) {
            return "7";
        } else if ("1000".equals(binStr)) {
            return "8";
        } else if ("1001".equals(binStr)) {
            return "9";
        } else {
            return "";
        }
    }

}
