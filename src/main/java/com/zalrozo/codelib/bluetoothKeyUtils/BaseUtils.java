package com.zalrozo.codelib.bluetoothKeyUtils;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class BaseUtils {
   //解密并解析锁信息
	public static Map<String,Object> dispose(String str,String aucSessionKey)
    {
		return BaseUtils1.dispose(str, aucSessionKey);
    }
	
	public static String MD5(String sourceStr, String aesRule)
	    throws NoSuchAlgorithmException
	  {
		return BaseUtils1.MD5(sourceStr, aesRule);
	  }
	
	 //获取GUID
	  public static String getGuid() {
		return BaseUtils1.getGuid();
	  }
	
	  //把int转成字节数组，大端显示
	  public static byte[] intToButeArray(int target) {
		return BaseUtils1.intToButeArray(target);
	  }
	  
	  public static byte[] unsignedShortToByte2(int s) {
		    byte[] targets = new byte[2];
		    targets[0] = (byte) (s >> 8 & 0xFF);
		    targets[1] = (byte) (s & 0xFF);
		    return targets;
		  }

     //把一个字符串的各字节先用十六进制表示，然后再连接起来表示
	public static String stringToHexString(String strPart) {
		String hexString = "";
		for (int i = 0; i < strPart.length(); i++) {
			int ch = (int) strPart.charAt(i);
			String strHex = Integer.toHexString(ch);
			hexString = hexString + strHex;
		}
		return hexString;
	}
}
