/*
 * Drives a BLE lock to join or leave a gateway and reports the result to the server. On create it
 * reads the lock serial, gateway and key material from the intent, and picks connect or disconnect
 * mode. A button press shows a loading dialog and starts a timeout. It then gets a LockerModel,
 * either from the serialized copy in SDK_TBL or from a scan, and connects. After connecting it
 * requests the advertising data and sends the gateway directive built from it. A successful
 * network reply closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.codelib.MainApi;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_StatusNotification extends ZBaseActivity {

    @BindView(R.id.btn_config)
    Button config;
    /**
     * A non-empty value passed in the intent switches the screen to disconnect mode in onCreate.
     */
    private String stategateway;
    private String snInfo;
    /**
     * Decoded together with manufactureKey from the tail of snInfo; both stay null when snInfo is
     * absent, and both feed the MainApi directive builders.
     */
    private String bindingKey;
    private String manufactureKey;
    private String appKey;
    private String gateway;
    // 1: connect the lock to the gateway, 2: disconnect it
    private int mark = 1;
    private String lockSn;
    private SQLiteDatabase db;
    /**
     * Static, so it is shared across instances; search() and onDestroy() destroy any existing
     * LockManager before dropping or replacing it.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    private String lockMacAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tuisong);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lockSn = getIntent().getStringExtra("lockSn");
        gateway = getIntent().getStringExtra("gateway");
        stategateway = getIntent().getStringExtra("stategateway");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        if (snInfo != null) {
            // Takes the text after the last '&'. For example "x&y&KEY\r\n" gives "KEY" once CR and
            // LF are stripped; with no '&' the index is -1 and the whole string is kept.
            int lastIndex = snInfo.lastIndexOf("&");
            String keyInfo = snInfo.substring(lastIndex + 1);
            keyInfo = keyInfo.replaceAll("[\\r\\n]", "");
            // The decoded map must hold both keys, because calling toString() on a missing entry
            // throws a NullPointerException.
            Map map = BaseUtils.dispose(keyInfo, appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        // Opened read-only here; writeCallBack swaps it for a writable handle when it persists the
        // model, and onDestroy closes whichever handle is current.
        db = new DBOpenHelper(this).getReadableDatabase();
        if (stategateway != null && !"".equals(stategateway)) {
            mark = 2;
            config.setText(getResources().getString(R.string.two_203));
        }
        setTitle(R.string.act_lock_config_ing_msg);
    }

    @Override
    protected void onDestroy() {
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_config})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                // Ignores a second tap in quick succession, so one press starts only one search
                // and one timer.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    return;
                }
                LoadingStaticDialog.showLoadingDialog(Activity_StatusNotification.this, getResources().getString(R.string.two_89));
                startTimer1();
                // Set after the timer starts, so the timeout's onFinish knows the operation is
                // still pending and must dismiss the dialog.
                missDialog = true;
                search();
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
    }

    private void search() {
        // Tearing down the previous manager keeps repeated presses from leaving two live BLE
        // sessions.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        lockerModel = null;
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{lockSn});
        // A cached row that can be read lets the stored LockerModel be connected directly, without
        // a discovery scan.
        if (cursor.moveToNext()) {
            // Reuse the lock model cached in the database
            byte[] mi = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(mi);
                ois = new ObjectInputStream(bis);
                // If the blob cannot be deserialized, the exception is printed and lockerModel
                // stays null, so the scan branch below runs instead.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != bis) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        cursor.close();
        if (lockerModel != null) {
            lockMacAddress = lockerModel.getMacAddress();
            // Cached path: the stored model already carries the MAC address, so the connection
            // starts right away.
            lockManager = new LockManager(this, 60, true, lockSn);
            lockManager.setLockerModel(lockerModel);
            lockManager.setSQLiteDatabase(db);
            lockManager.startScan1();
            lockManager.connectDevice(connectCallBack);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives this worker thread a message queue, which Android requires before a
                    // Handler is created on the thread.
                    Looper.prepare();
                    Log.i(TAG, "锁序列号为:" + lockSn);
                    lockManager = new LockManager(Activity_StatusNotification.this, 60, true, lockSn);
                    lockManager.setSQLiteDatabase(db);
                    lockManager.startScan(new SearchCallBack() {
                        @Override
                        public void updateDevicesList(List<LockerModel> lstDevices) {
                            // Only the first reported device is used, and nothing happens on an
                            // empty list.
                            if (lstDevices.size() > 0) {
                                Log.i(TAG, "activity_mydevicedetail 搜索到了!");
                                lockerModel = lstDevices.get(0);
                                lockMacAddress = lockerModel.getMacAddress();
                                lockManager.setLockerModel(lockerModel);
                                lockManager.connectDevice(connectCallBack);
                            }
                        }

                        @Override
                        public void onSearchStopped(List<LockerModel> lstDevices) {
                            Log.i(TAG, "onSearchStopped");
                        }
                    });
                }
            }).start();
        }
    }

    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int status) {
            // The reply to GetAdvCode comes back through writeCallBack as a LockerAdvertising
            // object.
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int erroCode) {
            Log.i(TAG, "时间11为:" + System.currentTimeMillis());

        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private final WriteCallBack writeCallBack = new WriteCallBack() {

        // Handles both the GetAdvCode reply and the gateway directive reply, telling them apart by
        // the type of obj.
        @Override
        public void onSuccess(Object obj, byte[] value) {
            Log.i(TAG, "onSuccess ------");
            if (obj instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) obj;
                    lockerModel.setAdv(lockerAdvertising);
                    if (mark == 1) {
                        tuisongConnectGateway();
                    } else if (mark == 2) {
                        tuisongDisconnectGateway();
                    }
                }
                // Saves the model, now including its advertising data, back to SDK_TBL so the next
                // search can take the cached path. The UPDATE changes nothing if no row for lockSn
                // exists.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(bos);
                    oos.writeObject(lockerModel);
                    oos.flush();
                    byte[] data = bos.toByteArray();
                    oos.close();
                    bos.close();
                    DBOpenHelper zHelper = new DBOpenHelper(Activity_StatusNotification.this);
                    // The writable handle is given to LockManager before the old handle is closed,
                    // so the manager never holds a closed database.
                    SQLiteDatabase oldDb = db;
                    db = zHelper.getWritableDatabase();
                    if (lockManager != null) {
                        lockManager.setSQLiteDatabase(db);
                    }
                    // Closes the old handle only when the helper returned a different object, so
                    // the handle now in use is left open.
                    if (oldDb != null && oldDb != db) {
                        oldDb.close();
                    }
                    db.execSQL("update SDK_TBL set lockModel=? where lockSn = ?", new Object[]{data, lockSn});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any non-advertising success is the gateway directive reply. The server is told
                // the new state, with an empty gateway for disconnect, and tags 111 and 112 label
                // the two requests.
                if (mark == 1) {
                    // 设定网关成功后通知服务器
                    OperatorApi api = OperatorApi.noticeAfterSetStategateway(Activity_StatusNotification.this, lockSn, gateway, mark);
                    api.setTag("111");
                    ApiClient.postRequestNoCache(Activity_StatusNotification.this, api);
                } else {
                    // 取消网关成功后通知服务器
                    OperatorApi api = OperatorApi.noticeAfterSetStategateway(Activity_StatusNotification.this, lockSn, "", mark);
                    api.setTag("112");
                    ApiClient.postRequestNoCache(Activity_StatusNotification.this, api);
                }
            }
        }

        @Override
        public void onFailed(int erroCode, byte[] value) {
            Log.i(TAG, "时间onFailed ------   errorCode -> " + erroCode);
            // The dialog is closed here only when the failure carries a response; otherwise the
            // timeout takes care of it.
            if (value != null) {
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog = false;
                XToastUtil.showToast(Activity_StatusNotification.this, R.string.act_m300_open_result_title);
            }
        }
    };

    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    private void tuisongConnectGateway() {
        // Both builders read lockerModel.getAdv(), so they may run only after setAdv has stored
        // the advertising data.
        sendCode(MainApi.tuisongConnectGateway(lockerModel.getAdv().getData(), bindingKey, manufactureKey, gateway));
    }

    private void tuisongDisconnectGateway() {
        sendCode(MainApi.tuisongDisconnectGateway(lockerModel.getAdv().getData(), bindingKey, manufactureKey, gateway));
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String flag, int networkFlag) {
        super.networkCodeSuccessDealWithModel(model, flag, networkFlag);
        // Stopping the timer and clearing missDialog keep a late onFinish from showing the timeout
        // toast after success.
        LoadingStaticDialog.loadDialogDismiss();
        stopTimer1();
        missDialog = false;
        XToastUtil.showToast(this, R.string.network_request_success);
        finish();
    }

    private CountDownTimer countDownTimer;
    /**
     * True from the button press until success, failure or timeout; the timer's onFinish acts only
     * while it is set.
     */
    private boolean missDialog;

    public void startTimer1() {
        // Cancels any running countdown, so a restart does not leave two timers racing.
        stopTimer1();
        // 1000 * 30 * 2 = 60000 ms, a 60-second timeout with 1-second ticks that do nothing.
        countDownTimer = new CountDownTimer(1000 * 30 * 2, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_StatusNotification.this, getResources().getString(R.string.two_15));
                    stopTimer1();


                }
            }
        }.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
