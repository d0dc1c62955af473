/*
 * Derives a six-digit one-time code from a key string and a moving value: the digest from
 * getHmacSHA1 is dynamically truncated to a 31-bit number, reduced to eight decimal digits, and
 * the last six are returned. sha1KeyChallengeOtp is the public entry, allocating the output arrays
 * that the two private steps fill in turn.
 */
package com.zalrozo.leqianASDK;

public class LeqianAPI {
    private void FromKeyMovingValueGetOTP(byte[] cKey,int iKeyLength, String MovingValue, byte[] cSourceOTP,  byte[] cDynamicCode)
    {
        oath oa=new oath();

        // Both lengths are character counts, which match the byte arrays only when each character
        // encodes to one byte in the default charset.
        int iSourceMovingValueLength = MovingValue.length();
        byte[] source_MovingValue=MovingValue.getBytes();

        byte[] cDigest = oa.getHmacSHA1(source_MovingValue, iSourceMovingValueLength, cKey, iKeyLength);

        FromDigestGet6Len8LenPassword(cDigest, cSourceOTP, cDynamicCode);

        return;

    }
    private void FromDigestGet6Len8LenPassword(byte[] cDigest,  byte[] cSourceOTP, byte[] cDynamicCode)
    {
        int iNum = 0;

        // The low nibble of byte 19 picks an offset from 0 to 15, so the digest needs at least 20
        // bytes; masking the first byte with 0x7F keeps the value non-negative.
        iNum=((int)cDigest[19])&0x0000000F;

        iNum =( ((((int)cDigest[0+iNum])&0x0000007F)<< 24) |
                ((((int)cDigest[1+iNum])&0x000000FF)<< 16) |
                ((((int)cDigest[2+iNum])&0x000000FF)<< 8)  |
                ((int)cDigest[3+iNum])&0x000000FF);

        // For example 123456789 becomes 23456789, written as eight ASCII digits, and cSourceOTP
        // keeps the last six, "456789".
        iNum=iNum%100000000;

        //转换NUM值为可见的MAX字节位字符串
        cDynamicCode[0] = (byte)('0'+iNum/10000000);
        cDynamicCode[1] = (byte)('0'+iNum%10000000/1000000);
        cDynamicCode[2] = (byte)('0'+iNum%1000000/100000);
        cDynamicCode[3] = (byte)('0'+iNum%100000/10000);
        cDynamicCode[4] = (byte)('0'+iNum%10000/1000);
        cDynamicCode[5] = (byte)('0'+iNum%1000/100);
        cDynamicCode[6] = (byte)('0'+iNum%100/10);
        cDynamicCode[7] = (byte)('0'+iNum%10);

        cSourceOTP[0]=cDynamicCode[2];
        cSourceOTP[1]=cDynamicCode[3];
        cSourceOTP[2]=cDynamicCode[4];
        cSourceOTP[3]=cDynamicCode[5];
        cSourceOTP[4]=cDynamicCode[6];
        cSourceOTP[5]=cDynamicCode[7];
        return;

    }

    //封装后使用的算法====>动态密码==sha1key+movingvalue

    public  String sha1KeyChallengeOtp(String Sha1Key,String MovingValue){

        String shaOTP="";
        byte[] cSourceOTP = new byte[6] ;
        byte[] cDynamicCode =new byte[8];
        byte[] cKey=Sha1Key.getBytes();
        int iKeyLength=Sha1Key.length();
        FromKeyMovingValueGetOTP(cKey, iKeyLength,MovingValue ,cSourceOTP,cDynamicCode);

        shaOTP=new stringchange().bytetoString(cSourceOTP);
        return shaOTP;

    }
}
