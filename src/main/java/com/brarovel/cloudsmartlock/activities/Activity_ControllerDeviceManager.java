/*
 * Shows the management screen for one controller-type device. It builds up to eight menu tiles
 * from the menu codes passed in the Intent, connects to the lock over Bluetooth, runs card
 * commands on it and, for F101 devices, shows a six-digit code that refreshes. Server replies
 * arrive in networkCodeSuccessDealWithModel, keyed by the tag set on each request. Each lock task
 * is a chain in writeCallBack: a GetAdvCode request, an advertising reply that refreshes
 * lockerModel, then the command that commandMark selects. onResume starts the search and connect,
 * onPause cancels it through searchId, and three countdown timers end the waiting states.
 */
package com.brarovel.cloudsmartlock.activities;

import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.seamon.airbnk.otptoken.airbnkapi;
import com.zalrozo.codelib.MainApi;
import com.brarovel.blellib.LockManager;
import com.brarovel.blellib.bluetooth.ClientManager;
import com.brarovel.blellib.bluetooth.ConnectCallBack;
import com.brarovel.blellib.bluetooth.SearchCallBack;
import com.brarovel.blellib.bluetooth.WriteCallBack;
import com.brarovel.blellib.datafactory.CardRecord;
import com.brarovel.blellib.datafactory.LockerAdvertising;
import com.brarovel.blellib.datafactory.LockerModel;
import com.brarovel.blellib.datafactory.Methods;
import com.brarovel.blellib.datafactory.ResultMonitor;
import com.brarovel.cloudsmartlock.MainActivity;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.ButtonUtils;
import com.brarovel.cloudsmartlock.baseUtils.DialogCommon;
import com.brarovel.cloudsmartlock.baseUtils.DialogUtils;
import com.brarovel.cloudsmartlock.baseUtils.PreferenceHelper;
import com.brarovel.cloudsmartlock.models.AllDeviceInfoApi;
import com.brarovel.cloudsmartlock.models.AllSubdevicesApi;
import com.brarovel.cloudsmartlock.models.DeviceDetailInfoApi;
import com.brarovel.cloudsmartlock.models.Mydevice;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.OtpCodeApi;
import com.brarovel.cloudsmartlock.models.UTCTimeApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.sninfoUtils.BaseUtils;
import com.brarovel.cloudsmartlock.sqliteUtils.DBOpenHelper;
import com.brarovel.cloudsmartlock.views.BatteryView;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.locklib.bluetooth.LogUtils;
import com.brarovel.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 控制类设备管理
 */

