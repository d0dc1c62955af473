/*
 * Collects a Wi-Fi name and password and pushes them to a device, then reports the device to the
 * server. When Utils.checkbleConfigWifi accepts the device type and versions, the values go over
 * Bluetooth through LockManager; otherwise they go out through an AndEsptouch smart-config
 * broadcast. The Bluetooth path is a chain of callbacks: search finds a device, connectCallBack
 * asks for its advertising data, and writeCallBack receives that data. writeCallBack then sends
 * the SSID or MQTT directive, chosen by setconfigtype, and reads the device's reply. A success on
 * either path calls notifyserver, whose request is tagged "112"; networkCodeSuccessDealWithModel
 * matches that tag and closes the screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.rairmmd.andesptouch.AndEsptouch;
import com.rairmmd.andesptouch.AndEsptouchHelper;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon1;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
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

import java.util.List;
import java.util.Map;

/**
 * The static lockerModel and lockManager are shared across instances of this screen, so search and
 * onDestroy destroy any earlier manager before it is replaced or dropped.
 */
public class Activity_AddGatewaying extends ZBaseActivity {
    @BindView(R.id.et_wifiaccount)
    public EditText et_wifiaccount;
    @BindView(R.id.et_wifipwd)
    public EditText et_wifipwd;
    private String ssid;
    /**
     * Taken from the "mark" extra with default 1; the value 2 changes the title and the success
     * toast, and other values use the defaults.
     */
    private int mark;

