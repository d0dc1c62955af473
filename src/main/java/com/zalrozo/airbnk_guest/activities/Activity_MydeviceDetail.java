package com.zalrozo.airbnk_guest.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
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
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon1;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.AlldevicesApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.LockApplyMessageApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.BatteryView;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.OTPPasswordView;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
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
import com.zalrozo.locklib.bluetooth.BeaconListContract;
import com.zalrozo.locklib.bluetooth.BluetoothKitManager;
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
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Work runs on the main thread except for the first-time scan thread and the table rewrite thread
 * started by the "666" reply. lockerModel and lockManager are static, so they outlive a single
 * instance, and search() destroys any earlier manager before it makes a new one. lastIndex is
 * shared by refreshBtnImg and refreshBtnImgonlyopen, so a repeated index is skipped even when it
 * was last drawn on the other image.
 */
public class Activity_MydeviceDetail extends ZBaseActivity {

    public static final int OFFSET_X = 120;
    /**
     * Model of the lock, from the last scan or read back from SDK_TBL. It is static, so every
     * instance of this screen shares it. Its advertising data is the input to every open and close
     * command, and writeCallBack serializes it back into SDK_TBL after each advertising reply.
     */
    private static LockerModel lockerModel;
    /**
     * Bluetooth session for the current lock, kept in a static field. search() destroys the
     * previous session before creating another, and sendCode() does nothing while this is null.
     */
    private static LockManager lockManager;
    /**
     * Request code that onActivityResult compares against, so it can hide the Bluetooth prompt
     * once the user has turned Bluetooth on.
     */
    private static int REQUEST_ENABLE_BT = 1111;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    @BindView(R.id.applyRecords)
    ImageView applyMessage;
    @BindView(R.id.detail_back)
    LinearLayout detail_back;
    @BindView(R.id.detail_lockname)
    TextView detail_lockname;
    @BindView(R.id.img_blue_device)
    ImageView imgBlueDevice;
    @BindView(R.id.img_device_status)
    SimpleDraweeView imgDeviceStatus;
    @BindView(R.id.img_device_status_onlyopen)
    SimpleDraweeView imgDeviceStatusonlyoepn;
    @BindView(R.id.img_url)
    ImageView imgurl;
    @BindView(R.id.line_kongxi)
    LinearLayout kongxi_line;
    @BindView(R.id.lymenulist1)
    LinearLayout lymenulist1;
    @BindView(R.id.lymenulist2)
    LinearLayout lymenulist2;
    @BindView(R.id.bs_power)
    BatteryView mBatteryView;
    @BindView(R.id.otpPasswordView)
    OTPPasswordView otpPasswordView;
    @BindView(R.id.mydevice_lock)
    TextView tv_lock;
    @BindView(R.id.tv_openBluetooth)
    TextView tv_openBluetooth;
    @BindView(R.id.tv_openPermissions)
    Button tv_openPermissions;
    @BindView(R.id.mydevice_unlock)
    TextView tv_unlock;
    @BindView(R.id.view_leftandright)
    LinearLayout viewLeftOrRight;
    @BindView(R.id.ble_view)
    LinearLayout view_ble;
    @BindView(R.id.view_kongxi)
    View view_kongxi;
    @BindView(R.id.status_view)
    LinearLayout view_status;

    /**
     * Handle from getReadableDatabase, opened in onCreate and closed in onDestroy. search() reads
     * SDK_TBL through it, each LockManager receives it, and writeCallBack inserts rows into its
     * records table.
     */
    private SQLiteDatabase db;
    private Mydevice mydevice;
    /**
     * Serial number of the lock, copied from mydevice. It is the key for every local table and
     * every server request made here.
     */
    private String lockSn;
    /**
     * MAC address taken from lockerModel. It is needed to register and unregister connection
     * listeners and to disconnect. It stays null until a model is found, and until then
     * disconnectBle skips the link teardown.
     */
    private String lockMacAddress;
    /**
     * True only between a successful connect callback and the next disconnect, Bluetooth-off event
     * or new search. When an operation starts, this flag decides between the Bluetooth command
     * path and the gateway request.
     */
    private boolean mConnected;
    private boolean noticeUpgrade;
    /**
     * Last list returned under tag "114". Only whether it is empty is used, to pick the
     * applyMessage icon.
     */
    private ArrayList<LockApplyMessageApi.LockApplyMessageEntity> dataS;
    private int sendTag;      // 1表示开锁锁 2表示闭锁
    private boolean notFirstGetAdv;   // 是否获取第一次广播
    private int markMyself;        // 判断开锁是否是自己触动，当发送开锁成功的消息时，只接受自己触动开锁返回的数据
    /**
     * A non-zero value sends search() down the beacon path (lockSearchInit) instead of a normal
     * connect. It is set from mydevice, refreshed by the "666" reply and cleared by the beacon
     * callback.
     */
    private int upgradeMark;
    /**
     * The beacon callback creates this at most once, so the upgrade prompt appears at most once
     * per activity instance.
     */
    DialogCommon dialogCommon;
    private String password;
    private String softVersionFromLock;    // 锁端返回的软件版本号
    private String deviceTypeFromLock;     // 锁端返回的设备类型
    private String bordModelFromLock;      // 锁端返回的板型
    private boolean enableBluetooth;       // 蓝牙是否开启
    /**
     * Set the first time the scan path connects. Nothing here clears it, so that path calls
     * connectDevice at most once per activity instance.
     */
    private boolean isFounded;
    private com.zalrozo.locklib.datafactory.LockerModel md;
    /**
     * A value of 1 together with a non-empty gateway turns on the remote path: gateway requests
     * for open and close, and the WebSocket state feed. The timeout also re-searches when this is
     * 2, and onFailed shows a failure at once when it is 2.
     */
    private int wifi;
    /**
     * Only assigned here, so every modetype == 1 check in this class passes.
     */
    private int modetype =1 ;
    /**
     * Gateway id, from mydevice or the "666" reply. When it is null or empty, every remote step is
     * skipped.
     */
    private String gateway;
    /**
     * Last index drawn by refreshBtnImg or refreshBtnImgonlyopen; both return early when asked for
     * this same index. It starts at 0, which neither method uses as a state, so the first call
     * always draws.
     */
    int lastIndex;
    /**
     * Set from the tag "112" reply and passed on to the guest list screen.
     */
    private boolean isEnter;          // 是否是入住期间
    private boolean isEnableSettings;            // 设置可用
    private boolean isEnableRoomManage;       // 房间管理可用
    private boolean isEnableMemberManage;           // 成员管理可用
    private boolean isEnableFinger;                 // 指纹可用
    private boolean isEnableRecord;                 // 记录可用
    private boolean isEnablePwd;                // 密码可用
    private boolean isEnableShareOTPlink;                // 分享链接可用
    private boolean isEnableSet;                // 设备设置可用
    /**
     * Menu entities from the Intent or the "666" reply. detailmenusInitialize looks up item
     * descriptions in them by code, and the "666" reply stores them in t_virtualdeviceMenus.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    /**
     * Feature entities. initView scans them for command 4001 at version "6.0", and the "666" reply
     * stores them in t_virtualdeviceFeatures, the table that openLockOperator and
     * closeLockOperator read the command version from.
     */
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng= new ArrayList<>();
    /**
     * Menu codes. Codes starting with "1" become menu slots, and "6004" selects the status mapping
     * that also uses the second state value (statesExt or magnetJudge).
     */
    private List<String> listCaidanCode = new ArrayList<>();
    /**
     * Feature codes tested throughout. "1001" selects the two-way slide image, "1011" shows the
     * OTP view, "1006" allows the battery view, "1010" decides whether OTP open-only devices show
     * real states, and "1001" or "1005" lets initdata start a search.
     */
    private List<String> listGongnengCode = new ArrayList<>();
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
    /**
     * Four voltage values from the Intent. They are handed unchanged to the battery view the first
     * time it becomes visible.
     */
    private String fvoltage1;
    private String fvoltage2;
    private String fvoltage3;
    private String fvoltage4;


    /**
     * OTP info passed to the OTP view together with lockSn, in initView and refreshView.
     */
    private String otpinfo;
    private boolean islcopied;
    private boolean isGetRecordCount;

    /**
     * Listener that only logs. disconnectBle unregisters it for the MAC; the listener that
     * actually reacts to disconnects is mBleConnectStatusListener.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };
    /**
     * Server time in seconds from the "666" reply, and the local clock in seconds read at that
     * same moment. getnewUtctime adds the local time elapsed since then to the server time. Both
     * stay 0 until that reply arrives.
     */
    private long localutctime = 0;
    private long serverutctime = 0;

