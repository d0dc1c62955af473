/*
 * Runs one Bluetooth session with a fingerprint controller to bind it to a lock, unbind it, reset
 * it, delete one fingerprint or reset the lock, chosen by the operateType extra. onCreate decodes
 * the controller's sn info into a key map, and for bind or unbind also decodes the lock's. It then
 * starts a 15-second timeout and calls search, which either reuses a LockerModel cached in SDK_TBL
 * or scans on a worker thread. After a connection, GetAdvCode is sent; its reply in writeCallBack
 * picks the first command. Later replies become tagged server requests, whose success handler
 * either continues the device exchange or finishes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.ResultMonitor;
import com.zalrozo.codelib.MainApi;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

public class Activity_ControllerDeviceConnecting extends ZBaseActivity {

    private static final String TAG = "airbnk";

    /**
     * Static, so a manager or model left by an earlier instance of this activity is still visible
     * here; search destroys any existing manager before starting another.
     */
    private static LockManager lockManager;
    private static LockerModel lockerModel;
    /**
     * Search generation counter: each scan thread captures ++searchId and onPause increments it,
     * so a thread whose captured value no longer matches discards its manager. The worker and
     * onPause touch it under the class monitor.
     */
    private static int searchId;

    /**
     * Set on the first scan result so connectDevice runs once per search; onResume clears it
     * before searching again.
     */
    private boolean isFounded;
    private boolean mConnected;

    /**
     * Lets onResume restart the timer and search only after a real pause, not on the resume that
     * follows onCreate.
     */
    private boolean mPaused;

    private CountDownTimer countDownTimer;

    /**
     * db is the writable handle handed to LockManager and closed in onDestroy; db1 is the readable
     * handle used for the cached LockerModel lookup.
     */
    private SQLiteDatabase db, db1;

    /**
     * sn, lockType, bindingKey and manufactureKey come from the controller's decoded map; lockSn
     * is the raw extra for an already associated lock and may be null or empty.
     */
    private String sn, lockType, bindingKey, manufactureKey, lockSn;

    /**
     * Encoded info of the target lock, read only for operateType 0 or 1.
     */
    private String lockSninfo;

    private String appKey;

    /**
     * map holds the controller's decoded keys; map1 holds the lock's and is only built for
     * operateType 0 or 1.
     */
    private Map<String, Object> map, map1;

    private String appKey1;

    private String snInfo;

    private String snName;

    /**
     * While true, timer expiry shows the timeout toast and closes the screen; each success path
     * sets it false before finishing.
     */
    private boolean missDialog;

    //operateType=0,绑定新锁;operateType=1,解绑;operateType=2,重置指纹;operateType=3删除指纹;operateType=4,重置锁
    private int operateType;

    /**
     * Server record id sent with the single-fingerprint delete request, while fingerPrintId is the
     * number parsed into the device command.
     */
    private String id;

    private String fingerPrintId;

    /**
     * Only filled when the model comes from the SDK_TBL cache.
     */
    private String lockMacAddress;

    /**
     * Lock sn from map1, sent with the tag 124 request.
     */
    private String lockSnNew;

    /**
     * device is the Serializable extra; only its device type is read, and that value is replaced
     * by the map's lockType.
     */
    private Mydevice lock, device;

    @BindView(R.id.tv1)
    TextView tv1;

    @BindView(R.id.tv)
    TextView tv;

    @BindView(R.id.img_animation)
    SimpleDraweeView imgAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fingerconnectlock_ing);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 布局延伸到状态栏下，并使用浅色状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Intent intent = getIntent();
        // A missing extra leaves device null, so the getDeviceType call below throws.
        device = (Mydevice) getIntent().getSerializableExtra("device");
        // Defaults to 0, the bind flow, when the extra is absent.
        operateType = intent.getIntExtra("operateType", 0);
        snInfo = intent.getStringExtra("snInfo");
        appKey1 = intent.getStringExtra("appKey1");
        snName = intent.getStringExtra("snName");
        lockSn = intent.getStringExtra("lockSn");

        lockType = device.getDeviceType();

        //取最后一个&之后的内容, 再去除回车和换行符
        map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey1);

        if (operateType == 0 || operateType == 1) {//绑定新锁或解绑设备
            lockSninfo = intent.getStringExtra("lockSninfo");
            appKey = intent.getStringExtra("appKey");

            //取最后一个&之后的内容, 再去除回车和换行符
            map1 = BaseUtils.dispose(lockSninfo.substring(lockSninfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey);

        } else if (operateType == 3) {//删除指纹
            fingerPrintId = intent.getStringExtra("fingerPrintId");
            id = intent.getStringExtra("id");
        }

        // These controller values feed every MainApi command below; a missing key makes map.get
        // return null and toString throw NullPointerException.
        lockType = map.get("lockType").toString();
        bindingKey = map.get("bindingKey").toString();
        manufactureKey = map.get("manufactureKey").toString();
        sn = map.get("lockSn").toString();

        // initView must run before search because it opens db and db1, which search reads.
        initView();
        // If Bluetooth is off only the enable prompt is launched; the timer and search below still
        // start without waiting for the answer.
        checkProcess();

        //开始15秒倒计时
        startTimer();

        missDialog = true;
        // Must follow startTimer so the 15-second timeout covers the whole search and command
        // exchange.
        search();
    }

    private void initView() {
        // The local helper named db shadows the field, hence the this.db assignments.
        DBOpenHelper db = new DBOpenHelper(Activity_ControllerDeviceConnecting.this);
        this.db = db.getWritableDatabase();
        this.db1 = db.getReadableDatabase();

        // Auto-plays the bundled g_updating.gif from assets as the progress animation.
        AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://" + this.getPackageName() + "/g_updating.gif"))
                .build();
        imgAnimation.setController(mDraweeController);

        // operateType 0 keeps the layout's default text.
        if (operateType == 1) {//解绑智能设备
            tv.setText(getResources().getString(R.string.two_28));
        } else if (operateType == 2 || operateType == 3 || operateType == 4) {//重置指纹或删除指纹或重置锁
            tv.setText(getResources().getString(R.string.two_30));
        }
    }

    private void checkProcess() {
        Log.i(TAG, "--------  checkProcess  --------");
        BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 111; the return only leaves this method.
            startActivityForResult(enableBtIntent, 111);
            return;
        }
    }

    private void search() {
        // Tear down a manager from an earlier search so two never scan at once.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // Fast path: a LockerModel stored with Java serialization under this sn lets the app
        // connect without scanning.
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            byte[] in = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(in);
                ois = new ObjectInputStream(bis);
                // Any read or cast failure nulls the model, so the code falls through to the
                // scanning path.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                lockerModel = null;
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, (lockerModel == null) + ";" + lockerModel.getMacAddress());
                // The cached model is injected before startScan1 and connectDevice; the cursor is
                // closed before the early return.
                lockManager = new LockManager(Activity_ControllerDeviceConnecting.this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();

        // Captured by the worker thread below to detect whether this search has been superseded.
        final int id = ++searchId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a message queue before LockManager is created on it.
                Looper.prepare();
                LockManager manager = new LockManager(Activity_ControllerDeviceConnecting.this, 60, true, sn);
                // If onPause or a newer search changed searchId while the manager was being built,
                // the manager is destroyed; otherwise it is published as the shared lockManager
                // under the same lock onPause uses.
                synchronized (Activity_ControllerDeviceConnecting.class) {
                    if (id != searchId) {
                        manager.destory();
                        return;
                    }
                    lockManager = manager;
                }
                manager.setSQLiteDatabase(db);
                manager.startScan(new SearchCallBack() {

                    @Override
                    public void onSearchStopped(List<LockerModel> lockerModels) {
                        Log.i(TAG, "onSearchStopped");
                    }

                    @Override
                    public void updateDevicesList(List<LockerModel> lockerModels) {
                        if (lockerModels.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            // Only the first model of each update batch is used; isFounded keeps
                            // connectDevice to one call although updates keep arriving.
                            lockerModel = lockerModels.get(0);
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }
                });
                // Checked again after startScan so a pause during scan startup still tears this
                // manager down.
                synchronized (Activity_ControllerDeviceConnecting.class) {
                    if (id != searchId) {
                        manager.destory();
                    }
                }
            }
        }).start();
    }

    /**
     * Shared by both search paths. Success requests advertising data, which every command builder
     * needs. Failure only clears mConnected and leaves the 15-second timer to close the screen.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int connectType) {
            Log.i(TAG, "连接指纹控制器成功");
            mConnected = true;
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {
            mConnected = false;
        }
    };

    /**
     * Receives every reply to sendDirective. A LockerAdvertising object starts the chosen
     * operation. Any other reply is classified by ResultMonitor.checkDataType and answered with a
     * server request tagged 124 to 127.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] value) {

            if (obj instanceof LockerAdvertising) {
                Log.i(TAG, "------------------------1111111111111-----------------------");
                // The advertising data is stored on lockerModel because deviceConnectLock,
                // deviceDisconnectLock and deleteFingerPrint read lockerModel.getAdv().getData().
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) obj;
                    lockerModel.setAdv(lockerAdvertising);
                } else {
                    return;
                }

                // With an associated lock, the server is first notified with type 2 for that
                // lockSn under tag 125, and the bind command is sent only from that request's
                // success handler. Without one, the bind command goes out at once using the new
                // lock's keys from map1.
                if (operateType == 0) {//绑定新锁
                    if (lockSn != null && !"".equals(lockSn)) {
                        //通知接口关联锁
                        OperatorApi api = OperatorApi.noticeAfterAssociatedLock(Activity_ControllerDeviceConnecting.this, 2, sn, lockSn, 1, null, null, null, null);
                        api.setTag("125");
                        ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);
                    } else {
                        String bindingKey = map1.get("bindingKey").toString();
                        String manufactureKey = map1.get("manufactureKey").toString();
                        String lockSn = map1.get("lockSn").toString();
                        deviceConnectLock(bindingKey, manufactureKey, lockSn);
                    }
                } else if (operateType == 1) {//解绑设备
                    deviceDisconnectLock();
                } else if (operateType == 2 || operateType == 4) {//重置指纹控制器或重置锁
                    deleteFingerPrint(1, null);
                } else if (operateType == 3) {//删除指纹
                    // Single delete uses flag 0 and the chosen fingerprint number.
                    deleteFingerPrint(0, fingerPrintId);
                }
            } else {

                // Replies whose code matches none of the branches below are ignored, leaving the
                // timer running.
                int commandCode = ResultMonitor.checkDataType(value);

                // Codes 5 and 10 send the tag 124 request with type 1 and map1's lock sn; its
                // success finishes the screen.
                if (commandCode == 5 || commandCode == 10) {
                    lockSnNew = map1.get("lockSn").toString();
                    OperatorApi api = OperatorApi.noticeAfterAssociatedLock(Activity_ControllerDeviceConnecting.this, 1, sn, lockSnNew, 1, null, null, null, null);
                    api.setTag("124");
                    ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);
                } else if (commandCode == 6) {
                    OperatorApi api;
                    if (operateType == 4) {
                        api = OperatorApi.operateDevice(Activity_ControllerDeviceConnecting.this, 2, sn, "", "", null, null, null, null, null, null, -1, -1, -1, -1, -1, -1, -1, -1, "");
                        api.setTag("127");
                        ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);
                    } else {
                        api = OperatorApi.noticeAfterAssociatedLock(Activity_ControllerDeviceConnecting.this, 2, sn, map1.get("lockSn").toString(), 1, null, null, null, null);
                        api.setTag("125");
                        ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);
                    }
                } else if (commandCode == 8) {
                    OperatorApi api;
                    if (operateType == 2) {
                        api = OperatorApi.deleteFingerprint(Activity_ControllerDeviceConnecting.this, sn, "-1");
                        api.setTag("126");
                        ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);
                    } else if (operateType == 3) {
                        api = OperatorApi.deleteFingerprint(Activity_ControllerDeviceConnecting.this, sn, id);
                        api.setTag("126");
                        ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);
                    } else if (operateType == 4) {//重置锁
                        api = OperatorApi.deleteFingerprint(Activity_ControllerDeviceConnecting.this, sn, "-1");
                        api.setTag("126");
                        ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);

                        // Lock reset without an associated lock clears the device record at once.
                        // With one, the controller is first told to disconnect, and that reply's
                        // code 6 sends the tag 127 request. Example: mode 4 and lockSn "A" give
                        // deviceDisconnectLock, then code 6, then tag 127.
                        if (lockSn == null || "".equals(lockSn)) {//没有关联锁的sn时，通过接口置空设备的关联信息
                            api = OperatorApi.operateDevice(Activity_ControllerDeviceConnecting.this, 2, sn, "", "", null, null, null, null, null, null
                                    , -1, -1, -1, -1, -1, -1, -1, -1, "");
                            api.setTag("127");
                            ApiClient.postRequestNoCache(Activity_ControllerDeviceConnecting.this, api);
                        } else {
                            deviceDisconnectLock();
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] value) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            // For U101 devices in reset or delete modes, error codes 5 and -1 are ignored and the
            // flow keeps waiting; any other failure shows a toast and closes the screen.
            if ("U101".equals(lockType) && (operateType == 2 || operateType == 4 || operateType == 3) && (errorCode == 5 || errorCode == -1)) {
                return;
            }
            XToastUtil.showToast(Activity_ControllerDeviceConnecting.this, getResources().getString(R.string.two_27));
            finish();
        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The LockerAdvertising reply arrives in writeCallBack and starts the operation.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    public void startTimer() {
        // Cancels any running timer first so only one countdown can close the screen; the 1-second
        // ticks do nothing.
        stopTimer();
        countDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Success paths clear missDialog, so a late expiry after success does nothing.
                if (missDialog) {
                    XToastUtil.showToast(Activity_ControllerDeviceConnecting.this, getResources().getString(R.string.two_15));
                    stopTimer();
                    finish();
                }
            }
        }.start();
    }

    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void sendCode(String code) {
        // With no manager, after a pause or before a search has produced one, the command is
        // dropped without error.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * Continues the flow after a server request succeeds, keyed by the tag set on each
     * OperatorApi.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int reqType) {
        super.networkCodeSuccessDealWithModel(model, tag, reqType);
        if (tag != null) {
            if (tag.equals("124")) {
                Log.i(TAG, "onSuccess ------");
                Log.i(TAG, "连接，选锁页的lockSn:" + lockSn);
                XToastUtil.showToast(Activity_ControllerDeviceConnecting.this, getResources().getString(R.string.two_24));
                stopTimer();
                missDialog = false;
                finish();
            } else if (tag.equals("125")) {
                // In bind mode, 125 means the old association was reported, so the bind command
                // for the new lock is sent now.
                if (operateType == 0) {//绑定锁
                    String bindingKey = map1.get("bindingKey").toString();
                    String manufactureKey = map1.get("manufactureKey").toString();
                    String lockSn = map1.get("lockSn").toString();
                    deviceConnectLock(bindingKey, manufactureKey, lockSn);
                } else {
                    Log.i(TAG, "onSuccess ------");
                    XToastUtil.showToast(Activity_ControllerDeviceConnecting.this, getResources().getString(R.string.two_25));
                    stopTimer();
                    missDialog = false;
                    finish();
                }
            } else if (tag.equals("126")) {
                // In lock-reset mode, 126 does not finish, because the 127 request or disconnect
                // sent alongside it completes the flow.
                if (operateType != 4) {//非重置锁
                    Log.i(TAG, "onSuccess ------");
                    XToastUtil.showToast(Activity_ControllerDeviceConnecting.this, getResources().getString(R.string.two_33));
                    stopTimer();
                    missDialog = false;
                    Log.i(TAG, "snName1:" + snName);
                    finish();
                }
            } else if (tag.equals("127")) {
                Log.i(TAG, "onSuccess ------");
                // Uses its own handle to delete this sn's rows from mydevices and SDK_TBL, then
                // returns result code 555 to the caller.
                DBOpenHelper dbHelper = new DBOpenHelper(Activity_ControllerDeviceConnecting.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("delete from mydevices where sn = ?", new Object[]{sn});
                db.execSQL("delete from SDK_TBL where lockSn = ?", new Object[]{sn});
                db.close();
                XToastUtil.showToast(Activity_ControllerDeviceConnecting.this, getResources().getString(R.string.two_33));
                stopTimer();
                missDialog = false;
                this.setResult(555, new Intent(this, Activity_SetDevice.class));
                finish();
            }
            // These two cases still need the device connection; every other tag, including
            // unrecognized ones, destroys the manager.
            if ((tag.equals("126") && operateType == 4) || (tag.equals("125") && operateType == 0)) {
                //这两种情况还要继续与设备通信，不断开
            } else {
                lockManager.destory();
            }
        }
    }

    /**
     * Sends the bind command only if the highest fcommandversion with fstate 0 for command 8001 on
     * this sn is "1.0", or if no row exists. Example: rows "1.0" and "2.0" sort descending to
     * "2.0", so nothing is sent. Lookup exceptions are swallowed and treated as no row. The
     * parameters carry the lock's keys; the bindingKey and manufactureKey fields are the
     * controller's.
     */
    private void deviceConnectLock(String BindingKey, String ManufactureKey, String LockSn) {
        String code;
        String fcommandVersion = "";
        DBOpenHelper Helper = new DBOpenHelper(this);
        SQLiteDatabase db = Helper.getReadableDatabase();
        try {
            Cursor cursor_t_virtualdeviceFeatures = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '8001' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            while (cursor_t_virtualdeviceFeatures.moveToNext()) {
                fcommandVersion = cursor_t_virtualdeviceFeatures.getString(cursor_t_virtualdeviceFeatures.getColumnIndex("fcommandVersion"));
                // Only the first row, the highest version, is read.
                break;
            }
            cursor_t_virtualdeviceFeatures.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }

        if (!fcommandVersion.equals("")) {
            if (fcommandVersion.equals("1.0")) {
                code = MainApi.fingerPrintDeviceConnectLock(lockerModel.getAdv().getData(), bindingKey, manufactureKey, BindingKey, ManufactureKey, LockSn);
                Log.i(TAG, "connectStr -> " + code);
                sendCode(code);
            }
        } else {
            code = MainApi.fingerPrintDeviceConnectLock(lockerModel.getAdv().getData(), bindingKey, manufactureKey, BindingKey, ManufactureKey, LockSn);
            Log.i(TAG, "connectStr -> " + code);
            sendCode(code);
        }
    }

    /**
     * Same version gate as deviceConnectLock but for command 8002; the disconnect command is built
     * from the controller's keys alone.
     */
    private void deviceDisconnectLock() {
        String code;
        String fcommandVersion = "";
        DBOpenHelper Helper = new DBOpenHelper(this);
        SQLiteDatabase db = Helper.getReadableDatabase();
        try {
            Cursor cursor_t_virtualdeviceFeatures = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '8002' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            while (cursor_t_virtualdeviceFeatures.moveToNext()) {
                fcommandVersion = cursor_t_virtualdeviceFeatures.getString(cursor_t_virtualdeviceFeatures.getColumnIndex("fcommandVersion"));
                break;
            }
            cursor_t_virtualdeviceFeatures.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }

        if (!fcommandVersion.equals("")) {
            if (fcommandVersion.equals("1.0")) {
                code = MainApi.fingerPrintDeviceDisconnectLock(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
                Log.i(TAG, "disconnectStr -> " + code);
                sendCode(code);
            }
        } else {
            code = MainApi.fingerPrintDeviceDisconnectLock(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
            Log.i(TAG, "disconnectStr -> " + code);
            sendCode(code);
        }
    }

    /**
     * Same version gate for command 9002. flag selects clear-all (1) or single delete (0). In
     * single-delete mode, id is parsed with Integer.parseInt, which throws NumberFormatException
     * on a non-numeric value; other modes send number 0.
     */
    private void deleteFingerPrint(int flag, String id) {
        String code;
        String fcommandVersion = "";
        DBOpenHelper Helper = new DBOpenHelper(this);
        SQLiteDatabase db = Helper.getReadableDatabase();
        try {
            Cursor cursor_t_virtualdeviceFeatures = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '9002' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            while (cursor_t_virtualdeviceFeatures.moveToNext()) {
                fcommandVersion = cursor_t_virtualdeviceFeatures.getString(cursor_t_virtualdeviceFeatures.getColumnIndex("fcommandVersion"));
                break;
            }
            cursor_t_virtualdeviceFeatures.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }

        if (!fcommandVersion.equals("")) {
            if (fcommandVersion.equals("1.0")) {
                if (operateType == 3) {//删除指纹
                    code = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey, flag, Integer.parseInt(id));
                } else {
                    code = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey, flag, 0);
                }
                Log.i(TAG, "deleteStr -> " + code);
                sendCode(code);
            }
        } else {
            if (operateType == 3) {//删除指纹
                code = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey, flag, Integer.parseInt(id));
            } else {
                code = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey, flag, 0);
            }
            Log.i(TAG, "deleteStr -> " + code);
            sendCode(code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped here as well so an expiry cannot fire toast and finish on a
        // destroyed activity.
        stopTimer();
        if (db != null) {
            db.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        // Incrementing searchId under the class lock makes any running scan thread discard its
        // manager; the current manager is destroyed but stays referenced until the next search
        // nulls it.
        synchronized (Activity_ControllerDeviceConnecting.class) {
            searchId++;
            if (lockManager != null) {
                lockManager.destory();
            }
        }
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after a pause: the first-result flag is cleared, and the timeout and search restart
        // from scratch.
        if (mPaused) {
            mPaused = false;
            isFounded = false;
            startTimer();
            search();
        }
    }
}
