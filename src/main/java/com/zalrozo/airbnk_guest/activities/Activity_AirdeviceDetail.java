/*
 * Shows one lock the guest may use and lets them open or close it, either over Bluetooth LE or
 * through a gateway via server requests. initView reads the lock and its feature and menu code
 * lists from the launching Intent, and builds the matching layout and menu slots. onStart sets the
 * first status image and starts a Bluetooth search; where a gateway is set and the network is up,
 * it also opens a gateway session and a websocket. An open or close first asks the lock for its
 * advertising data, and writeCallBack builds and sends the command once that reply arrives.
 * Bluetooth and gateway results are tracked in finishOperate_bluetooth and finishOperate_wifi, so
 * either channel can finish the operation, and a 60-second CountDownTimer ends any operation still
 * pending.
 */
package com.zalrozo.airbnk_guest.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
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
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.Airdevice;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.BatteryView;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;
import com.zalrozo.airbnk_guest.websocket.MessageCallback;
import com.zalrozo.airbnk_guest.websocket.WsManager;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ClientManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.OTAFactory;
import com.zalrozo.blellib.datafactory.PowerOffRecord;
import com.zalrozo.blellib.datafactory.ResultMonitor;
import com.zalrozo.codelib.MainApi;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Fields such as smartRefreshLayout, page, isFooterEnable, openId and TAG are used here without
 * being declared, so they come from ZBaseActivity. So do the permission and Bluetooth checks, the
 * network receiver type and the network callbacks this class overrides.
 */
public class Activity_AirdeviceDetail extends ZBaseActivity {