    private ObjectAnimator animator;
    @BindView(R.id.confirmAdd)
    public View add;
    @BindView(R.id.confirmAdd2)
    public View add2;
    @BindView(R.id.tv_Add)
    public TextView tv_add;
    @BindView(R.id.tv_Add2)
    public TextView tv_add2;
    @BindView(R.id.img_waiting)
    public ImageView img_waiting;
    @BindView(R.id.img_waiting2)
    public ImageView img_waiting2;
    private SQLiteDatabase db;
    private String sn;
    /**
     * Holds the first device from the latest scan. It is updated on every scan result, and later
     * its advertising data is stored into it before a config directive is built.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    /**
     * Guards connectDevice so that repeated scan results in one search lead to one connection
     * attempt.
     */
    private boolean isFounded;
    private boolean connected;
    private int setconfigtype;
    private String name;
    public String deviceType;
    public String hardwareversion;
    public String firmwareversion;
    BroadcastReceiver wifiStateReceiver = null;
    private String wifissid;
    private boolean showPassword;
    @BindView(R.id.showpwd)
    ImageView showpwd;
    private WifiManager wifiManager;
    @BindView(R.id.img_blue_device)
    ImageView img_blue_device;
    /**
     * Request code matched in onActivityResult to tell the Bluetooth-enable result apart from
     * other results.
     */
    private static int REQUEST_ENABLE_BT = 1111;
    private boolean enableBluetooth;
    private String bleconifg;
    private String snInfo;
    private String appKey;
    private Map<String, Object> map;
    private String bindingKey;
    private String manufactureKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifigatewaying);
        ButterKnife.bind(this);
        // Defaults to the SSID directive; the second button switches this to 2 before its own
        // search.
        setconfigtype=1;
        // One writable database for the activity's lifetime; search hands it to each new
        // LockManager, and onDestroy closes it.
        db = new DBOpenHelper(this).getWritableDatabase();
        connected = false;
        sn = this.getIntent().getStringExtra("sn");
        name = this.getIntent().getStringExtra("name");
        wifissid = this.getIntent().getStringExtra("wifissid");
        mark = this.getIntent().getIntExtra("mark", 1);
        deviceType = this.getIntent().getStringExtra("deviceType");
        hardwareversion = this.getIntent().getStringExtra("hardwareversion");
        firmwareversion = this.getIntent().getStringExtra("firmwareversion");
        snInfo = this.getIntent().getStringExtra("snInfo");
        appKey = this.getIntent().getStringExtra("appKey");
        // The keys are decoded from the part of snInfo after the last '&', with CR and LF removed.
        // With no '&', lastIndexOf gives -1, so the whole string is used; "a&b&XYZ\r\n" becomes
        // "XYZ". Both keys must be in the decoded map, or toString throws NullPointerException.
        // When snInfo is absent, both keys stay null and are passed on as null to MainApi.
        if (snInfo != null) {
            map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        bleconifg = this.getIntent().getStringExtra("bleconifg");
        enableBluetooth = false;

        // Bluetooth mode checks the two conditions in order: first checkSystemPermissionState,
        // then checkBluetoothState. The icon shows the Bluetooth state. In the other mode the icon
        // is hidden and the SSID field is locked, so the SSID can only come from getSSID.
        if(Utils.checkbleConfigWifi(deviceType,hardwareversion,firmwareversion)){
            if (!checkSystemPermissionState()) {
                checkSystemPermissions();
            }else if (!checkBluetoothState()) {
                img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                openBluetoothBle();
            }else{
                enableBluetooth=true;
                img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
            }
        }else{
            img_blue_device.setVisibility(View.GONE);
            et_wifiaccount.setEnabled(false);
        }

        if(mark==2){
            TextView title=(TextView)findViewById(R.id.title);
            title.setText(getResources().getString(R.string.two_94));
        }

        LinearLayout back=(LinearLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity_AddGatewaying.this.finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is checked in this order before anything is sent: Wi-Fi must be connected,
                // the SSID must be non-empty, and the password must be non-empty. An SSID longer
                // than two characters that ends in "5G" in any case is refused, so "Home-5g" is
                // rejected and "5G" alone passes.
                if(!isWifiConnect()) {
                    XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.two_97));
                }else{
                    String ssid=et_wifiaccount.getText().toString();
                    if(ssid==null||"".equals(ssid)){
                        XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.LInputWiFiName));
                        return;
                    }
                    if(ssid.length()>2&&"5G".equals(ssid.substring(ssid.length()-2).toUpperCase())){
                        XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.L5GWiFitip));
                        return;
                    }
                    if (et_wifipwd.getText().toString().equals("")) {
                        XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.two_85));
                        return;
                    }
                    // Stored in the field because the AndEsptouch builder reads it from there.
                    Activity_AddGatewaying.this.ssid = et_wifiaccount.getText().toString();
                    // These controls stay disabled until a callback or a failed check turns them
                    // back on.
                    et_wifipwd.setEnabled(false);
                    add.setEnabled(false);
                    showpwd.setEnabled(false);
                    tv_add.setVisibility(View.GONE);
                    img_waiting.setVisibility(View.VISIBLE);
                    // The rotation goes 0→360→0 over 200 ms and repeats without end, since a
                    // repeat count of -1 means infinite. It is kept in a field so the callbacks
                    // can cancel it; the second button overwrites the same field.
                    animator = ObjectAnimator.ofFloat(img_waiting, "rotation", 0f, 360f, 0f);//旋转角度
                    animator.setRepeatCount(-1);
                    animator.setDuration(200);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.start();

                    // The checks are run again at click time because permission or Bluetooth state
                    // may have changed since onCreate. Each early return undoes the UI changes
                    // made just above.
                    if(Utils.checkbleConfigWifi(deviceType,hardwareversion,firmwareversion)){
                        if (!checkSystemPermissionState()) {
                            animator.cancel();
                            tv_add.setVisibility(View.VISIBLE);
                            img_waiting.setVisibility(View.GONE);
                            add.setEnabled(true);
                            et_wifipwd.setEnabled(true);
                            showpwd.setEnabled(true);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                Utils.showmessage(Activity_AddGatewaying.this, getResources().getString(R.string.LBleDevicePermissionold));
                            }else{
                                Utils.showmessage(Activity_AddGatewaying.this, getResources().getString(R.string.LBleDevicePermission));
                            }
                            return;
                        }
                        if (!checkBluetoothState()) {
                            animator.cancel();
                            tv_add.setVisibility(View.VISIBLE);
                            img_waiting.setVisibility(View.GONE);
                            add.setEnabled(true);
                            et_wifipwd.setEnabled(true);
                            showpwd.setEnabled(true);
                            enableBluetooth = false;
                            img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                            Utils.showmessage(Activity_AddGatewaying.this, getString(R.string.Lopenbletips));
                            return;
                        }else{
                            enableBluetooth = true;
                            img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                        }
                        // Tells writeCallBack to send the Wi-Fi SSID directive once the
                        // advertising data arrives.
                        setconfigtype=1;
                        search();
                    }else {
                        // The target access point is taken from AndEsptouchHelper's BSSID together
                        // with the stored SSID and the current password text.
                        AndEsptouch andEsptouch = new AndEsptouch.Builder(Activity_AddGatewaying.this).
                                setSsid(Activity_AddGatewaying.this.ssid).
                                setBssid(AndEsptouchHelper.getInstance(Activity_AddGatewaying.this).getBSSID()).
                                setPassWord(et_wifipwd.getText().toString()).
                                build();
                        andEsptouch.setOnEsptouchTaskListener(new AndEsptouch.OnEsptouchTaskListener() {
                            @Override
                            public void onEsptouchTaskCallback(int code, String message) {
                                animator.cancel();
                                et_wifipwd.setEnabled(true);
                                add.setEnabled(true);
                                showpwd.setEnabled(true);
                                com.zalrozo.airbnk_guest.baseUtils.LogUtils.d(TAG, "code:" + code + "nmessage:" + message);
                                // Code 256 shows the success toast and reports to the server. Code
                                // 260 and every other code restore the button and show error
                                // dialog type 1.
                                if (code == 256)//成功
                                {
                                    XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.two_247));
                                    notifyserver();
                                } else if (code == 260) {
                                    XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.two_15));
                                    tv_add.setVisibility(View.VISIBLE);
                                    img_waiting.setVisibility(View.GONE);
                                    showErrMessage(1);
                                } else {
                                    XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.two_27));
                                    tv_add.setVisibility(View.VISIBLE);
                                    img_waiting.setVisibility(View.GONE);
                                    animator.cancel();
                                    showErrMessage(1);
                                }
                            }
                        });
                        andEsptouch.startEsptouchConfig();
                    }
                }

            }
        });
        // Does work only in Bluetooth mode. It sends the MQTT directive instead of the SSID, by
        // setting setconfigtype to 2 before the search.
        add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_add2.setVisibility(View.GONE);
                img_waiting2.setVisibility(View.VISIBLE);
                animator = ObjectAnimator.ofFloat(img_waiting2, "rotation", 0f, 360f, 0f);//旋转角度
                animator.setRepeatCount(-1);
                animator.setDuration(200);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();
                if(Utils.checkbleConfigWifi(deviceType,hardwareversion,firmwareversion)) {
                    if (!checkSystemPermissionState()) {
                        animator.cancel();
                        tv_add2.setVisibility(View.VISIBLE);
                        img_waiting2.setVisibility(View.GONE);
                        add.setEnabled(true);
                        showpwd.setEnabled(true);
                        checkSystemPermissions();
                        return;
                    }
                    if (!checkBluetoothState()) {
                        animator.cancel();
                        tv_add2.setVisibility(View.VISIBLE);
                        img_waiting2.setVisibility(View.GONE);
                        add.setEnabled(true);
                        showpwd.setEnabled(true);
                        img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                        enableBluetooth = false;
                        openBluetoothBle();
                        return;
                    }else{
                        img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
                        enableBluetooth = true;
                    }
                    setconfigtype=2;
                    search();
                }

            }
        });
        // Toggles the password field between plain and masked text. Changing the input type can
        // move the cursor, so setSelection puts it back at the end.
        showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!showPassword) {
                    showPassword = true;
                    et_wifipwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_wifipwd.setSelection(et_wifipwd.getText().length());
                    showpwd.setImageDrawable(getResources().getDrawable(R.drawable.hidepwd));
                } else {
                    showPassword = false;
                    et_wifipwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_wifipwd.setSelection(et_wifipwd.getText().length());
                    showpwd.setImageDrawable(getResources().getDrawable(R.drawable.showpwd));
                }

            }
        });
    }
    /**
     * Only the response tagged "112" from notifyserver is handled. It shows a toast that depends
     * on mark and closes the screen.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object data, String msg, int httpCode) {
        super.networkCodeSuccessDealWithModel(data, msg, httpCode);
        if (msg != null && msg.equals("112")) {
            if (mark == 2)
                XToastUtil.showToast(this, getResources().getString(R.string.two_247));
            else
                XToastUtil.showToast(this, getResources().getString(R.string.two_58));
            Activity_AddGatewaying.this.finish();
        }
    }

    /**
     * The receiver is registered on every start and removed in onStop, so the pair matches per
     * visible period. getSSID returns an empty string, not null, when no quoted SSID is available,
     * so the field can be cleared here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isWifiConnect()) {
            XToastUtil.showToast(this, getResources().getString(R.string.two_97));
        }
        registerBroadcast();
        ssid = getSSID();
        if (ssid != null) {
            et_wifiaccount.setText(ssid);
            et_wifipwd.requestFocus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(wifiStateReceiver);
    }


    /**
     * Reads the Wi-Fi network's connected flag from ConnectivityManager; a Wi-Fi radio that is on
     * but has no connection counts as false.
     */
    public boolean isWifiConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    /**
     * 注册Wifi状态广播
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_DISABLING:
                            XToastUtil.showToast(context, "WiFi disabling");
                            break;
                        case WifiManager.WIFI_STATE_ENABLING:
                            ssid = getSSID();
                            et_wifiaccount.setText(ssid);
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            ssid = getSSID();
                            et_wifiaccount.setText(ssid);
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            break;
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            XToastUtil.showToast(context, "WiFi state unknown");
                            break;
                    }
                }
            }
        };
        registerReceiver(wifiStateReceiver, intentFilter);
    }

    /**
     * WifiInfo.getSSID wraps the name in double quotes when it can be read as UTF-8, and only that
     * quoted form is unwrapped here; "\"Home\"" gives "Home". Unquoted values, such as Android's
     * "<unknown ssid>", and values of length two or less give "".
     */
    public String getSSID() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String SSID = info.getSSID();
                if (SSID.length() > 2 && SSID.charAt(0) == '\"'
                        && SSID.charAt(SSID.length() - 1) == '\"') {
                    return SSID.substring(1, SSID.length() - 1);
                }
            }
        }
        return "";
    }

    /**
     * Bluetooth work is stopped whenever the screen leaves the foreground, so a search or
     * connection does not keep running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        disconnectBle();
    }

    /**
     * Stops scanning first. Then, only if a device was found, removes the listener, disconnects,
     * and drops the pending requests for that MAC.
     */
    private void disconnectBle() {
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).unregisterConnectStatusListener(this.lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(this).disconnect(this.lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The manager is destroyed and cleared before the database it was given is closed.
     */
    @Override
    protected void onDestroy() {
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    private String lockMacAddress;

    /**
     * Only logs status changes; connection results are handled through connectCallBack.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s", status, Thread.currentThread().getName()));
        }
    };

    /**
     * Any previous manager is destroyed first, so one scan runs at a time. The new manager is
     * built on a fresh thread, and Looper.prepare gives that thread a Looper.
     */
    private void search() {
        Log.i(TAG, "开始搜索");
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(Activity_AddGatewaying.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {

                    @Override
                    public void onSearchStopped(List<LockerModel> searchResults) {
                        LogUtils.d(TAG, "onSearchStopped");
                        if (!isFounded) {
                            //未搜索到
                        }
                    }

                    // Only the first result is used. isFounded makes connectDevice run once per
                    // scan, and the connect and write failure callbacks reset it so a later search
                    // can connect again.
                    @Override
                    public void updateDevicesList(List<LockerModel> deviceList) {
                        // Only the first result is used. isFounded makes connectDevice run once
                        // per scan. It is reset in the connect and write failure callbacks, so after a
                        // failure the next search can connect again.
                        if (deviceList.size() > 0) {
                            lockerModel = deviceList.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                });
            }
        }).start();
    }

    /**
     * On success the first directive asks for the device's advertising data; writeCallBack then
     * continues the chain.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int responseCode) {
            connected = true;
            getAdvertisingInfo();
        }

        // A failed connect stops the spinner, turns the inputs back on and resets isFounded.
        @Override
        public void onFailed(int responseCode) {
            // A failed connect stops the spinner, turns the inputs back on and resets isFounded.
            animator.cancel();
            tv_add.setVisibility(View.VISIBLE);
            img_waiting.setVisibility(View.GONE);
            tv_add2.setVisibility(View.VISIBLE);
            img_waiting2.setVisibility(View.GONE);
            add.setEnabled(true);
            et_wifipwd.setEnabled(true);
            showpwd.setEnabled(true);
            isFounded = false;
            connected = false;
            XToastUtil.showToast(Activity_AddGatewaying.this, getResources().getString(R.string.act_lock_setting_search_connect_failed));
        }
    };


    /**
     * Handles two kinds of reply. A LockerAdvertising object is stored into lockerModel, and the
     * SSID or MQTT directive is then sent, depending on setconfigtype. Any other reply is
     * classified from its raw bytes by ResultMonitor.checkDataType.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {

        @Override
        public void onSuccess(Object o, byte[] response) {
            if (o instanceof LockerAdvertising) {
                //此处通过广播获取到锁的广播信息
                if (lockerModel != null) {
                    LockerAdvertising advertising = (LockerAdvertising) o;
                    lockerModel.setAdv(advertising);
                    if(setconfigtype==1){
                        setConfigSSID();
                    }else if(setconfigtype==2){
                        setConfigMQTT();
                    }
                }
            } else {
                ////////如果type返回==40证明设置Wi-Fi配置成功
                int type = ResultMonitor.checkDataType(response);
                // The spinner stops for every non-advertising reply. Types other than 40 and 41
                // leave the button hidden and show no message.
                animator.cancel();
                if (type == 40) {
                    tv_add.setVisibility(View.VISIBLE);
                    img_waiting.setVisibility(View.GONE);
                    notifyserver();
                }else if(type == 41){
                    // Type 41 only shows a toast and restores the second button; it does not
                    // notify the server.
                    XToastUtil.showToast(Activity_AddGatewaying.this,"Setting MQTT Server Success");
                    tv_add2.setVisibility(View.VISIBLE);
                    img_waiting2.setVisibility(View.GONE);
                }
            }
        }

        // Resets isFounded so a later tap can connect again, and shows the Bluetooth error text
        // through showErrMessage(2).
        @Override
        public void onFailed(int errorCode, byte[] response) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + errorCode);
            animator.cancel();
            tv_add.setVisibility(View.VISIBLE);
            img_waiting.setVisibility(View.GONE);
            add.setEnabled(true);
            et_wifipwd.setEnabled(true);
            showpwd.setEnabled(true);
            isFounded = false;
            showErrMessage(2);
            /////////失败
        }
    };
    /**
     * Must follow a successful connect, because lockManager is set only in search, and the reply
     * supplies the data that both config directives are built from.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }
    /**
     * Does nothing when no manager exists, for example after onDestroy has cleared it.
     */
    private void sendCode(String directive) {

        if (lockManager != null) {
            lockManager.sendDirective(directive, writeCallBack);
        }
    }
    /**
     * Needs lockerModel's advertising data from the earlier GetAdvCode reply. The directive is
     * built from that data, both decoded keys, and the live text of both input fields.
     */
    public void setConfigSSID() {
        String data = MainApi.SetWifiSSIDAndPassWord(lockerModel.getAdv().getData(), bindingKey, manufactureKey,
                1, et_wifiaccount.getText().toString(), et_wifipwd.getText().toString());
        LogUtils.d(TAG, "setConfigSSID -> " + data);
        sendCode(data);
    }
    /**
     * Built like the SSID directive, but with fixed host, user and password strings instead of the
     * input fields.
     */
    public void setConfigMQTT() {
        String data = MainApi.SetConfigMQTTServer(lockerModel.getAdv().getData(), bindingKey, manufactureKey,
                "mqtt.broker.example", "gateway_user", "MQTT_PASSWORD_PLACEHOLDER");
        LogUtils.d(TAG, "setConfigMQTT -> " + data);
        sendCode(data);
    }
    /**
     * Sends sn, name and the SSID currently in the field to the server without caching. The "112"
     * tag sends the success response to networkCodeSuccessDealWithModel, which closes the screen.
     */
    public void notifyserver() {
        OperatorApi api = OperatorApi.operateDevice(
                this,
                3,
                sn,
                name,
                "00000000-0000-0000-0000-000000000000",
                null,
                null,
                null, null, null,
                et_wifiaccount.getText().toString(),-1, -1, -1, -1, -1, -1, -1, -1, "");
        api.setTag("112");
        ApiClient.postRequestNoCache(this, api);
    }
    /**
     * Type 1 is used on the AndEsptouch path and shows its error text; any other type shows the
     * Bluetooth text.
     */
    private void showErrMessage(int type) {
        DialogCommon1 dialogCommon = new DialogCommon1(this);
        dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
        if(type==1){
            dialogCommon.setContent(getResources().getString(R.string.LEspwifiConfigError));
        }else{
            dialogCommon.setContent(getResources().getString(R.string.LblewifiConfigError));
        }
        dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
        dialogCommon.show();
    }

    /**
     * Handles request codes 2, 3 and 4. A single denied result shows the permission message,
     * worded by SDK level. An empty grantResults array counts as granted, since numpermission
     * starts at 1. After a grant, Bluetooth is checked and a request to turn it on is made if it
     * is off.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if ((requestCode == 2) || (requestCode == 3) || (requestCode == 4)) {
            int numpermission = 1;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED)
                    numpermission = 0;
            }
            if (numpermission == 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    Utils.showmessage(this, getResources().getString(R.string.LBleDevicePermissionold));
                }else{
                    Utils.showmessage(this, getResources().getString(R.string.LBleDevicePermission));
                }
                return;
            }
            if (checkBluetoothState()) {
                img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
            } else {
                img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
                openBluetoothBle();
            }
        }
    }

    /**
     * Records whether the Bluetooth-enable request succeeded and updates the icon. Request code
     * 666 closes the screen whatever its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_on));
            enableBluetooth = true;
        } else if (resultCode != RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
            img_blue_device.setImageDrawable(getResources().getDrawable(R.drawable.room_ble_off));
            enableBluetooth = false;
            Utils.showmessage(this, getString(R.string.Lopenbletips));
        }else if(requestCode==666){
            finish();
        }
    }

}
