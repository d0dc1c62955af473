/*
 * Shows the management screen for one lock controller. The screen holds a grid of up to eight menu
 * tiles built from server menu codes and the user's permission string, plus BLE connection status,
 * battery level and card mode. Connection starts in onResume through search(), which reuses a
 * LockerModel serialized in SQLite or else scans on a worker thread, with a 40-second timer as a
 * guard. Every lock command takes two steps: getAdvertisingInfo fetches fresh advertising data,
 * then writeCallBack builds the next command from it according to commandMark. The static
 * lockerModel and lockManager link those steps. Server replies arrive by tag in
 * networkCodeSuccessDealWithModel, where the detail request chains into a full device-info request
 * that rewrites the cached feature, menu, parameter and voltage tables.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.AllSubdevicesApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.UTCTimeApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.BatteryView;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ClientManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.CardRecord;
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

/**
 * Relies on the base activity for permission and Bluetooth checks, for loadData, and for
 * delivering HTTP results to networkCodeSuccessDealWithModel keyed by the tag set on each request.
 */
public class Activity_ControllerDeviceManager extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout                               back;
    @BindView(R.id.title)
    TextView                                   title;
    @BindView(R.id.connect_lock)
    LinearLayout                               connectedLock;
    @BindView(R.id.connected_lock_name)
    TextView                                   connectedLockName;
    @BindView(R.id.view_cardmode)
    View                                       cardmode;
    @BindView(R.id.view_devicestate)
    View                                       deviceState;
    /**
     * Deserialized from the "device" extra in onCreate; most later code dereferences it without a
     * null check, so the extra is required.
     */
    private Mydevice                           device;
    private String                             lockSn;
    private String                             lockName;
    /**
     * Holds the device sn only when the device type is "F101"; otherwise it stays empty.
     */
    private String                             f101sn              = "";
    /**
     * Menu entities give each tile its description by matching fcode. Like the three lists below,
     * it comes from the intent and is replaced when the tag "666" reply arrives.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity>   listCaidan         = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng       = new ArrayList<>();
    /**
     * Menu codes; only entries starting with "2" become tiles. Feature codes in listGongnengCode
     * gate other parts of the screen, such as "2001" for the battery, "2002" for BLE connection
     * and "2003" for the connected-lock row.
     */
    private List<String>                       listCaidanCode      = new ArrayList<>();
    private List<String>                       listGongnengCode    = new ArrayList<>();
    private String                             sn;
    private String                             snName;
    private String                             otpinfo;
    private String                             snInfo;
    private String                             appKey;
    private String                             bindingKey;
    private String                             manufactureKey;
    private String                             lockType;
    /**
     * Stays null until the tag "112" detail reply arrives. Until then the "2008" tile ignores
     * clicks.
     */
    private DeviceDetailInfoApi.InfoDetail infoEntity;
    /**
     * db1 is the readable handle used for the cached-model query in search(); db is the writable
     * handle handed to LockManager. Both are opened in initView and closed in onDestroy.
     */
    private SQLiteDatabase db, db1;
    private boolean isEnableSettings;
    private boolean isEnableFinger;
    private boolean isEnablePwd;
    private boolean isEnableMemberManage;
    private boolean isEnableRecord;
    private boolean isEnableSense;
    private boolean isEnableSet; //是否拥有编辑锁的权限
    private boolean isEnableShareOTPlink; //是否拥有共享密码链接的权限
    /**
     * Server time saved by the tag "114" reply, read once commandMark is 1 and the next
     * advertising packet arrives.
     */
    private UTCTimeApi.UTCTimeEntity timeEnt;
    /**
     * Static, so it is shared by every instance of this activity. It holds the lock being talked
     * to, and its advertising data feeds every encrypted command built through MainApi.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    /**
     * Generation counter for scans. search() and onPause both advance it, and a scan thread whose
     * id no longer matches destroys its own LockManager.
     */
    private static int searchId;
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.tv_connect_lock)
    TextView tv_connectlock;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;
    @BindView(R.id.bs_power)
    BatteryView mBatteryView;
    @BindView(R.id.otpPasswordView)
    OTPPasswordView otpPasswordView;
    @BindView(R.id.caidan_one)
    LinearLayout caidanOne;
    @BindView(R.id.img_one)
    ImageView imgOne;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.caidan_two)
    LinearLayout caidanTwo;
    @BindView(R.id.img_two)
    ImageView imgTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.caidan_three)
    LinearLayout caidanThree;
    @BindView(R.id.img_three)
    ImageView imgThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.caidan_four)
    LinearLayout caidanFour;
    @BindView(R.id.img_four)
    ImageView imgFour;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.caidan_five)
    LinearLayout caidanFive;
    @BindView(R.id.img_five)
    ImageView imgFive;
    @BindView(R.id.tv_five)
    TextView tvFive;
    @BindView(R.id.caidan_six)
    LinearLayout caidanSix;
    @BindView(R.id.img_six)
    ImageView imgSix;
    @BindView(R.id.tv_six)
    TextView tvSix;
    @BindView(R.id.caidan_seven)
    LinearLayout caidanSeven;
    @BindView(R.id.img_seven)
    ImageView imgSeven;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.caidan_eight)
    LinearLayout caidanEight;
    @BindView(R.id.img_eight)
    ImageView imgEight;
    @BindView(R.id.tv_eight)
    TextView tvEight;
    @BindView(R.id.tv_cardmode)
    TextView tv_cardmode;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tv_cardmode.setText(getResources().getString(R.string.two_238));
                imgOne.setImageDrawable(getDrawable(R.drawable.swipecard));
            } else if (msg.what == 2) {
                tv_cardmode.setText(getResources().getString(R.string.two_239));
                imgOne.setImageDrawable(getDrawable(R.drawable.encodecard));
            }
            super.handleMessage(msg);
        }
    };
    /**
     * The 40-second connection guard started by startTimer; onFinish marks the connection failed.
     */
    private CountDownTimer countDownTimer;
    /**
     * Ensures a scan connects only once, even though updateDevicesList can report results
     * repeatedly.
     */
    private boolean isFounded;
    /**
     * The "2014" tile's icon, captured in detailmenusInitialize so advertising updates can redraw
     * it; it stays null if that tile is absent.
     */
    private ImageView imgCardMode;
    /**
     * Set when the lock confirms the time was set (reply type 25). While it is false, an
     * advertising packet with commandMark 0 requests server time.
     */
    private boolean syncTimeFinished;
    /**
     * Chooses what writeCallBack does with the next advertising packet: 0 means idle or time sync,
     * 1 set time, 2 read card for card management, 3 read card for the card device list, 6 read
     * card records, 7 reset the card. onResume resets it to 0.
     */
    private int commandMark;
    private CountDownTimer countDownTimer1;
    /**
     * Last status icon state drawn by refreshBtnImg, so repeated calls with the same state do
     * nothing. It starts at 0, which matches no state.
     */
    private int lastIndex;
    /**
     * MAC of the cached model, kept so onPause can unregister the disconnect listener.
     */
    private String lockMacAddress;
    /**
     * Receives the outcome of lockManager.connectDevice from both search paths.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int state) {
            isConnected = true;
            stopTimer();
            refreshBtnImg(2);
            tv_state.setText(getResources().getString(R.string.two_187));
            tv_state.setTextColor(getResources().getColor(R.color.nGreenColor));

            // The first advertising packet after connecting arrives with commandMark 0 from
            // onResume, which starts the time sync.
            getAdvertisingInfo();
            // The disconnect listener is attached only after a successful connection; it detaches
            // itself on disconnect.
            ClientManager.getClient(Activity_ControllerDeviceManager.this).registerConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int state) {
            // The 40-second timer is left running here, so its onFinish repeats the same failure
            // UI later.
            refreshBtnImg(3);
            tv_state.setText(getResources().getString(R.string.two_188));
            img_reconnect.setVisibility(View.VISIBLE);
            tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
        }
    };
    /**
     * Card records gathered during a commandMark 6 run; cleared when the records tile is clicked.
     */
    private List<CardRecord> list = new ArrayList<>();
    /**
     * Index of the next card record to request; it starts at 0 per run and grows by one per record
     * received.
     */
    private int recordIndex;
    private String cardNo;
    private String password;
    /**
     * False until the lock returns a card number. Commands 6 and 7 use it to tell the first step
     * (read the card) from the second (records or reset).
     */
    private boolean finishCommand;
    private  boolean isConnected;
    int index;
    /**
     * Default only; onCreate replaces it from the device type and software version. loadData sends
     * it to the sub-device request.
     */
    private int Associatedtype = 1;
    /**
     * Voltage thresholds from the intent, passed unchanged to the battery view.
     */
    private String fvoltage1;
    private String fvoltage2;
    private String fvoltage3;
    private String fvoltage4;
    /**
     * Only STATUS_DISCONNECTED is handled; any other status change is ignored.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == Constants.STATUS_DISCONNECTED) {
                Log.i(TAG, "蓝牙设备断开,重连");
                isConnected = false;
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.VISIBLE);
                // The battery view is hidden so the next advertising packet after reconnecting
                // fills and shows it again, since writeCallBack updates it only while hidden.
                mBatteryView.setVisibility(View.GONE);
                ClientManager.getClient(Activity_ControllerDeviceManager.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };
    private boolean islcopied;
    /**
     * True while a card command is pending. The five-minute timer's onFinish acts only when this
     * is still true, so every completion path clears it.
     */
    private boolean missDialog1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout before calling super.onCreate, so the base activity's onCreate already
        // sees the content view.
        setContentView(R.layout.activity_fingerdevice_manager_new);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        device = (Mydevice) getIntent().getSerializableExtra("device");
        // Unchecked casts of serialized lists. A missing extra leaves the field null, which
        // replaces its empty default list.
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");
        fvoltage1 = getIntent().getStringExtra("fvoltage1");
        fvoltage2 = getIntent().getStringExtra("fvoltage2");
        fvoltage3 = getIntent().getStringExtra("fvoltage3");
        fvoltage4 = getIntent().getStringExtra("fvoltage4");
        lockSn = device.getLockSn();
        lockName = device.getLockName();
        sn = device.getSn();
        snName = device.getSnName();
        snInfo = device.getNewSninfo();
        appKey = device.getAppKey();
        lockType = device.getDeviceType();
        // Later used only by loadData to choose which sub-devices the server returns.
        Associatedtype = Utils.getAssociatedtype(device.getDeviceType(),device.getSversionofsoft());
        title.setText(snName);
        // Keeps the part after the last '&' and removes CR and LF. For "a&b\n" this gives "b";
        // with no '&', lastIndexOf returns -1 and the whole string is kept.
        String newSninfo = snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", "");
        // The decoded map must contain both keys; a missing key makes toString throw here. The two
        // keys are passed to every MainApi command builder.
        Map mapp = BaseUtils.dispose(newSninfo, appKey);
        bindingKey = mapp.get("bindingKey").toString();
        manufactureKey = mapp.get("manufactureKey").toString();
        if ("F101".equals(device.getDeviceType())) {
            otpPasswordView.setVisibility(View.VISIBLE);
            f101sn = device.getSn();
            otpinfo = device.getOtpsninfo();
            otpPasswordView.setTokensn(f101sn);
            otpPasswordView.setOtpinfo(otpinfo);
            // Permission values are checked with String.contains on the device's permission
            // string. Without "8", the OTP view hides its share list.
            if (!device.getPermissions().contains("8")) {
                otpPasswordView.hideotpsharelist();
            }
        } else {
            otpPasswordView.setVisibility(View.GONE);
        }
        // isEnableSet and isEnableShareOTPlink are only forwarded to the member list screen from
        // the "2004" tile.
        if (device.getPermissions().contains("7")) {
            isEnableSet = true;
        } else {
            isEnableSet = false;
        }
        if (device.getPermissions().contains("8")) {
            isEnableShareOTPlink = true;
        } else {
            isEnableShareOTPlink = false;
        }
        // Runs after the permission and key fields are set; menus are built later, in onStart.
        initView();
        islcopied=true;
    }

    private void initView() {
        // Both handles come from one helper and stay open until onDestroy, because search()
        // queries db1 and LockManager writes through db.
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        db1 = dbOpenHelper.getReadableDatabase();
        db = dbOpenHelper.getWritableDatabase();
        // This listener replaces the one ButterKnife attached to R.id.back, since a view keeps
        // only one click listener. Back therefore always finishes, and the switch in onViewClicked
        // has no back case.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Permissions are requested first. Bluetooth is enabled here only when permissions are
        // already granted; otherwise onRequestPermissionsResult continues.
        if (!checkSystemPermissionState()) {
            checkSystemPermissions();
        }
        if (!checkBluetoothState()&&checkSystemPermissionState()) {
            openBluetoothBle();
        }
    }

    private void refreshView() {
        // Starts the reply chain "112" then "666", and builds the tiles right away from the lists
        // already in memory.
        DeviceDetailInfoApi api = DeviceDetailInfoApi.getDeviceDetailInfo(this, sn);
        api.setTag("112");
        ApiClient.getRequestNoCache(this, api);
        // The device-state row needs both feature "2002" and device type "F102".
        if (listGongnengCode.contains("2002")&&"F102".equals(device.getDeviceType())) {
            deviceState.setVisibility(View.VISIBLE);
        }
        // Three parallel arrays; position k in each gives tile k's icon, label and container.
        int[] id = {R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five,
                R.id.img_six, R.id.img_seven, R.id.img_eight};
        int[] id2 = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight};
        int id3[] = {R.id.caidan_one, R.id.caidan_two, R.id.caidan_three, R.id.caidan_four, R.id.caidan_five,
                R.id.caidan_six, R.id.caidan_seven, R.id.caidan_eight};
        // Permissions are passed so the enable rules for each tile are decided while the grid is
        // built.
        detailmenusInitialize(listCaidanCode, id, id2, id3, device.getPermissions());
    }

    /**
     * Fills tiles in order for each recognized menu code and sets each tile's look and click
     * action from the permissions and network state. Tiles left unfilled keep their layout
     * visibility. A ninth recognized code indexes past the arrays; the exception is caught and
     * logged, and later codes are not shown.
     */
    private void detailmenusInitialize(List<String> mList, int id[], int id2[], int id3[], String permissions) {
        List<String> listCaidan = new ArrayList<>();
        // The local list shadows the field; the field is read below as this.listCaidan.
        for (String for0 : mList) {
            if (for0.startsWith("2")) {
                listCaidan.add(for0);
            }
        }
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        int size = listCaidan.size();
        try {
            // Advances only when a code matches a branch. For codes "2004", "2099", "2007": "2004"
            // takes slot 0, "2099" uses none, and "2007" takes slot 1.
            int index = 0;
            for (int i = 0; i < size; i++) {
                ImageView iv = (ImageView) findViewById(id[index]);
                TextView tv = (TextView) findViewById(id2[index]);
                LinearLayout li = (LinearLayout) findViewById(id3[index]);
                String desc = "";
                // Finds the description of the first menu entity whose fcode equals the code; with
                // no match the label becomes empty.
                loop2:
                for (AllDeviceInfoApi.AlldevicemenussEntity myListCaidan : this.listCaidan) {
                    if (myListCaidan.getFcode().equals(listCaidan.get(i))) {
                        desc = myListCaidan.getFdescription();
                        break loop2;
                    }
                }

                // Member management is enabled only with permission "2" and a network connection
                // when the grid is built. The flag is only ever set true in this method.
                if (listCaidan.get(i).equals("2004")) {
                    tv.setText(desc);
                    if (permissions.contains("2") && isNetworkAvailable(this)) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                        tv.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableMemberManage = true;
                    } else {
                        iv.setImageDrawable(getDrawable(R.drawable.members_management_off));
                        tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId()) && isEnableMemberManage) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_GMemberList.class);
                                intent.putExtra("lockType",device.getDeviceType());
                                intent.putExtra("lockSn", device.getSn());
                                intent.putExtra("landlordId", device.getLandlordId());
                                intent.putExtra("isEnableFinger", isEnableFinger);
                                intent.putExtra("isEnablePwd", isEnablePwd);
                                intent.putExtra("isEnableSet", isEnableSet);
                                intent.putExtra("isEnableShareOTPlink", isEnableShareOTPlink);
                                startActivity(intent);
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2007")) {
                    tv.setText(desc);
                    // Settings open for the landlord, whose id equals the logged-in user's id, or
                    // for anyone with permission "7", and in both cases only while online.
                    if (device.getLandlordId().equals(PreferenceHelper.getUserId())|| permissions.contains("7")) {
                        if (isNetworkAvailable(this)) {
                            iv.setImageDrawable(getDrawable(R.drawable.opensetting));
                            isEnableSettings = true;
                            tv.setTextColor(getResources().getColor(R.color.textColorMain));
                        } else {
                            iv.setImageDrawable(getDrawable(R.drawable.open_setting_off));
                            isEnableSettings = false;
                            tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                        }
                    } else {
                        iv.setImageDrawable(getDrawable(R.drawable.open_setting_off));
                        isEnableSettings = false;
                        tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId()) && isEnableSettings) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_SetDevice.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("listCaidan", (Serializable) Activity_ControllerDeviceManager.this.listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("mydevice",device);
                                // Opened for a result with code 555; onActivityResult finishes
                                // this screen when settings return any data.
                                startActivityForResult(intent,555);
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2005")) {
                    tv.setText(desc);
                    // The password screen needs permission "5" and a network connection. It
                    // receives the current lists, read when the tile is clicked.
                    if (permissions.contains("5") && isNetworkAvailable(this)) {
                        iv.setImageDrawable(getDrawable(R.drawable.pwd));
                        tv.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnablePwd = true;

                    } else {
                        iv.setImageDrawable(getDrawable(R.drawable.pwd_false));
                        tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId()) && isEnablePwd) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_SetPwd.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("snInfo", device.getNewSninfo());
                                intent.putExtra("appKey", device.getAppKey());
                                intent.putExtra("wifi", device.getWifi());
                                intent.putExtra("gateway", device.getGateway());
                                intent.putExtra("lockType", device.getDeviceType());
                                intent.putExtra("softversion", device.getSversionofsoft());
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("lversionofsoft", device.getLversionofsoft());
                                intent.putExtra("mydevice", device);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                startActivity(intent);
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2006")) {
                    tv.setText(desc);
                    // The fingerprint screen needs permission "4" and a network connection.
                    if (permissions.contains("4") && isNetworkAvailable(this)) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.zhiwen_true));
                        tv.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableFinger = true;

                    } else {
                        iv.setImageDrawable(getDrawable(R.drawable.zhiwen));
                        tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId()) && isEnableFinger) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_LockFingerDeviceManager.class);
                                intent.putExtra("lockSn", lockSn);
                                intent.putExtra("lockName", lockName);
                                intent.putExtra("sn", sn);
                                intent.putExtra("device", device);
                                startActivity(intent);
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2008")) {
                    tv.setText(desc);
                    // Magnet settings depend only on network state, but the click also needs
                    // infoEntity from the "112" reply.
                    if (isNetworkAvailable(this)) {
                        iv.setImageDrawable(getDrawable(R.drawable.magnetset_on));
                        tv.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableSense = true;

                    } else {
                        iv.setImageDrawable(getDrawable(R.drawable.magnetset_off));
                        tv.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId()) && isEnableSense && infoEntity != null) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_MLockConfigSet_magnet.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("snInfo", snInfo);
                                intent.putExtra("appKey", appKey);
                                intent.putExtra("magnet", infoEntity.getMagnet());
                                intent.putExtra("magnetTime", infoEntity.getMagnetTime());
                                intent.putExtra("deviceType", infoEntity.getDeviceType());
                                intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                startActivity(intent);
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2009")) {
                    tv.setText(desc);
                    iv.setImageDrawable(getDrawable(R.drawable.cardno));
                    tv.setTextColor(getResources().getColor(R.color.textColorMain));
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                // Card operations need a live BLE connection. isConnected is set
                                // in connectCallBack.onSuccess and cleared in onResume and on
                                // disconnect.
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                } else {
                                    // Card commands are refused while the label shows card mode 0;
                                    // writeCallBack sets the label from the lock's advertised
                                    // mode.
                                    if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                        XToastUtil.showToast(Activity_ControllerDeviceManager.this,R.string.two_242);
                                        return;
                                    }
                                }
                                // Resets progress, shows the loading dialog and arms the
                                // five-minute timeout before sending. writeCallBack then reads the
                                // card and opens the card manager, because commandMark is 2.
                                finishCommand = false;
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;

                                getAdvertisingInfo();

                                commandMark = 2;
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2010")) {
                    tv.setText(desc);
                    iv.setImageDrawable(getDrawable(R.drawable.disablecard));
                    tv.setTextColor(getResources().getColor(R.color.textColorMain));
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_DisabledCardsListManager.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("snInfo", snInfo);
                                intent.putExtra("appKey", appKey);
                                startActivity(intent);
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2011")) {
                    tv.setText(desc);
                    iv.setImageDrawable(getDrawable(R.drawable.cardrecord));
                    tv.setTextColor(getResources().getColor(R.color.textColorMain));
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                } else {
                                    if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                        XToastUtil.showToast(Activity_ControllerDeviceManager.this,R.string.two_242);
                                        return;
                                    }
                                }
                                // Starts a record run from index 0 with an empty list. The card is
                                // read first (finishCommand false), then records are fetched one
                                // per advertising packet.
                                list.clear();
                                finishCommand = false;
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;
                                commandMark = 6;
                                recordIndex = 0;
                                getAdvertisingInfo();

                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2012")) {
                    tv.setText(desc);
                    iv.setImageDrawable(getDrawable(R.drawable.writecard));
                    tv.setTextColor(getResources().getColor(R.color.textColorMain));
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                } else {
                                    if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                        XToastUtil.showToast(Activity_ControllerDeviceManager.this,R.string.two_242);
                                        return;
                                    }
                                }
                                // Mark 3 reads the card number and then opens the card device list
                                // screen instead of the card manager.
                                commandMark = 3;
                                finishCommand = false;
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;
                                getAdvertisingInfo();
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2013")) {
                    tv.setText(desc);
                    iv.setImageDrawable(getDrawable(R.drawable.clearcard));
                    tv.setTextColor(getResources().getColor(R.color.textColorMain));
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                } else {
                                    if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                        XToastUtil.showToast(Activity_ControllerDeviceManager.this,R.string.two_242);
                                        return;
                                    }
                                }
                                finishCommand = false;
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;
                                getAdvertisingInfo();
                                // Mark 7 reads the card number first, then sends the reset; the
                                // lock's type 34 reply triggers the server call tagged "166".
                                commandMark = 7;
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                } else if (listCaidan.get(i).equals("2014")) {
                    tv.setText(desc);
                    iv.setImageDrawable(getDrawable(R.drawable.swipecard));
                    // Kept so advertising updates can switch this icon between the swipe-card and
                    // encode-card pictures.
                    imgCardMode = iv;
                    tv.setTextColor(getResources().getColor(R.color.textColorMain));
                    li.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                                if (!isConnected) {

                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                } else {
                                    // In mode 0 the switch to mode 1 needs confirmation in a
                                    // dialog; from any other label the mode goes to 0 without
                                    // confirmation.
                                    if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                        DialogUtils.OnResult result = new DialogUtils.OnResult() {
                                            @Override
                                            public void onResult(String result) {
                                                // Only the exact result string compared here starts
                                                // the switch; null or any other result leaves the
                                                // mode unchanged.
                                                if (result != null && result.equals("22222")) {
                                                    LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this,getResources().getString(R.string.two_70));
                                                    startTimer1();
                                                    missDialog1 = true;
                                                    setCardMode(1);
                                                }
                                            }
                                        };
                                        DialogCommon dialogCommon = new DialogCommon(Activity_ControllerDeviceManager.this, result);
                                        dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                                        dialogCommon.setContent(getResources().getString(R.string.two_241));
                                        dialogCommon.setRightBtnTitle(getResources().getString(R.string.makesure));

                                        dialogCommon.show();
                                        return;
                                    }
                                }
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_70));
                                startTimer1();
                                missDialog1 = true;
                                setCardMode(0);
                            }
                        }
                    });
                    index += 1;
                    li.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception c) {
            Log.e(TAG, c.getMessage());
        } finally {
            // Closes only the local handle opened for this method; the db field used elsewhere is
            // not the same handle.
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Any earlier command timer is cancelled first, so one five-minute timeout runs at a time.
     * Ticks are ignored and only onFinish matters.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Completion paths clear missDialog1, so a timer that fires after a finished
                // command leaves the UI alone.
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_15));
                }
            }
        }.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }

    /**
     * Needs permissions and Bluetooth on; otherwise it returns quietly and the 40-second timer, if
     * started, reports failure. Any previous LockManager is destroyed before a new one is created.
     */
    private void search() {
        if (!checkSystemPermissionState()) {
            return;
        }
        if (!checkBluetoothState()) {
            return;
        }
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // Looks up a cached serialized LockerModel for this sn, so a known lock can be connected
        // without a fresh scan.
        Cursor c = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        Log.i(TAG, "mac地址：" + "cursor:" + c.getCount() + ";sn:" + sn);
        if (c.moveToNext()) {
            Log.i(TAG, "时间查到了mac地址");
            byte[] lockerbyte = c.getBlob(c.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(lockerbyte);
                ois = new ObjectInputStream(bais);
                // Deserialization failures are logged and clear lockerModel, so a fresh scan runs
                // instead.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                lockerModel = null;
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
            // Cached path: the MAC is kept for unregistering in onPause, the model is handed to a
            // new manager, and the connection starts on the calling thread.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                c.close();
                return;
            }
        }
        c.close();
        isFounded = false;
        // Claims a new scan generation before starting the thread; a later search() or onPause
        // makes this id stale.
        final int id = ++searchId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prepares a Looper so Handlers created on this worker thread have a message
                // queue.
                Looper.prepare();
                Log.i(TAG, "序列号为:" + sn);
                LockManager manager = new LockManager(Activity_ControllerDeviceManager.this, 60, true, sn);
                // Installs the manager only if no newer search or pause happened, under the same
                // class lock that onPause uses when it advances searchId.
                synchronized (Activity_ControllerDeviceManager.class) {
                    if (id != searchId) {
                        manager.destory();
                        return;
                    }
                    lockManager = manager;
                }
                manager.setSQLiteDatabase(db);
                manager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                        if (list.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = list.get(0);
                            // Keeps the first model found and connects through the current
                            // lockManager field only once per scan.
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> list) {
                        Log.i(TAG, "onSearchStopped");
                        if (!isFounded) {
                        }
                    }
                });
                // Checks again after startScan returns; if this scan was superseded while it ran,
                // its manager is destroyed.
                synchronized (Activity_ControllerDeviceManager.class) {
                    if (id != searchId) {
                        manager.destory();
                    }
                }
            }
        }).start();
    }

    /**
     * Requires lockManager to be non-null. The reply comes back to writeCallBack as a
     * LockerAdvertising, which then acts on commandMark.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    @Override
    protected void loadData() {
        AllSubdevicesApi api = AllSubdevicesApi.getAllSubdevices(this, sn, Associatedtype);
        api.setTag("124");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object o, String tag, int code) {
        super.networkCodeSuccessDealWithModel(o, tag, code);
        if (tag != null && !TextUtils.isEmpty(tag)) {
            // An empty result leaves the connected-lock row unchanged.
            if (tag.equals("124")) {
                List<AllSubdevicesApi.AllSubdevicesEntity> listAll = AllSubdevicesApi.getEntityFromNet(o);
                if (listAll.size() > 0) {
                    for (AllSubdevicesApi.AllSubdevicesEntity all : listAll) {
                        // Only sub-devices of type "1" are shown. With several, the last one wins
                        // both the label and lockSn.
                        if (all.getType().equals("1")) {
                            connectedLockName.setText(all.getCname() + "   SN:" + all.getChildDeviceSn());
                            if (!isEnableFinger) {
                                connectedLockName.setTextColor(getResources().getColor(R.color.textDisableColor));
                            }
                            lockSn = all.getChildDeviceSn();
                        }
                    }
                }
            } else if (tag.equals("666")) {
                // Replaces the in-memory menus and features with the server copy and rewrites the
                // local cache on a worker thread. Each table is emptied for this sn before
                // inserting.
                AllDeviceInfoApi.InfoDetail entity = AllDeviceInfoApi.getModelFromNet(o);
                listGongneng = entity.getDevicefeatures();
                listCaidan = entity.getDevicemenus();
                listGongnengCode = entity.getDevicefeaturescode();
                listCaidanCode = entity.getDevicemenuscode();
                listAllCommandParams = entity.getCommandParams();
                // The tile grid is not rebuilt here; the new lists take effect when onStart next
                // runs refreshView, while click handlers already read the updated fields.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_ControllerDeviceManager.this);
                        SQLiteDatabase dtb = dbOpenHelper.getWritableDatabase();
                        String dtbSql = "delete from t_virtualdeviceFeatures where fsn = ?";
                        dtb.execSQL(dtbSql, new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity fs : listGongneng) {
                            String sql = "INSERT INTO" + " t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)";
                            dtb.execSQL(sql, new Object[]{device.getSn(), fs.getFvirtualDeviceId(), fs.getFcode(), fs.getFcommandCode(), fs.getFcommandVersion(), fs.getFstate(), fs.getFdescription()});
                        }
                        dtb.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity menu : listCaidan) {
                            String sql = "INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)";
                            dtb.execSQL(sql, new Object[]{device.getSn(), menu.getFvirtualDeviceId(), menu.getFcode(), menu.getFcommandCode(), menu.getFcommandVersion(), menu.getFstate(), menu.getFdescription(), menu.getFpic(), menu.getFmenuPriority()});
                        }
                        dtb.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AllCommandParamsEntity param : listAllCommandParams) {
                            String sql = "INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)";
                            dtb.execSQL(sql, new Object[]{device.getSn(), param.getFvirtualDeviceId(), param.getFcommandcode(), param.getFparamcode(), param.getFminValue(), param.getFmaxValue(), param.getFdefaultValue(), param.getFdescription(), param.getFstate()});
                        }
                        // One voltage row per sn is kept by deleting before inserting; the
                        // fvoltage fields in memory are not changed.
                        dtb.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{device.getSn()});
                        dtb.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)", new Object[]{device.getSn(), entity.getFvoltage1(), entity.getFvoltage2(), entity.getFvoltage3(), entity.getFvoltage4()});
                        dtb.close();
                    }
                }).start();

            } else if (tag.equals("112")) {
                // Only the landlord sees the server-side name as the title; other users keep
                // snName from onCreate.
                infoEntity = DeviceDetailInfoApi.getModelFromNet(o);
                if (device.getLandlordId().equals(PreferenceHelper.getUserId())) {
                    title.setText(infoEntity.getName());
                }
                // Device info is requested only after the detail reply, so "666" always follows a
                // successful "112".
                AllDeviceInfoApi api = AllDeviceInfoApi.getAllDeviceInfo(this, sn);
                api.setTag("666");
                ApiClient.getRequestNoCache(this, api);
            } else if ("114".equals(tag)) {
                // A null reply or a zero time does nothing, so the time sync waits for the next
                // advertising packet with commandMark 0.
                UTCTimeApi.UTCTimeEntity r = UTCTimeApi.getModelFromNet(o);
                if (r != null) {//更新锁端时间
                    if (r.getUtcTime() != 0) {
                        timeEnt = r;
                        commandMark = 1;
                        // Sets mark 1 and fetches fresh advertising data; the set-time command is
                        // built in writeCallBack from that packet.
                        getAdvertisingInfo();
                    }
                }
            } else if ("166".equals(tag)) {
                // Ends a card reset: the server has recorded it, so the dialog and timeout are
                // cleared.
                LoadingStaticDialog.loadDialogDismiss();
                XToastUtil.showToast(this, getResources().getString(R.string.network_request_success));
                missDialog1 = false;
                stopTimer1();
            }
        }

    }

    /**
     * Handles every reply from the lock. Advertising packets refresh the model and drive the next
     * step by commandMark; other replies are identified by ResultMonitor.checkDataType and finish
     * or continue the current command.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object o, byte[] bytes) {
            if (o instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    LockerAdvertising adv = (LockerAdvertising) o;
                    // Commands are built from the latest advertising data, so it must be stored
                    // before any builder below runs.
                    lockerModel.setAdv(adv);
                    // The battery is filled only while hidden and only with feature "2001"; after
                    // that it stays as is until a disconnect or onResume hides it.
                    if (mBatteryView.getVisibility()!=View.VISIBLE&&listGongnengCode.contains("2001")) {
                        mBatteryView.setPower(adv.getVoltage());
                        mBatteryView.setFvoltage1(fvoltage1);
                        mBatteryView.setFvoltage2(fvoltage2);
                        mBatteryView.setFvoltage3(fvoltage3);
                        mBatteryView.setFvoltage4(fvoltage4);
                        mBatteryView.setListGonenengCode(listGongnengCode);
                        mBatteryView.setVisibility(View.VISIBLE);
                        Utils.noticeLowVoltage(Activity_ControllerDeviceManager.this, device.getDeviceType(), adv.getVoltage(),adv.getBordModel());
                    }
                    // Card mode 0 and 1 choose the label and icon; any other value leaves both
                    // unchanged.
                    if (listCaidanCode.contains("2014")) {
                        cardmode.setVisibility(View.VISIBLE);
                        if (adv.getCardMode() == 0) {
                            tv_cardmode.setText(getResources().getString(R.string.two_238));
                            if (imgCardMode != null) {
                                imgCardMode.setImageDrawable(getDrawable(R.drawable.swipecard));
                            }
                        } else if (adv.getCardMode() == 1) {
                            tv_cardmode.setText(getResources().getString(R.string.two_239));
                            if (imgCardMode != null) {
                                imgCardMode.setImageDrawable(getDrawable(R.drawable.encodecard));
                            }
                        }
                    }


                    Log.i("syncTimeFinished:", syncTimeFinished + ";" + commandMark);
                    // For marks 6 and 7, the first packet reads the card; after the card reply
                    // sets finishCommand, the next packet sends the record request or the reset.
                    if (commandMark == 1) {//同步时间命令
                        // Converts server time to seconds by integer division; for example
                        // 1234567890123 becomes 1234567890.
                        updateLockerTime(timeEnt.getUtcTime() / 1000);
                    } else if (commandMark == 2||commandMark == 3) {
                        readCard();
                    } else if (commandMark==6){
                        if (!finishCommand) {
                            readCard();
                        }else {
                            getMCardRecord(recordIndex);
                        }
                    } else if (commandMark==7){
                        if (!finishCommand) {
                            readCard();
                        }else {
                            resetMCard();
                        }
                    }
                    else {
                        if (!syncTimeFinished) {
                            getUTCTime();
                        }
                    }
                }
            } else {
                // Non-advertising replies are told apart by type: 30 card number, 25 time set, 35
                // card mode changed, 31 card record, 34 card reset.
                int type = ResultMonitor.checkDataType(bytes);
                Log.i("typetype:", type + "");
                if (type == 30) {//读卡成功
                    Map map = ResultMonitor.transferData(bytes);
                    // The card number is stored for the record, reset and server calls that
                    // follow.
                    cardNo = map.get("cardNo").toString();
                    finishCommand = true;
                    if (commandMark == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog1=false;
                        Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_CardManager.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("recordNum", map.get("recordNum").toString());
                        startActivity(intent);
                    } else if (commandMark==3){
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog1=false;
                        Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_CardDeviceListManager.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", cardNo);
                        startActivity(intent);
                    } else {
                        getAdvertisingInfo();
                    }
                } else if (type == 25) {
                    // Resets to idle so later advertising packets do not send the time again.
                    syncTimeFinished = true;
                    commandMark = 0;
                }
                else if (type == 35) {
                    // Toggles the mode label instead of re-reading the lock; the tile icon keeps
                    // its picture until the next advertising packet.
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog1=false;
                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, getResources().getString(R.string.network_request_success));
                    Log.i("1111111111111:", tv_cardmode.getText().toString() + ";" + getResources().getString(R.string.two_238) + ";" + tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238)));
                    if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                        Log.i("11111111111112222:", tv_cardmode.getText().toString() + ";" + getResources().getString(R.string.two_238) + ";" + tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238)));
                        tv_cardmode.setText(getResources().getString(R.string.two_239));
                        Log.i("1111111111111333333:", tv_cardmode.getText().toString() + ";" + getResources().getString(R.string.two_238) + ";" + tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238)));
                    } else {
                        tv_cardmode.setText(getResources().getString(R.string.two_238));
                    }
                } else if (type == 31) {//读卡记录指令
                    CardRecord record = ResultMonitor.transferDataRecord(bytes);
                    if (record != null) {
                        // Records are fetched one at a time; only records whose mark is 0 are
                        // kept, but every reply moves the index on.
                        if (record.getMark() == 0) {
                            list.add(record);
                        }
                        recordIndex = recordIndex + 1;
                        getAdvertisingInfo();
                    } else {
                        LoadingStaticDialog.loadDialogDismiss();
                        missDialog1=false;
                        stopTimer1();
                        Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_CardRecordManager.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("recordList", (Serializable) list);
                        startActivity(intent);
                    }
                } else if (type == 34) {
                    // After the lock resets the card, the reset is reported to the server; its
                    // "166" reply ends the operation.
                    OperatorApi api = OperatorApi.operateCard(Activity_ControllerDeviceManager.this, sn, cardNo, "", 4, 0, 0, 1, 0);
                    api.setTag("166");
                    ApiClient.postRequestNoCache(Activity_ControllerDeviceManager.this, api);
                }

            }
        }

        @Override
        public void onFailed(int i, byte[] bytes) {
            // Any write failure ends the pending command: the timeout is stopped, the dialog is
            // closed and a toast is shown.
            Log.i(TAG, "onFailed ------   errorCode -> " + i);
            stopTimer1();
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1=false;
            XToastUtil.showToast(Activity_ControllerDeviceManager.this,getResources().getString(R.string.two_27));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen starts fresh: idle command, card mode hidden, not connected.
        // The rest runs only with feature "2002", which this screen uses for BLE.
        commandMark = 0;
        cardmode.setVisibility(View.GONE);
        isConnected = false;
        if (listGongnengCode!=null&&listGongnengCode.contains("2002")){
            startTimer();
            refreshBtnImg(1);
            tv_state.setText(getResources().getString(R.string.two_186));
            tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
            mBatteryView.setVisibility(View.GONE);
            img_reconnect.setVisibility(View.GONE);
            search();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener is registered per MAC only after a successful connection, so it can only be
        // removed once a MAC is known.
        if (lockMacAddress!=null) {
            ClientManager.getClient(Activity_ControllerDeviceManager.this).unregisterConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
        }
        // Advances searchId under the same lock the scan thread uses, so a scan still running sees
        // a stale id and destroys its manager.
        synchronized (Activity_ControllerDeviceManager.class) {
            searchId++;
            if (lockManager!=null) {
                lockManager.destory();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both timers are stopped before the database handles close, so no callback runs after
        // teardown.
        super.onDestroy();
        stopTimer();
        stopTimer1();
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (db1 != null && db1.isOpen()) {
            db1.close();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs before onResume, so the tiles exist before the connection starts; the
        // connected-lock row is shown only with feature "2003".
        refreshView();
        if (listGongnengCode.contains("2003")) {
            connectedLock.setVisibility(View.VISIBLE);
            loadData();
        }
    }
    /**
     * Like the three builders below, it needs lockerModel with advertising data and the two keys
     * from onCreate; the reply arrives in writeCallBack.
     */
    private void readCard() {
        String str = MainApi.getMCardNo(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
        LogUtils.d(TAG, "getMCardNoStr -> " + str);
        sendCode(str);
    }
    private void resetMCard() {
        // Needs cardNo from a prior card read; the lock answers with reply type 34.
        String str = MainApi.resetMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey,cardNo);
        LogUtils.d(TAG, "resetMCardStr -> " + str);
        sendCode(str);
    }
    private void setCardMode(int i) {
        // Mode 1 is sent after the confirmation dialog and mode 0 otherwise; the lock answers with
        // reply type 35.
        String cardModeStr = MainApi.setCardMode(lockerModel.getAdv().getData(), bindingKey, manufactureKey, i);
        LogUtils.d(TAG, "setCardModeStr -> " + cardModeStr);
        sendCode(cardModeStr);
    }
    private void getMCardRecord(int num) {
        // num is the record index; each reply increases recordIndex until the lock returns no
        // record.
        String str = MainApi.getMCardNoRecord(lockerModel.getAdv().getData(), bindingKey, manufactureKey,cardNo, num);
        LogUtils.d(TAG, "getMCardRecordStr -> " + str);
        sendCode(str);
    }
    /**
     * A missing manager drops the command without a callback, so only the five-minute timer ends
     * the loading dialog.
     */
    private void sendCode(String data) {
        if (lockManager!=null) {
            lockManager.sendDirective(data, writeCallBack);
        }
    }
    private void getUTCTime() {
        // The reply tag "114" leads to the set-time command.
        UTCTimeApi api = UTCTimeApi.getUtcTime(this, sn);
        api.setTag("114");
        ApiClient.getRequestNoCache(this, api);
    }
    /**
     * Sends the lock time unless the cached feature "2002" lists a highest active command version
     * other than "1.0".
     */
    private void updateLockerTime(long time) {
        Log.i(TAG, "time:" + time);
        String str = "";
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        SQLiteDatabase dtb = dbOpenHelper.getReadableDatabase();
        try {
            // Finds the highest command version of feature 2002 for sn, counting only rows
            // with fstate 0.
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2002' and fstate = 0  " +
                    "order by fcommandversion desc";
             Cursor c = dtb.rawQuery(sql, new String[]{sn});
                if (c.moveToNext()) {
                    str = c.getString(c.getColumnIndex("fcommandVersion"));
                }
                c.close();
        } catch (Exception e) {

        } finally {
            dtb.close();
        }

        // If versions "1.0" and "2.0" are cached, descending order picks "2.0" and no command is
        // sent. An empty result, including from a failed query, sends the time.
        if (!str.equals("")) {
            if (str.equals("1.0")) {
                Log.i(TAG, "--------  updateLockerTime  --------");
                String str2 = MainApi.setLocalTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey, time);
                Log.i(TAG, "localtimeStr -> " + str2);
                sendCode(str2);

            }
        } else {
            Log.i(TAG, "--------  updateLockerTime  --------");
            String str2 = MainApi.setLocalTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey, time);
            Log.i(TAG, "localtimeStr -> " + str2);
            sendCode(str2);
        }
    }
    @OnClick({R.id.back, R.id.connect_lock, R.id.img_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_lock:
                // Only devices of type 1 open the connected-lock chooser; otherwise the click does
                // nothing.
                if (device.getType() == 1) {
                    Intent intent = new Intent(this, Activity_ChooseConnectedLock.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("snInfo", snInfo);
                    intent.putExtra("lockSn", lockSn);
                    intent.putExtra("snName", snName);
                    intent.putExtra("appKey", appKey);
                    intent.putExtra("lockType", lockType);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
                break;
            // Restarts the 40-second guard and the search, and shows the connecting state until a
            // callback or the timer changes it.
            case R.id.img_reconnect:
                startTimer();
                search();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.GONE);
                break;
        }

    }

    private void refreshBtnImg(int i) {
        // Skips redrawing the same state; this also stops the connecting animation from restarting
        // on repeated calls with 1.
        if (i == lastIndex) {
            return;
        }
        lastIndex = i;

        switch (i) {
            case 3: {//失败
                img_state.setImageDrawable(getDrawable(R.drawable.noconnected));
            }
            break;
            case 2: {//成功
                img_state.setImageDrawable(getDrawable(R.drawable.connected));
            }
            break;
            // Plays the connecting animation from an asset GIF with autoplay.
            case 1: {//连接中
                AbstractDraweeController draweeController =
                        Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setUri(Uri.parse("asset://" + getPackageName() + "/" + "connectting.gif"))
                                .build();
                img_state.setController(draweeController);
            }
            break;
        }
    }




    /**
     * Any running connection timer is cancelled first. If 40 seconds pass with no successful
     * connection, onFinish destroys the manager and shows the reconnect button.
     */
    public void startTimer() {
        stopTimer();
        countDownTimer = new CountDownTimer(40000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Destroying the manager stops the scan or connection; search() or the reconnect
                // button creates a new one.
                stopTimer();
                if (lockManager != null) {
                    lockManager.destory();
                }
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));

            }
        }.start();
    }

    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // The settings screen opened with request code 555 returns data when it wants this screen
       // closed; this screen then passes RESULT_OK back.
       if (requestCode==555) {
            if (data != null) {
                setResult(RESULT_OK, new Intent(this, MainActivity.class));
                finish();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1111) {
            search();
        } else if(resultCode != RESULT_OK && requestCode == 1111){
            Utils.showmessage(Activity_ControllerDeviceManager.this,getResources().getString(R.string.Lopenbletips));
        }
    }

    private void lcopyotp(String lotp) {
        try {
            String stro = getResources().getString(R.string.Lcurrentpassword) + lotp + "\n" + getResources().getString(R.string.Lpasswordtime)+getResources().getString(R.string.Ltenminute);
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                ClipData cp = ClipData.newPlainText("", stro);
                if (cp != null) {
                    cmb.setPrimaryClip(cp);
                    if (islcopied) {
                        islcopied=false;
                        XToastUtil.showToast(Activity_ControllerDeviceManager.this, getResources().getString(R.string.lcopied) + stro);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request codes 2, 3 and 4. A result counts as granted only if every entry is
        // 0 (PERMISSION_GRANTED), so an empty result also counts as granted.
        if (requestCode == 2 || requestCode == 3 || requestCode == 4) {
            boolean flag = true;
            for (int i : grantResults) {
                if (i != 0) {
                    flag = false;
                }
            }
            if (flag) {//允许获取权限

                if (checkBluetoothState()){
                    search();
                } else {
                    openBluetoothBle();
                }
            } else {
                // From API 31 Bluetooth scanning and connecting need their own runtime
                // permissions, so each group of versions gets a different message.
                if (Build.VERSION.SDK_INT<31) {
                    Utils.showmessage(Activity_ControllerDeviceManager.this,getResources().getString(R.string.LBleDevicePermissionold));
                } else {
                    Utils.showmessage(Activity_ControllerDeviceManager.this,getResources().getString(R.string.LBleDevicePermission));
                }
            }
        }
    }
}
