/*
 * Parses reply packets from a lock. checkReciecedData checks the head byte and compares the
 * big-endian length in bytes 1 and 2 with the number of bytes received. resultString and
 * resultCode turn the status byte at offset 5 into text or a decimal code. isAdvertising tests
 * bytes 3 and 4. transferDataToRecords decodes a power-off log packet into PowerOffRecords,
 * converting minute counts to milliseconds. The methods are static and share only the head
 * constants. None of the decoders checks the array length, so a short array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.zalrozo.locklib.datafactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResultMonitor {
	
	private static final String TAG = "LockLib";
	//锁返回包的包头
	public  static final byte PackerHead = (byte)0xAA;
	public  static final byte FrameHead = (byte)0xFF;
	/**
	 * 校验结果
	 */
	public enum CheckedResult{
		PackError,  //包头错误
		PackNoFull,  //包长度小于长度值
		PackOK,  //包符合规则
        PackCheckSumWrong
	}
	
	/**
	 * 检查收到的数据是不是正确（长度、包头是否正确）
	 *
	 * @param result 存有数据的缓存
	 * @param validNum 有效数据的真实长度
	 * @return 包头错误返回PackError；数据不全返回PackNoFull；正确数据返回PackOK
	 */
	public static  CheckedResult checkReciecedData(byte[] result, int validNum){

		byte[] mData = result;

		// Either head byte passes here, but every decoder below only accepts the 0xAA head.
		if(result[0] == PackerHead || result[0] == FrameHead){

		}else{
			return CheckedResult.PackError;
		}
		
		// Masking with 0xff keeps bytes of 0x80 and above from becoming negative. For example,
		// 0x01,0x02 gives 258.
		int lengthInt = (mData[1] & 0xff) << 8;
		lengthInt += mData[2] & 0xff;

		// The 3 covers the head and the two length bytes, so a 258 length needs 261 bytes. Extra
		// bytes beyond that still count as PackOK.
		if(validNum < (lengthInt + 3)){
			return CheckedResult.PackNoFull;
		}else{
			return CheckedResult.PackOK;
		}
	}

	/**
	 * 转换返回值CMD的意思
	 */
	public static String resultString(byte[] inputbytes){
		String cmdString = "";
		String cmdInfor = "";
		byte[] data = new byte[inputbytes.length];
		for(int i = 0; i < inputbytes.length; i++){
			data[i] = inputbytes[i];
		}
		
		// A packet without the 0xAA head, or with a status value not listed, yields an empty
		// string.
		if(data[0] == PackerHead){
			switch (data[5]) {
			case 0x00:
				cmdInfor = "成功";
				// Only a success reply with bytes 3 and 4 equal to 0x02 and 0x01 or 0x02 appends
				// the value PackMaker.byte4ToInt reads at offset 6.
				if(data[3] == 0x02){
					if (data[4] == 0x01) {
						cmdInfor = "成功" + "  服务时间：" + (long)PackMaker.byte4ToInt(data,6);
					}else if(data[4] == 0x02){
						cmdInfor = "成功" + "  设备时间：" + (long)PackMaker.byte4ToInt(data,6);
					}
				}
				break;
			case 0x01:
				cmdInfor = "失败" ;
				break;
			case 0x02:
				cmdInfor = "无效角色类型" ;
				break;
			case 0x03:
				cmdInfor = "无效操作类型" ;
				break;
			case 0x04:
				cmdInfor = "无效操作码" ;
				break;
			case 0x05:
				cmdInfor = "无操作权限" ;
				break;
			case 0x06:
				cmdInfor = "无效签名" ;
				break;	
			case 0x07:
				cmdInfor = "流水号过期" ;
				break;	
			case 0x08:
				cmdInfor = "不在入住时间" ;
				break;	
			case 0x09:
				cmdInfor = "服务时间过期" ;
				break;	
			case 0x0A:
				cmdInfor = "反锁，不能开门" ;
				break;					
			case 0x0B:
				cmdInfor = "没有经过初始化" ;
				break;			
			default:
				break;
			}
		}
		cmdString = "" +cmdInfor;
		return cmdString;
	}

	/**
	 * 转换返回值CMD的Code
	 */
	public static String resultCode(byte[] inputbytes){
		byte[] data = new byte[inputbytes.length];
		for(int i = 0; i < inputbytes.length; i++){
			data[i] = inputbytes[i];
		}
		
		String cmdString = "";
		String cmdInfor = "";
		
		if(data[0] == PackerHead){

			switch (data[5]) {
			case 0x00:
				cmdInfor = "成功" ;
				if(data[3] == 0x02){
					if (data[4] == 0x01) {
						cmdInfor = "成功" + "  服务时间：" + (long)PackMaker.byte4ToInt(data,6);
					}else if(data[4] == 0x02){
						cmdInfor = "成功"  + "  设备时间：" + (long)PackMaker.byte4ToInt(data,6);
					}
				}
				break;
				
			default:
				break;
			}
		}
		
		// Java bytes are signed, so status 0x0A gives "10" but 0xFF gives "-1".
		cmdString = "" +(int)data[5];
		return cmdString;
	}

	public static boolean isAdvertising(byte[] inputbytes){
		boolean result = false;
		byte[] data = new byte[inputbytes.length];
		for(int i = 0; i < inputbytes.length; i++){
			data[i] = inputbytes[i];
		}

		// && short-circuits, so a packet without the 0xAA head returns false without reading bytes
		// 3 and 4.
		if(data[0] == PackerHead  && data[3] == (byte)0x02 && data[4] == (byte)0x04){
			result = true;
		}else {
			result = false;
		}

		return result;
	}

	/**
	 * 断电日志
	 */
	public static class PowerOffRecord{
		/**
		 * 开锁时间
		 */
		private long recordTime;
		/**
		 * 开锁方式
		 */
		private  int keyType;
		/**
		 * 锁或者开关状态
		 */
		private  int lockType;

		public long getRecordTime() {
			return recordTime;
		}

		public void setRecordTime(long recordTime) {
			this.recordTime = recordTime;
		}

		public int getKeyType() {
			return keyType;
		}

		public void setKeyType(int keyType) {
			this.keyType = keyType;
		}

		public int getLockType() {
			return lockType;
		}

		public void setLockType(int lockType) {
			this.lockType = lockType;
		}
	}

	/**
	 * 断电日志集合
	 */
	public static class PowerOffRecords{
		/**
		 * 当前统一时间UTC
		 */
		private Date currentUTC;
		/**
		 * 断电日志集合
		 */
		private List<PowerOffRecord> records;

		public Date getCurrentUTC() {
			return currentUTC;
		}

		public void setCurrentUTC(Date currentUTC) {
			this.currentUTC = currentUTC;
		}

		public List<PowerOffRecord> getRecords() {
			return records;
		}

		public void setRecords(List<PowerOffRecord> records) {
			this.records = records;
		}
	}

	public static PowerOffRecords transferDataToRecords(byte[] input){
		if(input == null){
			return null;
		}
		byte[] data = new byte[input.length];
		for(int i = 0; i < input.length; i++){
			data[i] = input[i];
		}
		if(data[0] != PackerHead){
			return null;
		}

		// Bytes from offset 3 hold minutes. The long cast comes before the multiplication, so a
		// count of 40,000,000 minutes times 60,000 does not overflow int.
		long utc = (long)PackMaker.byte4ToInt(data,3)*60*1000;
		PowerOffRecords powerOffRecords = new PowerOffRecords();
		powerOffRecords.setCurrentUTC(new Date(utc));
		List<PowerOffRecord> list = new ArrayList<>();

		// Byte 7 is the record count, capped at 12. Because the byte is signed, values of 0x80 and
		// above are negative and produce no records.
		int temp = Math.min(data[7],12);
		int index = 1;
		for(int i = 0; i < temp; i++){
			PowerOffRecord powerOffRecord = new PowerOffRecord();
			// Records are 7 bytes apart. The first has index 8, so its type byte is at 10 and its
			// time starts at 11; the next has its type byte at 17.
			index += 7;
			powerOffRecord.setRecordTime(60*(long)PackMaker.byte4ToInt(data,index + 3) * 1000);
			// Types 0x30–0x32 map to keyType 1–3 with lockType 1, and 0x01–0x02 map to keyType 1–2
			// with lockType 3. Any other value leaves both at 0, yet the record is still added.
			if(data[index + 2] == 0x30) {
				powerOffRecord.setKeyType(1);
				powerOffRecord.setLockType(1);
			}else if(data[index + 2] == 0x31){
				powerOffRecord.setKeyType(2);
				powerOffRecord.setLockType(1);
			}else if(data[index + 2] == 0x32){
				powerOffRecord.setKeyType(3);
				powerOffRecord.setLockType(1);
			}else if(data[index + 2] == 0x01){
				powerOffRecord.setKeyType(1);
				powerOffRecord.setLockType(3);
			}else if(data[index + 2] == 0x02){
				powerOffRecord.setKeyType(2);
				powerOffRecord.setLockType(3);
			}
			list.add(powerOffRecord);
		}
		powerOffRecords.setRecords(list);
		return powerOffRecords;
	}
}
