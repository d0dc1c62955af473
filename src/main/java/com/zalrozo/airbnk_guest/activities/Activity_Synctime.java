/*
 * Fetches a time value from the server for one lock, then either shows it as grouped digits or
 * pushes it to the lock over Bluetooth LE. When the lock's menu codes contain "5010" and the sync
 * type is "1", the path runs search, then connectCallBack, getAdvertisingInfo, writeCallBack and
 * syncTime, and sendCode sends a command built from the lock's advertising data, the keys decoded
 * from the intent and the server time. A 20-second timer, armed in onStart and guarded by
 * missDialog1, ends the wait if no callback does. The static lockManager and lockerModel, plus
 * timetemp, carry state between these steps.
 */
package com.zalrozo.airbnk_guest.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OtpTimeApi;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_Synctime extends ZBaseActivity {

    @BindView(R.id.detail_back)
    LinearLayout detail_back;


    @BindView(R.id.box_time)
    TextView time;
    @BindView(R.id.main_view)
    LinearLayout main_view;
    /**
     * Never read or assigned in this class.
     */
    private Mydevice lock;
    /**
     * The single timeout for the whole fetch, scan and sync sequence; startTimer1 cancels any
     * earlier one before replacing it.
     */
    private CountDownTimer countDownTimer1;

    private String snInfo;
    private String appKey;

    private String manufactureKey;

    private String bindingKey;
    private String lockSn;

    /**
     * Replaced in initView by the "synctype" extra; only the value "1" leads to a Bluetooth sync,
     * and any other value just displays the time.
     */
    private String fsynctype = "2";
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    /**
     * Only checked for the code "5010", which gates the Bluetooth sync.
     */
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();

    private static final String TAG = "airbnk";

    private boolean hasUpdated;

    /**
     * onStart starts the flow only while this is true; nothing in this class clears it.
     */
    private boolean network = true;


    /**
     * Writable handle opened in initView, handed to each new LockManager and closed in onDestroy.
     */
    private SQLiteDatabase db;

    /**
     * Static, so one manager is shared by all instances of this screen; search() and onDestroy()
     * destroy it and set it to null before any replacement.
     */
    private static LockManager lockManager;
    /**
     * Set from the first scan result and given its advertising data before syncTime reads it.
     */
    private static LockerModel lockerModel;
    /**
     * Server time from the "113" reply; it is displayed in groups of four characters and passed to
     * syncPwdTime.
     */
    private String timetemp;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class already sees the content
        // view.
        setContentView(R.layout.activity_synctime);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //android 系统版本大于23需要获取到位置权限,并且打开位置服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        initView();

    }

    private void initView() {
        detail_back = (LinearLayout) findViewById(R.id.detail_back);
        Intent intent = getIntent();
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        fsynctype = getIntent().getStringExtra("synctype");
        if (snInfo != null) {
            // Only the text after the last '&' is decoded; if snInfo has no '&', lastIndexOf
            // returns -1 and the whole string is used.
            String keydetails = snInfo.substring(snInfo.lastIndexOf("&") + 1);
            final String keydatass = keydetails.replaceAll("[\\r\\n]", "");
            // The decoded map must hold both "bindingKey" and "manufactureKey"; a missing entry
            // makes toString throw.
            Map<String, Object> previewMap = BaseUtils.dispose(keydatass, appKey);
            bindingKey = previewMap.get("bindingKey").toString();
            manufactureKey = previewMap.get("manufactureKey").toString();
        }

        time = ((TextView) findViewById(R.id.box_time));

        lockSn = getIntent().getStringExtra("lockSn");
        // These four extras replace the empty default lists, and each is null if the caller did
        // not supply it.
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");

        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        db = new DBOpenHelper(this).getWritableDatabase();
    }
    private void getOtptime() {
        // Tag "113" routes the reply to the time branch of networkCodeSuccessDealWithModel.
        OtpTimeApi api = OtpTimeApi.getOtptime(this, lockSn);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }



    private SearchCallBack searchCallBack = new SearchCallBack() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onSearchStopped(List<LockerModel> lockerModelList) {
            // Only the first lock found is used, and its MAC is kept so disconnectBle can release
            // it later.
            if (lockerModelList != null && lockerModelList.size() > 0) {
                lockerModel = lockerModelList.get(0);
                lockMacAddress = lockerModel.getMacAddress();
                // 连接设备
                lockManager.connectDevice(connectCallBack);
            } else  if (timetemp != null && !"".equals(timetemp)) {
                time.setText(timetemp.substring(0, 4) + " " + timetemp.substring(4, 8) + " " + timetemp.substring(8, 12) + " " + timetemp.substring(12));
            }else{
                XToastUtil.showToast(Activity_Synctime.this, getResources().getString(R.string.two_15));
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
                finish();
            }

        }

        @Override
        public void updateDevicesList(List<LockerModel> lockerModels) {
        }
    };

    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int connectState) {
            //连接成功,发送指令
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {

        }
    };

    private String lockMacAddress;

    /**
     * 请求锁的广播信息
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private void search() {
        // Any previous manager is destroyed first so that two scans never run on the shared static
        // field.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The manager is built on a new thread that has its own Looper; the scan result is
                // delivered to searchCallBack.
                Looper.prepare();
                lockManager = new LockManager(Activity_Synctime.this, 60, true,lockSn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScanOnetime(searchCallBack);

            }
        }).start();

    }

    /**
     * Serves both directives: the advertising reply triggers syncTime, and the reply to the sync
     * command ends the screen.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object data, byte[] resultData) {

            if (data instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                //广播信息获取成功,同步时间

                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) data;
                    lockerModel.setAdv(lockerAdvertising);
                    syncTime();
                }
            }else {
                // Replies other than advertising data are classified by ResultMonitor; only 0x14
                // is acted on, and any other value leaves the timer to end the wait.
                int result = ResultMonitor.checkDataType(resultData);
                if (result ==0x14){
                    LoadingStaticDialog.loadDialogDismiss();

                    XToastUtil.showToast(Activity_Synctime.this, getResources().getString(R.string.network_request_success));
                    // Each path that ends the wait clears missDialog1 before stopping the timer,
                    // so a late onFinish does nothing.
                    missDialog1 = false;
                    stopTimer1();
                    disconnectBle();
                            finish();


                }
            }

        }

        @Override
        public void onFailed(int errorCode, byte[] resultData) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + errorCode);
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            stopTimer1();
            disconnectBle();
            main_view.setVisibility(View.VISIBLE);

            if (timetemp != null && !"".equals(timetemp)) {
                time.setText(timetemp.substring(0, 4) + " " + timetemp.substring(4, 8) + " " + timetemp.substring(8, 12) + " " + timetemp.substring(12));
            }else{
                XToastUtil.showToast(Activity_Synctime.this, getResources().getString(R.string.two_15));
                finish();
            }
        }
    };




    /**
     * Reads the newest active version of command "2008" for this lock from the local table, then
     * builds and sends the sync string.
     */
    private void syncTime() {

        String version = "";
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        Cursor commandVersions = null;
        try {
            // DISTINCT with descending order puts the highest version first, so only the first row
            // is read.
            commandVersions = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2008' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            if (commandVersions.moveToNext()) {
                version = commandVersions.getString(commandVersions.getColumnIndex("fcommandVersion"));
            }
        } catch (Exception e) {
        } finally {
            if (commandVersions != null) {
                commandVersions.close();
            }
            db.close();
        }
        String syncTimeStr = "";
        // An empty version or "1.0" sends the command; any other version sends nothing and leaves
        // the timer to end the wait.
        if (!version.equals("")){
            if (version.equals("1.0")){
                Log.i(TAG, "syncTimeStr:"+timetemp);
                 syncTimeStr = MainApi.syncPwdTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey, timetemp);
                LogUtils.d(TAG, "syncTimeStr -> " + syncTimeStr);
                sendCode(syncTimeStr);
            }
        }else{
            Log.i(TAG, "syncTimeStr:"+timetemp);
             syncTimeStr = MainApi.syncPwdTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey,  timetemp);
            LogUtils.d(TAG, "syncTimeStr -> " + syncTimeStr);
            sendCode(syncTimeStr);
        }
    }

    private void sendCode(String code) {
        // The shared manager can already be destroyed by onDestroy or a new search, and then the
        // command is dropped.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * True while a wait is in progress; the timer acts only while it is still set.
     */
    private boolean missDialog1;

    public void startTimer1() {
        stopTimer1();
        // Runs for 20000 ms; the 1000 ms ticks do nothing, so only onFinish matters.
        countDownTimer1 = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Reached only if no callback ended the wait; it then shows the time, or a message
                // and closes.
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    main_view.setVisibility(View.VISIBLE);

                    if (timetemp != null && !"".equals(timetemp)) {
                        // Formats the time as four-character groups plus the rest, for example
                        // "12345678901234" becomes "1234 5678 9012 34"; the value needs at least
                        // 12 characters.
                        time.setText(timetemp.substring(0, 4) + " " + timetemp.substring(4, 8) + " " + timetemp.substring(8, 12) + " " + timetemp.substring(12));
                    }else{
                        XToastUtil.showToast(Activity_Synctime.this, getResources().getString(R.string.two_15));
                        finish();
                    }
                }
            }
        };
        countDownTimer1.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the manager here also ends any scan or connection that is still running on
        // the shared field.
        super.onDestroy();
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db != null) {
            db.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the background restarts the loading dialog, the
        // timer and the time request.
        if (network) {
            if (isNetworkAvailable(this) == true) {
                LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                missDialog1 = true;
                startTimer1();
                //得到当前时间
                getOtptime();

            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {

        handleEvent(event);

        // Request codes 10016 and 10007 close the screen; the other codes handled here change
        // nothing.
        if (event.requestCode == 10016) {
            finish();
        } else if (event.requestCode == 10007) {
            finish();

        } else if (event.requestCode == 10041) {
            if (event.getData() != null) {
                event.getData().equals("0");
            }
        } else if (event.requestCode == 10015) {
            event.getData();
        }
    }


    @Override
    public void networkCodeSuccessDealWithModel(Object model, String requestTag, int downTime) {
        if (requestTag != null) {
            // Tags "100001" and "100003" are login replies; they clear the auto-login flag and
            // save the session.
            if (requestTag.equals("100001")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                if (UserProfileApi.loginEntitySaveToken(this, model)) {
                    StaticLoginDialog.dismissLoginDialog(this);
                }
            } else if (requestTag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                ThirdUserProfileApi.ThirdUserProfile loginThirdUserEntity = ThirdUserProfileApi.getEntitySuccessFromNet(this, model);
                if (loginThirdUserEntity != null) {
                    // Binding 1 sends the user to the bind screen; binding 2 saves the returned
                    // user profile, ids and token.
                    if (loginThirdUserEntity.getBinding() == 1) {
                        //跳转绑定页面
                        Intent intent = new Intent(this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else if (loginThirdUserEntity.getBinding() == 2) {
                        //登录成功
                        if (loginThirdUserEntity.getUserInfo() != null) {
                            UserProfileApi.save(this, loginThirdUserEntity.getUserInfo());
                            UserProfileApi.UserProfileEntity user = loginThirdUserEntity.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(user.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(user.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(user.getToken()));
                            StaticLoginDialog.dismissLoginDialog(this);
                        }
                    }
                }
            }
        }

        if (requestTag != null && requestTag.equals("113")) {
            OtpTimeApi.OtpTimeEntity entity = OtpTimeApi.getModelFromNet(model);
            if (entity != null) {
                timetemp = entity.getTime();
                // The Bluetooth path needs an adapter that is switched on; otherwise the time is
                // only displayed.
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                // 蓝牙是否打开
                if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                    if (listCaidanCode.contains("5010")) {
                        if (fsynctype.equals("1")) {
                            //同步时间
                            search();
                        } else {
                            LoadingStaticDialog.loadDialogDismiss();
                            missDialog1 = false;
                            stopTimer1();
                            main_view.setVisibility(View.VISIBLE);
                            time.setText(timetemp.substring(0, 4) + " " + timetemp.substring(4, 8) + " " + timetemp.substring(8, 12) + " " + timetemp.substring(12));
                        }
                    } else {
                        LoadingStaticDialog.loadDialogDismiss();
                        missDialog1 = false;
                        stopTimer1();
                        main_view.setVisibility(View.VISIBLE);
                        time.setText(timetemp.substring(0, 4) + " " + timetemp.substring(4, 8) + " " + timetemp.substring(8, 12) + " " + timetemp.substring(12));
                    }
                } else {
                    // With Bluetooth off, the time is shown only when it is exactly 14 characters
                    // long; otherwise the dialog stays up until the timer fires.
                    if (timetemp != null && timetemp.length() == 14) {
                        LoadingStaticDialog.loadDialogDismiss();
                        missDialog1 = false;
                        stopTimer1();
                        main_view.setVisibility(View.VISIBLE);
                        time.setText(timetemp.substring(0, 4) + " " + timetemp.substring(4, 8) + " " + timetemp.substring(8, 12) + " " + timetemp.substring(12));
                    }
                }
            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int errorCode, String msg, String requestTag) {
        // Stops any pull-to-refresh or load-more state held by the base class before reporting the
        // error.
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }

        XToastUtil.showToast(this, msg);
        // A failure on any of the three login tags logs the user off and opens the login screen.
        if (requestTag != null && (requestTag.equals("100001") || requestTag.equals("100002") || requestTag.equals("100003"))) {
            if (StaticLoginDialog.isAutoLogin) {
                StaticLoginDialog.isAutoLogin = false;
            }
            PreferenceHelper.logOff(this);
            Class target = LoginIndexActivity.class;
            startActivity(new Intent(this, target));
        } else {
            showError();
        }
    }

    @Override
    public void networkCodeLoginInvalid(String msg) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // Overwrites the stored token so that later requests no longer use the rejected one.
        PreferenceHelper.saveToken("0000");
        StaticLoginDialog.showToLoginDialog(this, this);
        showError();
    }

    @Override
    public void networkCodeVersionInvalid(String msg) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        StaticLoginDialog.showToVersionDialog(this);
        showError();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen releases the lock connection and cancels the timeout; onStart
        // restarts the flow later.
        disconnectBle();
        stopTimer1();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private static int REQUEST_ENABLE_BT = 1111;

    /**
     * 释放连接
     */
    private void disconnectBle() {
        // Stops scanning even when no lock was found; the disconnect and request cleanup need the
        // MAC stored by searchCallBack.
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(Activity_Synctime.this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
    }

}
