package com.zalrozo.codelib.bluetoothKeyUtils;

import com.zalrozo.codelib.models.SendInfoEntity;

public class PackMaker {
	public static byte[] makePackage(SendInfoEntity sendInfo, int packMode, int seq, int endian) {
		return PackMaker1.makePackage(sendInfo, packMode, seq, endian);
    }
	
	public static byte[] makePackageV2(SendInfoEntity sendInfo, int packMode, int seq, int endian) {
		return PackMaker1.makePackageV2(sendInfo, packMode, seq, endian);
	}
	
	public static byte[] makePackageV3(SendInfoEntity sendInfo, int packMode, int seq, int endian) {
		return PackMaker1.makePackageV3(sendInfo, packMode, seq, endian);
    }
	
	public static byte[] makePackageV3(int cmd, int packMode, int seq, String pswOrCombinationkey) {
		return PackMaker1.makePackageV3(cmd, packMode, seq, pswOrCombinationkey);
    }
	
	public static byte[] makePackageV3(int cmd, int packMode, int seq, SendInfoEntity sendInfo) {
		return PackMaker1.makePackageV3(cmd, packMode, seq, sendInfo);
    }
    
    public static byte[] generateWorkingKey(byte[] r, int endian) {
    	return PackMaker1.generateWorkingKey(r, endian);
    }
    
    public static byte[] generateGuestWorkingKey(String guestKey, int effectivenessTime, String hotpKey) {
		return PackMaker1.generateGuestWorkingKey(guestKey,effectivenessTime,hotpKey);
	}
    
    private static byte[] hmacSha1(String data, String key) {
		return PackMaker1.hmacSha1(data,key);
	}
    
    public static byte[] generateSignatureV2(byte[] data, int ayKeyLen, String code) {
		return PackMaker1.generateSignatureV2(data,ayKeyLen,code);
	}
    
    public static byte[] generatePswV2(byte[] r) {
    	return PackMaker1.generatePswV2(r);
    }
    
    public static byte[] generatePsw(byte[] r) {
    	return PackMaker1.generatePsw(r);
    }

    public static int hotp4ToInt(byte[] b, int offset) {
    	return PackMaker1.hotp4ToInt(b,offset);
    }
    
    private static byte[] XOR64BufferWith36(byte[] p){
        for(int i = 0; i < 64; i++){
            p[i] = (byte) (p[i] ^ 0x36);
        }

        return p;
    }

    private static byte[] XOR64BufferWith5c(byte[] p){
        for(int i = 0; i < 64; i++){
            p[i] = (byte) (p[i] ^ 0x5c);
        }

        return p;
    }
}
