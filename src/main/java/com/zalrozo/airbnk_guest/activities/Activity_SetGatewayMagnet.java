/*
 * Connects over Bluetooth LE to a lock, shows whether it is connected and, when allowed, its
 * battery level, and opens the screens for choosing a connected lock or setting the magnet.
 * initView() reads the device data from Intent extras. Each onResume() starts a 20-second timer
 * and calls search(), which restores a stored LockerModel for sn from SDK_TBL and connects at
 * once, or else scans on a background thread. A successful connect stops the timer, shows the
 * connected state, sends GetAdvCode and registers a status listener; the reply can show the
 * battery view, while a disconnect or the timer running out shows the reconnect button. onPause()
 * undoes the listener, manager and timer; lockManager and lockerModel are static and shared, and
 * searchToken stops an outdated background scan from publishing its manager.
 */
package com.zalrozo.airbnk_guest.activities;

import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.BatteryView;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ClientManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_SetGatewayMagnet extends ZBaseActivity {
    /**
     * Request code sent with the enable-Bluetooth intent in initView().
     */
    private static int REQUEST_ENABLE_BT = 1111;
    /**
     * Shared by every instance of this screen; search() and onPause() destroy it, and the
     * background scan only assigns it under the class lock.
     */
    private static LockManager lockManager;
    CountDownTimer countDownTimer;
    Handler handler;
    /**
     * Identifies the current search: search() sets a fresh object, onPause() clears it, and the
     * background thread compares against it under the class lock.
     */
    private volatile Object searchToken;
    /**
     * Last state passed to refreshBtnImg(); it starts at 0, so the first call with 1, 2 or 3
     * always takes effect.
     */
    private int lastIndex;
    private String sn, lockSn;
    private String snInfo;
    private Mydevice device;
    private DeviceDetailInfoApi.InfoDetail detail;
    private String appKey;
    private boolean isEnableSettings;
    private boolean isEnableMemberManage;
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    private List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = new ArrayList<>();
    private String fvoltage1, fvoltage2, fvoltage3, fvoltage4;
    private String deviceType;
    private SQLiteDatabase db;
    private SQLiteDatabase db1;
    /**
     * Set from the database row or from the first scan result, and read by connectCallBack,
     * writeCallBack and onPause().
     */
    private static LockerModel lockerModel;
    @BindView(R.id.btn_connect_lock)
    LinearLayout connectDevice;
    @BindView(R.id.btn_config_magnet)
    LinearLayout setManget;
    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.bs_power)
    BatteryView mBatteryView;
    @BindView(R.id.back)
    LinearLayout back;
    /**
     * Read as ints with default 0 and forwarded as strings to the magnet settings screen.
     */
    private int magnet;
    private int magnetTime;
    int index;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gatewaymagnet_settings);
        super.onCreate(savedInstanceState);
        // Binding must come after setContentView so the views exist, and before initView(), which
        // uses back.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        db1 = dbOpenHelper.getReadableDatabase();
        db = dbOpenHelper.getWritableDatabase();
        sn = getIntent().getStringExtra("sn");
        lockSn = getIntent().getStringExtra("lockSn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        magnet = getIntent().getIntExtra("magnet", 0);
        magnetTime = getIntent().getIntExtra("magnetTime", 0);
        deviceType = getIntent().getStringExtra("deviceType");
        device = (Mydevice) getIntent().getSerializableExtra("device");
        // Unchecked casts; a missing extra leaves the field null in place of the initial empty
        // list.
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        listAllCommandParams = (List<AllDeviceInfoApi.AllCommandParamsEntity>) getIntent().getSerializableExtra("listAllCommandParams");
        detail = (DeviceDetailInfoApi.InfoDetail) getIntent().getSerializableExtra("detail");
        fvoltage1 = getIntent().getStringExtra("fvoltage1");
        fvoltage2 = getIntent().getStringExtra("fvoltage2");
        fvoltage3 = getIntent().getStringExtra("fvoltage3");
        fvoltage4 = getIntent().getStringExtra("fvoltage4");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bAdapter = bluetoothManager.getAdapter();
        // Ask the user to turn Bluetooth on if it is off
        if (!bAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        }
    }


    /**
     * Called through the ViewBinding's debouncing listeners; isFastDoubleClick adds a further
     * per-button guard for the two navigation buttons.
     */
    @OnClick({R.id.btn_connect_lock, R.id.btn_config_magnet, R.id.img_reconnect})
    public void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_connect_lock:
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_connect_lock)) {
                    intent = new Intent(this, Activity_ChooseConnectedLock.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("snInfo", snInfo);
                    intent.putExtra("lockSn", lockSn);
                    intent.putExtra("appKey", appKey);
                    intent.putExtra("device", device);
                    intent.putExtra("Associatedtype", "3");
                    startActivity(intent);
                }
                break;
            case R.id.btn_config_magnet:
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_config_magnet)) {
                    intent = new Intent(this, Activity_MLockConfigSet_magnet.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("snInfo", snInfo);
                    intent.putExtra("appKey", appKey);
                    // Sent as strings although they were received as ints.
                    intent.putExtra("magnet", String.valueOf(magnet));
                    intent.putExtra("magnetTime", String.valueOf(magnetTime));
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    startActivity(intent);
                }
                break;
            case R.id.img_reconnect:
                // The timer starts before search() so that a search which never connects still
                // shows the failed state after 20 s.
                startTimer();
                search();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MAC address comes from the model, so the listener can only be removed when one
        // exists.
        if (lockerModel != null) {
            ClientManager.getClient(this).unregisterConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }
        // Same class lock as the background thread in search(); with the token cleared, a thread
        // that has not yet entered its block returns without creating a manager.
        synchronized (Activity_SetGatewayMagnet.class) {
            searchToken = null;
            if (lockManager != null) {
                lockManager.destory();
                lockManager = null;
            }
        }
        // Stops onFinish() from changing the views while the screen is paused.
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen resets the views to the connecting state and starts a new
        // search.
        startTimer();
        refreshBtnImg(1);
        tv_state.setText(getResources().getString(R.string.two_186));
        tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
        img_reconnect.setVisibility(View.GONE);
        // Hidden so that the next advertising reply passes the visibility check in writeCallBack
        // and sets the battery view again.
        mBatteryView.setVisibility(View.GONE);
        search();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Both handles come from the same helper, which can return one object for both calls; the
        // check avoids closing it twice.
        if (db1 != db) {
            db1.close();
        }
        db.close();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
        // Request codes 10016 and 10007 close this screen.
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
     * Starts one connection attempt: it replaces the token, drops any previous manager, then
     * connects either from the stored model or through a scan.
     */
    private void search() {
        final Object token = new Object();
        // The token is replaced first, so a background thread from an earlier call sees a mismatch
        // and stops.
        searchToken = token;
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // Cleared so that a model from an earlier attempt is not reused when the lookup below
        // finds nothing.
        lockerModel = null;
        // Only the first matching row is used; the key is sn, compared with the lockSn column.
        Cursor mCursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (mCursor.moveToNext()) {
            Log.i(TAG, "\u65f6\u95f4\u67e5\u5230\u4e86mac\u5730\u5740");
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            byte[] lockInfos = mCursor.getBlob(mCursor.getColumnIndex("lockModel"));
            // The stored lock model is a serialized LockerModel
            try {
                byteArrayInputStream = new ByteArrayInputStream(lockInfos);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // If reading fails, the exception is only logged and the device is scanned for
                // instead.
                lockerModel = (LockerModel) objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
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
        }
        // A restored model is connected directly on the calling thread, so no token check is
        // needed here.
        if (lockerModel != null) {
            lockManager = new LockManager(this, 60, true, sn);
            lockManager.setLockerModel(lockerModel);
            lockManager.setSQLiteDatabase(db);
            lockManager.startScan1();
            lockManager.connectDevice(connectCallBack);
        } else {
            // With no stored model, the scan runs on a new thread; Looper.prepare() gives that
            // thread a Looper, which a Handler created on it requires.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Log.i(TAG, "\u5e8f\u5217\u53f7\u4e3a:" + sn);
                    // The manager is published only while this search is still current, so
                    // onPause() always sees it.
                    synchronized (Activity_SetGatewayMagnet.class) {
                        if (searchToken != token) {
                            return;
                        }
                        final LockManager manager = new LockManager(Activity_SetGatewayMagnet.this, 60, true, sn);
                        lockManager = manager;
                        manager.setSQLiteDatabase(db);
                        manager.startScan(new SearchCallBack() {
                            @Override
                            public void updateDevicesList(List<LockerModel> searchedDevices) {
                                // An empty list is ignored; otherwise the first device found is
                                // treated as the lock and connected through the same callback.
                                if (searchedDevices.size() > 0) {
                                    Log.i(TAG, "\u641c\u7d22\u5230\u4e86!");
                                    lockerModel = searchedDevices.get(0);
                                    manager.connectDevice(connectCallBack);
                                }
                            }

                            @Override
                            public void onSearchStopped(List<LockerModel> mSearchedList) {
                                Log.i(TAG, "onSearchStopped");
                            }
                        });
                    }
                }
            }).start();
        }
        // Closed after both branches; the background thread does not read the cursor.
        mCursor.close();
    }

    /**
     * onFailed() does nothing, so a failed connect is shown only when the 20 s timer runs out.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int code) {
            stopTimer();
            refreshBtnImg(2);
            tv_state.setText(getResources().getString(R.string.two_187));
            tv_state.setTextColor(getResources().getColor(R.color.nGreenColor));
            getAdvertisingInfo();
            // Registered per MAC address; it is removed on disconnect or in onPause().
            ClientManager.getClient(Activity_SetGatewayMagnet.this).registerConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int code) {
        }
    };

    /**
     * On disconnect it shows the not-connected state and the reconnect button, then unregisters
     * itself, so the next successful connect registers it exactly once.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == STATUS_CONNECTED) {
            } else if (status == STATUS_DISCONNECTED) {
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                mBatteryView.setVisibility(View.GONE);
                img_reconnect.setVisibility(View.VISIBLE);
                ClientManager.getClient(Activity_SetGatewayMagnet.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The reply reaches writeCallBack.onSuccess() as a LockerAdvertising.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private final WriteCallBack writeCallBack = new WriteCallBack() {

        @Override
        public void onSuccess(Object result, byte[] directive) {
            // Only advertising replies are handled. The battery is filled in only while the view
            // is hidden and only if feature code "2001" is in the list, so it is set once per
            // connection.
            if (result instanceof LockerAdvertising) {
                if(lockerModel!=null){
                    LockerAdvertising lockAdv = (LockerAdvertising) result;
                    lockerModel.setAdv(lockAdv);
                    if (mBatteryView.getVisibility() != View.VISIBLE) {
                        if (listGongnengCode.contains("2001")) {
                            mBatteryView.setPower(lockAdv.getVoltage());
                            mBatteryView.setFvoltage1(fvoltage1);
                            mBatteryView.setFvoltage2(fvoltage2);
                            mBatteryView.setFvoltage3(fvoltage3);
                            mBatteryView.setFvoltage4(fvoltage4);
                            mBatteryView.setListGonenengCode(listGongnengCode);
                            mBatteryView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }

        @Override
        public void onFailed(int e, byte[] bytes) {
            Log.i(TAG, "onFailed ------   errorCode -> " + e);
        }

    };

    /**
     * Shows state 1 (connecting animation), 2 (connected) or 3 (not connected). A repeated state
     * returns early: for example, calling it with 1 and then 1 again leaves the running animation
     * untouched.
     */
    private void refreshBtnImg(int index) {

        if (index == lastIndex) {
            return;
        }
        lastIndex = index;
        switch (index) {
            case 1:
                // Loads the animated gif from the app's assets through Fresco and plays it
                // automatically.
                AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse("asset://" + getPackageName() + "/connectting.gif"))
                        .build();
                img_state.setController(mDraweeController);
                break;

            case 2:
                img_state.setImageDrawable(getDrawable(R.drawable.connected));
                break;

            case 3:
                img_state.setImageDrawable(getDrawable(R.drawable.noconnected));
                break;
        }

    }

    public void startTimer() {
        // Cancels any running timer first, so only one countdown is active at a time.
        stopTimer();
        // 20 s timeout, ticking every second
        countDownTimer = new CountDownTimer(20 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
            }
        };
        countDownTimer.start();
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
        // A result for request 999 that carries data returns RESULT_OK to the caller and closes
        // this screen.
        if (requestCode == 999) {
            if (data != null) {
                setResult(RESULT_OK, new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

}
