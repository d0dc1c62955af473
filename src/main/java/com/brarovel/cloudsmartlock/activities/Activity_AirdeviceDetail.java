/*
 * Shows one lock and lets the user open or close it over Bluetooth, through the lock's network
 * gateway, or by reading a one-time keypad password. initView reads the lock and its feature and
 * menu code lists from the launching Intent, and those codes pick which of three status images is
 * live: the slide control, the keypad tap image or the open-only tap image. A tap or slide starts
 * a 60-second operation timer and posts a remote command when a gateway and network are present.
 * When Bluetooth is connected it also starts an advertising read, and the reply in writeCallBack
 * sends the Bluetooth command. Bluetooth replies, server callbacks and websocket pushes all write
 * the shared progress fields finishOperate_bluetooth, finishOperate_wifi, openOrClose and sendTag,
 * and whichever path settles first under those fields closes the dialog and shows the toast.
 * onStart opens the websocket and starts scanning, and onPause tears both down.
 */
package com.brarovel.cloudsmartlock.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.seamon.airbnk.otptoken.airbnkapi;
import com.zalrozo.codelib.MainApi;
import com.brarovel.blellib.LockManager;
import com.brarovel.blellib.bluetooth.ClientManager;
import com.brarovel.blellib.bluetooth.ConnectCallBack;
import com.brarovel.blellib.bluetooth.SearchCallBack;
import com.brarovel.blellib.bluetooth.WriteCallBack;
import com.brarovel.blellib.datafactory.LockerAdvertising;
import com.brarovel.blellib.datafactory.LockerModel;
import com.brarovel.blellib.datafactory.Methods;
import com.brarovel.blellib.datafactory.OTAFactory;
import com.brarovel.blellib.datafactory.PowerOffRecord;
import com.brarovel.blellib.datafactory.ResultMonitor;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.activities.login.BundleActivity;
import com.brarovel.cloudsmartlock.activities.login.LoginIndexActivity;
import com.brarovel.cloudsmartlock.baseUtils.ButtonUtils;
import com.brarovel.cloudsmartlock.baseUtils.PreferenceHelper;
import com.brarovel.cloudsmartlock.baseUtils.StaticLoginDialog;
import com.brarovel.cloudsmartlock.baseUtils.Utils;
import com.brarovel.cloudsmartlock.models.Airdevice;
import com.brarovel.cloudsmartlock.models.AllDeviceInfoApi;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.GetCommandApi;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.OtpCodeApi;
import com.brarovel.cloudsmartlock.models.ThirdUserProfileApi;
import com.brarovel.cloudsmartlock.models.UserProfileApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.sninfoUtils.BaseUtils;
import com.brarovel.cloudsmartlock.sqliteUtils.DBOpenHelper;
import com.brarovel.cloudsmartlock.views.BatteryView;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.cloudsmartlock.websocket.MessageCallback;
import com.brarovel.cloudsmartlock.websocket.WsManager;
import com.brarovel.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds all connection state for the lock on screen; lockerModel and lockManager are static, so
 * every instance of this activity shares them and each search() replaces them.
 */
public class Activity_AirdeviceDetail extends ZBaseActivity {

    /**
     * Database handle opened by search() and handed to LockManager; search() closes the previous
     * handle before opening a new one, and onDestroy closes the last one.
     */
    private SQLiteDatabase db;
    /**
     * isFounded keeps the background scan from calling connectDevice a second time; mConnected is
     * the Bluetooth link flag set by connectCallBack; missDialog is true while an operation dialog
     * waits for a result, which lets the timeout and the back key act on it; isClickText is true
     * for button-started operations and false for slides, so result handlers know whether the
     * slide image must be snapped back.
     */
    private boolean isFounded, mConnected, firstTime, missDialog, isClickText;
    /**
     * Lock identity plus the device type, board model and software version copied from the cached
     * or scanned LockerModel; the version decides between locally built and server-built commands
     * on gateway locks.
     */
    private String lockMacAddress, lockSn, deviceTypeFromLock, bordModelFromLock, softVersionFromLock, lockType;
    /**
     * Filled in initView from the decoded lock info; openLockOperator and closeLockOperator decode
     * their own copy rather than reading this field.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * Largest horizontal slide, in pixels, of the status image; a release beyond 60 px triggers an
     * operation and the image is laid out at the full offset.
     */
    public static final int OFFSET_X = 120;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    /**
     * Main-looper handler whose message 1 re-reads the advertising data while the lock manager
     * reports a link.
     */
    MyHandler handler;
    /**
     * lastIndex is the last status code drawn by any of the three refreshBtnImg methods, shared so
     * a repeated code is skipped; leftX, rightX, topY and bottomY are the slide image's resting
     * bounds, captured on the first touch while leftX is still 0.
     */
    int lastIndex,leftX=0,rightX,topY,bottomY;
    /**
     * Lock model from the local cache or from a scan; its advertising data supplies state,
     * voltage, and the bytes passed to MainApi.lockOperation.
     */
    private static LockerModel lockerModel;
    /**
     * Bluetooth manager for the current lock, replaced by every search() and destroyed in
     * onDestroy.
     */
    private static LockManager lockManager;
    /**
     * countDownTimer is the 60-second operation timeout run by startTimer1; countDownTimer1 is the
     * password countdown run by startTimer.
     */
    private CountDownTimer countDownTimer, countDownTimer1;
    /**
     * getAdvFinished is false between sending GetAdvCode and handling its reply, so taps during a
     * read do not start a second read; notFirstGetAdv marks that the first read after connecting
     * has been handled, since only later reads carry out a pending operation.
     */
    private boolean getAdvFinished, notFirstGetAdv;

    /**
     * finishOperate_bluetooth and finishOperate_wifi hold each path's outcome for the current
     * operation: 0 pending, 1 succeeded, 2 failed. openOrClose (1 open, 2 close, 0 none) tells
     * connectCallBack which command to fetch, sendTag (1 open, 2 close) tells writeCallBack which
     * command to send after the advertising read, and wifi comes from the lock, where 1 with a
     * non-empty gateway enables the remote path.
     */
    private int finishOperate_bluetooth = 0, finishOperate_wifi = 0, openOrClose = 0, sendTag = 0, wifi = 2;
    /**
     * uuid identifies the current operation and is sent with the remote command, the command fetch
     * and the door-history upload; gateway is the gateway serial read from the lock.
     */
    private String uuid,gateway;
    /**
     * Lock passed in by the launching Intent; initView dereferences it at once, so that extra must
     * be present.
     */
    private Airdevice lock;
    /**
     * Menu entities (listCaidan), feature entities (listGongneng) and command parameters; the 666
     * reply replaces all three before they are written to the local tables.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
    /**
     * Code strings only; contains checks on 1001, 1011, 1010, 1006, 6004 and the menu codes
     * starting with 1 choose the layout, the status mapping and the menu slots.
     */
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();

    /**
     * Container around the slide control, made visible only when feature 1001 is present.
     */
    @BindView(R.id.view_leftandright)
    LinearLayout viewLeftOrRight;

    @BindView(R.id.detail_back)
    LinearLayout detail_back;

    @BindView(R.id.detail_lockname)
    TextView detail_lockname;

    /**
     * Slide status image used with feature 1001; drawn by refreshBtnImg and dragged by the touch
     * listener from addGestureTouchListener.
     */
    @BindView(R.id.img_device_status)
    SimpleDraweeView imgDeviceStatus;

    /**
     * Tap status image for keypad locks (feature 1011) in Bluetooth mode; drawn by
     * refreshBtnImgBox.
     */
    @BindView(R.id.img_device_status_box)
    SimpleDraweeView imgDeviceStatusbox;

    /**
     * Tap status image for locks with neither 1001 nor 1011; drawn by refreshBtnImgonlyopen.
     */
    @BindView(R.id.img_device_status_onlyopen)
    SimpleDraweeView imgDeviceStatusonlyoepn;

