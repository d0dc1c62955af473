/*
 * Shows one lock's detail screen and opens or closes the lock over two paths that can run at the
 * same time. One path is a BLE link held by a LockManager. The other is used when wifi is 1 and a
 * gateway is set: server requests go out, and a websocket pushes status bytes back. Each user
 * action resets the shared flags sendTag, openOrClose, markMyself and uuid, starts a 60-second
 * timeout, posts the gateway request and, if BLE is connected, asks the lock for advertising data;
 * writeCallBack then sends the directive. The finishOperate_wifi and finishOperate_bluetooth flags
 * decide which result closes the loading dialog. Feature and menu codes pick one of three status
 * buttons and fill up to eight menu slots.
 */
package com.brarovel.cloudsmartlock.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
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
import com.brarovel.cloudsmartlock.MainActivity;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.activities.login.BundleActivity;
import com.brarovel.cloudsmartlock.activities.login.LoginIndexActivity;
import com.brarovel.cloudsmartlock.baseUtils.ButtonUtils;
import com.brarovel.cloudsmartlock.baseUtils.DialogCommon;
import com.brarovel.cloudsmartlock.baseUtils.DialogUtils;
import com.brarovel.cloudsmartlock.baseUtils.PreferenceHelper;
import com.brarovel.cloudsmartlock.baseUtils.StaticLoginDialog;
import com.brarovel.cloudsmartlock.baseUtils.Utils;
import com.brarovel.cloudsmartlock.models.AllDeviceInfoApi;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.GetCommandApi;
import com.brarovel.cloudsmartlock.models.LockApplyMessageApi;
import com.brarovel.cloudsmartlock.models.Mydevice;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.OtpCodeApi;
import com.brarovel.cloudsmartlock.models.ThirdUserProfileApi;
import com.brarovel.cloudsmartlock.models.UserProfileApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.sninfoUtils.BaseUtils;
import com.brarovel.cloudsmartlock.sqliteUtils.DBOpenHelper;
import com.brarovel.cloudsmartlock.views.BatteryView;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.cloudsmartlock.websocket.MessageCallback;
import com.brarovel.cloudsmartlock.websocket.WsManager;
import com.brarovel.locklib.bluetooth.BeaconListContract;
import com.brarovel.locklib.bluetooth.BluetoothKitManager;
import com.brarovel.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends ZBaseActivity. TAG, loadData, isNetworkAvailable, NetWorkStateReceiver, handleEvent,
 * showError, smartRefreshLayout, page, isFooterEnable and openId are not declared here, so this
 * class takes them from that base. The network result callbacks overridden near the end receive
 * the responses to every request sent here, matched by the string tag set on each request.
 */
public class Activity_MydeviceDetail extends ZBaseActivity {
    /**
     * Slide button, shown when feature code 1001 is present. The touch listener from
     * addGestureTouchListener drags it sideways, and refreshBtnImg sets its image and enabled
     * state.
     */
    @BindView(R.id.img_device_status)
    SimpleDraweeView imgDeviceStatus;
    /**
     * Tap-to-open button, shown when neither 1001 nor 1011 is present. refreshBtnImgonlyopen draws
     * its images, and a tap goes through onViewClick.
     */
    @BindView(R.id.img_device_status_onlyopen)
    SimpleDraweeView imgDeviceStatusonlyoepn;
    /**
     * Bluetooth indicator; it switches between the room_ble_on and room_ble_off drawables as the
     * adapter state changes.
     */
    @BindView(R.id.img_blue_device)
    ImageView imgBlueDevice;
    @BindView(R.id.detail_lockname)
    TextView detail_lockname;
    @BindView(R.id.detail_back)
    LinearLayout detail_back;
    @BindView(R.id.applyRecords)
    ImageView applyMessage;
    @BindView(R.id.view_leftandright)
    LinearLayout viewLeftOrRight;
    /**
     * Battery gauge, kept hidden until the first advertising reply on a device with feature 1006.
     */
    @BindView(R.id.bs_power)
    BatteryView mBatteryView;
    /**
     * Tap-to-open button of the 1011 layout. It is shown only in BLE mode (modetype 1), and
     * refreshBtnImgBox draws its images.
     */
    @BindView(R.id.img_device_status_box)
    SimpleDraweeView imgDeviceStatusbox;
    /**
     * Shows the current six-digit one-time password with spaces between the digits, or an expiry
     * text after the second refresh of a round.
     */
    @BindView(R.id.box_pwd)
    TextView pwd;
    /**
     * Countdown text for the password's remaining seconds, rewritten once per second by the timer
     * in startTimer.
     */
    @BindView(R.id.box_notice)
    TextView notice;
    @BindView(R.id.view_kongxi)
    View view_kongxi;
    @BindView(R.id.pwd_view)
    LinearLayout view_pwd;
    @BindView(R.id.status_view)
    RelativeLayout view_status;
    @BindView(R.id.mydevice_lock)
    TextView tv_lock;
    @BindView(R.id.mydevice_unlock)
    TextView tv_unlock;

    /**
     * Distance in pixels that the slide button is parked right or left of its home position once a
     * swipe passes the 60-pixel threshold.
     */
    public static final int OFFSET_X = 120;
    /**
     * Last tag drawn by refreshBtnImg, refreshBtnImgonlyopen or refreshBtnImgBox. All three share
     * this field, so a call with a tag equal to the last one drawn returns early, whichever of the
     * three methods drew it.
     */
    int lastIndex;
    /**
     * Handler on the main looper. On message what 1 it asks a connected lock for its advertising
     * data.
     */
    MyHandler handler;

    /**
     * Lock model (MAC address, advertising data, lock and latch states) of the device being shown.
     * It is static, so it outlives this instance. search() fills it from the SDK_TBL cache or from
     * a BLE scan, and writeCallBack writes it back to SDK_TBL after each advertising reply.
     */
    private static LockerModel lockerModel;
    /**
     * Readable database opened in initView and handed to LockManager. writeCallBack replaces it
     * with a writable one when it is closed or read-only, and onDestroy closes it.
     */
    private android.database.sqlite.SQLiteDatabase db;

    /**
     * True when the action came from the lock or unlock text buttons. When it is false, the result
     * handlers lay the slide button back out at its home bounds, because a swipe left it parked
     * 120 pixels away.
     */
    private boolean isClickText;
    /**
     * 当前坐标
     */
    private int leftX = 0;
    /**
     * Home bounds of the slide button. They are captured on the first touch-down, while leftX is
     * still 0, and are used to snap the button back.
     */
    private int rightX;
    private int topY;
    private int bottomY;

    /**
     * Device passed in the intent under "device". initView calls methods on it straight away, so
     * the extra must be present.
     */
    private Mydevice mydevice;

    /**
     * Static BLE session manager. search() destroys the previous manager before creating a new
     * one, so this field holds at most one live session.
     */
    private static LockManager lockManager;

    /**
     * True while the loading dialog of a pending action is showing. The timeout and the back
     * button act only while it is set, and the result handlers clear it as they dismiss the
     * dialog.
     */
    private boolean missDialog;

    /**
     * Created on the first advertisement that reports the lock running image A. Because it is
     * created only once, the upgrade prompt appears at most once per screen.
     */
    DialogCommon dialogCommon;

    /**
     * 0:未获得，1：代表获得
     */
    private boolean notFirstGetAdv;
    /**
     * true:可以点击
     */
    private boolean getAdvFinished = true;
    /**
     * 是不是自己操作
     */
    private int markMyself;
    /**
     * 是否在连接状态
     */
    private boolean mConnected;
    /**
     * 是否处理完成,0：还没处理；1：完成；2：失败
     */
    private int finishOperate_wifi;
    /**
     * Pairs with finishOperate_wifi and uses the same codes: 0 pending, 1 done, 2 failed. Each new
     * action resets both to 0. Example: if the gateway request has already succeeded
     * (finishOperate_wifi 1), a later BLE success sets this to 1 but skips the toast, because the
     * gateway result already showed one.
     */
    private int finishOperate_bluetooth;
    /**
     * 0:未处理；1：open；2：close
     */
    private int sendTag;
    /**
     * Action waiting on the connection: 1 open, 2 close, 0 none. connectCallBack reads it to fetch
     * a gateway directive right after connecting. The result handlers reset it to 0 when they
     * close the dialog.
     */
    private int openOrClose;
    /**
     * 动态密码获取次数，一次过期要获取两次
     */
    private int getOtpTimes;
    /**
     * Last one-time password shown. It comes either from the tag 158 response or from local
     * generation with otpinfo.
     */
    private String password;
    /**
     * Random id created for each action. The same value goes with that action's gateway request,
     * its directive fetch and its door history upload.
     */
    private String uuid;
    /**
     * 是否进入
     */
    private boolean isEnter;

    /**
     * Enable flags for the menu items. detailmenusInitialize and opreateAfterNetChanged set them
     * from the permission string and the network state. Each item's click listener reads its flag
     * when clicked, and the member screen receives four of the flags as extras.
     */
    private boolean isEnableRoomManage;
    private boolean isEnableMemberManage;
    private boolean isEnablePwd;
    private boolean isEnableFinger;
    private boolean isEnableRecord;
    private boolean isEnableSettings;
    /**
     * 0 shows the password panel, 1 shows the BLE box button. Only the 1018 menu item flips it. In
     * the 1011 layout, searches and status refreshes happen only while it is 1.
     */
    private int modetype = 0;
    /**
     * Last beacon model examined by beaconListContract while it looks for this lock during the
     * upgrade check.
     */
    private com.brarovel.locklib.datafactory.LockerModel md;
    /**
     * Connectivity receiver. onStart registers it, onActivityResult registers it again after
     * Bluetooth is enabled, and onPause unregisters it.
     */
    private ZBaseActivity.NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Request code for the coarse location prompt made in onCreate.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Timer for the password countdown. The other timer, countDownTimer, is the 60-second action
     * timeout.
     */
    private CountDownTimer countDownTimer1;
    private boolean firstTime;

    /**
     * Apply messages from the tag 114 response. Only whether the list is empty is used, to pick
     * the icon.
     */
    private List<LockApplyMessageApi.LockApplyMessageEntity> dataS;
    /**
     * Gateway mode from the device. Throughout this class, wifi 1 with a non-empty gateway selects
     * the gateway path. With wifi 2, a BLE failure shows its toast at once, and the timeout
     * rescans without checking enableBluetooth.
     */
    private int wifi;
    private String gateway;
    /**
     * Serial number of the lock. It is taken from mydevice and set again from it at the start of
     * every search(), and it keys every request and every table row this screen uses.
     */
    private String lockSn;

    /**
     * MAC address taken from the lock model. Disconnecting and registering connection listeners
     * need it, so disconnectBle does nothing until a model has been found.
     */
    private String lockMacAddress;
    /**
     * Request code used when asking the user to turn Bluetooth on; onActivityResult matches it.
     */
    private static int REQUEST_ENABLE_BT = 1111;
    /**
     * Nonzero when the device is flagged for upgrade. search() then runs the beacon check in
     * lockSearchInit instead of connecting, and beaconListContract sets it to 0 once the lock
     * reports that it is not on image A.
     */
    private int upgradeMark;
    /**
     * Device type, board model and software version copied from the scanned or cached model. The
     * first two are parsed back into every new advertising reply with Integer.parseInt, so they
     * must hold integer text before any reply arrives.
     */
    private String deviceTypeFromLock;
    private String bordModelFromLock;
    private String softVersionFromLock;
    private boolean noticeUpgrade;
    /**
     * Set on the first scan match, and nothing here clears it. Only that first match calls
     * connectDevice from the scan path.
     */
    private boolean isFounded;
    /**
     * True once the adapter is known to be on. onStart starts a search only when it is set.
     */
    private boolean enableBluetooth;
    /**
     * Beacon scanner for the upgrade check, created once by lockSearchInit.
     */
    private BluetoothKitManager kitManager;
    /**
     * Seed for offline one-time password generation, read from mydevice.
     */
    private String otpinfo;

