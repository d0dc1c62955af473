/*
 * Lists the fixed passwords stored for one lock and deletes them, first over Bluetooth and, when
 * that times out while the wifi extra is 1 and no connection was made, through a gateway request.
 * The list comes from a request tagged "113", and every response returns to
 * networkCodeSuccessDealWithModel, which branches on its tag. A delete click stores the slot index
 * and password id, starts a 30-second timer and calls search, which finds the lock from a cached
 * serialized model or a scan. Once connected, it asks for advertising data, then sends the delete
 * command, and the lock's reply triggers the server delete tagged "111". The flags missDialog1 and
 * missDialog2 tie the loading dialog to two timers, which onResume restarts and onPause cancels.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.adapters.FixedpasswordAdapter;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommonCopy;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.LockPasswordApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_Fixedpassword extends ZBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.add)
    ImageView add;
    private RecyclerView recyclerView;
    private FixedpasswordAdapter adapter;
    private List<LockPasswordApi.LockPasswordEntity> dataS;
    private String sn;
    private int wifi;
    private String gateway;
    private String recordVersion;
    private Map<String, Object> map;
    /**
     * Static, so the manager and model outlive one instance of this screen; search destroys any
     * previous manager before building a new one.
     */
    private static LockManager lockManager;
    private static LockerModel lockerModel;
    private String bindingKey;
    private String manufactureKey;
    private String appKey;
    private String lockType;
    private String softversion;
    private String lversionofsoft;
    private SQLiteDatabase db;
    private String lockMacAddress;

    private CountDownTimer countDownTimer1;
    private CountDownTimer countDownTimer2;

    /**
     * missDialog1 is true while a Bluetooth delete is pending and missDialog2 while a gateway
     * delete is pending; each timer's onFinish acts only while its flag is still set.
     */
    private boolean missDialog1;
    private boolean missDialog2;

    /**
     * pwdindex and passwordId hold the one delete in progress; a second delete click overwrites
     * them, so callbacks still pending then use the newer values.
     */
    private int pwdindex;
    private String passwordId;
    /**
     * Guards the scan callback so only the first non-empty device list starts connectDevice, even
     * if the list is reported again.
     */
    private boolean isFounded;

    private String snInfo;
    private int mark;
    /**
     * Set only by a successful connect; the 30-second timeout offers the gateway route only while
     * this is still false.
     */
    private boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fixedpassword_manager);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Fixedpassword.this.finish();
            }
        });
        // One writable connection kept for the screen's lifetime, handed to each LockManager and
        // closed in onDestroy.
        db = new DBOpenHelper(this).getWritableDatabase();
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        // Defaults to 2 when the extra is absent, which never equals 1, so the gateway fallback is
        // then never offered.
        wifi = intent.getIntExtra("wifi", 2);
        gateway = intent.getStringExtra("gateway");
        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        lockType = intent.getStringExtra("lockType");
        softversion = intent.getStringExtra("softversion");
        lversionofsoft = getIntent().getStringExtra("lversionofsoft");
        recordVersion = getIntent().getStringExtra("recordVersion");
        // Forwards every extra this screen received, so the add screen works on the same lock
        // data.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Fixedpassword.this, Activity_Fixedpassword_add.class);
                intent.putExtra("sn", sn);
                intent.putExtra("wifi",wifi);
                intent.putExtra("gateway",gateway);
                intent.putExtra("snInfo",snInfo);
                intent.putExtra("appKey",appKey);
                intent.putExtra("lockType",lockType);
                intent.putExtra("softversion",softversion);
                intent.putExtra("lversionofsoft",lversionofsoft);
                intent.putExtra("recordVersion",recordVersion);
                startActivity(intent);
            }
        });
        // Takes the text after the last "&" and strips line breaks, e.g. "a&b&XYZ\r\n" becomes
        // "XYZ", then decodes it with appKey. The map must hold both keys or toString on a missing
        // entry throws; when snInfo is null both keys stay null.
        if (snInfo != null){
            int l = snInfo.lastIndexOf("&");
            String info = snInfo.substring(l + 1).replaceAll("[\\r\\n]","");
            map = BaseUtils.dispose(info, appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests page 1 tagged "113"; this runs on every onResume and again after each
        // successful delete, so the list is rebuilt each time.
        LockPasswordApi api = LockPasswordApi.getpasswordlist(this, sn, 1);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object responseObj, String requestCode, int rowCount) {
        super.networkCodeSuccessDealWithModel(responseObj, requestCode, rowCount);
        if (requestCode != null) {
            if (requestCode.equals("113")) {
                dataS = LockPasswordApi.getEntityFromNet(responseObj);
                // A new adapter is built on every list response, so the click listeners are
                // attached afresh each time.
                adapter = new FixedpasswordAdapter(this, dataS, sn);
                adapter.setsubClickListener(new FixedpasswordAdapter.SubClickListener() {
                    @Override
                    public void deleteClickListener(final String passwordid, final int i) {
                        // The dialog and timer start before search, so a scan or connect that
                        // never completes still ends in the 30-second timeout.
                        LoadingStaticDialog.showLoadingDialog(Activity_Fixedpassword.this, getResources().getString(R.string.two_70));
                        startTimer1();
                        missDialog1 = true;
                        pwdindex = i;
                        passwordId = passwordid;
                        search();
                    }

                    @Override
                    public void copyClickListener(LockPasswordApi.LockPasswordEntity lockPasswordEntity) {
                        // The dialog text is the label string, then the password, then a newline;
                        // the result callback does nothing.
                        String s = getResources().getString(R.string.Lcurrentpassword) + lockPasswordEntity.getPassword() + "\n";
                        DialogCommonCopy dialog = new DialogCommonCopy(Activity_Fixedpassword.this, new DialogUtils.OnResult() {
                            @Override
                            public void onResult(String text) {
                            }
                        });
                        dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                        dialog.setContent(s);
                        dialog.setRightBtnTitle(getResources().getString(R.string.copyinfo));
                        dialog.show();
                    }
                });
                recyclerView.setAdapter(adapter);
                // An empty list switches to the empty-state view instead of showing a blank list.
                if (dataS.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }
            } else if (requestCode.equals("126")) {
                // Binding 1 opens BundleActivity with the stored openId and mark; binding 2 with
                // user info saves the profile, union id, user id and token, then calls
                // loginSuccess; any other binding is ignored.
                ThirdUserProfileApi.ThirdUserProfile thirdUserProfileEntity = ThirdUserProfileApi.getEntitySuccessFromNet(this, responseObj);
                if (thirdUserProfileEntity != null){
                    if (thirdUserProfileEntity.getBinding() == 1){
                        Intent intent = new Intent(this, BundleActivity.class);
                        intent.putExtra("openId",openId);
                        intent.putExtra("type",mark);
                        startActivity(intent);
                    } else if (thirdUserProfileEntity.getBinding() == 2) {
                        if (thirdUserProfileEntity.getUserInfo() != null) {
                            UserProfileApi.save(this, thirdUserProfileEntity.getUserInfo());
                            UserProfileApi.UserProfileEntity userProfileEntity = thirdUserProfileEntity.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userProfileEntity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userProfileEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userProfileEntity.getToken()));
                            loginSuccess();
                        }
                    }
                }
            } else if (requestCode.equals("111")) {
                // Server delete succeeded: clearing the flag and cancelling the timer keep the
                // timeout toast from appearing, then the list is reloaded.
                LoadingStaticDialog.loadDialogDismiss();
                missDialog1 = false;
                stopTimer1();
                XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
                loadData();
            } else if (requestCode.equals("155")) {
                // Same completion steps for the gateway delete, using the second flag and timer.
                LoadingStaticDialog.loadDialogDismiss();
                missDialog2 = false;
                stopTimer2();
                XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
                loadData();
            }
        }
    }

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        LogMsg("token saved -> " + (PreferenceHelper.getToken() != null));
        // Stored as mark + 2; with mark 1 from the event handler the saved mode is 3.
        PreferenceHelper.saveLoginMode(mark + 2);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so this screen is not left behind
        // MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void networkCodeFailureDealWithMsg(int requestDeviceCode, String requestCode, String requestData) {
        super.networkCodeFailureDealWithMsg(requestDeviceCode, requestCode, requestData);
    }

    @Override
    public void networkCodeLoginInvalid(String requestCode) {
        super.networkCodeLoginInvalid(requestCode);
    }

    @Override
    public void networkCodeVersionInvalid(String requestCode) {
        super.networkCodeVersionInvalid(requestCode);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity dataEvent) {
        // Events 10016, 10022, 10007, 10041 and 10015 each refresh the data; 10027 is ignored.
        if (dataEvent.requestCode == 10016) {
            refreshData();
        } else if (dataEvent.requestCode == 10022) {
            refreshData();
        } else if (dataEvent.requestCode == 10027) {

        } else if (dataEvent.requestCode == 10007) {
            refreshData();
        } else if (dataEvent.requestCode == 10041) {
            refreshData();
        } else if (dataEvent.requestCode == 10015) {
            refreshData();
        } else if (dataEvent.requestCode == 10008) {
            if (dataEvent.getData() != null) {
                // The payload is cast to String, so event 10008 must carry a String; login starts
                // only when a unionid was parsed, with type 1.
                WXUserInfoEntity userInfoEntity = WXUserInfoEntity.getEntityFromNet(this, (String) dataEvent.getData());
                if (userInfoEntity.getUnionid() != null){
                    loginWithThirdParty(userInfoEntity.getUnionid(), 1);
                }
            }
        }
    }

    private void loginWithThirdParty(final String openId, final int type) {
        // Kept in fields because the "126" response handler reads openId and mark when it opens
        // BundleActivity or saves the login mode.
        this.openId = openId;
        this.mark = type;
        ThirdUserProfileApi api = ThirdUserProfileApi.loginByThird(this, openId, type);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
        // Timers are cancelled in onPause, so a delete still pending on return gets a fresh
        // full-length timer, not the time that was left.
        if (missDialog1) {
            startTimer1();
        }
        if (missDialog2) {
            startTimer2();
        }
    }

    private void search(){
        // Resets the manager, model and both flags so each delete attempt starts without state
        // from the previous one.
        if (lockManager!=null){
            lockManager.destory();
            lockManager = null;
        }
        lockerModel = null;
        isFounded = false;
        connected = false;
        // Only the first cached row for this sn is used; its lockModel column holds a
        // Java-serialized LockerModel.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            Log.i(TAG, "本地查到了mac地址");
            byte[] data = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bis);
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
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
            if (lockerModel!=null){
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, String.valueOf(lockerModel == null?true:false) + ";" + lockerModel.getMacAddress());
                // Cached path: the manager gets the stored model and connects directly instead of
                // waiting for a scan result.
                lockManager = new LockManager(this, 60, true,sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed on both paths, here before the early return and below
                // before the scan.
                cursor.close();
                return;
            }
        }
        // No usable cached lock model: scan for the lock instead
        cursor.close();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare gives the new thread a Looper, which Android requires before a
                // Handler can be created on it.
                Looper.prepare();
                lockManager = new LockManager(Activity_Fixedpassword.this, 60,true,sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {

                    @Override
                    public void updateDevicesList(List<LockerModel> mac) {
                        // Each non-empty update replaces lockerModel and lockMacAddress with the
                        // first device, even after a connect has started.
                        if (mac.size()>0){
                            lockerModel = mac.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> deviceLists) {
                        LogUtils.d(TAG, "onSearchStopped");
                        if (!isFounded) {

                        }
                    }
                });
            }
        }).start();
    }

    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int mode) {
            LogUtils.d(TAG, "连接成功");
            // Marking the connection stops the timeout from offering the gateway route; the delete
            // command needs the advertising data requested next.
            connected = true;
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {

        }
    };
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The reply arrives in writeCallBack as a LockerAdvertising object, whose data is used to
        // build the delete command.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] backValue) {
            // One callback serves both steps: an advertising reply stores the data and sends the
            // delete, a reply whose data type checks as 0x0C starts the server delete, and any
            // other reply is ignored.
            if (obj instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel!=null){
                    LockerAdvertising lockerAdvertising = (LockerAdvertising)obj;
                    lockerModel.setAdv(lockerAdvertising);
                    deletePassword(pwdindex);
                }
            } else if (ResultMonitor.checkDataType(backValue) == 0x0C) {
                OperatorApi api = OperatorApi.deletepassword(Activity_Fixedpassword.this, sn, passwordId);
                api.setTag("111");
                ApiClient.postRequestNoCache(Activity_Fixedpassword.this, api);
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] backValue) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> "+errorCode);
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            stopTimer1();
        }
    };

    private void deletePassword(int index){
        String version = "";
        // Opens its own readable connection, closed in finally, separate from the db field.
        SQLiteDatabase db_f = new DBOpenHelper(this).getReadableDatabase();
        try {
            // Sorted by descending fcommandversion and the loop breaks after one row, so only the
            // highest version of command 10001 with fstate 0 is read.
            Cursor cursor_f = db_f.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '10001' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            while (cursor_f.moveToNext()){
                version = cursor_f.getString(cursor_f.getColumnIndex("fcommandVersion"));
                break;
            }
            cursor_f.close();
        } catch (Exception e){

        } finally {
            db_f.close();
        }
        // An empty version and "1.0" send the same command for the slot index; any other version
        // sends nothing, and the 30-second timer then ends the wait.
        if (!version.equals("")){
            // 根据指令名称和支持的版本号，发送不同的指令
            if (version.equals("1.0")){
                String strcode = MainApi.deletepassword(lockerModel.getAdv().getData(), bindingKey, manufactureKey, index, 0);
                LogUtils.d(TAG,"deletePasswordStr -> "+strcode);
                sendCode(strcode);
            }
        } else {
            String strcode = MainApi.deletepassword(lockerModel.getAdv().getData(), bindingKey, manufactureKey, index, 0);
            LogUtils.d(TAG,"deletePasswordStr -> "+strcode);
            sendCode(strcode);
        }
    }

    private void sendCode(String code) {
        // Without a manager the command is dropped and the timer decides the outcome.
        if (lockManager != null){
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    public void startTimer1() {
        stopTimer1();
        // 30-second timeout; ticks are ignored.
        countDownTimer1 = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Acts only if no success or failure has cleared the flag first.
                if (missDialog1) {
                    missDialog1 = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_Fixedpassword.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    // The gateway route is offered only when the wifi extra is 1 and the Bluetooth
                    // connect never succeeded.
                    if (wifi == 1 && !connected){
                        DialogUtils.OnResult onResult = new DialogUtils.OnResult() {
                            @Override
                            public void onResult(String text) {
                                if (text != null){
                                    // Only when the dialog returns the text "22222" does the
                                    // gateway delete start, with its own 60-second timer and flag.
                                    if (text.equals("22222")){
                                        LoadingStaticDialog.showLoadingDialog(Activity_Fixedpassword.this, getResources().getString(R.string.two_70));
                                        startTimer2();
                                        missDialog2 = true;
                                        // Sends the gateway, sn, slot index as text, a fresh
                                        // random UUID per request and the password id; the "155"
                                        // tag routes the reply to the gateway success branch.
                                        OperatorApi api = OperatorApi.wifiDeletePwd(Activity_Fixedpassword.this,gateway,sn,String.valueOf(pwdindex),0, UUID.randomUUID().toString(),passwordId);
                                        api.setTag("155");
                                        ApiClient.postRequestNoCache(Activity_Fixedpassword.this, api);
                                    }
                                }
                            }
                        };
                        DialogCommon dialog = new DialogCommon(Activity_Fixedpassword.this, onResult);
                        dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                        dialog.setContent(getResources().getString(R.string.two_152));
                        dialog.setRightBtnTitle(getResources().getString(R.string.two_153));
                        dialog.show();
                    }
                }
            }
        };
        countDownTimer1.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }

    public void startTimer2() {
        stopTimer2();
        // 60-second timeout for the gateway delete; on expiry it only dismisses the dialog and
        // shows the timeout toast.
        countDownTimer2 = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog2) {
                    missDialog2 = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer2();
                    XToastUtil.showToast(Activity_Fixedpassword.this, getResources().getString(R.string.two_15));
                }
            }
        };
        countDownTimer2.start();
    }

    public void stopTimer2() {
        LogUtils.d(TAG, "--------  stopTimer2  --------");
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnects and cancels both timers but leaves the flags set, so onResume can restart
        // the timers for a pending delete.
        disconnectBle();
        stopTimer1();
        stopTimer2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate; the LockManager was given this same
        // connection.
        if (db != null) {
            db.close();
        }
    }

    private void disconnectBle(){
        // Scanning is always stopped; the per-device cleanup runs only once a lock address has
        // been learned from the cache or a scan.
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null){
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress,mConnectStatusListener);
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress,0);
        }
        stopTimer1();
    }

    /**
     * Only logs status changes.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(Activity_Fixedpassword.this.TAG, String.format("%s onConnectStatusChanged %d in %s",
                    "NNRoomDetailActivity", status, Thread.currentThread().getName()));
        }
    };
}
