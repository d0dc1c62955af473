package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.zalrozo.airbnk_guest.views.SegmentControlView;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//锁 设置页

public class Activity_MLockConfigSet extends ZBaseActivity {
    @BindView(R.id.config_back)
    LinearLayout back;
    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;
    /**
     * The optional setting containers here and below are only ever switched to VISIBLE by
     * initView, each for its own menu code (6006 for this one, 6004 for the sensor, 6008 for
     * turn-back, 6005 for tongue, 6007 for lock-open).
     */
    @BindView(R.id.view_auto_zhuandong)
    LinearLayout autoZhuandong;
    @BindView(R.id.view_enablesensor)
    LinearLayout enableSensor;
    @BindView(R.id.view_urnaround)
    LinearLayout enableTurnaround;
    @BindView(R.id.seek_bar_turn)
    SeekBar seekBarTurn;
    @BindView(R.id.btn_switch_auto_zhuandong)
    Switch btnSwitch_auto_zhuandong;
    @BindView(R.id.btn_switch)
    Switch btnSwitch;
    @BindView(R.id.view_autolock)
    LinearLayout autoView;
    @BindView(R.id.seek_bar_auto)
    SeekBar seekBarAuto;
    @BindView(R.id.segment_control_view)
    SegmentControlView segmentControl;
    @BindView(R.id.btn_switch_magnet)
    Switch btnMagnetSwitch;
    @BindView(R.id.direction_view)
    LinearLayout direction_view;
    @BindView(R.id.view_btn_switch)
    LinearLayout btn_autoLockswitch;
    @BindView(R.id.btn_config)
    Button btn_config;
    @BindView(R.id.tv_auto_time)
    TextView tvAutoTime;
    @BindView(R.id.tv_turn_time)
    TextView tvturntime;
    @BindView(R.id.tv_tongue_time)
    TextView tvTongueTime;
    @BindView(R.id.tv_suokai_time)
    TextView tvSuokaiTime;
    @BindView(R.id.view_tongue)
    LinearLayout enableTongue;
    @BindView(R.id.view_suokai)
    LinearLayout enableSuokai;
    @BindView(R.id.seek_bar_tongue)
    SeekBar seekBarTongue;

    @BindView(R.id.seek_bar_suokai)
    SeekBar seekBarSuokai;

    /**
     * Both come from the tag "112" reply; the part of snInfo after its last '&' is passed with
     * appKey to BaseUtils.dispose to obtain the two lock keys.
     */
    private String snInfo, appKey;
    private DeviceDetailInfoApi.InfoDetail infoEntity;
    /**
     * Times are kept in the unit the sliders show. turnTime holds ten times the turn slider
     * progress, so a progress of 15 is stored as 150; lastIndex starts at 0, so the first
     * refreshBtnImg call always draws.
     */
    private int autoCloseMark, closeTime, tongueTime, suokaiTime, turnTime = 1, autoSpin, lastIndex;
    /**
     * magnet, magnetTime and direction are numeric text that later goes through Integer.parseInt,
     * so each must hold digits before it is parsed; magnetTime starts as "0" for that reason.
     */
    private String magnet, magnetTime = "0", direction,manufactureKey, bindingKey;
    /**
     * finishGetInfo marks that the lock's configuration was already requested on this connection,
     * so later advertising replies go to the write branch; needTongue and needSuokai are set only
     * by menu codes 6005 and 6007.
     */
    private boolean finishGetInfo,needTongue,needSuokai;
    /**
     * getDeviceInfo is true when feature code 6001 is present and makes each successful connection
     * read the lock's stored configuration; missDialog1 is true while a configuration write is
     * waiting for its final upload.
     */
    private boolean getDeviceInfo, missDialog, missDialog1;
    /**
     * Server time from the tag "114" reply; configLocker passes its value divided by 1000 to the
     * lock command, so it must be set before any write.
     */
    private UTCTimeApi.UTCTimeEntity timeEnt;
    private boolean needTurnaround = false;

    /**
     * countDownTimer bounds the connection attempt, countDownTimer1 bounds the configuration
     * write; each start method cancels its own previous timer first.
     */
    private CountDownTimer countDownTimer, countDownTimer1;

