/*
 * Runs an over-the-air firmware upgrade of one Bluetooth lock, chosen by the serial number passed
 * in the intent. A scan finds the lock. If its advertisement reports isImageA, the downloaded
 * firmware file is read and streamed through an OAD protocol. Otherwise the server is asked
 * whether an upgrade is needed; the binary is downloaded, the lock is connected, its advertising
 * data is read, an enter-upgrade packet is sent and the scan restarts. Server replies come back
 * through networkCodeSuccessDealWithModel, keyed by the tag set on each request, and these tags
 * chain the steps together. Fields shared between the callbacks, such as filePath, isSend,
 * hasUpgraded and upgradeVersionTag, decide which step runs next.
 */
package com.zalrozo.airbnk_guest.activities;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ClientManager;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon1;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.SecretInfoApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.models.http.MyNovate;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.NumberProgressBar;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.locklib.bluetooth.BluetoothKitManager;
import com.zalrozo.locklib.bluetooth.LockerProtocol;
import com.zalrozo.locklib.bluetooth.OadLockerProtocol;
import com.zalrozo.locklib.datafactory.OTAFactory;
import com.zalrozo.locklib.datafactory.PackMaker;
import com.zalrozo.locklib.datafactory.SendInfoEntity;
import com.zalrozo.wanney.library.util.NetworkUtils;
import com.tamic.novate.download.DownLoadCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Activity_LockUpgrading extends ZBaseActivity   {

    /**
     * Bound by ButterKnife.bind in onCreate, so these views are null until that call has run.
     */
    @BindView(R.id.img_animation)
    SimpleDraweeView imgAnimation;

    @BindView(R.id.tv_upgrade_msg)
    TextView tvUpgradeMsg;
    @BindView(R.id.numberprogress)
    NumberProgressBar numberProgressBar;

    /**
     * Request code sent with the system prompt that asks the user to turn Bluetooth on.
     */
    private static int REQUEST_ENABLE_BT = 1111;

    private String lockSn;
    /**
     * Static, so it outlives the activity instance. Each lockSearchInit replaces it on a worker
     * thread, and onDestroy sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static LockManager lockManager;
    /**
     * Holds the first scan result. Its MAC address is used for every ClientManager connect,
     * disconnect and clearRequest call, and for building the OAD protocol.
     */
    private static LockerModel lockerModel = null;

    private SQLiteDatabase db;
    OperatorApi operatorApi;
    private BluetoothKitManager kitManager;
    /**
     * Set once transfer progress reaches 1. It stops a later scan result with isImageA from
     * starting a second upgrade.
     */
    private boolean hasUpgraded;

    private SecretInfoApi.SecretInfoEntity secretEnt;
    private LockerProtocol lockerProtocol;
    /**
     * Raw GATT connection used only to request a larger MTU before the link is handed to
     * ClientManager. It is closed before each new attempt and in onDestroy.
     */
    private BluetoothGatt bleGatt;
    /**
     * Second raw GATT connection, opened by upgradeDevice1 when the first MTU request fails.
     */
    private BluetoothGatt bleGatt1;
    private BluetoothStateListener bluetoothStateListener;
    /**
     * Ensures the firmware version check is posted only once, even though the scan callback may
     * report the lock many times.
     */
    private boolean isSend;
    /**
     * Filled from the advertisement's getDeviceType, then sent to the server and written back into
     * the advertising data.
     */
    private int boardModel;
    /**
     * Software version that is reported after the upgrade. It comes from a download-URL reply, or
     * from the advertisement when no reply has set it.
     */
    private String sversionOfSoft;
    /**
     * Filled from the advertisement's getBordModel value.
     */
    private int lversionOfSoft;
    /**
     * Stays null until a download succeeds. While it is null, upgradeVersion fetches a download
     * URL instead of flashing.
     */
    private String filePath;
    private String downloadUrl;
    private OadLockerProtocol oadLockerProtocol;
    /**
     * Guards against starting the transfer twice. It is 0 when a connect success may start
     * oadUpgrade and becomes 1 once a transfer starts. A non-zero connect code resets it to 0.
     * Example: code 0 with a tag of 0 starts the transfer and sets the tag to 1. A second code 0
     * is then ignored. A failure code sets it back to 0, so the next success starts the transfer
     * again.
     */
    int upgradeVersionTag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_upgrading);
        super.onCreate(savedInstanceState);
        // Must follow setContentView so that the @BindView fields can find their views in the
        // layout.
        ButterKnife.bind(this);
        initView();
        setTitle(R.string.act_lock_setting_updating_title);
    }

    private void initView() {
        // Readable database handed to LockManager during each search and closed in onDestroy.
        db = new DBOpenHelper(this).getReadableDatabase();
        lockSn = getIntent().getStringExtra("lockSn");
        secretEnt = (SecretInfoApi.SecretInfoEntity) getIntent().getSerializableExtra("secretInfoEnt");

        // Plays the bundled upgrading GIF from assets on a loop while the upgrade runs.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true) //设置自动播放动画
                .setUri(Uri.parse("asset://" + getPackageName() + "/g_updating.gif")).build();
        imgAnimation.setController(draweeController);

        // Without a serial number there is no lock to look for, so the screen closes at once.
        if (lockSn != null) {
            checkProcess();
            // Runs whatever checkProcess decides. If Bluetooth is still off, the listener
            // registered there starts the search again once the adapter turns on.
            lockSearchInit();
        } else {
            finish();
        }
    }

    /*
    检查网络，监听蓝牙状态，蓝牙未打开时请求打开
     */
    private void checkProcess() {
        Log.i(TAG, "--------  6666666666666checkProcess  --------");
        // With no network the method only shows an alert. It returns before it registers the
        // Bluetooth listener or asks to enable Bluetooth.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkAlert();
            return;
        }
        bluetoothStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                Log.i(TAG, String.format("onBluetoothStateChanged %b", openOrClosed));
                // Only an adapter turning on restarts the search. Turning off is just logged.
                if (openOrClosed)
                    lockSearchInit();
            }
        };
        ClientManager.getClient().registerBluetoothStateListener(bluetoothStateListener);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }

    private void lockSearchInit() {
        Log.i(TAG, "--------  lockSearchInit  --------");
        tvUpgradeMsg.setText(R.string.two_160);
        // Every call starts a new thread and builds a new LockManager, so each rescan begins from
        // a fresh manager.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper, which any Handler created on it needs.
                Looper.prepare();
                lockManager = new LockManager(Activity_LockUpgrading.this, 60, true, lockSn);
                //本地数据库对象
                lockManager.setSQLiteDatabase(db);
                //开始搜索
                lockManager.startScanUpgrade(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> lockerList) {
                        // An empty list is ignored and only the first lock found is used. The scan
                        // filters by lockSn, which was passed to the LockManager constructor.
                        if (lockerList.size() > 0) {
                            lockerModel = lockerList.get(0);
                            lockManager.setLockerModel(lockerModel);
                            boardModel = lockerModel.getAdv().getDeviceType();
                            lversionOfSoft = lockerModel.getAdv().getBordModel();
                            Log.i(TAG, "--------boardModel：" + boardModel + ";lversionOfSoft:" + lversionOfSoft + ";lockSearchInit  --------" + lockerModel.getAdv().isImageA());
                            // A lock advertising isImageA is ready to receive firmware, so
                            // scanning stops and the binary is flashed, unless that has already
                            // happened.
                            if (lockerModel.getAdv().isImageA()) {
                                lockManager.stopScan();
                                if (!hasUpgraded) {
                                    tvUpgradeMsg.setText(getResources().getString(R.string.act_lock_setting_updating_msg));
                                    try {
                                        upgradeVersion(lockerModel);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // For any other advertisement the server is asked once whether
                                // this firmware needs upgrading. Its reply is handled under tag
                                // "122".
                                if (!isSend) {
                                    lockManager.stopScan();

                                    OperatorApi api = OperatorApi.checkActrueFirmwareVersionNew(Activity_LockUpgrading.this,
                                            lockSn,
                                            boardModel,
                                            lversionOfSoft,
                                            lockerModel.getAdv().getSoftVersion());
                                    api.setTag("122");
                                    ApiClient.postRequestNoCache(Activity_LockUpgrading.this, api);

                                    isSend = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> lockersList) {
                        Log.i(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }

    /**
     * Requests the lock's advertising data over the open connection. The reply arrives in
     * writeCallBack as a LockerAdvertising.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private void sendCode(String code) {
        // lockManager is static and set to null in onDestroy, so this check skips sending after
        // the screen is gone.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * A value of 0 tags the request "112", which later calls downloadFile(0) to connect and send
     * the enter-upgrade packet. Any other value tags it "113", which calls downloadFile(1) to
     * rescan instead.
     */
    private void getDownloadUrl(int isreset) {
        Log.i(TAG, "--------  getDownloadUrl  --------");
        OperatorApi api = OperatorApi.getDownloadUrl(this, lockSn);
        if (isreset == 0) {
            api.setTag("112");
        } else {
            api.setTag("113");
        }
        ApiClient.getRequestNoCache(this, api);
    }

    private void downloadFile(int i) {
        // Does nothing while no URL has been received.
        if (downloadUrl != null) {
            tvUpgradeMsg.setText(getResources().getString(R.string.two_61));
            MyNovate novate = ApiClient.buildNovateNoCache(this);
            // Uses the text after the last slash as the saved file name. For example, a URL ending
            // in "/fw/lock.bin" gives "lock.bin". A URL with no slash gives the whole string,
            // because lastIndexOf returns -1 and the substring starts at 0.
            String downloadUrlSub = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            novate.downloadMin("LockUpgrade", downloadUrl, downloadUrlSub, new DownLoadCallBack() {
                @Override
                public void onStart(String tag) {
                    super.onStart(tag);
                    Log.v(TAG, "DownLoadMin onStart");
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    Log.v(TAG, "onError:" + e.getMessage());
                    tvUpgradeMsg.setText(R.string.act_lock_setting_download_bin_failed_msg);
                }

                @Override
                public void onSucess(String fileLoadPath, String path, String fileName, long total) {
                    Log.v(TAG, "DownLoad onSuccess");
                    Log.i(TAG, "path -> " + path + "fileName -> " + fileName);
                    // path and fileName are joined directly, so the result is only a valid path
                    // when path already ends with a separator.
                    filePath = path + fileName;
                    // Mode 0 connects to the lock to put it into upgrade mode. Any other mode
                    // scans again, so that a lock already advertising isImageA is found and
                    // flashed from the new file.
                    if (i == 0) {
                        tvUpgradeMsg.setText(getResources().getString(R.string.two_161));
                        lockManager.connectDevice(connectCallBack);
                    } else {
                        lockSearchInit();
                    }
                }

                @Override
                public void onProgress(String tag, int progress, long fileSizeDownloaded, long fileSize) {
                    super.onProgress(tag, progress, fileSizeDownloaded, fileSize);
                    Log.v(TAG, "DownLoad onProgress progress: " + progress + "%");
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    Log.v(TAG, "DownLoadMin onCancel");
                }
            });
        }
    }



    /**
     * After a successful connection, reads the advertising data, which leads to sendUpgradeCode.
     * The failure branch starts no further step.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int rssi) {
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int code) {
        }
    };

    /**
     * Shared by every directive sent through lockManager. Only a LockerAdvertising result goes on
     * to send the upgrade packet. Any write failure drops the connection and closes the screen.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object object, byte[] value) {
            Log.i(TAG, "onSuccess ------");
            if ((object instanceof LockerAdvertising) && (lockerModel != null)) {
                LockerAdvertising advertising = (LockerAdvertising) object;
                // Replaces the device type, board model and software version reported by the lock
                // with the values gathered from the scan and the server, before the advertising
                // data is stored on the model.
                advertising.setDeviceType(boardModel);
                advertising.setBordModel(lversionOfSoft);
                advertising.setSoftVersion(sversionOfSoft);
                lockerModel.setAdv(advertising);

                sendUpgradeCode();
            }
        }

        @Override
        public void onFailed(int failCode, byte[] value) {
            Log.i(TAG, "时间onFailed ------   errorCode -> " + failCode);
            onDestroy1();
            finish();
        }
    };

    /**
     * Builds the enter-upgrade packet from the lock's event counter and the stored keys. The
     * secret key is used as both the manufacture key and the old main key, and the main key
     * becomes the room main key. The packet is then sent as a hex string.
     */
    private void sendUpgradeCode() {
        Log.i(TAG, " --------------666666666666 sendUpgradeCode --------------- ");
        tvUpgradeMsg.setText(getResources().getString(R.string.act_lock_setting_send_update_msg));
        SendInfoEntity sendInfoEntity = new SendInfoEntity();
        sendInfoEntity.setLockEvents((int) lockerModel.getAdv().getLockEvents());
        sendInfoEntity.setManufactureKey(secretEnt.getSecretKey());
        sendInfoEntity.setOldMainKey(secretEnt.getSecretKey());
        sendInfoEntity.setRoomMainKey(secretEnt.getMainkey());

        String enterUpdateCode = OTAFactory.Bytes2HexString(PackMaker.makePackageV3(sendInfoEntity, 4, 3, 4));

        sendCode(enterUpdateCode);
        // Scans again straight after sending. When the lock then advertises isImageA, the scan
        // callback takes the upgradeVersion path.
        lockSearchInit();
    }

    private void upgradeVersion(LockerModel model) throws IOException {
        Log.i(TAG, " -------------- upgradeVersion --------------- ");
        Log.i(TAG, "filePath -> " + filePath);
        // With no file yet, the code downloads in mode 1. The download ends in a rescan, which
        // returns here with filePath set. If the file is missing from disk, only a log line is
        // written.
        if (filePath == null) {
            getDownloadUrl(1);
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                Log.i(TAG, "file.exists() -> YES");

                FileInputStream inputStream = new FileInputStream(file);
                byte[] buffer;
                try {
                    // The buffer is sized from available() and filled with a single read call, so
                    // it holds the whole firmware image before flashing starts.
                    int length = inputStream.available();
                    buffer = new byte[length];
                    inputStream.read(buffer);
                    Log.i(TAG, "length ->" + length);
                } finally {
                    inputStream.close();
                }
                // Built once and then reused by every reconnect attempt, bound to the MAC address
                // of the scanned lock.
                if (oadLockerProtocol == null) {
                    oadLockerProtocol = new OadLockerProtocol(this, lockerModel.getMacAddress());
                }
                upgradeDevice(buffer);
            } else {
                Log.i(TAG, "file.exists() -> NO");
            }
        }
    }

    /**
     * Tells the server an upgrade is starting, then connects and streams the image. On API 25 and
     * below it connects straight through ClientManager with three retries. On newer versions it
     * first opens a raw GATT link to request a 253-byte MTU, then reconnects through
     * ClientManager. An MTU failure goes to upgradeDevice1.
     */
    private void upgradeDevice(byte[] bytes) {
        Log.i(TAG, " ------- upgradeDevice ---------lockSearchInit  --------" + Build.VERSION.SDK_INT);
        noticeBeforeUpgrade(1);
        if (bleGatt != null) {
            bleGatt.close();
        }
        if (Build.VERSION.SDK_INT <= 25) {
            // Drops any ClientManager link and stops searching, so the connect below starts clean.
            onDestroy1();
            BleConnectOptions options = new BleConnectOptions.Builder()
                    .setConnectRetry(3)   // 连接如果失败重试3次
                    .setConnectTimeout(30000)   // 连接超时30s
                    .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                    .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                    .build();

            ClientManager.getClient().connect(lockerModel.getMacAddress(), options, new BleConnectResponse() {
                @Override
                public void onResponse(int code, BleGattProfile data) {
                    Log.i(TAG, "6666666666666666connect-code = lockSearchInit  --------" + code);
                    // A response code of 0 is taken as connected. Any other code only resets the
                    // start guard.
                    if (code == 0) {
                        Log.i(TAG, "upgradeDevice  蓝牙门锁已经连接");
                        if (upgradeVersionTag!=1){
                            oadLockerProtocol.oadUpgrade(bytes, new OadLockerProtocol.CBrecvProgress() {
                                @Override
                                public void upgradeProgress(float progress) {
                                    Log.i(TAG, "upgradeDevice progress -> " + progress);
                                    // Scales the fraction to a percentage, so a progress of 0.42
                                    // shows as 42.
                                    numberProgressBar.setProgress((int) (progress * 100));
                                    // Treats a progress of 1 or more as done. For example, 1.0
                                    // sets the bar to 100, uploads a log line, deletes this lock's
                                    // SDK_TBL rows and reports the new versions.
                                    if (!(progress < 1)){
                                        Log.i(TAG, "升级完成；");
                                        uploadLogInfo("升级完成！");
                                        // Opens a separate writable handle for the delete and
                                        // closes it straight away, leaving the shared readable
                                        // handle open.
                                        SQLiteDatabase db = new DBOpenHelper(Activity_LockUpgrading.this).getWritableDatabase();
                                        db.execSQL("delete from SDK_TBL where lockSn = ?", new Object[]{lockSn});
                                        db.close();
                                        noticeAfterUpgrade(String.valueOf(boardModel), String.valueOf(lversionOfSoft), sversionOfSoft);
                                        hasUpgraded = true;
                                    }
                                }
                            });
                            upgradeVersionTag++;
                        }
                    }else {
                        Log.i(TAG, "upgradeDevice 蓝牙门锁连接断开");
                        upgradeVersionTag=0;
                    }
                }
            });
        } else {
            bleGatt = lockManager.getBluetoothDevice().connectGatt(this, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    // Only a successful connect requests the larger MTU. The result arrives in
                    // onMtuChanged.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        Log.i(TAG, "upgradeDevice 连接成功");
                        gatt.requestMtu(253);
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    Log.i(TAG, "upgradeDevice MTU修改," + mtu + ";" + status);
                    super.onMtuChanged(gatt, mtu, status);
                    // An MTU of 253 that was not granted sends the upgrade through upgradeDevice1.
                    // A granted one drops the raw-link step and reconnects through ClientManager
                    // with one retry.
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        onDestroy1();
                        upgradeDevice1(bytes);
                    } else {
                        onDestroy1();
                        BleConnectOptions options = new BleConnectOptions.Builder()
                                .setConnectRetry(1)   // 连接如果失败重试1次
                                .setConnectTimeout(30000)   // 连接超时30s
                                .setServiceDiscoverRetry(1)  // 发现服务如果失败重试1次
                                .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                                .build();
                        ClientManager.getClient().connect(lockerModel.getMacAddress(), options, new BleConnectResponse() {
                            @Override
                            public void onResponse(int code, BleGattProfile data) {
                                Log.i(TAG, "6666666666666666connect-code = " + code);
                                if (code == 0) {
                                    Log.i(TAG, "upgradeDevice  蓝牙门锁已经连接");
                                    if (upgradeVersionTag!=1){
                                        oadLockerProtocol.oadUpgrade(bytes, new OadLockerProtocol.CBrecvProgress() {
                                            @Override
                                            public void upgradeProgress(float progress) {
                                                Log.i(TAG, "upgradeDevice progress -> " + progress);
                                                numberProgressBar.setProgress((int) (progress * 100));
                                                // Same completion step as in the older-API branch,
                                                // but without the SDK_TBL delete.
                                                if (!(progress < 1)){
                                                    Log.i(TAG, "升级完成；");
                                                    uploadLogInfo("升级完成！");
                                                    noticeAfterUpgrade(String.valueOf(boardModel), String.valueOf(lversionOfSoft), sversionOfSoft);
                                                    hasUpgraded = true;
                                                }
                                            }
                                        });
                                        upgradeVersionTag++;
                                    }
                                }else {
                                    Log.i(TAG, "upgradeDevice 蓝牙门锁连接断开");
                                    upgradeVersionTag=0;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Second attempt after a failed MTU request. It waits two seconds on the callback thread,
     * opens a new raw GATT link, and then reconnects through ClientManager with three retries
     * whatever the MTU result.
     */
    private void upgradeDevice1(byte[] bytes) {
        Log.i(TAG, " ------- upgradeDevice111 ---------");
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, " ------- upgradeDevice222 ---------");
        // Closes a link left from an earlier attempt before this one replaces it.
        if (bleGatt1 != null) {
            bleGatt1.close();
        }
        bleGatt1 = lockManager.getBluetoothDevice().connectGatt(this, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                super.onConnectionStateChange(gatt, status, newState);
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i(TAG, "upgradeDevice 连接成功");
                    gatt.requestMtu(253);
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                Log.i(TAG, "upgradeDevice MTU修改," + mtu + ";" + status);
                super.onMtuChanged(gatt, mtu, status);
                onDestroy1();
                BleConnectOptions options = new BleConnectOptions.Builder()
                        .setConnectRetry(3)   // 连接如果失败重试3次
                        .setConnectTimeout(30000)   // 连接超时30s
                        .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                        .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                        .build();

                ClientManager.getClient().connect(lockerModel.getMacAddress(), options, new BleConnectResponse() {
                    @Override
                    public void onResponse(int code, BleGattProfile data) {
                        if (code == 0) {
                            if (upgradeVersionTag!=1){
                                oadLockerProtocol.oadUpgrade(bytes, new OadLockerProtocol.CBrecvProgress() {
                                    @Override
                                    public void upgradeProgress(float progress) {
                                        Log.i(TAG, "upgradeDevice progress -> " + progress);
                                        numberProgressBar.setProgress((int) (progress * 100));
                                        // Completion here only reports the versions and marks the
                                        // upgrade done. No log upload or table delete happens on
                                        // this path.
                                        if (!(progress < 1)) {
                    noticeAfterUpgrade(String.valueOf(boardModel), String.valueOf(lversionOfSoft), sversionOfSoft);
                                            hasUpgraded = true;
                                        }
                                    }
                                });
                                upgradeVersionTag++;
                            }
                        }else {
                            Log.i(TAG, "upgradeDevice 蓝牙门锁连接断开");
                            upgradeVersionTag=0;
                        }
                    }
                });
            }
        });
    }

    /**
     * The server's reply is tagged "134", and that reply opens the success dialog.
     */
    private void noticeAfterUpgrade(String boardModel, String lversionOfSoft, String sversionOfSoft) {
        Log.e(TAG, "--------------------   noticeAfterUpgrade   --------------------");
        operatorApi = OperatorApi.noticeAfterUpgrade(this, lockSn, boardModel, lversionOfSoft, sversionOfSoft);
        operatorApi.setTag("134");
        ApiClient.postRequestNoCache(this, operatorApi);
    }

    /**
     * Sent before each transfer with the given upgrade type. Its tag "166" has no branch in
     * networkCodeSuccessDealWithModel.
     */
    private void noticeBeforeUpgrade(int upgradeType) {
        Log.e(TAG, "--------------------   noticeBeforeUpgrade   --------------------");
        operatorApi = OperatorApi.noticeBeforeUpgrade(this, lockSn,upgradeType);
        operatorApi.setTag("166");
        ApiClient.postRequestNoCache(this, operatorApi);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int longRequestId) {
        super.networkCodeSuccessDealWithModel(model, tag, longRequestId);
        if (tag != null) {
            if (tag.equals("122")) {
                OperatorApi.OperatorEntity entity = OperatorApi.getModelFromNet(model);

                // Only an upgradeType of "1" starts a download. Any other value, including null,
                // reports the current versions as final, which ends in the success dialog.
                if (entity.getUpgradeType() != null && entity.getUpgradeType().equals("1")) {
                    tvUpgradeMsg.setText(getResources().getString(R.string.act_lock_setting_download_bin_msg));
                    getDownloadUrl(0);
                } else if (lockerModel != null) {
                    // When no download reply has supplied a version, the lock's own advertised
                    // version is used.
                    if (sversionOfSoft == null) {
                        sversionOfSoft = lockerModel.getAdv().getSoftVersion();
                    }
                    noticeAfterUpgrade(String.valueOf(boardModel), String.valueOf(lversionOfSoft), sversionOfSoft);
                }
            } else if ("113".equals(tag)) {
                OperatorApi.OperatorEntity entity = OperatorApi.getModelFromNet(model);
                if (entity.getDownloadUrl() != null) {
                    downloadUrl = entity.getDownloadUrl();
                    sversionOfSoft = entity.getSversionOfSoft();
                    downloadFile(1);
                }
            } else if ("134".equals(tag)) {
                tvUpgradeMsg.setText(getResources().getString(R.string.act_lock_setting_update_success_msg));
                DialogCommon1 dialogCommon1 = new DialogCommon1(this, new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String data) {
                        // Only the result "22222" posts event 100040 and closes the screen. Any
                        // other result leaves the screen open.
                        if (data != null && data.equals("22222")) {
                            ZEventEntity eventEntity = new ZEventEntity(100040);
                            EventBus.getDefault().post(eventEntity);

                            finish();
                        }
                    }
                });
                dialogCommon1.setTitle(getResources().getString(R.string.dialog_tips_title));
                dialogCommon1.setContent(getResources().getString(R.string.act_lock_setting_update_success_msg));
                dialogCommon1.setRightBtnTitle(getResources().getString(R.string.confirm));
                dialogCommon1.show();
            } else if ("112".equals(tag)) {
                OperatorApi.OperatorEntity entity = OperatorApi.getModelFromNet(model);
                if (entity.getDownloadUrl() != null) {
                    downloadUrl = entity.getDownloadUrl();
                    sversionOfSoft = entity.getSversionOfSoft();
                    downloadFile(0);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothStateListener != null) {
            ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);
        }
        if (bleGatt != null) {
            bleGatt.close();
            bleGatt = null;
        }
        if (bleGatt1 != null) {
            bleGatt1.close();
            bleGatt1 = null;
        }
        if (lockManager != null) {
            lockManager.stopScan();
            lockManager = null;
        }
        if (db != null) {
            db.close();
        }
    }
    
    /**
     * Not a lifecycle callback. It drops ClientManager's connection and pending requests for the
     * scanned lock and stops searching. It is called before each reconnect and when a write fails.
     */
    protected void onDestroy1() {
        if (lockerModel != null) {
            ClientManager.getClient().disconnect(lockerModel.getMacAddress());
            ClientManager.getClient().clearRequest(lockerModel.getMacAddress(), 0);
        }
        ClientManager.getClient().stopSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lockerModel != null) {
            ClientManager.getClient().disconnect(lockerModel.getMacAddress());
            ClientManager.getClient().clearRequest(lockerModel.getMacAddress(), 0);
        }
        ClientManager.getClient().stopSearch();
    }

    /**
     * Posts a free-text log line to the server under tag "10021". No branch in
     * networkCodeSuccessDealWithModel handles its reply.
     */
    private void uploadLogInfo(String info) {
        OperatorApi operatorApi = OperatorApi.writeUserLogInfo1(this,info);
        operatorApi.setTag("10021");
        ApiClient.postRequestNoCache(this, operatorApi);
    }
}