    /**
     * True once initView finds command 4001 at version "6.0", and only onCreate clears it. When
     * set, an operation is tagged with a device id instead of a random UUID, and the history
     * upload and the record screen use their V6 forms.
     */
    private boolean isopenlockHisV6;
    /**
     * Read from preferences in onStart; a value below 9999 triggers a fresh request under tag
     * "159". It is passed into the V6 command encoder.
     */
    private int AppId = 0;
    /**
     * Id from Utils.getBleOpenLockDeviceId, drawn fresh for each V6 operation. It is reused as
     * uuid and sent with the V6 history upload.
     */
    private int bleopenlockDeviceId = 0;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco has to be initialised before the layout is inflated, because the layout contains
        // SimpleDraweeView widgets that need the image pipeline to exist.
        Fresco.initialize(this);
        setContentView(R.layout.activity_mydevice_detail_new);
        super.onCreate(savedInstanceState);
        // Binding has to follow setContentView so that the @BindView ids can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        // From Android M on, the content is laid out under the status bar and the status bar icons
        // are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        tv_openPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_helpPermissions.class);
                startActivity(intent);
            }
        });

        // If the permission check fails, the help button stays visible and a request is started;
        // its outcome arrives in onRequestPermissionsResult.
        if (checkSystemPermissionState()) {
            tv_openPermissions.setVisibility(View.GONE);
        } else {
            tv_openPermissions.setVisibility(View.VISIBLE);
            checkSystemPermissions();
        }

        //        若蓝牙未打开则提示用户打开蓝牙
        if (checkBluetoothState()) {
            tv_openBluetooth.setVisibility(View.GONE);
            enableBluetooth = true;
            imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
        } else {
            tv_openBluetooth.setVisibility(View.VISIBLE);
            // The enable-Bluetooth prompt is raised here only when permissions are already
            // granted. Otherwise onRequestPermissionsResult raises it after the grant.
            if(checkSystemPermissionState()){
                openBluetoothBle();
            }
        }

        // This is the only place the flag is cleared, so a V6 match found by initView lasts for
        // the rest of the activity.
        isopenlockHisV6=false;

        Intent intent = getIntent();
        // The caller must supply a Mydevice under "device", because the lines below use it
        // directly. The list extras are cast unchecked from their serialized form.
        mydevice = (Mydevice) intent.getSerializableExtra("device");
        listGongnengCode = (List<String>) intent.getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) intent.getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) intent.getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) intent.getSerializableExtra("listCaidan");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) intent.getSerializableExtra("listAllCommandParams");
        fvoltage1 = intent.getStringExtra("fvoltage1");
        fvoltage2 = intent.getStringExtra("fvoltage2");
        fvoltage3 = intent.getStringExtra("fvoltage3");
        fvoltage4 = intent.getStringExtra("fvoltage4");

        // lockSn and the remote-path fields are copied from mydevice here and overwritten later by
        // the "666" reply.
        lockSn = mydevice.getSn();
        detail_lockname.setText(mydevice.getSnName());
        wifi = mydevice.getWifi();
        gateway = mydevice.getGateway();
        upgradeMark = mydevice.getUpgradeMark();
        otpinfo = mydevice.getOtpsninfo();


        db = new DBOpenHelper(this).getReadableDatabase();

        // String.contains finds the character anywhere in the permissions string. "7" sets
        // isEnableSet, which is passed to the member list screen. "8" sets isEnableShareOTPlink,
        // which keeps the OTP share list visible.
        if(mydevice.getPermissions().contains("7")){
            isEnableSet = true;
        }else{
            isEnableSet = false;
        }
        if(mydevice.getPermissions().contains("8")){
            isEnableShareOTPlink  = true;
        }else{
            isEnableShareOTPlink  = false;
        }

         islcopied = true;

    }


    /**
     * Runs from loadData on every onStart, and again after each "666" reply or failure, so every
     * step must tolerate repeats. The Bluetooth listener is registered only once, while the
     * handler is recreated and the touch listener replaced. It ends with checkProcess, refreshView
     * and initdata, and initdata may start a Bluetooth search.
     */
    private void initView() {
        applyMessage.setVisibility(View.GONE);
        mBatteryView.setVisibility(View.GONE);
        otpPasswordView.setVisibility(View.GONE);
        handler = new MyHandler(getMainLooper());

        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Activity_MydeviceDetail.this.finish();
            }
        });

        // The OTP view is set up here and again in refreshView. Without permission "8" its share
        // list is hidden.
        if (listGongnengCode.contains("1011")){
            otpPasswordView.setVisibility(View.VISIBLE);
            otpPasswordView.setTokensn(lockSn);
            otpPasswordView.setOtpinfo(otpinfo);
            if(!isEnableShareOTPlink){
                otpPasswordView.hideotpsharelist();
            }
        }

        // Stops at the first feature whose command code is "4001" and whose version string equals
        // "6.0". The test is an exact string match, so "6.00" would not match.
        for(int i=0 ; i<listGongneng.size();i++){
            AllDeviceInfoApi.AlldevicefeaturesEntity entitytemp = listGongneng.get(i);
            if("4001".equals(entitytemp.getFcommandCode()) && "6.0".equals(entitytemp.getFcommandVersion()) )
            {
                isopenlockHisV6 = true;
                break;
            }
        }

        //给key添加滑动开关锁事件
        addGestureTouchListener();

        checkProcess();
        refreshView();
        initdata();
    }
    /**
     * Chooses the status layout. With "1001", the slide image and its left and right labels are
     * shown. Otherwise the single open-only image is shown, the status area's weight is set to 1.5
     * and the spacer view is hidden. It then fills the menu slots from listCaidanCode.
     */
    private void refreshView(){

        if (listGongnengCode.contains("1011")){

            otpPasswordView.setVisibility(View.VISIBLE);
            otpPasswordView.setTokensn(lockSn);
            otpPasswordView.setOtpinfo(otpinfo);

            if (listGongnengCode.contains("1001")){

                viewLeftOrRight.setVisibility(View.VISIBLE);
                imgDeviceStatus.setVisibility(View.VISIBLE);
            }else {
                imgDeviceStatusonlyoepn.setVisibility(View.VISIBLE);
                //修改权重值
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1.5f);
                view_status.setLayoutParams(params);
                view_kongxi.setVisibility(View.GONE);
                view_status.setVisibility(View.VISIBLE);
                view_status.setBackgroundColor(getResources().getColor(R.color.nBackgroundColor));

                // The open-only image starts on the connecting animation (index 2) until a lock
                // state arrives.
                refreshBtnImgonlyopen(2);
            }
        }else {
            if(listGongnengCode.contains("1001")){

                viewLeftOrRight.setVisibility(View.VISIBLE);
                imgDeviceStatus.setVisibility(View.VISIBLE);
            }else {
                //修改权重值
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0,1.5f);
                view_status.setLayoutParams(params);
                view_kongxi.setVisibility(View.GONE);
                view_status.setVisibility(View.VISIBLE);
                view_status.setBackgroundColor(getResources().getColor(R.color.nBackgroundColor));
                imgDeviceStatusonlyoepn.setVisibility(View.VISIBLE);
                kongxi_line.setVisibility(View.VISIBLE);
                refreshBtnImgonlyopen(2);
            }
        }


        // Eight slot ids, listed in matching order: slot k uses imgViews[k], idViews[k] and
        // idViews2[k]. The array length caps how many menu items can be placed.
        int imgViews[] = {R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five,
                R.id.img_six,R.id.img_seven,R.id.img_eight};

        int idViews[] = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight};

        int idViews2[] = {R.id.caidan_one, R.id.caidan_two, R.id.caidan_three, R.id.caidan_four, R.id.caidan_five,
                R.id.caidan_six, R.id.caidan_seven, R.id.caidan_eight};

        detailmenusInitialize (listCaidanCode, imgViews, idViews, idViews2, mydevice.getPermissions());

    }

    /**
     * Fills menu slots in list order, keeping only codes that start with "1". j counts used slots
     * and advances only for recognised codes, so an unknown code leaves no gap; "1017" on a B100
     * takes two slots. An item looks enabled only if the user has its permission character and the
     * network is up. Its click handler checks the matching isEnable flag at click time, so
     * opreateAfterNetChanged can switch items later. Example: "1012","1099","1016" fill slot 0 and
     * slot 1.
     */
    private void detailmenusInitialize (List<String> list, int[] lists1, int[] lists2, int[] lists3, String  permissions) {

        List<String> temp = new ArrayList<>();
        for(String entity : list){

            if(entity.startsWith("1")){
                temp.add(entity);
            }
        }

        int j = 0;
        for(int i = 0; i < temp.size(); i ++){

            ImageView imageref = findViewById(lists1[j]);
            TextView textref = findViewById(lists2[j]);
            LinearLayout linearref = findViewById(lists3[j]);

            // Description text for this code, taken from listCaidan. It stays empty when no entity
            // has a matching code.
            String fdescription ="";
            for(AllDeviceInfoApi.AlldevicemenussEntity entity2 : listCaidan){

                if(entity2.getFcode().equals(temp.get(i))){
                    fdescription = entity2.getFdescription();
                    break;
                }
            }
            if (temp.get(i).equals("1012")){
                textref.setText(fdescription);
                // Permission "1" plus a working network enables the guest list entry, and the same
                // test drives both its look and its flag.
                if (permissions.contains("1") && isNetworkAvailable(this)) {
                    imageref.setImageDrawable(getResources().getDrawable(R.drawable.tenantmanagement));
                    textref.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableRoomManage = true;
                } else {
                    imageref.setImageDrawable(getDrawable(R.drawable.tenant_management_off));
                    textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A repeat tap on the same view id within ButtonUtils' window is dropped
                        // before the enabled flag is even checked.
                        if (ButtonUtils.isFastDoubleClick(view.getId())) {
                            return;
                        }
                        if (!isEnableRoomManage) {
                            return;
                        }
                        Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_GuestList.class);
                        intent.putExtra("lockSn", mydevice.getSn());
                        intent.putExtra("device", mydevice);
                        intent.putExtra("lockType", mydevice.getDeviceType());
                        intent.putExtra("isEnter", isEnter);
                        intent.putExtra("hasKey", false);
                        intent.putExtra("lockName", mydevice.getSnName());
                        startActivity(intent);
                    }
                });
                j++;
                linearref.setVisibility(View.VISIBLE);

            }
            else  if (temp.get(i).equals("1013")){
                textref.setText(fdescription);
                if (permissions.contains("2") && isNetworkAvailable(this)) {
                    imageref.setImageDrawable(getResources().getDrawable(R.drawable.membersmanagement));
                    textref.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableMemberManage = true;
                }else {
                    imageref.setImageDrawable(getDrawable(R.drawable.members_management_off));
                    textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!isEnableMemberManage) {
                            return;
                        }
                        Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_GMemberList.class);
                        intent.putExtra("lockSn", lockSn);
                        intent.putExtra("lockType", mydevice.getDeviceType());
                        intent.putExtra("landlordId", mydevice.getLandlordId());
                        intent.putExtra("isEnableRoomManage", isEnableRoomManage);
                        intent.putExtra("isEnableRecord", isEnableRecord);
                        intent.putExtra("isEnableFinger", isEnableFinger);
                        intent.putExtra("isEnablePwd", isEnablePwd);
                        intent.putExtra("isEnableSet", isEnableSet);
                        intent.putExtra("isEnableShareOTPlink", isEnableShareOTPlink);
                        startActivity(intent);
                    }
                });
                j++;
                linearref.setVisibility(View.VISIBLE);
            }
            else  if (temp.get(i).equals("1014")){
                textref.setText(fdescription);
                if (permissions.contains("5") && isNetworkAvailable(this)) {
                    imageref.setImageDrawable(getDrawable(R.drawable.pwd));
                    textref.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnablePwd = true;
                }else {
                    imageref.setImageDrawable(getDrawable(R.drawable.pwd_false));
                    textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!isEnablePwd) {
                            return;
                        }
                        // mConnected is cleared before opening the password screen. An operation
                        // started after returning therefore goes through the gateway until the
                        // next connect callback sets the flag again.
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
                        intent.putExtra("listCaidanCode", (Serializable)listCaidanCode);
                        intent.putExtra("listGongnengCode", (Serializable)listGongnengCode);
                        intent.putExtra("lversionofsoft", mydevice.getLversionofsoft());
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("mydevice", mydevice);
                        startActivity(intent);
                    }
                });
                j++;
                linearref.setVisibility(View.VISIBLE);
            }
            else      if (temp.get(i).equals("1015")){
                textref.setText(fdescription);
                if (permissions.contains("4") && isNetworkAvailable(this)) {
                    imageref.setImageDrawable(getResources().getDrawable(R.drawable.zhiwen_true));
                    textref.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableFinger = true;
                }else {
                    imageref.setImageDrawable(getDrawable(R.drawable.zhiwen));
                    textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!isEnableFinger) {
                            return;
                        }
                        Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_LockFingerDeviceManager.class);
                        intent.putExtra("lockSn", "");
                        intent.putExtra("lockName", "");
                        intent.putExtra("sn", lockSn);
                        intent.putExtra("device", mydevice);
                        startActivity(intent);
                    }
                });
                j++;
                linearref.setVisibility(View.VISIBLE);
            }
            else      if (temp.get(i).equals("1016")){
                textref.setText(fdescription);
                if (permissions.contains("3") && isNetworkAvailable(this)) {
                    imageref.setImageDrawable(getResources().getDrawable(R.drawable.openrecord));
                    textref.setTextColor(getResources().getColor(R.color.textColorMain));
                    isEnableRecord = true;
                }else {
                    imageref.setImageDrawable(getDrawable(R.drawable.record_off));
                    textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                }
                linearref.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!isEnableRecord) {
                            return;
                        }
                        Intent intent;
                        // The record screen is chosen by the V6 flag that initView found.
                        if (isopenlockHisV6){
                            intent = new Intent(Activity_MydeviceDetail.this, Activity_POpenRecordV6.class);
                        }else {
                            intent = new Intent(Activity_MydeviceDetail.this, Activity_POpenRecord.class);
                        }
                        intent.putExtra("lockSn", lockSn);
                        intent.putExtra("lockName", mydevice.getSnName());
                        intent.putExtra("snInfo", mydevice.getNewSninfo());
                        intent.putExtra("appKey", mydevice.getAppKey());
                        intent.putExtra("lockType", mydevice.getDeviceType());
                        intent.putExtra("listCaidan", (Serializable)listCaidan);
                        intent.putExtra("listGongneng", (Serializable)listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable)listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable)listCaidanCode);
                        intent.putExtra("listAllCommandParams", (Serializable)listAllCommandParams);
                        startActivity(intent);
                    }
                });
                j++;
                linearref.setVisibility(View.VISIBLE);
            }
            else      if (temp.get(i).equals("1017")){

                // On a B100, "1017" fills two consecutive slots. The first is the key box manager
                // entry, which is always enabled; the second is the settings entry.
                if ("B100".equals(mydevice.getDeviceType())){
                    ImageView imageref3 = findViewById(lists1[j]);
                    TextView textref3 = findViewById(lists2[j]);
                    LinearLayout linearref3 = findViewById(lists3[j]);

                    imageref3.setImageDrawable(getResources().getDrawable(R.drawable.img_minierp));
                    isEnableSettings = true;
                    textref3.setTextColor(getResources().getColor(R.color.textColorMain));
                    textref3.setText(R.string.LMiniERP);
                    linearref3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                                return;
                            }
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_KeyBoxManager.class);
                            intent.putExtra("sn", lockSn);
                            intent.putExtra("device", mydevice);
                            intent.putExtra("listCaidan", (Serializable)listCaidan);
                            intent.putExtra("listGongneng", (Serializable)listGongneng);
                            intent.putExtra("listGongnengCode", (Serializable)listGongnengCode);
                            intent.putExtra("listCaidanCode", (Serializable)listCaidanCode);
                            // Request code 999 ties these screens to onActivityResult, which
                            // finishes this screen with RESULT_OK when they return data.
                            startActivityForResult(intent,999);
                        }
                    });
                    linearref3.setVisibility(View.VISIBLE);
                    j++;

                    ImageView imageref2 = findViewById(lists1[j]);
                    TextView textref2 = findViewById(lists2[j]);
                    LinearLayout linearref2 = findViewById(lists3[j]);

                    textref2.setText(fdescription);
                    // Settings is enabled for the landlord, or for a user holding permission "7",
                    // and in both cases only when the network is up.
                    if ((mydevice.getLandlordId().equals(PreferenceHelper.getUserId()) || permissions.contains("7")) && isNetworkAvailable(this)) {
                        imageref2.setImageDrawable(getResources().getDrawable(R.drawable.opensetting));
                        isEnableSettings = true;
                        textref2.setTextColor(getResources().getColor(R.color.textColorMain));
                    } else {
                        imageref2.setImageDrawable(getResources().getDrawable(R.drawable.open_setting_off));
                        isEnableSettings = false;
                        textref2.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    linearref2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                                return;
                            }
                            if (!isEnableSettings) {
                                return;
                            }
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_SetDevice.class);
                            intent.putExtra("listCaidan", (Serializable)listCaidan);
                            intent.putExtra("listGongneng", (Serializable)listGongneng);
                            intent.putExtra("listGongnengCode", (Serializable)listGongnengCode);
                            intent.putExtra("listCaidanCode", (Serializable)listCaidanCode);
                            intent.putExtra("listAllCommandParams", (Serializable)listAllCommandParams);
                            intent.putExtra("listAllCommandParams", (Serializable)listAllCommandParams);
                            intent.putExtra("sn", lockSn);
                            intent.putExtra("mydevice", mydevice);
                            startActivityForResult(intent,999);
                        }
                    });
                    j++;
                    linearref2.setVisibility(View.VISIBLE);

                } else {
                    textref.setText(fdescription);
                    if ((mydevice.getLandlordId().equals(PreferenceHelper.getUserId()) || permissions.contains("7")) && isNetworkAvailable(this)) {
                        imageref.setImageDrawable(getResources().getDrawable(R.drawable.opensetting));
                        isEnableSettings = true;
                        textref.setTextColor(getResources().getColor(R.color.textColorMain));
                    } else {
                        imageref.setImageDrawable(getResources().getDrawable(R.drawable.open_setting_off));
                        isEnableSettings = false;
                        textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                    }
                    linearref.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                                return;
                            }
                            if (!isEnableSettings) {
                                return;
                            }
                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_SetDevice.class);
                            intent.putExtra("listCaidan", (Serializable) listCaidan);
                            intent.putExtra("listGongneng", (Serializable) listGongneng);
                            intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                            intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                            intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                            intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                            intent.putExtra("sn", lockSn);
                            intent.putExtra("mydevice", mydevice);
                            startActivityForResult(intent, 999);
                        }
                    });
                    j++;
                    linearref.setVisibility(View.VISIBLE);
                }
            }
        }


    }


    /**
     * Runs from onStart, so each time the screen becomes visible the view is rebuilt and the
     * device info is fetched again. The "666" tag routes the reply to
     * networkCodeSuccessDealWithModel.
     */
    @Override
    protected void loadData() {
        super.loadData();
        initView();
        if (isNetworkAvailable(this)) {
            AllDeviceInfoApi operator = AllDeviceInfoApi.getAllDeviceInfo(this, lockSn);
            operator.setTag("666");
            ApiClient.getRequestNoCache(this, operator);
        }
    }


    private BluetoothStateListener bluetoothStateListener;

    /**
     * Registers one Bluetooth on/off listener for the activity's lifetime. The null check stops
     * later initView calls from adding another, and onDestroy unregisters it. Turning Bluetooth on
     * shows the connecting animation and starts a search; turning it off marks the link down and
     * disconnects.
     */
    @SuppressLint("MissingPermission")
    private void checkProcess() {



        if (bluetoothStateListener != null) {
            return;
        }
        bluetoothStateListener = new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                Log.e(TAG, "切换蓝牙开启状态 -> " + (openOrClosed ? "打开" : "关闭"));
                if (openOrClosed) {
                    tv_openBluetooth.setVisibility(View.GONE);
                    enableBluetooth = true;
                    imgBlueDevice.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                    if (listGongnengCode.contains("1001")) {
                        refreshBtnImg(2);
                        search();

                    }else if(listGongnengCode.contains("1011")){
                        // For OTP devices without "1001", a search starts only when modetype is 1.
                        if (modetype == 1){
                            refreshBtnImgonlyopen(2);
                            search();
                        }
                    } else {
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
        };
        ClientManager.getClient(this).registerBluetoothStateListener(bluetoothStateListener);
    }



    /**
     * 根据状态处理图片
     */
    private void refreshBtnImg(int index) {
        // A repeated lastIndex returns early, which keeps the GIF controller from being rebuilt on
        // every advertising reply. Index 2 disables the image, and a disabled view does not pass
        // touches to its OnTouchListener, so no slide can start while connecting; every other
        // index re-enables it. Index 6 uses a different jammed drawable for U101 and U102.
        if (index == lastIndex) {
            return;
        }
        lastIndex = index;
        switch (index) {
            case 1:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_locked));
                break;
            case 2:
                imgDeviceStatus.setEnabled(false);

                // Language codes 1 to 10 each pick a localised GIF from assets. Any other code
                // falls back to the English file, the same file as code 2.
                if (Utils.getCurrentLanguage(this) == 1) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 2) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 3) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_es.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 4) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_no.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 5) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_fr.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 6) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_ru.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 7) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_de.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 8) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_pt.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 9) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_pl.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 10) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_it.gif")).build();
                    imgDeviceStatus.setController(controller);
                }else{
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/g_connect_m_en.gif")).build();
                    imgDeviceStatus.setController(controller);
                }

                break;
            case 3:
                imgDeviceStatus.setEnabled(true);
                imgDeviceStatus.setImageDrawable(getDrawable(R.drawable.open_opened));
                break;
            case 6:
                imgDeviceStatus.setEnabled(true);
                if (mydevice.getDeviceType().equals("U101") || mydevice.getDeviceType().equals("U102")) {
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
     * Same scheme as refreshBtnImg, applied to the open-only image and sharing lastIndex with it.
     * Here index 8 shows click_to_unlock instead of the remote drawable, 13 shows open1, and index
     * 6 has no per-type variant.
     */
    private void refreshBtnImgonlyopen(int index) {
        if (index == lastIndex) {
            return;
        }
        lastIndex = index;

        switch (index) {
            case 1:
                imgDeviceStatusonlyoepn.setEnabled(true);


                imgDeviceStatusonlyoepn.setImageDrawable(getDrawable(R.drawable.open));
                break;
            case 2:
                imgDeviceStatusonlyoepn.setEnabled(false);

                if (Utils.getCurrentLanguage(this) == 1) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_zh.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 2) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 3) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_es.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 4) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_no.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 5) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_fr.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 6) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_ru.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 7) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_de.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 8) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pt.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 9) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_pl.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else if (Utils.getCurrentLanguage(this) == 10) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_it.gif")).build();
                    imgDeviceStatusonlyoepn.setController(controller);
                }else{
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse("asset://" + getPackageName() + "/connecting100_en.gif")).build();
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
     * Resting bounds of the slide image, captured on the first touch. Every snap-back lays the
     * image out at these values.
     */
    private int leftX = 0;
    private int rightX;
    private int topY;
    private int bottomY;
    @SuppressLint("ClickableViewAccessibility")
    private void addGestureTouchListener() {
        imgDeviceStatus.setOnTouchListener(new View.OnTouchListener() {
            int lastX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取当前触摸点的x坐标
                int rawX = (int) event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // lastX is recorded only on the down event, so every move measures dx from
                        // where the finger first touched.
                        lastX = rawX;
                        //只获取初始数据
                        if (leftX == 0){
                            // Bounds are read only while leftX is still 0, which in practice means
                            // the first touch, so later touches keep the resting position even
                            // while the image is displaced.
                            leftX = imgDeviceStatus.getLeft();
                            rightX = imgDeviceStatus.getRight();
                            topY = imgDeviceStatus.getTop();
                            bottomY = imgDeviceStatus.getBottom();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int dx = rawX - lastX;
                        // The limit is tested before the move is applied, so one last move can
                        // carry the image somewhat past 120 px.
                        if ((imgDeviceStatus.getLeft() - leftX) > 120 || (leftX - imgDeviceStatus.getLeft())  > 120) {
                            return true;
                        }

                        imgDeviceStatus.layout(
                                imgDeviceStatus.getLeft() + dx,
                                imgDeviceStatus.getTop(),
                                imgDeviceStatus.getRight() + dx,
                                imgDeviceStatus.getBottom()
                        );
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Released within 60 px either way: the image snaps back and nothing is
                        // sent.
                        if (((imgDeviceStatus.getLeft() - leftX) <= 60) && (leftX - imgDeviceStatus.getLeft())  <= 60) {
                            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                        } else {
                            if ((imgDeviceStatus.getLeft() - leftX) > 60) {//打开
                                sendTag = 1;
                                imgDeviceStatus.layout(leftX + 120, topY, rightX + 120, bottomY);
                                //显示进度圈
                                LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                                // Same start sequence as the text buttons: a 60-second timeout,
                                // cleared result flags, a new operation id, and isClickText false
                                // so that results snap the image back.
                                startTimer1();
                                missDialog = true;
                                markMyself = 1;         // 表示自己点击开锁
                                finishOperate_bluetooth = 0;
                                finishOperate_wifi = 0;
                                openOrClose = 1;
                                // A random UUID tags the operation for both the gateway request
                                // and the history upload; for V6 it is replaced by the
                                // per-operation device id.
                                uuid = UUID.randomUUID().toString();
                                if (isopenlockHisV6){
                                    bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                                    uuid = bleopenlockDeviceId+"";
                                }
                                isClickText = false;
                                // With a live link and no advertising request outstanding, the
                                // Bluetooth path starts by fetching advertising data, and
                                // writeCallBack sends the actual command. Otherwise the gateway
                                // request is the only attempt, and it needs wifi 1, a gateway and
                                // a network connection.
                                if (mConnected && getAdvFinished) {
                                    getAdvertisingInfo();
                                } else {
                                    if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                        OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 1, gateway, lockSn, uuid);
                                        operatorApi.setTag("155");
                                        ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, operatorApi);
                                    }
                                }
                            } else if ((leftX - imgDeviceStatus.getLeft())  > 60) {
                                sendTag = 2;
                                imgDeviceStatus.layout(leftX - 120, topY, rightX - 120, bottomY);
                                //显示进度圈
                                LoadingStaticDialog.showLoadingDialog(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_closing));
                                startTimer1();
                                missDialog = true;
                                markMyself = 1;         // 表示自己点击开锁
                                finishOperate_bluetooth = 0;
                                finishOperate_wifi = 0;
                                openOrClose = 2;
                                uuid = UUID.randomUUID().toString();
                                if (isopenlockHisV6){
                                    bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                                    uuid = bleopenlockDeviceId+"";
                                }
                                isClickText = false;
                                if (mConnected && getAdvFinished) {
                                    getAdvertisingInfo();
                                } else {
                                    if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                        OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 2, gateway, lockSn, uuid);
                                        operatorApi.setTag("156");
                                        ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, operatorApi);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Every event is consumed so that the image keeps receiving the move and up events
                // of the same gesture.
                return true;
            }
        });
    }

    /**
     * The single operation timeout. startTimer1 replaces it, and stopTimer1 cancels it.
     */
    private CountDownTimer countDownTimer;


    /**
     * Starts a fresh Bluetooth session for lockSn, after checking the permission and Bluetooth
     * state. With upgradeMark set it switches to the beacon scan in lockSearchInit. Otherwise a
     * LockerModel cached in SDK_TBL lets it connect at once; without one it scans on a worker
     * thread and connects to the first match. writeCallBack fills that cache after each
     * advertising reply, so a lock needs one successful scan before the fast path applies.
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

        // Clearing notFirstGetAdv makes the first advertising reply after connecting only mark the
        // link ready, instead of sending a pending command.
        notFirstGetAdv = false;
        mConnected = false;
        // The static manager left by an earlier search, or by an earlier instance, is destroyed
        // before a new one is made.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        lockSn = mydevice.getSn();
        if (upgradeMark != 0) {
            lockSearchInit();
            return;
        }
        // Looks up the serialized model stored by writeCallBack. A missing row, or a blob that
        // fails to deserialize, falls through to the scan below.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{lockSn});
        if (cursor.moveToNext()) {
            byte[] myLockModel = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(myLockModel);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                lockerModel = (LockerModel) objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                lockerModel = null;
            } finally {
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (byteArrayInputStream != null) {
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                lockManager = new LockManager(this,60,true,lockSn);
                lockManager.setLockerModel(lockerModel);
                // Type, board model and software version are read from the cached advertising
                // data. writeCallBack later copies the type and board model onto each fresh
                // advertisement.
                deviceTypeFromLock = String.valueOf(lockerModel.getAdv().getDeviceType());
                bordModelFromLock = String.valueOf(lockerModel.getAdv().getBordModel());
                softVersionFromLock = lockerModel.getAdv().getSoftVersion();
                lockManager.setSQLiteDatabase(db);
                // With a model already known, the scan and the connect start together;
                // connectCallBack receives the connect result.
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();
        // Scan path, used when nothing is cached. The worker thread prepares a Looper for itself
        // before the manager is built on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Log.i(TAG, "锁序列号为:" + lockSn);
                lockManager = new LockManager(Activity_MydeviceDetail.this,60,true,lockSn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                        // Takes the first model of each update. The device fields are refreshed on
                        // every update, but connectDevice runs only while isFounded is false.
                        if (list.size() > 0) {
                            Log.i(TAG, "activity_mydevicedetail 搜索到了!");
                            lockerModel = list.get(0);
                            deviceTypeFromLock = String.valueOf(lockerModel.getAdv().getDeviceType());
                            bordModelFromLock = String.valueOf(lockerModel.getAdv().getBordModel());
                            softVersionFromLock = lockerModel.getAdv().getSoftVersion();
                            lockMacAddress = lockerModel.getMacAddress();
                            lockManager.setLockerModel(lockerModel);
                            if(!isFounded){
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
            }
        }).start();
    }

    /**
     * Beacon path for locks with upgradeMark set. It registers a logging-only state listener on
     * the app's own ClientManager and creates a single BluetoothKitManager, whose list updates
     * arrive in beaconListContract.
     */
    private void lockSearchInit() {
        Log.i(TAG, "--------  lockSearchInit  --------");
        com.zalrozo.airbnk_guest.baseUtils.ClientManager.getClient().registerBluetoothStateListener(new BluetoothStateListener() {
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
     * Created once by lockSearchInit; beaconListContract reads its list of scanned entries.
     */
    private BluetoothKitManager kitManager;
    /**
     * Looks for this lock's serial in the kit manager's list. If that entry reports isImageA, an
     * upgrade prompt is shown once and scanning stops; a "22222" result opens
     * Activity_LockUpgrading and closes this screen. Otherwise the server is notified under tag
     * "166" with type 0, scanning stops, upgradeMark is cleared and search() runs again, this time
     * on the normal path. Only the first matching entry is handled per update.
     */
    BeaconListContract beaconListContract = new BeaconListContract() {
        @Override
        public void updataBeaconListView() {
            if (kitManager.list.size() > 0) {
                for (int i = 0; i < kitManager.list.size(); i++) {
                    md = kitManager.list.get(i);
                    // The null test on the serial comes first and lockSn is the receiver of
                    // equals, so entries without a serial are skipped.
                    if (md.getAdv().getSerialNumber() != null && lockSn.equals(md.getAdv().getSerialNumber())) {
                        Log.i(TAG, " --------------- Beacon Refresh -------------- \n serialNumber -> " + md.getAdv().getSerialNumber());
                        Log.e(TAG, String.format("md.getAdv().isImageA() -> %b", md.getAdv().isImageA(), md.getAdv().getBoardModel(), md.getAdv().getLversionOfSoft(), md.getAdv().getSversionOfSoft()));
                        if (md.getAdv().isImageA()) {
                            if (dialogCommon == null) {
                                dialogCommon = new DialogCommon(Activity_MydeviceDetail.this, new DialogUtils.OnResult() {
                                    @Override
                                    public void onResult(String data) {
                                        if (data != null && data.equals("22222")) {
                                            Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_LockUpgrading.class);
                                            intent.putExtra("lockSn", lockSn);
                                            startActivity(intent);
                                            Activity_MydeviceDetail.this.finish();
                                        }
                                    }
                                });
                                dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                                dialogCommon.setContent(getResources().getString(R.string.two_68));
                                dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                                dialogCommon.show();
                                // Scanning stops right after the prompt is shown. The prompt is
                                // built only while dialogCommon is null, so a later match just
                                // returns.
                                stopDeviceScan();
                            }
                        } else {
                            noticeBeforeUpgrade(0);
                            stopDeviceScan();
                            upgradeMark = 0;
                            search();
                        }
                        return;
                    }
                }
            }
        }
    };

    /**
     * 停止搜索设备
     */
    private void stopDeviceScan() {
        com.zalrozo.airbnk_guest.baseUtils.ClientManager.getClient().stopSearch();
    }

    private void noticeBeforeUpgrade(int boardModeType) {
        Log.e(TAG, "--------------------   noticeBeforeUpgrade   --------------------");
        OperatorApi operatorApi = OperatorApi.noticeBeforeUpgrade(this, lockSn, boardModeType);
        operatorApi.setTag("166");
        ApiClient.postRequestNoCache(this, operatorApi);
    }

    /**
     * On success the advertising request starts at once, and then the disconnect listener is
     * registered for lockMacAddress. A failure only clears mConnected and retries nothing; new
     * searches come from the timeout, the Bluetooth state listener or the disconnect listener.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int code) {
            mConnected = true;
            getAdvertisingInfo();
            ClientManager.getClient(Activity_MydeviceDetail.this).registerConnectStatusListener(lockMacAddress, mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int code) {
            mConnected = false;
            Log.i(TAG, "时间11为:" + System.currentTimeMillis());
        }
    };
    /**
     * Recreated on the main looper by each initView call.
     */
    MyHandler handler;

    /**
     * Message 1 asks for advertising data again, but only while the manager reports a live
     * connection; every message is then passed on to the base Handler.
     */
    class MyHandler extends Handler {
        public MyHandler() {

        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                if (lockManager.mConnected) {

                    Log.i(TAG, "时间13：" + System.currentTimeMillis());
                    getAdvertisingInfo();
                }else{

                        Log.i(TAG, "-------- Disconnection ---------");

                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Marks an advertising request as outstanding. getAdvFinished goes back to true when
     * writeCallBack receives the LockerAdvertising reply, and a new operation takes the Bluetooth
     * path only after that. lockManager must already exist when this is called.
     */
    private void getAdvertisingInfo() {
        getAdvFinished = false;

        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Reacts to link changes for the connected lock. A disconnect (32) shows the remote image when
     * a gateway is configured, then searches again; any other status that is not connected shows
     * the connecting animation and searches. The listener unregisters itself after every callback,
     * so connectCallBack has to register it again after the next successful connect.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // 16：已连接，32：已断开
            if (status != 16) {
                if (status == 32) {

                    Log.i(TAG, "蓝牙设备断开,重连");

                    if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                        if (listGongnengCode.contains("1001")) {
                            refreshBtnImg(8);
                        } else {
                            refreshBtnImgonlyopen(8);
                        }
                    }
                    search();
                } else {
                    if (listGongnengCode.contains("1001")) {
                        refreshBtnImg(2);
                        search();
                    } else {
                        refreshBtnImgonlyopen(2);
                        search();
                    }
                }
            }
            // Runs for every status, including connected, so the listener fires at most once per
            // registration.
            ClientManager.getClient(Activity_MydeviceDetail.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
        }
    };

    /**
     * True when no advertising request is outstanding. It starts true so that the first operation
     * can fetch advertising data.
     */
    private boolean getAdvFinished = true;

    /**
     * Writes a prepared command string through the current manager, and the reply comes back to
     * writeCallBack. Without a manager nothing is sent and the dialog waits for the timer or the
     * gateway.
     */
    private void sendCode(String param) {
        if (lockManager != null) {
            lockManager.sendDirective(param, writeCallBack);
        }
    }

    private boolean missDialog;        // 当退出时隐藏正在开锁进度圈

    /***
     *
     *启动计时器
     */
    public void startTimer1() {
        // Cancels any running timer first, so a restart from onResume or from a new operation
        // gives a single fresh 60-second window. Only onFinish acts: with the dialog still up it
        // dismisses it and shows the two_15 toast. When not connected it also searches again, if
        // Bluetooth is usable with wifi 1 or if wifi is 2.
        stopTimer1();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    if (!mConnected && lockSn != null) {
                        if ((wifi == 1 && enableBluetooth) || wifi == 2 ) {
                            search();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Cancels the countdown, if one was created. The field keeps the cancelled timer, and calling
     * this again has no further effect.
     */
    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Click handling for the unlock and lock texts, the open-only image, the URL icon and the
     * apply records icon, matched by view id in the switch below.
     */
    @OnClick({2131296343, 2131296782, 2131296781, 2131296623, 2131296840, 2131296672})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.mydevice_unlock://开锁
                if (!ButtonUtils.isFastDoubleClick(R.id.mydevice_unlock)) {
                    // The text buttons need either a configured gateway or a live link before
                    // anything starts; otherwise the tap is ignored. isClickText true leaves the
                    // slide image where it is when results come in.
                    if ((wifi == 1 && gateway != null && !"".equals(gateway)) || mConnected) {
                        // 弹出进度圈
                        sendTag = 1;
                        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                        startTimer1();
                        missDialog = true;
                        markMyself = 1;         // 表示自己点击开锁
                        finishOperate_bluetooth = 0;
                        finishOperate_wifi = 0;
                        openOrClose = 1;
                        uuid = UUID.randomUUID().toString();
                        if (isopenlockHisV6){
                            bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                            uuid = bleopenlockDeviceId+"";
                        }
                        isClickText = true;
                        if (mConnected && getAdvFinished) {
                            getAdvertisingInfo();
                        } else {
                            if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 1, gateway, lockSn, uuid);
                                operatorApi.setTag("155");
                                ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, operatorApi);
                            }
                        }
                    }
                }
                break;
            case R.id.img_device_status_onlyopen:
                // Unlike the text buttons, the open-only image has no gateway-or-connection
                // precondition. With neither available, the dialog simply waits for the timer.
                if (!ButtonUtils.isFastDoubleClick(R.id.img_device_status_onlyopen)) {

                    { // 弹出进度圈
                        sendTag = 1;
                        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.act_m300_room_guest_toast_opening));
                        startTimer1();
                        missDialog = true;
                        markMyself = 1;         // 表示自己点击开锁
                        finishOperate_bluetooth = 0;
                        finishOperate_wifi = 0;
                        openOrClose = 1;
                        uuid = UUID.randomUUID().toString();
                        if (isopenlockHisV6){
                            bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                            uuid = bleopenlockDeviceId+"";
                        }
                        if (mConnected && getAdvFinished) {
                            getAdvertisingInfo();
                        } else {
                            if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 1, gateway, lockSn, uuid);
                                operatorApi.setTag("155");
                                ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, operatorApi);
                            }
                        }
                    }
                }
                break;
            case R.id.mydevice_lock://闭锁
                if (!ButtonUtils.isFastDoubleClick(R.id.mydevice_lock)) {
                    if ((wifi == 1 && gateway != null && !"".equals(gateway)) || mConnected) {
                        // 弹出进度圈
                        sendTag = 2;
                        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.act_m300_room_guest_toast_closing));
                        startTimer1();
                        missDialog = true;
                        markMyself = 1;         // 表示自己点击开锁
                        finishOperate_bluetooth = 0;
                        finishOperate_wifi = 0;
                        openOrClose = 2;
                        uuid = UUID.randomUUID().toString();
                        if (isopenlockHisV6){
                            bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                            uuid = bleopenlockDeviceId+"";
                        }
                        isClickText = true;
                        if (mConnected && getAdvFinished) {
                            getAdvertisingInfo();
                        } else {
                            if (wifi == 1 && gateway != null && !"".equals(gateway) && isNetworkAvailable(Activity_MydeviceDetail.this)) {
                                OperatorApi operatorApi = OperatorApi.lockOrUnlockChildDevice(Activity_MydeviceDetail.this, 2, gateway, lockSn, uuid);
                                operatorApi.setTag("156");
                                ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, operatorApi);
                            }
                        }
                    }
                }
                break;

            case R.id.img_url:
                if (!ButtonUtils.isFastDoubleClick(R.id.pwd)) {
                    // The URL manager opens only when there is a gateway and a network connection.
                    // With no gateway a tips dialog (two_204) is shown instead; with a gateway but
                    // no network, nothing happens.
                    if (wifi == 1 && gateway != null && !"".equals(gateway)) {
                        if (isNetworkAvailable(Activity_MydeviceDetail.this)) {

                            Intent intent1 = new Intent(Activity_MydeviceDetail.this, Activity_URLManager.class);
                            intent1.putExtra("locksn", lockSn);
                            intent1.putExtra("lockName", mydevice.getSnName());
                            intent1.putExtra("gateway", mydevice.getGateway());
                            intent1.putExtra("urltype", "1");
                            startActivity(intent1);
                        }
                    }else {
                        DialogCommon1 dialog = new DialogCommon1(this);
                        dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                        dialog.setContent(getResources().getString(R.string.two_204));
                        dialog.setRightBtnTitle(getResources().getString(R.string.confirm));
                        dialog.show();
                    }
                }
                break;
            case R.id.applyRecords:
                if (!ButtonUtils.isFastDoubleClick(R.id.applyRecords)) {

                    if (isNetworkAvailable(Activity_MydeviceDetail.this)) {
                        Intent intent = new Intent(Activity_MydeviceDetail.this, Activity_LockApplyMessage.class);
                        intent.putExtra("lockSn", lockSn);
                        intent.putExtra("lockName", mydevice.getSnName());
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Operation id shared by the gateway request and uploadDoorHistory, set anew each time an
     * operation starts.
     */
    private String uuid;
    /**
     * Set to 1 for an open or 2 for a close when an operation starts, and reset to 0 when its
     * result is shown.
     */
    private int openOrClose;
    private int finishOperate_bluetooth;  // 记录蓝牙操作结果  1 成功  2 失败   0 默认状态
    private int finishOperate_wifi;       // 记录WiFi 操作结果 1 成功  2 失败  0 默认状态

    /**
     * Posts a history record as JSON under tag "124", carrying the current uuid. writeCallBack
     * passes 1 for an open and 6 for a close.
     */
    private void uploadDoorHistory(int openType) {
        Log.i(TAG, "uploadDoorHistory  type -> " + openType + "；uuId：" + uuid);
        OperatorApi operator = OperatorApi.uploadDoorHistory(this, lockSn, null, openType, uuid);
        operator.setTag("124");
        ApiClient.jsonRequest(this, operator);
    }

    /**
     * V6 form of the history upload. It sends the per-operation device id instead of the uuid,
     * with 1 for an open and 2 for a close.
     */
    private void uploadlockHistoryV6 (int openType) {
        OperatorApi operator = OperatorApi.uploadlockHistoryV6(this, lockSn, bleopenlockDeviceId + "", openType);
        operator.setTag("124");
        ApiClient.postRequestNoCache(this, operator);
    }

    private boolean isClickText;       // 判断动作是点击开关还是滑动开关

    /**
     * Asks the server for the user's app id under tag "159". The reply is parsed as an int and
     * saved under "UserAppIdNew".
     */
    private void getUserInfoAppId() {
        OperatorApi operator = OperatorApi.getUserinfoAppId(this);
        operator.setTag("159");
        ApiClient.postRequestNoCache(this, operator);
    }
    /**
     * Builds and sends the open command from the advertising data just received. The keys come
     * from decoding the device's new sninfo with its appKey, after line breaks are removed. The
     * highest active version of command 4001 picks the encoder: below "3.0" by String.compareTo,
     * or no version at all, gives lockOperation, and exactly "6.0" gives lockOperationV6 with the
     * V6 device id, AppId and the time as an int. Example: "2.1" sorts below "3.0" and gets
     * lockOperation. A slide operation snaps the image back right after sending.
     */
    private void openLockOperator(boolean click) {
        Map sninfo = BaseUtils.dispose(mydevice.getNewSninfo().replaceAll("[\\r\\n]", ""), mydevice.getAppKey());
        String bindingKey = sninfo.get("bindingKey").toString();
        String manufactureKey = sninfo.get("manufactureKey").toString();

        String cmdversion = "";
        // A separate helper and connection, so closing it in finally leaves the field db open for
        // the rest of the activity.
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            // The rows come from the "666" reply's rewrite of t_virtualdeviceFeatures. If none
            // match, cmdversion stays empty and lockOperation is used.
            Cursor cursor = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            if (cursor.moveToNext()) {
                cmdversion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }

        String openString = "";
        if (!cmdversion.equals("")){
            // compareTo compares strings character by character, so "10.0" would also sort below
            // "3.0".
            if (cmdversion.compareTo("3.0")<0){
                // The time argument is getnewUtctime(), which is 0 when no usable server time
                // exists.
                openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1,getnewUtctime());//采用旧的协议

            }else if ("6.0".equals(cmdversion)){

                openString = MainApi.lockOperationV6(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1, 1, bleopenlockDeviceId + "", AppId,(int)getnewUtctime());

            }else{
                openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1,getnewUtctime());
            }
        }else {
            openString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 1,getnewUtctime());
        }

        Log.i(TAG, "openString -> sending");
        sendCode(openString);
        if(!click){

            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
        }
    }

    /**
     * Mirror of openLockOperator, passing operation 2 instead of 1. Key decoding, the version
     * lookup, the encoder choice and the snap-back after a slide are the same.
     */
    private void closeLockOperator(boolean click) {
        //根据序列号查找数据库中的信息
        Map sninfo = BaseUtils.dispose(mydevice.getNewSninfo().replaceAll("[\\r\\n]", ""), mydevice.getAppKey());
        String bindingKey = sninfo.get("bindingKey").toString();
        String manufactureKey = sninfo.get("manufactureKey").toString();

        String cmdversion = "";

        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            if (cursor.moveToNext()) {
                cmdversion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }

        String closeString = "";
        if (!cmdversion.equals("")){
                if (cmdversion.compareTo("3.0")<0){
                    closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2,getnewUtctime());//采用旧的协议

                }else if ("6.0".equals(cmdversion)){

                    closeString = MainApi.lockOperationV6(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2, 1, bleopenlockDeviceId + "", AppId, (int)getnewUtctime());

                }else{
                    closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2,getnewUtctime());
                }
        }else {
            closeString = MainApi.lockOperation(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, 2,getnewUtctime());
        }

        Log.i(TAG, "closeString -> sending");
        sendCode(closeString);
        if (!click) {

            imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
        }
    }

    /**
     * 设置锁的WriteCallBack监听
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {


        // Receives both advertising replies and command results. An advertising reply refreshes
        // the model, the status image and the battery view, stores the model, and, if it answers
        // an operation's request, sends the pending open or close. Any other reply is classified
        // by ResultMonitor.checkDataType. Results count as this phone's own only while markMyself
        // is 1, and markMyself is cleared after the first reply that is not advertising.
        @Override
        public void onSuccess(Object data, byte[] value) {
            Log.i(TAG, "onSuccess ------");
            if (data instanceof LockerAdvertising) {
                Log.i(TAG, "notFirstGetAdv:"+notFirstGetAdv+";getAdvFinished:"+getAdvFinished);
                if (lockerModel != null) {
                    LockerAdvertising advertising = (LockerAdvertising) data;
                    // The type and board model found at scan or cache time are copied onto the
                    // fresh advertisement, so those two values stay fixed for the session; only
                    // the software version is taken from the new reply.
                    advertising.setDeviceType(Integer.parseInt(deviceTypeFromLock));
                    advertising.setBordModel(Integer.parseInt(bordModelFromLock));
                    softVersionFromLock = advertising.getSoftVersion();
                    advertising.setSoftVersion(softVersionFromLock);
                    lockerModel.setAdv(advertising);
                    if (isNetworkAvailable(Activity_MydeviceDetail.this)) {//当硬件版本号一样并且软件版本号不一致的时候上报数据
                        // The firmware version is reported under tag "134" only when the board
                        // model matches the server's hardware version and the software version
                        // differs, and only when the network is up.
                        if (mydevice.getLversionofsoft().equals(bordModelFromLock) && !mydevice.getSversionofsoft().equals(softVersionFromLock)) {
                            OperatorApi operatorApi = OperatorApi.uploadActrueFirmwareVersion(Activity_MydeviceDetail.this,lockSn,deviceTypeFromLock,bordModelFromLock,softVersionFromLock);
                            operatorApi.setTag("134");
                            ApiClient.postRequestNoCache(Activity_MydeviceDetail.this,operatorApi);
                        }
                    }
                    // mainState 2 maps to jammed (6). With "6004" the other states combine with
                    // statesExt into 9 to 12; without it, states 1 and 0 map to 3 and 1. Example:
                    // mainState 1, statesExt 1 and "6004" present give refreshBtnImg(11), the
                    // closed_unlocked drawable.
                    int mainState = lockerModel.getAdv().getStates();
                    int statesExt = lockerModel.getAdv().getMagnetStates();
                    if (listGongnengCode.contains("1001")){

                        if (listCaidanCode.contains("6004")){
                            if (mainState == 2) {

                                refreshBtnImg(6);
                            } else if (mainState == 1 && statesExt == 0) {

                                refreshBtnImg(9);
                            } else if (mainState == 0 && statesExt == 0) {

                                refreshBtnImg(10);
                            } else if (mainState == 1 && statesExt == 1) {

                                refreshBtnImg(11);
                            } else if (mainState == 0 && statesExt == 1) {

                                refreshBtnImg(12);
                            }

                        }else{

                            if (mainState == 2) {

                                refreshBtnImg(6);
                            } else if (mainState == 1) {

                                refreshBtnImg(3);
                            } else if (mainState == 0) {

                                refreshBtnImg(1);
                            }
                        }

                    }else{

                        // OTP open-only devices show real states only with "1010"; without it the
                        // image goes back to index 1 whatever the lock reports.
                        if (listGongnengCode.contains("1011")) {

                            if (listGongnengCode.contains("1010")) {
                                if (mainState == 2) {

                                    refreshBtnImgonlyopen(6);
                                } else if (mainState == 1) {

                                    refreshBtnImgonlyopen(3);
                                } else if (mainState == 0) {

                                    refreshBtnImgonlyopen(1);
                                }

                            }else{

                                refreshBtnImgonlyopen(1);
                            }


                        }else{

                            if (listCaidanCode.contains("6004")){

                                if (mainState == 2) {

                                    refreshBtnImgonlyopen(6);
                                } else if (mainState == 1 && statesExt == 0) {

                                    refreshBtnImgonlyopen(9);
                                } else if (mainState == 0 && statesExt == 0) {

                                    refreshBtnImgonlyopen(10);
                                } else if (mainState == 1 && statesExt == 1) {

                                    refreshBtnImgonlyopen(11);
                                } else if (mainState == 0 && statesExt == 1) {

                                    refreshBtnImgonlyopen(12);
                                }

                            }else{

                                // Without "6004", the plain open-only image uses 13 for state 1
                                // and 1 for state 0. A state of 2 leaves the image unchanged.
                                if (mainState == 1) {

                                    refreshBtnImgonlyopen(13);
                                }  else if (mainState == 0) {

                                    refreshBtnImgonlyopen(1);
                                }
                            }
                        }
                    }


                    Log.i(TAG, "listGongnengCodelistGongnengCode:"+String.valueOf(listGongnengCode)+";"+fvoltage1+";"+fvoltage2+";"+fvoltage3+";"+fvoltage4);
                    // The battery view is filled, and the low-voltage notice raised, only the
                    // first time it becomes visible. Later advertisements do not update the
                    // displayed level.
                    if (mBatteryView.getVisibility() != View.VISIBLE && listGongnengCode.contains("1006")) {

                        mBatteryView.setPower(advertising.getVoltage());
                        mBatteryView.setFvoltage1(fvoltage1);
                        mBatteryView.setFvoltage2(fvoltage2);
                        mBatteryView.setFvoltage3(fvoltage3);
                        mBatteryView.setFvoltage4(fvoltage4);
                        mBatteryView.setListGonenengCode(listGongnengCode);
                        mBatteryView.setVisibility(View.VISIBLE);
                        Utils.noticeLowVoltage(Activity_MydeviceDetail.this,mydevice.getDeviceType(),advertising.getVoltage(),advertising.getBordModel());
                    }
                }
                /**
                 * 给数据库中的保存lockerModel对象
                 */
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The model is serialized with Java serialization and stored in SDK_TBL for
                // search()'s fast path, through its own writable connection that is closed right
                // after. Failures are only logged.
                ObjectOutputStream oos = null;
                try {
                    oos = new ObjectOutputStream(baos);
                    oos.writeObject(lockerModel);
                    oos.flush();
                    byte[] bytes = baos.toByteArray();
                    // 关闭io流
                    oos.close();
                    baos.close();

                    DBOpenHelper helper = new DBOpenHelper(Activity_MydeviceDetail.this);
                    SQLiteDatabase writableDb = helper.getWritableDatabase();
                    writableDb.execSQL("update SDK_TBL set lockModel=? where lockSn = ?", new Object[]{bytes, lockSn});
                    writableDb.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (notFirstGetAdv) {//第二次点击后再开锁或者闭锁。否则则为广播接受。
                    // Only a reply that answers an operation's request (getAdvFinished false)
                    // sends a command. getAdvFinished is set true before sending, so a second
                    // reply cannot send the same command again.
                    if (sendTag == 1 && !getAdvFinished) {
                        getAdvFinished = true;

                        openLockOperator(isClickText);//是否为点击open按钮而非滑动
                    } else if (sendTag == 2 && !getAdvFinished) {
                        getAdvFinished = true;

                        closeLockOperator(isClickText);//是否为点击open按钮而非滑动
                    }

                } else {
                    // The first reply after a connect only opens the gate: advertising is marked
                    // finished, and later replies become eligible to carry a command.
                    getAdvFinished = true;
                    notFirstGetAdv = true;
                }


            } else {
                int dataType = ResultMonitor.checkDataType(value);
                Log.i(TAG, "处理结果，指令类型为：" + dataType + "；wifi是否已经处理完成：" + finishOperate_wifi + "；是否支持wifi：" + wifi);
                if (markMyself == 1 && (dataType == 1 || dataType == 2 || dataType == 15))// the phone's own open (1) or close (2), for Activity_Records
                    db.execSQL("INSERT INTO records (lockSn,type,time) VALUES (?,?,?)", new Object[]{lockSn, dataType == 15 ? sendTag : dataType, String.valueOf(System.currentTimeMillis())});
                // Type 15 counts as an open or a close according to sendTag, while types 1 and 2
                // name the direction themselves.
                if (markMyself == 1 && (dataType == 1 || (dataType == 15 && sendTag == 1))) {//开锁成功
                    if(!isClickText){

                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    //标记是蓝牙已经处理完成
                    finishOperate_bluetooth = 1;
                    // 如果wifi不处理或已经处理完成才可以上传到数据库
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        // The Bluetooth success is shown unless the gateway has already reported
                        // success (finishOperate_wifi 1). Setting finishOperate_bluetooth to 1
                        // also stops a later gateway success from toasting again while the link is
                        // up.
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        // History is uploaded only on success and only when the network is up, and
                        // V6 locks use the device-id form.
                        if (isNetworkAvailable(Activity_MydeviceDetail.this)) {          // 保存记录
                            //当返回成功的时候再上传数据
                            if(isopenlockHisV6){

                                uploadlockHistoryV6(1);
                            }else{

                                uploadDoorHistory(1);
                            }
                        }
                        XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                        openOrClose = 0;
                    }
                } else if (markMyself == 1 && (dataType == 2 || (dataType == 15 && sendTag == 2))) {
                    //显示关锁成功
                    if(!isClickText){

                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    //标记是蓝牙已经处理完成
                    finishOperate_bluetooth = 1;
                    // 如果wifi不处理或已经处理完成才可以上传到数据库
                    if (finishOperate_wifi == 0 || finishOperate_wifi == 2) {
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog = false;
                        if (isNetworkAvailable(Activity_MydeviceDetail.this)) {          // 保存记录
                            if(isopenlockHisV6){

                                uploadlockHistoryV6(2);
                            }else{

                                uploadDoorHistory(6);
                            }
                        }
                        XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_success));
                        openOrClose = 0;
                    }
                } else if (dataType == 3) {
                    if (isNetworkAvailable(Activity_MydeviceDetail.this)) {
                        Log.i(TAG, "记录数据为：" + value);
                        List<PowerOffRecord> recordList = ResultMonitor.transferDataToRecords(value);
                        if (recordList != null && recordList.size() > 0) {
                            uploadManualRecords(recordList);
                        }
                    }
                } else if (dataType == 13) {
                    ResultMonitor.getTimeFromData(value);

                }
                // Cleared after every non-advertising reply, so later notifications are no longer
                // treated as this phone's operation.
                markMyself = 0;
            }
        }

        // Handles a failed command reply that carries data. finishOperate_bluetooth 2 marks the
        // Bluetooth attempt as lost. If the gateway already succeeded, nothing more is shown; the
        // failure toast appears when the gateway also failed or when wifi is 2. With wifi 1, a
        // gateway set and no gateway result yet, it waits for the gateway reply. In the remaining
        // cases the dialog stays until the timer. A null value, or any type other than 1 or 2, is
        // ignored.
        @Override
        public void onFailed(int code, byte[] value) {
            Log.i(TAG, "时间onFailed ------   errorCode -> " + code);
            if (value != null) {
                int dataType = ResultMonitor.checkDataType(value);
                if (markMyself == 1 && dataType == 1) {
                    //显示开锁失败
                    if(!isClickText){

                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    //标记是蓝牙已经处理完成
                    finishOperate_bluetooth = 2;
                    if (finishOperate_wifi != 0 || wifi != 1 || gateway == null || "".equals(gateway)) {
                        if (finishOperate_wifi == 1) {
                            return;
                        }
                        if (finishOperate_wifi == 2 || wifi == 2) {
                            LoadingStaticDialog.loadDialogDismiss();
                            stopTimer1();
                            missDialog = false;
                            XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_open_failed));
                            openOrClose = 0;
                        }
                    }
                } else if (markMyself == 1 && dataType == 2) {
                    //显示关锁失败
                    if(!isClickText){

                        imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                    }
                    //标记是蓝牙已经处理完成
                    finishOperate_bluetooth = 2;
                    if (finishOperate_wifi != 0 || wifi != 1 || gateway == null || "".equals(gateway)) {
                        if (finishOperate_wifi == 1) {
                            return;
                        }
                        if (finishOperate_wifi == 2 || wifi == 2) {
                            LoadingStaticDialog.loadDialogDismiss();
                            stopTimer1();
                            missDialog = false;
                            XToastUtil.showToast(Activity_MydeviceDetail.this, getResources().getString(R.string.act_m300_room_guest_toast_close_failed));
                            openOrClose = 0;
                        }
                    }
                }
            }
        }
    };

    /**
     * Stops any scan and, when a MAC is known, removes the logging listener, disconnects and
     * clears queued requests for that address. The static lockManager stays in place until the
     * next search() destroys it.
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
     * 判断当前应用程序处于前台
     */
    public boolean isAppOnForeground() {
        // Scans the running process list for this package at foreground importance. A null list
        // counts as not in the foreground.
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);

        String packageName = getApplicationContext().getPackageName();// 获取包名
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();// 获取当前正在运行的APP
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // 判断前台应用程序
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Undoes what onStart and initView set up: the Bluetooth link and its listener, the timer, the
     * network receiver, the gateway link (type 2 tells the server to disconnect it) and the
     * WebSocket. All steps share one try block, so a failure in one silently skips the rest.
     * missDialog is left unchanged so that onResume can restart the timer.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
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

                ApiClient.postRequestNoCache(this, OperatorApi.connectOrDisconnectChildDevice(this, gateway, lockSn, UUID.randomUUID().toString(), 2));
                WsManager.getInstance(messageCallback).disconnect();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes opreateAfterNetChanged skip its next call.
        firstTimeNet = true;
        // An operation that is still waiting gets a fresh 60-second window, because onPause
        // cancelled the old timer.
        if (missDialog) {
            startTimer1();
        }
    }

    /**
     * Unregisters the Bluetooth state listener added by checkProcess, then closes the db opened in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        if (bluetoothStateListener != null) {
            ClientManager.getClient(this).unregisterBluetoothStateListener(bluetoothStateListener);
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
        super.onDestroy();
    }


    /**
     * True right after onResume; opreateAfterNetChanged uses it to skip one call.
     */
    private boolean firstTimeNet = true;

    /**
     * Runs on every return to the screen. loadData rebuilds the view and reconnects, an AppId
     * below 9999 triggers a fetch, and a new connectivity receiver is registered to match the
     * unregister in onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();

        loadData();

        AppId = PreferenceHelper.getAppId();
        if(AppId < 9999){

            getUserInfoAppId();
        }

//      动态网络改变广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, intentFilter);
    }

    /*
    根据wifi和gateway开启WS,并根据蓝牙状态搜索设备
     */
    private void initdata() {

        // With wifi 1, a gateway and a network connection, the remote image (8) is shown, the
        // server is asked to connect the gateway to the lock (type 1), and the WebSocket opens on
        // a path built from lockSn and the user id. With no network, or with no gateway, the
        // connecting animation is shown instead. OTP devices without "1001" do any of this only
        // when modetype is 1.
        if (wifi == 1 && gateway != null && !"".equals(gateway)) {
            if (listGongnengCode.contains("1001")){
                if (!isNetworkAvailable(this)) {
                    refreshBtnImg(2);
                }else{
                    refreshBtnImg(8);
                    ApiClient.postRequestNoCache(this, OperatorApi.connectOrDisconnectChildDevice(this, gateway, lockSn, UUID.randomUUID().toString(), 1));
                    WsManager.getInstance(messageCallback).init("ws://lock-api.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_1");
                }
            }else{
                if (listGongnengCode.contains("1011")) {
                    if (modetype == 1){
                        if (!isNetworkAvailable(this)) {
                            refreshBtnImgonlyopen(2);
                        }else{
                            refreshBtnImgonlyopen(8);
                            ApiClient.postRequestNoCache(this, OperatorApi.connectOrDisconnectChildDevice(this, gateway, lockSn, UUID.randomUUID().toString(), 1));
                            WsManager.getInstance(messageCallback).init("ws://lock-api.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_1");
                        }
                    }

                }else{

                    if (!isNetworkAvailable(this)) {
                        refreshBtnImgonlyopen(2);
                    }else{
                        refreshBtnImgonlyopen(8);
                        ApiClient.postRequestNoCache(this, OperatorApi.connectOrDisconnectChildDevice(this, gateway, lockSn, UUID.randomUUID().toString(), 1));
                        WsManager.getInstance(messageCallback).init("ws://lock-api.example/websocket/" + lockSn + "_" + PreferenceHelper.getUserId() + "_1");
                    }
                }
            }
        }else{
            if (listGongnengCode.contains("1001")) {
                refreshBtnImg(2);

            }else{
                if (listGongnengCode.contains("1011")){
                    if (modetype == 1){
                        refreshBtnImgonlyopen(2);
                    }

                }else{
                    refreshBtnImgonlyopen(2);
                }
            }
        }
        // Only "1001" or "1005" devices start a Bluetooth search here, and only when Bluetooth was
        // found to be on. Otherwise the Bluetooth prompt is shown when there is no gateway and
        // Bluetooth is off.
        if (listGongnengCode.contains("1001") || listGongnengCode.contains("1005") ) {
            if (lockSn != null && enableBluetooth ) {
                Log.i(TAG, "enableBluetooth:"+enableBluetooth);
                search();

            }else{

                if (("".equals(gateway) || gateway == null) && !checkBluetoothState()) {
                    tv_openBluetooth.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Applies lock state pushed over the WebSocket. An empty message redraws the remote image and
     * asks for the gateway link again. Other messages are hex-decoded, and messages shorter than
     * 18 bytes are dropped. The state then feeds the same image mapping as an advertising reply.
     * Example: byte 16 = 0x10 gives mainJudge 1, so openState 0; byte 17 = 0x20 gives magnetJudge
     * 1; with "1001" and "6004", index 12 is drawn.
     */
    private MessageCallback messageCallback = text -> {
            if ("".equals(text)) {
                refreshBtnImg(8);
                ApiClient.postRequestNoCache(Activity_MydeviceDetail.this, OperatorApi.connectOrDisconnectChildDevice(Activity_MydeviceDetail.this, gateway, lockSn, UUID.randomUUID().toString(), 1));
                return;
            }
            byte[] temp = OTAFactory.hexStr2Byte(text);
            if (temp == null || temp.length < 18) {
                return;
            }
            // Bits 4 to 6 of byte 16. Values 0 or 5 map to openState 1, values 1 or 4 map to 0,
            // and any other value maps to 2.
            int mainJudge = (temp[16] & 0xff) >> 4 & 0x07;
            int openState = 2;
            if (mainJudge == 0 || mainJudge == 0x05) {
                //开
                openState = 1;
            } else if (mainJudge == 1 || mainJudge == 4) {
                //关
                openState = 0;
            } else {
                openState = 2;
            }
            Log.i(TAG, "连接:" + Arrays.toString(temp));
            // Bits 5 and 6 of byte 17. The byte is signed, but masking with 0x03 after the shift
            // keeps just those two bits whatever the sign.
            int magnetJudge = (temp[17] >> 5 & 0x03);
            Log.i(TAG, "连接:" + openState + "；" + magnetJudge);

            if (listGongnengCode.contains("1001")  ) {
                if (listCaidanCode.contains("6004")){
                    if (openState == 2) {
                        refreshBtnImg(6);
                    } else if (openState == 1 && magnetJudge == 0) {
                        refreshBtnImg(9);
                    } else if (openState == 0 && magnetJudge == 0) {
                        refreshBtnImg(10);
                    } else if (openState == 1 && magnetJudge == 1) {
                        refreshBtnImg(11);
                    } else if (openState == 0 && magnetJudge == 1) {
                        refreshBtnImg(12);
                    }
                }else {
                    if (openState == 2) {
                        refreshBtnImg(6);
                    } else if (openState == 1) {
                        refreshBtnImg(3);
                    } else if (openState == 0) {
                        refreshBtnImg(1);
                    }
                }

            }else{

                if (listGongnengCode.contains("1011")) {

                    if (listGongnengCode.contains("1010")){
                        if (openState == 2) {

                            refreshBtnImgonlyopen(6);
                        } else if (openState == 1) {

                            refreshBtnImgonlyopen(3);
                        } else if (openState == 0) {

                            refreshBtnImgonlyopen(1);
                        }

                    }else{

                        refreshBtnImgonlyopen(1);
                    }

                } else {
                    if (listCaidanCode.contains("6004")){
                        if (openState == 2) {

                            refreshBtnImgonlyopen(6);
                        } else if (openState == 1 && magnetJudge == 0) {

                            refreshBtnImgonlyopen(9);
                        } else if (openState == 0 && magnetJudge == 0) {

                            refreshBtnImgonlyopen(10);
                        } else if (openState == 1 && magnetJudge == 1) {

                            refreshBtnImgonlyopen(11);
                        } else if (openState == 0 && magnetJudge == 1) {

                            refreshBtnImgonlyopen(12);
                        }
                    }else{

                        if (openState == 1) {

                            refreshBtnImgonlyopen(13);
                        } else if (openState == 0) {

                            refreshBtnImgonlyopen(1);
                        }
                    }
                }

            }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            tv_openBluetooth.setVisibility(View.GONE);
        } else if ((resultCode == RESULT_OK || requestCode != REQUEST_ENABLE_BT) && requestCode == 999 && data != null) {
            Intent intent = new Intent(this, MainActivity.class);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 使用EVentBus后执行该方法，对数据进行处理
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);

        if (event.requestCode == 10016) { // 关闭
            finish();

        } else if (event.requestCode == 10007) { // 关闭
            finish();

        } else if (event.requestCode == 10041) {
            if(event.getData()!= null){
                event.getData().equals("0");
            }

        } else if (event.requestCode == 10015) {
            event.getData();
        }
    }

    /**
     * 处理网络返回成功的情况
     * 提取实体类， 转换成Java类
     * 处理各个界面的显示
     * 将不要的图片清除，例如进度圈
     *
     * @param dataT       需要处理的数据
     * @param requestCode 网络请求结果码
     * @param pageCount   分页总数
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object dataT, String requestCode, int pageCount) {
        // 关闭上拉加载的动画
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // 分页使用  页码 +1
        page++;
        // page goes up on every successful reply, whatever its tag, and the load-more finished
        // flag is set once page reaches pageCount.
        if (isFooterEnable) {
            // 若page大于或者等于pageCount 则表示请求的是最后一页
            smartRefreshLayout.setLoadmoreFinished(page >= pageCount);
        }
        // Dispatches replies by the tag set on their request. Login replies ("100001", "100003")
        // return here. The rest update lock state: "112" entry status, "114" apply-message icon,
        // "155"/"156" gateway operation success, "159" app id, "666" full device info.
        if (requestCode != null) {
            //登录
            if (requestCode.equals("100001")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                if (UserProfileApi.loginEntitySaveToken(this, dataT)) {
                    StaticLoginDialog.dismissLoginDialog(this);
                }
                return;
            } else if (requestCode.equals("100003")) {//第三方登录
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                ThirdUserProfileApi.ThirdUserProfile entity = ThirdUserProfileApi.getEntitySuccessFromNet(this, dataT);
                if (entity != null) {
                    // Binding 1 sends the user to BundleActivity with openId and type 3. Binding 2
                    // saves the returned profile with its ids and token, then closes the login
                    // dialog.
                    if (entity.getBinding() == 1) {//去绑定
                        Intent intent = new Intent(this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else if (entity.getBinding() == 2) {
                        if (entity.getUserInfo() != null) {
                            UserProfileApi.save(this, entity.getUserInfo());
                            UserProfileApi.UserProfileEntity userProfileEntity = entity.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userProfileEntity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userProfileEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userProfileEntity.getToken()));
                            StaticLoginDialog.dismissLoginDialog(this);
                        }
                    }
                }
                return;
            }
        }
        if (requestCode != null) {
            if (requestCode.equals("112")){//是否入住期间
                OperatorApi.OperatorEntity entity = OperatorApi.getModelFromNet(dataT);
                // Only state 1 counts as entered; a null entity or any other state clears isEnter.
                if (entity != null && entity.getState() == 1) {
                    isEnter = true;

                } else {
                    isEnter = false;
                }
            } else if (requestCode.equals("113")) {

            } else if (requestCode.equals("114")) {//获取收到的成员申请列表

                dataS = (ArrayList<LockApplyMessageApi.LockApplyMessageEntity>) LockApplyMessageApi.getEntityFromNet(dataT);
                if (dataS == null || dataS.size() == 0) {
                    applyMessage.setImageDrawable(getDrawable(R.drawable.applay_list1));
                } else {
                    applyMessage.setImageDrawable(getDrawable(R.drawable.applay_list2));
                }
            } else if (requestCode.equals("155")) {// 远程开锁成功
                if(!isClickText){

                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                Log.i(TAG, ";是否连接1:" + mConnected + "；蓝牙是否处理：" + finishOperate_bluetooth);

                finishOperate_wifi = 1;
                // Shows the gateway success unless the Bluetooth path already succeeded while the
                // link is up. Setting finishOperate_wifi to 1 likewise stops a later Bluetooth
                // success from toasting again.
                if ((mConnected && finishOperate_bluetooth == 0) || finishOperate_bluetooth == 2 || !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(this, getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                    openOrClose = 0;
                }
            } else if (requestCode.equals("156")) {// 远程关锁成功
                if(!isClickText){

                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                Log.i(TAG, ";是否连接2:" + mConnected + "；蓝牙是否处理：" + finishOperate_bluetooth);

                finishOperate_wifi = 1;
                if ((mConnected && finishOperate_bluetooth == 0) || finishOperate_bluetooth == 2 || !mConnected) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    XToastUtil.showToast(this, getResources().getString(R.string.act_m300_room_guest_toast_close_success));
                    openOrClose = 0;
                }
            } else if (requestCode.equals("159")) {
                // The reply must be a numeric string; it is parsed and saved, and later V6
                // commands carry it.
                AppId = Integer.parseInt((String) dataT);
                PreferenceHelper.saveKeystr("UserAppIdNew","" + AppId);
            } else if (requestCode.equals("666")) {//获取设备信息
                // The "666" reply replaces every feature, menu and parameter list. If it lists a
                // device, the first entry is copied into mydevice and the local fields, and the
                // view is rebuilt with initView.
                AllDeviceInfoApi.InfoDetail info = AllDeviceInfoApi.getModelFromNet(dataT);
                listGongneng = info.getDevicefeatures();
                listCaidan = info.getDevicemenus();
                listGongnengCode = info.getDevicefeaturescode();
                listCaidanCode = info.getDevicemenuscode();
                listAllCommandParams = info.getCommandParams();
                List<AlldevicesApi.DeviceInfoEntity> list = new ArrayList<>();
                list = info.getMydevice();
                if (list != null && list.size() > 0) {
                    AlldevicesApi.DeviceInfoEntity deviceInfoEntity = list.get(0);
                    upgradeMark = deviceInfoEntity.getUpgradeMark();
                    wifi = deviceInfoEntity.getWifi();
                    gateway = deviceInfoEntity.getGateway();
                    otpinfo = deviceInfoEntity.getOtpsninfo();
                    mydevice.setUpgradeMark(deviceInfoEntity.getUpgradeMark());
                    mydevice.setWifi(deviceInfoEntity.getWifi());
                    mydevice.setGateway(deviceInfoEntity.getGateway());
                    mydevice.setOtpsninfo(deviceInfoEntity.getOtpsninfo());
                    mydevice.setSnName(deviceInfoEntity.getDeviceName());
                    mydevice.setAppKey(deviceInfoEntity.getAppKey());
                    mydevice.setPermissions(deviceInfoEntity.getPermissions());
                    mydevice.setLastClickTime(deviceInfoEntity.getLastClickTime());
                    mydevice.setSnInfo(deviceInfoEntity.getSnInfo());
                    mydevice.setNewSninfo(deviceInfoEntity.getNewSninfo());
                    mydevice.setBoardModel(deviceInfoEntity.getBoardModel());
                    mydevice.setSversionofsoft(deviceInfoEntity.getFirmwareVersion());
                    mydevice.setLversionofsoft(deviceInfoEntity.getHardwareVersion());
                    mydevice.setClickTimes(deviceInfoEntity.getClickTimes());
                    mydevice.setDeviceType(deviceInfoEntity.getDeviceType());
                    mydevice.setFpic(deviceInfoEntity.getFpic());
                    detail_lockname.setText(mydevice.getSnName());
                    initView();
                }

                // Server time in milliseconds is turned into seconds and paired with the local
                // clock at this moment for getnewUtctime. A value that fails to parse keeps the
                // previous pair.
                String utctime =  info.getUtctime();

                if(utctime != null){

                    try{
                        serverutctime = Long.parseLong(utctime)/1000;
                        localutctime = System.currentTimeMillis()/1000;

                    }catch(Exception e){

                    }
                }

                //子线程更新数据库数据
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Rewrites this lock's rows in four local tables off the main thread. Each
                        // table is cleared for the serial and then refilled from the reply,
                        // through a connection of its own that is closed at the end.
                        DBOpenHelper helper = new DBOpenHelper(Activity_MydeviceDetail.this);
                        SQLiteDatabase db;
                        db = helper.getWritableDatabase();
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?",new Object[]{mydevice.getSn()});
                        for(AllDeviceInfoApi.AlldevicefeaturesEntity entity2 : listGongneng){
                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES" +
                                            "(?,?,?,?,?,?,?)",
                                    new Object[]{mydevice.getSn(),entity2.getFvirtualDeviceId(),entity2.getFcode(),entity2.getFcommandCode(),entity2.getFcommandVersion(),entity2.getFstate(),entity2.getFdescription()});
                        }

                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?",new Object[]{mydevice.getSn()});
                        for(AllDeviceInfoApi.AlldevicemenussEntity entity2 : listCaidan){
                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES" +
                                            "(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{mydevice.getSn(),entity2.getFvirtualDeviceId(),entity2.getFcode(),entity2.getFcommandCode(),entity2.getFcommandVersion(),entity2.getFstate(),entity2.getFdescription(),entity2.getFpic(),entity2.getFmenuPriority()});
                        }

                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?",new Object[]{mydevice.getSn()});
                        for(AllDeviceInfoApi.AllCommandParamsEntity entity2 : listAllCommandParams){
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES" +
                                            "(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{mydevice.getSn(),entity2.getFvirtualDeviceId(),entity2.getFcommandcode(),entity2.getFparamcode(),entity2.getFminValue(),entity2.getFmaxValue(),entity2.getFdefaultValue(),entity2.getFdescription(),entity2.getFstate()});
                        }

                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ",new Object[]{mydevice.getSn()});
                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES" +
                                        "(?,?,?,?,?)",
                                new Object[]{mydevice.getSn(),info.getFvoltage1(),info.getFvoltage2(),info.getFvoltage3(),info.getFvoltage4()});


                        db.close();
                    }
                }).start();

            }
        }
    }

    /**
     * 处理网络请求失败的情况
     * 提取实体类， 转换成Java类
     * 处理各个界面的显示
     * 将不要的图片清除，例如进度圈
     *
     * @param errCode     返回的错误码
     * @param errMsg      欲提示用户的错误信息
     * @param requestCode 网络请求结果码
     */
    @Override
    public void networkCodeFailureDealWithMsg(int errCode, String errMsg, String requestCode) {
        // 关闭上拉加载的动画
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // 数据返回类型为NULL，则直接不显示错误信息
        if (requestCode != null) {
            // A failed login reply logs the user off and opens the login screen.
            if (requestCode.equals("100001") || requestCode.equals("100002") || requestCode.equals("100003")) { //登录
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                PreferenceHelper.logOff(this);
                startActivity(new Intent(this, LoginIndexActivity.class));
                return;
            } else if (requestCode.equals("155")||requestCode.equals("156")) { // 远程开关锁失败
                if(!isClickText){

                    imgDeviceStatus.layout(leftX, topY, rightX, bottomY);
                }
                if (!mConnected || (mConnected && finishOperate_bluetooth == 2)) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog = false;
                    finishOperate_wifi = 2;
                    openOrClose = 0;
                    XToastUtil.showToast(this, errMsg);
                    showError();
                }
                return;
            } else if (requestCode.equals("666")) {
                initView();
            }
        }
        showError();
    }

    /**
     * 处理token失效的情况
     *
     * @param errMsg token失效时的提示信息
     */
    @Override
    public void networkCodeLoginInvalid(String errMsg) {
        // 关闭上拉加载的动画
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        /**
         * 清除缓存
         * 弹出重新登陆的界面
         */
        PreferenceHelper.saveToken("0000");
        StaticLoginDialog.showToLoginDialog(this, this);

        showError();
    }


    private NetWorkStateReceiver netWorkStateReceiver;


    /**
     * 处理版本失效的情况
     *
     * @param errMsg 版本失效时的提示信息
     */
    @Override
    public void networkCodeVersionInvalid(String errMsg) {
        // 关闭上拉加载的动画
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        /**
         * 弹出用户升级操作
         */
        StaticLoginDialog.showToVersionDialog(this);

        showError();
    }

    /**
     * Turns records into maps of time and type and uploads them as JSON under tag "126". Time is
     * multiplied by 60 000, turning minutes into milliseconds: 5 becomes 300000. Type "01" maps to
     * "5", "02" and "03" map to "4", "10" to "9" and "11" to "10"; any other type is sent with a
     * time only.
     */
    private void uploadManualRecords(List<PowerOffRecord> records) {
        Log.i(TAG, "----------- uploadManualRecords -----------");
        List values = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            PowerOffRecord record = records.get(i);
            Map<String, Object> value = new HashMap<>();
            value.put("time", record.getTime() * 60L * 1000L);
            if ("01".equals(record.getType())) {
                value.put("type", "5");
            } else if ("02".equals(record.getType())) {
                value.put("type", "4");
            } else if ("03".equals(record.getType())) {
                value.put("type", "4");
            } else if ("10".equals(record.getType())) {
                value.put("type", "9");
            } else if ("11".equals(record.getType())) {
                value.put("type", "10");
            }
            values.add(value);
        }

        OperatorApi operatorApi = OperatorApi.uploadDoorHistoryNew(this, lockSn, values);
        operatorApi.setTag("126");
        ApiClient.jsonRequest(this, operatorApi);
    }

    /**
     * While an operation is waiting, Back only dismisses its dialog and stops the timer; a second
     * Back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (missDialog) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 监听网络变化后设置UI
     */
    @Override
    public void opreateAfterNetChanged(boolean netState) {
        // Recolours the menu slots when connectivity changes, walking "1" codes with the same slot
        // counter as detailmenusInitialize. The first call after onResume only clears
        // firstTimeNet. With a network connection, items whose permission character the user holds
        // are enabled, "1017" is checked against the landlord id only, and "1018" takes a slot.
        // Without a network connection every recognised item is disabled.
        if (!firstTimeNet) {

            Log.i(TAG, "opreateAfterNetChanged:"+netState);

            String permission = mydevice.getPermissions();
            List<String> temp = new ArrayList<>();
            for (String entity : listCaidanCode) {

                if (entity.startsWith("1")) {
                    temp.add(entity);
                }
            }
            int imgViews[] = {R.id.img_one, R.id.img_two, R.id.img_three, R.id.img_four, R.id.img_five, R.id.img_six, R.id.img_seven, R.id.img_eight};

            int idViews[] = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight};

            if (netState) {
                int j = 0;
                for (int i = 0; i < temp.size(); i++) {
                    ImageView imageref = findViewById(imgViews[j]);
                    TextView textref = findViewById(idViews[j]);

                    if (temp.get(i).equals("1012")) {

                        if (permission.contains("1")) {
                            imageref.setImageDrawable(getDrawable(R.drawable.tenantmanagement));
                            isEnableRoomManage = true;
                            textref.setTextColor(getResources().getColor(R.color.textColorMain));
                        }
                        j++;
                    } else if (temp.get(i).equals("1013")) {

                        if (permission.contains("2")) {
                            imageref.setImageDrawable(getDrawable(R.drawable.membersmanagement));
                            isEnableMemberManage = true;
                            textref.setTextColor(getResources().getColor(R.color.textColorMain));
                        }
                        j++;
                    } else if (temp.get(i).equals("1014")) {

                        if (permission.contains("5")) {
                            imageref.setImageDrawable(getDrawable(R.drawable.pwd));
                            textref.setTextColor(getResources().getColor(R.color.textColorMain));
                            isEnablePwd = true;
                        }
                        j++;
                    } else if (temp.get(i).equals("1015")) {//指纹
                        if (permission.contains("4")) {
                            imageref.setImageDrawable(getDrawable(R.drawable.zhiwen_true));
                            textref.setTextColor(getResources().getColor(R.color.textColorMain));
                            isEnableFinger = true;
                        }
                        j++;
                    } else if (temp.get(i).equals("1016")) {
                        if (permission.contains("3")) {
                            imageref.setImageDrawable(getDrawable(R.drawable.openrecord));
                            textref.setTextColor(getResources().getColor(R.color.textColorMain));
                            isEnableRecord = true;
                        }
                        j++;
                    } else if (temp.get(i).equals("1017")) {
                        if (mydevice.getLandlordId().equals(PreferenceHelper.getUserId())) {
                            imageref.setImageDrawable(getDrawable(R.drawable.opensetting));
                            isEnableSettings = true;
                            textref.setTextColor(getResources().getColor(R.color.textColorMain));
                        }
                        j++;
                    } else if (temp.get(i).equals("1018")) {

                        j++;
                    }
                }
            } else {
                int j = 0;
                for (int i = 0; i < temp.size(); i++) {
                    ImageView imageref = findViewById(imgViews[j]);
                    TextView textref = findViewById(idViews[j]);

                    if (temp.get(i).equals("1012")) {
                        imageref.setImageDrawable(getDrawable(R.drawable.tenant_management_off));
                        isEnableRoomManage = false;
                        textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                        j++;
                    } else if (temp.get(i).equals("1013")) {
                        imageref.setImageDrawable(getDrawable(R.drawable.members_management_off));
                        isEnableMemberManage = false;
                        textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                        j++;
                    } else if (temp.get(i).equals("1014")) {
                        imageref.setImageDrawable(getDrawable(R.drawable.pwd_false));
                        textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                        isEnablePwd = false;
                        j++;
                    } else if (temp.get(i).equals("1015")) {//指纹
                        imageref.setImageDrawable(getDrawable(R.drawable.zhiwen));
                        textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                        isEnableFinger = false;
                        j++;
                    } else if (temp.get(i).equals("1016")) {
                        imageref.setImageDrawable(getDrawable(R.drawable.record_off));
                        textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                        isEnableRecord = false;
                        j++;
                    } else if (temp.get(i).equals("1017")) {
                        imageref.setImageDrawable(getDrawable(R.drawable.open_setting_off));
                        isEnableSettings = false;
                        textref.setTextColor(getResources().getColor(R.color.textDisableColor));
                        j++;
                    } else if (temp.get(i).equals("1018")) {

                        j++;
                    }
                }
            }
        } else {
            firstTimeNet = false;
        }
    }

    //以服务器时间加上本地经过的秒数作为当前UTC时间；
    //服务器时间处于年初1、2日或年末31日，或本地经过时间为负或超过10分钟时返回0
    private long getnewUtctime(){

        // The date test uses the device's default time zone. Zeroing serverutctime lasts until the
        // next "666" reply, so once the server time falls on one of those dates, every later call
        // returns 0. Example: with server time S and 30 s elapsed locally, the result is S + 30;
        // with 601 s elapsed, the result is 0.
        long utctime = 0;

        Date serverdate = new Date(serverutctime * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(serverdate);

        // Calendar months are zero-based, so 0 is January and 11 is December.
        if (calendar.get(Calendar.MONTH) == 0 && (calendar.get(Calendar.DATE) == 1||calendar.get(Calendar.DATE) == 2) ){

            serverutctime = 0;
        }

        if (calendar.get(Calendar.MONTH) == 11 && calendar.get(Calendar.DATE) == 31){

            serverutctime = 0;
        }

        if (serverutctime == 0){

            return utctime;
        }

        long temp = System.currentTimeMillis()/1000 - localutctime;

        if(temp >=0 && temp <= 600){

            utctime = serverutctime + temp;
        }

        return utctime ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2
                || requestCode == 3 || requestCode == 4) {
            boolean check = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    check = false;
                }
            }
            if (check) {
                tv_openPermissions.setVisibility(View.GONE);

                if (checkBluetoothState()) {
                    search();
                }   else{

                    openBluetoothBle();
                }
            }else{

                tv_openPermissions.setVisibility(View.VISIBLE);
            }
        }
    }
}
