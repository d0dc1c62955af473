/*
 * Decodes byte packets received from a lock over Bluetooth. Each packet starts with a head byte,
 * then a big-endian length in bytes 1-2, a command pair in bytes 3-4 and, for replies, a status in
 * byte 5 that the parsers require to be zero. checkReciecedData decides whether a buffer already
 * holds a whole packet, and checkDataType maps the command pair to an integer so callers can
 * dispatch. The transfer/get methods then decode the payload of one specific command pair into
 * records, maps, lists or strings. All methods are static and keep no state; the hex digit table
 * is the only shared data.
 */
package com.zalrozo.blellib.datafactory;

import android.util.Log;

import com.zalrozo.blellib.bluetooth.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultMonitor {
	/**
	 * ASCII hex digits indexed by nibble value, used to render a record type byte as two
	 * characters, e.g. 0x3A gives "3A".
	 */
	private final static byte hex[] = "0123456789ABCDEF".getBytes();
	public static final byte PackerHead = (byte)0xAA;
	public static final byte FrameHead = (byte)0xFF;
	public enum CheckedResult{
		PackError,
		PackNoFull,
		PackOK,
	};

	/**
	 * Accepts either head byte; size is the number of bytes received so far. A packet is complete
	 * once size reaches 3 header bytes plus the declared length, e.g. AA 00 08 needs 11 bytes, so
	 * size 10 gives PackNoFull. Any other head gives PackError without reading the length, and
	 * array must hold at least 3 bytes.
	 */
	public static CheckedResult checkReciecedData(byte[] array, int size) {
		if( array[0]!= PackerHead&&array[0]!=FrameHead)
			return CheckedResult.PackError;

		// Masking each byte stops sign extension, so 0x01 0x80 yields 384 rather than a negative
		// value.
		int length = (array[1]&0x000000ff)<< 8;
		length |= (array[2]&0x000000ff);

		return ((size >= (3+ length)) ? CheckedResult.PackOK : CheckedResult.PackNoFull);
	}

	/**
	 * Only 0xAA packets are examined; byte 5 values 0x00 to 0x11 map to that value plus one (0x03
	 * gives 4), and anything else, or another head byte, gives -1. The copy is a plain duplicate,
	 * and the input must hold at least 6 bytes.
	 */
	public static int resultCode(byte[] result) {
		byte[] array = new byte[result.length];
		int length = 0;
		for (int i = 0; i < result.length; i++) {
			array[i] = result[i];
		}

		if(array[0]==PackerHead){
		switch (array[5]) {
		case 0:length = 1;
		break;
		case (byte) 0x01:length = 2;
		break;
		case (byte) 0x02:length = 3;
		break;
		case (byte) 0x03:length = 4;
		break;
		case (byte) 0x04:length = 5;
		break;
		case (byte) 0x05:length = 6;
		break;
		case (byte) 0x06:length = 7;
		break;
		case (byte) 0x07:length = 8;
		break;
		case (byte) 0x08:length = 9;
		break;
		case (byte) 0x09:length = 10;
		break;
		case (byte) 0x0A:length = 11;
		break;
		case (byte) 0x0B:length = 12;
		break;
		case (byte) 0x0C:length = 13;
		break;
		case (byte) 0x0D:length = 14;
		break;
		case (byte) 0x0E:length = 15;
		break;
		case (byte) 0x0F:length = 16;
		break;
		case (byte) 0x10:length = 17;
		break;
		case (byte) 0x11:length = 18;
		break;

		default:length = -1;
		break;
		}
		} else{
			length = -1;
		}
		return length;
	}
	/**
	 * 判断是否是广播
	 * @param result
	 * @return
	 */
	public static boolean isAdvertising(byte[] result){
		// True only for an 0xAA packet whose command pair is 02/04; the input needs at least 5
		// bytes.
		byte[] array = new byte[result.length];
		for (int i = 0; i < result.length; i++) {
			array[i] = result[i];
		}
		boolean b = false;
		if((array[0]==PackerHead)&&(array[3]==(byte)0x02)&&(array[4]==(byte)0x04)){
			b = true;
		}
		return b;
	}

	/**
	 * Tests the pairs top to bottom and keeps the first match, so the order of the branches
	 * decides which type is returned when a pair appears more than once. The result is 0 for a
	 * non-0xAA head or an unlisted pair; the type numbers do not follow the order of the pairs.
	 */
	public static int checkDataType(byte[] recivedData) {
		byte[] array = new byte[recivedData.length];
		int type = 0;
		for (int i = 0; i < recivedData.length; i++) {
			array[i] = recivedData[i];
		}
		if(array[0]==PackerHead){
			if(array[3]==(byte)0x03&&array[4]==(byte)0x11)
		type = 1;
		else if(array[3]==(byte)0x03&&array[4]==(byte)0x12)
		type = 2;
		else if(array[3]==(byte)0x02&&array[4]==(byte)0x03)//校准时间
		type = 3;
		else if(array[3]==(byte)0x01&&array[4]==(byte)0x06)//上报电池电量
		type = 4;
		else if(array[3]==(byte)0x01&&array[4]==(byte)0x31)//主动上传的电池电量
		type = 5;
		else if(array[3]==(byte)0x03&&array[4]==(byte)0x05)//升级管理员权限
		type = 6;
		else if(array[3]==(byte)0x03&&array[4]==(byte)0x31)//修改密码成功
		type = 7;
		else if(array[3]==(byte)0x03&&array[4]==(byte)0x32)//绑定成功
		type = 8;
		else if(array[3]==(byte)0x02&&array[4]==(byte)0x30)//指纹分布
		type = 9;
		else if(array[3]==(byte)0x01&&array[4]==(byte)0x32)//指纹通讯密钥分布
		type = 10;
		else if(array[3]==(byte)0x03&&array[4]==(byte)0x40)//指纹通讯密钥设置
		type = 11;
		else if(array[3]==(byte)0x03&&array[4]==(byte)0x41){//指纹管理密钥设置
		type = 12;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x02){//获取锁电池电量
		type = 13;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x06){//请求RFCS密钥
		type = 14;
		}else if(array[3]==(byte)0x00&&array[4]==(byte)0x00){
			type = 15;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x07){//获取无线卡分布
			type = 16;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x07){////添加无线卡
			type = 17;
		}else if(array[3]==(byte)0x01&&array[4]==(byte)0x09){////RFCS密钥通讯
			type = 18;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x08){//删除无线卡
			type = 19;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x20){//删除所有指纹,无线卡
			type = 20;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x43){//获取锁当前状态
			type = 21;
		}else if(array[3]==(byte)0x00&&array[4]==(byte)0x00){//远程开锁
			type = 22;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x04){//设置自动锁门时间
			type = 23;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x0A){//获取自动锁门时间
			type = 24;
		}else if(array[3]==(byte)0x01&&array[4]==(byte)0x03){//模板测试
			type = 25;
		}else if(array[3]==(byte)0x01&&array[4]==(byte)0x50){//参数错误
			type = 26;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x51){//查询v6记录条数
			type = 27;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x0B){//设置网关门锁配对
			type = 28;
		}else if(array[3]==(byte)0x01&&array[4]==(byte)0x51){//配对网关门锁超时
			type = 29;
		}else if(array[3]==(byte)0x01&&array[4]==(byte)0x52){//该记录已读
			type = 40;
		}else if(array[3]==(byte)0x01&&array[4]==(byte)0x53){//没有需要读取的记录
			type = 41;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x53){//指定查询记录条数
			type = 30;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x54){//从指定记录读取
			type = 31;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x52){//设置配对命令
			type = 32;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x53){//清空配对列表命令
			type = 33;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x54){//设置记录读取状态位
			type = 34;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x56){//设置v6读取开始记录ID
			type = 35;
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x55){//查询v6读取记录状态
			type = 36;
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x55){//设置v6读取记录条数命令
			type = 37;
		}else if(array[3]==(byte)0x03&&array[4]==OTAFactory.hexStr2Byte("F3")[0]){
			type = 38;//修改开启胁迫报警配置
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x0E){
			type = 39;//发行动态密码
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x0F){
			type = 40;//修改蓝牙开关
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x0E){
			type = 41;//获取动态密码
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x0F){
			type = 42;//获取蓝牙工作状态
		}else if(array[3]==(byte)0x01&&array[4]==(byte)0x33){
			type = 43;//主动上传记录
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x0C){
			type = 44;//发行记录上传ID
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x33){
			type = 45;//查询记录上传ID
		}else if(array[3]==(byte)0x02&&array[4]==(byte)0x40){
			type = 46;//获取绑定状态
		}else if(array[3]==(byte)0x03&&array[4]==(byte)0x0D){
			type = 50;//设置广播开关
		}
		}

		return type;
	}

	/**
	 * 校验蓝牙返回信息是否正确
	 * @param result 蓝牙返回信息
	 * @return 如果正确返回数据副本，否则返回null
	 */
	public static byte[] checkData(byte[] result) {
		// Returns the copy only when the head is 0xAA, the length field is exactly 0x0008 and the
		// pair is 03/31; every other packet gives null.
		byte[] array = new byte[result.length];
		for (int i = 0; i < result.length; i++) {
			array[i] = result[i];
		}
		if( array[0]!= PackerHead){
			return null;
		}else{
			if((array[1] == (byte) 0x00)&&(array[2] == (byte) 0x08)){
				if(array[3] == (byte) 0x03&&array[4] == (byte) 0x31){
					return array;
				}
			}
		}
		return null;
	}

	/**
	 * 将返回信息转化成LockerAdvertising对象
	 * @param result 蓝牙返回信息
	 * @return LockerAdvertising
	 */
	public static LockerAdvertising transferDataToAdv(String MacAddress,byte[] result) {
		// No checks are made here beyond null; the raw bytes and address go straight to the
		// LockerAdvertising constructor.
		if(result==null){
			return null;
		}else{
			return new LockerAdvertising(MacAddress,result);
		}
	}


	//记录主动上传指纹ID记录
	public static List<PowerOffRecord> transferDataToRecords(byte[] result) {
		// Handles pair 02/03 with status 0. Byte 7 is the record count and the records are 7 bytes
		// each from offset 8. Within a record, byte +1 is the fingerprint ID, +2 the type and
		// +3..+6 the time; byte +0 is not read. Any other packet gives null.
		if(result==null){
			return null;
		}else{
			if( result[0]!= PackerHead){
				return null;
			}else{
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x03)&& ((result[5] & 0xff) == (byte) 0x00)){
					List<PowerOffRecord> list = new ArrayList<>();
					byte count = result[7];
					for(int i=0;i<count;i++){
						PowerOffRecord re = new PowerOffRecord();
						// Record i starts at 8 + 7i, e.g. the second record spans bytes 15..21.
						// The bounds check ends the list early when the packet is shorter than the
						// count claims.
						int index = 8+i*7;
						if (index + 7 > result.length) {
							break;
						}
						long time = Methods.byte4ToInt(result, index + 3);
						re.setTime(time);
						// High nibble then low nibble become hex characters, so a type byte of
						// 0x1F is stored as "1F".
						byte[] temp = new byte[] {hex[(result[index + 2] >> 4) & 0x0f],hex[result[index + 2] & 0x0f]};
						Log.i("time----", time + "；type:" + new String(temp));
						re.setType(new String(temp));
						re.setFingerprintId(result[index + 1]);
						list.add(re);
					}
					return list;
				}
			}
		}
		return null;
	}


	/**
	 * 读取多条主动上报记录
	 * @param result
	 */
	public static Map<String,Object> transferDataToRecordsNew(byte[] result) {
		// Handles pair 02/07 with status 0. The five 16-bit header fields sit at bytes 6..15,
		// followed by 7-byte records from offset 16 in the same layout as transferDataToRecords.
		// The loop runs recordNumberReaded times, and the counters and the list are returned
		// together under fixed map keys.
		if(result==null){
			return null;
		}else{
			if( result[0]!= PackerHead){
				return null;
			}else{
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x07)&& ((result[5] & 0xff) == (byte) 0x00)){

					List<PowerOffRecord> list = new ArrayList<>();
					// The two bytes are placed in the low half of a zeroed 4-byte buffer so
					// unsigned4BytesToInt reads them as an unsigned 16-bit value, e.g. 01 2C gives
					// 300. The upper two bytes stay zero across every reuse.
					byte[] temp = new byte[] {0x00,0x00,0x00,0x00};
					temp[2] = result[6];
					temp[3] = result[7];
					long recordNumber = unsigned4BytesToInt(temp, 0);

					temp[2] = result[8];
					temp[3] = result[9];
					long recordNumberRemind = unsigned4BytesToInt(temp, 0);

					temp[2] = result[10];
					temp[3] = result[11];
					long recordNumberReaded = unsigned4BytesToInt(temp, 0);

					temp[2] = result[12];
					temp[3] = result[13];
					long startIndex = unsigned4BytesToInt(temp, 0);

					temp[2] = result[14];
					temp[3] = result[15];
					long endIndex = unsigned4BytesToInt(temp, 0);


					int index = 16;
					for(int i=0;i< recordNumberReaded;i++){
						// Stops before a record would read past the end of the array, so the list
						// can be shorter than recordNumberReaded.
						if (index + 7 > result.length) {
							break;
						}
						PowerOffRecord re = new PowerOffRecord();
						long time = Methods.byte4ToInt(result, index+3);
						re.setTime(time);
						byte[] temp1 = new byte[] {hex[(result[index+2] >> 4) & 0x0f],hex[result[index+2] & 0x0f]};
						Log.i("time----", time + "；type:" + new String(temp1));
						re.setType(new String(temp1));
						re.setFingerprintId(result[index+1]);
						list.add(re);
						index += 7;
					}

					Map<String, Object> map = new HashMap<>();
					map.put("recordNumber", recordNumber);
					map.put("recordNumberRemind", recordNumberRemind);
					map.put("recordNumberReaded", recordNumberReaded);
					map.put("startIndex", startIndex);
					map.put("endIndex", endIndex);
					map.put("list", list);
					return map;
				}
			}
		}
		return null;
	}

	/**
	 * 读取多条主动上报记录
	 * @param result
	 */
	public static Map<String,Object> transferDataToRecordsNew_v2(byte[] result) {
		// Handles pair 02/0B, which adds a record-size byte at 12, so the later header fields and
		// the records shift by one byte, starting at 17. Size 7 uses the short layout with a
		// fingerprint ID. Any other size reads the type at +15 and the time at +16..+19, and sets
		// no fingerprint ID.
		if(result==null){
			return null;
		}else{
			if( result[0]!= PackerHead){
				return null;
			}else{
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x0b)&& ((result[5] & 0xff) == (byte) 0x00)){
					List<PowerOffRecord> list = new ArrayList<>();
					byte[] temp = new byte[] {0x00,0x00,0x00,0x00};
					temp[2] = result[6];
					temp[3] = result[7];
					long recordNumber = unsigned4BytesToInt(temp, 0);

					temp[2] = result[8];
					temp[3] = result[9];
					long recordNumberRemind = unsigned4BytesToInt(temp, 0);

					temp[2] = result[10];
					temp[3] = result[11];
					long recordNumberReaded = unsigned4BytesToInt(temp, 0);

					byte recordSize = result[12];

					temp[2] = result[13];
					temp[3] = result[14];
					long startIndex = unsigned4BytesToInt(temp, 0);

					temp[2] = result[15];
					temp[3] = result[16];
					long endIndex = unsigned4BytesToInt(temp, 0);


					int index = 17;
					for(int i=0;i< recordNumberReaded;i++){
						// The required room is 7 bytes for short records and 20 otherwise. The
						// check also stops the loop if the index has gone negative.
						if (index < 0 || index + (recordSize == 7 ? 7 : 20) > result.length) {
							break;
						}
						PowerOffRecord re = new PowerOffRecord();
						if(recordSize==7) {
							long time = Methods.byte4ToInt(result, index + 3);
							// The raw time is divided by 60 with integer division, so 3600 is
							// stored as 60 and 59 as 0.
							re.setTime(time / 60L);//以分钟为单位
							byte[] temp1 = new byte[]{hex[(result[index + 2] >> 4) & 0x0f], hex[result[index + 2] & 0x0f]};
							Log.i("time----", time + "；type:" + new String(temp1));
							re.setType(new String(temp1));
							re.setFingerprintId(result[index + 1]);
						}else{
							long time = Methods.byte4ToInt(result, index + 16);
							re.setTime(time / 60L);//以分钟为单位
							byte[] temp1 = new byte[]{hex[(result[index + 15] >> 4) & 0x0f], hex[result[index + 15] & 0x0f]};
							Log.i("time----", time + "；type:" + new String(temp1));
							re.setType(new String(temp1));
						}
						list.add(re);
						// The loop advances by the size byte taken from the header.
						index += recordSize;
					}

					Map<String, Object> map = new HashMap<>();
					map.put("recordNumber", recordNumber);
					map.put("recordNumberRemind", recordNumberRemind);
					map.put("recordNumberReaded", recordNumberReaded);
					map.put("startIndex", startIndex);
					map.put("endIndex", endIndex);
					map.put("list", list);
					return map;
				}
			}
		}
		return null;
	}

	/**
	 * 获取指纹分布
	 * @param result
	 */
	public static List<Integer> transferDataToFingerprintDistribution(byte[] result) {
		// Handles pair 02/30. Bytes 6..15 form an 80-bit bitmap, and the packet needs at least 16
		// bytes.
		if(result==null){
			return null;
		}else{
			if( result[0]!= PackerHead){
				return null;
			}else{
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x30)&& ((result[5] & 0xff) == (byte) 0x00)){
					List<Integer> list = new ArrayList<>();
					byte[] temp = new byte[10];
					for(int i=0; i<10; i++){
						temp[i] = result[i+6];
					}
					// Turns the 10 bytes into 80 '0'/'1' characters, most significant bit of each
					// byte first.
					String temp1 = bytes2String(temp);
					LogUtils.d("指纹分布为：",temp1);
					char[] s = temp1.toCharArray();
				int iTemp; //指纹ID
					for (int i=0; i<s.length; i++) {
						if('1' == temp1.charAt(i)){
								// Reverses bit order within each byte, so bit k (0 = least
								// significant) of bitmap byte n becomes ID 8n+k. For example, i=0
								// gives 7, i=7 gives 0 and i=8 gives 15. IDs therefore come out
								// descending within a byte and ascending from byte to byte.
								iTemp = (2*(i/8)+1)*8-1-i;
								LogUtils.d("指纹分布为：", String.valueOf(iTemp));
							list.add(iTemp);
						}
					}
					LogUtils.d("指纹分布为：", list.toString());
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * 将byte[]类型数值转换成二进制位组成的String
	 * @param b 要转换的byte类型数组
	 * @return 转换结果
	 */
	static String bytes2String(byte[] b) {
		// Each byte becomes exactly 8 binary characters, e.g. 0x5A gives "01011010". Formatting a
		// negative byte with %x yields its unsigned form, such as "ff" for -1, and single digits
		// are padded so the two substring calls always have two hex digits to read.
		String[] s = {"0000","0001","0010","0011","0100","0101","0110","0111","1000","1001","1010","1011","1100","1101","1110","1111"};
		StringBuilder r = new StringBuilder();
			int l = b.length;
			for(int i=0;i< l;i++){
				String s1 = String.format("%x", b[i]);
				if(s1.length() == 1)
					s1 = "0"+s1;
				r.append(s[Integer.parseInt(s1.substring(0, 1), 16)]);
				r.append(s[Integer.parseInt(s1.substring(1, 2), 16)]);
			}
		return r.toString();
	}


	/**
	 * 获取锁钟的时间
	 * @param result
	 * @return
	 */
	public static long getTimeFromData(byte[] result) {
		// Handles pair 02/02 with status 0. Bytes 6..9 go into the low four bytes of an 8-byte
		// big-endian long, so the result is the unsigned 32-bit value. A null input, another head
		// or another pair also returns 0, which a caller cannot tell apart from a real zero time.
		if(result==null){
			return 0;
		}else{
			if( result[0]!= PackerHead){
				return 0;
			}else{
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x02)&& ((result[5] & 0xff) == (byte) 0x00)){
					byte[] temp = new byte[8];
					for(int i=4;i<8;i++){
						temp[i] = result[i+2];
					}
					ByteBuffer buffer = ByteBuffer.allocate(8);
					buffer.put(temp, 0, temp.length);
					// flip resets the position to 0 after the eight puts; without it getLong would
					// start at position 8 and throw BufferUnderflowException.
					buffer.flip();//need flip
					long a = buffer.getLong();
					return a;
				}
			}
		}
		return 0;
	}

	/**
	 * 获取无符号4字节转换成的long
	 * @param buf
	 * @param offset
	 * @return
	 */
	public static long unsigned4BytesToInt(byte[] buf, int offset) {
		// Reads four bytes big-endian from offset. The int result is negative when the first byte
		// is 0x80 or more, and the final mask turns it into the unsigned value, so FF FF FF FF
		// gives 4294967295. offset+3 must lie inside buf.
		int firstByte = 0;
		int secondByte = 0;
		int thirdByte = 0;
		int fourthByte = 0;
		firstByte = (0x000000FF & ((int) buf[offset]));
		secondByte = (0x000000FF & ((int) buf[offset + 1]));
		thirdByte = (0x000000FF & ((int) buf[offset + 2]));
		fourthByte = (0x000000FF & ((int) buf[offset + 3]));
		long a= ((firstByte << 24 | secondByte << 16 | thirdByte << 8 | fourthByte)) & 0xFFFFFFFFL;

		return a;
	}

	/**
	 * 将返回信息拆分，将卡号和记录条数返回
	 * @param result
	 * @return
	 */
	public static Map<String, Object> transferData(byte[] result) {
		// Handles pair 02/53. Bytes 6..9 fill the low half of an 8-byte array for
		// BCDDecode.bytesToLong. recordNum is the raw signed byte 11 boxed as Byte, and byte 10 is
		// not read. Any other pair returns null even though the map is created first.
		if(result==null){
			return null;
		}else{
			if( result[0]!= PackerHead){
				return null;
			}else{
				Map<String, Object> map = new HashMap<>();
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x53)&& ((result[5] & 0xff) == (byte) 0x00)){
					byte[] temp = new byte[8];
					for(int i=0;i<4;i++){
						temp[i+4] = result[i+6];
					}
					map.put("cardNo",BCDDecode.bytesToLong(temp));
					map.put("recordNum",result[11]);
					return map;
				}
			}
		}
		return null;
	}

	/**
	 * 将返回信息拆分，解析出卡记录（SN、起止时间）
	 * @param result
	 * @return
	 */
	public static CardRecord transferDataRecord(byte[] result) {
		// Handles pair 02/54: the SN is bytes 12..16, the start time is in bytes 17..20 and the
		// end time in bytes 21..24, so the packet needs at least 25 bytes. An SN equal to the
		// fixed initial pattern returns a record with zero times and a final argument of 1. The
		// listed SN strings return null, and every other SN returns the trimmed serial with both
		// times.
		if(result==null){
			return null;
		}else{
			if( result[0]!= PackerHead){
				return null;
			}else{
				Map<String, Object> map = new HashMap<>();
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x54)&& ((result[5] & 0xff) == (byte) 0x00)){
					byte[] temp = new byte[8];
					for(int i=0;i<4;i++){
						temp[i+4] = result[i+6];

					}
					long cardNo = BCDDecode.bytesToLong(temp);
					byte[] sn = new byte[5];
					for(int i=0;i<5;i++){
						sn[i] = result[i+12];
					}

					byte[] snInit = new byte[]{(byte)0xff,(byte)0xff,(byte)0x5a,(byte)0x5a,(byte)0x5a};
					String s1 = BCDDecode.bcd2Str(snInit);//sn的初始值
					String s = BCDDecode.bcd2Str(sn);
					Log.i("解析出来得到的sn为:",s);
					// The comparison is between the BCD string forms, so the raw snInit bytes
					// never need to appear in the packet itself.
					if(s.equals(s1)) return new CardRecord(s,0,0,1);
					else if("1515151515".equals(s)||"15151515151515151515".equals(s)||"000000000".equals(s)||"0000000000".equals(s)){
						return null;
					}
					else{
						// the serial's digits, up to the F nibbles that pad it (7 or 9 digits)
						String sn1 = bytesToHexString(sn).split("F")[0];
						byte[] start = new byte[8];
						for(int i=4;i<8;i++){
							// i+17-4 maps i=4..7 onto bytes 17..20 and leaves the top four bytes
							// zero, so the long is an unsigned 32-bit count.
							start[i] = result[i+17-4];
						}
						ByteBuffer buffer = ByteBuffer.allocate(8);
						buffer.put(start, 0, start.length);
						buffer.flip();//need flip
						long startTime = buffer.getLong();
						// The value is multiplied by 60000, so a count of 1 becomes 60000; the
						// long result cannot overflow for a 32-bit input.
						startTime = startTime*60L*1000L;
						byte[] end = new byte[8];
						for(int i=4;i<8;i++){
							// Same placement as the start time, taking bytes 21..24.
							end[i] = result[i+21-4];
						}
						ByteBuffer buffer1 = ByteBuffer.allocate(8);
						buffer1.put(end, 0, end.length);
						buffer1.flip();//need flip
						long endTime = buffer1.getLong();
						endTime = endTime*60L*1000L;
					return new CardRecord(sn1,startTime,endTime,0);
					}

				}
			}
		}
		return null;
	}

	/**
	 * 将返回信息拆分，返回卡号列表
	 * @param result
	 * @return
	 */
	public static List<String> transferDataRecord1(byte[] result) {
		// Handles pair 02/55. Byte 6 is the card count, and each card number is 4 bytes from
		// offset 7, e.g. the third card is bytes 15..18. Each number is decoded by
		// BCDDecode.bytesToLong from the low half of an 8-byte array and added as its decimal
		// string. The loop stops early if the packet runs out.
		if(result==null){
			return null;
		}else{
			if( result[0]!= PackerHead){
				return null;
			}else{
				List<String> list = new ArrayList<>();
				if((result[3] == (byte) 0x02)&&(result[4] == (byte) 0x55)&& ((result[5] & 0xff) == (byte) 0x00)){
					byte length = result[6];
					Log.i("记录数量为:",length+"");
					for(int i=0;i<length;i++){
						if (7 + 4 * i + 4 > result.length) {
							break;
						}
						byte[] temp = new byte[8];
						for(int j=0;j<4;j++){
							temp[j+4] = result[j+7+4*i];
						}
						long cardNO = BCDDecode.bytesToLong(temp);
						Log.i("卡号为:",cardNO+"");
						list.add(cardNO+"");
					}
					return list;
				}
			}
		}
		return null;
	}


	/**
	 * 获取锁身的SN号
	 * @param data
	 * @return
	 */
	public static String getTokenSNforData(byte[] data){
		// Checks only the pair 02/0E and status 0, not the head byte. Byte 6 counts 9-byte entries
		// from offset 7, each byte is cast straight to a char, and the entries are joined with
		// commas. Two entries give 9 characters, a comma and 9 more; a zero count or a mismatch
		// gives "".
		if(data[3]==0x02&&data[4]==0x0E&&data[5]==0x00){
			int flag = 0;
			byte length = data[6];
			String temp = "";
			for(int i=0;i<length;i++){
				if (7 + (i * 9) + 9 > data.length) {
					break;
				}
				for(int j=0;j<9;j++){
					flag = 7+j+(i*9);
					temp = temp+(char)data[flag];
				}
				temp = temp+",";
			}
			return temp.length() > 0 ? temp.substring(0, temp.length() - 1) : temp;
		}
		return "";
	}

	public static int byteArrayToShort(byte[] b) {
		// The high byte keeps its sign, so the range is -32768..32767: 01 00 gives 256 and FF FF
		// gives -1.
		return   ((b[0] << 8) + (b[1]&0xFF) );
	}

	public static int byteArrayToInt(byte[] b) {
		// Big-endian signed int. The lower three terms never exceed 0xFFFFFF, so adding them
		// cannot carry into the top byte: 00 00 01 00 gives 256 and 80 00 00 00 gives
		// Integer.MIN_VALUE.
		return  b[0] << 24 | ((b[1]&0xFF)  << 16)+ ((b[2]&0xFF) << 8) + (b[3]&0xFF);
	}


	/**
	 * For pair 02/0F with status 0, returns bytes 8..11 as a signed big-endian int; any other pair
	 * gives 0.
	 */
	public static int getV6RecordmaxIDforData(byte[] data) {
		int id = 0;
		short mID = 0;
		if ((data[3]==0x02) && (data[4]==0x0F) && (data[5]==0x00)) {
			byte[] b1 = new byte[]{data[6],data[7]};
			mID = (short) byteArrayToShort(b1);

			b1 = new byte[]{data[8],data[9],data[10],data[11]};
			id = byteArrayToInt(b1);

		}
		return id;
	}



	/**
	 * 获取V6记录条数
	 * @param data
	 * @return
	 */
	public static int getV6RecordCountforData(byte[] data) {

		// Bytes 6..7 of a 02/0F reply are read as a signed 16-bit value, so counts above 32767
		// come back negative; a mismatch gives 0.
		short count = 0;
		if ((data[3]==0x02) && (data[4]==0x0F) && (data[5]==0x00)) {
			byte[] b1 = new byte[]{data[6],data[7]};
			count = (short) byteArrayToShort(b1);
		}
		return count;
	}

	/**
	 * 获取V6记录
	 * @param data
	 * @return
	 */
	public static List getV6RecordListforData(byte[] data){
		// Parses a 02/0F reply. The header holds a 16-bit value at 6..7, an int at 8..11, the
		// count at 12..13, the record size at 14, and the minimum and maximum IDs at 15..22.
		// Records are decoded only when the size is 20, starting at 23; any other size or pair
		// yields an empty list. Each record becomes a map with six fixed keys.
		List list = new ArrayList();

		int offset = 0;
		byte[] b2 = new byte[2];
		byte[] b4 = new byte[4];
		if ((data[3]==0x02) && (data[4]==0x0F) && (data[5]==0x00)){
			b2 = new byte[]{data[6],data[7]};
			short mID =(short) byteArrayToShort(b2);

			b4 = new byte[]{data[8],data[9],data[10],data[11]};
			int id = byteArrayToInt(b4);

			b2[0] = data[12];
			b2[1] = data[13];
			// The count goes through a short, so a count of 0x8000 or more is negative and the
			// loop does not run.
			int mcount =(short) byteArrayToShort(b2);

			byte recordsize = data[14];

			b4[0] = data[15];
			b4[1] = data[16];
			b4[2] = data[17];
			b4[3] = data[18];
			int RecordMinID = byteArrayToInt(b4);

			b4[0] = data[19];
			b4[1] = data[20];
			b4[2] = data[21];
			b4[3] = data[22];
			int RecordMaxID = byteArrayToInt(b4);

			if (recordsize==20)
				for(int i = 0; i < mcount; i++) {
					Map map = new HashMap<>();
					// Record i starts at 23 + 20i, e.g. the third record at 63. Its layout is
					// index 0..3, attribute 4, first ID 5..9, second ID 10..14, type 15 and time
					// 16..19.
					offset = 23 + (i * recordsize);
					if (offset + recordsize > data.length) {
						break;
					}

					b4[0] = data[offset]; //record index[4]
					b4[1] = data[offset+1];
					b4[2] = data[offset+2];
					b4[3] = data[offset+3];
					int recordindex = byteArrayToInt(b4);

					byte recordattribute = data[offset+4]; // record attribute

					b4[0] = data[offset+16]; //time[4]
					b4[1] = data[offset+17];
					b4[2] = data[offset+18];
					b4[3] = data[offset+19];
					int recordtime = byteArrayToInt(b4);

					byte recordtype = data[offset+15];//记录类型

					//ID32ID1[5]
					byte[] b5 = new byte[]{data[offset+5],data[offset+6],data[offset+7],data[offset+8],data[offset+9]};

					//ID32ID2[5]
					byte[] b5_2 = new byte[]{data[offset+10],data[offset+11],data[offset+12],data[offset+13],data[offset+14]};

					// Attribute 0 decodes both IDs according to the type, attribute 1 keeps them
					// as hex strings, and a record with any other attribute is dropped.
					if (recordattribute==0)
					{
						String deviceId = "";
						String operationId = "";
						if(recordtype>=4 && recordtype<=7){
							 // byteArrayToInt reads only the first four of the five ID bytes,
							 // offset+5..+8.
							 deviceId = byteArrayToInt(b5)+"";
						}else {
							deviceId = BCDDecode.bcd2Strnew(b5);
						}

						// Types without a branch below leave operationId as "".
						if(recordtype==0x04 || recordtype==0x05 || recordtype==0x06 || recordtype==0x07){
							b4 = new byte[]{data[offset+10],data[offset+11],data[offset+12],data[offset+13]};
							operationId = byteArrayToInt(b4)+"";
						}
						else if(recordtype==0x10)
						{
							// The byte is widened with its sign, so 0xFF is stored as "-1".
							operationId = (int)b5_2[0]+"";
						}
						else if(recordtype==0x30)
						{
							operationId = BCDDecode.bcd2Strnew(b5_2);
						}
						else if(recordtype==0x34)
						{
							operationId = (int)b5_2[0]+"";
						}
						else if(recordtype==0x35)
						{
							operationId = BCDDecode.bcd2Strnew(b5_2);
						}
						else if(recordtype==0x40 || recordtype==0x41)
						{
							operationId = (int)b5_2[0]+"";
						}

						map.put("recordindex",recordindex);
						map.put("recordtype",recordtype);
						map.put("recordattribute",(int)recordattribute);
						map.put("deviceId",deviceId);
						map.put("operationId",operationId);
						map.put("recordtime",recordtime);
						list.add(map);
					}else if (recordattribute==1) {

						map.put("recordindex",recordindex);
						map.put("recordtype",recordtype);
						map.put("recordattribute",(int)recordattribute);
						map.put("deviceId",bytesToHexString(b5));
						map.put("operationId",bytesToHexString(b5_2));
						map.put("recordtime",recordtime);
						list.add(map);
					}
				}
		}
		return list;
	}

	/**
	 * 此方法获取配件分布
	 * @param data
	 * @return
	 */
	public static String getDeviceAccessories(byte[] data) {
		// Handles pair 02/33 with status 0. It uses the same 9-byte entry layout as
		// getTokenSNforData, but zero bytes inside an entry are skipped. The trailing comma is
		// removed only when the text is longer than one character, so one all-zero entry returns
		// ",".
		String dis="";

		if ((data[3] == (byte)0x02)&&(data[4]==(byte)0x33)&&(data[5]==0x00))
		{
			byte length = data[6];
			String temp = "";
			for(int i=0;i<length;i++){
				if (7 + (i * 9) + 9 > data.length) {
					break;
				}
				for(int j=0;j<9;j++){
					if(data[7+j+(i*9)]!=0){
						temp = temp +(char)data[7+j+(i*9)];
					}
				}
				temp = temp+",";
			}
			if(temp.length() > 1){
				dis = temp.substring(0, temp.length() - 1);
			}else{
				dis = temp;
			}
		}
		return dis;
	}

	/**
	 * True when any byte from 6 to 15 of a 02/40 reply is non-zero, stopping early at the end of a
	 * shorter packet. All-zero bytes or another pair give false.
	 */
	public static boolean checkpasswordDistribution(byte[] data){

		if ((data[3] == (byte)0x02)&&(data[4]==(byte)0x40)&&(data[5]==0x00))
		{
			for(int i=6;i<data.length&&i<16;i++){
				if(data[i]!=0){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Convert byte[] to hex
	 * string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)来转换成16进制字符串。
	 *
	 * @param src
	 *            byte[] data
	 * @return hex string
	 */
	public static String bytesToHexString(byte[] src) {
		// Every byte becomes exactly two uppercase hex digits, with a zero added before single
		// digits, so {0x0A, 0xFF} gives "0AFF" and an empty array gives "".
		StringBuffer stringBuilder = new StringBuffer(src.length);
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv.toUpperCase());
		}
		return stringBuilder.toString();
	}
}
