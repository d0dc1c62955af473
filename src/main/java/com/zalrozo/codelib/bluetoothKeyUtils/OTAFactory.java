package com.zalrozo.codelib.bluetoothKeyUtils;

public class OTAFactory {
	private final static byte[] hex = "0123456789ABCDEF".getBytes();
    
    /**
     * 将byte转换为String(16进制)
     * 
     * @param b byte数组
     * @return String
     */
    public static String Bytes2HexString(byte[] b) {
    	return OTAFactory1.Bytes2HexString(b);
    }
    
    /**
     * 将byte转换为String
     * 
     * @param b byte数组
     * @return String
     */
    public static String byteToString(byte[] b) {
       return OTAFactory1.byteToString(b);
    }
    
	
	public static String Bytes2AsciiString(byte[] bytes, int start, int end) {
		return OTAFactory1.Bytes2AsciiString(bytes, start, end);
	}
    
    /*
    * 将16进制字符串转换为byte数组，例如 "31" -> {0x31}
    */
    public static byte[] hexStr2Byte(String hexStr) {
    	return OTAFactory1.hexStr2Byte(hexStr);
    }
    
    public static char getCheckSum(byte[] bytes, int panLen, int pos) {
    	return OTAFactory1.getCheckSum(bytes, panLen, pos);
    }
}