    /**
     * Static, so the model and manager outlive this instance and are shared with any other
     * instance of the page; search and onPause destroy the manager to release the connection.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    /**
     * db1 (readable) and db (writable) come from one DBOpenHelper, created once in initView; db is
     * handed to LockManager and closed in onDestroy.
     */
    private SQLiteDatabase db1, db;
    /**
     * These lists arrive through the launching Intent; listCaidanCode (menu codes) decides which
     * controls appear and how times are encoded, and listAllCommandParams supplies the slider
     * ranges.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();

    /**
     * Fallback ranges, used when listAllCommandParams has no entry for the matching parameter
     * code; each slider's max is max minus min, so tongue 1..10 gives a slider of 0..9.
     */
    private int autoClosetimeMin = 10;
    private int autoClosetimeMax = 1800;
    private int magnettimeMin = 3;
    private int magnettimeMax = 180;
    private int tonguetimeMin = 1;
    private int tonguetimeMax = 10;
    private int suokaitimeMin = 3;
    private int suokaitimeMax = 10;

    //蓝牙回调
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int action) {
            // Cancelling the 40 second timer here keeps its onFinish from destroying the manager
            // and showing the disconnected state after a successful connection.
            stopTimer();
            refreshBtnImg(2);
            tv_state.setText(getResources().getString(R.string.two_187));
            tv_state.setTextColor(getResources().getColor(R.color.nGreenColor));
            // With feature 6001 the advertising data is fetched first and the config button stays
            // disabled until the lock's configuration reply (type 24) arrives; without it the
            // button is enabled at once.
            if (getDeviceInfo) {
                finishGetInfo = false;
                getAdvertisingInfo();
            } else {
                btn_config.setEnabled(true);
            }
            //注册连接监听器
            ClientManager.getClient(Activity_MLockConfigSet.this).registerConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int errorCode) {
            // Connection failure leaves the button disabled and shows the reconnect image, whose
            // click runs startTimer and search again.
            refreshBtnImg(3);
            tv_state.setText(getResources().getString(R.string.two_188));
            img_reconnect.setVisibility(View.VISIBLE);
            tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
        }
    };
    //注册连接监听器
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // Status 32 is the only value handled; it resets the UI to disconnected and disables
            // the config button.
            if (status == 32) {
                //未连接
                Log.i(TAG, "蓝牙设备断开,重连");
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.VISIBLE);
                btn_config.setEnabled(false);
                // The listener is registered again on every successful connection, so removing it
                // here keeps a reconnect from adding a second copy.
                ClientManager.getClient(Activity_MLockConfigSet.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };
    //指令执行回调
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object addr, byte[] datas) {
            // Replies carrying a LockerAdvertising are the answer to GetAdvCode; every other reply
            // is raw bytes whose type is read by ResultMonitor.
            if (addr instanceof LockerAdvertising) {

                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) addr;
                    lockerModel.setAdv(lockerAdvertising);
                    //获取到了广播数据
                    if (!finishGetInfo && getDeviceInfo) {
                        // Set before the request is sent, so the advertising reply that follows a
                        // config button press falls through to the write branch instead of reading
                        // the configuration again.
                        finishGetInfo = true;
                        //发送指令获取锁的具体信息
                        getLockConfigurationInfo(bindingKey, manufactureKey);

                    } else {
                        // With lock-open support the general configuration command is skipped and
                        // only the tongue command is sent, carrying the lock-open time in its
                        // tongue field.
                        if(needSuokai){
                            configLockerTongue();
                        }else
                        configLocker();
                    }
                }
            } else {

                // Type 24 is the configuration read-back, type 4 the answer to configLocker and
                // type 18 the answer to configLockerTongue.
                int type = ResultMonitor.checkDataType(datas);
                Log.i(TAG, "操作类型为：" + type);

                if (type == 24) {
                    //获取锁的具体信息
                    btn_config.setEnabled(true);
                    // Byte 6 is stored one higher, so a byte of 0 becomes direction "1" and 1
                    // becomes "2", matching the segment index plus one used on upload.
                    direction = String.valueOf(datas[6] + 1);//门方向
                    autoCloseMark = datas[7];
                    // Models with menu code 6003 but not 6002 keep the close time in seconds in
                    // byte 10, the same byte read as magnetTime; the others keep tens of seconds
                    // in byte 8, so a byte of 6 gives 60.
                    if (listCaidanCode.contains("6003") && !listCaidanCode.contains("6002")) {
                        closeTime = (datas[10] & 0xff);
                    } else {
                        closeTime = (datas[8] & 0xff) * 10;
                    }
                    magnet = String.valueOf(datas[9]);
                    magnetTime = String.valueOf(datas[10] & 0xff);
                    Log.i(TAG, "操作类型为magnetTime:" + magnetTime);
                    autoSpin = (datas[11]);
                    tongueTime = (datas[12] & 0xff);
                    // Lock-open time has no byte of its own; it shares byte 12 with the tongue
                    // time.
                    suokaiTime=tongueTime;
                    turnTime = (datas[13] & 0xff);
                    Log.i("回转时间111:", "" + turnTime);

                    //将设置上传至服务器
                    OperatorApi api = OperatorApi.noticeAfterConfiguration(Activity_MLockConfigSet.this, infoEntity.getSn(), autoCloseMark, closeTime, Integer.parseInt(direction), Integer.parseInt(magnet), magnetTime != null ? Integer.parseInt(magnetTime) : 0, -1, autoSpin, -1,String.valueOf(turnTime));
                    // Tag "1244" makes the success handler call refreshView, so the controls show
                    // the values read from the lock only after the server accepted them.
                    api.setTag("1244");
                    ApiClient.postRequestNoCache(Activity_MLockConfigSet.this, api);
                } else if (type == 4) {

                    // Without tongue support the write ends here and the UI values are uploaded;
                    // with it the tongue command follows and its type 18 reply does the upload.
                    if(!needTongue){
                        //将设置上传至服务器
                        OperatorApi api = OperatorApi.noticeAfterConfiguration(Activity_MLockConfigSet.this, infoEntity.getSn(), btnSwitch.isChecked() ? 1 : 0, closeTime, segmentControl.getSelectedIndex() + 1, btnMagnetSwitch.isChecked() ? 1 : 0, magnetTime != null ? Integer.parseInt(magnetTime) : 0, -1, !btnSwitch_auto_zhuandong.isChecked() ? 1 : 0, -1, "-1");
                        api.setTag("123");
                        ApiClient.postRequestNoCache(Activity_MLockConfigSet.this, api);
                    }else{
                        //设置时间ok，设置扭舌时间
                        configLockerTongue();
                    }
                } else if (type == 18) {
                    //将设置上传至服务器
                    OperatorApi api = OperatorApi.noticeAfterConfiguration(Activity_MLockConfigSet.this, infoEntity.getSn(), btnSwitch.isChecked() ? 1 : 0, closeTime, segmentControl.getSelectedIndex() + 1, btnMagnetSwitch.isChecked() ? 1 : 0, magnetTime != null ? Integer.parseInt(magnetTime) : 0, -1, !btnSwitch_auto_zhuandong.isChecked() ? 1 : 0, tongueTime,String.valueOf(turnTime));
                    // Tag "123" success dismisses the loading dialog, stops the 30 second timer
                    // and closes the page.
                    api.setTag("123");
                    ApiClient.postRequestNoCache(Activity_MLockConfigSet.this, api);
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] datas) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            // A failed command releases the connection; the loading dialog, if shown, is cleared
            // only by the 30 second timer.
            lockManager.destory();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fresco has to be initialized before the layout with its SimpleDraweeView is inflated by
        // setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_lock_set_config);

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // infoEntity must be present here because onResume, which follows, calls loadData with its
        // serial number.
        infoEntity = (DeviceDetailInfoApi.InfoDetail) getIntent().getSerializableExtra("infoEntity");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");
        // Shows the connecting animation until the connection callback or timeout replaces it.
        refreshBtnImg(1);
    }

    private void initView() {
        // Kept disabled until a connection succeeds (and, with feature 6001, until the lock's
        // configuration is read).
        btn_config.setEnabled(false);
        //获取到控制器上可设置的范围
        for (AllDeviceInfoApi.AllCommandParamsEntity entity : listAllCommandParams) {
            // Codes 10001, 10002, 10003 and 10010 carry the auto close, magnet delay, tongue and
            // lock-open ranges; min and max text must parse as integers.
            if (entity.getFparamcode().equals("10001")) {
                //自动化关锁时间
                autoClosetimeMin = Integer.parseInt(entity.getFminValue());
                autoClosetimeMax = Integer.parseInt(entity.getFmaxValue());
            } else if (entity.getFparamcode().equals("10002")) {

                //磁感开关门延迟时间
                magnettimeMin = Integer.parseInt(entity.getFminValue());
                magnettimeMax = Integer.parseInt(entity.getFmaxValue());
            } else if (entity.getFparamcode().equals("10003")) {
                //扭舌时间
                tonguetimeMin = Integer.parseInt(entity.getFminValue());
                tonguetimeMax = Integer.parseInt(entity.getFmaxValue());
            }else if(entity.getFparamcode().equals("10010")){
                //锁开时间
                suokaitimeMin = Integer.parseInt(entity.getFminValue());
                suokaitimeMax = Integer.parseInt(entity.getFmaxValue());
            }
        }
        seekBarSuokai.setMax(suokaitimeMax - suokaitimeMin);
        //自动关锁时间
        if (!listCaidanCode.contains("6002")) {
            seekBarAuto.setMax(autoClosetimeMax - autoClosetimeMin);
        } else {
            // With menu code 6002 the slider moves in steps of ten, so 10..1800 gives a max of 179
            // instead of 1790.
            seekBarAuto.setMax((autoClosetimeMax - autoClosetimeMin) / 10);
        }
        seekBarTongue.setMax(tonguetimeMax - tonguetimeMin);

        //获取本地数据库，以便操作
        if (db == null) {
            // The null check keeps repeated initView calls from opening the database again.
            DBOpenHelper mHelper = new DBOpenHelper(this);
            db1 = mHelper.getReadableDatabase();
            db = mHelper.getWritableDatabase();
        }

        // Takes the text after the last '&' and strips carriage returns and line feeds, so
        // "a&b&c\n" yields "c"; without an '&' the whole string is used.
        String sn = (snInfo.substring(snInfo.lastIndexOf("&") + 1)).replaceAll("[\\r\\n]", "");
        Map mData = BaseUtils.dispose(sn, appKey);

        // dispose must return both keys, since toString is called on each entry.
        bindingKey = mData.get("bindingKey").toString();
        manufactureKey = mData.get("manufactureKey").toString();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        if (listCaidanCode.contains("6002"))
            direction_view.setVisibility(View.VISIBLE);
        if (listCaidanCode.contains("6003")) {
            btn_autoLockswitch.setVisibility(View.VISIBLE);
            btnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    autoView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (isChecked) {
                        // Switching auto lock on when the lock did not have it on resets the
                        // slider to its minimum for 6003-without-6002 models, where progress maps
                        // one to one to seconds.
                        if (autoCloseMark != 1 && listCaidanCode.contains("6003") && !listCaidanCode.contains("6002")) {
                            seekBarAuto.setProgress(0);
                        }
                    }
                }
            });
            //自动关锁时间
            seekBarAuto.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The slider serves both delays: with the magnet switch on it sets magnetTime,
                    // otherwise the auto close time, using the one second or ten second step
                    // scheme of the model.
                    if (btnMagnetSwitch.isChecked()) {
                        magnetTimeChanged(progress);
                    } else {
                        if (listCaidanCode.contains("6003") && !listCaidanCode.contains("6002")) {
                            noMagnetTimeChanged1(progress);
                        } else {
                            noMagnetTimeChanged(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        if (listCaidanCode.contains("6004")) {
            enableSensor.setVisibility(View.VISIBLE);
            btnMagnetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Changing the magnet switch changes the slider range, e.g. 3..180 gives max
                    // 177 while on, and 10..1800 gives 1790 (or 179 with code 6002) while off.
                    if (isChecked) {
                        seekBarAuto.setMax(magnettimeMax - magnettimeMin);
                    } else if (!listCaidanCode.contains("6002")) {
                        seekBarAuto.setMax(autoClosetimeMax - autoClosetimeMin);
                    } else {
                        seekBarAuto.setMax((autoClosetimeMax - autoClosetimeMin) / 10);
                    }

                }
            });
        }
        if (listCaidanCode.contains("6005")) {
            //扭舌时间
            needTongue = true;
            enableTongue.setVisibility(View.VISIBLE);
            seekBarTongue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tongueTimeChanged(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Touching the slider first snaps it to its minimum, so the user drags the
                    // tongue time from the lowest value.
                    seekBar.setProgress(0);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        if (listCaidanCode.contains("6008")) {
            //回转时间
            needTurnaround = true;
            enableTurnaround.setVisibility(View.VISIBLE);
            seekBarTurn.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    turnTimeChanged(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        if (listCaidanCode.contains("6006")) {
            //开关回转关锁
            autoZhuandong.setVisibility(View.VISIBLE);
        }
        if(listCaidanCode.contains("6007")){
            //有锁开设置
            needSuokai=true;
            enableSuokai.setVisibility(View.VISIBLE);
            seekBarSuokai.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    SuokaiTimeChanged(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Same snapping as the tongue slider; lock-open time is dragged from its
                    // minimum.
                    seekBar.setProgress(0);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        // The timer starts before the search so the 40 second limit covers both scanning and
        // connecting; refreshView runs first so the controls show the server values while
        // connecting.
        startTimer();
        refreshView();
        search();
    }

    private void refreshView() {

        // Skipped when no device detail is loaded, since direction and the times would be unset.
        if (infoEntity == null) return;

        // The auto spin switch is on when autoSpin is 0; uploads and commands send the inverse, so
        // a checked switch goes out as 0.
        btnSwitch_auto_zhuandong.setChecked(autoSpin == 0);
        // Reverses the turn slider encoding: turnTime 150 puts the slider at 15, which displays as
        // 1.5.
        seekBarTurn.setProgress(turnTime / 10);
        String str = tongueTime + getResources().getString(R.string.act_lock_config_time_unit);
        tvTongueTime.setText(str);
        seekBarTongue.setProgress(tongueTime - tonguetimeMin);
        // Lock-open reuses tongueTime because both share one stored value.
        seekBarSuokai.setProgress(tongueTime-suokaitimeMin);

        // direction "1" selects segment 0, anything else segment 1; direction must be numeric
        // text.
        if (Integer.parseInt(direction) == 1) {
            segmentControl.setSelectedIndex(0);
        } else {
            segmentControl.setSelectedIndex(1);
        }

        btnSwitch.setChecked(autoCloseMark == 1);
        if (btnSwitch.isChecked()) {
            // When the magnet sensor is used the slider shows magnetTime, e.g. "10" with minimum 3
            // puts it at 7.
            if ("1".equals(magnet)) {
                seekBarAuto.setProgress(Integer.parseInt(magnetTime) - magnettimeMin);
                btnMagnetSwitch.setChecked(true);
            } else {

                if (listCaidanCode.contains("6003") && !listCaidanCode.contains("6002")) {
                    seekBarAuto.setProgress(closeTime - autoClosetimeMin);
                } else {
                    // For ten second models closeTime 60 with minimum 10 gives progress 5, and
                    // noMagnetTimeChanged turns 5 back into (5 + 1) * 10 = 60.
                    seekBarAuto.setProgress((closeTime - autoClosetimeMin) / 10);
                }
            }
            autoView.setVisibility(View.VISIBLE);
        } else {
            autoView.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.btn_door_direction, R.id.img_reconnect, R.id.btn_config})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_reconnect:
                // Reconnecting restarts the 40 second timeout before searching, as in initView.
                startTimer();
                search();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.GONE);
                break;
            case R.id.btn_door_direction:
                startActivity(new Intent(this, Activity_OpenDirection.class));
                break;
            case R.id.btn_config:
                // The write itself begins only when the server time arrives in the tag "114"
                // reply.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_config))
                    return;
                // 获取时间
                getUTCTime();
                break;
        }
    }
    /**
     * 跳转监听
     *
     * @param event 具体事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        super.handleEvent(event);
        // Request code 10048 uploads the current UI values with tag "123", so a success closes the
        // page.
        if (event.requestCode == 10048) {
            //修改设置项后
            Log.i(TAG, "------------- noticeAfterSetAutoCloseTime -------------");
            Log.i(TAG, "segmentControl.getSelectedIndex() -> " + segmentControl.getSelectedIndex());
            OperatorApi api = OperatorApi.noticeAfterConfiguration(Activity_MLockConfigSet.this, infoEntity.getSn(), btnSwitch.isChecked() ? 1 : 0, closeTime, segmentControl.getSelectedIndex() + 1, btnMagnetSwitch.isChecked() ? 1 : 0, magnetTime != null ? Integer.parseInt(magnetTime) : 0, -1, !btnSwitch_auto_zhuandong.isChecked() ? 1 : 0, -1, "-1");
            api.setTag("123");
            ApiClient.postRequestNoCache(Activity_MLockConfigSet.this, api);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object response, String tag, int status) {
        super.networkCodeSuccessDealWithModel(response, tag, status);

        if (tag != null) {
            if (tag.equals("123")) {
                XToastUtil.showToast(Activity_MLockConfigSet.this, R.string.network_modify_success);
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog1 = false;
                finish();
            } else if (tag.equals("1244")) {
                refreshView();
            } else if ("112".equals(tag)) {
                // Refreshes the keys, times and flags from the server before initView uses them;
                // each numeric field must parse as an integer.
                infoEntity = DeviceDetailInfoApi.getModelFromNet(response);
                snInfo = infoEntity.getNewSninfo();
                appKey = infoEntity.getAppKey();

                autoCloseMark = Integer.parseInt(infoEntity.getAutoCloseMark());
                direction = infoEntity.getDirection();
                magnet = infoEntity.getMagnet();
                magnetTime = infoEntity.getMagnetTime();
                closeTime = Integer.parseInt(infoEntity.getAutoCloseTime());
                tongueTime = Integer.parseInt(infoEntity.getTongueTime());
                turnTime = Integer.parseInt(infoEntity.getTurnTime());
                autoSpin = Integer.parseInt(infoEntity.getAutoSpin());
                // Only then does each successful connection read the lock's own configuration.
                if (listGongnengCode.contains("6001")) {
                    getDeviceInfo = true;
                }
                // This runs on every tag 112 reply, and loadData runs in every onResume. Views,
                // listeners and the connection are therefore set up again each time the page
                // returns to the foreground.
                initView();

            } else if (tag.equals("114")) {
                UTCTimeApi.UTCTimeEntity ent = UTCTimeApi.getModelFromNet(response);
                // No write is started without a usable server time, because configLocker needs it
                // for the lock command.
                if (ent == null || ent.getUtcTime() == 0) {
                    return;
                }
                timeEnt = ent;
                // The dialog stays up until the tag "123" upload succeeds or the 30 second timer
                // runs out.
                LoadingStaticDialog.showLoadingDialog(Activity_MLockConfigSet.this, getResources().getString(R.string.two_89));
                startTimer1();
                missDialog1 = true;

                // Fresh advertising data is requested first; its reply goes to the write branch
                // because finishGetInfo is already set or getDeviceInfo is off.
                getAdvertisingInfo();

            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int status, String failMsg, String tag) {
        super.networkCodeFailureDealWithMsg(status, failMsg, tag);
    }

    //关锁时间
    private void magnetTimeChanged(int progress) {
        // The two ints are added before the unit text is appended, so minimum 3 and progress 7
        // show "10" plus the unit.
        String str = magnettimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvAutoTime.setText(str);
        magnetTime = String.valueOf(progress + magnettimeMin);

    }

    //关锁时间
    private void noMagnetTimeChanged1(int progress) {
        // Also stores the same value into magnetTime, matching the models whose close time and
        // magnet delay share byte 10.
        String str = autoClosetimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvAutoTime.setText(str);
        magnetTime = String.valueOf(autoClosetimeMin + (progress));
        closeTime = progress + autoClosetimeMin;

    }

    private void noMagnetTimeChanged(int progress) {
        // The first step is 10, so progress 0 gives 10 and progress 179 gives 1800.
        int num = (progress + 1) * 10;
        String str = num + getResources().getString(R.string.act_lock_config_time_unit);
        tvAutoTime.setText(str);
        closeTime = num;
    }

    //回转时间
    private void turnTimeChanged(int progress) {
        Log.i("回转时间", progress + "");
        // Displays tenths of the progress and stores ten times it, so progress 15 shows 1.5 and
        // sets turnTime to 150.
        float timeValue = (float) progress / 10;
        String str = timeValue + getResources().getString(R.string.act_lock_config_time_unit);
        tvturntime.setText(str);
        turnTime = progress * 10;
    }

    //扭舌时间
    private void tongueTimeChanged(int progress) {

        // Minimum 1 and progress 4 show 5 and set tongueTime to 5.
        String str = tonguetimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvTongueTime.setText(str);
        tongueTime = progress + tonguetimeMin;

    }
    //锁开时间
    private void SuokaiTimeChanged(int progress){
        String str = suokaitimeMin + progress + getResources().getString(R.string.act_lock_config_time_unit);
        tvSuokaiTime.setText(str);
        suokaiTime=progress+suokaitimeMin;
        // tongueTime is also set because configLockerTongue sends tongueTime, which is how the
        // lock-open time reaches the lock.
        tongueTime=progress+suokaitimeMin;
    }

    //扫描设备
    private void search() {
        btn_config.setEnabled(false);
        //如果已经连接可能会导致后面连接不了所以先断开连接
        if (lockManager != null) {
            // Destroyed and cleared so a leftover connection from an earlier search does not block
            // the new one.
            lockManager.destory();
            lockManager = null;
        }

        //先判断数据库中有无数据存在
        lockerModel = null;
        // SDK_TBL caches a serialized LockerModel per serial number; when present, scanning for
        // the lock's identity can be skipped.
        Cursor cr1 = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{infoEntity.getSn()});
        if (cr1.moveToNext()) {

            //获取锁对象，进行链接
            byte[] b = cr1.getBlob(cr1.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            // Any read or cast failure leaves lockerModel null, which falls through to a full scan
            // below.
            try {
                bais = new ByteArrayInputStream(b);
                ois = new ObjectInputStream(bais);
                //读取对象
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        cr1.close();
        if (lockerModel != null) {
            //真正开启扫描
            lockManager = new LockManager(this, 60, true, infoEntity.getSn());
            // The cached model is connected directly after startScan1, without waiting for scan
            // results.
            lockManager.setLockerModel(lockerModel);

            lockManager.setSQLiteDatabase(db);

            lockManager.startScan1();
            lockManager.connectDevice(connectCallBack);
        } else {
            //扫描
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives this worker thread its own Looper before LockManager is built on it.
                    Looper.prepare();
                    lockManager = new LockManager(Activity_MLockConfigSet.this, 60, true, infoEntity.getSn());
                    lockManager.setSQLiteDatabase(db);

                    lockManager.startScan(new SearchCallBack() {
                        @Override
                        public void updateDevicesList(List<LockerModel> lockerModels) {
                            if (lockerModels.size() > 0) {

                                Log.i(TAG, "搜索到了!");
                                // Takes the first model found and connects; each update with
                                // results starts a connection.
                                lockerModel = lockerModels.get(0);
                                lockManager.connectDevice(connectCallBack);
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

    //获取广播数据
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // GetAdvCode replies arrive in writeCallBack as a LockerAdvertising.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    //发送指令获取锁的具体信息
    private void getLockConfigurationInfo(String bindingKey, String manufactureKey) {

        // Uses the advertising data stored on lockerModel, so GetAdvCode must have been answered
        // before this runs.
        String str = MainApi.getLockConfigurationInfo(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
        Log.i(TAG, "getLockConfigurationInfostr -> " + str);
        sendCode(str);
    }

    private void sendCode(String code) {
        // Commands are dropped while no manager exists, for example after a timeout destroyed it.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    //连接超时计时器
    public void startTimer() {

        stopTimer();

        // One tick per second with no work in onTick; only the 40 second finish matters.
        countDownTimer = new CountDownTimer(40 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stopTimer();
                if (lockManager != null) {
                    lockManager.destory();
                }
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                // Shown in red to set a timeout apart from the grey used for an ordinary
                // connection failure.
                tv_state.setTextColor(0xFFFF0000);

            }
        }.start();
    }

    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //配置操作超时计时器
    public void startTimer1() {

        stopTimer1();

        countDownTimer1 = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // missDialog1 is cleared by the tag "123" success, so a write that finished in
                // time shows no timeout toast.
                if (missDialog1) {
                    XToastUtil.showToast(Activity_MLockConfigSet.this, getResources().getString(R.string.two_15));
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

        // Device details are fetched on every resume, which leads to initView on each reply.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();

        //设备详细属性
        DeviceDetailInfoApi deviceDetailInfoApi = DeviceDetailInfoApi.getDeviceDetailInfo(this, infoEntity.getSn());
        // Tag "112" is handled in networkCodeSuccessDealWithModel.
        deviceDetailInfoApi.setTag("112");
        ApiClient.getRequestNoCache(this, deviceDetailInfoApi);
    }

    private void refreshBtnImg(int i) {
        // Repeated calls with the same state do nothing, so the connecting animation is not
        // restarted.
        if (i == lastIndex) return;

        lastIndex = i;

        switch (i) {
            case 1:
                // State 1 is the animated connecting image from the app assets, 2 connected, 3 not
                // connected.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse("asset://" + getPackageName() + "/connectting.gif"))
                        .build();
                img_state.setController(controller);
                break;
            case 2:
                img_state.setImageDrawable(getDrawable(R.drawable.connected));

                break;
            case 3:
                img_state.setImageDrawable(getDrawable(R.drawable.noconnected));
                break;
        }
    }

    //获取当前时间

    private void getUTCTime() {
        // The tag "114" reply is what actually starts the write sequence.
        UTCTimeApi api = UTCTimeApi.getUtcTime(Activity_MLockConfigSet.this, infoEntity.getSn());
        api.setTag("114");
        ApiClient.getRequestNoCache(Activity_MLockConfigSet.this, api);
    }

    //锁配置
    private void configLocker() {
        //添加版本号的判断
        String version = "";
        DBOpenHelper helper = new DBOpenHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Picks the highest enabled version of command 2003 for this serial number; a query
            // error leaves version empty.
            Cursor cs = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2003' and fstate = 0   order by fcommandversion desc", new String[]{infoEntity.getSn()});
            if (cs.moveToNext()) {
                version = cs.getString(cs.getColumnIndex("fcommandVersion"));
            }
            cs.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }
        // No stored version sends the command; a stored version sends only when it is "1.0".
        if (!version.equals("")) {
            if (version.equals("1.0")) {
                // Door direction goes as 1 for segment 1, the close time in tens (60 becomes 6),
                // the magnet delay as a number and the time value divided by 1000.
                String str = MainApi.configLock(lockerModel.getAdv().getData(), bindingKey, infoEntity.getSn(), manufactureKey, (segmentControl.getSelectedIndex() == 1) ? 1 : 0, btnSwitch.isChecked() ? 1 : 0, closeTime / 10, btnMagnetSwitch.isChecked() ? 1 : 0, Integer.parseInt(magnetTime), timeEnt.getUtcTime() / 1000, !btnSwitch_auto_zhuandong.isChecked() ? 1 : 0);
                LogUtils.d(TAG, "configLockerStr -> " + str);
                sendCode(str);
            }
        } else {
            String str = MainApi.configLock(lockerModel.getAdv().getData(), bindingKey, infoEntity.getSn(), manufactureKey, (segmentControl.getSelectedIndex() == 1) ? 1 : 0, btnSwitch.isChecked() ? 1 : 0, closeTime / 10, btnMagnetSwitch.isChecked() ? 1 : 0, Integer.parseInt(magnetTime), timeEnt.getUtcTime() / 1000, !btnSwitch_auto_zhuandong.isChecked() ? 1 : 0);
            LogUtils.d(TAG, "configLockerStr -> " + str);
            sendCode(str);
        }
    }

    //扭舌时间配置
    private void configLockerTongue() {
        //添加版本号的判断
        String version = "";
        DBOpenHelper helper = new DBOpenHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Same version rule as configLocker, using command 2004.
            Cursor cs = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2004' and fstate = 0   order by fcommandversion desc", new String[]{infoEntity.getSn()});
            if (cs.moveToNext()) {
                version = cs.getString(cs.getColumnIndex("fcommandVersion"));
            }
            cs.close();
        } catch (Exception e) {

        } finally {
            db.close();
        }
        if (!version.equals("")) {
            if (version.equals("1.0")) {
                // Sends tongueTime, which holds the lock-open time on models with menu code 6007,
                // together with turnTime.
                String str = MainApi.updateTongueTime(lockerModel.getAdv().getData(), bindingKey, infoEntity.getSn(), manufactureKey, tongueTime,turnTime);
                LogUtils.d(TAG, "configLockerTongueStr -> " + str);
                sendCode(str);
            }
        } else {
            String str = MainApi.updateTongueTime(lockerModel.getAdv().getData(), bindingKey, infoEntity.getSn(), manufactureKey, tongueTime,turnTime);
            LogUtils.d(TAG, "configLockerTongueStr -> " + str);
            sendCode(str);
        }
    }

    //关闭回调与连接
    @Override
    protected void onPause() {
        super.onPause();
        // Releases the lock connection and both timers whenever the page leaves the foreground;
        // onResume builds them again.
        if (lockManager != null) {
            lockManager.destory();
        }

        stopTimer();
        stopTimer1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the writable handle that was handed to LockManager.
        if (db != null) {
            db.close();
        }
    }
}
