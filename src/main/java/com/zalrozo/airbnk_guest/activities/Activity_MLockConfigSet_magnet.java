/*
 * Lets the user switch a lock's magnet setting on or off and pick its time, then writes that to
 * the lock over Bluetooth and reports it to the server. On creation it reads the intent extras,
 * takes the time range from the command parameters and derives the binding and manufacture keys
 * from snInfo. It then starts a 40-second connect timeout and connects, using a LockerModel stored
 * in SQLite or else a scan. Pressing config first fetches the server UTC time, then asks the lock
 * for fresh advertising data, and the reply to that request leads to configLocker. A type 4 reply
 * posts a notice tagged "123", and a successful response to that notice closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.UTCTimeApi;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The Bluetooth callbacks, both timers and the network callbacks of ZBaseActivity all work on
 * these fields. lockerModel and lockManager are static, so they belong to the class rather than to
 * one screen, and search and onPause tear them down.
 */
public class Activity_MLockConfigSet_magnet extends ZBaseActivity {

    @BindView(R.id.view_autolock)
    LinearLayout autoView;
    @BindView(R.id.seek_bar_auto)
    SeekBar seekBarAuto;
    @BindView(R.id.btn_switch_magnet)
    Switch btnMagnetSwitch;
    @BindView(R.id.tv_auto_time)
    TextView tvAutoTime;
    /**
     * Holds the stored lock or the first scan result. writeCallBack stores the newest advertising
     * data on it, and configLocker and getLockConfigurationInfo read that data.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    private String sn;
    /**
     * The last state drawn by refreshBtnImg. It starts at 0, so the first call with 1, 2 or 3
     * always draws.
     */
    private int lastIndex;
    /**
     * Each search resets this to false. It becomes true once the configuration info has been
     * requested, so any later advertising reply goes to configLocker instead.
     */
    private boolean finishGetInfo;

    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.config_back)
    LinearLayout back;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;
    @BindView(R.id.btn_config)
    Button btn_config;

    /**
     * Decimal string that the intent extra, the server detail, the lock reply and
     * magnetTimeChanged each overwrite in turn. onViewClicked treats "0" as no time chosen while
     * the switch is on.
     */
    private String magnetTime = "0";
    /**
     * These defaults give a range of 3 to 180. A parameter with code "10002" replaces them, and
     * seek bar progress is an offset from the minimum.
     */
    private int magnettimeMin = 3;
    private int magnettimeMax = 180;

    private boolean missDialog;
    /**
     * True while a configuration write is pending. countDownTimer1 only reports a timeout while
     * this is set.
     */
    private boolean missDialog1;
    /**
     * countDownTimer is the 40-second connect timeout and countDownTimer1 is the 30-second
     * configuration timeout.
     */
    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTimer1;
    private SQLiteDatabase db1;
    private SQLiteDatabase db;
    private int autoSpin;
    private int autoCloseMark;
    private int closeTime = 0;
    private int tongueTime;
    private String direction;
    private String handwareversion;
    private String softversion;
    private String bindingKey;
    private String appKey;
    private String manufactureKey;
    private UTCTimeApi.UTCTimeEntity timeEnt;
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    private String magnet;
    private String snInfo;
    /**
     * Set in onPause because onPause destroys the lock manager. The next onResume then reconnects
     * as if the reconnect icon had been tapped.
     */
    private boolean reconnectOnResume;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_set_config_magnet);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        magnet = getIntent().getStringExtra("magnet");
        magnetTime = getIntent().getStringExtra("magnetTime");
        // initView iterates listAllCommandParams without a null check, and the connect callback
        // calls contains on listGongnengCode, so the caller must put both lists in the intent as
        // Serializable.
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        initView();
    }

    private void initView() {
        // If several entries carry code "10002", the last one wins. Their min and max values must
        // be integer strings, or parseInt throws NumberFormatException.
        for (AllDeviceInfoApi.AllCommandParamsEntity allCommandParamsEntity : listAllCommandParams) {
            // range of the magnet time parameter
            if (allCommandParamsEntity.getFparamcode().equals("10002")) {
                magnettimeMin = Integer.parseInt(allCommandParamsEntity.getFminValue());
                magnettimeMax = Integer.parseInt(allCommandParamsEntity.getFmaxValue());
            }
        }

        // The bar's positions are offsets from the minimum. With 3 and 180 the maximum progress is
        // 177, and progress 0 stands for 3.
        seekBarAuto.setMax(magnettimeMax - magnettimeMin);

        DBOpenHelper dbHelper = new DBOpenHelper(this);
        db1 = dbHelper.getReadableDatabase();
        db = dbHelper.getWritableDatabase();

        // Keeps the text after the last '&'. With no '&', lastIndexOf gives -1 and the whole
        // string is used, and line breaks are then stripped.
        String sub = snInfo.substring(snInfo.lastIndexOf("&") + 1);
        sub = sub.replaceAll("[\\r\\n]", "");

        // The map must hold both bindingKey and manufactureKey, because toString is called on each
        // value.
        Map map = BaseUtils.dispose(sub, appKey);
        bindingKey = map.get("bindingKey").toString();
        manufactureKey = map.get("manufactureKey").toString();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows or hides the time row. When the lock's magnet is "0" and the user turns the switch
        // on, the time is set to the minimum so that a value exists before configuring.
        btnMagnetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                autoView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if ("0".equals(magnet) && isChecked) {
                    magnetTimeChanged(0);
                }
            }
        });


        // Fires both for user drags and for setProgress in refreshView, so magnetTime follows the
        // bar either way.
        seekBarAuto.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                magnetTimeChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The screen starts in the connecting state, and the 40-second timeout runs while the
        // search proceeds.
        refreshBtnImg(1);
        startTimer();
        search();

    }


    /**
     * When magnet is "1", it shows the stored time. For example, magnetTime "30" with minimum 3
     * gives progress 27. Checking the switch also triggers its listener, which shows the time row,
     * but because magnet is "1" the time is not reset. Otherwise only the row is hidden and the
     * switch is left as it is.
     */
    private void refreshView() {
        if ("1".equals(magnet)) {
            magnetTimeChanged(Integer.parseInt(magnetTime) - magnettimeMin);
            seekBarAuto.setProgress(Integer.parseInt(magnetTime) - magnettimeMin);
            seekBarAuto.setVisibility(View.VISIBLE);
            btnMagnetSwitch.setChecked(true);
        } else {
            autoView.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_config, R.id.img_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_reconnect:
                // Restarts the connect timeout and the search, and resets the status image, text
                // and colour to connecting.
                startTimer();
                search();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.GONE);
                break;

            case R.id.btn_config:
                // A fast repeat click on the config button is ignored.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    break;
                }
                // The write is blocked while the switch is on and no time has been set, that is,
                // while magnetTime is still "0".
                if (btnMagnetSwitch.isChecked() && "0".equals(magnetTime)) {
                    findViewById(R.id.btn_config).setEnabled(true);
                    Toast.makeText(this, getResources().getString(R.string.two_14), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Configuring starts with a server time request. The "114" response handler
                // continues the flow.
                getUTCTime();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity event) {
        // The base handler runs first. Event 10048 then posts the same notice a type 4 reply
        // would, with tag "123", so a successful response closes the screen.
        handleEvent(event);
        switch (event.requestCode) {
            case 10048:
                Log.i(TAG, "------------- noticeAfterSet -------------");
                OperatorApi api2 = OperatorApi.noticeAfterConfiguration(this, sn, -1, -1, -1, btnMagnetSwitch.isChecked() ? 1 : 0, magnetTime == null ? 0 : Integer.parseInt(magnetTime), -1, -1, -1, "-1");
                api2.setTag("123");
                ApiClient.postRequestNoCache(this, api2);
                break;
        }
    }

    /**
     * 网络请求成功转换为模型成功代码回调处理
     *
     * @param object      转换过后但是未处理的模型
     * @param requestTag  网络请求使用TAG标示
     * @param requestCode 网络请求使用int标示
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object object, String requestTag, int requestCode) {
        super.networkCodeSuccessDealWithModel(object, requestTag, requestCode);
        // Each request sets one of these tags. "1244" is the notice sent after reading the lock,
        // and its success needs no further step.
        if (requestTag != null) {
            if (requestTag.equals("123")) {
                // Configuration is finished, so the loading dialog and the 30-second timeout end
                // with the screen.
                XToastUtil.showToast(this, R.string.network_modify_success);
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                finish();
            } else if (requestTag.equals("124")) {
                XToastUtil.showToast(this, R.string.network_modify_success);
                EventBus.getDefault().post(new ZEventEntity(10015));
                finish();
            } else if (requestTag.equals("1244")) {
            } else if (requestTag.equals("126")) {
                DeviceDetailInfoApi.InfoDetail detail = DeviceDetailInfoApi.getModelFromNet(object);
                // The device detail from loadData supplies the magnet flag and time, and
                // refreshView puts them on the controls.
                magnet = String.valueOf(detail.getMagnet());
                magnetTime = String.valueOf(detail.getMagnetTime());

                refreshView();
            } else if (requestTag.equals("114")) {
                UTCTimeApi.UTCTimeEntity timeEntity = UTCTimeApi.getModelFromNet(object);
                // A null time or a time of 0 ends the flow here, with no dialog and no write.
                if (timeEntity != null && timeEntity.getUtcTime() != 0) {
                    timeEnt = timeEntity;
                    // Shows the loading dialog, starts the 30-second timeout and marks the write
                    // as pending. It then asks the lock for fresh advertising data, and
                    // writeCallBack receives the reply.
                    LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                    startTimer1();
                    missDialog1 = true;
                    getAdvertisingInfo();
                }
            }
        }
    }

    /**
     * 网络请求成功转换为模型失败代码回调处理
     *
     * @param requestCode 网络请求返回错误代码
     * @param errorMsg    网络请求返回错误信息
     * @param requestTag  网络请求使用TAG标示
     */
    @Override
    public void networkCodeFailureDealWithMsg(int requestCode, String errorMsg, String requestTag) {
        super.networkCodeFailureDealWithMsg(requestCode, errorMsg, requestTag);
    }

    private void magnetTimeChanged(int pos) {
        // pos is the seek bar offset. With pos 27 and minimum 3, the label shows 30 followed by
        // the unit string, and magnetTime becomes "30".
        String str = (magnettimeMin + pos) + getResources().getString(R.string.act_lock_config_time_unit);
        tvAutoTime.setText(str);
        magnetTime = String.valueOf(pos + magnettimeMin);
    }

    private void search() {
        // The config button stays disabled until the connection and, where required, the
        // configuration read are done. Any earlier manager is destroyed and the model is cleared
        // before a new attempt.
        finishGetInfo = false;
        btn_config.setEnabled(false);
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        lockerModel = null;
        // Looks up a stored model by serial number, and only the first row is read.
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            byte[] model = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(model);
                ois = new ObjectInputStream(bis);
                // The blob is a Java-serialized LockerModel. If reading it fails, lockerModel
                // stays null and a scan is run instead.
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
        }
        cursor.close();
        // With a stored model, the manager gets that model and connects to it directly.
        if (lockerModel != null) {
            lockManager = new LockManager(this, 60, true, sn);
            lockManager.setLockerModel(lockerModel);
            lockManager.setSQLiteDatabase(db);
            lockManager.startScan1();
            lockManager.connectDevice(connectCallBack);
        } else {
            // With no stored model, the manager is built and scans on a new thread. Looper.prepare
            // attaches a Looper to that thread first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    lockManager = new LockManager(Activity_MLockConfigSet_magnet.this, 60, true, sn);
                    lockManager.setSQLiteDatabase(db);
                    lockManager.startScan(new SearchCallBack() {
                        @Override
                        public void updateDevicesList(List<LockerModel> lockerModels) {
                            if (lockerModels.size() > 0) {
                                Log.i(TAG, "搜索到了!");
                                // The first lock in the list is taken and connected with the same
                                // callback as the stored-model path.
                                lockerModel = lockerModels.get(0);
                                lockManager.connectDevice(Activity_MLockConfigSet_magnet.this.connectCallBack);
                            }
                        }

                        @Override
                        public void onSearchStopped(List<LockerModel> lockerModels) {
                            Log.i(TAG, "onSearchStopped");
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Called after a connect when feature code "6001" is listed, and after the server time
     * arrives. Unlike sendCode it does not check lockManager for null.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Builds the request from the latest advertising data and the two keys. The lock's answer is
     * handled as reply type 24 in writeCallBack.
     */
    private void getLockConfigurationInfo(String bindingKey, String manufactureKey) {
        String infosStr = MainApi.getLockConfigurationInfo(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
        Log.i(TAG, "getLockConfigurationInfostr -> " + infosStr);
        sendCode(infosStr);
    }

    private void sendCode(String cmdStr) {
        // After onPause, or before a manager exists, the command is dropped.
        if (lockManager != null) {
            lockManager.sendDirective(cmdStr, writeCallBack);
        }
    }

    public void startTimer() {
        // Cancelling first means only one connect timeout runs at a time. If connectCallBack's
        // onSuccess does not stop it within 40 seconds, the screen shows the disconnected state
        // with the reconnect icon.
        stopTimer();
        countDownTimer = new CountDownTimer(1000 * 40, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                tv_state.setTextColor(Color.RED);
            }
        }.start();
    }

    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void startTimer1() {
        stopTimer1();
        // Gives a configuration write 30 seconds. The "123" success path stops it. If it runs out
        // while missDialog1 is still true, it shows the timeout toast and closes the loading
        // dialog.
        countDownTimer1 = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog1) {
                    XToastUtil.showToast(Activity_MLockConfigSet_magnet.this, getResources().getString(R.string.two_15));
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog1 = false;
                }
            }
        }.start();
    }


    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reconnect runs before loadData. loadData then re-reads the device detail on every
        // resume, including the first one after onCreate.
        if (reconnectOnResume) {
            reconnectOnResume = false;
            onViewClicked(img_reconnect);
        }
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        DeviceDetailInfoApi api = DeviceDetailInfoApi.getDeviceDetailInfo(this, sn);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }

    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int state) {
            // The connect timeout is stopped. With feature code "6001", the button stays disabled
            // until a type 24 reply enables it; without that code it is enabled now. The status
            // listener is registered by MAC address to catch later disconnects.
            stopTimer();
            refreshBtnImg(2);
            tv_state.setText(getResources().getString(R.string.two_187));
            tv_state.setTextColor(getResources().getColor(R.color.nGreenColor));
            if (listGongnengCode.contains("6001")) {
                getAdvertisingInfo();
            } else {
                btn_config.setEnabled(true);
            }
            ClientManager.getClient(Activity_MLockConfigSet_magnet.this).registerConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int errorCode) {
            // The connect timeout is not stopped here, so its onFinish still runs later.
            refreshBtnImg(3);
            tv_state.setText(getResources().getString(R.string.two_188));
            img_reconnect.setVisibility(View.VISIBLE);
            tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));

        }
    };

    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // On status 32, the listener disables config, offers reconnect and unregisters itself,
            // so the next successful connect registers it again.
            switch (status) {
                case 16: // connected
                    break;
                case 32: // disconnected
                    refreshBtnImg(3);
                    tv_state.setText(getResources().getString(R.string.two_188));
                    tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                    img_reconnect.setVisibility(View.VISIBLE);
                    btn_config.setEnabled(false);
                    ClientManager.getClient(Activity_MLockConfigSet_magnet.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
                    break;
            }
        }
    };

    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] feedback) {
            // An advertising reply is stored on the model. The first one after a connect with
            // "6001" requests the configuration info, and any other one starts configLocker.
            if (obj instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    LockerAdvertising data = (LockerAdvertising) obj;
                    lockerModel.setAdv(data);
                    if (!finishGetInfo && listGongnengCode.contains("6001")) {
                        finishGetInfo = true;
                        getLockConfigurationInfo(bindingKey, manufactureKey);
                    } else {
                        configLocker();
                    }
                }
            } else {
                // Every other reply is classified from its raw bytes.
                int type = ResultMonitor.checkDataType(feedback);
                Log.i(TAG, "操作类型为：" + type);
                if (type == 24) {
                    btn_config.setEnabled(true);
                    // Fixed byte offsets. Byte 6 is shifted up by one, so 0 becomes "1". Byte 8 is
                    // read unsigned and times ten, so 0x0C gives 120. Byte 10 is unsigned, so 0xB4
                    // gives "180".
                    direction = String.valueOf(feedback[6] + 1);
                    Log.i(TAG, "操作类型为direction:" + direction);
                    autoCloseMark = feedback[7];

                    // The 0xFF mask reads the byte as 0 to 255 instead of a negative value. For
                    // example, byte -56 gives 200, and closeTime becomes 2000.
                    closeTime = (0xFF & feedback[8]) * 10;
                    magnet = String.valueOf(feedback[9]);
                    magnetTime = String.valueOf(0xFF & feedback[10]);
                    Log.i(TAG, "操作类型为magnetTime:" + magnetTime);

                    autoSpin = feedback[11];
                    tongueTime = 0xFF & feedback[12];
                    // The magnet flag sent is the one the lock just reported.
                    OperatorApi api = OperatorApi.noticeAfterConfiguration(Activity_MLockConfigSet_magnet.this, sn, -1, -1, -1, "1".equals(magnet) ? 1 : 0, magnetTime == null ? 0 : Integer.parseInt(magnetTime), -1, -1, -1, "-1");
                    // The screen shows the lock's values before the notice is posted under tag
                    // "1244".
                    refreshView();
                    api.setTag("1244");
                    ApiClient.postRequestNoCache(Activity_MLockConfigSet_magnet.this, api);

                } else if (type == 4) {
                    // The notice carries the chosen switch state and time. magnet then follows the
                    // switch, and tag "123" closes the screen on success.
                    OperatorApi api2 = OperatorApi.noticeAfterConfiguration(Activity_MLockConfigSet_magnet.this, sn, -1, -1, -1, btnMagnetSwitch.isChecked() ? 1 : 0, magnetTime == null ? 0 : Integer.parseInt(magnetTime), -1, -1, -1, "-1");
                    if (btnMagnetSwitch.isChecked()) {
                        magnet = "1";
                    } else {
                        magnet = "0";
                    }
                    refreshView();
                    api2.setTag("123");
                    ApiClient.postRequestNoCache(Activity_MLockConfigSet_magnet.this, api2);
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] feedback) {
            // Failures are only logged. A pending configuration ends through countDownTimer1.
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
        }
    };

    private void refreshBtnImg(int state) {
        // Repeated calls with the same state skip the redraw. State 1 loads an animated image from
        // the app's assets.
        if (state != lastIndex) {
            lastIndex = state;
            switch (state) {
                case 1://连接中
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connectting.gif"))
                            .build();
                    img_state.setController(controller);
                    break;
                case 2://已连接
                    img_state.setImageDrawable(getDrawable(R.drawable.connected));
                    break;
                case 3://未连接
                    img_state.setImageDrawable(getDrawable(R.drawable.noconnected));
                    break;
            }
        }
    }


    private void getUTCTime() {
        // The server time comes back to networkCodeSuccessDealWithModel under tag "114".
        UTCTimeApi api = UTCTimeApi.getUtcTime(this, sn);
        api.setTag("114");
        ApiClient.getRequestNoCache(this, api);
    }

    /**
     * Runs only from writeCallBack after the "114" step. That step set timeEnt, and lockerModel
     * holds fresh advertising data. magnetTime must be an integer string, for example "30".
     */
    private void configLocker() {
        // closeTime is whatever the last type 24 reply gave, or 0 if none was read; it goes in tens, as
        // it was read. The server
        // time is divided by 1000 to turn milliseconds into seconds. The switch state is passed in
        // two positions.
        String infosStr = MainApi.configLock(lockerModel.getAdv().getData(), bindingKey, sn, manufactureKey, 2, btnMagnetSwitch.isChecked() ? 1 : 0, closeTime / 10, btnMagnetSwitch.isChecked() ? 1 : 0, Integer.parseInt(magnetTime), timeEnt.getUtcTime() / 1000, 2);
        LogUtils.d(TAG, "configLockerStr -> " + infosStr);
        sendCode(infosStr);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is removed and the manager destroyed, so no callback touches the screen
        // while paused. Both timers stop, and onResume reconnects.
        if (lockerModel != null) {
            ClientManager.getClient(Activity_MLockConfigSet_magnet.this).unregisterConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        reconnectOnResume = true;
        stopTimer();
        stopTimer1();
    }
}
