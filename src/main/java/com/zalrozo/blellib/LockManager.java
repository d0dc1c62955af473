/*
 * Finds smart locks over BLE, connects to one and exchanges commands with it through the shared
 * ClientManager client. Scan entry points store a callback and start a search, or arrange one
 * through a Bluetooth state listener, whose SearchResponse passes results not seen before to a
 * filter. The filters keep records longer than 28 bytes whose byte 5 is 0xAB or 0xBA and whose
 * RSSI estimate is at most 37, cut bytes 5 to 28 into a LockerAdvertising and match its serial
 * against lockSn or lockSnList. Matches become LockerModel objects reported to the callback, and
 * the list and single-lock scans also serialize them into SDK_TBL. A match or setLockerModel fills
 * lockBlueEnt, which connectDevice needs; once connected, sendDirective writes hex commands
 * through LockerProtocol, whose receive callback turns replies into WriteCallBack results.
 * mDevices, tempList, request and the callbacks are shared by all scan modes.
 */
package com.zalrozo.blellib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.zalrozo.blellib.bluetooth.ClientManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.LockerProtocol;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack_nearby;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.DeviceModel;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerBaseEntity;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.ResultMonitor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds one lock target (lockSn or lockSnList) and one connection; search responses,
 * the receive callback and the state listener all write its fields, so a new startScan call
 * replaces the searchCallBack that a still-running search reports to.
 */
public class LockManager  implements Serializable {
	private final String TAG = "LockLib";
	/**
	 * Same value the receive callback tests for (resultCode == 1) to route a reply to
	 * WriteCallBack.onSuccess; every other code goes to onFailed.
	 */
	public static final int LOCK_WRITE_RESULT_SUCCESS = 1;
	/**
	 * Send "write failed"
	 */
	public static final int LOCK_WRITE_RESULT_FAILED = 2;
	/**
	 * Unknown CharacterType
	 */
	public static final int LOCK_WRITE_RESULT_UNKNOWN_CHARACTER = 3;
	/**
	 * Unknown operation
	 */
	public static final int LOCK_WRITE_RESULT_UNKNOWN_OPERATION = 4;
	/**
	 * Unknown command
	 */
	public static final int LOCK_WRITE_RESULT_UNKNOWN_CMD = 5;
	/**
	 * no access rights
	 */
	public static final int LOCK_WRITE_RESULT_NO_PERMISSION = 6;
	/**
	 * Invalid signature
	 */
	public static final int LOCK_WRITE_RESULT_INVALID_SIGNATURE = 7;
	/**
	 * The event error
	 */
	public static final int LOCK_WRITE_RESULT_EVENTS_ERROR = 8;
	/**
	 * Not timely initiative to notify the lock locks open
	 */
	public static final int LOCK_WRITE_RESULT_NOT_IN_TIME = 9;
	/**
	 * Not overdue initiative to notify the lock locks open
	 */
	public static final int LOCK_WRITE_RESULT_OVERDUE_LOCK = 10;
	/**
	 * Double pressure lock
	 */
	public static final int LOCK_WRITE_RESULT_DOUBLE_LOCK = 11;
	/**
	 * has not been initialized
	 */
	public static final int LOCK_WRITE_RESULT_StillUnBinding = 12;
	/**
	 * is already initialized
	 */
	public static final int LOCK_WRITE_RESULT_AlreadyBinding = 13;
	/**
	 * haven't bluetooth module
	 */
	public static final int LOCK_WRITE_RESULT_HaveNoBindingDevice = 14;
	/**
	 * There is anomaly in the UART serial port, or the Wifi module is short
	 */
	public static final int LOCK_WRITE_RESULT_UartFault = 15;
	/**
	 * The operating wifi (SSID + Password) link fails, including a password error, no desired Wifi, and so on
	 */
	public static final int LOCK_WRITE_RESULT_OpResultWifiCfgFaulte = 16;
	/**
	 * wifi To obtain an IP after linking, cannot connect to the server (the server or the server may be collapsed)
	 */
	public static final int LOCK_WRITE_RESULT_WifiConnFail = 17;
	/**
	 * wifi Module response to wifi SSID is a Nil, you need to initialize the wifi module first
	 */
	public static final int LOCK_WRITE_RESULT_WifiSsidNull = 18;
	/**
	 * Bluetooth module is not initialized yet
	 */
	public static final int LOCK_WRITE_RESULT_UNINITIALIZED = 19;
	/**
	 * Passed to ConnectCallBack.onFailed for every non-zero connect response code; the library's
	 * own code is not forwarded.
	 */
	public static final int LOCK_RESULT_UNDEFINE_ERROR = -1;