    /**
     * Menu entities, feature entities and their code lists. They come first from the intent and
     * are later replaced by the tag 666 response. The code lists decide which status button and
     * which menu slots are shown.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * Command parameter entities. They are passed on to the records and settings screens and saved
     * to t_virtualDeviceCommandParams.
     */
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
    /**
     * Four voltage thresholds from the intent, handed to the battery view when feature 1006 is
     * present.
     */
    private String fvoltage1;
    private String fvoltage2;
    private String fvoltage3;
    private String fvoltage4;
    /**
     * Action timeout timer, created and started by startTimer1.
     */
    private CountDownTimer countDownTimer;
    /**
     * Kept in a field so that onDestroy can unregister the same listener that checkProcess
     * registered.
     */
    private BluetoothStateListener bluetoothStateListener;

    /**
     * Sets up the window and, on Android 6 and later, asks for coarse location, which BLE scanning
     * requires there. It then builds the screen through initView.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco must be initialised before the layout inflates its SimpleDraweeView widgets.
        Fresco.initialize(this);
        setContentView(R.layout.activity_mydevice_detail_new);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so that every @BindView field finds its view;
        // initView uses those fields straight away.
        ButterKnife.bind(this);
        // Lays the content out under the status bar and switches the status bar icons to their
        // dark variant.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        // Android M Permission check
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Asks only when the permission is not already granted.
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        applyMessage.setVisibility(View.GONE);
        // All screen setup happens in initView, after binding.
        initView();
    }


    /**
     * Reads the device and its feature data from the intent. It then wires the back button, touch
     * handling, the Bluetooth state listener, the layout and the network loads, in that order.
     */
    private void initView() {
        mBatteryView.setVisibility(View.GONE);
        imgDeviceStatusbox.setVisibility(View.GONE);
        view_pwd.setVisibility(View.GONE);

        Intent intent = getIntent();
        mydevice = (Mydevice) intent.getSerializableExtra("device");
        // The code lists must not be null, because refreshView and the later callbacks call
        // contains on them directly.
        listGongnengCode = (List<String>) intent.getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) intent.getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) intent.getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) intent.getSerializableExtra("listCaidan");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) intent.getSerializableExtra("listAllCommandParams");
        // Voltage thresholds stay null when the intent omits them; BatteryView receives them
        // unchanged.
        fvoltage1 = intent.getStringExtra("fvoltage1");
        fvoltage2 = intent.getStringExtra("fvoltage2");
        fvoltage3 = intent.getStringExtra("fvoltage3");
        fvoltage4 = intent.getStringExtra("fvoltage4");
        lockSn = mydevice.getSn();

        detail_lockname.setText(mydevice.getSnName());
        // Local copies of the gateway settings and the upgrade mark. Later code tests wifi == 1
        // with a non-empty gateway to choose the gateway path.
        wifi = mydevice.getWifi();
        gateway = mydevice.getGateway();
        upgradeMark = mydevice.getUpgradeMark();
        otpinfo = mydevice.getOtpsninfo();

        // Opened once and kept for the whole life of the activity.
        db = new DBOpenHelper(this).getReadableDatabase();

        // Bound to the main looper, so handleMessage runs on the UI thread.
        handler = new MyHandler(getMainLooper());
        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // checkProcess sets enableBluetooth and the Bluetooth icon. onStart, which runs after
        // onCreate, reads enableBluetooth to decide whether to search.
        addGestureTouchListener();
        checkProcess();
        refreshView();
        // Starts the apply-message and feature-data requests; onStart sends them again.
        loadData();
    }

    /**
     * Chooses the status widget from the feature codes. With 1001 the slide view is shown.
     * Otherwise the status area grows and shows either the password panel (1011) or the only-open
     * button in its connecting state. Finally it fills the menu slots.
     */
    private void refreshView() {
        Log.i(TAG,"listGongnengCode:"+listGongnengCode);
        if (listGongnengCode.contains("1001")) {
            viewLeftOrRight.setVisibility(View.VISIBLE);
            imgDeviceStatus.setVisibility(View.VISIBLE);
        } else {
            // Zero height with weight 1.5 gives the status area a larger share of the vertical
            // layout once the spacer view_kongxi is hidden.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.5f);
            view_status.setLayoutParams(layoutParams);
            view_kongxi.setVisibility(View.GONE);
            view_status.setVisibility(View.VISIBLE);
            view_status.setBackgroundColor(getResources().getColor(R.color.nBackgroundColor));
            if (listGongnengCode.contains("1011")) {
                view_pwd.setVisibility(View.VISIBLE);
            } else {
                imgDeviceStatusonlyoepn.setVisibility(View.VISIBLE);
                // Tag 2 draws the connecting animation and disables the button until a lock state
                // arrives.
                refreshBtnImgonlyopen(2);
            }
        }


        // Parallel slot id arrays: slot k uses img[k], tv[k] and caidan[k], for k from 0 to 7.
        int[] img = new int[]{R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight};
        int[] tv = new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight};

        int[] caidan = new int[]{R.id.caidan_one, R.id.caidan_two, R.id.caidan_three, R.id.caidan_four, R.id.caidan_five, R.id.caidan_six, R.id.caidan_seven, R.id.caidan_eight};

        detailmenusInitialize(listCaidanCode, img, tv, caidan, mydevice.getPermissions());
    }


    /**
     * Fills the menu slots in order from the codes that start with "1", taking each label from the
     * matching listCaidan entry. Each known code enables its item only when the permission string
     * holds that code's digit and the network is up. Example: permissions "135" enable 1012 (digit
     * 1), 1016 (digit 3) and 1014 (digit 5). Unknown codes take no slot, and slots after the last
     * filled one keep the visibility the layout gave them.
     */
    private void detailmenusInitialize(List<String> caidan, int[] img, int[] textView, int[] caidans, String permission) {
        //菜单前缀为1的集合
        List<String> caidans1 = new ArrayList<>();
        // Only codes whose first character is "1" become menu items here.
        for (String permissions : caidan) {
            if (permissions.startsWith("1")) {
                caidans1.add(permissions);
            }
        }
        int down = 0;
        // down counts the slots filled so far; with eight slots, at most eight recognised codes
        // can be placed.
        for (int i = 0; i < caidans1.size(); i++) {
            ImageView room_img = findViewById(img[down]);
            TextView home_itext = findViewById(textView[down]);
            LinearLayout linearLayout = findViewById(caidans[down]);
            String fdescription = "";
            // The label stays empty when no menu entity has this code, and the first matching
            // entity wins.
            for (AllDeviceInfoApi.AlldevicemenussEntity entity : listCaidan) {
                if (entity.getFcode().equals(caidans1.get(i))) {
                    fdescription = entity.getFdescription();
                    break;
                }
            }
            if (caidans1.get(i).equals("1012")){
                home_itext.setText(fdescription);
                // contains tests for a single character, so "1" matches any permission string that
                // holds the digit 1 anywhere.
                if (permission.contains("1") && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    room_img.setImageDrawable(getResources().getDrawable(R.drawable.tenantmanagement));
                    home_itext.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableRoomManage = true;
                }else {
                    room_img.setImageDrawable(getDrawable(R.drawable.tenant_management_off));
                    home_itext.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                // The listener reads isEnableRoomManage when the click happens, so
                // opreateAfterNetChanged can enable or disable the item later without binding a
                // new listener.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastDoubleClick drops a repeated tap on the same view id.
                        if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableRoomManage) {
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_GuestList.class);
                            intent.putExtra("lockSn", mydevice.getSn());
                            intent.putExtra("device", mydevice);
                            intent.putExtra("lockType",mydevice.getDeviceType());
                            intent.putExtra("isEnter", isEnter);

                            intent.putExtra("hasKey", false);
                            startActivity(intent);
                        }
                    }
                });
                // The slot counter advances only for recognised codes, so each item lands in the
                // next free slot.
                down = down + 1;
                linearLayout.setVisibility(View.VISIBLE);
            }else if (caidans1.get(i).equals("1013")){
                home_itext.setText(fdescription);
                if (permission.contains("2") && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    room_img.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                    home_itext.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableMemberManage = true;
                }else {
                    room_img.setImageDrawable(getDrawable(R.drawable.members_management_off));
                    home_itext.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableMemberManage) {
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_GMemberList.class);
                            intent.putExtra("lockSn", lockSn);
                            intent.putExtra("lockType",mydevice.getDeviceType());
                            intent.putExtra("landlordId", mydevice.getLandlordId());
                            intent.putExtra("isEnableRoomManage", isEnableRoomManage);
                            intent.putExtra("isEnableRecord", isEnableRecord);
                            intent.putExtra("isEnableFinger", isEnableFinger);
                            intent.putExtra("isEnablePwd", isEnablePwd);
                            startActivity(intent);
                        }
                    }
                });
                down = down + 1;
                linearLayout.setVisibility(View.VISIBLE);
            }else if (caidans1.get(i).equals("1014")){
                home_itext.setText(fdescription);
                if (permission.contains("5") && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    room_img.setImageDrawable(getDrawable(R.drawable.pwd));
                    home_itext.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnablePwd = true;
                }else {
                    room_img.setImageDrawable(getDrawable(R.drawable.pwd_false));
                    home_itext.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnablePwd) {
                            // Marks BLE as not connected before opening the password screen.
                            // Actions started back on this screen then skip the BLE query until
                            // connectCallBack reports a new connection.
                            mConnected = false;
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_SetPwd.class);
                            intent.putExtra("sn", lockSn);
                            intent.putExtra("snInfo", mydevice.getNewSninfo());
                            intent.putExtra("appKey", mydevice.getAppKey());
                            intent.putExtra("wifi", wifi);
                            intent.putExtra("gateway", gateway);
                            intent.putExtra("lockType", mydevice.getDeviceType());
                            intent.putExtra("softversion", mydevice.getSversionofsoft());
                            intent.putExtra("otpsninfo", mydevice.getOtpsninfo());
                            // The code lists go as Serializable extras, so the receiving screen
                            // gets the same feature view.
                            intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                            intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                            startActivity(intent);
                        }
                    }
                });
                down = down + 1;
                linearLayout.setVisibility(View.VISIBLE);
            }else if (caidans1.get(i).equals("1015")){
                home_itext.setText(fdescription);
                if (permission.contains("4") && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    room_img.setImageDrawable(getResources().getDrawable(R.drawable.zhiwen_true));
                    home_itext.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableFinger = true;
                }else {
                    room_img.setImageDrawable(getDrawable(R.drawable.zhiwen));
                    home_itext.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableFinger) {
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_LockFingerDeviceManager.class);
                            intent.putExtra("lockSn", "");
                            intent.putExtra("lockName", "");
                            intent.putExtra("sn", lockSn);
                            intent.putExtra("device", mydevice);
                            startActivity(intent);
                        }
                    }
                });
                down = down + 1;
                linearLayout.setVisibility(View.VISIBLE);
            } else if (caidans1.get(i).equals("1016")){
                home_itext.setText(fdescription);
                if (permission.contains("3") && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    room_img.setImageDrawable(getResources().getDrawable(R.drawable.openrecord));
                    home_itext.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableRecord = true;
                }else {
                    room_img.setImageDrawable(getDrawable(R.drawable.record_off));
                    home_itext.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableRecord) {
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_POpenRecord.class);
                            intent.putExtra("lockSn", lockSn);
                            intent.putExtra("lockName", mydevice.getSnName());
                            intent.putExtra("snInfo", mydevice.getNewSninfo());
                            intent.putExtra("appKey", mydevice.getAppKey());
                            intent.putExtra("lockType", mydevice.getDeviceType());
                            intent.putExtra("listCaidan", (Serializable) listCaidan);
                            intent.putExtra("listGongneng", (Serializable) listGongneng);
                            intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                            intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                            intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                            startActivity(intent);
                        }
                    }
                });
                down = down + 1;
                linearLayout.setVisibility(View.VISIBLE);
            }else if (caidans1.get(i).equals("1017")){
                home_itext.setText(fdescription);
                // Settings are enabled only when the device's landlord id equals the logged-in
                // user's id and the network is up; the permission string is not consulted.
                if (mydevice.getLandlordId().equals(PreferenceHelper.getUserId()) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    room_img.setImageDrawable(getResources().getDrawable(R.drawable.opensetting));
                    isEnableSettings = true;
                    home_itext.setTextColor(getResources().getColor(R.color.textColorMain));
                }else {
                    room_img.setImageDrawable(getResources().getDrawable(R.drawable.open_setting_off));
                    // Set false explicitly so that the enable flag follows the result of this
                    // pass.
                    isEnableSettings = false;
                    home_itext.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableSettings) {
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_SetDevice.class);
                            intent.putExtra("listCaidan", (Serializable) listCaidan);
                            intent.putExtra("listGongneng", (Serializable) listGongneng);
                            intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                            intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                            intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                            intent.putExtra("sn", lockSn);
                            // Request code 999. When the settings screen returns with any data,
                            // onActivityResult finishes this screen with RESULT_OK.
                            startActivityForResult(intent, 999);
                        }
                    }
                });
                down = down + 1;
                linearLayout.setVisibility(View.VISIBLE);
            }else if (caidans1.get(i).equals("1018")){
                room_img.setImageDrawable(getResources().getDrawable(R.drawable.mode_blue));
                home_itext.setText(fdescription);
                home_itext.setTextColor(getResources().getColor(R.color.textColorMain));
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                            // Back to password mode: the BLE widgets are hidden and the label and
                            // icon reset. The BLE link itself is left as it is.
                            if (modetype == 1) {
                                modetype = 0;
                                view_pwd.setVisibility(View.VISIBLE);
                                imgDeviceStatusbox.setVisibility(View.GONE);
                                imgBlueDevice.setVisibility(View.GONE);
                                mBatteryView.setVisibility(View.GONE);
                                home_itext.setText(R.string.two_120);
                                room_img.setImageDrawable(getResources().getDrawable(R.drawable.mode_blue));
                            } else {
                                modetype = 1;
                                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                                // With Bluetooth off but a usable gateway and network, the box is
                                // shown ready for a remote open (tag 8), and the user is not asked
                                // to enable Bluetooth.
                                if (!bluetoothManager.getAdapter().isEnabled()) {
                                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                                    if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                        imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                                        view_pwd.setVisibility(View.GONE);
                                        imgDeviceStatusbox.setVisibility(View.VISIBLE);
                                        imgBlueDevice.setVisibility(View.VISIBLE);
                                        home_itext.setText(R.string.two_119);
                                        room_img.setImageDrawable(getResources().getDrawable(R.drawable.mode_key));
                                        refreshBtnImgBox(8);
                                        return;
                                    }
                                    // Otherwise the user is asked to enable Bluetooth. When it
                                    // turns on, the listener from checkProcess searches, because
                                    // modetype is already 1.
                                    Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    startActivityForResult(i, REQUEST_ENABLE_BT);
                                } else {
                                    enableBluetooth = true;
                                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));

                                    view_pwd.setVisibility(View.GONE);
                                    imgDeviceStatusbox.setVisibility(View.VISIBLE);
                                    imgBlueDevice.setVisibility(View.VISIBLE);
                                    home_itext.setText(R.string.two_119);
                                    room_img.setImageDrawable(getResources().getDrawable(R.drawable.mode_key));

                                    // Runs only when not connected. The box shows tag 8 if the
                                    // gateway path is usable, or the connecting animation
                                    // otherwise, and then a fresh search starts.
                                    if (!mConnected) {

                                        if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                            refreshBtnImgBox(8);
                                        } else {
                                            refreshBtnImgBox(2);
                                        }

                                        if (lockSn != null) {
                                            search();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                down = down + 1;
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the apply messages (tag 114) and the full feature and menu data (tag 666). When the
     * network is down, nothing is sent.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (!isNetworkAvailable(this)) {
            return;
        }
        LockApplyMessageApi getlockapplymessage = LockApplyMessageApi.getLockApplyMessage(this, lockSn);
        getlockapplymessage.setTag("114");
        ApiClient.getRequestNoCache(this, getlockapplymessage);

        AllDeviceInfoApi alldeviceInfoapi = AllDeviceInfoApi.getAllDeviceInfo(this, lockSn);
        alldeviceInfoapi.setTag("666");
        ApiClient.getRequestNoCache(this, alldeviceInfoapi);

    }

    /**
     * Registers the Bluetooth on/off listener. Then it checks the adapter and asks the user to
     * enable Bluetooth, unless the gateway path can work without it.
     */
    @SuppressLint("MissingPermission")
    private void checkProcess() {
        ClientManager.getClient(this).registerBluetoothStateListener(bluetoothStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                Log.e(TAG, "切换蓝牙开启状态 -> " + (openOrClosed ? "打开" : "关闭"));
                // When Bluetooth turns on, the visible layout's button goes to the connecting
                // state and a search starts; in the 1011 layout this happens only in BLE mode.
                if (openOrClosed) {
                    enableBluetooth = true;
                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                    if (listGongnengCode.contains("1001")) {
                        refreshBtnImg(2);
                        search();
                    } else if (listGongnengCode.contains("1011")){
                        if (modetype == 1){
                            refreshBtnImgBox(2);
                            search();
                        }
                    }else {
                        refreshBtnImgonlyopen(2);
                        search();
                    }
                } else {
                    // When Bluetooth turns off, the link is torn down and the connection flags
                    // cleared. The button image stays until the next state update.
                    mConnected = false;
                    enableBluetooth = false;
                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                    disconnectBle();
                }
            }
        });

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (!bluetoothManager.getAdapter().isEnabled()) {
            imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
            // The gateway and network are usable, so Bluetooth is left off and no prompt is shown.
            if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(this)) {
                return;
            }
            Log.e(TAG, "请求开启蓝牙");
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer arrives in onActivityResult with REQUEST_ENABLE_BT.
            startActivityForResult(i, REQUEST_ENABLE_BT);
        } else {
            enableBluetooth = true;
            imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));

        }
    }

    /**
     * Asks the server (tag 157) for a ready-made directive for this lock, tag 1 for open and 2 for
     * close, tied to the action's uuid. The success handler writes the returned directive to the
     * lock over BLE.
     */
    private void getCommand(int tag, String gateway, String uuid) {
        Log.i(TAG, "--------  getCommand  --------");
        GetCommandApi getcommand = GetCommandApi.getLockorunlockCommand(this, mydevice.getSn(), tag, gateway, uuid);
        getcommand.setTag("157");
        ApiClient.getRequestNoCache(this, getcommand);
    }

    /**
     * 按锁状态刷新开关门按钮图片，状态未变时不刷新
     *
     * @param tag
     */

    private void refreshBtnImg(int tag) {
        // Returns early when the tag equals lastIndex. Each tag maps to one drawable: 1
        // open_locked, 3 open_opened, 7 open_connected, 8 remote_connected, 9 to 12 the four bolt
        // and latch combinations, 6 a jammed image. Tag 2 plays a localised connecting animation
        // and disables the button. Any other tag only re-enables the button.
        if (tag == lastIndex) {
            return;
        }
        lastIndex = tag;
        if (1 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_locked));
        } else if (3 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_opened));
        } else if (2 == tag) {
            // A disabled view does not pass touches to its OnTouchListener, so swipes are ignored
            // while this animation runs.
            imgDeviceStatus.setEnabled(false);

            // The language index from Utils picks a localised GIF from the app assets. Indexes
            // outside 1 to 10 fall back to the _en file, the same one index 2 uses.
            if (Utils.getCurrentLanguage(this) == 1) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 2) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 3) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_es.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 4) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_no.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 5) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_fr.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 6) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_ru.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 7) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_de.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 8) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_pt.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 9) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_pl.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 10) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_it.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            } else {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif")).
                        build();
                imgDeviceStatus.setController(draweeController);
            }
        } else if (7 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_connected));
        } else if (8 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.remote_connected));
        } else if (9 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.opened_unlocked));
        } else if (10 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.opened_locked));
        } else if (11 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.closed_unlocked));
        } else if (12 == tag) {
            imgDeviceStatus.setEnabled(true);
            imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.closed_locked));
        } else if (6 == tag) {
            imgDeviceStatus.setEnabled(true);
            // Device types U101 and U102 use a separate jammed image.
            if (mydevice.getDeviceType().equals("U101") || mydevice.getDeviceType().equals("U102")) {
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed1));
            } else {
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed));
            }
        } else {
            // An unknown tag keeps the previous image, although lastIndex still records it.
            imgDeviceStatus.setEnabled(true);
        }

    }

    /**
     * Same scheme as refreshBtnImg for the only-open button, with its own drawables. Here tag 8
     * draws click_to_unlock, and tag 13, which is used when there is no latch menu and the lock
     * reports state 1, draws open1.
     */
    private void refreshBtnImgonlyopen(int tag) {
        if (tag == lastIndex) {
            return;
        }
        lastIndex = tag;
        if (1 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open));
        } else if (3 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.opened));
        } else if (2 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(false);
            // Uses the connecting100 GIF set, with the same fallback to _en for unknown language
            // indexes.
            if (Utils.getCurrentLanguage(this) == 1) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_zh.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 2) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 3) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_es.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 4) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_no.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 5) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_fr.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 6) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_ru.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 7) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_de.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 8) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pt.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 9) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pl.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 10) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_it.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            } else {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")).
                        build();
                imgDeviceStatusonlyoepn.setController(draweeController);
            }
        } else if (7 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open_connected));
        } else if (8 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.click_to_unlock));
        } else if (9 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.opened_unlocked));
        } else if (10 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.opened_locked));
        } else if (11 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.closed_unlocked));
        } else if (12 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.closed_locked));
        } else if (6 == tag) {
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed));
        } else if (13 == tag) {
            // Tag 13 exists only in this method.
            imgDeviceStatusonlyoepn.setEnabled(true);
            imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open1));
        } else {
            imgDeviceStatusonlyoepn.setEnabled(true);
        }

    }


    /**
     * Box-button version of the same scheme. It has no tag 13, and its tag 8 also draws
     * click_to_unlock.
     */
    private void refreshBtnImgBox(int tag) {
        if (tag == lastIndex) {
            return;
        }
        lastIndex = tag;
        if (1 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.open));
        } else if (3 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.opened));
        } else if (2 == tag) {
            imgDeviceStatusbox.setEnabled(false);
            if (Utils.getCurrentLanguage(this) == 1) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_zh.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 2) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 3) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_es.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 4) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_no.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 5) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_fr.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 6) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_ru.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 7) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_de.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 8) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pt.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 9) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pl.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else if (Utils.getCurrentLanguage(this) == 10) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_it.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            } else {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().
                        setAutoPlayAnimations(true).
                        setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")).
                        build();
                imgDeviceStatusbox.setController(draweeController);
            }
        } else if (7 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.open_connected));
        } else if (8 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.click_to_unlock));
        } else if (9 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.opened_unlocked));
        } else if (10 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.opened_locked));
        } else if (11 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.closed_unlocked));
        } else if (12 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.closed_locked));
        } else if (6 == tag) {
            imgDeviceStatusbox.setEnabled(true);
            imgDeviceStatusbox.setImageDrawable(getDrawable(R.drawable.open_deadbolt_jammed));
        } else {
            imgDeviceStatusbox.setEnabled(true);
        }

    }


    /**
     * 滑动事件
     */

    @SuppressLint("ClickableViewAccessibility")
    private void addGestureTouchListener() {
        // Turns the slide image into a horizontal switch. On release, a shift of more than 60
        // pixels to the right opens, more than 60 to the left closes, and anything less snaps
        // back. The listener returns true, so it consumes every event and no click reaches the
        // view.
        imgDeviceStatus.setOnTouchListener(new View.OnTouchListener() {
            // X of the touch-down point inside the view. event.getX() is relative to the view, so
            // after each layout shift the finger's local x falls back near this value, and the
            // next offset covers only the new movement.
            int lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当前坐标
                int currentX = (int) event.getX();
                switch (event.getAction()) {
                    // 手指按下
                    case MotionEvent.ACTION_DOWN:
                        // 记录手指按下时的坐标
                        lastX = currentX;
                        // leftX 0 means the home bounds have not been captured yet. Capturing them
                        // only once keeps every later drag measured from the original position.
                        if (leftX == 0) {
                            leftX = imgDeviceStatus.getLeft();
                            rightX = imgDeviceStatus.getRight();
                            topY = imgDeviceStatus.getTop();
                            bottomY = imgDeviceStatus.getBottom();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: home left 100 and left 170 at release give a difference of 70 >
                        // 60, so this is an open. The button is then parked at left 220 until a
                        // result handler snaps it back.
                        if (imgDeviceStatus.getLeft() - leftX > 60 || leftX - imgDeviceStatus.getLeft() > 60) {
                            // 根据偏移量来更新控件的位置
                            if (imgDeviceStatus.getLeft() - leftX > 60) {
                                // Sets up an open: loading dialog, 60-second timeout, fresh flags
                                // and uuid. Then it sends the gateway request and, if BLE is
                                // connected, the advertising query whose reply sends the
                                // directive.
                                sendTag = 1;
                                // 往右滑
                                imgDeviceStatus.layout(leftX + OFFSET_X, topY,
                                        rightX + OFFSET_X, bottomY);
                                LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                                // The timeout must start before any request goes out, so that a
                                // result arriving quickly can still cancel it through stopTimer1.
                                startTimer1();
                                missDialog = true;
                                markMyself = 1;
                                finishOperate_bluetooth = 0;
                                finishOperate_wifi = 0;
                                openOrClose = 1;
                                uuid = UUID.randomUUID().toString();
                                // A swipe started this action, so the result handlers must snap
                                // the button home.
                                isClickText = false;

                                // The gateway request (tag 155) runs alongside BLE, and its result
                                // is reconciled with the BLE result through the finishOperate
                                // flags.
                                if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                    OperatorApi lockOrUnLockChildDevice = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 1, gateway, lockSn, uuid);
                                    lockOrUnLockChildDevice.setTag("155");
                                    ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, lockOrUnLockChildDevice);
                                }
                                // getAdvFinished false means an advertising query is already out,
                                // so no second one is sent.
                                if (mConnected && getAdvFinished) {
                                    getAdvertisingInfo();
                                }
                            } else if (leftX - imgDeviceStatus.getLeft() > 60) {
                                // Mirror of the open branch, with sendTag 2, openOrClose 2 and
                                // gateway tag 156.
                                sendTag = 2;
                                // 往左滑
                                imgDeviceStatus.layout(leftX - OFFSET_X, topY,
                                        rightX - OFFSET_X, bottomY);
                                LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_closing));
                                startTimer1();
                                missDialog = true;
                                markMyself = 1;
                                finishOperate_bluetooth = 0;
                                finishOperate_wifi = 0;
                                openOrClose = 2;
                                uuid = UUID.randomUUID().toString();
                                isClickText = false;

                                if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                    OperatorApi lockOrUnLockChildDevice = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 2, gateway, lockSn, uuid);
                                    lockOrUnLockChildDevice.setTag("156");
                                    ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, lockOrUnLockChildDevice);
                                }
                                if (mConnected && getAdvFinished) {
                                    getAdvertisingInfo();
                                }
                            }

                        } else {
                            // Below the threshold the button goes back to its home bounds and
                            // nothing is sent.
                            imgDeviceStatus.layout(leftX, topY, rightX,
                                    bottomY);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement since the touch-down point, in view coordinates (see lastX).
                        int offsetX = currentX - lastX;

                        // Moves the view by laying it out again, shifted by offsetX; the top and
                        // bottom do not change.
                        if (imgDeviceStatus.getLeft() - leftX <= 120
                                || leftX - imgDeviceStatus.getLeft() <= 120) {
                            // 根据偏移量来更新控件的位置
                            imgDeviceStatus.layout(imgDeviceStatus.getLeft()
                                            + offsetX, imgDeviceStatus.getTop(),
                                    imgDeviceStatus.getRight() + offsetX,
                                    imgDeviceStatus.getBottom());
                        }


                        break;
                    default:
                        break;
                }
                // 响应点击事件和滑动事件
                return true;
            }
        });
    }

    /**
     * Stops the beacon scan on the base-utils client, the one lockSearchInit registers with,
     * rather than on the imported ClientManager used for the BLE link.
     */
    private void stopDeviceScan() {
        com.brarovel.cloudsmartlock.baseUtils.ClientManager.getClient().stopSearch();
    }


    /**
     * Sends the server an upgrade notice (tag 166) of the given type for this lock.
     * beaconListContract sends type 0 when the lock is not on image A.
     */
    private void noticeBeforeUpgrade(int type) {
        Log.e(TAG, "--------------------   noticeBeforeUpgrade   --------------------");
        OperatorApi noticeBeforeUpgrade = OperatorApi.noticeBeforeUpgrade(this, lockSn, type);
        noticeBeforeUpgrade.setTag("166");
        ApiClient.postRequestNoCache(this, noticeBeforeUpgrade);
    }

    /**
     * Starts a fresh BLE session. It drops the old manager, then either runs the upgrade beacon
     * check, reconnects with the model cached in SDK_TBL, or scans on a new thread and connects to
     * the first match. Connection results arrive in connectCallBack.
     */
    private void search() {
        // With notFirstGetAdv reset, the first advertising reply after this connection only marks
        // the link ready.
        notFirstGetAdv = false;
        mConnected = false;
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        lockSn = mydevice.getSn();
        // A flagged upgrade replaces the normal connect with the beacon check.
        if (upgradeMark != 0) {
            lockSearchInit();
            return;
        }
        // Cached model blob for this serial; writeCallBack writes it after each advertising reply.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{lockSn});
        if (cursor.moveToNext()) {
            byte[] lockModelByte = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(lockModelByte);
                ois = new ObjectInputStream(bais);
                // Java deserialisation of the blob. Any failure leaves the model null, and the
                // method falls through to a live scan.
                Activity_MydeviceDetail.this.lockerModel = (LockerModel) ois.readObject();

            } catch (Exception e) {
                e.printStackTrace();
                Activity_MydeviceDetail.this.lockerModel = null;
            } finally {
                try {
                    if (ois != null)
                        ois.close();
                    if (bais != null)
                        bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (Activity_MydeviceDetail.this.lockerModel != null) {
                // The MAC from the cached model lets disconnectBle and the listeners work before
                // any scan result.
                lockMacAddress = Activity_MydeviceDetail.this.lockerModel.getMacAddress();
                lockManager = new LockManager(this, 60, true, lockSn);
                lockManager.setLockerModel(Activity_MydeviceDetail.this.lockerModel);
                deviceTypeFromLock = String.valueOf(Activity_MydeviceDetail.this.lockerModel.getAdv().getDeviceType());
                bordModelFromLock = String.valueOf(Activity_MydeviceDetail.this.lockerModel.getAdv().getBordModel());
                softVersionFromLock = Activity_MydeviceDetail.this.lockerModel.getAdv().getSoftVersion();
                lockManager.setSQLiteDatabase(db);
                // With a cached model the manager can connect at once instead of waiting for a
                // scan callback.
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        // Closes the cursor on the path where nothing was found or the blob could not be read.
        cursor.close();

        // The scan is started from a new thread, not from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare gives this thread a Looper, which Android requires before a Handler can
                // be created on it.
                Looper.prepare();
                Log.i(TAG,"锁序列号为:"+lockSn);
                lockManager = new LockManager(Activity_MydeviceDetail.this, 60, true, lockSn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> devices) {
                        // Takes the first device reported and copies its advert details into the
                        // fields that writeCallBack and disconnectBle read.
                        if (devices.size() > 0) {
                            Log.i(TAG, "activity_mydevicedetail 搜索到了!");
                            Activity_MydeviceDetail.this.lockerModel = devices.get(0);
                            deviceTypeFromLock = String.valueOf(Activity_MydeviceDetail.this.lockerModel.getAdv().getDeviceType());
                            bordModelFromLock = String.valueOf(Activity_MydeviceDetail.this.lockerModel.getAdv().getBordModel());
                            softVersionFromLock = Activity_MydeviceDetail.this.lockerModel.getAdv().getSoftVersion();
                            lockMacAddress = Activity_MydeviceDetail.this.lockerModel.getMacAddress();
                            lockManager.setLockerModel(Activity_MydeviceDetail.this.lockerModel);
                            // Keeps connectDevice to a single call even though updateDevicesList
                            // can fire repeatedly.
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> devices) {
                        Log.i(TAG, "onSearchStopped");
                        boolean isSearchSuccess = isFounded;
                    }
                });
            }
        }).start();

    }

    /**
     * Registers a log-only Bluetooth listener on the base-utils client and creates the beacon
     * scanner once. Scan updates arrive in beaconListContract.
     */
    private void lockSearchInit() {
        Log.i(TAG, "--------  lockSearchInit  --------");
        com.brarovel.cloudsmartlock.baseUtils.ClientManager.getClient().registerBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                Log.i(TAG, String.format("Lock Upgrading onBluetoothStateChanged %b", openOrClosed));
            }
        });
        if (kitManager == null) {
            kitManager = new BluetoothKitManager(this, lockSn);
            kitManager.setBeaconListContract(beaconListContract);
        }
    }

    /**
     * Scans the beacon list for this serial. If the lock reports image A, a one-time dialog offers
     * the upgrade screen. Otherwise the server is notified, the upgrade mark is cleared and a
     * normal search starts. Entries with another serial are skipped.
     */
    BeaconListContract beaconListContract = new BeaconListContract() {

        @Override
        public void updataBeaconListView() {
            if (kitManager.list.size() > 0) {
                for (int i = 0; i < kitManager.list.size(); i++) {
                    md = kitManager.list.get(i);
                    // The null check keeps beacons without a serial out of the equals call.
                    if (md.getAdv().getSerialNumber() != null && lockSn.equals(md.getAdv().getSerialNumber())) {
                        Log.i(TAG, " --------------- Beacon Refresh -------------- \n" + " serialNumber -> " + md.getAdv().getSerialNumber());
                        Log.e(TAG, String.format(("md.getAdv().isImageA() -> %b"), md.getAdv().isImageA(), md.getAdv().getBoardModel(), md.getAdv().getLversionOfSoft(), md.getAdv().getSversionOfSoft()));
                        if (md.getAdv().isImageA()) {
                            if (dialogCommon == null) {
                                dialogCommon = new DialogCommon(Activity_MydeviceDetail.this, new DialogUtils.OnResult() {
                                    @Override
                                    public void onResult(String click) {
                                        // Only the result string "22222" opens the upgrade screen
                                        // and closes this one.
                                        if (click != null && click.equals("22222")) {
                                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_LockUpgrading.class);
                                            intent.putExtra("lockSn", lockSn);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                                dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                                dialogCommon.setContent(getResources().getString(R.string.two_68));
                                dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                                dialogCommon.show();
                                // Stops the beacon scan while the dialog is up.
                                stopDeviceScan();
                            }
                            return;
                        } else {
                            // Clearing upgradeMark before calling search() keeps search from
                            // entering the beacon check again.
                            noticeBeforeUpgrade(0);
                            stopDeviceScan();
                            upgradeMark = 0;
                            search();
                            return;
                        }
                    }
                }
            }
        }

    };

    /**
     * Clearing getAdvFinished marks a query as in flight; writeCallBack sets it back when the
     * LockerAdvertising reply comes. lockManager must not be null here.
     */
    private void getAdvertisingInfo() {
        this.getAdvFinished = false;
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Writes a directive string through the manager and does nothing when no manager exists.
     */
    private void sendCode(String code) {
        if (lockManager != null)
            lockManager.sendDirective(code, writeCallBack);
    }

    /**
     * Runs when the BLE link drops (status 32). With a gateway configured, the button shows
     * remote-ready (8) and no rescan starts. Otherwise it shows connecting (2) and searches again;
     * the 1011 layout does this only in BLE mode.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int mConnectStatus) {
            // 16：已连接；32：已断开
            if (mConnectStatus != 16 && (mConnectStatus == 32)) {
                Log.i(TAG, "蓝牙设备断开,重连");
                if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                    if (listGongnengCode.contains("1001")){
                        refreshBtnImg(8);
                    } else if (listGongnengCode.contains("1011")){
                        if (modetype == 1){
                            refreshBtnImgBox(8);
                        }
                    }else {
                        refreshBtnImgonlyopen(8);
                    }
                } else {
                    if (listGongnengCode.contains("1001")){
                        refreshBtnImg(2);
                        search();
                    } else if(listGongnengCode.contains("1011")){
                        if (modetype == 1){
                            refreshBtnImgBox(2);
                            search();
                        }
                    }else {
                        refreshBtnImgonlyopen(2);
                        search();
                    }
                }
                // Unregisters itself for this MAC; connectCallBack registers it again after the
                // next connect, so each link carries one copy.
                ClientManager.getClient(Activity_MydeviceDetail.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };


    /**
     * Handler bound to the main looper in initView; it handles only what 1.
     */
    class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(final Message msg) {
            // 蓝牙操作
            if (msg.what == 1) {
                // Checks the manager's own connection flag, not mConnected.
                if (lockManager.mConnected) {
                    Log.i(TAG, "时间13：" + System.currentTimeMillis());
                    getAdvertisingInfo();
                } else {
                    Log.i(TAG, "-------- Disconnection ---------");
                } // if lockManager.mConnected
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Starts or restarts the 60-second action timeout; onTick does nothing. On expiry, if the
     * dialog is still up, it dismisses it, shows the timeout toast and, when BLE is not connected,
     * may start a new search.
     */
    public void startTimer1() {
        // Cancels any running timeout first, so only one is ever live.
        stopTimer1();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisecond) {

            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    if (!mConnected && lockSn != null) {
                        // && binds tighter than ||, so this reads (wifi == 1 && enableBluetooth)
                        // || wifi == 2.
                        if (wifi == 1 && enableBluetooth || wifi == 2)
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
     * Click handler for the apply-message icon, the two tap-to-open buttons, the lock and unlock
     * text buttons and the password refresh.
     */
    @OnClick({R.id.applyRecords,
            R.id.img_device_status_box,
            R.id.img_device_status_onlyopen,
            R.id.mydevice_lock,
            R.id.mydevice_unlock,
            R.id.pwd})
    public void onViewClick(View view) {

        switch (view.getId()) {
            //锁消息
            case R.id.applyRecords:
                // The message list opens only while the network is up.
                if (!ButtonUtils.isFastDoubleClick(R.id.applyRecords) && isNetworkAvailable(this)) {
                    Intent intent = new Intent(this, Activity_LockApplyMessage.class);
                    intent.putExtra("lockSn", lockSn);
                    intent.putExtra("lockName", mydevice.getSnName());
                    startActivity(intent);
                }
                break;

            case R.id.img_device_status_onlyopen:
                if (ButtonUtils.isFastDoubleClick(R.id.img_device_status_onlyopen)) {
                    break;
                } else {
                    // Only-open tap: the same setup as a right swipe, except that isClickText
                    // keeps whatever value it had.
                    sendTag = 1;
                    LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                    startTimer1();
                    missDialog = true;
                    markMyself = 1;
                    finishOperate_bluetooth = 0;
                    finishOperate_wifi = 0;
                    openOrClose = 1;
                    uuid = UUID.randomUUID().toString();

                    if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(this)) {
                        OperatorApi lockOrUnLockChildDevice = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 1, gateway, lockSn, uuid);
                        lockOrUnLockChildDevice.setTag("155");
                        ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, lockOrUnLockChildDevice);
                    }

                    if (mConnected && getAdvFinished) {
                        getAdvertisingInfo();
                    }
                }
                break;
            // Box tap: the same as the only-open tap. The uuid is generated twice here, and the
            // second value is the one sent.
            case R.id.img_device_status_box:
                if (ButtonUtils.isFastDoubleClick(R.id.img_device_status_box)) {
                    break;
                } else {
                    sendTag = 1;
                    LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                    startTimer1();
                    missDialog = true;
                    markMyself = 1;
                    uuid = UUID.randomUUID().toString();
                    finishOperate_bluetooth = 0;
                    finishOperate_wifi = 0;
                    openOrClose = 1;
                    uuid = UUID.randomUUID().toString();

                    if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(this)) {
                        OperatorApi lockOrUnLockChildDevice = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 1, gateway, lockSn, uuid);
                        lockOrUnLockChildDevice.setTag("155");
                        ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, lockOrUnLockChildDevice);
                    }

                    if (mConnected && getAdvFinished) {
                        getAdvertisingInfo();
                    }
                }
                break;
            // Close text button. It acts only when the gateway is configured or BLE is connected;
            // otherwise the tap does nothing.
            case R.id.mydevice_lock:
                if (ButtonUtils.isFastDoubleClick(R.id.mydevice_lock)) {
                    break;
                } else {
                    // if WIFI connected when press the LOCK button
                    // else if the lock is in range and is connected
                    if ((wifi == 1 && gateway != null && !"".equals(gateway)) || mConnected) {
                    } else {
                        break;
                    }
                    sendTag = 2;
                    LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_closing));
                    startTimer1();
                    missDialog = true;
                    markMyself = 1;
                    finishOperate_bluetooth = 0;
                    finishOperate_wifi = 0;
                    openOrClose = 2;
                    uuid = UUID.randomUUID().toString();
                    // A text button started this action, so the result handlers leave the slide
                    // button where it is.
                    isClickText = true;

                    if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(this)) {
                        OperatorApi lockOrUnLockChildDevice = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 2, gateway, lockSn, uuid);
                        lockOrUnLockChildDevice.setTag("156");
                        ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, lockOrUnLockChildDevice);
                    }

                    if (mConnected && getAdvFinished) {
                        getAdvertisingInfo();
                    }
                }
                break;
            // Open text button, the mirror of the close one, with sendTag 1 and gateway tag 155.
            case R.id.mydevice_unlock:
                if (ButtonUtils.isFastDoubleClick(R.id.mydevice_unlock)) {
                    break;
                } else {
                    if ((wifi == 1 && gateway != null && !"".equals(gateway)) || mConnected) {
                    } else {
                        break;
                    }
                    sendTag = 1;
                    LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                    startTimer1();
                    missDialog = true;
                    markMyself = 1;
                    finishOperate_bluetooth = 0;
                    finishOperate_wifi = 0;
                    openOrClose = 1;
                    uuid = UUID.randomUUID().toString();
                    isClickText = true;

                    if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(this)) {
                        OperatorApi lockOrUnLockChildDevice = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 1, gateway, lockSn, uuid);
                        lockOrUnLockChildDevice.setTag("155");
                        ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, lockOrUnLockChildDevice);
                    }

                    if (mConnected && getAdvFinished) {
                        getAdvertisingInfo();
                    }
                }
                break;

            // Shows a one-time password. Online it asks the server (tag 158); offline it generates
            // one from otpinfo and starts the 60-second countdown.
            case R.id.pwd:
                if (ButtonUtils.isFastDoubleClick(R.id.pwd)) {
                    break;
                } else {


                    // Each press resets the two-password limit that startTimer's onFinish checks.
                    getOtpTimes = 0;
                    if (isNetworkAvailable(this)) {

                        getOtpcode();
                    } else {
                        getOtpTimes++;
                        airbnkapi airbnkapi = new airbnkapi();
                        password = airbnkapi.getotp(otpinfo);
                        // Example: "123456" is shown as "1 2 3   4 5 6". A result that is not six
                        // characters long leaves the previous text in place.
                        if (password != null && password.length() == 6) {
                            pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " +
                                    password.substring(3, 4) + " " + password.substring(4, 5) + " " + password.substring(5));
                        }
                        startTimer(60 * 1000);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts a door history entry (tag 124) of the given type with the current uuid. This class
     * uses type 1 after a BLE open, 6 after a BLE close and 8 after a password fetch.
     */
    private void uploadDoorHistory(int operationType) {
        Log.i(TAG, "uploadDoorHistory  type -> " + operationType + "；uuId：" + uuid);
        OperatorApi uploadDoorHistory = OperatorApi.uploadDoorHistory(this, lockSn, null, operationType, uuid);
        uploadDoorHistory.setTag("124");
        ApiClient.jsonRequest(this, uploadDoorHistory);
    }

    /**
     * Builds the BLE open directive from the lock's latest advertising data, the serial, and the
     * binding and manufacture keys decoded from the device key info with the app key. It sends the
     * directive and, for a swipe (state false), snaps the slide button home. lockerModel must be
     * set and dispose must return both keys.
     */
    private void openLockOperator(boolean state) {
        String formattedKeyInfo = mydevice.getNewSninfo();
        // Line breaks are removed from the key info before decoding.
        String content = formattedKeyInfo.replaceAll("[\\r\\n]", "");
        Map<String, Object> SNKeys = BaseUtils.dispose(content, mydevice.getAppKey());
        String bindingKey = SNKeys.get("bindingKey").toString();
        String manufactureKey = SNKeys.get("manufactureKey").toString();
        String commandVersion = "";
        String openString = "";
        // A separate connection, so closing it in finally leaves the activity's db open.
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            // Highest active (fstate 0) version of command code 4001 for this lock, from the table
            // that the tag 666 handler rewrites. When no row matches, commandVersion stays empty.
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc";
            Cursor c2 = db.rawQuery(sql, new String[]{lockSn});
            if (c2.moveToNext()) {
                commandVersion = c2.getString(c2.getColumnIndex("fcommandVersion"));
            }
            c2.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }
        if (!commandVersion.equals("")) {
            if ((commandVersion.compareTo("3.0") < 0)) {
                openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1);
            } else {
                openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1);
            }
        } else {
            openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1);
        }
        Log.i(TAG, "openString -> " + openString);
        sendCode(openString);
        // Only a swipe needs the snap-back; a text-button action leaves the slide view alone.
        if (!state) {
            imgDeviceStatus.layout(leftX, topY, rightX,
                    bottomY);
        }
    }

    /**
     * Close counterpart of openLockOperator. It is identical except that lockOperation gets mode 2
     * instead of 1.
     */
    private void closeLockOperator(boolean state) {
        String formattedKeyInfo = mydevice.getNewSninfo();
        String content = formattedKeyInfo.replaceAll("[\\r\\n]", "");
        Map<String, Object> SNKeys = BaseUtils.dispose(content, mydevice.getAppKey());
        String bindingKey = SNKeys.get("bindingKey").toString();
        String manufactureKey = SNKeys.get("manufactureKey").toString();
        String commandVersion = "";
        String closeString = "";
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc";
            Cursor c2 = db.rawQuery(sql, new String[]{lockSn});
            if (c2.moveToNext()) {
                commandVersion = c2.getString(c2.getColumnIndex("fcommandVersion"));
            }
            c2.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }
        if (!commandVersion.equals("")) {
            if ((commandVersion.compareTo("3.0") < 0)) {
                closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2);
            } else {
                closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2);
            }
        } else {
            closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2);
        }
        Log.i(TAG, "closeString -> " + closeString);
        sendCode(closeString);
        if (!state) {
            imgDeviceStatus.layout(leftX, topY, rightX,
                    bottomY);
        }
    }

    /**
     * Receives every BLE reply. A LockerAdvertising reply refreshes the model, the status button,
     * the battery and the cache, then carries out a pending action. Any other reply is classified
     * by ResultMonitor and handled as an open, close, record or time result.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object model, byte[] data) {
            Log.i(TAG, "onSuccess ------");
            if (model instanceof LockerAdvertising) {
                Log.i(TAG, "notFirstGetAdv:" + notFirstGetAdv + ";getAdvFinished:" + getAdvFinished);
                // Without a model the advert is not merged, but the cache write and the
                // pending-action steps below still run.
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) model;
                    // Type and board model come from the scanned model and are parsed back in; the
                    // soft version is taken from this reply.
                    lockerAdvertising.setDeviceType(Integer.parseInt(deviceTypeFromLock));
                    lockerAdvertising.setBordModel(Integer.parseInt(bordModelFromLock));
                    softVersionFromLock=lockerAdvertising.getSoftVersion();
                    lockerAdvertising.setSoftVersion(softVersionFromLock);
                    lockerModel.setAdv(lockerAdvertising);
                    // Reports the lock's actual firmware (tag 134) when the board model matches
                    // the stored one but the software version differs.
                    if(isNetworkAvailable(Activity_MydeviceDetail.this)) {
                        if (mydevice.getLversionofsoft().equals(bordModelFromLock) && !mydevice.getSversionofsoft().equals(softVersionFromLock)) {
                            OperatorApi uploadActrueFirmwareVersion = OperatorApi.uploadActrueFirmwareVersion(Activity_MydeviceDetail.this, lockSn, deviceTypeFromLock, bordModelFromLock, softVersionFromLock);
                            uploadActrueFirmwareVersion.setTag("134");
                            ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, uploadActrueFirmwareVersion);
                        }
                    }
                    // Maps the states to a tag. Lock state 2 gives the jammed tag 6. With menu
                    // 6004, the lock and latch pair picks 9 to 12; for example lock 1 with latch 0
                    // gives 9. Without 6004, lock 1 gives 3 and 0 gives 1.
                    int mStatesLock = lockerModel.getAdv().getStates();
                    int mStatesLatch = lockerModel.getAdv().getMagnetStates();
                    if (listGongnengCode.contains("1001")) {
                        if (listCaidanCode.contains("6004")) {
                            if (mStatesLock == 2) {
                                refreshBtnImg(6);
                            } else if (mStatesLock == 1 && mStatesLatch == 0) {
                                refreshBtnImg(9);
                            } else if (mStatesLock == 0 && mStatesLatch == 0) {
                                refreshBtnImg(10);
                            } else if (mStatesLock == 1 && mStatesLatch == 1) {
                                refreshBtnImg(11);
                            } else if (mStatesLock == 0 && mStatesLatch == 1) {
                                refreshBtnImg(12);
                            }
                        } else {
                            if (mStatesLock == 2) {
                                refreshBtnImg(6);
                            } else if (mStatesLock == 1) {
                                refreshBtnImg(3);
                            } else if (mStatesLock == 0) {
                                refreshBtnImg(1);
                            }
                        }
                    } else if (listGongnengCode.contains("1011")) {
                        // In the 1011 layout the lock state is shown only when feature 1010 is
                        // present; otherwise the box shows tag 1.
                        if (listGongnengCode.contains("1010")) {
                            if (mStatesLock == 2) {
                                refreshBtnImgBox(6);
                            } else if (mStatesLock == 1) {
                                refreshBtnImgBox(3);
                            } else if (mStatesLock == 0) {
                                refreshBtnImgBox(1);
                            }
                        } else {
                            refreshBtnImgBox(1);
                        }
                    }else {
                        // The only-open layout uses the same lock and latch table when menu 6004
                        // is present.
                        if (listCaidanCode.contains("6004")){
                            if (mStatesLock == 2) {
                                refreshBtnImgonlyopen(6);
                            } else if (mStatesLock == 1 && mStatesLatch == 0) {
                                refreshBtnImgonlyopen(9);
                            } else if (mStatesLock == 0 && mStatesLatch == 0) {
                                refreshBtnImgonlyopen(10);
                            } else if (mStatesLock == 1 && mStatesLatch == 1) {
                                refreshBtnImgonlyopen(11);
                            } else if (mStatesLock == 0 && mStatesLatch == 1) {
                                refreshBtnImgonlyopen(12);
                            }
                        }else {
                            // With no latch data, a state-1 lock gets the only-open tag 13.
                            if (mStatesLock == 1) {
                                refreshBtnImgonlyopen(13);
                            } else if (mStatesLock == 0) {
                                refreshBtnImgonlyopen(1);
                            }
                        }
                    }
                    Log.i(TAG, "listGongnengCodelistGongnengCode:" + listGongnengCode+";"+ fvoltage1 +";"+ fvoltage2 +";"+ fvoltage3+";"+fvoltage4);
                    // The battery view is filled and shown once, on the first advert with feature
                    // 1006; it is not updated on later adverts.
                    if (!(mBatteryView.getVisibility() == View.VISIBLE)) {
                        if (listGongnengCode.contains("1006")) {
                            mBatteryView.setPower(lockerAdvertising.getVoltage());
                            mBatteryView.setFvoltage1(fvoltage1);
                            mBatteryView.setFvoltage2(fvoltage2);
                            mBatteryView.setFvoltage3(fvoltage3);
                            mBatteryView.setFvoltage4(fvoltage4);
                            mBatteryView.setListGonenengCode(listGongnengCode);
                            mBatteryView.setVisibility(View.VISIBLE);
                            // Utils receives the device type, voltage and board model to decide on
                            // a low-voltage notice.
                            Utils.noticeLowVoltage(Activity_MydeviceDetail.this,
                                    mydevice.getDeviceType(), lockerAdvertising.getVoltage(), lockerAdvertising.getBordModel());
                        }
                    }
                }

                // Serialises the model back into SDK_TBL, so the next search() can connect without
                // scanning.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos;
                byte[] lockerModel_byte = null;
                try {
                    oos = new ObjectOutputStream(bos);
                    oos.writeObject(lockerModel);
                    oos.flush();
                    lockerModel_byte = bos.toByteArray();
                    oos.close();
                    bos.close();

                    // The cached db may be closed or read-only, so a writable one replaces it
                    // before the update.
                    if (db == null || !db.isOpen() || db.isReadOnly()) {
                        DBOpenHelper dbHelper = new DBOpenHelper(Activity_MydeviceDetail.this);
                        db = dbHelper.getWritableDatabase();
                    }
                    db.execSQL("update SDK_TBL set lockModel=? where lockSn = ?",
                            new Object[]{lockerModel_byte, lockSn});

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The first advert after a connect only marks the link ready; later adverts carry
                // out the action recorded in sendTag.
                if (notFirstGetAdv) {
                    // getAdvFinished goes back to true here, so a second reply to the same query
                    // does not send the directive again.
                    if (sendTag == 1 && getAdvFinished == false) {
                        getAdvFinished = true;
                        // Without a gateway the directive is built and sent locally. With a
                        // gateway, firmware at or above 1.2.0 by Utils.compare gets its directive
                        // from the server (tag 157); older firmware uses the local one.
                        if (mConnected && (wifi != 1 || gateway == null || "".equals(gateway))) {
                                openLockOperator(isClickText);
                        } else if (mConnected && wifi == 1 && gateway != null && !"".equals(gateway)) {
                            if (Utils.compare(softVersionFromLock, "1.2.0") >= 0) {
                                getCommand(1, gateway, uuid);
                            } else {
                                openLockOperator(isClickText);
                            }
                        }
                    } else if (sendTag == 2 && getAdvFinished == false) {
                        getAdvFinished = true;
                        if(mConnected && (wifi != 1 || gateway == null || "".equals(gateway))){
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
                    getAdvFinished = true;
                    notFirstGetAdv = true;
                }
            } else {
                // A non-advert reply: ResultMonitor classifies the raw bytes into a command type.
                int command_type = ResultMonitor.checkDataType(data);
                Log.i(TAG, "处理结果，指令类型为：" + command_type + "；wifi是否已经处理完成：" + finishOperate_wifi + "；是否支持wifi：" + wifi);
                // markMyself limits the success handling to actions started on this screen. Type
                // 1, or type 15 while an open is pending, counts as an open result.
                if (markMyself == 1 && (command_type == 1 || (command_type == 15 && sendTag == 1))) {
                    if (isClickText == false) {
                        imgDeviceStatus.layout(leftX,
                                topY, rightX,
                                bottomY);
                    }
                    finishOperate_bluetooth = 1;
                    // The toast and history upload happen only when the gateway has not already
                    // reported success (finishOperate_wifi 1).
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                        // Logs history type 1 for an open, only while the network is up.
                        if(isNetworkAvailable(Activity_MydeviceDetail.this))
                        uploadDoorHistory(1);
                        openOrClose = 0;
                    }
                } else if (markMyself == 1 && (command_type == 2 || (command_type == 15 && sendTag == 2))) {
                    if (isClickText == false) {
                        imgDeviceStatus.layout(leftX,
                                topY, rightX,
                                bottomY);
                    }
                    finishOperate_bluetooth = 1;
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_success));
                        if(isNetworkAvailable(Activity_MydeviceDetail.this))
                        uploadDoorHistory(6);
                        openOrClose = 0;
                    }
                } else if (command_type == 3) {
                    // Type 3 replies carry lock records; they are converted and uploaded only
                    // while the network is up.
                    if(isNetworkAvailable(Activity_MydeviceDetail.this)){
                        Log.i(TAG, "记录数据为：" + data);
                        List<PowerOffRecord> datas = ResultMonitor.transferDataToRecords(data);
                        if (datas != null && datas.size() > 0) {
                            uploadManualRecords(datas);
                        }
                    }
                } else if (command_type == 13) {
                    // Type 13: the time is read from the data, and the result is not kept.
                    ResultMonitor.getTimeFromData(data);
                }
                // After any non-advert reply, later replies no longer count as results of this
                // action.
                markMyself = 0;
            }
        }

        // Failure replies. With data, an open (type 1) or close (type 2) failure sets
        // finishOperate_bluetooth to 2. The failure toast shows only when the gateway has failed
        // or the device has wifi 2; while the gateway is pending or has succeeded, nothing is
        // shown.
        @Override
        public void onFailed(int code, byte[] data) {
            Log.i(TAG, "时间onFailed ------   errorCode -> " +
                    code);
            // Without data the failure cannot be classified, so nothing is updated and the timeout
            // decides.
            if (data != null) {
                int command_type = ResultMonitor.checkDataType(data);
                if (markMyself == 1 && (command_type == 1)) {
                    if (isClickText == false) {
                        imgDeviceStatus.layout(leftX,
                                topY, rightX,
                                bottomY);
                    }
                    finishOperate_bluetooth = 2;
                    // The gateway is still pending or has already succeeded, so the dialog is left
                    // to the gateway result.
                    if ((finishOperate_wifi == 0 && wifi == 1 && gateway != null && !"".equals(gateway)) || finishOperate_wifi == 1) {

                    } else if (finishOperate_wifi == 2 || wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_failed));
                        openOrClose = 0;
                    }
                } else if (markMyself == 1 && (command_type == 2)) {
                    if (isClickText == false) {
                        imgDeviceStatus.layout(leftX,
                                topY, rightX,
                                bottomY);
                    }
                    finishOperate_bluetooth = 2;
                    if ((finishOperate_wifi == 0 && wifi == 1 && gateway != null && !"".equals(gateway)) || finishOperate_wifi == 1) {

                    } else if (finishOperate_wifi == 2 || wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_failed));
                        openOrClose = 0;
                    }
                }
            }
        }
    };

    /**
     * Stops scanning. Once a MAC is known, it also removes the status listener, disconnects and
     * clears queued requests for that address.
     */
    private void disconnectBle() {
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(Activity_MydeviceDetail.this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
    }

    /**
     * Log-only status listener; disconnectBle unregisters it.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    /**
     * BLE connect result from LockManager.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int connectionHash) {
            mConnected = true;
            // With a gateway, the server gets the child-device call with mode 2 (the mode onPause
            // also sends) and the websocket is closed. From then on, status comes from BLE adverts
            // only.
            if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                OperatorApi connectOrDisconnectChildDevice = OperatorApi.connectOrDisconnectChildDevice(Activity_MydeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 2);
                ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, connectOrDisconnectChildDevice);
                WsManager.getInstance(messageCallback).disconnect();
            }
            // A pending gateway action fetches its directive now. Otherwise the first advertising
            // query starts, and its reply only marks the link ready.
            if (openOrClose == 1 && wifi == 1 && gateway != null && !"".equals(gateway)) {
                getCommand(1, gateway, uuid);
            } else if (openOrClose == 2 && wifi == 1 && gateway != null && !"".equals(gateway)) {
                getCommand(2, gateway, uuid);
            } else {
                getAdvertisingInfo();
            }
            // Watches this link for a drop.
            ClientManager.getClient(Activity_MydeviceDetail.this).registerConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int connectionHash) {
            // A failed connect only clears the flag; the timeout or the next onStart starts
            // another search.
            mConnected = false;
            Log.i(TAG, "时间11为:" + System.currentTimeMillis());
        }
    };

    /**
     * Websocket messages. An empty message shows remote-ready and sends the connect call again
     * (mode 1). A message of at least 18 bytes of hex is decoded into bolt and latch states and
     * drawn with the same tables as BLE adverts.
     */
    private MessageCallback messageCallback = command -> {
        if("".equals(command)){
            refreshBtnImg(8);
            ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, OperatorApi.connectOrDisconnectChildDevice(Activity_MydeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1));
        }else if (hasLockStatus(command)) {
            byte[] bytes = OTAFactory.hexStr2Byte(command);
            int deadBoltState = 0;
            // 第16字节高位的锁状态：0、5 为开，1、4 为关，其余为卡死
            int lockState = (bytes[16] & 0xFF) >> 4 & 0x7;
            // Example: byte 16 = 0x13 gives (0x13 >> 4) & 7 = 1, so deadBoltState is 0.
            if (lockState == 0 || lockState == 5) {
                deadBoltState = 1;
            } else if (lockState == 1 || lockState == 4) {
                deadBoltState = 0;
            } else {
                deadBoltState = 2;
            }
            Log.i(TAG, "连接:" + Arrays.toString(bytes));
            // The latch comes from bits 5 and 6 of byte 17; the 0x3 mask keeps the value from 0 to
            // 3 even though the byte is signed. Example: 0x20 gives 1. Values 2 and 3 match no
            // branch below and leave the image unchanged.
            int mStatesLatch = (bytes[17] >> 5) & 0x3;
            Log.i(TAG, "连接:" + deadBoltState + "；" + mStatesLatch);
            // Same layout choice as writeCallBack, so the websocket and BLE draw the same image
            // for the same state.
            if(listGongnengCode.contains("1001")){
                if(listCaidanCode.contains("6004")){
                    if (deadBoltState == 2) {
                        refreshBtnImg(6);
                    } else if (deadBoltState == 1 && mStatesLatch == 0) {
                        refreshBtnImg(9);
                    } else if (deadBoltState == 0 && mStatesLatch == 0) {
                        refreshBtnImg(10);
                    } else if (deadBoltState == 1 && mStatesLatch == 1) {
                        refreshBtnImg(11);
                    } else if (deadBoltState == 0 && mStatesLatch == 1) {
                        refreshBtnImg(12);
                    }
                }else {
                    if (deadBoltState == 2) {
                        refreshBtnImg(6);
                    } else if (deadBoltState == 1) {
                        refreshBtnImg(3);
                    } else if (deadBoltState == 0) {
                        refreshBtnImg(1);
                    }
                }
            }else if (listGongnengCode.contains("1011")){
                if(listGongnengCode.contains("1010")) {
                    if (deadBoltState == 2) {
                        refreshBtnImgBox(6);
                    } else if (deadBoltState == 1) {
                        refreshBtnImgBox(3);
                    } else if (deadBoltState == 0) {
                        refreshBtnImgBox(1);
                    }
                }else {
                    refreshBtnImgBox(1);
                }
            }else {
                if(listCaidanCode.contains("6004")){
                    if (deadBoltState == 2) {
                        refreshBtnImgonlyopen(6);
                    } else if (deadBoltState == 1 && mStatesLatch == 0) {
                        refreshBtnImgonlyopen(9);
                    } else if (deadBoltState == 0 && mStatesLatch == 0) {
                        refreshBtnImgonlyopen(10);
                    } else if (deadBoltState == 1 && mStatesLatch == 1) {
                        refreshBtnImgonlyopen(11);
                    } else if (deadBoltState == 0 && mStatesLatch == 1) {
                        refreshBtnImgonlyopen(12);
                    }
                }else {
                    if (deadBoltState == 1) {
                        refreshBtnImgonlyopen(13);
                    } else if (deadBoltState == 0) {
                        refreshBtnImgonlyopen(1);
                    }
                }
            }
        }
    };


    /**
     * True when the hex string decodes to at least 18 bytes, enough for the reads of bytes 16 and
     * 17; false for null.
     */
    private static boolean hasLockStatus(String command) {
        if (command == null) {
            return false;
        }
        byte[] bytes = OTAFactory.hexStr2Byte(command);
        return bytes != null && bytes.length > 17;
    }

    /**
     * Releases the Bluetooth listener and the cached db; onPause is the method that tears down the
     * BLE link.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "----------onDestroy ---------");
        if (bluetoothStateListener != null) {
            ClientManager.getClient(this).unregisterBluetoothStateListener(bluetoothStateListener);
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * When isAppOnForeground reports the process as foreground, this drops the BLE link and
     * listener, stops both timers and unregisters the network receiver. It also tells the server
     * the child device is disconnected and closes the websocket. Any exception here is swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (isAppOnForeground()) {
                if (lockMacAddress != null) {
                    ClientManager.getClient(Activity_MydeviceDetail.this).unregisterConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
                }
                disconnectBle();
                stopTimer();
                stopTimer1();
                // The receiver may not be registered at this point, so the
                // IllegalArgumentException from unregisterReceiver is caught and logged.
                try {
                    unregisterReceiver(netWorkStateReceiver);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "unregisterReceiver", e);
                }
                ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, OperatorApi.connectOrDisconnectChildDevice(Activity_MydeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 2));
                WsManager.getInstance(messageCallback).disconnect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * True when a running process with this package name has IMPORTANCE_FOREGROUND. False when the
     * process list is null or nothing matches.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        /**
         * 获取Android设备中所有正在运行的App
         */
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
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

    /**
     * Sets the starting button state, opens the gateway websocket when possible, starts a BLE
     * search if this layout uses BLE, reloads the data and registers the network receiver that
     * onPause removes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Gateway configured: offline shows connecting (2); online shows remote-ready (8), sends
        // the connect call (mode 1) and opens a websocket whose path carries the serial and the
        // user id.
        if (wifi == 1 && gateway != null && !"".equals(gateway)) {
            if(listGongnengCode.contains("1001")){
                if (!isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    refreshBtnImg(2);
                } else {
                    refreshBtnImg(8);
                    ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, OperatorApi.connectOrDisconnectChildDevice(Activity_MydeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1));
                    WsManager.getInstance(messageCallback).init("ws://lockapi.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_2");
                }
            }else if(listGongnengCode.contains("1011")){
                if (modetype == 1){
                    if (!isNetworkAvailable(Activity_MydeviceDetail.this)) {
                        refreshBtnImgBox(2);
                    } else {
                        refreshBtnImgBox(8);
                        ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, OperatorApi.connectOrDisconnectChildDevice(Activity_MydeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1));
                        WsManager.getInstance(messageCallback).init("ws://lockapi.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_2");
                    }
                }
            }else {
                if (!isNetworkAvailable(Activity_MydeviceDetail.this)) {
                    refreshBtnImgonlyopen(2);
                } else {
                    refreshBtnImgonlyopen(8);
                    ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, OperatorApi.connectOrDisconnectChildDevice(Activity_MydeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1));
                    WsManager.getInstance(messageCallback).init("ws://lockapi.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_2");
                }
            }
        } else {
            // No gateway: the visible button starts in the connecting state, and in the 1011
            // layout only in BLE mode.
            if(listGongnengCode.contains("1001")){
                refreshBtnImg(2);
            }else if(listGongnengCode.contains("1011")){
                if (modetype == 1){
                    refreshBtnImgBox(2);
                }
            }else {
                refreshBtnImgonlyopen(2);
            }
        }
        // BLE is used by the slide layout, by the box layout in BLE mode, and by the only-open
        // layout; the password-only state is left out.
        if (listGongnengCode.contains("1001") || (listGongnengCode.contains("1011") && modetype == 1) || (!listGongnengCode.contains("1001") && !listGongnengCode.contains("1011"))) {
            if (lockSn != null && enableBluetooth) {
                Log.i(TAG,"enableBluetooth:" + enableBluetooth);
                search();
            }
        }
        loadData();

        // Registered on every start; onPause unregisters it when it runs its teardown.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The next opreateAfterNetChanged call then only clears the flag instead of repainting the
        // menu.
        firstTimeNet = true;
    }

    /**
     * REQUEST_ENABLE_BT with OK registers another network receiver in the same field; a refusal
     * does nothing. Request 999 with data closes this screen with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netWorkStateReceiver = new NetWorkStateReceiver();
            registerReceiver(netWorkStateReceiver, filter);
        } else if (resultCode != Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
        } else if (requestCode == 999 && data != null) {
            setResult(RESULT_OK, new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * EventBus events on the main thread. The base class handles each event first; then codes
     * 10016 and 10007 close the screen, and the other codes have no effect here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);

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

    /**
     * Routes successful responses by request tag. The login tags 100001 and 100003 are handled and
     * return early. Then 114 sets the message icon, 155 and 156 finish gateway actions, 157 sends
     * a server directive over BLE, 158 shows a password and 666 replaces the feature data.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object JsonObject, String tag, int totalCount) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // page is incremented on every success and compared with totalCount to end load-more when
        // the footer is enabled.
        page++;
        if (isFooterEnable) {
            smartRefreshLayout.setLoadmoreFinished(page >= totalCount);
        }
        if (tag != null) {
            if (tag.equals("100001")) {
                if (StaticLoginDialog.isAutoLogin)
                    StaticLoginDialog.isAutoLogin = false;
                // The login dialog closes only when the token was saved.
                boolean isSaveOk = UserProfileApi.loginEntitySaveToken(this, JsonObject);
                if (isSaveOk)
                    StaticLoginDialog.dismissLoginDialog(this);
                return;
            } else if (tag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin)
                    StaticLoginDialog.isAutoLogin = false;
                // Binding 1 opens BundleActivity with type 3; binding 2 saves the returned user,
                // with its ids and token, and closes the login dialog.
                ThirdUserProfileApi.ThirdUserProfile profile = ThirdUserProfileApi.getEntitySuccessFromNet(this, JsonObject);
                if (profile != null) {
                    if (profile.getBinding() == 1) {
                        Intent intent = new Intent(this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", 3);//解绑
                        startActivity(intent);
                    } else if (profile.getBinding() == 2) {
                        if (profile.getUserInfo() != null) {
                            UserProfileApi.save(this, profile.getUserInfo());
                            UserProfileApi.UserProfileEntity t = profile.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(t.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(t.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(t.getToken()));
                            StaticLoginDialog.dismissLoginDialog(this);
                        }
                    }
                }
                return;
            }
        }
        if (tag != null) {
            if (tag.equals("112")) {
                OperatorApi.OperatorEntity operatorEntity = OperatorApi.getModelFromNet(JsonObject);
                // isEnter is true only for a state-1 operator entity; the guest list screen
                // receives it.
                if (operatorEntity != null && operatorEntity.getState() == 1) {
                    isEnter = true;
                } else {
                    isEnter = false;
                }
            } else if (tag.equals("113")) {
            } else if (tag.equals("114")) {
                // Picks the message icon from whether any apply messages came back.
                dataS = LockApplyMessageApi.getEntityFromNet(JsonObject);
                if (dataS == null || dataS.size() == 0) {
                    applyMessage.setImageDrawable(getDrawable(R.drawable.applay_list1));
                } else {
                    applyMessage.setImageDrawable(getDrawable(R.drawable.applay_list2));
                }
            } else if(tag.equals("155")){
                if(isClickText==false){
                    imgDeviceStatus.layout(leftX,
                            topY, rightX,
                            bottomY);
                }
                Log.i(TAG,";是否连接1:" + mConnected + "；蓝牙是否处理：" + finishOperate_bluetooth);
                // Gateway open finished. The toast shows when BLE has not finished, has failed, or
                // is not connected; if BLE already succeeded, BLE showed the toast itself.
                finishOperate_wifi = 1;
                if ((mConnected && finishOperate_bluetooth == 0) || finishOperate_bluetooth == 2 || !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                    openOrClose = 0;
                }
            } else if(tag.equals("156")){
                if(isClickText==false){
                    imgDeviceStatus.layout(leftX,
                            topY, rightX,
                            bottomY);
                }
                Log.i(TAG,";是否连接2:" + mConnected + "；蓝牙是否处理：" + finishOperate_bluetooth);
                // Gateway close, the mirror of the 155 branch.
                finishOperate_wifi = 1;
                if ((mConnected && finishOperate_bluetooth == 0) || finishOperate_bluetooth == 2 || !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_success));
                    openOrClose = 0;
                }
            } else if (tag.equals("157")) {
                // With a null entity nothing is sent, and the timeout closes the dialog.
                GetCommandApi.CommandEntity commandEntity = GetCommandApi.getModelFromNet(JsonObject);
                if (commandEntity != null) {
                    Log.i(TAG, "发送开关门指令");
                    sendCode(commandEntity.getCommand());
                }
            } else if (tag.equals("158")) {
                OtpCodeApi.OtpCodeEntity otpCodeEntity = OtpCodeApi.getModelFromNet(JsonObject);
                if (otpCodeEntity != null) {
                    this.password = otpCodeEntity.getDypassword();
                    // Only a six-digit password starts the countdown, logs history type 8 and
                    // counts toward the two-password limit.
                    if (password != null && password.length() == 6) {
                        pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " +
                                password.substring(3, 4) + " " + password.substring(4, 5) + " " + password.substring(5));
                        startTimer(60 * 1000);
                        uploadDoorHistory(8);
                        getOtpTimes++;
                    }
                }
            } else if (tag.equals("666")) {
                // Replaces the in-memory lists, then rewrites this lock's rows in four tables on a
                // new thread with its own connection. The visible layout is not rebuilt from the
                // new lists.
                AllDeviceInfoApi.InfoDetail checkPassData = AllDeviceInfoApi.getModelFromNet(JsonObject);
                listGongneng = checkPassData.getDevicefeatures();
                listCaidan = checkPassData.getDevicemenus();
                listGongnengCode = checkPassData.getDevicefeaturescode();
                listCaidanCode = checkPassData.getDevicemenuscode();
                listAllCommandParams = checkPassData.getCommandParams();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase db = new DBOpenHelper(Activity_MydeviceDetail.this).getWritableDatabase();
                        // Delete, then insert, so each table holds only the latest rows for this
                        // serial.
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{mydevice.getSn()});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity devicefeaturesEntity : listGongneng) {
                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{mydevice.getSn(), devicefeaturesEntity.getFvirtualDeviceId(), devicefeaturesEntity.getFcode(),
                                            devicefeaturesEntity.getFcommandCode(), devicefeaturesEntity.getFcommandVersion(), devicefeaturesEntity.getFstate(), devicefeaturesEntity.getFdescription()});
                        }
                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{mydevice.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity devicemenussEntity : listCaidan) {
                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{mydevice.getSn(), devicemenussEntity.getFvirtualDeviceId(), devicemenussEntity.getFcode(), devicemenussEntity.getFcommandCode(),
                                            devicemenussEntity.getFcommandVersion(), devicemenussEntity.getFstate(), devicemenussEntity.getFdescription(), devicemenussEntity.getFpic(), devicemenussEntity.getFmenuPriority()});
                        }
                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{mydevice.getSn()});
                        for (AllDeviceInfoApi.AllCommandParamsEntity commandParamsEntity : listAllCommandParams) {
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{mydevice.getSn(), commandParamsEntity.getFvirtualDeviceId(), commandParamsEntity.getFcommandcode(), commandParamsEntity.getFparamcode(), commandParamsEntity.getFminValue(), commandParamsEntity.getFmaxValue(),
                                            commandParamsEntity.getFdefaultValue(), commandParamsEntity.getFdescription(), commandParamsEntity.getFstate()});
                        }
                        // The voltage configuration row is replaced with the four thresholds from
                        // this response.
                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{mydevice.getSn()});
                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)",
                                new Object[]{mydevice.getSn(), checkPassData.getFvoltage1(), checkPassData.getFvoltage2(), checkPassData.getFvoltage3(), checkPassData.getFvoltage4()});
                        db.close();
                    }
                }).start();
            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int status, String msg, String tag) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        if (tag != null) {
            // Any login tag failure logs the user off and opens the login screen.
            if (tag.equals("100001") ||
                    tag.equals("100002") ||
                    tag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin)
                    StaticLoginDialog.isAutoLogin = false;
                PreferenceHelper.logOff(this);
                Intent intent = new Intent(this, LoginIndexActivity.class);
                startActivity(intent);
                return;
            } else if (tag.equals("155")){
                if(isClickText==false){
                    imgDeviceStatus.layout(leftX,
                            topY, rightX,
                            bottomY);
                }
                // A gateway failure is shown only when BLE is not connected or has already failed.
                // Otherwise finishOperate_wifi stays 0, and the BLE result decides what is shown.
                if (!mConnected || (mConnected && finishOperate_bluetooth == 2)) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    finishOperate_wifi = 2;
                    openOrClose = 0;
                    XToastUtil.showToast(Activity_MydeviceDetail.this, msg);
                    showError();
                }
                return;
            }else if (tag.equals("156")){
                if(isClickText==false){
                    imgDeviceStatus.layout(leftX,
                            topY, rightX,
                            bottomY);
                }
                // Close counterpart of the 155 failure branch.
                if (!mConnected || (mConnected && finishOperate_bluetooth == 2)) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    finishOperate_wifi = 2;
                    openOrClose = 0;
                    XToastUtil.showToast(Activity_MydeviceDetail.this, msg);
                    showError();
                }
                return;
            }
        }
        // Every other failure only calls showError.
        showError();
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
        // Overwrites the stored token and shows the login dialog.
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
        // Shows the version dialog and then the base error view.
        StaticLoginDialog.showToVersionDialog(this);
        showError();
    }

    /**
     * Converts lock records into maps: time in minutes becomes milliseconds, so 5 becomes 300000,
     * and the type codes map as 01 to 5, 02 and 03 to 4, 10 to 9, 11 to 10. Other types get no
     * "type" key. The list is posted as tag 126.
     */
    private void uploadManualRecords(List<PowerOffRecord> datas) {
        Log.i(TAG, "----------- uploadManualRecords -----------");
        List list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            PowerOffRecord item = datas.get(i);
            Map<String, Object> map = new HashMap<>();
            map.put("time", item.getTime() * 60L * 1000L);
            if ("01".equals(item.getType())) {
                map.put("type", "5");
            } else if ("02".equals(item.getType())) {
                map.put("type", "4");
            } else if ("03".equals(item.getType())) {
                map.put("type", "4");
            } else if ("10".equals(item.getType())) {
                map.put("type", "9");
            } else if ("11".equals(item.getType())) {
                map.put("type", "10");
            }
            list.add(map);
        }
        OperatorApi uploadDoorHistoryNew = OperatorApi.uploadDoorHistoryNew(this, lockSn, list);
        uploadDoorHistoryNew.setTag("126");
        ApiClient.jsonRequest(this, uploadDoorHistoryNew);
    }

    /**
     * While an action is pending, back only closes the dialog and stops the timeout; requests
     * already sent are not cancelled.
     */
    @Override
    public void onBackPressed() {
        if (missDialog) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True right after onResume, so the first network callback after resuming is skipped.
     */
    private boolean firstTimeNet = true;

    /**
     * On a network change while online, it re-enables the menu items the permission string allows;
     * offline, it disables them all. It counts slots the same way detailmenusInitialize does, so
     * each code reaches the slot it was placed in.
     */
    @Override
    public void opreateAfterNetChanged(boolean isConnected) {
        if (!firstTimeNet) {
            Log.i(TAG, "opreateAfterNetChanged:" + isConnected);
            String permission = mydevice.getPermissions();
            List<String> caidans1 = new ArrayList<>();
            for(String code : listCaidanCode) {
                if (code.startsWith("1")) {
                    caidans1.add(code);
                }
            }
            int[] img = new int[]{R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight};
            int[] tv = new int[]{R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight};
            // Online pass: items without permission are left as they were.
            if (isConnected) {
                int down = 0;
                for (int i = 0; i < caidans1.size(); i++) {
                    ImageView room_img = findViewById(img[down]);
                    TextView textView = findViewById(tv[down]);
                    if (caidans1.get(i).equals("1012")) {
                        if (permission.contains("1")) {
                            room_img.setImageDrawable(getDrawable(R.drawable.tenantmanagement));
                            isEnableRoomManage = true;
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                        }
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1013")) {
                        if (permission.contains("2")) {
                            room_img.setImageDrawable(getDrawable(R.drawable.membersmanagement));
                            isEnableMemberManage = true;
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                        }
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1014")) {
                        if (permission.contains("5")) {
                            room_img.setImageDrawable(getDrawable(R.drawable.pwd));
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                            isEnablePwd = true;
                        }
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1015")) {
                        if (permission.contains("4")) {
                            room_img.setImageDrawable(getDrawable(R.drawable.zhiwen_true));
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                            isEnableFinger = true;
                        }
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1016")) {
                        if (permission.contains("3")) {
                            room_img.setImageDrawable(getDrawable(R.drawable.openrecord));
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                            isEnableRecord = true;
                        }
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1017")) {
                        // Settings again depend only on the landlord id matching the logged-in
                        // user.
                        if (mydevice.getLandlordId().equals(PreferenceHelper.getUserId())) {
                            room_img.setImageDrawable(getDrawable(R.drawable.opensetting));
                            isEnableSettings = true;
                            textView.setTextColor(getResources().getColor(R.color.textColorMain));
                        }
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1018")) {
                        // 1018 keeps its slot and is not changed.
                        down = down + 1;
                    }
                }
            } else {
                // Offline pass: every recognised item is greyed out and its flag cleared.
                int down = 0;
                for (int i = 0; i < caidans1.size(); i++) {
                    ImageView room_img = findViewById(img[down]);
                    TextView textView = findViewById(tv[down]);
                    if (caidans1.get(i).equals("1012")) {
                        room_img.setImageDrawable(getDrawable(R.drawable.tenant_management_off));
                        isEnableRoomManage = false;
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1013")) {
                        room_img.setImageDrawable(getDrawable(R.drawable.members_management_off));
                        isEnableMemberManage = false;
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1014")) {
                        room_img.setImageDrawable(getDrawable(R.drawable.pwd_false));
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        isEnablePwd = false;
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1015")) {
                        room_img.setImageDrawable(getDrawable(R.drawable.zhiwen));
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        isEnableFinger = false;
                        down = down + 1;
                    } else if (caidans1.get(i).equals("1016")) {
                        room_img.setImageDrawable(getDrawable(R.drawable.record_off));
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        isEnableRecord = false;
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1017")) {
                        room_img.setImageDrawable(getDrawable(R.drawable.open_setting_off));
                        isEnableSettings = false;
                        textView.setTextColor(getResources().getColor(R.color.textDisableColor));
                        down = down + 1;
                    }else if (caidans1.get(i).equals("1018")) {
                        down = down + 1;
                    }
                }
            }
        } else {
            // The skipped call only re-arms the next one.
            firstTimeNet = false;
        }
    }


    /**
     * Requests a one-time password from the server (tag 158).
     */
    private void getOtpcode() {
        OtpCodeApi otpcodeapi = OtpCodeApi.getOtpcode(this, lockSn, null, 1);
        otpcodeapi.setTag("158");
        ApiClient.getRequestNoCache(this, otpcodeapi);
    }

    /**
     * Runs the password countdown. When it ends, it refreshes the password while fewer than two
     * have been issued this round; otherwise it clears the notice and shows the expiry text.
     */
    public void startTimer(long millisecond) {
        // Cancels any running countdown first, so ticks never come from two timers.
        stopTimer();
        countDownTimer1 = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisecond) {
                // Replaces the word "time" in the string resource with the remaining seconds; for
                // example, 45000 ms left shows 45.
                String time = getResources().getText(R.string.two_69).toString().replace("time", String.valueOf(millisecond / 1000));
                notice.setText(time);
            }

            @Override
            public void onFinish() {
                if (!firstTime) {
                    firstTime = true;
                }
                // Example: an offline press sets getOtpTimes to 1; the first expiry raises it to 2
                // and restarts the countdown; the second expiry shows the expiry text.
                if (getOtpTimes < 2) {
                    if (isNetworkAvailable(Activity_MydeviceDetail.this)) {
                        getOtpcode();
                    } else {
                        getOtpTimes++;
                        airbnkapi airbnkapi = new airbnkapi();
                        password = airbnkapi.getotp(otpinfo);
                        if (password != null && password.length() == 6) {
                            pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " +
                                    password.substring(3, 4) + " " + password.substring(4, 5) + " " + password.substring(5));
                        }
                        startTimer(60 * 1000);
                    }
                } else {
                    notice.setText("");
                    pwd.setText(getResources().getString(R.string.two_121));
                }
            }
        }.start();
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