    /**
     * Battery gauge, hidden until the first advertising read of a lock that has feature 1006.
     */
    @BindView(R.id.bs_power)
    BatteryView mBatteryView;
    /**
     * Request code for the system prompt that turns Bluetooth on; a refusal finishes the activity
     * in onActivityResult.
     */
    private static int REQUEST_ENABLE_BT = 1111;

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.tv_eight)
    TextView tvEight;

    @BindView(R.id.img_one)
    ImageView imgOne;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.img_four)
    ImageView imgFour;
    @BindView(R.id.img_five)
    ImageView imgFive;
    @BindView(R.id.img_six)
    ImageView imgSix;
    @BindView(R.id.img_seven)
    ImageView imgSeven;
    @BindView(R.id.img_eight)
    ImageView imgEight;

    // 菜单功能
    @BindView(R.id.caidan_one)
    LinearLayout caidanOne;
    @BindView(R.id.caidan_two)
    LinearLayout caidanTwo;
    @BindView(R.id.caidan_three)
    LinearLayout caidanThree;
    @BindView(R.id.caidan_four)
    LinearLayout caidanFour;
    @BindView(R.id.caidan_five)
    LinearLayout caidanFive;
    @BindView(R.id.caidan_six)
    LinearLayout caidanSix;
    @BindView(R.id.caidan_seven)
    LinearLayout caidanSeven;
    @BindView(R.id.caidan_eight)
    LinearLayout caidanEight;

    /**
     * Shows the six-digit one-time password with single spaces and a wider gap after the third
     * digit.
     */
    @BindView(R.id.box_pwd)
    TextView pwd;
    /**
     * Shows the countdown text built from two_69 on every tick of startTimer.
     */
    @BindView(R.id.box_notice)
    TextView notice;
    /**
     * Status area, resized in refreshView when there is no slide control.
     */
    @BindView(R.id.status_view)
    RelativeLayout view_status;
    @BindView(R.id.view_kongxi)
    View view_kongxi;
    /**
     * Keypad password panel, shown for feature 1011 while modetype is 0.
     */
    @BindView(R.id.pwd_view)
    LinearLayout view_pwd;
    /**
     * Bluetooth indicator, switched between the on and off drawables as the adapter state changes.
     */
    @BindView(R.id.img_blue_device)
    ImageView imgBlueDevice;

    /**
     * Voltage thresholds from the Intent, passed through to the battery view.
     */
    private String fvoltage1,fvoltage2,fvoltage3,fvoltage4;
    /**
     * password is the last password shown; otpinfo is the lock's seed string passed to the offline
     * generator's getotp.
     */
    private String password,otpinfo;
    /**
     * Passwords obtained in the current cycle; startTimer stops refreshing once this reaches 2.
     */
    private int getOtpTimes;
    /**
     * Keypad lock display mode: 0 shows the keypad panel, 1 shows the Bluetooth tap image; toggled
     * by menu 1018.
     */
    private int modetype = 0;
    /**
     * enableBluetooth gates the scan in onStart; isEnableRoomManage and isEnableRecord gate the
     * menu taps and are switched by opreateAfterNetChanged.
     */
    private boolean enableBluetooth, isEnableRoomManage, isEnableRecord;
    /**
     * Connectivity receiver registered in onStart, onResume and onActivityResult and unregistered
     * in onPause.
     */
    private ZBaseActivity.NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Adapter on/off listener registered in checkProcess and removed in onDestroy.
     */
    private BluetoothStateListener mBluetoothStateListener;

    /**
     * Handles websocket pushes for gateway locks: an empty message shows the remote-ready image
     * and asks the server again to reach the lock through the gateway, and any other message is a
     * hex status frame whose bytes 16 and 17 carry lock state and door-sensor state.
     */
    private MessageCallback messageCallback = data -> {
        if ("".equals(data)) {
            refreshBtnImg(8);
            // Flag 1 is the value onStart sends when it opens the websocket; flag 2 accompanies
            // closing it.
            ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, OperatorApi.connectOrDisconnectChildDevice(
                    Activity_AirdeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1));
        } else {
            byte[] bytes = OTAFactory.hexStr2Byte(data);
            // A frame shorter than 18 bytes cannot hold byte 17, so it is logged and dropped
            // without touching the image.
            if (bytes == null || bytes.length < 18) {
                Log.i(TAG, "连接数据长度不足");
                return;
            }
            // Lock state sits in the upper nibble of byte 16, lower three bits; & 0xFF removes
            // sign extension first. Example: 0x50 gives 5, 0x10 gives 1, 0x20 gives 2.
            int len = (bytes[16] & 0xFF) >> 4;
            int state = len & 7;
            // Raw 0 and 5 become 1, raw 1 and 4 become 0, every other value becomes 2, the same 0,
            // 1, 2 scale writeCallBack reads from advertising data.
            if (state == 0 || state == 5) {
                state = 1;
            } else if (state == 1 || state == 4) {
                state = 0;
            } else {
                state = 2;//异常
            }
            Log.i(TAG, "连接:" + Arrays.toString(bytes));
            // Byte 17 stays signed here, but & 3 after the shift still yields 0 to 3. Example:
            // 0xA0 is -96, -96 >> 5 is -3, and -3 & 3 is 1.
            int len1 = (bytes[17]);
            int magnetState = (len1 >> 5) & 3;//门磁状态（bit5-bit6）
            Log.i(TAG, "连接:" + state + "；" + magnetState);
            // Same mapping as writeCallBack: state 2 draws code 6, and with menu 6004 the state
            // and door sensor pick codes 9 to 12; without 6004 state 1 draws 3 and state 0 draws
            // 1.
            if (listGongnengCode.contains("1001")) {
                if (listCaidanCode.contains("6004")) {
                    if (state == 2) {
                        refreshBtnImg(6);
                    } else if (state == 1 && magnetState == 0) {
                        refreshBtnImg(9);
                    } else if (state == 0 && magnetState == 0) {
                        refreshBtnImg(10);
                    } else if (state == 1 && magnetState == 1) {
                        refreshBtnImg(11);
                    } else if (state == 0 && magnetState == 1) {
                        refreshBtnImg(12);
                    }
                } else {
                    if (state == 2) {
                        refreshBtnImg(6);
                    } else if (state == 1) {
                        refreshBtnImg(3);
                    } else if (state == 0) {
                        refreshBtnImg(1);
                    }
                }
            } else if (listGongnengCode.contains("1011")) {
                // Keypad locks show real states only with feature 1010; without it the tap image
                // stays at code 1.
                if (listGongnengCode.contains("1010")) {
                    if (state == 2) {
                        refreshBtnImgBox(6);
                    } else if (state == 1) {
                        refreshBtnImgBox(3);
                    } else if (state == 0) {
                        refreshBtnImgBox(1);
                    }
                } else {
                    refreshBtnImgBox(1);
                }
            } else {
                // Open-only image: with 6004 the same 6 and 9 to 12 codes, without it state 1
                // draws 13, state 0 draws 1, and state 2 leaves the image as it was.
                if (listCaidanCode.contains("6004")) {
                    if (state == 2) {
                        refreshBtnImgonlyopen(6);
                    } else if (state == 1 && magnetState == 0) {
                        refreshBtnImgonlyopen(9);
                    } else if (state == 0 && magnetState == 0) {
                        refreshBtnImgonlyopen(10);
                    } else if (state == 1 && magnetState == 1) {
                        refreshBtnImgonlyopen(11);
                    } else if (state == 0 && magnetState == 1) {
                        refreshBtnImgonlyopen(12);
                    }
                } else {
                    if (state == 1) {
                        refreshBtnImgonlyopen(13);
                    } else if (state == 0) {
                        refreshBtnImgonlyopen(1);
                    }
                }
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco has to be initialized before a layout containing SimpleDraweeView is inflated, so
        // this precedes setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_airdevice_detail_new);
        super.onCreate(savedInstanceState);
        // ButterKnife binds after the layout exists, and initView right after it reads the bound
        // views.
        ButterKnife.bind(this);
        initView();
        // The light status bar flag is only available from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // From API 23 coarse location is a runtime permission that Bluetooth scanning depends on,
        // so it is requested here; the result is not checked in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
        }
    }

    /**
     * Routes the lock and unlock buttons, the two tap images and the password button. Each lock
     * operation rejects an expired grant, shows the dialog and starts the timeout, resets both
     * path results, makes a new uuid, and posts the remote command when the gateway path applies.
     * If Bluetooth is connected with no advertising read in flight, it then starts the read whose
     * reply sends the Bluetooth command.
     */
    @OnClick({R.id.airdevice_unlock, R.id.airdevice_lock, R.id.img_device_status_box, R.id.pwd,
            R.id.img_device_status_onlyopen})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.airdevice_unlock:
                // ButtonUtils debounces repeated taps on the same id.
                if (!ButtonUtils.isFastDoubleClick(R.id.airdevice_unlock)) {
                    // The buttons act only when a path exists: a gateway lock, or a live Bluetooth
                    // link; otherwise the tap does nothing.
                    if ((wifi == 1 && gateway != null && !"".equals(gateway)) || mConnected) {
                        // endTime is epoch milliseconds held as a string; once it has passed,
                        // two_201 is shown and nothing is sent. A non-numeric value throws
                        // NumberFormatException.
                        if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                            XToastUtil.showToast(Activity_AirdeviceDetail.this
                                    , getResources().getString(R.string.two_201));
                            return;
                        }
                        LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this
                                , getResources().getString(R.string.act_m300_room_guest_toast_opening));
                        // Starts the 60-second timeout that closes the dialog if neither path
                        // reports in time.
                        startTimer1();
                        missDialog = true;
                        // Both outcomes go back to pending so results from an earlier operation do
                        // not count for this one.
                        finishOperate_bluetooth = 0;
                        finishOperate_wifi = 0;
                        openOrClose = 1;
                        // A fresh uuid ties this remote command to the later getCommand call and
                        // history upload.
                        uuid = UUID.randomUUID().toString();
                        isClickText = true;
                        if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                            // Offline, the remote post is skipped; the Bluetooth path or the
                            // timeout ends the operation.
                            if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 1, gateway, lockSn, uuid);
                                // Tag 155 routes the server reply to the remote-unlock branch of
                                // the network callbacks; 156 does the same for lock.
                                operatorApi.setTag("155");
                                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, operatorApi);
                            }
                        }
                        // sendTag is set after the remote post and is read by writeCallBack when
                        // the advertising reply comes back.
                        sendTag = 1;
                        // With getAdvFinished false a read is already in flight, and its reply
                        // uses the sendTag set just above once notFirstGetAdv is set.
                        if (mConnected && getAdvFinished) {
                            getAdvertisingInfo();
                        }
                    }
                }
                break;
            case R.id.airdevice_lock:
                // Mirror of the unlock case with operation 2, tag 156, the closing text and
                // sendTag 2.
                if (!ButtonUtils.isFastDoubleClick(R.id.airdevice_lock)) {
                    if ((wifi == 1 && gateway != null && !"".equals(gateway)) || mConnected) {
                        if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                            XToastUtil.showToast(Activity_AirdeviceDetail.this
                                    , getResources().getString(R.string.two_201));
                            return;
                        }
                        LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this
                                , getResources().getString(R.string.act_m300_room_guest_toast_closing));
                        startTimer1();
                        missDialog = true;
                        finishOperate_bluetooth = 0;
                        finishOperate_wifi = 0;
                        openOrClose = 2;
                        uuid = UUID.randomUUID().toString();
                        isClickText = true;
                        if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                            if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 2, gateway, lockSn, uuid);
                                operatorApi.setTag("156");
                                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, operatorApi);
                            }
                        }
                        sendTag = 2;
                        if (mConnected && getAdvFinished) {
                            getAdvertisingInfo();
                        }
                    }
                }
                break;
            // The keypad tap image only unlocks; it has no connectivity check, so with no path at
            // all the dialog waits for the timeout.
            case R.id.img_device_status_box:
                if (!ButtonUtils.isFastDoubleClick(R.id.img_device_status_box)) {
                    if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                        XToastUtil.showToast(Activity_AirdeviceDetail.this
                                , getResources().getString(R.string.two_201));
                        return;
                    }
                    // sendTag is set before the remote post here, unlike the buttons; the order
                    // has no effect since both run on the main thread before any reply.
                    sendTag = 1;
                    LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this
                            , getResources().getString(R.string.act_m300_room_guest_toast_opening));
                    startTimer1();
                    missDialog = true;
                    uuid = UUID.randomUUID().toString();
                    finishOperate_bluetooth = 0;
                    finishOperate_wifi = 0;
                    openOrClose = 1;
                    uuid = UUID.randomUUID().toString();
                    if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                        if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                            OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 1, gateway, lockSn, uuid);
                            operatorApi.setTag("155");
                            ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, operatorApi);
                        }
                    }
                    if (mConnected && getAdvFinished) {
                        getAdvertisingInfo();
                    }
                }
                break;
            // The open-only tap image follows the same unlock steps as the keypad tap image.
            case R.id.img_device_status_onlyopen:
                if (!ButtonUtils.isFastDoubleClick(R.id.img_device_status_onlyopen)) {
                    if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                        XToastUtil.showToast(Activity_AirdeviceDetail.this
                                , getResources().getString(R.string.two_201));
                        return;
                    }
                    sendTag = 1;
                    LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this
                            , getResources().getString(R.string.act_m300_room_guest_toast_opening));
                    startTimer1();
                    missDialog = true;
                    finishOperate_bluetooth = 0;
                    finishOperate_wifi = 0;
                    openOrClose = 1;
                    uuid = UUID.randomUUID().toString();
                    if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                        if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                            OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 1, gateway, lockSn, uuid);
                            operatorApi.setTag("155");
                            ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, operatorApi);
                        }
                    }
                    if (mConnected && getAdvFinished) {
                        getAdvertisingInfo();
                    }
                }
                break;
            // Starts a new password cycle: the counter is reset, then a server password is
            // requested, or, with no network, an offline one is computed from otpinfo.
            case R.id.pwd:
                if (!ButtonUtils.isFastDoubleClick(R.id.pwd)) {
                    getOtpTimes = 0;
                    if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                        getOtpcode();
                    } else {
                        getOtpTimes++;
                        airbnkapi api = new airbnkapi();
                        // Offline generation needs no server; only a six-character result is
                        // displayed.
                        password = api.getotp(otpinfo);
                        if (password != null && password.length() == 6) {
                            // Example: 123456 is shown as 1 2 3, three spaces, then 4 5 6.
                            pwd.setText(password.substring(0, 1) + " "
                                    + password.substring(1, 2) + " "
                                    + password.substring(2, 3) + "   "
                                    + password.substring(3, 4) + " "
                                    + password.substring(4, 5) + " "
                                    + password.substring(5));
                        }
                        // 60000 ms; when it ends startTimer fetches the next password until two
                        // have been obtained.
                        startTimer(60000);
                    }
                }
                break;
        }
    }

    /**
     * Requests the current password for this lock and guest; the 158 reply displays it and
     * restarts the countdown. The trailing 2 is passed to OtpCodeApi unchanged.
     */
    private void getOtpcode() {
        OtpCodeApi otpCodeApi = OtpCodeApi.getOtpcode(Activity_AirdeviceDetail.this, lockSn, lock.getGuestId(), 2);
        otpCodeApi.setTag("158");//获取密码
        ApiClient.getRequestNoCache(Activity_AirdeviceDetail.this, otpCodeApi);
    }

    /**
     * Reads everything from the Intent, so lock and the four list extras must be present. It then
     * wires the back button, the slide gesture and the Bluetooth listener before drawing the
     * layout and requesting fresh device info.
     */
    private void initView() {
        // Battery, keypad tap image and password panel start hidden; refreshView, the mode switch
        // and the first advertising read reveal them.
        mBatteryView.setVisibility(View.GONE);
        imgDeviceStatusbox.setVisibility(View.GONE);
        view_pwd.setVisibility(View.GONE);
        Intent intent = getIntent();
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) intent.getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) intent.getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) intent.getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) intent.getSerializableExtra("listGongnengCode");
        fvoltage1 = intent.getStringExtra("fvoltage1");
        fvoltage2 = intent.getStringExtra("fvoltage2");
        fvoltage3 = intent.getStringExtra("fvoltage3");
        fvoltage4 = intent.getStringExtra("fvoltage4");
        lock = (Airdevice) intent.getSerializableExtra("lock");
        lockType=lock.getDeviceType();
        lockSn = lock.getSn();
        otpinfo = lock.getOtpsninfo();
        String lockName = lock.getSnName();
        detail_lockname.setText(lockName);
        // wifi and gateway together decide the remote path in every operation and lifecycle
        // method.
        wifi = lock.getWifi();
        gateway = lock.getGateway();
        // Line breaks are stripped before BaseUtils.dispose decodes the info with the app key.
        String newSlock = lock.getNewSninfo().replaceAll("[\\r\\n]", "");
        map = BaseUtils.dispose(newSlock, lock.getAppKey());
        // Built on the main looper so handleMessage can touch views.
        handler = new MyHandler(getMainLooper());
        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Order matters: the gesture listener needs the bound image, checkProcess may raise the
        // Bluetooth prompt and sets enableBluetooth, and refreshView uses the code lists read
        // above.
        addGestureTouchListener();
        checkProcess();
        refreshView();
        loadData();
    }

    /**
     * Online only; the 666 reply replaces the entity lists and rewrites the local feature, menu,
     * parameter and voltage tables.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
            AllDeviceInfoApi allDeviceInfoApi = AllDeviceInfoApi
                    .getAllDeviceInfo(this, lockSn);
            allDeviceInfoApi.setTag("666");
            ApiClient.getRequestNoCache(Activity_AirdeviceDetail.this, allDeviceInfoApi);
        }
    }

    private void refreshView() {
        // Picks one of three layouts: 1001 shows the slide control; otherwise the status area is
        // enlarged and either the keypad panel (1011) or the open-only image in its connecting
        // state appears.
        if (listGongnengCode.contains("1001")) {
            viewLeftOrRight.setVisibility(View.VISIBLE);//露出状态大图标;开锁锁门
            imgDeviceStatus.setVisibility(View.VISIBLE);//锁门开锁大控件
        } else {
            // Height 0 with weight 1.5 lets the status area take the space the slide control would
            // have used.
            view_status.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1.5f));
            view_kongxi.setVisibility(View.GONE);
            view_status.setVisibility(View.VISIBLE);
            view_status.setBackgroundColor(getResources().getColor(R.color.nBackgroundColor));
            if (listGongnengCode.contains("1011")) {
                view_pwd.setVisibility(View.VISIBLE);//显示键盘
            } else {
                imgDeviceStatusonlyoepn.setVisibility(View.VISIBLE);//零散开锁大控件
                // Code 2 is the connecting animation, which also disables the image until a real
                // state is drawn.
                refreshBtnImgonlyopen(2);
            }
        }
        // The three arrays are parallel: slot k uses imgRes[k], tvRes[k] and linearLayoutRes[k],
        // eight slots in all.
        int[] imgRes = {
                R.id.img_one,R.id.img_two, R.id.img_three, R.id.img_four,
                 R.id.img_five,R.id.img_six,
                 R.id.img_seven, R.id.img_eight
        };
        int[] tvRes = {
                R.id.tv_one,R.id.tv_two, R.id.tv_three, R.id.tv_four,
                R.id.tv_five,R.id.tv_six,
                R.id.tv_seven, R.id.tv_eight
        };
        int[] linearLayoutRes = {
                R.id.caidan_one,
                R.id.caidan_two, R.id.caidan_three, R.id.caidan_four,
                R.id.caidan_five, R.id.caidan_six,
                R.id.caidan_seven, R.id.caidan_eight
        };
        detailmenusInitialize(listCaidanCode, imgRes, tvRes, linearLayoutRes);
    }

    /**
     * Fills menu slots in order from the codes starting with 1. Only 1016 (access records) and
     * 1018 (mode switch) take a slot and advance j; 1012 and other codes are passed over without
     * using one. Example: codes 1012, 1016, 6004, 1018 filter to 1012, 1016, 1018, and 1016 lands
     * in slot 0 while 1018 lands in slot 1.
     */
    private void detailmenusInitialize(List<String> listCaidanCode, int[] imgRes, int[] tvRes, int[] linearLayoutRes) {
        List<String> listCodetype = new ArrayList<>();
        for (String code : listCaidanCode) {
            // Menu codes not starting with 1, such as 6004, are feature switches read elsewhere,
            // not slots.
            if (code.startsWith("1")) {
                listCodetype.add(code);
            }
        }
        int j = 0;
        for (int i = 0; i < listCodetype.size(); i++) {
            ImageView imageView = findViewById(imgRes[j]);
            TextView textView = findViewById(tvRes[j]);
            LinearLayout linearLayout = findViewById(linearLayoutRes[j]);
            String description = "";
            // The label is the matching menu entity's description, or empty when no entity has
            // this code.
            for (AllDeviceInfoApi.AlldevicemenussEntity bean : listCaidan) {
                if (bean.getFcode().equals(listCodetype.get(i))) {
                    description = bean.getFdescription();
                    break;
                }
            }
            if (!listCodetype.get(i).equals("1012")) {
                if (listCodetype.get(i).equals("1016")) {
                    // 门禁记录
                    textView.setText(description);
                    // Records are enabled only for lock types other than 2 and only while online;
                    // opreateAfterNetChanged can change this later.
                    if (lock.getType() != 2 && isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.openrecord));
                        textView.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableRecord = true;
                    } else {
                        imageView.setImageDrawable(getDrawable(R.drawable.record_off));
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Debounce is keyed on the record button id, not this slot's id.
                            if (!ButtonUtils.isFastDoubleClick(R.id.act_room_detail_open_record)) {
                                // Starts the record screen with the lock's serial, name, guest id
                                // and time window only while the menu is enabled.
                                if (isEnableRecord) {
                                    Intent intent = new Intent(Activity_AirdeviceDetail.this, Activity_GROpenRecord.class);
                                    intent.putExtra("lockSn", lock.getSn());
                                    intent.putExtra("lockName", lock.getSnName());
                                    intent.putExtra("guestId", lock.getGuestId());
                                    intent.putExtra("startTime", lock.getStartTime());
                                    intent.putExtra("endTime", lock.getEndTime());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    j++;
                    linearLayout.setVisibility(View.VISIBLE);
                } else if (listCodetype.get(i).equals("1018")) {
                    // 切换工作模式
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.mode_blue));
                    textView.setText(description);
                    textView.setTextColor(getResources().getColor(R.color.textColorMain));
                    // Toggles modetype between the keypad panel (0) and the Bluetooth tap image
                    // (1); the captured textView and imageView flip their label and icon with the
                    // mode.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                // Back to keypad mode: the tap image, indicator and battery are
                                // hidden, while any Bluetooth link is left as it is.
                                if (modetype == 1) {
                                    modetype = 0;//键盘
                                    view_pwd.setVisibility(View.VISIBLE);
                                    imgDeviceStatusbox.setVisibility(View.GONE);
                                    imgBlueDevice.setVisibility(View.GONE);
                                    mBatteryView.setVisibility(View.GONE);
                                    textView.setText(R.string.two_120);
                                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.mode_blue));
                                } else {
                                    modetype = 1;//蓝牙
                                    // Entering Bluetooth mode with the adapter on: show the tap
                                    // image and, if not connected yet, draw the remote-ready image
                                    // (8) for an online gateway lock or the connecting animation
                                    // (2) otherwise, then scan.
                                    BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                                    if (bluetoothAdapter.isEnabled()) {
                                        enableBluetooth = true;
                                        imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                                        view_pwd.setVisibility(View.GONE);
                                        imgDeviceStatusbox.setVisibility(View.VISIBLE);
                                        imgBlueDevice.setVisibility(View.VISIBLE);
                                        textView.setText(R.string.two_119);
                                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.mode_key));
                                        if (!mConnected) {
                                            if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                                                if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                                    refreshBtnImgBox(8);
                                                } else {
                                                    refreshBtnImgBox(2);
                                                }
                                            } else {
                                                refreshBtnImgBox(2);
                                            }
                                            // Scanning needs the serial, since the cache lookup
                                            // and the scan both match on it.
                                            if (lockSn != null) {
                                                search();
                                            }
                                        }
                                    } else {
                                        imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                                        // Adapter off but the gateway path works: the tap image
                                        // can still act over the network, so it is shown ready
                                        // with the on indicator.
                                        if (wifi == 1 && gateway != null && !"".equals(gateway)
                                                && isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                            imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                                            view_pwd.setVisibility(View.GONE);
                                            imgDeviceStatusbox.setVisibility(View.VISIBLE);
                                            imgBlueDevice.setVisibility(View.VISIBLE);
                                            textView.setText(R.string.two_119);
                                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.mode_key));
                                            refreshBtnImgBox(8);
                                        } else {
                                            // Adapter off and no remote path: the user is asked to
                                            // turn Bluetooth on, and a refusal closes the screen.
                                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                            startActivityForResult(intent, REQUEST_ENABLE_BT);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    j++;
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Registers the adapter listener before checking the current state, so later toggles rescan or
     * disconnect. When the adapter is off the user is asked to turn it on, except for an online
     * gateway lock, which can work without it.
     */
    @SuppressLint("MissingPermission")
    private void checkProcess() {
        Log.i(TAG, "--------  checkProcess  --------");
        mBluetoothStateListener = new BluetoothStateListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onBluetoothStateChanged(boolean openOrClose) {
                Log.e(TAG, "切换蓝牙开启状态 -> " + (openOrClose ? "打开" : "关闭"));
                // Turning on rescans; turning off drops the link and clears queued requests.
                if (openOrClose) {
                    enableBluetooth = true;
                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                    search();
                } else {
                    enableBluetooth = false;
                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                    disconnectBle();
                }
            }
        };
        ClientManager.getClient(this).registerBluetoothStateListener(mBluetoothStateListener);
        BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 有网关且网络可用时不强制打开蓝牙
            if (!(wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_AirdeviceDetail.this))) {
                startActivityForResult(intent, REQUEST_ENABLE_BT);
            }
        } else {
            // enableBluetooth lets onStart begin scanning.
            enableBluetooth = true;
            imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
        }
    }

    /**
     * Asks the server for an unlock (1) or lock (2) command for this lock, using the gateway field
     * and the request uuid; the 157 reply is written to the lock over Bluetooth by sendCode.
     */
    private void getCommand(int operateType, String gatewaySn, String requestUuid) {
        Log.i(TAG, "--------  getCommand  --------");
        GetCommandApi api = GetCommandApi.getLockorunlockCommand(Activity_AirdeviceDetail.this, lock.getSn(), operateType, gateway, requestUuid);
        api.setTag("157");
        ApiClient.getRequestNoCache(Activity_AirdeviceDetail.this, api);
    }

    /**
     * Draws a status code on the slide image; the drawable names below show each code's meaning. A
     * code equal to lastIndex returns at once, and because lastIndex is shared with the other two
     * image methods, drawing the same code on another image also skips this one.
     */
    private void refreshBtnImg(int i) {
        if (i == lastIndex) {
            return;
        }
        lastIndex = i;
        switch (i) {
            case 1:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_locked));
                break;
            case 2:
                // Only code 2 disables the image, which stops both its touch listener and its
                // clicks until another code enables it again.
                imgDeviceStatus.setEnabled(false);
                // Utils.getCurrentLanguage picks the connecting animation asset: values 1 to 10
                // each have their own file, and any other value falls back to the _en file.
                if (Utils.getCurrentLanguage(this) == 1) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 2) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 3) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_es.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 4) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_no.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 5) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_fr.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 6) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_ru.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 7) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_de.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 8) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_pt.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 9) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_pl.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 10) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_it.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif")))
                            .build();
                    imgDeviceStatus.setController(controller);
                }
                break;
            case 3:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_opened));
                break;
            case 6://锁舌卡住
                imgDeviceStatus.setEnabled(true);
                // Lock types U101 and U102 get their own jammed drawable.
                if(lockType.equals("U101")||lockType.equals("U102")){
                    imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed1));
                }else {
                    imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed));
                }
                break;
            case 7:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_connected));
                break;
            case 8:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.remote_connected));
                break;
            case 9:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.opened_unlocked));
                break;
            case 10:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.opened_locked));
                break;
            case 11:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.closed_unlocked));//门关、锁开
                break;
            case 12:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.closed_locked));//门关、锁关
                break;
            default:
                imgDeviceStatus.setEnabled(true);
                break;
        }
    }

    /**
     * Same codes as refreshBtnImg on the open-only image, with 8 drawn as click_to_unlock and an
     * extra code 13; it shares lastIndex with the other two methods.
     */
    private void refreshBtnImgonlyopen(int i) {
        if (i == lastIndex) {
            return;
        }
        lastIndex = i;
        switch (i) {
            case 1:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open));
                break;
            case 2:
                // Disabled while connecting so a tap cannot start an operation before a state is
                // known.
                imgDeviceStatusonlyoepn.setEnabled(false);
                if (Utils.getCurrentLanguage(this) == 1) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_zh.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 2) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 3) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_es.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 4) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_no.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 5) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_fr.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 6) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_ru.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 7) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_de.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 8) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_pt.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 9) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_pl.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 10) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_it.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }
                break;
            case 3:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.opened));
                break;
            case 6://锁舌卡住
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed));
                break;
            case 7:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open_connected));
                break;
            case 8:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.click_to_unlock));
                break;
            case 9:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.opened_unlocked));
                break;
            case 10:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.opened_locked));
                break;
            case 11:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.closed_unlocked));//门关、锁开
                break;
            case 12:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.closed_locked));//门关、锁关
                break;
            case 13:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open1));
                break;
            default:
                imgDeviceStatusonlyoepn.setEnabled(true);
                break;
        }
    }

    /**
     * Same codes for the keypad tap image, with 8 drawn as click_to_unlock; it shares lastIndex
     * with the other two methods.
     */
    private void refreshBtnImgBox(int i) {
        if (i == lastIndex) {
            return;
        }
        lastIndex = i;
        switch (i) {
            case 1:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.open));
                break;
            case 2:
                imgDeviceStatusbox.setEnabled(false);
                if (Utils.getCurrentLanguage(this) == 1) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_zh.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 2) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 3) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_es.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 4) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_no.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 5) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_fr.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 6) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_ru.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 7) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_de.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 8) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_pt.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 9) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_pl.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 10) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_it.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                } else {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri((Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")))
                            .build();
                    imgDeviceStatusbox.setController(controller);
                }
                break;
            case 3:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.opened));
                break;
            case 6://锁舌卡住
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed));
                break;
            case 7:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.open_connected));
                break;
            case 8:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.click_to_unlock));
                break;
            case 9:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.opened_unlocked));
                break;
            case 10:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.opened_locked));
                break;
            case 11:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.closed_unlocked));//门关、锁开
                break;
            case 12:
                imgDeviceStatusbox.setEnabled(true);
                imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.closed_locked));//门关、锁关
                break;
            default:
                imgDeviceStatusbox.setEnabled(true);
                break;
        }
    }

    /**
     * Turns the slide image into a two-way switch: a release more than 60 px right of rest
     * unlocks, more than 60 px left locks, and anything shorter springs back.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addGestureTouchListener() {
        imgDeviceStatus.setOnTouchListener(new View.OnTouchListener() {
            // Finger x at the last DOWN, in the image's own coordinates.
            int lastX;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                // getX is relative to the view, and the view is moved under the finger, so x -
                // lastX stays the movement since the last layout. Example: down at 50, finger 10
                // px right gives x 60 and a 10 px move; after the view shifts, 5 px more gives x
                // 55 and a 5 px move.
                int x = (int) event.getX();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        // leftX 0 marks bounds not yet captured; they are read on the first touch,
                        // when layout has already placed the view.
                        if (leftX == 0) {
                            leftX = imgDeviceStatus.getLeft();
                            rightX = imgDeviceStatus.getRight();
                            topY = imgDeviceStatus.getTop();
                            bottomY = imgDeviceStatus.getBottom();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetX = x - lastX;
                        // Moves only while the offset is within OFFSET_X either way; the check
                        // runs before the move, so the last step can pass 120 slightly.
                        if ((imgDeviceStatus.getLeft() - leftX) <= OFFSET_X && (leftX - imgDeviceStatus.getLeft()) <= OFFSET_X) {
                            imgDeviceStatus.layout((imgDeviceStatus.getLeft() + offsetX),
                                    imgDeviceStatus.getTop(), (imgDeviceStatus.getRight() + offsetX), imgDeviceStatus.getBottom());
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: resting left 200, released at 275; 75 is more than 60, so it
                        // unlocks and the image is laid out at 320.
                        if ((imgDeviceStatus.getLeft() - leftX) > 60) {
                            if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                                XToastUtil.showToast(Activity_AirdeviceDetail.this
                                        , getResources().getString(R.string.two_201));
                                return false;
                            }
                            // The same open steps as the buttons follow, but with the image held
                            // at the full offset until a result snaps it back.
                            sendTag = 1;
                            imgDeviceStatus.layout((leftX + OFFSET_X), (topY), (rightX + OFFSET_X), (bottomY));
                            LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this
                                    , getResources().getString(R.string.act_m300_room_guest_toast_opening));
                            startTimer1();
                            missDialog = true;
                            finishOperate_bluetooth = 0;
                            finishOperate_wifi = 0;
                            openOrClose = 1;
                            uuid = UUID.randomUUID().toString();
                            // false marks a slide, so the result handlers return the image to its
                            // resting bounds.
                            isClickText = false;
                            if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                                if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                    OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 1, gateway, lockSn, uuid);
                                    operatorApi.setTag("155");
                                    ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, operatorApi);
                                }
                            }
                            if (mConnected && getAdvFinished) {
                                getAdvertisingInfo();
                            }
                        } else if ((leftX - imgDeviceStatus.getLeft()) > 60) {
                            // Left slide past 60 px: the same steps with operation 2, tag 156 and
                            // a layout at leftX - OFFSET_X.
                            if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                                XToastUtil.showToast(Activity_AirdeviceDetail.this
                                        , getResources().getString(R.string.two_201));
                                return false;
                            }
                            sendTag = 2;
                            imgDeviceStatus.layout((leftX - OFFSET_X), (topY), (rightX - OFFSET_X), (bottomY));
                            LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this
                                    , getResources().getString(R.string.act_m300_room_guest_toast_closing));
                            startTimer1();
                            missDialog = true;
                            finishOperate_bluetooth = 0;
                            finishOperate_wifi = 0;
                            openOrClose = 2;
                            uuid = UUID.randomUUID().toString();
                            isClickText = false;
                            if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                                if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                    OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 2, gateway, lockSn, uuid);
                                    operatorApi.setTag("156");
                                    ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, operatorApi);
                                }
                            }
                            if (mConnected && getAdvFinished) {
                                getAdvertisingInfo();
                            }
                        } else {
                            // 滑动距离不够，复位
                            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                        }
                        break;
                }
                // Consumes every event so the drag keeps getting MOVE and UP.
                return true;
            }
        });
    }

    /**
     * Reconnects from scratch: clears the link flags, destroys the old LockManager and reopens the
     * database. A cached serialized LockerModel for this serial connects directly; otherwise a
     * worker thread scans and connects to the first match.
     */
    private void search() {
        notFirstGetAdv = false;
        mConnected = false;
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // The previous handle was given to the destroyed manager, so it is closed before a new one
        // is opened.
        if (db != null) {
            db.close();
        }
        db = new DBOpenHelper(Activity_AirdeviceDetail.this).getReadableDatabase();
        // SDK_TBL caches one serialized LockerModel per lock serial, rewritten by writeCallBack
        // after each advertising read.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{lockSn});
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        if (cursor.moveToNext()) {
            Log.i(TAG, "activity_airdevicedetail查到了mac地址1");
            byte[] model = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            // A blob that fails to deserialize leaves lockerModel null, so the code falls through
            // to a fresh scan.
            try {
                bais = new ByteArrayInputStream(model);
                ois = new ObjectInputStream(bais);
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                lockerModel = null;
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bais != null) {
                        bais.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (lockerModel != null) {
                // The MAC taken here is what connectCallBack and disconnectBle later use for the
                // status listeners.
                lockMacAddress = lockerModel.getMacAddress();
                deviceTypeFromLock = String.valueOf(lockerModel.getAdv().getDeviceType());
                bordModelFromLock = String.valueOf(lockerModel.getAdv().getBordModel());
                softVersionFromLock = lockerModel.getAdv().getSoftVersion();
                // The 60 and true are passed to LockManager unchanged.
                lockManager = new LockManager(Activity_AirdeviceDetail.this, 60, true, lockSn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                // With the model already known, the manager scans and connects with
                // connectCallBack, skipping the search callback.
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed before the early return, since the shared close below is
                // skipped on this path.
                cursor.close();
                return;
            }
        }
        cursor.close();
        // The scan runs on its own thread, and Looper.prepare gives that thread a Looper before
        // LockManager is built on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Log.i(TAG, "锁序列号为:" + lockSn);
                lockManager = new LockManager(Activity_AirdeviceDetail.this, 60, true, lockSn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> resultList) {
                        // Only the first result is used; isFounded guards connectDevice so later
                        // updates do not reconnect.
                        if (resultList.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = resultList.get(0);
                            deviceTypeFromLock = String.valueOf(lockerModel.getAdv().getDeviceType());
                            bordModelFromLock = String.valueOf(lockerModel.getAdv().getBordModel());
                            softVersionFromLock = lockerModel.getAdv().getSoftVersion();
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.setLockerModel(lockerModel);
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> resultList) {
                        Log.i(TAG, "onSearchStopped");
                        if (!isFounded) {

                        }
                    }
                });
            }
        }).start();
    }

    /**
     * On connect, a gateway lock hands over from the remote link: the server gets flag 2 and the
     * websocket is closed. A pending operation on a gateway lock then fetches a server-built
     * command; otherwise the first advertising read runs. The drop listener is registered last,
     * for the MAC taken from the model.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int state) {
            mConnected = true;
            if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                OperatorApi operatorApi = OperatorApi.connectOrDisconnectChildDevice(
                        Activity_AirdeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 2);
                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, operatorApi);
                WsManager.getInstance(messageCallback).disconnect();
            }
            // openOrClose stays 1 or 2 from a tap until a result resets it to 0, so a tap made
            // before the link was ready is finished here.
            if (openOrClose == 1 && wifi == 1 && gateway != null && !"".equals(gateway)) {
                getCommand(1, gateway, uuid);
            } else if (openOrClose == 2 && wifi == 1 && gateway != null && !"".equals(gateway)) {
                getCommand(2, gateway, uuid);
            } else {
                // This read only primes the flags, since notFirstGetAdv is still false; operations
                // start with the next read.
                getAdvertisingInfo();
            }
            ClientManager.getClient(Activity_AirdeviceDetail.this).registerConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int errorCode) {
            // A failed connect only clears the flag; the operation timeout or a Bluetooth toggle
            // starts the next search.
            mConnected = false;
        }
    };

    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 32：连接断开
            if (status == 32) {
                // Status 32 is taken as a dropped link. Gateway locks fall back to the
                // remote-ready image without rescanning; others show the connecting image and
                // search again, except keypad locks in keypad mode, which are left alone. The
                // listener then removes itself for that MAC.
                Log.i(TAG, "蓝牙设备断开,重连");
                if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                    if (listGongnengCode.contains("1001")) {
                        refreshBtnImg(8);
                    } else if (listGongnengCode.contains("1011")) {
                        if (modetype == 1) {
                            refreshBtnImgBox(8);
                        }

                    } else {
                        refreshBtnImgonlyopen(8);
                    }
                } else {
                    if (listGongnengCode.contains("1001")) {
                        refreshBtnImg(2);
                        search();
                    } else if (listGongnengCode.contains("1011")) {
                        if (modetype == 1) {
                            refreshBtnImgBox(2);
                            search();
                        }
                    } else {
                        refreshBtnImgonlyopen(2);
                        search();
                    }
                }
                ClientManager.getClient(Activity_AirdeviceDetail.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };

    /**
     * Starts an advertising read whose reply arrives in writeCallBack.onSuccess as a
     * LockerAdvertising. It needs lockManager to be set, and getAdvFinished stays false until the
     * reply is handled.
     */
    private void getAdvertisingInfo() {
        getAdvFinished = false;
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Handles every Bluetooth reply. An advertising reply refreshes state, battery and the cache,
     * then carries out a pending operation; any other reply is classed by ResultMonitor as an open
     * or close result, power-off records, or the device time.
     */
    private WriteCallBack writeCallBack = new WriteCallBack() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onSuccess(Object returnObj, byte[] received) {
            Log.i(TAG,"onSuccess ------");
            if (returnObj instanceof LockerAdvertising) {
                Log.i(TAG, "notFirstGetAdv:" + notFirstGetAdv + ";getAdvFinished:" + getAdvFinished);
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) returnObj;
                    // The reply's device type and board model are replaced with the strings kept
                    // from the cached or scanned model before it is stored as the new advertising
                    // data.
                    lockerAdvertising.setDeviceType(Integer.parseInt(deviceTypeFromLock));
                    lockerAdvertising.setBordModel(Integer.parseInt(bordModelFromLock));
                    lockerModel.setAdv(lockerAdvertising);

                    // i is the lock state (2 draws the jammed code 6, 1 and 0 the two bolt states)
                    // and i2 the door sensor, mapped to image codes as in messageCallback.
                    int i = lockerModel.getAdv().getStates();
                    int i2 = lockerModel.getAdv().getMagnetStates();
                    if (listGongnengCode.contains("1001")) {
                        if (listCaidanCode.contains("6004")) {
                            if (i == 2) {
                                refreshBtnImg(6);
                            } else if (i == 1 && i2 == 0) {
                                refreshBtnImg(9);
                            } else if (i == 0 && i2 == 0) {
                                refreshBtnImg(10);
                            } else if (i == 1 && i2 == 1) {
                                refreshBtnImg(11);
                            } else if (i == 0 && i2 == 1) {
                                refreshBtnImg(12);
                            }
                        } else {
                            if (i == 2) {
                                refreshBtnImg(6);
                            } else if (i == 1) {
                                refreshBtnImg(3);
                            } else if (i == 0) {
                                refreshBtnImg(1);
                            }
                        }
                    } else if (listGongnengCode.contains("1011")) {
                        if (listGongnengCode.contains("1010")) {
                            if (i == 2) {
                                refreshBtnImgBox(6);
                            } else if (i == 1) {
                                refreshBtnImgBox(3);
                            } else if (i == 0) {
                                refreshBtnImgBox(1);
                            }
                        } else {
                            refreshBtnImgBox(1);
                        }
                    } else {
                        if (listCaidanCode.contains("6004")) {
                            if (i == 2) {
                                refreshBtnImgonlyopen(6);
                            } else if (i == 1 && i2 == 0) {
                                refreshBtnImgonlyopen(9);
                            } else if (i == 0 && i2 == 0) {
                                refreshBtnImgonlyopen(10);
                            } else if (i == 1 && i2 == 1) {
                                refreshBtnImgonlyopen(11);
                            } else if (i == 0 && i2 == 1) {
                                refreshBtnImgonlyopen(12);
                            }
                        } else {
                            if (i == 1) {
                                refreshBtnImgonlyopen(13);
                            } else if (i == 0) {
                                refreshBtnImgonlyopen(1);
                            }
                        }
                    }

                    // The battery appears once; later reads do not update its level.
                    if (mBatteryView.getVisibility() != View.VISIBLE) {
                        if (listGongnengCode.contains("1006")) {
                            mBatteryView.setPower(lockerAdvertising.getVoltage());
                            mBatteryView.setFvoltage1(fvoltage1);
                            mBatteryView.setFvoltage2(fvoltage2);
                            mBatteryView.setFvoltage3(fvoltage3);
                            mBatteryView.setFvoltage4(fvoltage4);
                            mBatteryView.setListGonenengCode(listGongnengCode);
                            mBatteryView.setVisibility(View.VISIBLE);
                            // Utils.noticeLowVoltage gets the lock type, voltage and board model
                            // together with the screen.
                            Utils.noticeLowVoltage(Activity_AirdeviceDetail.this, lockType, lockerAdvertising.getVoltage(), lockerAdvertising.getBordModel());
                        }
                    }
                }
                // 更新本地数据库中的锁信息
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                // The updated model is written back to SDK_TBL so the next search() connects from
                // the cache; any serialization or database error is only logged.
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(bao);
                    oos.writeObject(lockerModel);
                    oos.flush();
                    byte[] model = bao.toByteArray();
                    oos.close();
                    bao.close();
                    DBOpenHelper helper = new DBOpenHelper(Activity_AirdeviceDetail.this);
                    SQLiteDatabase database = helper.getWritableDatabase();
                    database.execSQL("update SDK_TBL set lockModel=? where lockSn = ?", new Object[]{model, lockSn});
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first read after a connect only sets both flags; operations come from later
                // reads, which follow a tap or a handler message.
                if (notFirstGetAdv) {
                    // getAdvFinished false means this reply answers a read that getAdvertisingInfo
                    // started and nothing has handled yet, so the operation runs once per read.
                    if (sendTag == 1 && !getAdvFinished) {
                        getAdvFinished = true;
                        // Without the gateway path the open command is built locally. With it,
                        // software that Utils.compare ranks at or above 1.2.0 gets a server-built
                        // command through getCommand, and older software still gets the local one.
                        if (mConnected && (wifi != 1 || gateway == null || "".equals(gateway))) {
                            openLockOperator(isClickText);
                        } else if (mConnected && wifi == 1 && gateway != null && !"".equals(gateway)) {
                            if (Utils.compare(softVersionFromLock, "1.2.0") >= 0) {
                                getCommand(1, gateway, uuid);
                            } else {
                                openLockOperator(isClickText);
                            }
                        }
                    } else if (sendTag == 2 && !getAdvFinished) {
                        // Same choice for a pending close.
                        getAdvFinished = true;
                        if (mConnected && (wifi != 1 || gateway == null || "".equals(gateway))) {
                            closeLockOperator(isClickText);
                        } else if (mConnected && wifi == 1 && gateway != null && !"".equals(gateway)) {
                            if (Utils.compare(softVersionFromLock, "1.2.0") >= 0) {
                                getCommand(2, gateway, uuid);
                            } else {
                                closeLockOperator(isClickText);
                            }
                        }
                    }
                } else {
                    notFirstGetAdv = true;
                    getAdvFinished = true;
                }
            } else {
                // Non-advertising replies: type 1 and 2 are open and close results, 15 counts as
                // whichever operation sendTag holds, 3 carries power-off records and 13 the device
                // time.
                int type = ResultMonitor.checkDataType(received);
                Log.i(TAG, "处理结果，指令类型为：" + type);
                if ((type == 1) ||
                        (type == 15 && sendTag == 1)) {//开锁结果
                    // A slide returns the image to its resting bounds once a result arrives.
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    finishOperate_bluetooth = 1;
                    // The Bluetooth result closes the dialog unless the remote path already
                    // succeeded and showed its own toast. Example: remote pending (0) or failed
                    // (2) gives the success toast here and a history upload of type 1; remote
                    // already 1 leaves this branch empty.
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().
                                getString(R.string.act_m300_room_guest_toast_open_success));
                        if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                            uploadDoorHistory(1);
                        }
                        // 0 ends the operation so a later connectCallBack will not fetch its
                        // command again.
                        openOrClose = 0;
                    } else if (finishOperate_wifi == 1) {

                    }
                } else if ((type == 2) ||
                        (type == 15 && sendTag == 2)) {//关锁结果
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    finishOperate_bluetooth = 1;
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().
                                getString(R.string.act_m300_room_guest_toast_close_success));
                        if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                            // Type 6 is the history code sent for a Bluetooth close.
                            uploadDoorHistory(6);
                        }
                        openOrClose = 0;
                    } else if (finishOperate_wifi == 1) {

                    }
                } else if (type == 3) {
                    // Power-off records are uploaded only online; offline they are not kept here.
                    if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                        Log.i(TAG, "记录数据为：" + received);
                        List<PowerOffRecord> list = ResultMonitor.transferDataToRecords(received);
                        uploadManualRecords(list);
                    }
                } else if (type == 13) {
                    // Device time is only logged.
                    long l = ResultMonitor.getTimeFromData(received);
                    Log.i(TAG, "当前设备时间为：" + l);
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] received) {
            // On a failed open or close the toast appears only once the remote path cannot still
            // succeed. Traces: no gateway with wifi 2 and remote 0 shows it; a gateway lock with
            // remote 0 waits for the remote reply; remote 2 shows it; remote 1 hides it, since
            // success was already shown. With wifi other than 1 or 2 and remote 0, nothing is
            // shown and the timeout ends the wait.
            Log.i(TAG,"onFailed ------   errorCode -> " + errorCode);
            if (received != null) {
                int type = ResultMonitor.checkDataType(received);
                if (type == 1) {
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    finishOperate_bluetooth = 2;
                    if ((finishOperate_wifi != 0 || wifi != 1 || gateway == null || "".equals(gateway))
                            && finishOperate_wifi != 1
                            && (finishOperate_wifi == 2 || wifi == 2)) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().
                                getString(R.string.act_m300_room_guest_toast_open_failed));
                        openOrClose = 0;
                    }
                } else if (type == 2) {
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    finishOperate_bluetooth = 2;
                    if ((finishOperate_wifi != 0 || wifi != 1 || gateway == null || "".equals(gateway))
                            && finishOperate_wifi != 1
                            && (finishOperate_wifi == 2 || wifi == 2)) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().
                                getString(R.string.act_m300_room_guest_toast_close_failed));
                        openOrClose = 0;
                    }
                }
            }
        }
    };

    /**
     * Converts each power-off record for the server: time from minutes to milliseconds and the
     * lock's two-character type to a server code, then sends all of them in one JSON request
     * tagged 126.
     */
    private void uploadManualRecords(List<PowerOffRecord> recordList) {
        Log.i(TAG, "----------- uploadManualRecords -----------");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < recordList.size(); i++) {
            PowerOffRecord record = recordList.get(i);
            Map<String, Object> map = new HashMap<>();
            // Cast to long before multiplying, so large minute counts do not overflow int.
            // Example: 1000 minutes becomes 60,000,000 ms.
            map.put("time", (long) record.getTime() * 60 * 1000);
            // 01 becomes 5, 02 and 03 become 4, 10 becomes 9, 11 becomes 10; any other type is
            // sent without a type key.
            if ("01".equals(record.getType())) {
                map.put("type", "5");
            } else if ("02".equals(record.getType())) {
                map.put("type", "4");
            } else if ("03".equals(record.getType())) {
                map.put("type", "4");
            } else if ("10".equals(record.getType())) {
                map.put("type", "9");
            } else if ("11".equals(record.getType())) {
                map.put("type", "10");
            }
            list.add(map);
        }
        OperatorApi manualRecords = OperatorApi.uploadDoorHistoryNew(Activity_AirdeviceDetail.this, lockSn, list);
        manualRecords.setTag("126");
        ApiClient.jsonRequest(Activity_AirdeviceDetail.this, manualRecords);
    }

    /**
     * Writes a command string over Bluetooth with writeCallBack as its reply handler; does nothing
     * when no manager exists.
     */
    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * Restarts the 60-second operation timeout, ticking each second with no tick action. On expiry
     * while a dialog waits, it closes the dialog with two_15 and, if Bluetooth never connected,
     * tears down the radio side and rescans.
     */
    public void startTimer1() {
        // Cancelling first keeps one timeout alive across repeated taps.
        stopTimer1();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    if (!mConnected && lockSn != null) {
                        disconnectBle();
                        search();
                    }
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

    /**
     * Reports an access event with the current operation's uuid; this class sends 1 after a
     * Bluetooth open, 6 after a Bluetooth close and 8 when a password is shown.
     */
    private void uploadDoorHistory(int accessType) {
        Log.i(TAG, "uploadDoorHistory  type -> " + accessType);
        OperatorApi operatorApi = OperatorApi.uploadDoorHistory(Activity_AirdeviceDetail.this, lockSn, null, accessType, uuid);
        operatorApi.setTag("124");
        ApiClient.jsonRequest(Activity_AirdeviceDetail.this, operatorApi);
    }

    /**
     * Builds the open command locally and sends it. The keys come from decoding the lock info
     * again, and the command version is the first row, in descending string order, stored for
     * command 4001 with state 0 on this lock. The command is built when no version is stored or
     * when the stored version sorts below 3.0 as a string, e.g. 2.1.
     */
    private void openLockOperator(boolean isClicktext) {
        String content = "";
        Map<String, Object> map = BaseUtils.dispose(
                lock.getNewSninfo().replaceAll("[\\r\\n]", ""), lock.getAppKey());
        // Both keys must be in the decoded map; a missing one throws on toString.
        String bindingKey = map.get("bindingKey").toString();
        String manufactureKey = map.get("manufactureKey").toString();
        SQLiteDatabase database = new DBOpenHelper(this).getReadableDatabase();
        Cursor cursor = null;
        String commandversion = "";
        try {
            // Descending order plus the break below keep only the first row.
            cursor = database.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? " +
                            "and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc",
                    new String[]{lockSn});
            while (cursor.moveToNext()) {
                commandversion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
                break;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        if (!commandversion.equals("")) {
            if (commandversion.compareTo("3.0") < 0) {//低于3.0
                // Action 1 opens; closeLockOperator passes 2.
                content = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1);
            }
        } else {
            // With no stored version, including after a swallowed query error, the command is
            // built as for an old version.
            content = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1);
        }
        sendCode(content);
        // A slide springs back as soon as the command is sent.
        if (!isClicktext) {
            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
        }
    }

    /**
     * Same steps as openLockOperator with action 2; lockOrUnlock holds the command version here.
     */
    private void closeLockOperator(boolean isClicktext) {
        String content = "";
        Map<String, Object> map = BaseUtils.dispose(lock.getNewSninfo().replaceAll("[\\r\\n]", ""), lock.getAppKey());
        String bindingKey = map.get("bindingKey").toString();
        String manufactureKey = map.get("manufactureKey").toString();
        Cursor cursor = null;
        SQLiteDatabase database = new DBOpenHelper(this).getReadableDatabase();
        String lockOrUnlock = "";
        try {
            cursor = database.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? " +
                            "and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc",
                    new String[]{lockSn});
            while (cursor.moveToNext()) {
                lockOrUnlock = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
                break;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        if (!lockOrUnlock.equals("")) {
            if (lockOrUnlock.compareTo("3.0") < 0) {//低于3.0
                content = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2);
            }
        } else {
            content = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2);
        }
        sendCode(content);
        if (!isClicktext) {
            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
        }
    }

    /**
     * Removes the adapter listener and destroys the manager and the database handle; the remote
     * session and the websocket are ended in onPause.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "---------- onDestroy ---------");
        if (mBluetoothStateListener != null) {
            ClientManager.getClient(this).unregisterBluetoothStateListener(mBluetoothStateListener);
        }
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Stops any scan, then, for a known MAC, removes mConnectStatusListener, disconnects and
     * clears queued requests. onPause removes mBleConnectStatusListener before calling this.
     */
    private void disconnectBle() {
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(Activity_AirdeviceDetail.this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(Activity_AirdeviceDetail.this).disconnect(lockMacAddress);
            ClientManager.getClient(Activity_AirdeviceDetail.this).clearRequest(lockMacAddress, 0);
        }
    }

    /**
     * Logs every status change; no other code reads it.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    /**
     * True when a process named after this package reports foreground importance; a null process
     * list counts as not foreground.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Teardown runs only while isAppOnForeground is true. The drop listener is removed first
        // so the disconnect cannot start a rescan; then both timers stop, the receiver goes, and
        // the remote session ends with flag 2 and a websocket close.
        if (isAppOnForeground()) {
            if (lockMacAddress != null) {
                ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
            }
            disconnectBle();
            stopTimer();
            stopTimer1();
            if (netWorkStateReceiver != null) {
                unregisterReceiver(netWorkStateReceiver);
                netWorkStateReceiver = null;
            }
            ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this,
                    OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 2));
            WsManager.getInstance(messageCallback).disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true so the first opreateAfterNetChanged after registering only clears it; a
        // receiver is registered here only if none is held.
        firstTimeNet = true;
        if (netWorkStateReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netWorkStateReceiver = new NetWorkStateReceiver();
            registerReceiver(netWorkStateReceiver, intentFilter);
        }
    }

    /**
     * Sets the first status image and opens remote monitoring for online gateway locks: the server
     * gets flag 1 and the websocket is opened for this lock and user. Offline or non-gateway locks
     * show the connecting image, and keypad locks in keypad mode do neither.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (wifi == 1 && gateway != null && !"".equals(gateway)) {
            if (listGongnengCode.contains("1001")) {
                if (!isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                    refreshBtnImg(2);
                } else {
                    refreshBtnImg(8);
                    ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this,
                            OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway,
                                    lockSn, UUID.randomUUID().toString(), 1));
                    // The socket address ends with the lock serial, the user id and _2, joined by
                    // underscores.
                    WsManager.getInstance(messageCallback).init("ws://api.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_2");
                }
            } else if (listGongnengCode.contains("1011")) {
                if (modetype == 1) {
                    if (!isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                        refreshBtnImgBox(2);
                    } else {
                        refreshBtnImgBox(8);
                        ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this,
                                OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway,
                                        lockSn, UUID.randomUUID().toString(), 1));
                        WsManager.getInstance(messageCallback)
                                .init("ws://api.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_2");
                    }
                }
            } else {
                if (!isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                    refreshBtnImgonlyopen(2);
                } else {
                    refreshBtnImgonlyopen(8);
                    ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this,
                            OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway,
                                    lockSn, UUID.randomUUID().toString(), 1));
                    WsManager.getInstance(messageCallback)
                            .init("ws://api.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_2");
                }
            }
        } else {
            if (listGongnengCode.contains("1001")) {
                refreshBtnImg(2);
            } else if (listGongnengCode.contains("1011")) {
                if (modetype == 1) {
                    refreshBtnImgBox(2);
                }
            } else {
                refreshBtnImgonlyopen(2);
            }
        }

        // Scans for slide locks, open-only locks and keypad locks in Bluetooth mode, and only once
        // the adapter was seen on.
        if (listGongnengCode.contains("1001") || (listGongnengCode.contains("1011") && modetype == 1)
                || (!listGongnengCode.contains("1001") && !listGongnengCode.contains("1011"))) {
            if (lockSn != null && enableBluetooth) {
                Log.i(TAG, "enableBluetooth:" + enableBluetooth);
                search();
            }
        }

        // A new receiver is registered on every start and replaces the held reference.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth prompt is handled: acceptance registers the connectivity receiver,
        // refusal finishes the screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netWorkStateReceiver = new NetWorkStateReceiver();
            registerReceiver(netWorkStateReceiver, intentFilter);
        } else if (resultCode != RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            finish();
        }
    }

    /**
     * Skips the first connectivity callback after onResume, which only reports the current state.
     */
    private boolean firstTimeNet = true;

    /**
     * Enables or disables the record (1016) and room-management (1012) menu slots when
     * connectivity changes. Its slot index p advances for 1012, 1016 and 1018.
     */
    @Override
    public void opreateAfterNetChanged(boolean netWorkState) {
        if (!firstTimeNet) {
            int type = lock.getType();
            List<String> listCodetype = new ArrayList<>();
            for (String code : listCaidanCode) {
                if (code.startsWith("1")) {
                    listCodetype.add(code);
                }
            }
            int[] imgRes = {
                    R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four,
                    R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight
            };
            int[] tvRes = {
                    R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four,
                    R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight
            };
            if (netWorkState) {
                int p = 0;
                for (int i = 0; i < listCodetype.size(); i++) {
                    ImageView imageView = findViewById(imgRes[p]);
                    TextView textView = findViewById(tvRes[p]);
                    if (listCodetype.get(i).equals("1012")) {
                        // Online re-enabling applies only to lock type 1; offline disabling
                        // applies to every type.
                        if (type == 1) {
                            imageView.setImageDrawable(getDrawable(R.drawable.tenantmanagement));
                            isEnableRoomManage = true;
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                        }
                        p++;
                    } else if (listCodetype.get(i).equals("1016")) {
                        if (type == 1) {
                            imageView.setImageDrawable(getDrawable(R.drawable.openrecord));
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                            isEnableRecord = true;
                        }
                        p++;
                    } else if (listCodetype.get(i).equals("1018")) {
                        p++;
                    }
                }
            } else {
                int p = 0;
                for (int i = 0; i < listCodetype.size(); i++) {
                    ImageView imageView = findViewById(imgRes[p]);
                    TextView textView = findViewById(tvRes[p]);
                    if (listCodetype.get(i).equals("1012")) {
                        imageView.setImageDrawable(getDrawable(R.drawable.tenant_management_off));
                        isEnableRoomManage = false;
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        p++;
                    } else if (listCodetype.get(i).equals("1016")) {
                        imageView.setImageDrawable(getDrawable(R.drawable.record_off));
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        isEnableRecord = false;
                        p++;
                    } else if (listCodetype.get(i).equals("1018")) {
                        p++;
                    }
                }
            }
        } else {
            firstTimeNet = false;
        }
    }

    /**
     * Dispatches server replies by tag. Login tags save credentials and return; 155 and 156 record
     * remote success; 157 forwards the server command over Bluetooth; 666 refreshes device info
     * and local tables; 158 shows a new password.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object resultModel, String apiTag, int totalPage) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
        }
        // Paging fields come from the base activity and are updated on every reply.
        page += 1;
        if (isFooterEnable) {
            smartRefreshLayout.setLoadmoreFinished(page >= totalPage);
        }
        if (apiTag != null) {
            if (apiTag.equals("100001")) { //登录
                //存到缓存里
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                boolean isLogin = UserProfileApi.loginEntitySaveToken(this, resultModel);
                if (isLogin) {
                    StaticLoginDialog.dismissLoginDialog(this);
                }
                return;
            } else if (apiTag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                ThirdUserProfileApi.ThirdUserProfile thirdUserProfile = ThirdUserProfileApi
                        .getEntitySuccessFromNet(this, resultModel);
                if (thirdUserProfile != null) {
                    // Binding 1 opens the bundle screen with the openId; binding 2 saves the
                    // returned profile, its ids and token, and closes the login dialog.
                    if (thirdUserProfile.getBinding() == 1) {
                        Intent intent = new Intent(this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else if (thirdUserProfile.getBinding() == 2) {
                        if (thirdUserProfile.getUserInfo() != null) {
                            //存缓存
                            UserProfileApi.save(this, thirdUserProfile.getUserInfo());
                            //存本地
                            UserProfileApi.UserProfileEntity userProfile =
                                    thirdUserProfile.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity
                                    .getNetParaString(userProfile.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity
                                    .getNetParaString(userProfile.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity
                                    .getNetParaString(userProfile.getToken()));
                            StaticLoginDialog.dismissLoginDialog(this);
                        }
                    }
                }
                return;
            }
        }
        if (apiTag != null) {
            if (apiTag.equals("155")) {
                if (!isClickText) {
                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                // Remote success reports unless Bluetooth already succeeded while connected.
                // Example: connected with Bluetooth 0 gives the toast here and the later Bluetooth
                // result finds remote 1 and stays quiet; connected with Bluetooth 1 shows nothing,
                // as its toast was already shown.
                finishOperate_wifi = 1;
                if ((mConnected && finishOperate_bluetooth == 0) || (finishOperate_bluetooth == 2) || !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().
                            getString(R.string.act_m300_room_guest_toast_open_success));
                    openOrClose = 0;
                }
            } else if (apiTag.equals("156")) {
                if (!isClickText) {
                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                finishOperate_wifi = 1;
                if ((mConnected && finishOperate_bluetooth == 0) || (finishOperate_bluetooth == 2) || !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().
                            getString(R.string.act_m300_room_guest_toast_close_success));
                    openOrClose = 0;
                }
            } else if (apiTag.equals("157")) {
                // The command is sent as received; its result comes back as an open or close reply
                // in writeCallBack.
                GetCommandApi.CommandEntity commandApi = GetCommandApi.getModelFromNet(resultModel);
                if (commandApi != null) {
                    sendCode(commandApi.getCommand());
                }
            } else if (apiTag.equals("666")) {
                AllDeviceInfoApi.InfoDetail model = AllDeviceInfoApi.getModelFromNet(resultModel);
                // The lists are replaced before the thread starts, and the thread reads these
                // fields and model.
                listGongneng = model.getDevicefeatures();
                listCaidan = model.getDevicemenus();
                listAllCommandParams = model.getCommandParams();
                // Rewrites the per-lock rows on a worker thread: each table's rows for this serial
                // are deleted and reinserted, and the voltage table gets one row.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase db = new DBOpenHelper(Activity_AirdeviceDetail.this).getWritableDatabase();
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity bean : listGongneng) {
                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode," +
                                            "fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{lock.getSn(), bean.getFvirtualDeviceId(), bean.getFcode(), bean.getFcommandCode(),
                                            bean.getFcommandVersion(), bean.getFstate(), bean.getFdescription()});
                        }
                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity bean : listCaidan) {
                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode," +
                                            "fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{lock.getSn(), bean.getFvirtualDeviceId(), bean.getFcode(), bean.getFcommandCode(),
                                            bean.getFcommandVersion(), bean.getFstate(), bean.getFdescription(), bean.getFpic(), bean.getFmenuPriority()});
                        }
                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AllCommandParamsEntity bean : listAllCommandParams) {
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode," +
                                            "fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{lock.getSn(), bean.getFvirtualDeviceId(), bean.getFcommandcode(), bean.getFparamcode(),
                                            bean.getFminValue(), bean.getFmaxValue(), bean.getFdefaultValue(), bean.getFdescription(), bean.getFstate()});
                        }
                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{lock.getSn()});
                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3," +
                                "fvoltage4) VALUES(?,?,?,?,?)", new Object[]{lock.getSn(), model.getFvoltage1(),
                                model.getFvoltage2(), model.getFvoltage3(), model.getFvoltage4()});
                        db.close();
                    }
                }).start();
            } else if (apiTag.equals("158")) {
                // Only a six-character password is shown and counted.
                OtpCodeApi.OtpCodeEntity model = OtpCodeApi.getModelFromNet(resultModel);
                if (model != null) {
                    password = model.getDypassword();
                    if (password != null && password.length() == 6) {
                        pwd.setText(password.substring(0, 1) + " "
                                + password.substring(1, 2) + " "
                                + password.substring(2, 3) + "   "
                                + password.substring(3, 4) + " "
                                + password.substring(4, 5) + " "
                                + password.substring(5));
                        // Each password shown restarts the countdown, logs history type 8 and
                        // counts toward the limit of 2.
                        startTimer(60000);
                        //上报房客密码使用记录
                        uploadDoorHistory(8);
                        getOtpTimes++;
                    }
                }
            }
        }
    }

    /**
     * Auth failures log out and open the login screen. Remote command failures show errorMsg only
     * when Bluetooth cannot still finish: not connected, or connected with Bluetooth failed;
     * otherwise finishOperate_wifi stays 0 and the Bluetooth result or the timeout decides. Any
     * other failure goes to showError.
     */
    @Override
    public void networkCodeFailureDealWithMsg(int errorCode, String errorMsg, String apiTag) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
            if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
        }

        if (apiTag != null) {
            if (apiTag.equals("100001")
                    || apiTag.equals("100002")
                    || apiTag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                PreferenceHelper.logOff(this);
                startActivity(new Intent(this, LoginIndexActivity.class));
                return;
            } else if (apiTag.equals("155")
                    || apiTag.equals("156")) {
                if (!isClickText) {
                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                if (!mConnected || (mConnected && finishOperate_bluetooth == 2)) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    finishOperate_wifi = 2;
                    openOrClose = 0;
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, errorMsg);
                    showError();
                }
                return;
            }
        }
        showError();
    }

    @Override
    public void onBackPressed() {
        // The first back press while waiting only closes the dialog and timer; result handlers
        // still run if a reply arrives later.
        if (missDialog) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Main-thread handler; message 1 starts an advertising read while the manager reports a link.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                // Reads LockManager's own mConnected field, not this activity's flag.
                if (lockManager.mConnected) {
                    getAdvertisingInfo();
                } else {
                    Log.i(TAG, "-------- Disconnection ---------");
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Runs the password countdown for the given milliseconds, every caller here passing 60000.
     * Each tick writes the seconds left into two_69 in place of the word time; on finish a new
     * password is fetched while fewer than two were obtained, else the panel shows two_121.
     * Example: online tap gives the first password and count 1, after 60 s the second fetch gives
     * 2, and after another 60 s two_121 appears.
     */
    public void startTimer(long minute) {
        stopTimer();
        countDownTimer1 = new CountDownTimer(minute, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 42,500 ms left shows 42 seconds.
                String tickString = getResources().getText(R.string.two_69).
                        toString().replace("time", String.valueOf(millisUntilFinished / 1000));
                notice.setText(tickString);
            }

            @Override
            public void onFinish() {
                if (!firstTime) {
                    firstTime = true;
                }
                if (getOtpTimes < 2) {//获取密码次数在2次以内
                    if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                        getOtpcode();
                    } else {
                        // Offline generation counts at once, even if the result is not six
                        // characters.
                        getOtpTimes++;
                        airbnkapi api = new airbnkapi();
                        password = api.getotp(otpinfo);
                        if (password != null && password.length() == 6) {
                            pwd.setText(password.substring(0, 1) + " "
                                    + password.substring(1, 2) + " "
                                    + password.substring(2, 3) + "   "
                                    + password.substring(3, 4) + " "
                                    + password.substring(4, 5) + " "
                                    + password.substring(5));
                        }
                        startTimer(60000);
                    }
                } else {
                    notice.setText("");
                    pwd.setText(getResources().getString(R.string.two_121));
                }
            }
        };
        countDownTimer1.start();
    }

    /**
     * Cancels the password countdown if one exists.
     */
    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer  --------");
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }
}
