/*
 * Registers a lock, identified by the serial number passed in the intent, with the server, and can
 * first configure it over BLE. On create it fetches the lock's secret info (tag "111") and decodes
 * bindingKey, manufactureKey and lockType from it. It also shows option controls chosen by the
 * menu codes and parameter ranges passed in the intent. When the configure switch is on, a
 * background thread scans for the lock and connects to it. On confirm, the code requests
 * advertising data and sends the MainApi config and/or tongue commands, and each BLE response
 * triggers the next step until a register request tagged "124" is posted. With the switch off,
 * confirm posts that request directly. Two 60-second CountDownTimers bound the connection attempt
 * and the whole registration.
 */
package com.zalrozo.airbnk_guest.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.ClientManager;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon1;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.CheckDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.CheckExistOlddataApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.SecretInfoApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.SegmentControlView;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.ResultMonitor;
import com.zalrozo.codelib.MainApi;
import com.zalrozo.locklib.bluetooth.BluetoothKitManager;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_AddDevice extends ZBaseActivity  {
    /**
     * Static, so it outlives this activity instance. search() destroys and replaces it on every
     * scan, and both timers destroy it when they expire.
     */
    private static LockManager lockManager;
    private final static String TAG = "airbnk";
    private com.zalrozo.locklib.datafactory.LockerModel md;
    private BluetoothKitManager kitManager;
    private SQLiteDatabase db;
    @BindView(R.id.btn_config)
    Button ok;
    @BindView(R.id.btn_switch_config)
    Switch configswitch;
    @BindView(R.id.view_config)
    LinearLayout view_config;
    private boolean missDialog;
    private boolean missDialog1;
    /**
     * Kept as a string and parsed with Integer.parseInt in configLockOperator. Starting at "0"
     * lets that parse succeed even if the sensor slider was never moved.
     */
    private String magnetTime = "0";
    /**
     * Auto-close time in seconds, written only by the slider callbacks. configLockOperator sends
     * it divided by 10, so 1800 goes out as 180.
     */
    private int closeTime = 0;
    private String sn;
    /**
     * First lock reported by the scan. The advertising data is attached to it later, and the 124
     * handler serializes it into SDK_TBL.
     */
    private static LockerModel lockerModel;
    private boolean noticeUpgrade;
    @BindView(R.id.view_configswitch)
    LinearLayout view_configswitch;
    @BindView(R.id.view_enablesensor)
    LinearLayout enableSensor;
    @BindView(R.id.view_tongue)
    LinearLayout enableTongue;
    @BindView(R.id.view_suokai)
    LinearLayout enableSuokai;
    @BindView(R.id.view_auto_zhuandong)
    LinearLayout autoZhuandong;
    @BindView(R.id.view_btn_switch)
    LinearLayout btn_autoLockswitch;
    @BindView(R.id.btn_switch)
    Switch btnSwitch;
    @BindView(R.id.btn_switch_auto_zhuandong)
    Switch btnSwitch_auto_zhuandong;
    @BindView(R.id.view_autolock)
    LinearLayout autoView;
    @BindView(R.id.segment_control_view)
    SegmentControlView segmentControl;
    @BindView(R.id.btn_switch_magnet)
    Switch btnMagnetSwitch;
    @BindView(R.id.seek_bar_auto)
    SeekBar seekBarAuto;
    @BindView(R.id.tv_auto_time)
    TextView tvAutoTime;
    @BindView(R.id.seek_bar_tongue)
    SeekBar seekBarTongue;
    @BindView(R.id.seek_bar_suokai)
    SeekBar seekBarSuokai;
    @BindView(R.id.tv_tongue_time)
    TextView tvTongueTime;
    @BindView(R.id.tv_suokai_time)
    TextView tvSuokaiTime;
    private String code;
    private boolean isFounded;
    private String lockcode;
    private String lockName;
    private Map<String, Object> map;
    private String appKey;
    private String snInfo;
    private String bindingKey;
    private String manufactureKey;
    private String lockType;
    private List<CheckDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<CheckDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<CheckDeviceInfoApi.AllCommandParamsEntity> listParam = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    private boolean needTongue;
    private boolean needSuokai;
    /**
     * Defaults used when listParam has no entry for the matching parameter code. initView
     * overwrites them from the server's min/max strings.
     */
    private int autoClosetimeMin = 10;
    private int autoClosetimeMax = 1800;
    private int magnettimeMin = 3;
    private int magnettimeMax = 180;
    private int tonguetimeMin = 1;
    private int tonguetimeMax = 10;
    private int suokaitimeMin = 3;
    private int suokaitimeMax = 10;
    private int tongueTime;
    private int suokaiTime;
    @BindView(R.id.direction_view)
    public LinearLayout direction_view;
    @BindView(R.id.modify_lock_name)
    EditText modify_lock_name;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;
    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    private String lockMacAddress;
    /**
     * Set true only by connectCallBack.onSuccess. It is cleared by connection failure and by
     * disconnectBle. Confirm refuses to configure while it is false.
     */
    private boolean mConnected;
    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTimer1;
    /**
     * Last state drawn by refreshBtnImg. Its initial 0 matches no state, so the first call always
     * draws.
     */
    private int lastIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_set_config);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent intent = getIntent();
        // The caller must supply these extras. initView iterates listParam and queries
        // listCaidanCode without null checks.
        listGongnengCode = (List<String>) intent.getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) intent.getSerializableExtra("listCaidanCode");
        listGongneng = (List<CheckDeviceInfoApi.AlldevicefeaturesEntity>) intent.getSerializableExtra("listGongneng");
        listCaidan = (List<CheckDeviceInfoApi.AlldevicemenussEntity>) intent.getSerializableExtra("listCaidan");
        listParam = (List<CheckDeviceInfoApi.AllCommandParamsEntity>) intent.getSerializableExtra("listParams");
        sn = intent.getStringExtra("sn");
        code = intent.getStringExtra("code");
        lockcode = intent.getStringExtra("lockcode");
        modify_lock_name.requestFocus();
        // Starts the asynchronous secret-info request. bindingKey and manufactureKey stay null
        // until its "111" response arrives, and the MainApi builders need them.
        loadData();
        setTitle(sn);
        initView();
        // Confirm handler; its body matches the btn_config case in onViewClicked.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    return;
                }
                lockName = modify_lock_name.getText().toString();
                if ("".equals(lockName)) {
                    XToastUtil.showToast(Activity_AddDevice.this, R.string.toast_lock_name_is_empty);
                    return;
                }
                // BLE configuration needs a live connection, because getAdvertisingInfo calls
                // lockManager without a null check.
                if(configswitch.isChecked() && !mConnected){
                    XToastUtil.showToast(Activity_AddDevice.this,R.string.two_191);
                    return;
                }
                DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_AddDevice.this);
                db = dbOpenHelper.getWritableDatabase();
                // Drops any SDK_TBL row already held for this serial. The 124 handler later writes
                // the serialized model into the row for the same serial.
                db.execSQL("delete from SDK_TBL where lockSn = ?", new Object[]{sn});
                LoadingStaticDialog.showLoadingDialog(Activity_AddDevice.this, getResources().getString(R.string.two_89));
                // Starts the overall 60-second registration timeout. Setting missDialog1 lets its
                // onFinish dismiss the dialog; the 124 and 123 handlers clear the flag when the
                // server answers first.
                startTimer1();
                missDialog1 = true;
                if(configswitch.isChecked()){
                    // First step of the BLE chain. The reply comes back to writeCallBack as a
                    // LockerAdvertising object.
                    getAdvertisingInfo();
                }else{
                    // Registers without configuration, so every lock-setting argument, including
                    // the tongue time, is sent as -1.
                    OperatorApi operatorApi = OperatorApi.operateDevice(Activity_AddDevice.this, 1, sn, lockName,
                            "00000000-0000-0000-0000-000000000000", "",
                            null, null, null, null, null,
                            -1, -1, -1, -1, -1, -1, -1, -1, lockcode);
                    operatorApi.setTag("124");
                    ApiClient.postRequestNoCache(Activity_AddDevice.this, operatorApi);
                }

            }
        });
    }
    @OnClick({R.id.btn_door_direction,R.id.btn_config,R.id.img_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_door_direction:
                Intent intent = new Intent(Activity_AddDevice.this, Activity_OpenDirection.class);
                startActivity(intent);
                break;
            // Manual retry after the scan timeout: it restarts the 60-second timer and the scan,
            // and shows the connecting animation again.
            case R.id.img_reconnect:
                startTimer();
                search();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.GONE);
                break;
            case R.id.btn_config:
                if (ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    return;
                }
                lockName = modify_lock_name.getText().toString();
                if ("".equals(lockName)) {
                    XToastUtil.showToast(Activity_AddDevice.this, R.string.toast_lock_name_is_empty);
                    return;
                }
                if(configswitch.isChecked() && !mConnected){
                    XToastUtil.showToast(Activity_AddDevice.this,R.string.two_191);
                    return;
                }
                DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_AddDevice.this);
                db = dbOpenHelper.getWritableDatabase();
                db.execSQL("delete from SDK_TBL where lockSn = ?", new Object[]{sn});
                LoadingStaticDialog.showLoadingDialog(Activity_AddDevice.this, getResources().getString(R.string.two_89));
                startTimer1();
                missDialog1 = true;
                if(configswitch.isChecked()){
                    getAdvertisingInfo();
                }else{
                    OperatorApi operatorApi = OperatorApi.operateDevice(Activity_AddDevice.this, 1, sn, lockName,
                            "00000000-0000-0000-0000-000000000000", "",
                            null, null, null, null, null,
                            -1, -1, -1, -1, -1, -1, -1, -1, lockcode);
                    operatorApi.setTag("124");
                    ApiClient.postRequestNoCache(Activity_AddDevice.this, operatorApi);
                }
                break;
        }
    }
    @Override
    protected void loadData() {
        super.loadData();
        // A failure for tag "111" closes the screen in networkCodeFailureDealWithMsg, since the
        // keys are required for configuration.
        SecretInfoApi lockApi = SecretInfoApi.getSecretKey(this, sn, code);
        lockApi.setTag("111");
        ApiClient.getRequestNoCache(Activity_AddDevice.this, lockApi);
    }
    private void initView() {
        // Only parameter codes 10001, 10002, 10003 and 10010 are read; any other code is ignored.
        // Integer.parseInt throws on a non-numeric min or max.
        for (CheckDeviceInfoApi.AllCommandParamsEntity entity : listParam) {
            if (entity.getFparamcode().equals("10001")) {
                autoClosetimeMin = Integer.parseInt(entity.getFminValue());
                autoClosetimeMax = Integer.parseInt(entity.getFmaxValue());
            } else if (entity.getFparamcode().equals("10002")) {
                magnettimeMin = Integer.parseInt(entity.getFminValue());
                magnettimeMax = Integer.parseInt(entity.getFmaxValue());
            } else if (entity.getFparamcode().equals("10003")) {
                tonguetimeMin = Integer.parseInt(entity.getFminValue());
                tonguetimeMax = Integer.parseInt(entity.getFmaxValue());
            } else if (entity.getFparamcode().equals("10010")) {
                suokaitimeMin = Integer.parseInt(entity.getFminValue());
                suokaitimeMax = Integer.parseInt(entity.getFmaxValue());
            }
        }
        // Slider progress starts at 0, so each bar spans max minus min and the callbacks add min
        // back. With the defaults 3..10 the bar runs 0..7, and progress 7 means 10 seconds.
        seekBarSuokai.setMax(suokaitimeMax - suokaitimeMin);
        if (!listCaidanCode.contains("6002")) {
            // Without menu code 6002 the auto-close bar moves in one-second steps. With the
            // defaults it spans 0..1790.
            seekBarAuto.setMax(autoClosetimeMax - autoClosetimeMin);
        } else {
            // With 6002 the bar moves in ten-second steps, matching noMagnetTimeChanged's 10 *
            // (progress + 1). With the defaults the max is 1790 / 10 = 179, and progress 179 gives
            // 1800 seconds.
            seekBarAuto.setMax((autoClosetimeMax - autoClosetimeMin) / 10);
        }
        seekBarTongue.setMax(tonguetimeMax - tonguetimeMin);
        // This writable handle is handed to LockManager in search() and closed after the config
        // response of type 4.
        DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_AddDevice.this);
        db = dbOpenHelper.getWritableDatabase();
        if(listCaidanCode.contains("5003")){
            view_configswitch.setVisibility(View.VISIBLE);
        }
        if (listCaidanCode.contains("6002")) {
            direction_view.setVisibility(View.VISIBLE);
        }
        if(listCaidanCode.contains("6003")){
            btn_autoLockswitch.setVisibility(View.VISIBLE);
            // The auto-close panel is shown only while the switch is on. Resetting progress to 0
            // applies only to the 6003-without-6002 layout, where the bar uses one-second steps.
            btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    autoView.setVisibility(b?View.VISIBLE:View.GONE);
                    if (b) {
                        if (listCaidanCode.contains("6003")
                                && !listCaidanCode.contains("6002")) {
                            seekBarAuto.setProgress(0);
                        }
                    }
                }
            });
            // One bar serves two values. With the sensor switch on, progress is a sensor time;
            // otherwise it is an auto-close time whose step depends on whether code 6002 is
            // present.
            seekBarAuto.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (btnMagnetSwitch.isChecked()) {
                        magnetTimeChanged(progress);
                    } else {
                        if (listCaidanCode.contains("6003")
                                && !listCaidanCode.contains("6002")) {
                            noMagnetTimeChanged1(progress);
                        } else {
                            noMagnetTimeChanged(progress);
                        }
                    }
                }
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        if (listCaidanCode.contains("6004")) {
            enableSensor.setVisibility(View.VISIBLE);
            // Toggling the sensor switch swaps the bar's range to the one the matching progress
            // mapping expects. With the defaults that is 0..177 for the sensor (3..180).
            btnMagnetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        seekBarAuto.setMax(magnettimeMax - magnettimeMin);
                    } else if (listCaidanCode.contains("6003")
                            && !listCaidanCode.contains("6002")) {
                        seekBarAuto.setMax(autoClosetimeMax - autoClosetimeMin);
                    } else {
                        seekBarAuto.setMax((autoClosetimeMax - autoClosetimeMin) / 10);
                    }
                }
            });
        }
        if (listCaidanCode.contains("6005")) {
            // needTongue makes the type 4 config response go on to the tongue command instead of
            // registering at once.
            needTongue = true;
            enableTongue.setVisibility(View.VISIBLE);
            seekBarTongue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tongueTimeChanged(progress);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Touching the bar resets it to 0 first, so each drag starts from
                    // tonguetimeMin.
                    seekBar.setProgress(0);
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        if (listCaidanCode.contains("6006")) {
            autoZhuandong.setVisibility(View.VISIBLE);
        }
        if (listCaidanCode.contains("6007")) {
            // needSuokai makes the advertising response go straight to configLockerTongue,
            // skipping configLockOperator.
            needSuokai = true;
            enableSuokai.setVisibility(View.VISIBLE);
            seekBarSuokai.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SuokaiTimeChanged(progress);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekBar.setProgress(0);
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        // Turning configuration on also starts a scan if no link exists, so the user does not have
        // to press reconnect.
        configswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                view_config.setVisibility(b?View.VISIBLE:View.GONE);
                if(b && !mConnected){
                    refreshBtnImg(1);
                    startTimer();
                    search();
                }
            }
        });
    }
    /**
     * Bounds one scan-and-connect attempt at 60 seconds. Any running timer is cancelled first so
     * only one is live. Connection success cancels it; otherwise onFinish destroys the manager and
     * shows the failed state with the reconnect button.
     */
    public void startTimer() {
        stopTimer();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                stopTimer();
                if(lockManager != null){
                    lockManager.destory();
                }
                refreshBtnImg(3);
                //刷新状态显示
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                tv_state.setTextColor(Color.RED);
            }
        };
        countDownTimer.start();
    }
    public void stopTimer() {
        Log.i("airbnk", "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    /**
     * States are 1 connecting (animated asset GIF through Fresco), 2 connected and 3 not
     * connected. Repeated calls with the same state return early so the animation is not
     * restarted.
     */
    private void refreshBtnImg(int state) {
        if (state == lastIndex) return;
        lastIndex = state;
        switch (state) {
            case 1:
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse("asset://" + getPackageName() + "/connectting.gif"))
                        .build();
                img_state.setController(draweeController);
                break;
            case 2:
                img_state.setImageDrawable(getDrawable(R.drawable.connected));
                break;
            case 3:
                img_state.setImageDrawable(getDrawable(R.drawable.noconnected));
                break;
        }
    }
    private void search() {
        // Missing permissions or Bluetooth switched off end this attempt.
        // onRequestPermissionsResult (codes 2 to 4) and onActivityResult (code 1111) call search
        // again once granted or enabled.
        if (!checkSystemPermissionState()) {
            checkSystemPermissions();
            return;
        }
        if (!checkBluetoothState()) {
            openBluetoothBle();
            return;
        }
        // Tearing down the previous manager keeps a single scan and connection alive at a time.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // Reset so the scan callback connects on the first match of this new scan.
        isFounded = false;
        // The scan runs on its own thread. Looper.prepare gives that thread a Looper, which
        // Android requires before a Handler can be created on it without an explicit Looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(Activity_AddDevice.this,60,true, sn);
                // The manager gets the same database handle this screen later closes.
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> modelList) {
                        // The first reported model is taken. isFounded is cleared by search() before
                        // each scan, so connectDevice runs at most once per scan.
                        if (modelList.size() > 0) {
                            lockerModel = modelList.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                //连接
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }
                    @Override
                    public void onSearchStopped(List<LockerModel> models) {
                        LogUtils.d(TAG, "onSearchStopped");
                        if (!isFounded) {//搜索关闭且没有搜索到目标

                        }
                    }
                });
            }

        }).start();

    }
    /**
     * On success it stops the scan timer and shows the connected state. On failure it only clears
     * the flag, so the still-running scan timer later shows the not-connected state.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int code) {
            mConnected = true;
            LogUtils.d(TAG,"连接成功");
            //连接成功
            stopTimer();
            refreshBtnImg(2);
            tv_state.setText(getResources().getString(R.string.two_187));
            tv_state.setTextColor(getResources().getColor(R.color.nGreenColor));
        }

        @Override
        public void onFailed(int code) {
            mConnected = false;
        }
    };

    /**
     * Called only after confirm has checked mConnected, which is set only once a lockManager has
     * connected.
     */
    private void getAdvertisingInfo() {
        //发送获取广播数据的请求
        Log.i("airbnk", "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private void stopDeviceScan() {
        ClientManager.getClient().stopSearch();
    }

    /**
     * Responses to every command sent here arrive in writeCallBack, which decides the next step.
     */
    private void sendCode(String code) {
        if(lockManager != null){
            lockManager.sendDirective(code, writeCallBack);
        }
    }
    /**
     * Bounds the whole registration at 60 seconds. onFinish acts only while missDialog1 is still
     * true, that is when no 124 or 123 response has arrived. It then dismisses the dialog, shows a
     * toast and destroys the manager.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_AddDevice.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    if(lockManager != null){
                        lockManager.destory();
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
    /**
     * 监听蓝牙函数的回调
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        // Drives the BLE chain. Example without 6005 or 6007: advertising reply, then
        // configLockOperator, then type 4, then register. With 6005 only: type 4, then the tongue
        // command, then type 18, then register with tongueTime. With 6007: advertising reply, then
        // the tongue command, then type 18, then register.
        @Override
        public void onSuccess(Object o, byte[] response) {
            if (o instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel != null) {
                    LockerAdvertising adv = (LockerAdvertising) o;
                     // The MainApi builders read the advertising data back through
                     // lockerModel.getAdv(), so it must be attached before either command is
                     // built.
                     lockerModel.setAdv(adv);
                    // 配置设备Adv
                    if (needSuokai) {
                        configLockerTongue();
                    } else {
                        configLockOperator();
                    }
                }
            } else {
                // Non-advertising replies are classified by ResultMonitor. Types other than 4 and
                // 18 are ignored, leaving the overall timer to end the wait.
                int dataType = ResultMonitor.checkDataType(response);
                if (dataType == 4) {
                    // 锁参数配置完成
                    if (db != null) {
                        // Closes the handle opened at confirm. The 124 handler opens a fresh one
                        // before writing.
                        db.close();
                    }
                    if (!needTongue) {
                        // The register arguments carry the auto-close flag, closeTime, the
                        // direction index plus one, the sensor flag and time, and the auto-rotate
                        // switch inverted (checked sends 0). The tongue time is -1 because no
                        // tongue command was sent.
                        OperatorApi operatorApi = OperatorApi.operateDevice(Activity_AddDevice.this, 1, sn, lockName,
                                "00000000-0000-0000-0000-000000000000", "",
                                null, null, null, null, null,
                                btnSwitch.isChecked() ? 1 : 0, closeTime, segmentControl.getSelectedIndex() + 1,
                                btnMagnetSwitch.isChecked() ? 1 : 0,
                                magnetTime != null ? Integer.parseInt(magnetTime) : -1, -1,
                                btnSwitch_auto_zhuandong.isChecked() ? 0 : 1, -1, lockcode);
                        operatorApi.setTag("124");
                        ApiClient.postRequestNoCache(Activity_AddDevice.this, operatorApi);
                    } else {
                        configLockerTongue();
                    }
                } else if (dataType == 18) {
                    // 锁舌时间配置完成
                    OperatorApi operatorApi = OperatorApi.operateDevice(Activity_AddDevice.this, 1, sn, lockName,
                            "00000000-0000-0000-0000-000000000000", "",
                            null, null, null, null, null,
                            btnSwitch.isChecked() ? 1 : 0, closeTime, segmentControl.getSelectedIndex() + 1,
                            btnMagnetSwitch.isChecked() ? 1 : 0,
                            magnetTime != null ? Integer.parseInt(magnetTime) : -1, -1,
                            btnSwitch_auto_zhuandong.isChecked() ? 0 : 1, tongueTime, lockcode);
                    // Same registration as the type 4 branch, but it carries tongueTime, which is
                    // 0 if the tongue slider was never moved.
                    operatorApi.setTag("124");
                    ApiClient.postRequestNoCache(Activity_AddDevice.this, operatorApi);
                }
            }
        }
        @Override
        public void onFailed(int errCode, byte[] response) {
            // Any BLE command failure ends the wait: the dialog closes and the overall timer is
            // cancelled. The user can then press confirm again.
            Log.i(TAG, "errorCode:" + errCode);
            LoadingStaticDialog.loadDialogDismiss();
            missDialog = false;
            stopTimer1();

        }
    };
    @Override
    public void networkCodeSuccessDealWithModel(final Object o, String netTag, int code) {
        super.networkCodeSuccessDealWithModel(o, netTag, code);
        if (netTag != null) {
            // Server accepted the registration. The wait ends and the scanned model is stored
            // locally before the screen closes.
            if (netTag.equals("124")) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog1 = false;
                stopTimer1();
                // Reopened because the type 4 branch may already have closed the shared handle.
                db = new DBOpenHelper(this).getWritableDatabase();
                if (lockerModel != null) {
                    // The model, including its advertising data, is stored with Java serialization
                    // as a blob in SDK_TBL. A serialization or SQL error is only printed, and
                    // registration still completes.
                    ByteArrayOutputStream baos;
                    byte[] lockModel = null;
                    baos = new ByteArrayOutputStream();
                    try {
                        ObjectOutputStream os = new ObjectOutputStream(baos);
                        os.writeObject(lockerModel);
                        os.flush();
                        lockModel = baos.toByteArray();
                        os.close();
                        baos.close();
                        db.execSQL("update SDK_TBL set lockModel=? where lockSn = ?", new Object[]{lockModel, sn});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                db.close();
                // Menu code 1015 adds the old-data check (tag "115") before closing. Otherwise the
                // screen finishes with result code -1, which is RESULT_OK, and the intent serves
                // only as result data.
                if (listCaidanCode.contains("1015")) {
                    checkExistOlddata(sn);
                } else {
                    XToastUtil.showToast(this, getResources().getString(R.string.two_58));
                    Intent intent = new Intent(this, Activity_MydeviceDetail.class);
                    setResult(-1, intent);
                    finish();
                }
            } else if ("115".equals(netTag)) {
                // When old data exists, a dialog is shown and the screen finishes only when its
                // callback returns "22222".
                if ("yes".equals(CheckExistOlddataApi.getModelFromNet(o).getExist())) {
                    DialogCommon1 tieZiDialog1 = new DialogCommon1(this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String cancelEnsure) {
                            if (cancelEnsure != null) {
                                if (cancelEnsure.equals("22222")) {
                                    XToastUtil.showToast(Activity_AddDevice.this, getResources().getString(R.string.two_58));
                                    Intent intent = new Intent(Activity_AddDevice.this, Activity_MydeviceDetail.class);
                                    setResult(-1, intent);
                                    finish();
                                }
                            }
                        }
                    });
                    tieZiDialog1.setTitle(getResources().getString(R.string.dialog_tips_title));
                    tieZiDialog1.setContent(getResources().getString(R.string.two_144));
                    tieZiDialog1.setRightBtnTitle(getResources().getString(R.string.confirm));
                    tieZiDialog1.show();
                } else {
                    XToastUtil.showToast(Activity_AddDevice.this, getResources().getString(R.string.two_58));
                    Intent intent = new Intent(Activity_AddDevice.this, Activity_MydeviceDetail.class);
                    setResult(-1, intent);
                    finish();
                }
            } else if ("123".equals(netTag)) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog1 = false;
                stopTimer1();
                db = new DBOpenHelper(Activity_AddDevice.this).getWritableDatabase();
                if (lockerModel != null) {
                    ByteArrayOutputStream baos;
                    byte[] lockModel = null;
                    baos = new ByteArrayOutputStream();
                    try {
                        ObjectOutputStream os = new ObjectOutputStream(baos);
                        os.writeObject(lockerModel);
                        os.flush();
                        lockModel = baos.toByteArray();
                        os.close();
                        baos.close();
                        db.execSQL("update SDK_TBL set lockModel=? where lockSn = ?", new Object[]{lockModel, sn});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                db.close();
                // Same storage step as "124", but the old-data check depends on the decoded
                // lockType being "U101" instead of a menu code.
                if (lockType != null) {
                    if ("U101".equals(lockType)) {
                        checkExistOlddata(sn);
                    } else {
                        XToastUtil.showToast(Activity_AddDevice.this, getResources().getString(R.string.two_58));
                        Intent intent = new Intent(Activity_AddDevice.this, Activity_MydeviceDetail.class);
                        setResult(-1, intent);
                        finish();
                    }
                } else {
                    XToastUtil.showToast(Activity_AddDevice.this, getResources().getString(R.string.two_58));
                    Intent intent = new Intent(Activity_AddDevice.this, Activity_MydeviceDetail.class);
                    setResult(-1, intent);
                    finish();
                }
            } else if ("111".equals(netTag)) {
                // Only the text after the last '&' of the sn info is decoded: "a&b" gives "b", and
                // with no '&' lastIndexOf returns -1, so the whole string is used. Line breaks are
                // stripped before BaseUtils.dispose decodes it with appKey. A missing map key
                // makes toString throw.
                SecretInfoApi.SecretInfoEntity lockModel = SecretInfoApi.getModelFromNet(o);
                snInfo = lockModel.getNewSninfo();
                appKey = lockModel.getAppKey();
                String s = snInfo.substring(snInfo.lastIndexOf("&") + 1);
                String replace = s.replaceAll("[\\r\\n]", "");
                map = BaseUtils.dispose(replace, appKey);
                lockType = map.get("lockType").toString();
                bindingKey = map.get("bindingKey").toString();
                manufactureKey = map.get("manufactureKey").toString();
            }
        }
    }
    @Override
    public void networkCodeFailureDealWithMsg(int code, String netTag, String msg) {
        super.networkCodeFailureDealWithMsg(code, netTag, msg);
        if (msg != null) {
            if ("111".equals(netTag)) {
                finish();
            }
        }
    }

    //查询是否存在旧数据
    private void checkExistOlddata(String str) {
        // The "115" reply is handled in networkCodeSuccessDealWithModel.
        CheckExistOlddataApi existOlddata = CheckExistOlddataApi.checkExistOlddata(this, str);
        existOlddata.setTag("115");
        ApiClient.getRequestNoCache(this, existOlddata);
    }

    /**
     * Reads the highest active version of command 2003 for this serial. The command is sent when
     * that version is "1.0" or when no row is found. Any other version sends nothing, so the chain
     * waits until the overall timer expires.
     */
    private void configLockOperator() {
        String commVersion = "";
        SQLiteDatabase db = new DBOpenHelper(Activity_AddDevice.this).getReadableDatabase();
        // A query error is swallowed and leaves commVersion empty, which takes the send-anyway
        // branch.
        try {
            Cursor c = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2003' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            if (c.moveToNext()) {
                commVersion = c.getString(c.getColumnIndex("fcommandVersion"));
            }
            c.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }
        if (!commVersion.equals("")) {
            if (commVersion.equals("1.0")) {
                // The direction is sent as 1 only for index 1, unlike the register request's index
                // plus one. The close time goes out in tens of seconds, and the current time in
                // epoch seconds.
                String configStr = MainApi.configLock(lockerModel.getAdv().getData(), bindingKey, sn, manufactureKey, segmentControl.getSelectedIndex() == 1 ? 1 : 0, btnSwitch.isChecked() ? 1 : 0, closeTime / 10, btnMagnetSwitch.isChecked() ? 1 : 0, Integer.parseInt(magnetTime), System.currentTimeMillis() / 1000, btnSwitch_auto_zhuandong.isChecked() ? 0 : 1);
                LogUtils.d(TAG, "configLockerStr -> " + configStr);
                sendCode(configStr);
            }
        } else {
            String configStr = MainApi.configLock(lockerModel.getAdv().getData(), bindingKey, sn, manufactureKey, segmentControl.getSelectedIndex() == 1 ? 1 : 0, btnSwitch.isChecked() ? 1 : 0, closeTime / 10, btnMagnetSwitch.isChecked() ? 1 : 0, Integer.parseInt(magnetTime), System.currentTimeMillis() / 1000, btnSwitch_auto_zhuandong.isChecked() ? 0 : 1);
            LogUtils.d(TAG, "configLockerStr -> " + configStr);
            sendCode(configStr);
        }
    }

    /**
     * Same version lookup as configLockOperator, but for command 2004. It sends tongueTime, whose
     * type 18 reply triggers registration.
     */
    private void configLockerTongue() {
        String commVersion = "";
        SQLiteDatabase db = new DBOpenHelper(Activity_AddDevice.this).getReadableDatabase();
        try {
            Cursor c = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2004' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            if (c.moveToNext()) {
                commVersion = c.getString(c.getColumnIndex("fcommandVersion"));
            }
            c.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }
        if (!commVersion.equals("")) {
            if (commVersion.equals("1.0")) {
                String configStrTongue = MainApi.updateTongueTime(lockerModel.getAdv().getData(), bindingKey, sn, manufactureKey, tongueTime, 0);
                LogUtils.d(TAG, "configLockerTongueStr -> " + configStrTongue);
                sendCode(configStrTongue);
            }
        } else {
            String configStrTongue = MainApi.updateTongueTime(lockerModel.getAdv().getData(), bindingKey, sn, manufactureKey, tongueTime, 0);
            LogUtils.d(TAG, "configLockerTongueStr -> " + configStrTongue);
            sendCode(configStrTongue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A link dropped by onPause is scanned for again.
        if (configswitch.isChecked() && !mConnected && lockMacAddress != null) {
            onViewClicked(img_reconnect);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, including opening the door-direction screen, drops the BLE link and
        // cancels the registration timeout. onResume then connects again.
        disconnectBle();
    }

    @Override
    protected void onDestroy() {
        // Only the scan timer needs cancelling here; disconnectBle in onPause has already
        // cancelled the registration timer.
        super.onDestroy();
        stopTimer();
    }


    /**
     * The scan is always stopped. Disconnecting, clearing queued requests and resetting mConnected
     * happen only once a lock address is known from a scan.
     */
    private void disconnectBle() {
        com.zalrozo.blellib.bluetooth.ClientManager.getClient(Activity_AddDevice.this).stopSearch();
        if (lockMacAddress != null) {
            Log.i("airbnk", " ------------- disconnectBle ------------ ");
            com.zalrozo.blellib.bluetooth.ClientManager.getClient(Activity_AddDevice.this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            com.zalrozo.blellib.bluetooth.ClientManager.getClient(Activity_AddDevice.this).disconnect(lockMacAddress);
            com.zalrozo.blellib.bluetooth.ClientManager.getClient(Activity_AddDevice.this).clearRequest(lockMacAddress, 0);
            mConnected = false;
        }
        stopTimer1();
    }

    /**
     * Only logs status changes; connection state is tracked through connectCallBack.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v("airbnk", String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    private void magnetTimeChanged(int progress) {
        // Java evaluates the concatenation left to right, so the two ints are added before the
        // unit is appended: min 3 and progress 5 show "8" plus the unit. Only magnetTime changes;
        // closeTime keeps its last value.
        String str = magnettimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvAutoTime.setText(str);
        magnetTime = String.valueOf(progress + magnettimeMin);
    }

    /**
     * One-second mapping used for the 6003-without-6002 layout. Both values are set: progress 50
     * with min 10 gives 60 for both magnetTime and closeTime.
     */
    private void noMagnetTimeChanged1(int progress) {
        String str = autoClosetimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvAutoTime.setText(str);
        magnetTime = String.valueOf(autoClosetimeMin + progress);
        closeTime = progress + autoClosetimeMin;
    }

    /**
     * Ten-second steps that ignore autoClosetimeMin: progress 0 gives 10 seconds and progress 179
     * gives 1800.
     */
    private void noMagnetTimeChanged(int progress) {
        String str = 10 * (progress + 1) + getResources().getString(R.string.act_lock_config_time_unit);
        tvAutoTime.setText(str);
        closeTime = 10 * (progress + 1);
    }

    /**
     * Same min-plus-progress mapping as the other sliders. The result is sent by
     * configLockerTongue and in the type 18 registration.
     */
    private void tongueTimeChanged(int progress) {
        String str = tonguetimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvTongueTime.setText(str);
        tongueTime = progress + tonguetimeMin;
    }

    /**
     * Same min-plus-progress mapping for the 6007 slider. The value is stored only in suokaiTime.
     */
    private void SuokaiTimeChanged(int progress) {
        String str = suokaitimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvSuokaiTime.setText(str);
        suokaiTime = progress + suokaitimeMin;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
            case 3:
            case 4:
                boolean isHave = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isHave = false;
                    }
                }
                if (isHave) {
                    boolean bluetoothAvailable = checkBluetoothState();
                    if (bluetoothAvailable) {
                        search();
                    } else {
                        openBluetoothBle();
                    }
                } else {
                    if (Build.VERSION.SDK_INT < 31) {
                        Utils.showmessage(Activity_AddDevice.this, getResources().getString(R.string.LBleDevicePermissionold));
                    } else {
                        Utils.showmessage(Activity_AddDevice.this, getResources().getString(R.string.LBleDevicePermission));
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111:
                if (resultCode == Activity.RESULT_OK) {
                    search();
                } else {
                    Utils.showmessage(Activity_AddDevice.this, getResources().getString(R.string.Lopenbletips));
                }
                break;
        }
    }
}
