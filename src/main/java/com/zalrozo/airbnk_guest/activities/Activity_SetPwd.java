/*
 * Runs a smart-lock password screen that gives out passwords and wipes every password on the lock,
 * over Bluetooth LE with a Wi-Fi gateway fallback. On start the server is asked whether the lock
 * already has a user password. A "NO" answer starts a BLE search that connects, reads the lock's
 * advertising data, sends a distribution command and then a delete-all command. The delete button
 * runs the same search in delete mode. Lock replies arrive in writeCallBack, and a successful
 * delete is reported to the server, whose answer returns through networkCodeSuccessDealWithModel
 * by tag. Two CountDownTimers and their missDialog flags time out the loading dialog, and the
 * 15-second one offers the gateway delete when Wi-Fi is enabled and no BLE connection was made.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ClientManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.ResultMonitor;
import com.zalrozo.codelib.MainApi;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_SetPwd extends ZBaseActivity {

    /**
     * Receives successful server responses, finishes any running refresh or load-more animation,
     * advances the page counter, then routes by the tag set on the request.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object obj, String tag, int allnum) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // Load-more is marked finished once page reaches allnum, for example page 2 becomes 3 with
        // allnum 3, and 3 < 3 is false, so the footer stops loading more.
        page++;
        if (isFooterEnable) {
            smartRefreshLayout.setLoadmoreFinished(!(page < allnum));
        }
        if (tag != null) {
            // Tag "111" is the server's answer after the lock confirmed a BLE delete. It closes
            // the loading dialog and clears missDialog1 so the 15-second timeout does nothing.
            if (tag.equals("111")) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog1 = false;
                stopTimer1();
                XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
            } else if (tag.equals("155")) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog2 = false;
                stopTimer2();
                XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
            } else if (tag.equals("156")) {
                if ("NO".equals((String) obj)) {
                    search();
                }
            }
        }
    }

    /**
     * Lock parameters copied from the launching Intent in onCreate and passed on to the password
     * sub-screens.
     */
    private String gateway, otpsninfo, lockType, softversion, lversionofsoft, recordVersion;
    private int wifi;
    private String sn;
    private String appKey;
    private String snInfo;
    private String manufactureKey;
    private String bindingKey;
    /**
     * These are static, so they are shared by every instance of this activity and outlive it.
     * search() destroys any previous LockManager before creating a new one.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    private boolean isNotFirsttime;
    private Map map;
    private SQLiteDatabase db;
    /**
     * Set by connectCallBack on a successful connection and reset at each search. Timer 1 reads it
     * to decide whether to offer the gateway fallback.
     */
    private boolean connected;
    private CountDownTimer countDownTimer1, countDownTimer2;
    /**
     * Each flag is true while its loading dialog waits for an answer. A success tag or a timer's
     * onFinish clears it, and onResume restarts a timer whose flag is still set.
     */
    private boolean missDialog1, missDialog2;
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private Mydevice mydevice;
    /**
     * Chooses what happens once advertising data arrives: 0 sends a distribution command and 1
     * sends delete-all directly.
     */
    private int getpwdDistributionordelete;

    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.btn_one_time_pwd)
    LinearLayout onetimepwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pwd_settings);
        super.onCreate(savedInstanceState);
        // Binding happens after setContentView so the @BindView fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        // wifi defaults to 2 when the extra is absent. Only the value 1 lets timer 1 offer the
        // gateway delete.
        wifi = getIntent().getIntExtra("wifi", 2);
        gateway = getIntent().getStringExtra("gateway");
        otpsninfo = getIntent().getStringExtra("otpsninfo");
        lockType = getIntent().getStringExtra("lockType");
        softversion = getIntent().getStringExtra("softversion");
        lversionofsoft = getIntent().getStringExtra("lversionofsoft");
        listCaidanCode = (List) getIntent().getSerializableExtra("listCaidanCode");
        listGongnengCode = (List) getIntent().getSerializableExtra("listGongnengCode");
        listGongneng = (List) getIntent().getSerializableExtra("listGongneng");
        mydevice = (Mydevice) getIntent().getSerializableExtra("mydevice");
        // The version is looked up once here and passed on to the static and time-period password
        // screens.
        recordVersion = Utils.checklistGongnengVersion(listGongneng, "4002", "6003");
        // A "1018" entry in the menu code list hides the one-time password button.
        if (listCaidanCode.contains("1018")) {
            onetimepwd.setVisibility(View.GONE);
        }
        if (snInfo != null) {
            // Only the text after the last '&' is decoded, so "a&b&c" yields "c", and a string
            // without '&' is used whole because lastIndexOf returns -1. Carriage returns and line
            // feeds are stripped before decoding.
            String snData = snInfo.substring(snInfo.lastIndexOf("&") + 1);
            snData = snData.replaceAll("[\\r\\n]", "");
            map = BaseUtils.dispose(snData, appKey);
            // The decoded map must hold both keys, because every lock command built by MainApi
            // needs bindingKey and manufactureKey.
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        // This writable database stays open for the activity's lifetime, is handed to each
        // LockManager, and is closed in onDestroy.
        db = new DBOpenHelper(this).getWritableDatabase();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //0:分配密码 1:删除密码
        getpwdDistributionordelete = 0;
        // Starts the first-time flow, whose result comes back under tag "156".
        checkLockIsFirstAddPwd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        // The base class handles the event first. Codes 100040 and 10015 reload data, and 10016
        // and 10007 close this screen.
        handleEvent(event);
        if (event.requestCode == 100040) {
            loadData();
        } else if (event.requestCode == 10015) {
            loadData();
        } else if (event.requestCode == 10016) {
            finish();
        } else if (event.requestCode == 10007) {
            finish();
        }
    }

    /**
     * Opens the chosen password screen with the lock's parameters, or asks for confirmation before
     * deleting every password.
     */
    @OnClick({R.id.btn_static_pwd, R.id.btn_one_time_pwd, R.id.btn_time_pwd, R.id.delete_pwd})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_static_pwd:
                Intent intent = new Intent(this, Activity_Fixedpassword.class);
                intent.putExtra("sn", sn);
                intent.putExtra("snInfo", snInfo);
                intent.putExtra("appKey", appKey);
                // The later String extra under the same "lockType" key replaces this int 1 in the
                // Intent, so the target screen receives the lockType String.
                intent.putExtra("lockType", 1);
                intent.putExtra("wifi", wifi);
                intent.putExtra("gateway", gateway);
                intent.putExtra("lockType", lockType);
                intent.putExtra("softversion", softversion);
                intent.putExtra("lversionofsoft", lversionofsoft);
                intent.putExtra("recordVersion", recordVersion);
                startActivity(intent);
                break;
            case R.id.btn_one_time_pwd:
                Intent intent1 = new Intent(this, Activity_MydeviceDetail_FF.class);
                intent1.putExtra("lockSn", sn);
                intent1.putExtra("network", true);
                intent1.putExtra("lockType", lockType);
                intent1.putExtra("otpsninfo", otpsninfo);
                startActivity(intent1);
                break;
            case R.id.btn_time_pwd:
                Intent intent2 = new Intent(this, Activity_Timeperiodpassword.class);
                intent2.putExtra("sn", sn);
                intent2.putExtra("snInfo", snInfo);
                intent2.putExtra("appKey", appKey);
                intent2.putExtra("lockType", 1);
                intent2.putExtra("wifi", wifi);
                intent2.putExtra("gateway", gateway);
                intent2.putExtra("lockType", lockType);
                intent2.putExtra("softversion", softversion);
                // Only the time-period screen receives the feature code list.
                intent2.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                intent2.putExtra("lversionofsoft", lversionofsoft);
                intent2.putExtra("recordVersion", recordVersion);
                startActivity(intent2);
                break;
            case R.id.delete_pwd:
                DialogCommon dialogCommon = new DialogCommon(this, new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String s) {
                        if (s != null) {
                            // "22222" is the confirm answer, and the empty "11111" branch leaves
                            // the screen unchanged.
                            if (s.equals("22222")) {
                                //删除蓝牙密码
                                LoadingStaticDialog.showLoadingDialog(Activity_SetPwd.this, getResources().getString(R.string.two_70));
                                // The timer starts before the search so its 15 seconds cover
                                // scanning, connecting and the lock's reply.
                                startTimer1();
                                missDialog1 = true;
                                //0:分配密码 1:删除密码
                                getpwdDistributionordelete = 1;
                                search();
                            } else if (s.equals("11111")) {

                            }
                        }
                    }
                });
                dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                dialogCommon.setContent(getResources().getString(R.string.two_257));
                dialogCommon.show();
                break;
        }
    }

    /**
     * Connects to the lock by sn, preferring a LockerModel cached in SDK_TBL and falling back to a
     * live scan. Both paths end in connectDevice with connectCallBack.
     */
    private void search() {
        //每次连接前需要先把老的对象销毁，再重新建立对象。
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // Both flags are cleared so a new attempt starts as unconnected and lets the scan callback
        // connect once more.
        connected = false;
        isFounded = false;
        String sql = "select lockModel,lockSn from SDK_TBL where lockSn = ?";
        // The lockModel column holds a Java-serialized LockerModel blob keyed by lock sn.
        Cursor cursor = db.rawQuery(sql, new String[]{sn});
        if (cursor.moveToNext()) {
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            byte[] data = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            try {
                byteArrayInputStream = new ByteArrayInputStream(data);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // If readObject fails, the exception is printed and lockerModel is cleared, so a
                // scan runs instead.
                lockerModel = (LockerModel) objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                lockerModel = null;
            } finally {
                try {
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            // With a cached model the MAC address is already known, so the manager connects
            // straight away instead of waiting for scan results.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, (lockerModel == null) + ";" + lockerModel.getMacAddress());
                lockManager = new LockManager(Activity_SetPwd.this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed here because the return skips the close below.
                cursor.close();
                return;
            }
        }
        cursor.close();
        // No usable cached model was found, so a scan runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 子线程开启消息循环机制
                Looper.prepare();
                lockManager = new LockManager(Activity_SetPwd.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> lockerModels) {
                        // The callback can fire more than once per scan. lockerModel follows the
                        // newest first entry, but isFounded makes connectDevice run only once per
                        // search.
                        if (lockerModels.size() > 0) {
                            lockerModel = lockerModels.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> lockerModels) {
                        LogUtils.d(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }

    /**
     * On success the advertising data is requested at once. A failure is ignored, so connected
     * stays false and timer 1 later takes its fallback or error path.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int state) {
            LogUtils.d(TAG, "连接成功");
            connected = true;
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int state) {
        }
    };

    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object bean, byte[] code) {
            // The reply to GetAdvCode arrives as a LockerAdvertising, and storing it on
            // lockerModel is required because the command builders read getAdv().getData().
            if (bean instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) bean;
                    lockerModel.setAdv(lockerAdvertising);
                    //0:分配密码 1:删除密码
                    if (getpwdDistributionordelete == 0) {
                        getpwdDistributionor();
                    } else {
                        deletePassword();
                    }
                }
            } else {
                // Other replies are classified from their raw bytes. Type 12 comes after a delete
                // command and is reported to the server with tag "111", and type 46 carries the
                // distribution result.
                int resultType = ResultMonitor.checkDataType(code);
                if (resultType == 12) {
                    //删除密码
                    OperatorApi operatorApi = OperatorApi.deleteAllpassword(Activity_SetPwd.this, sn);
                    operatorApi.setTag("111");
                    ApiClient.postRequestNoCache(Activity_SetPwd.this, operatorApi);
                } else if (resultType == 46) {
                    //分配密码
                    boolean getresult = ResultMonitor.checkpasswordDistribution(code);
                    // Only a successful distribution goes on to the delete-all command. A failed
                    // one sends nothing more and leaves the timer to close the dialog.
                    if (getresult) {
                        deletePassword();
                    }
                }
            }
        }

        @Override
        public void onFailed(int i, byte[] code) {
            // Write failures are only logged, and the timers end any pending dialog.
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + i);
        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // This is the first command sent after each connection, since its reply supplies the data
        // the later commands are built from.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    //分配密码
    private void getpwdDistributionor() {
        // The distribution command is derived from the lock's current advertising data plus the
        // two keys decoded in onCreate, and it is sent through sendCode.
        String passwordDistribution = MainApi.getpasswordDistributionmap(lockerModel.getAdv().getData(),
                bindingKey, manufactureKey);
        sendCode(passwordDistribution);
    }

    //删除所有的密码
    private void deletePassword() {
        // Reads the highest recorded command version for feature 10001 with state 0 for this lock
        // from a separately opened readable database, which is closed in finally.
        String fcommandVersion = "";
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '10001' and fstate = 0" +
                    "   order by fcommandversion desc";
            Cursor cursor = db.rawQuery(sql, new String[]{sn});
            if (cursor.moveToNext()) {
                fcommandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            cursor.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }
        // An empty version, meaning no row or a swallowed query error, and "1.0" both send the
        // same delete-all command. Any other version, such as "2.0", sends nothing.
        if (!fcommandVersion.equals("")) {
            if (fcommandVersion.equals("1.0")) {
                String deletePasswordStr = MainApi.deletepassword(lockerModel.getAdv().getData(),
                        bindingKey, manufactureKey, 0, 1);
                LogUtils.d(TAG, "deletePasswordStr -> " + deletePasswordStr);
                sendCode(deletePasswordStr);
            }
        } else {
            String deletePasswordStr = MainApi.deletepassword(lockerModel.getAdv().getData(),
                    bindingKey, manufactureKey, 0, 1);
            LogUtils.d(TAG, "deletePasswordStr -> " + deletePasswordStr);
            sendCode(deletePasswordStr);
        }
    }

    private void sendCode(String code) {
        // Sending does nothing when no LockManager exists, so a reply cannot come back and only
        // the timeout ends the wait.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * A 15-second single-shot timeout for the BLE delete. It cancels any earlier countdown first
     * so only one runs, and the empty onTick means only onFinish matters.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Acting only while missDialog1 is set avoids a second reaction after a success
                // tag already closed the dialog.
                if (missDialog1) {
                    missDialog1 = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    // When Wi-Fi is enabled (wifi == 1) and BLE never connected, the user is
                    // offered the same delete through the gateway. Otherwise a failure toast is
                    // shown.
                    if (wifi == 1 && !connected) {
                        DialogUtils.OnResult onResult = new DialogUtils.OnResult() {
                            @Override
                            public void onResult(String s) {
                                if (s != null) {
                                    if (s.equals("22222")) {
                                        LoadingStaticDialog.showLoadingDialog(Activity_SetPwd.this,
                                                getResources().getString(R.string.two_70));
                                        // The gateway request gets its own 60-second timeout and a
                                        // random UUID, and its success returns under tag "155".
                                        startTimer2();
                                        missDialog2 = true;
                                        //删除所有的密码
                                        OperatorApi operatorApi = OperatorApi.wifiDeletePwd(Activity_SetPwd.this,
                                                gateway, sn, "0", 1, UUID.randomUUID().toString(), "");
                                        operatorApi.setTag("155");
                                        ApiClient.postRequestNoCache(Activity_SetPwd.this, operatorApi);
                                    }
                                }
                            }
                        };
                        DialogCommon dialogCommon = new DialogCommon(Activity_SetPwd.this, onResult);
                        dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                        dialogCommon.setContent(getResources().getString(R.string.two_152));
                        dialogCommon.setRightBtnTitle(getResources().getString(R.string.two_153));
                        dialogCommon.show();
                    } else {
                        XToastUtil.showToast(Activity_SetPwd.this, getResources().getString(R.string.two_15));
                    }
                }
            }
        }.start();
    }

    /**
     * Only cancels the countdown and leaves missDialog1 unchanged, which is what lets onResume
     * restart it.
     */
    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }

    public void startTimer2() {
        stopTimer2();
        // A 60-second single-shot timeout for the gateway delete, restarted cleanly like timer 1.
        countDownTimer2 = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Closes the dialog with a failure toast only if tag "155" has not already cleared
                // missDialog2.
                if (missDialog2) {
                    missDialog2 = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer2();
                    XToastUtil.showToast(Activity_SetPwd.this, getResources().getString(R.string.two_15));
                }
            }
        }.start();
    }

    public void stopTimer2() {
        LogUtils.d(TAG, "--------  stopTimer2  --------");
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }

    /**
     * isFounded guards the single connect per scan. lockMacAddress records the last lock seen so
     * disconnectBle can target it.
     */
    private boolean isFounded;
    private String lockMacAddress;

    @Override
    protected void onPause() {
        super.onPause();
        disconnectBle();
        stopTimer1();
        stopTimer2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending wait restarts with its full duration, so pausing 10 seconds into the 15-second
        // window gives a fresh 15 seconds after resuming.
        if (missDialog1) {
            startTimer1();
        }
        if (missDialog2) {
            startTimer2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate, which the LockManager was also using.
        if (db != null) {
            db.close();
        }
    }

    private void disconnectBle() {
        // Stops any scan, then detaches the status listener, disconnects and clears queued
        // requests for the last known lock address. Nothing beyond stopping the scan happens
        // before a lock was found.
        ClientManager.getClient(Activity_SetPwd.this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(Activity_SetPwd.this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(Activity_SetPwd.this).disconnect(lockMacAddress);
            ClientManager.getClient(Activity_SetPwd.this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
    }

    /**
     * Logs connection state changes only and changes no state.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    // Asks the server whether the lock already has a user password; "NO" starts the BLE search
    private void checkLockIsFirstAddPwd() {
        // The request is a GET tagged "156", so its answer is routed by
        // networkCodeSuccessDealWithModel.
        OperatorApi operatorApi = OperatorApi.checkisUserpassword(this, sn);
        operatorApi.setTag("156");
        ApiClient.getRequestNoCache(this, operatorApi);
    }

}
