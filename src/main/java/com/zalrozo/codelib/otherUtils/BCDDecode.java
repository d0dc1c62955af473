/*
 * Static helpers convert between integers, byte arrays, hex strings and packed BCD, and main
 * prints sample conversions. Multi-byte integers are laid out big-endian, most significant byte
 * first, in every method here. str2Bcd packs a digit string padded with F nibbles, and bcd2Str
 * unpacks bytes back to decimal text, but each F nibble comes back as "15". The methods share no
 * state and can be called in any order.
 */
package com.zalrozo.codelib.otherUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class BCDDecode {

    public static void main(String[] args) {
        String test8923="1500001";
        byte[] bcd = str2Bcd(test8923);
        System.out.println(bcd.length);
        System.out.println(Arrays.toString(bcd));
        System.out.println(bytesToHexString(bcd));
        System.out.println(0xFF);
        String  bcdttt="1500001FFF";
        byte[] bcdbyte=hexStringToByte(bcdttt);
        System.out.println(bcd2Str(bcdbyte));

        String s="019f59d0";
        System.out.println(byte4ToInt(hexStringToByte(s),0)*60*1000);
        System.out.println(Arrays.toString(int2byte(25752L)));
        System.out.println(bytesToHexString(int2byte(25752L)));;

        String textkey="86FBAEF6";
        byte[] i = hexStringToByte(textkey);
        System.out.println(Arrays.toString(i));
        System.out.println(i.length);

        byte[] i2=new byte[8];
        for (int j2 = 0; j2 <4; j2++)
            i2[4+j2] = i[j2];

        System.out.println(bytesToLong(i2));

        System.out.println(Arrays.toString(int2byte(111111)));

    }
    // int ---> 2字节 byte[]
    public static byte[] int2bytes(int num)
    {
        // Builds a two-byte big-endian value; for any num below 256, negatives included, only
        // byteNum[1] is set, and bits above 16 are lost in the cast, so 300 gives {1, 44}.
        byte[] byteNum = new byte[2];
        if(num < 256)
            byteNum[1] = (byte)num;
        else
        {
            byteNum[1] = (byte)(num & 0x00ff);
            byteNum[0] =(byte) (num >> 8);
        }
        return byteNum;
    }


    public static byte[] int2byte(long a) {
        // Keeps only the low 32 bits of a, most significant first: 25752 (0x6498) gives {0, 0,
        // 100, -104}, printed as 00006498.
        byte[] targets = new byte[4];
        targets[3] = (byte) (a & 0xff);// 最低位
        targets[2] = (byte) ((a >> 8) & 0xff);// 次低位
        targets[1] = (byte) ((a >> 16) & 0xff);// 次高位
        targets[0] = (byte) (a >>> 24);// 最高位,无符号右移。
        return targets;
    }



    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // ByteBuffer is big-endian by default, and this absolute put fills the whole 8-byte
        // backing array that is returned.
        buffer.putLong(0, x);
        return buffer.array();
    }

    public static long bytesToLong(byte[] bytes) {
        // bytes must hold exactly 8 entries: more overflow this put, and fewer leave getLong short
        // after the flip, so both cases throw; main puts 4 key bytes in the low half of an 8-byte
        // array so the result is their unsigned value.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes, 0, bytes.length);
        ((Buffer) buffer).flip();//need flip
        return buffer.getLong();
    }


    //byte数组转16进制
    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF stops sign extension, and the zero pad keeps two digits per byte,
            // so 5 becomes "05" and -1 becomes "FF".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }






    //16进制字符串转byte
    /**
     * 16进制表示的字符串转换为字节数组
     * @param hex  16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexStringToByte(String hex) {
        // Hex digits of either case decode. An odd trailing character is ignored, and any other
        // character maps to -1 in toByte.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Each pair of characters forms one byte, high nibble first, so "86FBAEF6" yields 4
            // bytes starting with 0x86 (-122).
            result[i] = (byte) (toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    private static byte toByte(char c) {
        // Uppercasing first lets lowercase hex digits match the table.
        byte b = (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(c));
        return b;
    }

    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Each nibble is appended as its decimal value, so the bytes of "1500001FFF" come out
            // as 150000115151515.
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        // Only one leading zero is dropped, and an empty array throws here because substring(0, 1)
        // needs a character.
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp.toString().substring(1)
                : temp.toString();
    }

    /**
     * @param bString 字符
     */
    public static byte[] str2Bcd(String bString) {
        // Odd input gets one F filler nibble, then filler is added up to 10 characters, so
        // "1500001" becomes "1500001fff" and packs into 5 bytes.
        if (bString.length() % 2 != 0) {
            bString = bString + "f";
        }
        if (bString.length()<10) {
            int b=10-bString.length();
                for (int j = 0; j <b ; j++) {
                    bString=bString+"f";
                }
        }

        System.out.println(bString);
        int length = bString.length();
        byte[] tmpByte = new byte[length];
        byte[] retByte = new byte[length >= 2 ? length / 2 : length];
        byte bTmp;
        tmpByte = bString.getBytes();
        for (int i = 0; i < bString.length() / 2; i++) {
            int pos1 = i * 2;
            // Digits map to 0–9, lowercase letters to their offset from 'a' plus 10, and anything
            // else is treated as uppercase; the result is then shifted into the high nibble.
            bTmp = tmpByte[pos1] >= 48 && tmpByte[pos1] <= 57 ? (byte) (tmpByte[pos1] - 48) : tmpByte[pos1] >= 97
                    && tmpByte[pos1] <= 122 ? (byte) (tmpByte[pos1] - 97 + 10) : (byte) (tmpByte[pos1] - 65 + 10);
            bTmp <<= 4;
            int pos = pos1 + 1;
            // retByte starts at zero, so += stores high plus low nibble, and the byte cast keeps
            // the bit pattern even when bTmp is negative, as 0xF0 is.
            retByte[i] += (bTmp + (tmpByte[pos] >= 48 && tmpByte[pos] <= 57 ? tmpByte[pos] - 48
                    : tmpByte[pos] >= 97 && tmpByte[pos] <= 122 ? tmpByte[pos] - 97 + 10 : tmpByte[pos] - 65 + 10));
        }
        return retByte;
    }
    //4个byte[]合并成1个int
    public static int byte4ToInt(byte[] b, int offset) {

        int i1 = b[0 + offset] & 0xFF;
        int i2 = b[1 + offset] & 0xFF;
        int i3 = b[2 + offset] & 0xFF;
        int i4 = b[3 + offset] & 0xFF;
        // "019f59d0" gives 27220432, and a first byte of 0x80 or more gives a negative result.
        int i = (i1 << 24) | (i2 << 16) | (i3 << 8) | (i4 << 0);

        return i;

    }


    //字符串各字符转化为16进制字符串
    public static String stringToHexString(String data) {
        String hexString = "";
        for (int i = 0; i < data.length(); i++) {
            // Digits are not padded, so a character below 0x10 gives one digit and the output
            // cannot be split back by position; "A" gives "41".
            hexString += Integer.toHexString((int) data.charAt(i));
        }
        return hexString;
    }

}