public class Activity_ControllerDeviceManager extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    /**
     * Server UTC time kept from the "114" reply; the next advertising reply with commandMark 1
     * passes its getUtcTime() divided by 1000 to updateLockerTime.
     */
    private UTCTimeApi.UTCTimeEntity timeEnt;
    private Mydevice device;

    /**
     * Device serial used by the server requests, the SDK_TBL lookup and the local table rows;
     * copied from device in onCreate.
     */
    private String sn;
    private String snName;
    /**
     * Encoded device info; onCreate decodes the part after its last '&' with appKey into
     * bindingKey and manufactureKey.
     */
    private String snInfo;
    private String appKey;
    /**
     * manufactureKey and bindingKey come from that decode and go into every MainApi command built
     * for the lock.
     */
    private String manufactureKey;
    private String bindingKey;
    private String lockType;
    private String lockName;
    /**
     * Starts as device.getLockSn() and is overwritten by the child serial of a type "1" subdevice
     * in the "124" reply; it is passed to the finger and connected-lock screens.
     */
    private String lockSn;
    /**
     * Master card number from the last type 30 reply; resetMCard, getMCardRecord, the "166"
     * request and the card screens use it.
     */
    private String cardNo;
    private String password;
    /**
     * Menu and feature entities and their code lists, first read from the Intent and replaced by
     * the "666" reply; the code lists decide which tiles, battery, state and card-mode views
     * appear.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * Card records collected in mode 6; only records with mark 0 are added, and each
     * record-reading click clears the list.
     */
    private List<CardRecord> list = new ArrayList<>();
    private String f101sn = "";// F101的sn,用以获取格式化口令
    /**
     * Input to the offline code generator, taken from device for F101 only.
     */
    private String otpinfo;
    /**
     * Device detail from the "112" reply; it stays null until that reply arrives.
     */
    private DeviceDetailInfoApi.InfoDetail infoEntity;
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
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
    @BindView(R.id.box_pwd)
    TextView pwd;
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
    @BindView(R.id.view_devicestate)
    View deviceState;
    @BindView(R.id.view_cardmode)
    View cardmode;
    @BindView(R.id.pwd_view)
    LinearLayout view_pwd;
    @BindView(R.id.box_notice)
    TextView notice;
    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_cardmode)
    TextView tv_cardmode;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;

    @BindView(R.id.connect_lock)
    LinearLayout connectedLock;
    @BindView(R.id.connected_lock_name)
    TextView connectedLockName;

    @BindView(R.id.tv_connect_lock)
    TextView tv_connectlock;

    /**
     * Static, so one lock manager, one scan generation counter and one lock model are shared by
     * every instance of this activity; search and onPause change lockManager and searchId under
     * the class lock.
     */
    private static LockManager lockManager;
    private static int searchId;
    private static LockerModel lockerModel;
    int index;
    private int commandMark;// 1表示下一步做同步时间操作，2表示读卡后打开卡片管理，3表示读卡后打开写卡管理，6表示读取卡记录，7表示重置母卡
    /**
     * False until a type 30 reply reports the master card. In modes 6 and 7 it decides whether the
     * next advertising reply reads the card or goes on to the record or reset command.
     */
    private boolean finishCommand;
    /**
     * Five-minute guard on the loading dialog; see startTimer1.
     */
    private CountDownTimer countDownTimer1;
    /**
     * Writable handle given to each LockManager; db1 below is the readable handle used for
     * SDK_TBL. initView opens both and onDestroy closes them.
     */
    private SQLiteDatabase db;
    /**
     * Set only on the saved-model path in search; onPause uses it to unregister the status
     * listener.
     */
    private String lockMacAddress;
    /**
     * Index of the next card record to request in mode 6; each click resets it to 0 and each
     * non-null record increases it.
     */
    private int recordIndex;
    /**
     * True while a loading dialog waits on timer1; every ending path sets it false, so timer1's
     * onFinish then shows no timeout toast.
     */
    private boolean missDialog1;

    /**
     * 40-second connect timer, started in onResume and on reconnect and cancelled when the connect
     * succeeds.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by the connect callback and cleared on disconnect and in onResume; the card tiles refuse
     * to act while it is false.
     */
    private boolean isConnected;
    /**
     * Last state passed to refreshBtnImg, 0 at start, so the same state is not drawn twice in a
     * row.
     */
    private int lastIndex;
    /**
     * Becomes true on a type 25 reply and is not cleared anywhere here, so after that point
     * advertising replies in mode 0 no longer ask the server for the time.
     */
    private boolean syncTimeFinished;
    private boolean firstTime;
    /**
     * Codes shown since the last password click; the OTP timer fetches another only while this is
     * below 2.
     */
    private int getOtpTimes;
    private CountDownTimer countDownTimerotp;
    private SQLiteDatabase db1;
    /**
     * Voltage settings from the Intent, handed to BatteryView when it is first shown.
     */
    private String fvoltage1;
    private String fvoltage2;
    private String fvoltage3;
    private String fvoltage4;

    // 判读权限
    private boolean isEnableFinger;
    /**
     * These flags are set true in detailmenusInitialize when a tile's permission and network
     * checks pass. Listeners read them at click time, so a flag set by a later tile is still seen
     * by an earlier tile's listener.
     */
    private boolean isEnablePwd;
    private boolean isEnableRecord;
    private boolean isEnableSense;
    private boolean isEnableMemberManage;
    private boolean isEnableSettings;
    /**
     * Guards the scan callback so that only the first non-empty result list calls connectDevice.
     */
    private boolean isFounded;
    /**
     * Icon of the 2014 tile, kept so advertising replies can switch it between the swipe and
     * encode images; it is null when no 2014 tile was built.
     */
    private ImageView imgCardMode;

    /**
     * A message with what 1 or 2 sets the card-mode label and the first tile's icon to the mode-0
     * or mode-1 look; any other value goes only to the base handler.
     */
    @SuppressLint("HandlerLeak")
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fingerdevice_manager_new);
        super.onCreate(savedInstanceState);
        // Views must be bound before title and view_pwd are used below.
        ButterKnife.bind(this);
        // device is read with no null check, so callers must pass the "device" extra; its fields
        // are copied just below.
        this.device = (Mydevice) this.getIntent().getSerializableExtra("device");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");
        fvoltage1 = getIntent().getStringExtra("fvoltage1");
        fvoltage2 = getIntent().getStringExtra("fvoltage2");
        fvoltage3 = getIntent().getStringExtra("fvoltage3");
        fvoltage4 = getIntent().getStringExtra("fvoltage4");
        this.lockSn = device.getLockSn();
        this.lockName = device.getLockName();
        this.sn = device.getSn();
        this.snName = device.getSnName();
        this.snInfo = device.getNewSninfo();
        this.appKey = device.getAppKey();
        this.lockType = device.getDeviceType();
        title.setText(snName);
        // Takes the text after the last '&' in snInfo and strips CR and LF: "a&b\r\nc" gives "bc".
        // With no '&', lastIndexOf returns -1, so the whole string is used. BaseUtils.dispose
        // turns the result with appKey into a map that must hold bindingKey and manufactureKey,
        // because toString is called on both.
        Map map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey);
        bindingKey = map.get("bindingKey").toString();
        manufactureKey = map.get("manufactureKey").toString();
        // Only F101 devices show the password panel and keep the serial and OTP info that the code
        // timer uses.
        if ("F101".equals(device.getDeviceType())) {
            view_pwd.setVisibility(View.VISIBLE);
            f101sn = device.getSn();
            otpinfo = device.getOtpsninfo();
        } else {
            view_pwd.setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        // Two handles from one helper: db1 for reading SDK_TBL in search and db for LockManager;
        // both stay open until onDestroy.
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        db1 = dbOpenHelper.getReadableDatabase();
        db = dbOpenHelper.getWritableDatabase();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshView();
    }

    private void refreshView() {
        // Requests the device detail, tagged "112"; its reply triggers the "666" request for the
        // full menu and feature data.
        DeviceDetailInfoApi infoApi = DeviceDetailInfoApi.getDeviceDetailInfo(this, sn);
        infoApi.setTag("112");
        ApiClient.getRequestNoCache(this, infoApi);

        // Feature 2002 is also the one that makes onResume start the Bluetooth search, so the
        // connection-state row appears only with it.
        if (listGongnengCode.contains("2002")) {
            deviceState.setVisibility(View.VISIBLE);
        }
        // Slot ids for the eight tiles in display order; index k in each of the three arrays
        // refers to the same tile.
        int[] imgCaidan = new int[]{R.id.img_one,
                R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight};
        int[] nameCaidan = new int[]{R.id.tv_one,
                R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight};
        int[] jianCaidan = new int[]{
                R.id.caidan_one,
                R.id.caidan_two,
                R.id.caidan_three,
                R.id.caidan_four,
                R.id.caidan_five,
                R.id.caidan_six,
                R.id.caidan_seven,
                R.id.caidan_eight};
        // Tiles are built from the Intent's menu codes; the "666" reply replaces the lists later
        // but does not rebuild the tiles.
        detailmenusInitialize(listCaidanCode, imgCaidan, nameCaidan, jianCaidan, device.getPermissions());
    }

    /**
     * Fills tile slots in order from the menu codes that start with "2". For each code it takes
     * the description from listCaidan, sets icon and text colour and, where a check applies, an
     * enable flag, then attaches a click listener. k advances only when a code matches a branch,
     * so codes "2004", "2099", "2009" fill slots 0 and 1 and leave slot 2 empty.
     */
    private void detailmenusInitialize(List<String> listCaidan1, int[] imgCaidan, int[] nameCaidan, int[] jianCaidan, String permissions) {
        int k = 0;
        // Drops codes that do not start with "2"; for example "1001" and "2004" leave only "2004".
        List list = new ArrayList();
        for (String s : listCaidan1) {
            if (s.startsWith("2")) {
                list.add(s);
            }
        }
        DBOpenHelper dbHelper = new DBOpenHelper(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            for (int i = 0; i < list.size(); i++) {
                ImageView img = findViewById(imgCaidan[k]);
                TextView name = findViewById(nameCaidan[k]);
                LinearLayout jian = findViewById(jianCaidan[k]);
                String str = "";
                // The tile text is the fdescription of the first menu entity whose fcode matches,
                // or empty text when no entity matches.
                for (AllDeviceInfoApi.AlldevicemenussEntity amDE : listCaidan) {
                    if (amDE.getFcode().equals(list.get(i))) {
                        str = amDE.getFdescription();
                        break;
                    }
                }
                // Member management is enabled only when the permissions string contains "2" and
                // the network is up; otherwise the flag stays false and clicks are ignored.
                if (list.get(i).equals("2004")) {
                    name.setText(str);
                    if (permissions.contains("2") && isNetworkAvailable(Activity_ControllerDeviceManager.this)) {
                        img.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                        name.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableMemberManage = true;
                    } else {
                        img.setImageDrawable(getDrawable(R.drawable.members_management_off));
                        name.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }

                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isEnableFinger and isEnablePwd are read at click time, so they
                            // reflect the 2005 and 2006 tiles even when those come later in the
                            // list.
                            if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableMemberManage) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_GMemberList.class);
                                intent.putExtra("lockType", device.getDeviceType());
                                intent.putExtra("lockSn", device.getSn());
                                intent.putExtra("landlordId", device.getLandlordId());
                                intent.putExtra("isEnableFinger", isEnableFinger);
                                intent.putExtra("isEnablePwd", isEnablePwd);
                                startActivity(intent);
                            }

                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2007")) {
                    name.setText(str);
                    if (device.getLandlordId().equals(PreferenceHelper.getUserId()) && isNetworkAvailable(Activity_ControllerDeviceManager.this)) {
                        img.setImageDrawable(getDrawable(R.drawable.opensetting));
                        isEnableSettings = true;
                        name.setTextColor(getResources().getColor(R.color.textColorMain));
                    } else {
                        img.setImageDrawable(getDrawable(R.drawable.open_setting_off));
                        isEnableSettings = false;
                        name.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableSettings) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_SetDevice.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                startActivityForResult(intent,555);
                            }

                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2005")) {
                    name.setText(str);
                    if (permissions.contains("5") && isNetworkAvailable(Activity_ControllerDeviceManager.this)) {
                        img.setImageDrawable(getDrawable(R.drawable.pwd));
                        name.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnablePwd = true;
                    } else {
                        img.setImageDrawable(getDrawable(R.drawable.pwd_false));
                        name.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnablePwd) {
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
                                startActivity(intent);
                            }

                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2006")) {
                    name.setText(str);
                    if (permissions.contains("4") && isNetworkAvailable(Activity_ControllerDeviceManager.this)) {
                        img.setImageDrawable(getResources().getDrawable(R.drawable.zhiwen_true));
                        name.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableFinger = true;
                    } else {
                        img.setImageDrawable(getDrawable(R.drawable.zhiwen));
                        name.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableFinger) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_LockFingerDeviceManager.class);
                                intent.putExtra("lockSn", lockSn);
                                intent.putExtra("lockName", lockName);
                                intent.putExtra("sn", sn);
                                intent.putExtra("device", device);
                                startActivity(intent);
                            }

                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2008")) {
                    name.setText(str);
                    if (!isNetworkAvailable(Activity_ControllerDeviceManager.this)) {
                        img.setImageDrawable(getDrawable(R.drawable.magnetset_off));
                        name.setTextColor(getResources().getColor(R.color.textDisableColor));
                    } else {
                        img.setImageDrawable(getDrawable(R.drawable.magnetset_on));
                        name.setTextColor(getResources().getColor(R.color.textColorMain));
                        isEnableSense = true;
                    }
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId()) && isEnableSense && infoEntity != null) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_MLockConfigSet_magnet.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("snInfo", snInfo);
                                intent.putExtra("appKey", appKey);
                                // infoEntity comes from the "112" reply; this click does nothing
                                // until that reply has arrived.
                                intent.putExtra("magnet", infoEntity.getMagnet());
                                intent.putExtra("magnetTime", infoEntity.getMagnetTime());
                                intent.putExtra("deviceType", infoEntity.getDeviceType());
                                intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                startActivity(intent);
                            }

                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2009")) {
                    name.setText(str);
                    img.setImageDrawable(getDrawable(R.drawable.cardno));
                    name.setTextColor(getResources().getColor(R.color.textColorMain));
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                }
                                if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_242);
                                    return;
                                }
                                // finishCommand is reset so this chain reads the master card again
                                // even if an earlier task already did.
                                finishCommand = false;
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;
                                getAdvertisingInfo();
                                commandMark = 2;
                            }
                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2010")) {
                    name.setText(str);
                    img.setImageDrawable(getDrawable(R.drawable.disablecard));
                    name.setTextColor(getResources().getColor(R.color.textColorMain));
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_DisabledCardsListManager.class);
                                intent.putExtra("sn", sn);
                                intent.putExtra("snInfo", snInfo);
                                intent.putExtra("appKey", appKey);
                                startActivity(intent);
                            }
                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2011")) {
                    name.setText(str);
                    img.setImageDrawable(getDrawable(R.drawable.cardrecord));
                    name.setTextColor(getResources().getColor(R.color.textColorMain));
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                }
                                if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_242);
                                    return;
                                }
                                // Clears records from any earlier run; recordIndex restarts at 0
                                // below.
                                Activity_ControllerDeviceManager.this.list.clear();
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
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2012")) {
                    name.setText(str);
                    img.setImageDrawable(getDrawable(R.drawable.writecard));
                    name.setTextColor(getResources().getColor(R.color.textColorMain));
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                }
                                if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_242);
                                    return;
                                }
                                commandMark = 3;
                                finishCommand = false;
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;
                                getAdvertisingInfo();
                            }
                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2013")) {
                    name.setText(str);
                    img.setImageDrawable(getDrawable(R.drawable.clearcard));
                    name.setTextColor(getResources().getColor(R.color.textColorMain));
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                }
                                if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_242);
                                    return;
                                }
                                finishCommand = false;
                                LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_89));
                                startTimer1();
                                missDialog1 = true;
                                getAdvertisingInfo();
                                commandMark = 7;
                            }
                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                } else if (list.get(i).equals("2014")) {
                    name.setText(str);
                    img.setImageDrawable(getDrawable(R.drawable.swipecard));
                    imgCardMode = img;
                    name.setTextColor(getResources().getColor(R.color.textColorMain));
                    jian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                                if (!isConnected) {
                                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, R.string.two_191);
                                    return;
                                }
                                if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                                    //询问窗口
                                    DialogUtils.OnResult onResult = new DialogUtils.OnResult() {
                                        @Override
                                        public void onResult(String flag) {
                                            if (flag != null) {
                                                // Only the dialog result "22222" sends the change; a
                                                // null or any other result does nothing.
                                                if (flag.equals("22222")) {
                                                    LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_70));
                                                    startTimer1();
                                                    missDialog1 = true;
                                                    setCardMode(1);
                                                }
                                            }
                                        }
                                    };
                                    DialogCommon ds = new DialogCommon(Activity_ControllerDeviceManager.this, onResult);
                                    ds.setTitle(getResources().getString(R.string.dialog_tips_title));
                                    ds.setContent(getResources().getString(R.string.two_241));
                                    String rightStr = getResources().getString(R.string.makesure);
                                    ds.setRightBtnTitle(rightStr);
                                    ds.show();
                                } else {
                                    LoadingStaticDialog.showLoadingDialog(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_70));
                                    startTimer1();
                                    missDialog1 = true;
                                    setCardMode(0);
                                }
                            }
                        }
                    });
                    jian.setVisibility(View.VISIBLE);
                    k++;
                }
            }
        } catch (Exception e) {
            // Any exception while filling tiles is logged and ends the loop, and tiles already
            // filled stay. This includes a code reached after all eight slots are used, because
            // imgCaidan[8] throws.
            Log.e(TAG, e.getMessage());
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Restarts a 300000 ms (five-minute) countdown; cancelling the previous one first keeps only
     * one alive. The 1 s ticks do nothing.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Acts only if no reply has ended the task yet: closes the loading dialog and
                // shows the timeout toast.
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

    @Override
    protected void loadData() {
        AllSubdevicesApi subdevicesApi = AllSubdevicesApi.getAllSubdevices(this, sn, 1);
        subdevicesApi.setTag("124");
        ApiClient.getRequestNoCache(this, subdevicesApi);
    }

    /**
     * Dispatches server replies by the tag set on each request. 112 leads to 666, which stores
     * menus, features, params and voltages in SQLite. 114 starts the time sync, 124 fills the
     * connected-lock row, 158 shows a code and 166 ends the reset flow. A null or empty tag is
     * ignored.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object object, String mark, int tag) {
        super.networkCodeSuccessDealWithModel(object, mark, tag);
        if (mark != null && !TextUtils.isEmpty(mark)) {
            if (mark.equals("124")) {
                List<AllSubdevicesApi.AllSubdevicesEntity> entities = AllSubdevicesApi.getEntityFromNet(object);
                // Each subdevice of type "1" overwrites the name and lockSn, so with several the
                // last one wins; an empty list leaves both unchanged.
                if (entities.size() > 0) {
                    for (AllSubdevicesApi.AllSubdevicesEntity entity : entities) {
                        if (entity.getType().equals("1")) {
                            connectedLockName.setText(entity.getCname());
                            // The name is greyed when detailmenusInitialize, which ran in onCreate
                            // before this reply, did not enable finger access.
                            if (!isEnableFinger) {
                                connectedLockName.setTextColor(getResources().getColor(R.color.textDisableColor));
                            }
                            lockSn = entity.getChildDeviceSn();
                        }
                    }
                }
            } else if (mark.equals("666")) {
                // The in-memory lists are swapped at once; later contains checks, such as those in
                // writeCallBack and onResume, use the new lists.
                AllDeviceInfoApi.InfoDetail entity = AllDeviceInfoApi.getModelFromNet(object);
                listGongneng = entity.getDevicefeatures();
                listCaidan = entity.getDevicemenus();
                listGongnengCode = entity.getDevicefeaturescode();
                listCaidanCode = entity.getDevicemenuscode();
                listAllCommandParams = entity.getCommandParams();
                // Rewrites this device's rows on a background thread. For each table, the rows for
                // the serial are deleted and the reply's rows inserted, so the tables hold only
                // the latest reply. updateLockerTime reads t_virtualdeviceFeatures, so a sync
                // after this thread ends sees the new command versions.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBOpenHelper dbHelper = new DBOpenHelper(Activity_ControllerDeviceManager.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?",new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity entity : listGongneng) {
                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{device.getSn(), entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription()});
                        }
                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?",new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity entity : listCaidan) {
                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{device.getSn(), entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription(), entity.getFpic(), entity.getFmenuPriority()});
                        }
                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?",new Object[]{device.getSn()});
                        for (AllDeviceInfoApi.AllCommandParamsEntity entity : listAllCommandParams) {
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{device.getSn(), entity.getFvirtualDeviceId(), entity.getFcommandcode(), entity.getFparamcode(), entity.getFminValue(), entity.getFmaxValue(), entity.getFdefaultValue(), entity.getFdescription(), entity.getFstate()});
                        }
                        // One voltage row per serial, replaced the same way; it uses the reply
                        // entity, since the loop variables are out of scope here.
                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ",new Object[]{device.getSn()});
                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)",
                                new Object[]{device.getSn(), entity.getFvoltage1(),entity.getFvoltage2(),entity.getFvoltage3(),entity.getFvoltage4()});
                        db.close();
                    }
                }).start();
            } else if (mark.equals("112")) {
                // Stores the detail that the 2008 tile needs, then asks for the full device info.
                infoEntity = DeviceDetailInfoApi.getModelFromNet(object);
                AllDeviceInfoApi infoApi1 = AllDeviceInfoApi.getAllDeviceInfo(this, sn);
                infoApi1.setTag("666");
                ApiClient.getRequestNoCache(this, infoApi1);
            } else if ("114".equals(mark)) {
                UTCTimeApi.UTCTimeEntity entity = UTCTimeApi.getModelFromNet(object);
                // A null entity or a zero time stops the sync; otherwise mode 1 makes the next
                // advertising reply call updateLockerTime.
                if (entity != null && entity.getUtcTime() != 0) {
                    timeEnt = entity;
                    commandMark = 1;
                    getAdvertisingInfo();
                }
            } else if ("166".equals(mark)) {
                // The server accepted the card reset that followed a type 34 reply; this closes
                // the loading dialog and cancels timer1.
                LoadingStaticDialog.loadDialogDismiss();
                XToastUtil.showToast(Activity_ControllerDeviceManager.this, getResources().getString(R.string.network_request_success));
                missDialog1 = false;
                stopTimer1();
            } else if ("158".equals(mark)) {
                OtpCodeApi.OtpCodeEntity entity = OtpCodeApi.getModelFromNet(object);
                if (entity != null) {
                    password = entity.getDypassword();
                    // Only a six-character code is shown, as three pairs of single-spaced digits
                    // with a wider gap in the middle: "123456" becomes "1 2 3   4 5 6". The 60 s
                    // timer and the counter move only when a valid code arrives, so a bad reply
                    // starts no new timer.
                    if (password != null && password.length() == 6) {
                        pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " + password.substring(3, 4) + " " + password.substring(4, 5) + " " + password.substring(5));
                        startTimerotp(60 * 1000);
                        getOtpTimes++;
                    }
                }
            }
        }
    }

    @BindView(R.id.bs_power)
    BatteryView mBatteryView;

    /**
     * On disconnect it marks the lock offline, hides the battery, shows the reconnect button and
     * unregisters itself; connectCallBack.onSuccess registers it again after each new connect.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == STATUS_DISCONNECTED) {
                Log.i(TAG, "蓝牙设备断开,重连");
                isConnected = false;
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.VISIBLE);
                mBatteryView.setVisibility(View.GONE);
                ClientManager.getClient(Activity_ControllerDeviceManager.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private ConnectCallBack connectCallBack = new ConnectCallBack() {


        @Override
        public void onSuccess(int member) {
            isConnected = true;
            stopTimer();
            refreshBtnImg(2);
            tv_state.setText(getResources().getString(R.string.two_187));
            tv_state.setTextColor(getResources().getColor(R.color.nGreenColor));
            getAdvertisingInfo();
            ClientManager.getClient(Activity_ControllerDeviceManager.this).registerConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }

        // Shows the disconnected state and the reconnect button; isConnected keeps its current
        // value.
        @Override
        public void onFailed(int errorType) {
            refreshBtnImg(3);
            tv_state.setText(getResources().getString(R.string.two_188));
            img_reconnect.setVisibility(View.VISIBLE);
            tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
        }
    };

    /**
     * Finds and connects the lock for sn, destroying any earlier manager first. If SDK_TBL holds a
     * serialized LockerModel for the serial, it connects straight to that model. Otherwise it
     * scans on a new thread and connects to the first model found. Each scan takes a new searchId;
     * a thread whose id no longer matches, because a newer search or onPause changed it, destroys
     * its manager.
     */
    private void search() {
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // The lookup matches the lockSn column against sn.
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        Log.i(TAG, "mac地址：cursor:" + cursor.getCount() + ";sn:" + sn);
        if (cursor.moveToNext()) {
            Log.i(TAG, "时间查到了mac地址");
            // The lockModel column holds a Java-serialized LockerModel, read back with
            // ObjectInputStream.
            byte[] attachBuf = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = new ByteArrayInputStream(attachBuf);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bis);
                // A failure here is logged and clears lockerModel, so the scan path below
                // runs.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                lockerModel = null;
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 已保存锁信息时直接连接
            if (lockerModel != null) {
                // This is the only place lockMacAddress is set.
                lockMacAddress = lockerModel.getMacAddress();
                // Built with the same arguments as in the scan thread, then given the saved model
                // and the writable database before connecting.
                lockManager = new LockManager(Activity_ControllerDeviceManager.this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed on both the early return and the scan path.
                cursor.close();
                return;
            }
        }
        cursor.close();
        // Resets the guard so the coming scan can connect once.
        isFounded = false;

        // Takes a new generation number; the thread checks it under the class lock both before and
        // after scanning.
        final int id = ++searchId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prepares a Looper on this worker thread so that code running on it can create
                // Handlers; loop() is not called here.
                Looper.prepare();
                Log.i(TAG, "序列号为:" + sn);
                LockManager manager = new LockManager(Activity_ControllerDeviceManager.this, 60, true, sn);
                synchronized (Activity_ControllerDeviceManager.class) {
                    // If onPause or a newer search changed searchId while the manager was being
                    // built, the manager is destroyed and not published.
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
                        // Each non-empty list makes its first model the current lockerModel;
                        // isFounded lets only the first such list call connectDevice.
                        if (list.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = list.get(0);
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> list) {
                        Log.i(TAG, "onSearchStopped");
                    }
                });
                // A second check after startScan returns destroys the manager if the search was
                // cancelled in the meantime.
                synchronized (Activity_ControllerDeviceManager.class) {
                    if (id != searchId) {
                        manager.destory();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends GetAdvCode. Every card and time command starts with it, because readCard, resetMCard,
     * setCardMode, getMCardRecord and updateLockerTime build their codes from the advertising data
     * that the reply stores in lockerModel.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Handles every lock reply. An advertising reply updates lockerModel, the battery and the
     * card-mode label, then acts on commandMark. Any other reply is sorted by
     * ResultMonitor.checkDataType into 30 (master card), 25 (time set), 35 (card mode set), 31
     * (card record) and 34 (card reset); other types are only logged.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object member, byte[] payload) {
            if (member instanceof LockerAdvertising) {// 广告信息
                if (lockerModel != null) {
                    LockerAdvertising advertising = (LockerAdvertising) member;
                    // The command builders read this advertising data, so it must be stored before
                    // the commandMark branch below.
                    lockerModel.setAdv(advertising);
                    // The battery is filled in only when hidden, and only with feature 2001;
                    // onResume (with feature 2002) and a disconnect hide it again.
                    if (mBatteryView.getVisibility() != View.VISIBLE) {
                        if (listGongnengCode.contains("2001")) {
                            mBatteryView.setPower(advertising.getVoltage());
                            mBatteryView.setFvoltage1(fvoltage1);
                            mBatteryView.setFvoltage2(fvoltage2);
                            mBatteryView.setFvoltage3(fvoltage3);
                            mBatteryView.setFvoltage4(fvoltage4);
                            mBatteryView.setListGonenengCode(listGongnengCode);
                            mBatteryView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (listCaidanCode.contains("2014")) {
                        cardmode.setVisibility(View.VISIBLE);
                        // Card mode 0 or 1 sets the label and the tile icon; any other value
                        // leaves both as they were. The card tiles compare this label text with
                        // two_238.
                        if (advertising.getCardMode() == 0) {
                            tv_cardmode.setText(getResources().getString(R.string.two_238));
                            if (imgCardMode != null)
                                imgCardMode.setImageDrawable(getDrawable(R.drawable.swipecard));
                        } else if (advertising.getCardMode() == 1) {
                            tv_cardmode.setText(getResources().getString(R.string.two_239));
                            if (imgCardMode != null)
                                imgCardMode.setImageDrawable(getDrawable(R.drawable.encodecard));
                        }
                    }
                    Log.i("syncTimeFinished:", syncTimeFinished + ";" + commandMark);
                    // Mode 1 sends the time; modes 2 and 3 read the master card; modes 6 and 7
                    // read the card first, then request a record or the reset once finishCommand
                    // is true; mode 0 asks the server for the time until the sync has finished.
                    if (commandMark == 1) {
                        // timeEnt was set by the "114" reply in the same step that set commandMark
                        // to 1.
                        updateLockerTime(timeEnt.getUtcTime() / 1000);
                    } else if (commandMark == 2 || commandMark == 3) {// 去读卡片
                        readCard();
                    } else if (commandMark == 6) { // 读取卡记录
                        if (!finishCommand) {
                            readCard();
                        } else {
                            getMCardRecord(recordIndex);
                        }
                    } else if (commandMark == 7) {// 重置母卡
                        if (!finishCommand) {
                            readCard();
                        } else {
                            resetMCard();
                        }
                    } else {
                        if (!syncTimeFinished) {
                            getUTCTime();
                        }
                    }
                }
            } else {
                int type = ResultMonitor.checkDataType(payload);
                Log.i("typetype:", type + "");
                // finishCommand becomes true so that modes 6 and 7 move on. Modes 2 and 3 end here
                // by opening their screen; any other mode sends a fresh GetAdvCode to continue the
                // chain.
                if (type == 30) {
                    // 读母卡
                    Map data = ResultMonitor.transferData(payload);
                    cardNo = data.get("cardNo").toString();
                    finishCommand = true;
                    if (commandMark == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog1 = false;
                        Intent intent = new Intent(Activity_ControllerDeviceManager.this, Activity_CardManager.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("recordNum", data.get("recordNum").toString());
                        startActivity(intent);
                    } else if (commandMark == 3) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog1 = false;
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
                    // 时间同步完成
                    syncTimeFinished = true;
                    // commandMark goes back to 0 so later advertising replies run no command, and
                    // syncTimeFinished stops them asking for the time again.
                    commandMark = 0;
                } else if (type == 35) {
                    // 卡模式切换完成
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog1 = false;
                    XToastUtil.showToast(Activity_ControllerDeviceManager.this, getResources().getString(R.string.network_request_success));
                    Log.i("1111111111111:", tv_cardmode.getText().toString() + ";" + getResources().getString(R.string.two_238) + ";" + tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238)));
                    // The new mode is not read from the payload; the label is flipped from its
                    // current text: the mode-0 text becomes the mode-1 text, and anything else
                    // becomes the mode-0 text.
                    if (tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238))) {
                        Log.i("11111111111112222:", tv_cardmode.getText().toString() + ";" + getResources().getString(R.string.two_238) + ";" + tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238)));
                        tv_cardmode.setText(getResources().getString(R.string.two_239));
                        Log.i("1111111111111333333:", tv_cardmode.getText().toString() + ";" + getResources().getString(R.string.two_238) + ";" + tv_cardmode.getText().toString().equals(getResources().getString(R.string.two_238)));
                    } else {
                        tv_cardmode.setText(getResources().getString(R.string.two_238));
                    }

                } else if (type == 31) {
                    // 卡记录
                    CardRecord cardRecord = ResultMonitor.transferDataRecord(payload);
                    // A non-null record advances to the next index and requests fresh advertising
                    // data, which then calls getMCardRecord(recordIndex). A null record ends the
                    // loop and opens the record screen with the kept records. For example,
                    // non-null records at 0 and 1 and null at 2 open the screen with at most two
                    // entries.
                    if (cardRecord != null) {
                        // Records whose mark is not 0 are skipped but still advance recordIndex.
                        if (cardRecord.getMark() == 0) {
                            list.add(cardRecord);
                        }
                        recordIndex++;
                        getAdvertisingInfo();
                    } else {
                        LoadingStaticDialog.loadDialogDismiss();
                        missDialog1 = false;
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
                    // The lock finished the reset; this reports it to the server with cardNo,
                    // tagged "166", and the success reply closes the loading dialog.
                    OperatorApi ope = OperatorApi.operateCard(Activity_ControllerDeviceManager.this, sn, cardNo, "", 4, 0L, 0L, 1, 0);
                    ope.setTag("166");
                    ApiClient.postRequestNoCache(Activity_ControllerDeviceManager.this, ope);
                }
            }
        }

        @Override
        public void onFailed(final int errorCode, byte[] payload) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            stopTimer1();
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            XToastUtil.showToast(Activity_ControllerDeviceManager.this, getResources().getString(R.string.two_27));
        }
    };

    @OnClick({R.id.connect_lock, R.id.pwd, R.id.img_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_lock:
                // The connected-lock chooser opens only for devices whose getType() is 1.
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
            case R.id.pwd:
                // Each click restarts the count at 0, which allows up to two codes per click.
                // Online, the "158" reply shows the first code and starts the 60 s timer.
                if (!ButtonUtils.isFastDoubleClick(R.id.pwd)) {
                    getOtpTimes = 0;
                    if (isNetworkAvailable(this)) {
                        getOtpcode();
                    } else {
                        // Offline, the code is computed on the device from otpinfo; the count goes
                        // up first, and the timer starts even when no six-character code came
                        // back.
                        getOtpTimes++;
                        airbnkapi airbnkapi = new airbnkapi();
                        password = airbnkapi.getotp(otpinfo);
                        if (password != null && password.length() == 6) {
                            pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " + password.substring(3, 4) + " " + password.substring(4, 5) + " " + password.substring(5));
                        }
                        startTimerotp(60 * 1000);
                    }
                }
                break;
            case R.id.img_reconnect:
                // Manual reconnect takes the same steps as onResume: 40 s timer, search and the
                // connecting state.
                startTimer();
                search();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the current code of the F101 serial, tagged "158".
     */
    private void getOtpcode() {
        OtpCodeApi codeApi = OtpCodeApi.getOtpcode(this, f101sn, null, 1);
        codeApi.setTag("158");
        ApiClient.getRequestNoCache(this, codeApi);
    }

    /**
     * Counts down millisInFuture in 1 s ticks, writing the seconds left into the notice by
     * replacing "time" in the two_69 text; 42000 ms left shows 42. Cancelling the previous timer
     * first keeps one countdown running.
     */
    public void startTimerotp(long millisInFuture) {
        stopTimerotp();
        countDownTimerotp = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str = getResources().getText(R.string.two_69).toString();
                String text = str.replace("time", String.valueOf(millisUntilFinished / 1000));
                notice.setText(text);
            }

            @Override
            public void onFinish() {
                if (!firstTime) {
                    firstTime = true;
                }
                // Example: a click shows the first code (count 1); after 60 s, 1 < 2, so a second
                // code is fetched (count 2); after another 60 s the notice is cleared and the
                // field shows two_121.
                if (getOtpTimes < 2) {
                    if (isNetworkAvailable(Activity_ControllerDeviceManager.this)) {
                        getOtpcode();
                    } else {
                        getOtpTimes++;
                        airbnkapi airbnkapi = new airbnkapi();
                        password = airbnkapi.getotp(otpinfo);
                        if (password != null && password.length() == 6) {
                            pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " + password.substring(3, 4) + " " + password.substring(4, 5) + " " + password.substring(5));
                        }
                        startTimerotp(60 * 1000);
                    }
                } else {
                    notice.setText("");
                    pwd.setText(getResources().getString(R.string.two_121));
                }
            }
        }.start();
    }

    public void stopTimerotp() {
        Log.i(TAG, "--------  stopTimer  --------");
        if (countDownTimerotp != null) {
            countDownTimerotp.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts over: commandMark 0, card-mode row hidden, disconnected
        // state. With feature 2002 it starts the 40 s timer, shows connecting and runs search.
        commandMark = 0;
        cardmode.setVisibility(View.GONE);
        isConnected = false;
        // With no feature list, no search is started.
        if (listGongnengCode != null) {
            if (listGongnengCode.contains("2002")) {
                startTimer();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                mBatteryView.setVisibility(View.GONE);
                img_reconnect.setVisibility(View.GONE);
                search();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the disconnect listener only when a saved-model connect set the address.
        if (lockMacAddress != null){
            ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
        }
        // Incrementing searchId makes any running scan thread destroy its manager on its next
        // check, and the current manager is destroyed now.
        synchronized (Activity_ControllerDeviceManager.class) {
            searchId++;
            if (lockManager != null)
                lockManager.destory();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels all three timers so none fires after the activity is gone, then closes both
        // database handles opened in initView.
        stopTimer();
        stopTimer1();
        stopTimerotp();
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (db1 != null && db1.isOpen()) {
            db1.close();
        }
        super.onDestroy();
    }

    /**
     * Draws the connection icon: 1 plays the connecting GIF from assets through Fresco, 2 shows
     * connected, 3 shows not connected. Any other value draws nothing but is still stored.
     * Repeating the last value returns early, so the GIF does not restart.
     */
    private void refreshBtnImg(int index) {
        if (index == lastIndex) return;
        lastIndex = index;
        switch (index) {
            case 1:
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

    /**
     * 40000 ms connect timeout. Unless a successful connect cancels it first, it destroys the lock
     * manager and shows the disconnected state with the reconnect button.
     */
    public void startTimer() {
        stopTimer();
        countDownTimer = new CountDownTimer(40000, 1000) {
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
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the subdevice list is fetched again each time the screen
        // returns; listGongnengCode must be non-null here.
        if (listGongnengCode.contains("2003")) {
            connectedLock.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    /**
     * Builds the read-master-card command from the stored advertising data and both keys; the
     * answer comes back as type 30.
     */
    private void readCard() {
        String mCardNoStr = MainApi.getMCardNo(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
        LogUtils.d(TAG, "getMCardNoStr -> " + mCardNoStr);
        sendCode(mCardNoStr);
    }

    /**
     * Needs cardNo from the type 30 reply earlier in the same chain; the answer comes back as type
     * 34.
     */
    private void resetMCard() {
        String resetMCardStr = MainApi.resetMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo);
        LogUtils.d(TAG, "resetMCardStr -> " + resetMCardStr);
        sendCode(resetMCardStr);
    }

    /**
     * mode is 0 or 1 as chosen by the 2014 tile; the answer comes back as type 35.
     */
    private void setCardMode(int mode) {
        String setCardModeStr = MainApi.setCardMode(lockerModel.getAdv().getData(), bindingKey, manufactureKey, mode);
        LogUtils.d(TAG, "setCardModeStr -> " + setCardModeStr);
        sendCode(setCardModeStr);
    }

    /**
     * index is the record to read; the answer comes back as type 31, with null once no record is
     * parsed.
     */
    private void getMCardRecord(int index) {
        String getMCardRecordStr = MainApi.getMCardNoRecord(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo, index);
        LogUtils.d(TAG, "getMCardRecordStr -> " + getMCardRecordStr);
        sendCode(getMCardRecordStr);
    }

    /**
     * Drops the command when no manager exists; any reply arrives in writeCallBack.
     */
    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    /**
     * Asks the server for the time, tagged "114"; writeCallBack calls this only while
     * syncTimeFinished is false.
     */
    private void getUTCTime() {
        UTCTimeApi api = UTCTimeApi.getUtcTime(this, sn);
        api.setTag("114");
        ApiClient.getRequestNoCache(this, api);
    }

    /**
     * Looks up the highest fcommandversion of command 2002 with fstate 0 for sn. If there is
     * no row, or the query fails, getVersion stays empty and the time is sent. If a row exists,
     * the time is sent only when that version is "1.0". Any other version sends nothing, so no
     * type 25 reply comes and commandMark stays 1.
     */
    private void updateLockerTime(long time) {
        Log.i(TAG, "time:" + time);
        String getVersion = "";
        SQLiteDatabase db1 = new DBOpenHelper(Activity_ControllerDeviceManager.this).getReadableDatabase();
        try {
            // Only rows with command code 2002 and fstate 0 count; the descending order on the
            // text column puts the highest version string first.
            Cursor c3 = db1.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2002' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            if (c3.moveToNext()) {
                getVersion = c3.getString(c3.getColumnIndex("fcommandVersion"));
            }
            c3.close();
        } catch (Exception e) {

        } finally {
            db1.close();
        }
        if(!getVersion.equals("")){
            if(getVersion.equals("1.0")){
                Log.i(TAG, "--------  updateLockerTime  --------");
                String localtimeStr = MainApi.setLocalTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey, time);
                Log.i(TAG, "localtimeStr -> " + localtimeStr);
                sendCode(localtimeStr);
            }
        }else{
            Log.i(TAG, "--------  updateLockerTime  --------");
            String localtimeStr = MainApi.setLocalTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey, time);
            Log.i(TAG, "localtimeStr -> " + localtimeStr);
            sendCode(localtimeStr);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 555 from the settings tile with a non-null result Intent closes this
        // screen, and RESULT_OK is passed back to its own caller.
        if (requestCode == 555 && data != null){
            setResult(RESULT_OK,new Intent(Activity_ControllerDeviceManager.this, MainActivity.class));
            finish();
        }
    }
}