	/**
	 * Filled by the upgrade and one-time filters with the matched lock's device; the other scans
	 * leave it unchanged.
	 */
	private BluetoothDevice bluetoothDevice;

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}

	/**
	 * Scan for the locks in lockSnList
	 */
	public void startScan2(SearchCallBack searchCallBack) {
		// Returns silently when no client is available; without BLE support a toast is shown, no
		// scan starts and the callback is not stored.
		BluetoothClient mClient = ClientManager.getClient(activity);
		if (mClient == null)
			return;
		if (!mClient.isBleSupported()) {
			Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		this.searchCallBack = searchCallBack;

		// The listener runs lockInit1(), so a scan restarted by Bluetooth turning on uses
		// mSearchResponse1.
		registerStateListener(mClient, new BluetoothStateListener() {
			@Override
			public void onBluetoothStateChanged(boolean openOrClosed) {
				if (openOrClosed) {
					lockInit1();
				}
			}
		});
		// The scan starts at once whatever the Bluetooth state; the listener only adds a rescan
		// each time Bluetooth comes back on.
		lockInit1();
	}

	/**
	 * Starts the list-based search with mSearchResponse1; when it builds request itself, that is
	 * one 3000 ms pass, per the library's (duration, times) arguments.
	 */
	public void lockInit1() {
		// request is shared by the regular, list-based and one-time scans and built only once. The
		// first of them to run fixes duration and count for the later ones on this manager.
		if (request == null) {
			request = new SearchRequest.Builder().searchBluetoothLeDevice(
					3000, 1).build();
		}

		ClientManager.getClient(activity).search(request, mSearchResponse1);
	}

	/**
	 * Unlike the single-lock filter, LockerAdvertising is built without lockSn and the trimmed
	 * serial is looked up in lockSnList, so several locks can be kept in one search.
	 */
	private void filterWithAdvDataAndRSSI1(SearchResult searchResult) {
		if(searchResult.scanRecord == null){
			return;
		}
		double distance = distanceFromRSSI(searchResult.rssi);
		Log.i(TAG,"searchResult--distance:"+distance+";"+searchResult.scanRecord.length);
		// The estimate stays at or below 37 down to RSSI -98 (10^1.56, about 36.3) and exceeds it
		// from -99 (10^1.6, about 39.8), so weaker signals are dropped.
		if(distance>37){
			return;
		}
		// Guarantees index 28, the last byte copied into serviceData, exists: a 29-byte record is
		// the shortest accepted.
		if(searchResult.scanRecord.length<=23+5) return;
		if(searchResult.scanRecord[5]==(byte)0xAB || searchResult.scanRecord[5]==(byte)0xBA){

		}else{
			return;
		}
		String mACAddress = searchResult.device.getAddress();
		if(mACAddress==null)return;
		byte[] serviceData = new byte[23+1];
		for(int j=5;j<(5+23+1);j++){
			serviceData[j-5] = searchResult.scanRecord[j];
		}
		LockerAdvertising adv = new LockerAdvertising(serviceData);
		String serialNumber = adv.getSerialNumber();
		// 找到前9位中不是数字的下标
		char[] cArr = serialNumber.toCharArray();
		int k;
		for(k = 0; k < 9; k++){
			if(!(cArr[k]>='0'&&cArr[k]<='9')){
				break;
			}
		}
		Log.i(TAG,"searchResult--serialNumber:"+serialNumber+";"+k);
		// Example: a serial starting "12345678X" stops the loop at k = 8 and keeps "12345678";
		// nine leading digits give k = 9. The loop reads characters 0 to 8, so the serial must
		// have at least nine.
		serialNumber = serialNumber.substring(0,k);
		adv.setSerialNumber(serialNumber);
		Log.i(TAG,"searchResult--serialNumber:"+serialNumber);

		// lockSnList is set only by the list constructor; matching is exact string equality on the
		// trimmed serial.
		if (!lockSnList.contains(serialNumber)) return;

		LockerModel lockBlueEnt = new LockerModel();
		lockBlueEnt.setMacAddress(mACAddress);
		lockBlueEnt.setDistance((float) distance);
		lockBlueEnt.setServiceData(Methods.Bytes2HexString(serviceData));
		lockBlueEnt.setAdv(adv);
		// 先清除再写入
		db.execSQL("delete from " + "SDK_TBL" + "  where lockSn = ?",
				new Object[] { serialNumber });
		// 将锁信息以二进制写入本地db
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		// db must be set with setSQLiteDatabase before a match arrives. The delete above keeps one
		// row per serial; if serialization then fails, the exception is only printed and that
		// serial has no row.
		try {

			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			// LockerModel and everything it holds, including the LockerAdvertising, must be
			// Java-serializable or writeObject throws and nothing is inserted.
			oos.writeObject(lockBlueEnt);
			oos.flush();
			// The blob goes into lockModel; reading it back needs ObjectInputStream and the same
			// LockerModel class.
			byte[] fileManagerBytes = baos.toByteArray();
			db.execSQL("insert into SDK_TBL(lockModel,lockSn) values (?,?)",
					new Object[] { fileManagerBytes, serialNumber });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// tempList is replaced when a list-based search starts, so it holds this search's entries.
		tempList.add(lockBlueEnt);
	}

	/**
	 * Only installs the state listener that runs lockInit with mSearchResponse; no search starts
	 * here, so results arrive only after Bluetooth is next switched on. searchCallBack is assigned
	 * to itself and keeps whatever an earlier scan stored.
	 */
	public void startScan1() {
		BluetoothClient mClient = ClientManager.getClient(activity);
		if (mClient == null)
			return;
		if (!mClient.isBleSupported()) {
			Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		this.searchCallBack = searchCallBack;

		registerStateListener(mClient, new BluetoothStateListener() {
			@Override
			public void onBluetoothStateChanged(boolean openOrClosed) {
				if (openOrClosed) {
					lockInit();

				}
			}
		});
	}

	/**
	 * 扫描锁
	 */
	public void startScan(SearchCallBack searchCallBack) {
		BluetoothClient mClient = ClientManager.getClient(activity);
		if (mClient == null)
			return;
		if (!mClient.isBleSupported()) {
			Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		this.searchCallBack = searchCallBack;

		registerStateListener(mClient, new BluetoothStateListener() {
			@Override
			public void onBluetoothStateChanged(boolean openOrClosed) {
				if (openOrClosed) {
					lockInit();

				}
			}
		});
		// The single-lock filter used by this search needs lockSn, from a constructor or
		// setLockSn.
		lockInit();
	}

	/**
	 * Lock initialization
	 */
	public void lockInit() {
		// When this method builds request, it is a 10000 ms pass repeated three times.
		if (request == null) {
			request = new SearchRequest.Builder().searchBluetoothLeDevice(
					10000, 3).build();
		}

		ClientManager.getClient(activity).search(request, mSearchResponse);

	}

	/**
	 * A new search empties mDevices and swaps in a fresh tempList; unseen results go to
	 * filterWithAdvDataAndRSSI1, and on stop the collected list goes to onSearchStopped.
	 */
	private final SearchResponse mSearchResponse1 = new SearchResponse() {
		@Override
		public void onSearchStarted() {
			mDevices.clear();
			tempList = new ArrayList<LockerModel>();
		}

		@Override
		public void onDeviceFounded(SearchResult device) {
			
			Log.i(TAG, "4,mDevices"+"的数量为:"+mDevices.size()+mDevices.toString());
			// Dedup relies on SearchResult's own equality; a result equal to one already seen in
			// this search is not filtered again.
			if (!mDevices.contains(device)) {
				mDevices.add(device);
				filterWithAdvDataAndRSSI1(device);
			}

		}

		@Override
		public void onSearchStopped() {
			// searchCallBack is read at stop time, so a callback stored by a later scan call
			// receives this list.
			if (searchCallBack != null) {
				searchCallBack.onSearchStopped(tempList);
			}
		}

		@Override
		public void onSearchCanceled() {
		}
	};
	/**
	 * Clears mDevices but not tempList, so onSearchStopped hands over whatever the list-based or
	 * one-time filters last collected; the single-lock filter reports its match through
	 * updateDevicesList instead.
	 */
	private final SearchResponse mSearchResponse = new SearchResponse() {
		@Override
		public void onSearchStarted() {
			mDevices.clear();
		}

		@Override
		public void onDeviceFounded(SearchResult device) {

			if (!mDevices.contains(device)) {
				mDevices.add(device);
				filterWithAdvDataAndRSSI(device);
			}

		}

		@Override
		public void onSearchStopped() {
			if (searchCallBack != null) {
				searchCallBack.onSearchStopped(tempList);
			}
		}

		@Override
		public void onSearchCanceled() {
		}
	};

	/**
	 * Computes 10^((|rssi| - 59) / 25) with floating-point division: RSSI -59 gives 1.0, -84 gives
	 * 10, -50 gives 10^-0.36, about 0.44. Only the magnitude counts, so +59 also gives 1.0.
	 */
	private double distanceFromRSSI(int rssi) {
		int n = 25;
		int iRssi = Math.abs(rssi);
		int A = iRssi - 59;
		double power = A / (n * 1.0);
		double distance = Math.pow(10, power);
		return distance;
	}

	/**
	 * Determines whether a mac address is in a list
	 */
	private static int NoInList = -1;
	/**
	 * Repeat count for the upgrade and nearby searches: 17280 passes of 3000 ms add up to
	 * 51,840,000 ms, 14.4 hours, unless stopScan ends the search earlier.
	 */
	private static int TIMES_RESEARCH_MAX = 17280;
	/**
	 * Returns the index of the first entity whose MAC equals identifier, or NoInList (-1): MACs
	 * [A, B, B] searched for B give 1. identifier must be non-null because equals is called on it;
	 * entities with a null MAC just don't match.
	 */
	private int isIdentifierInList(String identifier,
                                   List<? extends LockerBaseEntity> list) {
		int i;
		for (i = 0; i < list.size(); i++) {
			if (identifier.equals(list.get(i).getMacAddress()))
				break;
		}

		return (i < list.size()) ? (i) : (NoInList);
	}
	/**
	 * Filter by advertising data and SerialNumber
	 */
	List<LockerModel> tempList = new ArrayList<LockerModel>();
	/**
	 * Single-lock filter for startScan: the same record checks, but LockerAdvertising receives
	 * lockSn and the serial must equal lockSn exactly, with no digit trimming. A match is stored
	 * in SDK_TBL under lockSn, becomes lockBlueEnt and is reported alone through
	 * updateDevicesList.
	 */
	private void filterWithAdvDataAndRSSI(SearchResult searchResult) {
		if(searchResult.scanRecord == null){
			return;
		}
		Log.i(TAG,"searchResult:"+Methods.Bytes2HexString(searchResult.scanRecord)+";"+lockSn+"；"+searchResult.getName());
		double distance = distanceFromRSSI(searchResult.rssi);
		Log.i(TAG,"searchResult--distance:"+distance+";"+searchResult.scanRecord.length);
		if(distance>37){
			return;
		}
		if(searchResult.scanRecord.length<=23+5) return;
		if(searchResult.scanRecord[5]==(byte)0xAB || searchResult.scanRecord[5]==(byte)0xBA){
			
		}else{
			return;
		}
		String mACAddress = searchResult.device.getAddress();
		if(mACAddress==null)return;
		byte[] serviceData = new byte[23+1];
		for(int j=5;j<(5+23+1);j++){
			serviceData[j-5] = searchResult.scanRecord[j];
		}
		LockerAdvertising adv = new LockerAdvertising(serviceData,lockSn);
		String serialNumber = adv.getSerialNumber();
		   
		Log.i(TAG,"searchResult--serialNumber:"+serialNumber);
		// A null serial never matches, and neither does a null lockSn, since equals returns false
		// for null.
		if(serialNumber!=null && serialNumber.equals(lockSn)){
			Log.i(TAG,"searchResult--distance1:"+distance+";"+serialNumber);
			LockerModel lockBlueEnt = new LockerModel();
			lockBlueEnt.setMacAddress(mACAddress);
			lockBlueEnt.setDistance((float) distance);
			lockBlueEnt.setServiceData(Methods.Bytes2HexString(serviceData));
			lockBlueEnt.setAdv(adv);
			// 先清除再写入
			db.execSQL("delete from " + "SDK_TBL" + "  where lockSn = ?",
					new Object[] { lockSn });
			// 将锁信息以二进制写入本地db
			ByteArrayOutputStream baos = null;
			ObjectOutputStream oos = null;
			try {

				baos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(baos);
				oos.writeObject(lockBlueEnt);
				oos.flush();
				byte[] fileManagerBytes = baos.toByteArray();
				db.execSQL("insert into SDK_TBL(lockModel,lockSn) values (?,?)",
						new Object[] { fileManagerBytes, lockSn });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Set even without a callback, so a later connectDevice targets this lock.
			this.lockBlueEnt = lockBlueEnt;
			List<LockerModel> list = new ArrayList<LockerModel>();
			list.add(lockBlueEnt);
			
			
			// The search stops only when a callback exists; without one it keeps running and later
			// matches overwrite lockBlueEnt and the table row.
			if (searchCallBack != null) {
				searchCallBack.updateDevicesList(list);
				stopScan();
			}
		}
	}
	/**
	 * Read by the single-lock, upgrade and one-time filters and by the receive callback's
	 * advertising conversion; set it before those scans start.
	 */
	public void setLockSn(String lockSn) {
		this.lockSn = lockSn;
	}

	/**
	 * Stop searching equipment
	 */
	public void stopScan() {
		// Ends whatever search the shared client is running, whichever mode started it; the
		// filters also call it once a match is reported.
		ClientManager.getClient(activity).stopSearch();
	}

	/**
	 * Last command accepted by sendDirective, kept as the hex string.
	 */
	private String sendCode;

	/**
	 * Send commands
	 */
	public void sendDirective(String sendCode, WriteCallBack w) {
		// With no target lock or a null command, writeCallBack is not replaced, so replies still
		// go to the earlier callback.
		if (lockBlueEnt == null || sendCode == null) {
			return;
		}
		writeCallBack = w;
		this.sendCode = sendCode;

		// When not connected the command is not sent. writeCallBack and sendCode are still replaced.
		if (mConnected) {
			if (lockerProtocol != null) {
				Log.i(TAG, "lockerProtocol.otaSend(Methods.hexStr2Byte(sendCode));  sendCode -> "+sendCode);
				// lockerProtocol exists only after connectDevice ran registerRecv; the hex string
				// becomes bytes through Methods.hexStr2Byte before otaSend.
				lockerProtocol.otaSend(Methods.hexStr2Byte(this.sendCode));
			}
		}
	}

	/**
	 * Used to reach the shared client, show toasts, build LockerProtocol and request Bluetooth
	 * enabling.
	 */
	private Activity activity;
	/**
	 * Lock that connectDevice, sendDirective and destory act on; set by setLockerModel or by a
	 * match in the single-lock, upgrade or one-time filters, never by the list filter.
	 */
	private LockerModel lockBlueEnt;

	/**
	 * Connection equipment
	 */
	public void connectDevice(ConnectCallBack cb) {
		// The receiver is set up before connecting, so a command sent on the connect response is read.
		registerRecv();

		this.connectCallBack = cb;

		ClientManager.getClient(activity).stopSearch();
		// Up to 10 connect retries with a 10000 ms timeout, then up to 3 service-discovery retries
		// with 30000 ms each, so the response can take long to arrive.
		BleConnectOptions options = new BleConnectOptions.Builder()
				.setConnectRetry(10).setConnectTimeout(10000)
				.setServiceDiscoverRetry(3).setServiceDiscoverTimeout(30000)
				.build();
		// lockBlueEnt must be set before this call; registerRecv already read its MAC.
		Log.i(TAG, "mac地址为:"+lockBlueEnt.getMacAddress());
		ClientManager.getClient(activity).connect(lockBlueEnt.getMacAddress(),
				options, new BleConnectResponse() {

					@Override
					public void onResponse(int code, BleGattProfile data) {

						// Code 0 is the library's success code; success reports 1 and lets
						// sendDirective send through mConnected, any other code clears mConnected.
						if (code == 0) {

							mConnected = true;
							if (connectCallBack != null) {
								connectCallBack.onSuccess(1);
							}
						} else {
							mConnected = false;
							if (connectCallBack != null) {
								connectCallBack.onFailed(LOCK_RESULT_UNDEFINE_ERROR);
							}
						}
					}
				});
	}

	/**
	 * Replaced on each accepted sendDirective and read when a reply arrives, so replies go to the
	 * most recent sender.
	 */
	private WriteCallBack writeCallBack;
	/**
	 * Read inside the connect response, so a second connectDevice before the first answers sends
	 * both results to the newer callback.
	 */
	private ConnectCallBack connectCallBack;
	/**
	 * Must be set through setSQLiteDatabase before the list or single-lock filters find a match;
	 * the inserts expect SDK_TBL with lockModel and lockSn columns.
	 */
	private SQLiteDatabase db;

	/**
	 * Register a callback function that receives data
	 */
	private void registerRecv() {
		// lockerProtocol is created again whenever the lock's MAC address differs from the one it
		// was bound to.
		if (lockerProtocol == null || !lockBlueEnt.getMacAddress().equals(protocolMac)) {
			// Recorded so later calls can compare against it; a reused protocol keeps the receive
			// callback registered when it was built.
			protocolMac = lockBlueEnt.getMacAddress();
			lockerProtocol = new LockerProtocol(activity,
					protocolMac);
			lockerProtocol.registerRecvCB(new LockerProtocol.CBrecvData() {
				@Override
				public void recv(byte[] recvData, boolean responseResult) {
					// When LockerProtocol flags the exchange as unsuccessful, the bytes are still
					// forwarded, with LOCK_WRITE_RESULT_FAILED.
					if(responseResult){
						Log.i(TAG, "recvData -> "+Methods.Bytes2HexString(recvData));

						// Status taken from the reply by ResultMonitor.resultCode; 1 means
						// success, any other value goes unchanged to onFailed.
						int resultCode = ResultMonitor.resultCode(recvData);
						if(resultCode ==1){
							if(writeCallBack!=null){
								// Successful replies split in two: advertising data becomes an
								// advertising object tied to lockSn, anything else is converted as
								// records; the raw bytes go along in both cases.
								boolean recvDataIsAdvertising = ResultMonitor.isAdvertising(recvData);
								if(recvDataIsAdvertising){
									writeCallBack.onSuccess(ResultMonitor.transferDataToAdv(lockSn, recvData),recvData);
								}else{
									writeCallBack.onSuccess(ResultMonitor.transferDataToRecords(recvData),recvData);
								}
							}
						}else{
							if(writeCallBack!=null){
								writeCallBack.onFailed(resultCode,recvData);
							}
						}
					}else{
						if(writeCallBack!=null){
							writeCallBack.onFailed(LOCK_WRITE_RESULT_FAILED ,recvData);
						}
					}
				}
			});
		}
	}

	private LockerProtocol lockerProtocol;
	/**
	 * MAC that lockerProtocol was built for; registerRecv compares it to decide whether to build a
	 * new one.
	 */
	private String protocolMac;
	/**
	 * Within this class, written only by the connect response and destory; sendDirective sends
	 * only while it is true.
	 */
	public boolean mConnected;
	
	private String lockSn;

	/**
	 * Stops any search; if a target lock is known, disconnects its MAC, calls clearRequest for it
	 * with 0 and marks the manager unconnected. lockerProtocol, the state listener and the
	 * callbacks are kept, so a later connectDevice to the same MAC reuses the same protocol.
	 */
	public void destory() {
			stopScan();
			if(lockBlueEnt!=null) {
				Log.i(TAG, "断开连接1");
				ClientManager.getClient(activity).disconnect(lockBlueEnt.getMacAddress());
				ClientManager.getClient(activity).clearRequest(lockBlueEnt.getMacAddress(),0);
				mConnected = false;
			}
	}

	/**
	 * Lets a caller choose the lock without scanning; connectDevice uses its MAC as given.
	 */
	public void setLockerModel(LockerModel lockBlueEnt) {
		this.lockBlueEnt = lockBlueEnt;

	}

	public void setSQLiteDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Registers no state listener, so this search is not restarted when Bluetooth turns on.
	 */
	public void startScanUpgrade(SearchCallBack searchCallBack ) {
		BluetoothClient mClient = ClientManager.getClient(activity);
		if (mClient == null)
			return;
		if (!mClient.isBleSupported()) {
			Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		this.searchCallBack = searchCallBack;
		lockInitUpgrade();
	}
	public void lockInitUpgrade() {
		// A local request is built on every call, so the shared request field is neither used nor
		// fixed by this mode.
		SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(3000, TIMES_RESEARCH_MAX).build();

		ClientManager.getClient(activity).search(request, mSearchResponseUpgrade);

	}

	/**
	 * Filters before recording the device, the reverse of the other responses; the filter does not
	 * read mDevices, so the outcome is the same.
	 */
	private final SearchResponse mSearchResponseUpgrade = new SearchResponse() {
		@Override
		public void onSearchStarted() {
			mDevices.clear();
		}

		@Override
		public void onDeviceFounded(SearchResult device) {

			if (!mDevices.contains(device)) {
				filterWithAdvDataAndRSSIUpgrade(device);
				mDevices.add(device);
			}

		}

		@Override
		public void onSearchStopped() {
			if (searchCallBack != null) {
				searchCallBack.onSearchStopped(tempList);
			}
		}

		@Override
		public void onSearchCanceled() {
		}
	};

	/**
	 * Filter by advertising data and SerialNumber
	 */
	private void filterWithAdvDataAndRSSIUpgrade(SearchResult searchResult) {
		// Same checks and serial match as the single-lock filter, but nothing is written to
		// SDK_TBL; a match also records the BluetoothDevice for getBluetoothDevice.
		if(searchResult.scanRecord == null){
			return;
		}
		double distance = distanceFromRSSI(searchResult.rssi);
		if(distance>37){
			return;
		}
		if(searchResult.scanRecord.length<=23+5) return;
		if(searchResult.scanRecord[5]==(byte)0xAB || searchResult.scanRecord[5]==(byte)0xBA){

		}else{
			return;
		}
		BluetoothDevice mDevice =searchResult.device;
		String mACAddress = searchResult.device.getAddress();
		if(mACAddress==null)return;
		byte[] serviceData = new byte[23+1];
		for(int j=5;j<(5+23+1);j++){
			serviceData[j-5] = searchResult.scanRecord[j];
		}
		LockerAdvertising adv = new LockerAdvertising(serviceData,lockSn);
		String serialNumber = adv.getSerialNumber();

		Log.i(TAG,"searchResult--serialNumber:"+serialNumber);
		if(serialNumber!=null && serialNumber.equals(lockSn)){
			Log.i(TAG,"searchResult--distance1:"+distance+";"+serialNumber+"；lockSearchInit  --------:"+serialNumber);
			LockerModel lockBlueEnt = new LockerModel();
			lockBlueEnt.setMacAddress(mACAddress);
			lockBlueEnt.setDistance((float) distance);
			lockBlueEnt.setServiceData(Methods.Bytes2HexString(serviceData));
			lockBlueEnt.setAdv(adv);
			this.lockBlueEnt = lockBlueEnt;
			this.bluetoothDevice =mDevice;
			List<LockerModel> list = new ArrayList<LockerModel>();
			list.add(lockBlueEnt);

			if (searchCallBack != null) {
				searchCallBack.updateDevicesList(list);
				stopScan();
			}

		}
	}

	public void startScanOnetime(SearchCallBack searchCallBack ) {
		BluetoothClient mClient = ClientManager.getClient(activity);
		if (mClient == null)
			return;
		if (!mClient.isBleSupported()) {
			Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		this.searchCallBack = searchCallBack;
		lockInitOnetime();
	}
	/**
	 * When this method builds request, it is a single 10000 ms pass.
	 */
	public void lockInitOnetime() {
		if (request == null) {
			request = new SearchRequest.Builder().searchBluetoothLeDevice(10000, 1).build();
		}

		ClientManager.getClient(activity).search(request, mSearchResponseOnetime);

	}

	/**
	 * tempList is not reset at search start, so entries from earlier one-time or list searches
	 * remain and are reported again.
	 */
	private final SearchResponse mSearchResponseOnetime = new SearchResponse() {
		@Override
		public void onSearchStarted() {
			mDevices.clear();
		}

		@Override
		public void onDeviceFounded(SearchResult device) {
			Log.i(TAG, "3,mDevices"+"的数量为:"+mDevices.size()+mDevices.toString());
			if (!mDevices.contains(device)) {
				mDevices.add(device);
				filterWithAdvDataAndRSSIOnetime(device);
			}

		}

		@Override
		public void onSearchStopped() {
			if (searchCallBack != null) {
				searchCallBack.onSearchStopped(tempList);
			}
		}

		@Override
		public void onSearchCanceled() {
		}
	};

	private void filterWithAdvDataAndRSSIOnetime(SearchResult searchResult) {
		if(searchResult.scanRecord == null){
			return;
		}
		double distance = distanceFromRSSI(searchResult.rssi);
		Log.i(TAG,"searchResult--distance:"+distance+";"+searchResult.scanRecord.length);
		if(distance>37){
			return;
		}
		if(searchResult.scanRecord.length<=23+5) return;
		if(searchResult.scanRecord[5]==(byte)0xAB || searchResult.scanRecord[5]==(byte)0xBA){

		}else{
			return;
		}
		BluetoothDevice mDevice =searchResult.device;
		String mACAddress = searchResult.device.getAddress();
		if(mACAddress==null)return;
		byte[] serviceData = new byte[23+1];
		for(int j=5;j<(5+23+1);j++){
			serviceData[j-5] = searchResult.scanRecord[j];
		}
		LockerAdvertising adv = new LockerAdvertising(serviceData,lockSn);
		String serialNumber = adv.getSerialNumber();

		Log.i(TAG,"searchResult--serialNumber:"+serialNumber);
		if(serialNumber!=null && serialNumber.equals(lockSn)){
			Log.i(TAG,"searchResult--distance1:"+distance+";"+serialNumber+"；lockSearchInit  --------:"+serialNumber);
			LockerModel lockBlueEnt = new LockerModel();
			lockBlueEnt.setMacAddress(mACAddress);
			lockBlueEnt.setDistance((float) distance);
			lockBlueEnt.setServiceData(Methods.Bytes2HexString(serviceData));
			lockBlueEnt.setAdv(adv);
			this.lockBlueEnt = lockBlueEnt;
			this.bluetoothDevice =mDevice;
			tempList.add(lockBlueEnt);
			// Called without a null check, so searchCallBack must have been set, as
			// startScanOnetime does; the match is reported here and the search is then stopped.
			searchCallBack.onSearchStopped(tempList);

			stopScan();
		}
	}
	/**
	 * Nearby results of the current nearby search, cleared at its start and passed whole to every
	 * update.
	 */
	private List<DeviceModel> deviceList = new ArrayList<DeviceModel>();
	public List<LockerModel> list = new ArrayList<LockerModel>();
	private List<String> lockSnList;
	/**
	 * Constructor for the list-based scan started by startScan2; it stores activity and
	 * lockSnList, leaving lockSn null.
	 */
	public LockManager(Activity activity,int lockSn,boolean isGoBusiness,List<String> lockSnList) {
		this.activity = activity;
		this.lockSnList = lockSnList;
	}
	public LockManager(Activity activity,int lockSn,boolean isGoBusiness,String lockSn1) {
		this.activity = activity;
		this.lockSn = lockSn1;
	}
	/**
	 * No lock target: lockSn can come later from setLockSn, or a lock from setLockerModel.
	 */
	public LockManager(Activity activity) {
		this.activity = activity;
	}
	public LockManager(Activity activity,String lockSn) {
		this.activity = activity;
		this.lockSn = lockSn;
	}


	/**
	 * Scan nearby devices
	 */
	public void startScan_searchnearby(SearchCallBack_nearby searchCallBack) {
		BluetoothClient mClient = ClientManager.getClient(activity);
		if (mClient == null)
			return;
		if (!mClient.isBleSupported()) {
			Toast.makeText(activity, "Unsupported BLE!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Kept apart from searchCallBack, so a nearby scan does not replace the callback of the
		// other modes.
		this.searchCallBack_nearby = searchCallBack;

		registerStateListener(mClient, new BluetoothStateListener() {
			@Override
			public void onBluetoothStateChanged(boolean openOrClosed) {
				if (openOrClosed) {
					lockInit_searchnearby();
				}
			}
		});
		// If Bluetooth is off, only the enable request (request code 111) is made. The nearby search
		// follows from the listener once it is on.
		if (!mClient.isBluetoothOpened()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			activity.startActivityForResult(enableBtIntent, 111);
		}else {
			lockInit_searchnearby();
		}
	}
	/**
	 * Builds its own long request, as the upgrade mode does, and reports through
	 * mSearchResponse_searchnearby.
	 */
	public void lockInit_searchnearby() {
		SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(3000, TIMES_RESEARCH_MAX).build();
		ClientManager.getClient(activity).search(request, mSearchResponse_searchnearby);

	}

	/**
	 * Each new device passing checkDevice becomes a DeviceModel, and after each addition the whole
	 * accumulated deviceList goes to updateDevicesList, so the callback sees the list grow by one.
	 * No distance limit or serial check applies.
	 */
	private final SearchResponse mSearchResponse_searchnearby = new SearchResponse() {
		@Override
		public void onSearchStarted() {
			mDevices.clear();
			deviceList.clear();
		}

		@Override
		public void onDeviceFounded(SearchResult device) {
			if(checkDevice(device)) {
				if (!mDevices.contains(device)) {
					mDevices.add(device);
					DeviceModel deviceNearby = new DeviceModel();
					// The same 24 bytes, indexes 5 to 28, the filters use as service data;
					// checkDevice has ensured index 28 exists.
					byte[] bytes = new byte[23+1];
					for(int j=5;j<(5+23+1);j++){
						bytes[j-5] = device.scanRecord[j];
					}
					deviceNearby.setBytes(bytes);
					deviceNearby.setMacAddress(device.getAddress());
					deviceNearby.setDistance(distanceFromRSSI(device.rssi));
					deviceNearby.setName(device.getName());
					Log.i(TAG,"rssi:"+device.rssi+";name:"+device.getName());
					deviceList.add(deviceNearby);
					searchCallBack_nearby.updateDevicesList(deviceList);
				}
			}
		}

		@Override
		public void onSearchStopped() {
			// Stop is reported to searchCallBack of the other modes, with tempList;
			// searchCallBack_nearby receives only updates.
			if (searchCallBack != null) {
				searchCallBack.onSearchStopped(tempList);
			}
		}

		@Override
		public void onSearchCanceled() {
		}
	};

	/**
	 * Applies only the length and byte-5 tests of the filters: records of 29 bytes or more with
	 * 0xAB or 0xBA at index 5 pass.
	 */
	private boolean checkDevice(SearchResult device) {

		if(device.scanRecord.length<=23+5) return false;
		if(device.scanRecord[5]==(byte)0xAB || device.scanRecord[5]==(byte)0xBA){

		}else{
			return false;
		}
		return true;
	}
	private SearchCallBack_nearby searchCallBack_nearby;
	/**
	 * The one listener this manager has registered; transient, so Java serialization of the
	 * manager skips it.
	 */
	private transient BluetoothStateListener mStateListener;

	/**
	 * Removing the previous listener first means switching between startScan, startScan1,
	 * startScan2 and the nearby scan never leaves two listeners restarting different searches.
	 */
	private void registerStateListener(BluetoothClient mClient, BluetoothStateListener listener) {
		if (mStateListener != null) {
			mClient.unregisterBluetoothStateListener(mStateListener);
		}
		mStateListener = listener;
		mClient.registerBluetoothStateListener(listener);
	}
	private SearchRequest request;
	private SearchCallBack searchCallBack;
	/**
	 * Results already seen, shared by all five search responses; each clears it when its search
	 * starts, so a new search of any mode forgets what the previous one saw.
	 */
	private List<SearchResult> mDevices = new ArrayList<SearchResult>();
}
