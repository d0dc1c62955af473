/*
 * Holds helpers for lock data and keys, with no shared state. dispose decrypts a Base64 AES
 * payload through AesUtils_new and cuts the plaintext into fixed-width, NUL-terminated text fields
 * in a map. MD5 builds a salted lowercase hex digest, which SignCheckUtils uses. The remaining
 * methods make an id string, give big-endian byte forms of integers and give a hex form of a
 * string's characters.
 */
package com.zalrozo.codelib.bluetoothKeyUtils;

import com.zalrozo.codelib.ResultCode;
import com.zalrozo.codelib.aesUtils.AesUtils_new;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class BaseUtils {
	   //解密并解析锁信息，各字段为定长，截断到第一个0字符
	public static Map<String,Object> dispose(String str,String aucSessionKey)
    {
        // lock starts empty, so a failed decryption is logged and falls to the length check
        // instead of throwing.
        String lock = "";
        try
        {
            lock = AesUtils_new.decryptData(str, aucSessionKey);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
            Map<String, Object> map = new HashMap<String, Object>();
            // Widths are 15, 10, 100, 20, then six fields of 10, then four of 5, then two of 10.
            // They total 225, the minimum length needed for every field.
            if(lock.length() >= 225)
            {
            	String lockSn = (String)lock.subSequence(0, 15);
            	// indexOf(0) looks for the character with code 0, so "AB\0\0..." becomes "AB"; a
            	// field with no NUL keeps its full width.
            	int pos = lockSn.indexOf(0);
            	if(pos != -1)
            		lockSn = lockSn.substring(0, pos);
                
           	 	map.put("lockSn", lockSn);
           	 	
                String code = (String)lock.subSequence(15, 25);
                pos = code.indexOf(0);
            	if(pos != -1)
            		code = code.substring(0, pos);
            	
                map.put("code", code);
                 
                String secretKey = (String)lock.subSequence(25, 125);
                pos = secretKey.indexOf(0);
            	if(pos != -1)
            		secretKey = secretKey.substring(0, pos);
            	
                map.put("secretKey", secretKey);
                
                String mainKey = (String)lock.subSequence(125, 145);
                pos = mainKey.indexOf(0);
            	if(pos != -1)
            		mainKey = mainKey.substring(0, pos);
            	
                map.put("mainKey", mainKey);
                
                String lockType = (String)lock.subSequence(145, 155);
                pos = lockType.indexOf(0);
            	if(pos != -1)
            		lockType = lockType.substring(0, pos);
            	
                map.put("lockType", lockType);
                
                String todayKeyEvent = (String)lock.subSequence(155, 165);
                pos = todayKeyEvent.indexOf(0);
            	if(pos != -1)
            		todayKeyEvent = todayKeyEvent.substring(0, pos);
            	
                map.put("todayKeyEvent", todayKeyEvent);
                
                String guestSerial = (String)lock.subSequence(165, 175);
                pos = guestSerial.indexOf(0);
            	if(pos != -1)
            		guestSerial = guestSerial.substring(0, pos);
            	
                map.put("guestSerial", guestSerial);
                
                String landlordSerial = (String)lock.subSequence(175, 185);
                pos = landlordSerial.indexOf(0);
            	if(pos != -1)
            		landlordSerial = landlordSerial.substring(0, pos);
            	
                map.put("landlordSerial", landlordSerial);
                
                String upgradeState = (String)lock.subSequence(185, 190);
                pos = upgradeState.indexOf(0);
            	if(pos != -1)
            		upgradeState = upgradeState.substring(0, pos);
            	
                map.put("upgradeState", upgradeState);
                
                String timeZone = (String)lock.subSequence(190, 195);
                pos = timeZone.indexOf(0);
            	if(pos != -1)
            		timeZone = timeZone.substring(0, pos);
            	
                map.put("timeZone", timeZone);
                
                String direction = (String)lock.subSequence(195, 200);
                pos = direction.indexOf(0);
            	if(pos != -1)
            		direction = direction.substring(0, pos);
            	
                map.put("direction", direction);
                
                String autoClose = (String)lock.subSequence(200, 205);
                pos = autoClose.indexOf(0);
            	if(pos != -1)
            		autoClose = autoClose.substring(0, pos);
            	
                map.put("autoClose", autoClose);
                
                String timeOpenToClose1 = (String)lock.subSequence(205, 215);
                pos = timeOpenToClose1.indexOf(0);
            	if(pos != -1)
            		timeOpenToClose1 = timeOpenToClose1.substring(0, pos);
            	
                map.put("timeOpenToClose1", timeOpenToClose1);
                
                String timeOpenToClose2 = (String)lock.subSequence(215, 225);
                pos = timeOpenToClose2.indexOf(0);
            	if(pos != -1)
            		timeOpenToClose2 = timeOpenToClose2.substring(0, pos);
            	
                map.put("timeOpenToClose2", timeOpenToClose2);
                // returnCode is added only after all fields parse, so callers can test it before
                // reading them.
                map.put("returnCode", Integer.valueOf(ResultCode.OK.getCode()));
            }else{
                 // Short or failed plaintext yields a map holding only returnCode 500.
                 map.put("returnCode", Integer.valueOf(500));
             }

            return map;
    }
	
	public static String MD5(String sourceStr, String aesRule)
		    throws NoSuchAlgorithmException
		  {
		    String result = "";
		    // The salt goes after the source text, and the bytes use the platform default charset.
		    sourceStr += aesRule;
		    StringBuilder buf = new StringBuilder();
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    md.update(sourceStr.getBytes());
		    byte[] digest = md.digest();

		    for (int i = 0; i < digest.length; ++i) {
		      // Bytes under 16 get a leading zero, for example 0x0A becomes "0a", so the output is
		      // always 32 characters.
		      if ((digest[i] & 0xFF) < 16) {
		        buf.append("0");
		      }
		      buf.append(Long.toString(digest[i] & 0xFF, 16));
		    }
		    result = buf.toString();
		    return result;
		  }
	
	 //获取GUID
	  public static String getGuid() {
	    // random falls in 100..1099.
	    int random = (int)(100.0D + 1000.0D * Math.random());
	    long time = System.currentTimeMillis();
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
	    String year = dateFormat.format(Long.valueOf(time));
	    // Values above 999 become 100, so the suffix is always three digits after the year text
	    // and the millisecond count.
	    String guid = year + time + ((random > 999) ? 100 : random);
	    return guid;
	  }
	
	  //把int转成字节数组，大端显示
	  public static byte[] intToButeArray(int target) {
	    byte[] bRet = null;
	    try {
	      ByteArrayOutputStream bos = new ByteArrayOutputStream();
	      DataOutputStream dos = new DataOutputStream(bos);
	      // writeInt emits four bytes high first, so 0x01020304 gives {1, 2, 3, 4}.
	      dos.writeInt(target);
	      bRet = bos.toByteArray();
	    } catch (IOException e) {
	      e.printStackTrace();
	    }
	    return bRet;
	  }
	  
	  public static byte[] unsignedShortToByte2(int s) {
		    byte[] targets = new byte[2];
		    // Only the low 16 bits are kept, so 0x12345 gives {0x23, 0x45}.
		    targets[0] = (byte) (s >> 8 & 0xFF);
		    targets[1] = (byte) (s & 0xFF);
		    return targets;
		  }

     //把一个字符串的各字节先用十六进制表示，然后再连接起来表示
	public static String stringToHexString(String strPart) {
		String hexString = "";
		for (int i = 0; i < strPart.length(); i++) {
			int ch = (int) strPart.charAt(i);
			// toHexString adds no padding, so a character below 0x10 adds one digit ("A\n" gives
			// "41a") and one above 0xFF adds more than two.
			String strHex = Integer.toHexString(ch);
			hexString = hexString + strHex;
		}
		return hexString;
	}
}