    /**
     * Horizontal drag range of the two-way status image, in pixels. On release, a displacement
     * over half of it (60) counts as an open to the right or a close to the left; anything less
     * snaps back.
     */
    public static final int OFFSET_X = 120;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    /**
     * Draggable status image used when the feature codes contain "1001". Its drawable is driven by
     * the codes passed to refreshBtnImg.
     */
    @BindView(R.id.img_device_status)
    SimpleDraweeView imgDeviceStatus;
    /**
     * Container for the two-way status image, made visible only in the "1001" layouts.
     */
    @BindView(R.id.view_leftandright)
    LinearLayout viewLeftOrRight;
    /**
     * Tap-only status image used in the layouts without "1001". Its drawable is driven by
     * refreshBtnImgonlyopen.
     */
    @BindView(R.id.img_device_status_onlyopen)
    SimpleDraweeView imgDeviceStatusonlyoepn;
    /**
     * First of eight menu slots, each made of an image, a text and a clickable container.
     * detailmenusInitialize and opreateAfterNetChanged address them by index through parallel id
     * arrays, not through these fields.
     */
    @BindView(R.id.img_one)
    ImageView imgOne;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.caidan_one)
    LinearLayout caidanOne;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.caidan_two)
    LinearLayout caidanTwo;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.caidan_three)
    LinearLayout caidanThree;
    @BindView(R.id.img_four)
    ImageView imgFour;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.caidan_four)
    LinearLayout caidanFour;
    @BindView(R.id.img_five)
    ImageView imgFive;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.caidan_five)
    LinearLayout caidanFive;
    @BindView(R.id.img_six)
    ImageView imgSix;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.caidan_six)
    LinearLayout caidanSix;
    @BindView(R.id.img_seven)
    ImageView imgSeven;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.caidan_seven)
    LinearLayout caidanSeven;
    @BindView(R.id.img_eight)
    ImageView imgEight;
    @BindView(R.id.tv_eight)
    TextView tvEight;
    @BindView(R.id.caidan_eight)
    LinearLayout caidanEight;
    @BindView(R.id.detail_lockname)
    TextView detail_lockname;
    @BindView(R.id.detail_back)
    LinearLayout detail_back;
    @BindView(R.id.img_blue_device)
    ImageView imgBlueDevice;
    /**
     * Hidden in initView. It is shown once, with the first advertising reply, when the feature
     * codes contain "1006".
     */
    @BindView(R.id.bs_power)
    BatteryView mBatteryView;
    /**
     * Shown and configured only when the feature codes contain "1011".
     */
    @BindView(R.id.otpPasswordView)
    OTPPasswordView otpPasswordView;
    @BindView(R.id.tv_ACCESS_COARSE_LOCATION)
    TextView tv_aCCESS_COARSE_LOCATION;
    @BindView(R.id.tv_openBluetooth)
    TextView tv_openBluetooth;
    /**
     * Visible while the system permission check fails. Tapping it opens the permissions help
     * screen.
     */
    @BindView(R.id.tv_openPermissions)
    Button tv_openPermissions;

    @BindView(R.id.status_view)
    LinearLayout view_status;
    @BindView(R.id.view_kongxi)
    View view_kongxi;
    @BindView(R.id.line_kongxi)
    LinearLayout kongxi_line;

    /**
     * App id read from preferences. Any value below 9999 triggers the "159" server lookup, which
     * overwrites it. It is passed into V6 lock commands.
     */
    private int AppId = 0;
    /**
     * Device id taken from Utils for each operation when V6 history is on. It is then used as the
     * operation uuid, inside the V6 command and in the V6 history upload.
     */
    private int bleopenlockDeviceId = 0;


    // 状态图初始左边坐标
    private int leftX = 0;
    // 状态图初始右边坐标
    private int rightX;
    // 状态图初始上边坐标
    private int topY;
    // 状态图初始下边坐标
    private int bottomY;

    /**
     * Lock passed in the "lock" extra. Every operation parses its getEndTime as epoch milliseconds
     * and refuses once the current time is past it.
     */
    private Airdevice lock;
    private String lockType;
    private String lockSn;
    private String lockName;
    private String otpinfo;
    private String guestId;
    /**
     * Lock info decoded in initView from the lock's newSninfo and app key. The command builders
     * decode the same data again instead of reading this map.
     */
    private Map<String, Object> map = new HashMap<>();
    private String password;
    /**
     * Gateway mode flag. Only 1 enables the gateway request path, and onFailed also tests for 2.
     * initView replaces the default with lock.getWifi().
     */
    private int wifi = 2;
    /**
     * Gateway identifier. The gateway path is skipped whenever it is null or empty.
     */
    private String gateway;
    /**
     * Menu and feature lists plus their code lists. The code lists are only searched with
     * contains, so the Intent must supply them non-null; the "666" reply later replaces the three
     * entity lists.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();

    /**
     * Four voltage thresholds from the Intent, handed to the battery view along with the measured
     * voltage.
     */
    private String fvoltage1;
    private String fvoltage2;
    private String fvoltage3;
    private String fvoltage4;

    /**
     * Bound to the main looper in initView, so handleMessage runs on the UI thread.
     */
    MyHandler handler;
    /**
     * Request code matched in onActivityResult for the enable-Bluetooth result.
     */
    private static int REQUEST_ENABLE_BT = 1111;
    /**
     * Static, so a manager outlives this activity instance. Both search and onDestroy destroy it
     * and null it before any replacement.
     */
    private static LockManager lockManager;
    /**
     * Readable database opened in search and handed to the LockManager, which keeps using it after
     * search returns.
     */
    private SQLiteDatabase db;
    /**
     * Set by the first scan result that contains a device. Once true, later scan callbacks in this
     * instance update the model fields but do not call connectDevice again.
     */
    private boolean isFounded;
    /**
     * Static model of the lock, taken either from the SDK_TBL cache or from a scan. Each
     * advertising reply refreshes its adv part, and it is serialized back to SDK_TBL afterwards.
     */
    private static LockerModel lockerModel;
    /**
     * Kept so onDestroy can unregister the same listener object that checkProcess registered.
     */
    private BluetoothStateListener bluetoothStateListener;

    /**
     * Values copied from lockerModel when it is loaded or scanned. The type and board model are
     * stored as strings and parsed back to ints to overwrite those fields on every advertising
     * reply.
     */
    private String lockMacAddress;
    private String deviceTypeFromLock;
    private String bordModelFromLock;
    private String softVersionFromLock;

    /**
     * Gates the open-record menu click. It is set by detailmenusInitialize and by
     * opreateAfterNetChanged.
     */
    private boolean isEnableRecord;
    private boolean isEnableRoomManage;
    /**
     * True for button taps and false for drags. When false, command builders and result handlers
     * snap the dragged image back to its rest bounds.
     */
    private boolean isClickText;
    /**
     * Set only to 1 in this class. The "1011" branches of onStart and of the Bluetooth-on handler
     * act only when it is 1.
     */
    private int modetype = 1;

    private boolean enableBluetooth;
    /**
     * Becomes true on connect success, and false on connect failure, when Bluetooth is switched
     * off and at the start of each search. Operations choose the Bluetooth path only while it is
     * true.
     */
    private boolean mConnected;
    /**
     * Advertising handshake flags. getAdvertisingInfo clears getAdvFinished; the first reply after
     * a search only sets both flags true; every later reply that finds getAdvFinished false sends
     * the command chosen by sendTag.
     */
    private boolean notFirstGetAdv;
    private boolean getAdvFinished;
    /**
     * True while an operation's loading dialog is up. The timer's onFinish and onBackPressed act
     * only when it is set.
     */
    private boolean missDialog;
    private boolean islcopied;
    private boolean isopenlockHisV6;
    /**
     * Result of the current operation on each channel: 0 pending, 1 success, 2 failure. Each
     * channel's handler reads the other value to decide whether it may close the dialog and show
     * the toast.
     */
    private int finishOperate_bluetooth;
    private int finishOperate_wifi;
    /**
     * 1 while an open is pending, 2 while a close is pending, reset to 0 when an outcome is shown.
     */
    private int openOrClose;
    /**
     * 1 for open and 2 for close. The advertising reply reads it to pick the command, and the
     * result decoder reads it to interpret data type 15.
     */
    private int sendTag;
    /**
     * Operation id: a random UUID per operation, or the V6 device id as a string. It goes with
     * gateway requests and with non-V6 door history uploads.
     */
    private String uuid;
    /**
     * Last status code drawn. It is shared by both refresh methods, so a repeated code is skipped
     * even if the other image drew it.
     */
    int lastIndex;
    private TimerTask task;
    private Timer timer;
    /**
     * Registered in onStart and after Bluetooth is enabled, and unregistered in onPause.
     */
    private ZBaseActivity.NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Reset to true in onResume, so the next opreateAfterNetChanged call is swallowed.
     */
    private boolean firstTimeNet = true;

    /**
     * Server time and local time in seconds, both captured when the "666" reply arrives.
     * getnewUtctime extrapolates from this pair.
     */
    private long localutctime = 0;
    private long serverutctime = 0;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco has to be initialized before setContentView inflates the SimpleDraweeView status
        // images.
        Fresco.initialize(this);
        setContentView(R.layout.activity_airdevice_detail_new);
        super.onCreate(savedInstanceState);
        // Binding runs after the layout is set, so every @BindView field exists when initView runs
        // next.
        ButterKnife.bind(this);
        // Cleared before initView scans the feature list, which may set it again.
        isopenlockHisV6 = false;
        initView();

        islcopied = true;
        //设置状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From API 23 on, status bar icons are drawn dark and the layout extends under the
            // status bar.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        tv_openPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_AirdeviceDetail.this, Activity_helpPermissions.class);
                startActivity(intent);
            }
        });

        // Any stored id below 9999 is refreshed from the server. The reply is handled under tag
        // "159".
        AppId = PreferenceHelper.getAppId();
        if (AppId < 9999) {
            getUserInfoAppId();
        }

    }

    /**
     * Posts the app-id lookup with tag "159". networkCodeSuccessDealWithModel parses the reply as
     * an int and saves it under "UserAppIdNew".
     */
    private void getUserInfoAppId() {
        OperatorApi api = OperatorApi.getUserinfoAppId(this);
        api.setTag("159");
        ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, api);
    }


    /**
     * Handles the tap-only image and the unlock and lock buttons. Each handler drops fast repeats,
     * refuses once the booking has expired, shows the loading dialog, starts the 60-second timer,
     * resets both channel results and creates the operation id. If Bluetooth is connected and no
     * advertising request is outstanding, it requests advertising and the command follows in
     * writeCallBack; otherwise it posts a gateway request when a gateway exists and the network is
     * up. If neither path runs, the dialog stays until the timer ends.
     */
    @OnClick({R.id.img_device_status_onlyopen, R.id.airdevice_unlock, R.id.airdevice_lock, 2131296840})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_device_status_onlyopen:
                if (ButtonUtils.isFastDoubleClick(R.id.img_device_status_onlyopen)) {
                    //过滤
                } else {
                    // getEndTime must be a numeric epoch-millisecond string, because
                    // Long.parseLong throws on anything else.
                    if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.two_201));
                        return;
                    }
                    // sendTag is set before advertising is requested, because the reply handler
                    // reads it to choose open or close.
                    sendTag = 1;
                    LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                    startTimer1();
                    missDialog = true;
                    finishOperate_bluetooth = 0;//执行结果
                    finishOperate_wifi = 0;//执行结果
                    openOrClose = 1;
                    // With V6 history, the random id is replaced by the device id, so the gateway
                    // request and the V6 upload carry the same id.
                    uuid = UUID.randomUUID().toString();
                    if (isopenlockHisV6) {
                        bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                        uuid = bleopenlockDeviceId + "";
                    }

                    // getAdvFinished is false while an earlier advertising request is outstanding.
                    // In that case a connected lock still falls through to the gateway branch, for
                    // example when wifi is 1 with a gateway set.
                    if (mConnected && getAdvFinished) {
                        getAdvertisingInfo();
                    } else if (wifi == 1) {//网关
                        if (gateway != null && !"".equals(gateway)) {
                            if (isNetworkAvailable(this)) {
                                OperatorApi api = OperatorApi.lockOrUnlockChildDevice(this, 1, gateway, lockSn, uuid);
                                api.setTag("155");
                                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, api);
                            }
                        }
                    }
                }
                break;
            case R.id.airdevice_unlock:
                if (ButtonUtils.isFastDoubleClick(R.id.airdevice_unlock)) {
                    //过滤
                } else {
                    // Unlike the tap-only image, the buttons do nothing at all unless a gateway is
                    // usable or Bluetooth is connected.
                    if (((wifi == 1) && gateway != null && !"".equals(gateway)) || mConnected) {

                        if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                            XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.two_201));
                            return;
                        }

                        LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                        startTimer1();

                        missDialog = true;
                        finishOperate_bluetooth = 0;
                        finishOperate_wifi = 0;
                        openOrClose = 1;
                        uuid = UUID.randomUUID().toString();
                        if (isopenlockHisV6) {
                            bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                            uuid = bleopenlockDeviceId + "";
                        }

                        // Marks a button tap, so result handlers leave the drag image where it is.
                        isClickText = true;
                        sendTag = 1;
                        if (mConnected && getAdvFinished) {
                            getAdvertisingInfo();
                        } else if (wifi == 1) {//网关
                            if (gateway != null && !"".equals(gateway) && isNetworkAvailable(this)) {
                                OperatorApi api = OperatorApi.lockOrUnlockChildDevice(this, 1, gateway, lockSn, uuid);
                                api.setTag("155");
                                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, api);
                            }
                        }
                    }
                }
                break;
            case R.id.airdevice_lock:
                if (ButtonUtils.isFastDoubleClick(R.id.airdevice_lock)) {
                    //过滤
                } else {
                    if (((wifi == 1) && gateway != null && !"".equals(gateway)) || mConnected) {

                        if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                            XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.two_201));
                            return;
                        }

                        LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_closing));
                        startTimer1();
                        missDialog = true;
                        finishOperate_bluetooth = 0;
                        finishOperate_wifi = 0;
                        // Close uses direction 2, tag "156" and sendTag 2. The open paths use 1,
                        // "155" and 1.
                        openOrClose = 2;
                        uuid = UUID.randomUUID().toString();
                        if (isopenlockHisV6) {
                            bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                            uuid = bleopenlockDeviceId + "";
                        }

                        isClickText = true;
                        sendTag = 2;
                        if (mConnected && getAdvFinished) {
                            getAdvertisingInfo();
                        } else if (wifi == 1) {//网关
                            if (gateway != null && !"".equals(gateway) && isNetworkAvailable(this)) {
                                OperatorApi api = OperatorApi.lockOrUnlockChildDevice(this, 2, gateway, lockSn, uuid);
                                api.setTag("156");
                                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, api);
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * Requests full device info for this lock with tag "666", but only when the network is
     * available. The reply refreshes the lists, the server time and the SQLite caches.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (isNetworkAvailable(this)) {
            AllDeviceInfoApi allDeviceInfoApi = AllDeviceInfoApi.getAllDeviceInfo(this, lockSn);
            allDeviceInfoApi.setTag("666");
            ApiClient.getRequestNoCache(this, allDeviceInfoApi);
        }
    }

    /**
     * Reads every Intent extra, decodes the lock info, sets permission, Bluetooth and OTP
     * visibility, and detects V6 history. It then wires the drag listener and the Bluetooth state
     * listener, lays out the view and loads server data, in that order.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initView() {

        mBatteryView.setVisibility(View.GONE);
        otpPasswordView.setVisibility(View.GONE);

        Intent intent = getIntent();
        // These casts are unchecked. The code lists must be present, because later code calls
        // contains and size on them.
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) intent.getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) intent.getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) intent.getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) intent.getSerializableExtra("listGongnengCode");

        fvoltage1 = intent.getStringExtra("fvoltage1");
        fvoltage2 = intent.getStringExtra("fvoltage2");
        fvoltage3 = intent.getStringExtra("fvoltage3");
        fvoltage4 = intent.getStringExtra("fvoltage4");

        lock = (Airdevice) intent.getSerializableExtra("lock");
        lockType = lock.getDeviceType();
        lockSn = lock.getSn();
        otpinfo = lock.getOtpsninfo();
        guestId = lock.getGuestId();
        lockName = lock.getSnName();
        detail_lockname.setText(lockName);
        wifi = lock.getWifi();
        gateway = lock.getGateway();
        //解析锁信息
        map = BaseUtils.dispose(lock.getNewSninfo().replaceAll("[\\r\\n]", ""), lock.getAppKey());
        handler = new MyHandler(Activity_AirdeviceDetail.this.getMainLooper());

        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (listGongnengCode.contains("1011")) {
            otpPasswordView.setVisibility(View.VISIBLE);
            otpPasswordView.setTokensn(lockSn);
            otpPasswordView.setOtpinfo(otpinfo);
            otpPasswordView.hideotpsharelist();
            otpPasswordView.setMark("2");
            otpPasswordView.setGuestId(guestId);
        }

        // If permissions are missing, the help button is shown and a permission request starts.
        // Its result arrives in onRequestPermissionsResult.
        if (checkSystemPermissionState()) {
            tv_openPermissions.setVisibility(View.GONE);
        } else {
            tv_openPermissions.setVisibility(View.VISIBLE);
            checkSystemPermissions();
        }

        // Bluetooth already on: the prompt is hidden and the on icon shown. Bluetooth off:
        // enabling is requested only if permissions are already granted.
        if (checkBluetoothState()) {
            tv_openBluetooth.setVisibility(View.GONE);
            enableBluetooth = true;
            imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
        } else {
            tv_openBluetooth.setVisibility(View.VISIBLE);
            if (checkSystemPermissionState()) {
                openBluetoothBle();
            }
        }

        //功能 4001 为 6.0 版本时使用 V6 开锁记录
        for (int i = 0; i < listGongneng.size(); i++) {
            AllDeviceInfoApi.AlldevicefeaturesEntity entity = listGongneng.get(i);
            if ("4001".equals(entity.getFcommandCode()) && "6.0".equals(entity.getFcommandVersion())) {
                isopenlockHisV6 = true;
                break;
            }
        }

        // refreshView draws menus from the Intent lists. The later "666" reply replaces those
        // lists without redrawing them.
        addGestureTouchListener();
        checkProcess();
        refreshView();
        loadData();
    }


    /**
     * Picks one of three layouts. "1001" shows the draggable image. "1011" without "1001" shows
     * the enlarged tap-only image. Neither code shows the tap-only image plus kongxi_line. The
     * tap-only layouts start at code 2, the animated connecting image, and menu slots are filled
     * afterwards.
     */
    private void refreshView() {
        if (listGongnengCode.contains("1011")) {
            otpPasswordView.setVisibility(View.VISIBLE);
            otpPasswordView.setTokensn(lockSn);
            otpPasswordView.setOtpinfo(otpinfo);
            otpPasswordView.hideotpsharelist();
            otpPasswordView.setMark("2");
            otpPasswordView.setGuestId(guestId);

            if (listGongnengCode.contains("1001")) {
                viewLeftOrRight.setVisibility(View.VISIBLE);
                imgDeviceStatus.setVisibility(View.VISIBLE);
            } else {
                imgDeviceStatusonlyoepn.setVisibility(View.VISIBLE);
                // A height of 0 with weight 1.5 makes the status area take a weighted share of the
                // parent's height.
                view_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f));
                view_kongxi.setVisibility(View.GONE);
                view_status.setVisibility(View.VISIBLE);
                view_status.setBackgroundColor(getResources().getColor(R.color.nBackgroundColor));
                refreshBtnImgonlyopen(2);
            }
        } else if (listGongnengCode.contains("1001")) {
            viewLeftOrRight.setVisibility(View.VISIBLE);
            imgDeviceStatus.setVisibility(View.VISIBLE);
        } else {
            view_status.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5f));
            view_kongxi.setVisibility(View.GONE);
            view_status.setVisibility(View.VISIBLE);
            view_status.setBackgroundColor(getResources().getColor(R.color.nBackgroundColor));
            imgDeviceStatusonlyoepn.setVisibility(View.VISIBLE);
            kongxi_line.setVisibility(View.VISIBLE);
            refreshBtnImgonlyopen(2);
        }

        // Three parallel arrays: index i addresses the image, text and container of slot i + 1.
        int[] menuCodeId = new int[]{R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight};
        int[] menuTextId = new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight};
        int[] mainLayoutId = new int[]{R.id.caidan_one, R.id.caidan_two, R.id.caidan_three, R.id.caidan_four, R.id.caidan_five, R.id.caidan_six, R.id.caidan_seven, R.id.caidan_eight};
        detailmenusInitialize(listCaidanCode, menuCodeId, menuTextId, mainLayoutId);

    }

    /**
     * Keeps the menu codes that start with "1", in their original order. Only "1016" takes a slot;
     * id1 advances just for it, and every other code, "1012" and "1018" included, leaves the slot
     * unused. Example: ["1012","1016","6004"] gives ["1012","1016"], and "1016" fills slot one
     * (caidan_one). The slot index must stay below eight, the length of the id arrays.
     */
    private void detailmenusInitialize(List<String> listScode, int[] menuCodeId, int[] menuTextId, final int[] mainLayoutId) {
        List<String> listTemp = new ArrayList<>();
        for (String s : listScode) {
            if (s.startsWith("1")) {
                listTemp.add(s);
            }
        }

        for (int id1 = 0, id2 = 0; id2 < listTemp.size(); id2++) {
            ImageView iv_codeId = (ImageView) findViewById(menuCodeId[id1]);
            TextView tv_codeText = (TextView) findViewById(menuTextId[id1]);
            LinearLayout ll_mainLayout = (LinearLayout) findViewById(mainLayoutId[id1]);
            String menuText = "";
            // The label is the description of the first menu entity whose fcode matches, or empty
            // if none matches.
            for (int j = 0; j < listCaidan.size(); j++) {
                AllDeviceInfoApi.AlldevicemenussEntity entitty = listCaidan.get(j);
                if (entitty.getFcode().equals(listTemp.get(id2))) {
                    menuText = entitty.getFdescription();
                    break;
                }
            }
            if (listTemp.get(id2).equals("1012")) {
                continue;//停用租客管理
            } else if (listTemp.get(id2).equals("1016")) {

                id1++;
                tv_codeText.setText(menuText);

                // The record menu is enabled only when lock.getType() is not 2 and the network is
                // available at layout time. opreateAfterNetChanged can change this later.
                if (lock.getType() != 2 && isNetworkAvailable(this)) {
                    iv_codeId.setImageDrawable(getResources().getDrawable(R.drawable.openrecord));
                    tv_codeText.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableRecord = true;
                } else {
                    iv_codeId.setImageDrawable(getDrawable(R.drawable.record_off));
                    tv_codeText.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                ll_mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The double-click filter is keyed on R.id.act_room_detail_open_record,
                        // not on this container's id.
                        if (ButtonUtils.isFastDoubleClick(R.id.act_room_detail_open_record)) {
                            //过滤
                        } else {
                            if (isEnableRecord) {

                                // The V6 screen gets the whole lock context and the cached lists.
                                // The other screen gets the guest id and the booking window as
                                // longs parsed from the lock's time strings.
                                if (isopenlockHisV6) {
                                    Intent intent = new Intent(Activity_AirdeviceDetail.this, Activity_POpenRecordV6.class);
                                    intent.putExtra("lockSn", lock.getSn());
                                    intent.putExtra("lockName", lock.getSnName());
                                    intent.putExtra("snInfo", lock.getNewSninfo());
                                    intent.putExtra("appKey", lock.getAppKey());
                                    intent.putExtra("lockType", lock.getDeviceType());
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(Activity_AirdeviceDetail.this, Activity_GROpenRecord.class);
                                    intent.putExtra("lockSn", lock.getSn());
                                    intent.putExtra("lockName", lock.getSnName());
                                    intent.putExtra("guestId", lock.getGuestId());
                                    intent.putExtra("startTime", Long.parseLong(lock.getStartTime()));
                                    intent.putExtra("endTime", Long.parseLong(lock.getEndTime()));
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
                ll_mainLayout.setVisibility(View.VISIBLE);
            } else if (listTemp.get(id2).equals("1018")) {
                continue;
            }
        }
    }


    /**
     * Draws status code i on the two-way image. Code 2 disables the image and plays a
     * language-specific connecting GIF from assets; the other codes set a static drawable and
     * re-enable it. Codes 1 and 3 come from the plain lock state, 6 from state 2, 8 from the
     * remote path, and 9 to 12 from lock and magnet state pairs. Any other code just re-enables
     * the image.
     */
    private void refreshBtnImg(int i) {
        // The early return uses the shared lastIndex. For example, refreshBtnImgonlyopen(2)
        // followed by refreshBtnImg(2) leaves this image untouched.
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
                imgDeviceStatus.setEnabled(false);
                // Language codes 1 to 10 each select a GIF suffix. Any other value uses the
                // English file, the same one as code 2.
                if (Utils.getCurrentLanguage(this) == 1) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 2) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 3) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_es.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 4) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_no.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 5) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_fr.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 6) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_ru.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 7) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_de.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 8) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_pt.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 9) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_pl.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 10) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_it.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                } else {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif"))
                            .build();
                    imgDeviceStatus.setController(controller);
                }
                break;
            case 3:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_opened));
                break;
            case 6:
                imgDeviceStatus.setEnabled(true);
                // For code 6, lock types "U101" and "U102" get a separate drawable.
                if (lockType.equals("U101") || lockType.equals("U102")) {
                    imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed1));
                } else {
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
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.closed_unlocked));
                break;
            case 12:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.closed_locked));
                break;
            default:
                imgDeviceStatus.setEnabled(true);
                break;
        }
    }

    /**
     * Draws status code i on the tap-only image with the same codes as refreshBtnImg, plus 13.
     * Code 8 uses its own drawable here, and code 6 has no per-type variant.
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

            case 13:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open1));
                break;

            case 2:
                imgDeviceStatusonlyoepn.setEnabled(false);
                if (Utils.getCurrentLanguage(this) == 1) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_zh.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 2) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 3) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_es.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 4) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_no.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 5) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_fr.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 6) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_ru.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 7) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_de.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 8) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pt.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 9) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pl.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else if (Utils.getCurrentLanguage(this) == 10) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_it.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                } else {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif"))
                            .build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }
                break;
            case 3:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.opened));
                break;
            case 6:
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
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.closed_unlocked));
                break;
            case 12:
                imgDeviceStatusonlyoepn.setEnabled(true);
                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.closed_locked));
                break;
            default:
                imgDeviceStatusonlyoepn.setEnabled(true);
                break;
        }
    }

    /**
     * Makes the two-way image draggable along the x axis. A release more than 60 px right of rest
     * starts an open, more than 60 px left starts a close, and anything less snaps back. An
     * operation pins the image at a 120 px offset; snapping back is left to the command builders
     * or the result handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addGestureTouchListener() {
        imgDeviceStatus.setOnTouchListener(new View.OnTouchListener() {

            // x of the ACTION_DOWN touch, in view coordinates. Each move offsets the image by the
            // current x minus this value.
            int lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = ea;
                        // A leftX of 0 means the rest bounds have not been captured yet. They are
                        // captured once, on the first touch, and reused for every later snap-back.
                        if (leftX == 0) {
                            leftX = imgDeviceStatus.getLeft();
                            rightX = imgDeviceStatus.getRight();
                            topY = imgDeviceStatus.getTop();
                            bottomY = imgDeviceStatus.getBottom();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        //跟随手指水平拖动
                        int offX = ea - lastX;
                        // Once the image is more than 120 px from rest on either side, further
                        // moves are ignored. The last move may carry it past that limit by its own
                        // offset.
                        if ((imgDeviceStatus.getLeft() - leftX) > OFFSET_X || (leftX - imgDeviceStatus.getLeft()) > OFFSET_X) {
                            break;
                        }
                        imgDeviceStatus.layout(imgDeviceStatus.getLeft() + offX, imgDeviceStatus.getTop(), imgDeviceStatus.getRight() + offX, imgDeviceStatus.getBottom());
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        //假如没有拖动超过一半就还原
                        if ((imgDeviceStatus.getLeft() - leftX) <= (OFFSET_X / 2) && (leftX - imgDeviceStatus.getLeft()) <= (OFFSET_X / 2)) {
                            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                            break;
                        }
                        if ((imgDeviceStatus.getLeft() - leftX) > (OFFSET_X / 2)) {
                            //往右移动超过一半   是开锁
                            if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                                XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.two_201));
                                return false;
                            }
                            sendTag = 1;
                            // Pins the image a full 120 px to the right while the operation runs.
                            imgDeviceStatus.layout(leftX + OFFSET_X, topY, rightX + OFFSET_X, bottomY);
                            LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                            startTimer1();
                            missDialog = true;
                            finishOperate_bluetooth = 0;
                            finishOperate_wifi = 0;
                            openOrClose = 1;
                            uuid = UUID.randomUUID().toString();
                            if (isopenlockHisV6) {
                                bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                                uuid = bleopenlockDeviceId + "";
                            }
                            // Marks a drag, so later handlers restore the image to its rest
                            // bounds.
                            isClickText = false;
                            if (mConnected && getAdvFinished) {
                                getAdvertisingInfo();
                            } else if ((wifi == 1) && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                OperatorApi api = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 1, gateway, lockSn, uuid);
                                api.setTag("155");
                                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, api);
                            }

                            break;
                        }
                        //左移超过一半是关锁
                        if ((leftX - imgDeviceStatus.getLeft()) > (OFFSET_X / 2)) {
                            if (System.currentTimeMillis() > Long.parseLong(lock.getEndTime())) {
                                XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.two_201));
                                return false;
                            }
                            sendTag = 2;
                            imgDeviceStatus.layout(leftX - OFFSET_X, topY, rightX - OFFSET_X, bottomY);
                            LoadingStaticDialog.showLoadingDialog(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_closing));
                            startTimer1();
                            missDialog = true;
                            finishOperate_bluetooth = 0;
                            finishOperate_wifi = 0;
                            openOrClose = 2;
                            uuid = UUID.randomUUID().toString();
                            if (isopenlockHisV6) {
                                bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                                uuid = bleopenlockDeviceId + "";
                            }

                            isClickText = false;
                            if (mConnected && getAdvFinished) {
                                getAdvertisingInfo();
                            } else if ((wifi == 1) && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                                OperatorApi api = OperatorApi.lockOrUnlockChildDevice(Activity_AirdeviceDetail.this, 2, gateway, lockSn, uuid);
                                api.setTag("156");
                                ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, api);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes the gesture, so the image keeps receiving MOVE and UP
                // events.
                return true;
            }
        });
    }

    /**
     * Registers a listener for the adapter being switched on or off. On: hide the prompt, show the
     * connecting animation for the current layout and search; in the "1011" layout this happens
     * only when modetype is 1. Off: clear the connection flags and disconnect. The listener is
     * kept in a field so onDestroy can unregister it.
     */
    @SuppressLint("MissingPermission")
    private void checkProcess() {
        Log.i(TAG, "--------  checkProcess  --------");
        ClientManager.getClient(Activity_AirdeviceDetail.this).registerBluetoothStateListener(bluetoothStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                Log.e(TAG, "切换蓝牙开启状态 -> " + (openOrClosed ? "打开" : "关闭"));
                if (openOrClosed) {
                    tv_openBluetooth.setVisibility(View.GONE);
                    enableBluetooth = true;
                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                    if (listGongnengCode.contains("1001")) {
                        //更新状态到 2
                        refreshBtnImg(2);

                        search();
                    } else if (listGongnengCode.contains("1011")) {
                        if (modetype == 1) {
                            refreshBtnImgonlyopen(2);
                            search();
                        }
                    } else {
                        //更新状态到 2
                        refreshBtnImgonlyopen(2);

                        search();
                    }

                } else {
                    tv_openBluetooth.setVisibility(View.VISIBLE);
                    mConnected = false;
                    enableBluetooth = false;
                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                    disconnectBle();
                }
            }
        });
    }

    /**
     * Starts a Bluetooth connection, stopping first at missing permissions or disabled Bluetooth
     * and showing the matching prompt. It resets the handshake and connection flags and destroys
     * any previous manager. It then tries the LockerModel cached in SDK_TBL for this serial number
     * and connects to it directly; without a usable cached model it scans on a new thread.
     */
    private void search() {
        if (!checkSystemPermissionState()) {
            tv_openPermissions.setVisibility(View.VISIBLE);
            return;
        }
        tv_openPermissions.setVisibility(View.GONE);
        if (!checkBluetoothState()) {
            tv_openBluetooth.setVisibility(View.VISIBLE);
            return;
        }
        tv_openBluetooth.setVisibility(View.GONE);
        notFirstGetAdv = false;
        mConnected = false;
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }


        DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_AirdeviceDetail.this);

        //打开数据库
        db = dbOpenHelper.getReadableDatabase();
        // SDK_TBL holds, per lockSn, a Java-serialized LockerModel blob. writeCallBack rewrites it
        // after every advertising reply.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{lockSn});

        if (cursor.moveToNext()) {
            Log.i(TAG, "activity_airdevicedetail查到了mac地址1");
            final byte[] bytes = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(bais);
                // Any failure while reading the blob leaves lockerModel null, so the code falls
                // through to a fresh scan.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                lockerModel = null;
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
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
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                deviceTypeFromLock = String.valueOf(lockerModel.getAdv().getDeviceType());
                bordModelFromLock = String.valueOf(lockerModel.getAdv().getBordModel());
                softVersionFromLock = lockerModel.getAdv().getSoftVersion();
                // The cached path creates the manager, gives it the stored model and the open
                // database, calls startScan1 and connects with connectCallBack, all without
                // waiting for a scan result.
                lockManager = new LockManager(Activity_AirdeviceDetail.this, 60, true, lockSn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed before returning. The database stays open because the
                // manager keeps using it.
                cursor.close();
                return;
            }
        }
        cursor.close();

        // The scan runs on a new thread with run as its body.
        new Thread(Activity_AirdeviceDetail.this::run).start();
    }

    /**
     * Runs on the worker thread started by search. It creates a fresh LockManager over the
     * database search opened and connects to the first model in the first non-empty scan result.
     */
    private void run() {
        // Gives the worker thread a Looper, which any Handler created on this thread requires.
        Looper.prepare();
        Log.i(Activity_AirdeviceDetail.this.TAG, "锁序列号为:" + lockSn);
        lockManager = new LockManager(this, 60, true, lockSn);
        lockManager.setSQLiteDatabase(db);
        lockManager.startScan(new SearchCallBack() {
            @Override
            public void updateDevicesList(List<LockerModel> mLockerModels) {
                if (mLockerModels.size() > 0) {
                    Log.i(TAG, "搜索到了!");

                    // Only the first model in each list is used. Its fields are copied on every
                    // callback, but connectDevice runs once per activity instance because of
                    // isFounded.
                    lockerModel = mLockerModels.get(0);
                    deviceTypeFromLock = String.valueOf(lockerModel.getAdv().getDeviceType());
                    bordModelFromLock = String.valueOf(lockerModel.getAdv().getBordModel());
                    softVersionFromLock = lockerModel.getAdv().getSoftVersion();
                    lockMacAddress = lockerModel.getMacAddress();


                    if (!isFounded) {
                        isFounded = true;
                        lockManager.setLockerModel(lockerModel);
                        lockManager.connectDevice(connectCallBack);
                        //扫描到设备直接连接   扫到才连接
                    }
                }
            }

            @Override
            public void onSearchStopped(List<LockerModel> mLockerModels) {
                Log.i(TAG, "onSearchStopped");
            }
        });
    }


    /**
     * On success it marks the lock connected and sends the handshake advertising request;
     * notFirstGetAdv is false, so that reply sends no command. It also registers the disconnect
     * listener for lockMacAddress. On failure it only clears mConnected.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int requestCode) {
            mConnected = true;
            getAdvertisingInfo();
            ClientManager.getClient(Activity_AirdeviceDetail.this).registerConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int requestCode) {
            mConnected = false;

        }
    };


    /**
     * Asks the lock for its advertising data through writeCallBack, and marks the handshake
     * unfinished until the reply arrives. Unlike sendCode, it does not check lockManager for null,
     * so callers reach it only after a connect.
     */
    private void getAdvertisingInfo() {
        //连接成功  去读取广播
        getAdvFinished = false;
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Sends an encoded command through writeCallBack. It does nothing when no manager exists.
     */
    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * Receives every reply from the lock. An advertising object updates the status image and
     * battery and saves the model, and may send the pending open or close. Raw bytes are
     * classified by ResultMonitor.checkDataType into open, close and direction-dependent results,
     * power-off records and device time.
     */
    private WriteCallBack writeCallBack = new WriteCallBack() {

        @Override
        public void onSuccess(Object rtnObject, byte[] b) {
            Log.i(TAG, "onSuccess ------");
            if (rtnObject instanceof LockerAdvertising) {
                Log.i(TAG, "notFirstGetAdv:" + notFirstGetAdv + ";getAdvFinished:" + getAdvFinished);
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) rtnObject;
                    // The reply's type and board model are overwritten with the values captured at
                    // scan or cache time, parsed back from their strings.
                    lockerAdvertising.setDeviceType(Integer.parseInt(deviceTypeFromLock));
                    lockerAdvertising.setBordModel(Integer.parseInt(bordModelFromLock));

                    lockerModel.setAdv(lockerAdvertising);

                    int realState = lockerModel.getAdv().getStates();
                    int realMagnetState = lockerModel.getAdv().getMagnetStates();

                    //广播UI界面处理
                    if (listGongnengCode.contains("1001")) {
                        if (listCaidanCode.contains("6004")) {
                            //联动锁
                            if (realState == 2) {
                                refreshBtnImg(6);
                            } else if (realState == 1 && realMagnetState == 0) {
                                refreshBtnImg(9);
                            } else if (realState == 0 && realMagnetState == 0) {
                                refreshBtnImg(10);
                            } else if (realState == 1 && realMagnetState == 1) {
                                refreshBtnImg(11);
                            } else if (realState == 0 && realMagnetState == 1) {
                                refreshBtnImg(12);
                            }
                        } else {
                            if (realState == 2) {
                                refreshBtnImg(6);
                            } else if (realState == 1) {
                                refreshBtnImg(3);
                            } else if (realState == 0) {
                                refreshBtnImg(1);
                            }
                        }
                    } else if (listGongnengCode.contains("1011")) {
                        if (listGongnengCode.contains("1010")) {
                            if (realState == 2) {
                                refreshBtnImgonlyopen(6);
                            } else if (realState == 1) {
                                refreshBtnImgonlyopen(3);
                            } else if (realState == 0) {
                                refreshBtnImgonlyopen(1);
                            }
                        } else {
                            refreshBtnImgonlyopen(1);
                        }
                    } else {
                        if (listCaidanCode.contains("6004")) {
                            //联动锁
                            if (realState == 2) {
                                refreshBtnImgonlyopen(6);
                            } else if (realState == 1 && realMagnetState == 0) {
                                refreshBtnImgonlyopen(9);
                            } else if (realState == 0 && realMagnetState == 0) {
                                refreshBtnImgonlyopen(10);
                            } else if (realState == 1 && realMagnetState == 1) {
                                refreshBtnImgonlyopen(11);
                            } else if (realState == 0 && realMagnetState == 1) {
                                refreshBtnImgonlyopen(12);
                            }
                        } else {
                            // The plain tap-only layout maps 1 → 13 and 0 → 1. State 2 draws
                            // nothing new here.
                            if (realState == 1) {
                                refreshBtnImgonlyopen(13);
                            } else if (realState == 0) {
                                refreshBtnImgonlyopen(1);
                            }
                        }
                    }

                    //电量UI界面处理
                    if (mBatteryView.getVisibility() != View.VISIBLE && listGongnengCode.contains("1006")) {
                        float power = lockerAdvertising.getVoltage();
                        mBatteryView.setPower(power);
                        mBatteryView.setFvoltage1(fvoltage1);
                        mBatteryView.setFvoltage2(fvoltage2);
                        mBatteryView.setFvoltage3(fvoltage3);
                        mBatteryView.setFvoltage4(fvoltage4);
                        mBatteryView.setListGonenengCode(listGongnengCode);
                        mBatteryView.setVisibility(View.VISIBLE);
                        //检查电量通知一次
                        Utils.noticeLowVoltage(Activity_AirdeviceDetail.this, lockType, lockerAdvertising.getVoltage(), lockerAdvertising.getBordModel());
                    }
                }


                // Saves the updated model under lockSn, so the next search takes the cached path.
                // Serialization or database errors are only logged.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos;
                try {
                    oos = new ObjectOutputStream(baos);
                    oos.writeObject(lockerModel);
                    oos.flush();
                    byte[] buf = baos.toByteArray();
                    oos.close();
                    baos.close();
                    DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_AirdeviceDetail.this);
                    SQLiteDatabase writableDb = dbOpenHelper.getWritableDatabase();
                    try {
                        writableDb.execSQL("update SDK_TBL set lockModel=? where lockSn = ?", new Object[]{buf, lockSn});
                    } finally {
                        writableDb.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Handshake trace. After connect, the first reply sets both flags true and sends
                // nothing. Later, a tap with sendTag 1 calls getAdvertisingInfo, which clears
                // getAdvFinished; that reply finds notFirstGetAdv true and getAdvFinished false,
                // sets the flag and calls openLockOperator. A reply that arrives when
                // getAdvFinished is already true sends nothing.
                if (notFirstGetAdv) {
                    if (sendTag == 1 && !getAdvFinished) {
                        getAdvFinished = true;
                        openLockOperator(isClickText);
                    } else if (sendTag == 2 && !getAdvFinished) {
                        getAdvFinished = true;
                        closeLockOperator(isClickText);
                    }
                } else {
                    notFirstGetAdv = true;
                    getAdvFinished = true;
                }
            } else {
                //判断锁执行结果
                int dataType = ResultMonitor.checkDataType(b);
                Log.i(TAG, "处理结果，指令类型为：" + dataType);
                // Type 1 is an open result and type 2 a close result. Type 15 is read as whichever
                // direction sendTag holds.
                if (dataType == 1 || (dataType == 15 && sendTag == 1)) {
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }

                    finishOperate_bluetooth = 1;//完成开锁
                    // The Bluetooth success closes the dialog only while the gateway result is
                    // pending (0) or failed (2). If the gateway already reported success, its
                    // handler has already shown the outcome, and no history is uploaded here.
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        // History is uploaded only with a network. The V6 upload gets 1 for open
                        // and 2 for close; the older upload gets 1 for open and 6 for close.
                        if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                            if (isopenlockHisV6) {
                                uploadlockHistoryV6(1);
                            } else {
                                //这里肯定在线  只上传成功记录
                                uploadDoorHistory(1);
                            }
                        }
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                        openOrClose = 0;
                    }
                } else if (dataType == 2 || (dataType == 15 && sendTag == 2)) {
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    finishOperate_bluetooth = 1;//完成关锁
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                            //这里肯定在线  只上传成功记录
                            if (isopenlockHisV6) {
                                uploadlockHistoryV6(2);
                            } else {
                                uploadDoorHistory(6);
                            }
                        }
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_success));
                        openOrClose = 0;
                    }
                } else if (dataType == 3) {
                    if (isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                        Log.i(TAG, "记录数据为：" + b);
                        // Power-off records are decoded from the same bytes and uploaded when
                        // online. Without a network they are not kept.
                        List<PowerOffRecord> records = ResultMonitor.transferDataToRecords(b);
                        uploadManualRecords(records);
                    }
                } else if (dataType == 13) {
                    // The device time is decoded and only logged.
                    long utcTime = ResultMonitor.getTimeFromData(b);
                    Log.i(TAG, "当前设备时间为：" + utcTime);
                }
            }
        }

        // Handles command failures that come back with data. Types 1 and 2 mark the Bluetooth
        // channel failed. The dialog closes only if the gateway has not succeeded and either
        // failed already or wifi is 2. Trace: wifi 2 closes at once; wifi 1 with a gateway and a
        // pending gateway (0) waits for the gateway reply; wifi 0 with no gateway waits for the
        // timer.
        @Override
        public void onFailed(int index, byte[] b) {
            Log.i(TAG, "onFailed ------" + "   errorCode -> " + index);
            if (b != null) {
                int dataType = ResultMonitor.checkDataType(b);
                if (dataType == 1) {
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }

                    finishOperate_bluetooth = 2;//开锁失败
                    if ((finishOperate_wifi != 0 || wifi != 1 || gateway == null || "".equals(gateway))
                            && finishOperate_wifi != 1
                            && (finishOperate_wifi == 2 || wifi == 2)) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_failed));
                        openOrClose = 0;
                    }
                } else if (dataType == 2) {
                    if (!isClickText) {
                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    finishOperate_bluetooth = 2;//关锁失败
                    if ((finishOperate_wifi != 0 || wifi != 1 || gateway == null || "".equals(gateway))
                            && finishOperate_wifi != 1
                            && (finishOperate_wifi == 2 || wifi == 2)) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_failed));
                        openOrClose = 0;
                    }
                }

            }
        }
    };


    /**
     * Maps lock-side power-off records to upload entries and posts them as JSON with tag "126".
     * Record time is in minutes and is converted to milliseconds, so 10 becomes 600000. Types map
     * as "01" → "5", "02" and "03" → "4", "10" → "9", "11" → "10". Other types are still uploaded,
     * with only the time key.
     */
    private void uploadManualRecords(List<PowerOffRecord> records) {
        Log.i(TAG, "----------- uploadManualRecords -----------");
        List<Map<String, Object>> uploadRecords = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            PowerOffRecord record = records.get(i);
            Map<String, Object> oneRecord = new HashMap<>();
            oneRecord.put("time", record.getTime() * 60L * 1000L);
            //锁内记录类型转换为上传的类型
            if ("01".equals(record.getType())) {
                oneRecord.put("type", "5");
            } else if ("02".equals(record.getType())) {
                oneRecord.put("type", "4");
            } else if ("03".equals(record.getType())) {
                oneRecord.put("type", "4");
            } else if ("10".equals(record.getType())) {
                oneRecord.put("type", "9");
            } else if ("11".equals(record.getType())) {
                oneRecord.put("type", "10");
            }
            uploadRecords.add(oneRecord);
        }
        OperatorApi api = OperatorApi.uploadDoorHistoryNew(this, lockSn, uploadRecords);
        api.setTag("126");
        ApiClient.jsonRequest(this, api);
    }

    /**
     * Single timeout timer for the current operation. startTimer1 replaces it and stopTimer1
     * cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Cancels any running timer first, so only one 60-second timeout exists. Ticks are ignored. On
     * finish with an operation still pending, it closes the dialog and shows the timeout toast; if
     * Bluetooth is not connected and lockSn is set, it also disconnects and searches again.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    if (mConnected || lockSn == null) {
                    } else {
                        disconnectBle();
                        search();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the timer if one was ever created. A cancelled timer is replaced on the next
     * startTimer1.
     */
    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Posts a door history entry with tag "124". It carries the current uuid, the same id sent
     * with the gateway request. Called with 1 for open and 6 for close.
     */
    private void uploadDoorHistory(int doorOpened) {

        Log.i(TAG, "uploadDoorHistory  type -> " + doorOpened);
        OperatorApi api = OperatorApi.uploadDoorHistory(this, lockSn, null, doorOpened, uuid);
        api.setTag("124");
        ApiClient.jsonRequest(this, api);
    }

    /**
     * V6 history upload with the same tag "124". It sends the device id from the current operation
     * and posts through postRequestNoCache rather than as JSON.
     */
    private void uploadlockHistoryV6(int doorOpened) {
        OperatorApi api = OperatorApi.uploadlockHistoryV6(Activity_AirdeviceDetail.this, lockSn, bleopenlockDeviceId + "", doorOpened);
        api.setTag("124");
        ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, api);
    }

    /**
     * Builds and sends the open command. It decodes bindingKey and manufactureKey from the lock
     * info; both keys must exist, because toString is called on them directly. It reads the
     * highest enabled version of command 4001 from the feature cache filled by the "666" reply,
     * then encodes from the lock's latest advertising data with the V6 encoder or the older one. A
     * drag is snapped back right after sending, before any result.
     */
    private void openLockOperator(boolean isClickText) {
        //1  开锁
        Map<String, Object> lockInfoMap = BaseUtils.dispose(lock.getNewSninfo().replaceAll("[\\r\\n]", ""), lock.getAppKey());
        String bindingKey = lockInfoMap.get("bindingKey").toString();
        String lockFactoryCode = lockInfoMap.get("manufactureKey").toString();
        String openString = "";
        String commandVersion = "";

        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        try {
            // Versions are text, so DISTINCT with descending order compares them as strings and
            // only the first row is used. Query errors are swallowed and leave the version empty.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            while (cursor.moveToNext()) {
                commandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
                break;
            }
            cursor.close();
        } catch (Exception E) {
        } finally {
            sqLiteDatabase.close();
        }

        if (!commandVersion.equals("")) {
            // Versions compare as strings. "2.5" and "4.0" use lockOperation, "6.0" uses
            // lockOperationV6, and "10.0" also sorts below "3.0" and uses lockOperation. An empty
            // version uses lockOperation too.
            if (commandVersion.compareTo("3.0") < 0) {
                // Direction 1 means open. The time argument is getnewUtctime, which may be 0.
                openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 1, getnewUtctime());
            } else if ("6.0".equals(commandVersion)) {
                // The V6 encoder also takes the device id string and AppId, and the time cast to
                // int.
                openString = MainApi.lockOperationV6(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 1, 1, bleopenlockDeviceId + "", AppId, (int) getnewUtctime());
            } else {
                openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 1, getnewUtctime());
            }
        } else {
            openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 1, getnewUtctime());
        }
        Log.i(TAG, "openString -> " + openString);
        sendCode(openString);


        if (!isClickText) {
            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
        }
    }

    /**
     * Same steps as openLockOperator with direction 2, sending through the same writeCallBack. Its
     * result comes back as data type 2, or as type 15 read with sendTag 2.
     */
    private void closeLockOperator(boolean isClickText) {
        //2  关锁
        Map<String, Object> lockInfoMap = BaseUtils.dispose(lock.getNewSninfo().replaceAll("[\\r\\n]", ""), lock.getAppKey());
        String bindingKey = lockInfoMap.get("bindingKey").toString();
        String lockFactoryCode = lockInfoMap.get("manufactureKey").toString();
        String closeString = "";
        String commandVersion = "";
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        SQLiteDatabase sqLiteDatabase = dbOpenHelper.getReadableDatabase();
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            while (cursor.moveToNext()) {
                commandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
                break;
            }
            cursor.close();
        } catch (Exception E) {
        } finally {
            sqLiteDatabase.close();
        }

        if (!commandVersion.equals("")) {
            if (commandVersion.compareTo("3.0") < 0) {
                closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 2, getnewUtctime());
            } else if ("6.0".equals(commandVersion)) {
                closeString = MainApi.lockOperationV6(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 2, 1, bleopenlockDeviceId + "", AppId, (int) getnewUtctime());
            } else {
                closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 2, getnewUtctime());
            }
        } else {
            closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, lockFactoryCode, 2, getnewUtctime());
        }
        Log.i(TAG, "closeString -> " + closeString);
        sendCode(closeString);

        if (!isClickText) {
            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
        }
    }


    /**
     * Unregisters the Bluetooth state listener and destroys the static manager, so the next
     * instance starts without a stale connection.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "---------- onDestroy ---------");
        if (bluetoothStateListener != null) {
            ClientManager.getClient(this).unregisterBluetoothStateListener(bluetoothStateListener);
        }
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        super.onDestroy();
    }

    /**
     * Reacts only to status 32. It draws code 8 when a gateway is set and code 2 otherwise, starts
     * a new search, and unregisters itself for that MAC. connectCallBack registers it again after
     * the next successful connect.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            switch (status) {
                case 32:
                    Log.i(TAG, "蓝牙设备断开,重连");
                    if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                        if (listGongnengCode.contains("1001")) {
                            //更新状态到 8
                            refreshBtnImg(8);
                        } else {
                            //更新状态到 8
                            refreshBtnImgonlyopen(8);
                        }
                        search();
                    } else {
                        if (listGongnengCode.contains("1001")) {
                            //更新状态到 2
                            refreshBtnImg(2);

                            search();
                        } else {
                            //更新状态到 2
                            refreshBtnImgonlyopen(2);

                            search();
                        }
                    }

                    ClientManager.getClient(Activity_AirdeviceDetail.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only logs status changes. disconnectBle unregisters it for the lock's MAC.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    /**
     * Always stops any running search. Unregistering, disconnecting and clearing queued requests
     * happen only once a MAC address is known.
     */
    private void disconnectBle() {
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
    }


    /**
     * True only if a running process with this app's package name reports foreground importance. A
     * null process list counts as false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    // 当该activiity被其他的Activity遮挡时，即被pause时调用该方法
    @Override
    protected void onPause() {
        super.onPause();
        // The teardown runs only if isAppOnForeground reports true during onPause. It drops the
        // disconnect listener and the link, stops the timer, unregisters the receiver (ignoring
        // errors such as a missing registration), ends the gateway session with flag 2 and closes
        // the websocket.
        if (isAppOnForeground()) {
            if (lockMacAddress != null) {
                ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
            }
            disconnectBle();

            stopTimer1();
            if (netWorkStateReceiver != null) {
                try {
                    unregisterReceiver(netWorkStateReceiver);
                } catch (Exception e) {

                }
            }
            // Flag 2 matches the flag 1 connect request that onStart sends.
            OperatorApi connectApi = OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 2);
            ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, connectApi);
            WsManager.getInstance(messageCallback).disconnect();
        }

    }

    // 当应用程序重新被激活启动时，则会执行该函数
    @Override
    protected void onResume() {
        super.onResume();
        // Makes the first network-change callback after resuming a no-op.
        firstTimeNet = true;
    }

    /**
     * For a gateway lock with a network, it draws code 8, opens the gateway session with flag 1
     * and starts a websocket keyed by lockSn and user id; without a network it draws code 2.
     * Without a gateway it draws code 2 in each layout. It then searches over Bluetooth if the
     * feature codes allow it, and registers the network receiver.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (wifi == 1 && gateway != null && !"".equals(gateway)) {

            if (listGongnengCode.contains("1001")) {

                if (!isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                    //更新状态到2
                    refreshBtnImg(2);
                } else {
                    //更新状态到8
                    refreshBtnImg(8);
                    OperatorApi connectApi = OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1);
                    ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, connectApi);
                    // Websocket messages are delivered to messageCallback.
                    WsManager.getInstance(messageCallback).init("ws://lockapi.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_1");
                }
            } else if (listGongnengCode.contains("1011")) {
                if (modetype == 1) {
                    if (!isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                        //更新状态到2
                        refreshBtnImgonlyopen(2);
                    } else {
                        //更新状态到8
                        refreshBtnImgonlyopen(8);
                        OperatorApi connectApi = OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1);
                        ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, connectApi);
                        WsManager.getInstance(messageCallback).init("ws://lockapi.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_1");
                    }
                }
            } else {
                if (!isNetworkAvailable(Activity_AirdeviceDetail.this)) {
                    //更新状态到2
                    refreshBtnImgonlyopen(2);
                } else {
                    //更新状态到8
                    refreshBtnImgonlyopen(8);
                    OperatorApi connectApi = OperatorApi.connectOrDisconnectChildDevice(Activity_AirdeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1);
                    ApiClient.postRequestNoCache(Activity_AirdeviceDetail.this, connectApi);
                    WsManager.getInstance(messageCallback).init("ws://lockapi.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_1");
                }
            }
        } else {
            if (listGongnengCode.contains("1001")) {

                //更新状态到2
                refreshBtnImg(2);

            } else if (listGongnengCode.contains("1011")) {

                if (modetype == 1) {
                    //更新状态到2
                    refreshBtnImgonlyopen(2);
                }
            } else {
                //更新状态到2
                refreshBtnImgonlyopen(2);
            }
        }

        // Bluetooth search only for features "1001" or "1005", and only with a serial number and
        // Bluetooth enabled.
        if (listGongnengCode.contains("1001") || listGongnengCode.contains("1005")) {

            if (lockSn == null || !enableBluetooth) {

                // The enable-Bluetooth prompt is forced visible only when there is no gateway to
                // fall back on.
                if (("".equals(gateway) || gateway == null) && !checkBluetoothState()) {
                    tv_openBluetooth.setVisibility(View.VISIBLE);
                }
            } else {
                Log.i(TAG, "enableBluetooth:" + enableBluetooth);
                search();
            }
        }


        // A new receiver is registered on every start. onPause unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, intentFilter);

    }

    /**
     * When Bluetooth was enabled (RESULT_OK for 1111), it registers a network receiver and hides
     * the prompt. The else branch is reached for any other request code, and also for RESULT_OK
     * with 1111 (which the first branch already took); a cancelled 1111 skips it. There, request
     * code 999 with non-null data finishes this screen with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netWorkStateReceiver = new NetWorkStateReceiver();
            registerReceiver(netWorkStateReceiver, intentFilter);
            tv_openBluetooth.setVisibility(View.GONE);
            return;
        } else if (resultCode == Activity.RESULT_OK || requestCode != REQUEST_ENABLE_BT) {
            if (requestCode == 999) {
                if (data != null) {
                    setResult(Activity.RESULT_OK, new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }
    }

    /**
     * Shared success handler keyed by request tag. It first ends any refresh or load on the
     * inherited refresh layout and advances the page. Login tags "100001" and "100003" save the
     * session and return early. The operation tags then handle gateway results ("155", "156"),
     * device info ("666") and the app id ("159").
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String method_tag, int maxpage) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // The page counter grows on every success, whatever the tag.
        page++;
        if (isFooterEnable) {
            smartRefreshLayout.setLoadmoreFinished(page >= maxpage);
        }
        if (method_tag != null) {
            if (method_tag.equals("100001")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                if (UserProfileApi.loginEntitySaveToken(Activity_AirdeviceDetail.this, model)) {
                    StaticLoginDialog.dismissLoginDialog(Activity_AirdeviceDetail.this);
                }
                return;
            } else if (method_tag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                ThirdUserProfileApi.ThirdUserProfile profile = ThirdUserProfileApi.getEntitySuccessFromNet(this, model);
                if (profile != null) {
                    // Binding 1 opens the account binding screen with type 3. Binding 2 saves the
                    // user info, union id, user id and token, and closes the login dialog.
                    if (profile.getBinding() == 1) {
                        Intent intent = new Intent(Activity_AirdeviceDetail.this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else if (profile.getBinding() == 2) {
                        // success
                        if (profile.getUserInfo() != null) {
                            UserProfileApi.save(Activity_AirdeviceDetail.this, profile.getUserInfo());
                            UserProfileApi.UserProfileEntity entity = profile.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(entity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(entity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(entity.getToken()));
                            StaticLoginDialog.dismissLoginDialog(Activity_AirdeviceDetail.this);
                        }
                    }
                }
                return;
            }
        }

        if (method_tag != null) {
            if (method_tag.equals("155")) {
                if (!isClickText) {
                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                finishOperate_wifi = 1;//网关开锁成功
                // The gateway success closes the dialog when Bluetooth is not connected, or is
                // connected but still pending (0) or failed (2). If Bluetooth already succeeded
                // (1), that handler closed it already.
                if ((mConnected && finishOperate_bluetooth == 0) ||
                        finishOperate_bluetooth == 2 ||
                        !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                    openOrClose = 0;
                }
            } else if (method_tag.equals("156")) {
                if (!isClickText) {
                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                finishOperate_wifi = 1;//网关关锁成功
                if ((mConnected && finishOperate_bluetooth == 0) ||
                        finishOperate_bluetooth == 2 ||
                        !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_success));
                    openOrClose = 0;
                }
            } else if (method_tag.equals("666")) {
                // Replaces the feature, menu and parameter lists. The menu slots drawn from the
                // Intent lists are not redrawn.
                AllDeviceInfoApi.InfoDetail detail = AllDeviceInfoApi.getModelFromNet(model);
                listGongneng = detail.getDevicefeatures();
                listCaidan = detail.getDevicemenus();
                listAllCommandParams = detail.getCommandParams();
                String servertime = detail.getUtctime();
                if (!(servertime == null)) {
                    try {
                        // Server time arrives in milliseconds and is stored in seconds, next to
                        // the local seconds at receipt. A value that does not parse leaves both
                        // unchanged.
                        serverutctime = Long.parseLong(servertime) / 1000;
                        localutctime = System.currentTimeMillis() / 1000;
                    } catch (Exception E) {

                    }
                }
                // A background thread rewrites this lock's rows in the feature, menu, command
                // parameter and voltage cache tables, deleting before inserting each one. The
                // command builders later read fcommandVersion from the feature table.
                new Thread() {
                    @Override
                    public void run() {

                        DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_AirdeviceDetail.this);
                        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity entity : listGongneng) {
                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)", new Object[]{lock.getSn(), entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription()});
                        }
                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity entity : listCaidan) {
                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{lock.getSn(), entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription(), entity.getFpic(), entity.getFmenuPriority()});
                        }
                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AllCommandParamsEntity entity : listAllCommandParams) {
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{lock.getSn(), entity.getFvirtualDeviceId(), entity.getFcommandcode(), entity.getFparamcode(), entity.getFminValue(), entity.getFmaxValue(), entity.getFdefaultValue(), entity.getFdescription(), entity.getFstate()});
                        }
                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{lock.getSn()});
                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)", new Object[]{lock.getSn(), detail.getFvoltage1(), detail.getFvoltage2(), detail.getFvoltage3(), detail.getFvoltage4()});
                        db.close();
                    }
                }.start();

            } else if (method_tag.equals("159")) {//使用用户ID查询APPID
                // The reply model is a String holding the id. It is parsed as an int and saved for
                // later requests.
                AppId = Integer.parseInt((String) model);
                PreferenceHelper.saveKeystr("UserAppIdNew", "" + AppId);
            }
        }
    }

    /**
     * Failure handler. Login tags log the user off and open the login screen. Gateway open or
     * close failures snap back a drag, but end the operation (dialog closed, gateway marked
     * failed, message shown) only when Bluetooth is not connected or has already failed. Every
     * other failure goes to showError.
     */
    @Override
    public void networkCodeFailureDealWithMsg(int code, String msg, String method_tag) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        if (method_tag != null) {
            if (method_tag.equals("100001") || method_tag.equals("100002") || method_tag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                PreferenceHelper.logOff(this);
                startActivity(new Intent(this, LoginIndexActivity.class));
                return;
            }
            if (method_tag.equals("155") || method_tag.equals("156")) {
                //网关开关锁失败
                if (!isClickText) {
                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                if (!mConnected || (mConnected && finishOperate_bluetooth == 2)) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    finishOperate_wifi = 2;
                    openOrClose = 0;
                    XToastUtil.showToast(Activity_AirdeviceDetail.this, msg);
                    showError();
                }
                return;
            }
        }
        showError();
    }

    @Override
    public void onBackPressed() {
        // While an operation is pending, back closes the dialog and stops the timer without
        // leaving the screen. Commands already sent are not withdrawn. A second press leaves the
        // screen.
        if (missDialog) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Restyles the menu slots after a network change, except for the first call after onResume.
     * Online, "1012" and "1016" are enabled only for lock type 1; offline both are disabled. Here
     * the slot index advances for each of "1012", "1016" and "1018", so slots are counted
     * differently from detailmenusInitialize, which advances only for "1016".
     */
    @Override
    public void opreateAfterNetChanged(boolean isConnected) {
        if (firstTimeNet) {
            firstTimeNet = false;
            return;
        }
        // This local lockType is the lock's integer type. It hides the string field of the same
        // name.
        int lockType = lock.getType();
        //切换对应展示方式
        List<String> caidanTemp = new ArrayList<>();
        for (String s : listCaidanCode) {
            if (s.startsWith("1")) {
                caidanTemp.add(s);
            }
        }

        int[] cdCodeId = new int[]{R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight};
        int[] cdTextId = new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight};

        if (isConnected) {
            for (int i = 0, j = 0; j < caidanTemp.size(); j++) {
                ImageView iv = (ImageView) findViewById(cdCodeId[i]);
                TextView tv = (TextView) findViewById(cdTextId[i]);
                if (caidanTemp.get(j).equals("1012")) {
                    //开启房间管理
                    if (lockType == 1) {
                        iv.setImageDrawable(getDrawable(R.drawable.tenantmanagement));
                        isEnableRoomManage = true;
                        tv.setTextColor(getResources().getColor(R.color.textColorMain));
                    }
                    i++;
                } else if (caidanTemp.get(j).equals("1016")) {
                    if (lockType == 1) {
                        iv.setImageDrawable(getDrawable(R.drawable.openrecord));
                        tv.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableRecord = true;
                    }
                    i++;
                } else if (caidanTemp.get(j).equals("1018")) {
                    i++;
                }
            }
        } else {

            for (int i = 0, j = 0; j < caidanTemp.size(); j++) {
                ImageView iv = (ImageView) findViewById(cdCodeId[i]);
                TextView tv = (TextView) findViewById(cdTextId[i]);
                if (caidanTemp.get(j).equals("1012")) {
                    iv.setImageDrawable(getDrawable(R.drawable.tenant_management_off));
                    isEnableRoomManage = false;
                    tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                    i++;
                } else if (caidanTemp.get(j).equals("1016")) {
                    iv.setImageDrawable(getDrawable(R.drawable.record_off));
                    tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                    isEnableRecord = false;
                    i++;
                } else if (caidanTemp.get(j).equals("1018")) {
                    i++;
                }
            }
        }
    }

    /**
     * Returns an estimate of current server time in seconds, or 0 when none is usable. When the
     * stored server date falls on month 0 day 1 or 2, or month 11 day 31, in the device calendar,
     * the stored time is zeroed until the next "666" reply. Example: server time 1,000,000
     * received at local time 500; at local time 800 this returns 1,000,300, and at local time
     * 1,200 (700 s later) it returns 0.
     */
    private long getnewUtctime() {
        Date date = new Date(serverutctime * 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //跨年前后几天不使用服务器时间
        if (calendar.get(Calendar.MONTH) == 0 && (calendar.get(Calendar.DAY_OF_MONTH) == 1 || calendar.get(Calendar.DAY_OF_MONTH) == 2)) {
            serverutctime = 0;
        }
        if (calendar.get(Calendar.MONTH) == 11 && calendar.get(Calendar.DAY_OF_MONTH) == 31) {
            serverutctime = 0;
        }
        if (serverutctime == 0) {
            return 0;
        }
        //服务器时间获取后 10 分钟内有效
        long passed = System.currentTimeMillis() / 1000 - localutctime;
        // The estimate is valid only for 0 to 600 seconds after receipt. A local clock moved
        // backwards gives a negative value and returns 0.
        if (passed >= 0 && passed <= 600) {
            return serverutctime + passed;
        }
        return 0;
    }

    /**
     * Handles permission request codes 2, 3 and 4. When every result is granted, it hides the help
     * button and searches if Bluetooth is on, or asks to enable it. Otherwise the help button
     * stays visible. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
            case 3:
            case 4: {
                // If request is cancelled, the result arrays are empty.
                boolean isGrant = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isGrant = false;
                    }
                }
                if (isGrant) {
                    tv_openPermissions.setVisibility(View.GONE);
                    if (checkBluetoothState()) {
                        search();
                    } else {
                        openBluetoothBle();
                    }

                } else {
                    tv_openPermissions.setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Handles websocket status messages for the gateway path. An empty message draws code 8 and
     * re-sends the gateway connect request. Any other message is hex-decoded and must give at
     * least 18 bytes. The lock state comes from byte 16 and the magnet state from byte 17, and
     * they are mapped to status codes the same way as in writeCallBack.
     */
    private MessageCallback messageCallback = (String message) -> {
        if ("".equals(message)) {
            //离线
            refreshBtnImg(8);

            OperatorApi connectApi = OperatorApi.connectOrDisconnectChildDevice(this, gateway, lockSn, UUID.randomUUID().toString(), 1);
            ApiClient.postRequestNoCache(this, connectApi);
        } else {
            byte[] bytes = OTAFactory.hexStr2Byte(message);
            if (bytes == null || bytes.length < 18) {
                Log.i(TAG, "连接: invalid status data");
                return;
            }
            //判断状态：1 开、0 关、2 卡住
            int state = ((int) bytes[16] & 0xFF) >> 4 & 0x07;
            switch (state) {
                case 0:
                case 5:
                    state = 1;
                    break;
                default:
                    state = 2;
                    break;
                case 1:
                case 4:
                    state = 0;
                    break;
            }
            Log.i(TAG, "连接:" + Arrays.toString(bytes));
            // Bits 5 and 6 of byte 17. The sign-extended shift is harmless because of the mask:
            // 0xA0 is -96, -96 >> 5 is -3, and -3 & 3 is 1.
            int realMagnetstate = bytes[17] >> 5 & 0X03;
            Log.i(TAG, "连接:" + state + "；" + realMagnetstate);

            if (listGongnengCode.contains("1001")) {
                if (listCaidanCode.contains("6004")) {
                    //联动锁
                    if (state == 2) {
                        refreshBtnImg(6);
                    } else if (state == 1 && realMagnetstate == 0) {
                        refreshBtnImg(9);
                    } else if (state == 0 && realMagnetstate == 0) {
                        refreshBtnImg(10);
                    } else if (state == 1 && realMagnetstate == 1) {
                        refreshBtnImg(11);
                    } else if (state == 0 && realMagnetstate == 1) {
                        refreshBtnImg(12);
                    }
                } else {
                    //普通锁
                    if (state == 2) {
                        refreshBtnImg(6);
                    } else if (state == 1) {
                        refreshBtnImg(3);
                    } else if (state == 0) {
                        refreshBtnImg(1);
                    }
                }
            } else if (listGongnengCode.contains("1011")) {
                if (listGongnengCode.contains("1010")) {
                    if (state == 2) {
                        refreshBtnImgonlyopen(6);
                    } else if (state == 1) {
                        refreshBtnImgonlyopen(3);
                    } else if (state == 0) {
                        refreshBtnImgonlyopen(1);
                    }
                } else {
                    refreshBtnImgonlyopen(1);
                }
            } else {
                if (listCaidanCode.contains("6004")) {
                    //联动锁
                    if (state == 2) {
                        refreshBtnImgonlyopen(6);
                    } else if (state == 1 && realMagnetstate == 0) {
                        refreshBtnImgonlyopen(9);
                    } else if (state == 0 && realMagnetstate == 0) {
                        refreshBtnImgonlyopen(10);
                    } else if (state == 1 && realMagnetstate == 1) {
                        refreshBtnImgonlyopen(11);
                    } else if (state == 0 && realMagnetstate == 1) {
                        refreshBtnImgonlyopen(12);
                    }
                } else {
                    if (state == 1) {
                        refreshBtnImgonlyopen(13);
                    } else if (state == 0) {
                        //普通锁
                        refreshBtnImgonlyopen(1);
                    }

                }
            }

        }
    };

    /**
     * Main-thread handler. On message 1 it requests advertising data if the manager reports a
     * connection, and only logs otherwise.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // lockManager must be non-null when message 1 arrives, because its mConnected
                // field is read directly.
                if (lockManager.mConnected) {
                    //正常连接中走这里
                    getAdvertisingInfo();
                } else {
                    Log.i(TAG, "-------- Disconnection ---------");
                }
            }

            super.handleMessage(msg);
        }
    }

}
