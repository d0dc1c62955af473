/*
 * Gives the public entry point for package building, key and signature derivation, passwords and
 * HOTP reading. Every method except the two XOR helpers forwards its arguments unchanged to the
 * same-named method of PackMaker1 and returns its result. The XOR helpers work on their own and
 * change the given array in place.
 */
package com.zalrozo.codelib.bluetoothKeyUtils;

import com.zalrozo.codelib.models.SendInfoEntity;

public class PackMaker {
	public static byte[] makePackage(SendInfoEntity sendInfoEntity, int type, int value1, int value2) {
		return PackMaker1.makePackage(sendInfoEntity, type, value1, value2);
    }
	
	public static byte[] makePackageV2(SendInfoEntity sendInfoEntity, int type, int value1, int value2) {
		return PackMaker1.makePackageV2(sendInfoEntity, type, value1, value2);
	}
	
	public static byte[] makePackageV3(SendInfoEntity sendInfoEntity, int type, int value1, int value2) {
		return PackMaker1.makePackageV3(sendInfoEntity, type, value1, value2);
    }
	
	/**
	 * These two overloads differ in argument order and in taking a serial string or a
	 * SendInfoEntity; both pass through as given.
	 */
	public static byte[] makePackageV3(int type, int value1, int value2, String paramethersn) {
		return PackMaker1.makePackageV3(type, value1, value2, paramethersn);
    }
	
	public static byte[] makePackageV3(int type, int value1, int value2, SendInfoEntity sendInfoEntity) {
		return PackMaker1.makePackageV3(type, value1, value2, sendInfoEntity);
    }
    
    public static byte[] generateWorkingKey(byte[] mainkey, int event_index) {
    	return PackMaker1.generateWorkingKey(mainkey, event_index);
    }
    
    public static byte[] generateGuestWorkingKey(String pwd, int event_index, String device_id) {
		return PackMaker1.generateGuestWorkingKey(pwd,event_index,device_id);
	}
    
    /**
     * Private, so only this class can reach this forward while the other wrappers are public.
     */
    private static byte[] hmacSha1(String key, String message) {
		return PackMaker1.hmacSha1(key,message);
	}
    
    public static byte[] generateSignatureV2(byte[] mainKey, int event_index, String message) {
		return PackMaker1.generateSignatureV2(mainKey,event_index,message);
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
    
    /**
     * XORs bytes 0..63 with 0x36 in place and returns the same array; an array shorter than 64
     * throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] XOR64BufferWith36(byte[] p){
        for(int i = 0; i < 64; i++){
            p[i] = (byte) (p[i] ^ 0x36);
        }

        return p;
    }

    /**
     * Same in-place pass over bytes 0..63 with 0x5c; applying it twice restores the input.
     */
    private static byte[] XOR64BufferWith5c(byte[] p){
        for(int i = 0; i < 64; i++){
            p[i] = (byte) (p[i] ^ 0x5c);
        }

        return p;
    }
}
