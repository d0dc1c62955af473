/*
 * Shows the user's devices as a list, opens each device's management screen, and unlocks a nearby
 * lock over Bluetooth when the phone is shaken or the shake icon is tapped. The list is first
 * filled from the local mydevices table; loadData then asks the server, and the reply tagged "113"
 * replaces the adapter, rewrites the table and chains further requests tagged "155" and "114".
 * Successful replies are handled in networkCodeSuccessDealWithModel, and the tag string given to
 * each request decides which branch handles it. Unlocking runs search, connectCallBack,
 * getAdvertisingInfo, writeCallBack and openLockOperator in that order, sharing lockManager,
 * lockerModel, lockSn and the isShake flag. Two countdown timers close waiting dialogs or refresh
 * indicators when replies are late, and the missDialog flags decide whether a timer still acts.
 */
package com.brarovel.cloudsmartlock.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.zalrozo.codelib.MainApi;
import com.brarovel.blellib.LockManager;
import com.brarovel.blellib.bluetooth.ConnectCallBack;
import com.brarovel.blellib.bluetooth.SearchCallBack;
import com.brarovel.blellib.bluetooth.WriteCallBack;
import com.brarovel.blellib.datafactory.LockerAdvertising;
import com.brarovel.blellib.datafactory.LockerModel;
import com.brarovel.blellib.datafactory.Methods;
import com.brarovel.blellib.datafactory.ResultMonitor;
import com.brarovel.cloudsmartlock.MainActivity;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.activities.Activity_AddDevice;
import com.brarovel.cloudsmartlock.activities.Activity_AddGateway;
import com.brarovel.cloudsmartlock.activities.Activity_ChangeSharedLockName;
import com.brarovel.cloudsmartlock.activities.Activity_ControllerDeviceManager;
import com.brarovel.cloudsmartlock.activities.Activity_GatewayManager;
import com.brarovel.cloudsmartlock.activities.Activity_LockApplyMessage1;
import com.brarovel.cloudsmartlock.activities.Activity_MydeviceDetail;
import com.brarovel.cloudsmartlock.activities.Activity_SearchMyDevice;
import com.brarovel.cloudsmartlock.activities.login.BundleActivity;
import com.brarovel.cloudsmartlock.adapters.MyDevicesAdapter;
import com.brarovel.cloudsmartlock.adapters.MyDevicesAdapter2;
import com.brarovel.cloudsmartlock.baseUtils.DialogCommon;
import com.brarovel.cloudsmartlock.baseUtils.DialogCommon1;
import com.brarovel.cloudsmartlock.baseUtils.DialogUtils;
import com.brarovel.cloudsmartlock.baseUtils.NetworkHandlerContract;
import com.brarovel.cloudsmartlock.baseUtils.PreferenceHelper;
import com.brarovel.cloudsmartlock.baseUtils.Utils;
import com.brarovel.cloudsmartlock.baseUtils.WXUserInfoEntity;
import com.brarovel.cloudsmartlock.component.MutiComponent;
import com.brarovel.cloudsmartlock.guideUtils.GuideUtils;
import com.brarovel.cloudsmartlock.models.AllDeviceInfoApi;
import com.brarovel.cloudsmartlock.models.AllInfoApi;
import com.brarovel.cloudsmartlock.models.AlldevicesApi;
import com.brarovel.cloudsmartlock.models.ApplyShareLockApi;
import com.brarovel.cloudsmartlock.models.BaseApiEntity;
import com.brarovel.cloudsmartlock.models.CheckDeviceInfoApi;
import com.brarovel.cloudsmartlock.models.LockApplyMessageApi;
import com.brarovel.cloudsmartlock.models.Mydevice;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.SecretInfoApi;
import com.brarovel.cloudsmartlock.models.ThirdUserProfileApi;
import com.brarovel.cloudsmartlock.models.UserProfileApi;
import com.brarovel.cloudsmartlock.models.VersionDescriptionApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.sninfoUtils.BaseUtils;
import com.brarovel.cloudsmartlock.sqliteUtils.DBOpenHelper;
import com.brarovel.cloudsmartlock.views.InfoDialog;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.cloudsmartlock.views.ZEventEntity;
import com.brarovel.locklib.bluetooth.LogUtils;
import com.brarovel.wanney.library.util.XToastUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for the device list and shake-to-open. rootView, TAG, sensorManager, shakeListener,
 * smartRefreshLayout, attachContext, isNetworkAvailable, showContent and showEmptyData are used
 * here but not declared in this class, so they come from ZBaseFragment or its ancestors.
 */
public class Fragment_MyDevice extends ZBaseFragment {
    /**
     * Request code for the camera permission. onRequestPermissionsResult compares against the
     * literal 1, so this constant and that check must stay equal.
     */
    private static final int PHOTO_REQUEST_SAOYISAO = 1;
    /**
     * Request code for the scanner screen. Its result is parsed in the REQUEST_CODE_SCAN case of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 2;
    private RecyclerView recyclerView;
    private ImageView scan;
    /**
     * Adapter built from server data in the "113" branch. It replaces the local adapter that
     * onCreateView set, and it is rebuilt on every list reply.
     */
    private MyDevicesAdapter2 adapter2;
    /**
     * Devices read from the local table by fillList. The search screen receives this list when
     * there is no network.
     */
    List<Mydevice> listAll1 = new ArrayList<>();
    /**
     * Devices from the latest server list, cleared and refilled in the "113" branch. The search
     * screen receives this list when online, and the same list is sorted for adapter2.
     */
    List<Mydevice> listAll2 = new ArrayList<>();
    /**
     * Local devices, cleared at the start of each fillList. Offline lookups by serial read keys,
     * names and pictures from here.
     */
    ArrayList<Mydevice> dataList1 = new ArrayList<>();
    /**
     * Server devices, appended in the "113" branch. Online lookups by serial in openLockOperator,
     * ShowChoise and search read from here instead of dataList1.
     */
    ArrayList<Mydevice> dataList2 = new ArrayList<>();
    /**
     * Bluetooth lock session kept in a static field, so it is shared by every instance of this
     * fragment. search replaces it, and the lifecycle methods call destory so no session stays
     * open after pause or visibility changes.
     */
    private static LockManager lockManager;
    /**
     * True while a search or unlock attempt is running. The sensor listener returns early while it
     * is set. It is cleared when nothing is found, when the choice dialog is cancelled, on connect
     * or write failure, on success, on timeout, and on pause.
     */
    private boolean isShake = false;
    /**
     * Rocking animation of the shake icon. A new one is created for each search, and
     * onSearchStopped cancels the current one.
     */
    private ObjectAnimator animator;
    /**
     * Voltage values for the selected device, forwarded to the detail screens. getlocalData
     * overwrites them from t_allvoltagecfg, and they stay "0" until a row has been found.
     */
    private String fvoltage1 = "0", fvoltage2 = "0", fvoltage3 = "0", fvoltage4 = "0";
    /**
     * Serial and second field of a three-part scanned code. They are kept so the device check
     * reply ("115") can forward them to the add screens, and so the "112" branch can pass code on.
     */
    private String code, sn;
    /**
     * Device last tapped in either list. The "666" reply, its background save and the gateway
     * routing all read this field rather than the tapped argument.
     */
    private Mydevice lock;
    /**
     * Menu entities of the selected device. getlocalData fills them from t_virtualdeviceMenus, or
     * a "666" reply replaces the whole list.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    /**
     * Feature entities of the selected device, filled in the same two ways as the menu list above.
     */
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    /**
     * Menu codes in the same order as listCaidan. getlocalData also uses them to drop duplicates,
     * and the click routing checks them for controller codes.
     */
    private List<String> listCaidanCode = new ArrayList<>();
    /**
     * Feature codes of the selected device. If code "1005" is present, the device opens in
     * Activity_MydeviceDetail before any menu code is checked.
     */
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * Results of the device check reply ("115"). They are kept apart from the lists above, so a
     * scan does not overwrite the data of the device that was last tapped.
     */
    private List<CheckDeviceInfoApi.AlldevicemenussEntity> listCaidan1 = new ArrayList<>();
    private List<CheckDeviceInfoApi.AlldevicefeaturesEntity> listGongneng1 = new ArrayList<>();
    private List<CheckDeviceInfoApi.AllCommandParamsEntity> listParams1 = new ArrayList<>();
    private List<String> listCaidanCode1 = new ArrayList<>();
    private List<String> listGongnengCode1 = new ArrayList<>();
    /**
     * Lock chosen after a Bluetooth scan. writeCallBack stores the fresh advertising data into it,
     * and openLockOperator reads that data to build the open command.
     */
    private LockerModel lockerModel;
    /**
     * Pending lock-apply messages from the "114" reply. A non-empty list shows a prompt that leads
     * to the message screen.
     */
    private ArrayList<LockApplyMessageApi.LockApplyMessageEntity1> dataS3;
    //用于保存本地的锁的sn
    private List<String> lockSnList = new ArrayList<>();

    /**
     * Third-party id and login mode stored by loginWithThirdParty. The "126" reply needs them to
     * start BundleActivity, and loginSuccess needs the mode to save it.
     */
    private String openId;
    private int mark;

    /**
     * Dialog shown while a lock is being opened. Success dismisses it, and so does timer 1 when
     * missDialog1 is still set.
     */
    private InfoDialog dialog;
    //标记是否需要15秒没有回应关闭dialog
    private boolean missDialog;
    /**
     * missDialog1 marks an unlock dialog that timer 1 may close. missDialog2 marks a list refresh
     * that timer 2 may end.
     */
    private boolean missDialog1;
    private boolean missDialog2;

    /**
     * Serial of the lock being opened, taken from its advertising data. It is used to find keys,
     * to read the command version and to upload the open record.
     */
    private String lockSn;
    /**
     * Regenerated randomly on each successful advertising read. Each unlock attempt therefore
     * uploads its history with its own value.
     */
    private String uuid;//操作序列号

    /**
     * Shake icon. It rocks while a search runs, and onSearchStopped sets its rotation back to 0.
     */
    @BindView(R.id.yaoyiyao)
    public ImageView yaoyiyao;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base-class rootView field is set before super.onCreateView runs, and this method
        // returns that same view at the end.
        rootView = inflater.inflate(R.layout.fragment_mydevice, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(getActivity());
        //6.0以上动态获取蓝牙权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each permission is requested on its own with its own code (456 and 789).
            // onRequestPermissionsResult only acts on code 1, so the answers to these two requests
            // reach no branch here.
            if (getContext().checkSelfPermission(Manifest.permission.BLUETOOTH)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH}, 456);
            }
            if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 789);
            }
        }

        // A suffix is appended to the title only when the API base address string contains "test".
        if ("https://api.lockapp.example/".contains("test")) {
            TextView text = rootView.findViewById(R.id.title);
            text.setText(getResources().getString(R.string.act_mydevice_title) + getResources().getString(R.string.two_108));
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        //线性布局显示
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        // The first adapter shows local rows from fillList, so the list appears without a network
        // round trip. The "113" reply later swaps in adapter2.
        final MyDevicesAdapter adapter = new MyDevicesAdapter(getContext(), fillList());

        //设置点击事件
        adapter.setsubClickListener(new MyDevicesAdapter.SubClickListener() {
            @Override
            public void startMydevicedetailActivity(Mydevice lock1) {
                // The tapped device is stored in the shared field because later branches,
                // including the gateway intent, read lock instead of lock1.
                Fragment_MyDevice.this.lock = lock1;

                DBOpenHelper helper = new DBOpenHelper(getActivity());
                SQLiteDatabase database = helper.getWritableDatabase();
                // A row in t_intodevicedetail for this serial means a "666" reply was stored
                // earlier, so menus and features can come from local tables. Without such a row
                // only a toast is shown and no screen opens.
                Cursor cursor = database.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{lock1.getSn()});
                int count = cursor.getCount();
                if (count > 0) {
                    //获取本地存储的界面数据
                    getlocalData(lock1);
                    // Routing order is fixed. Feature 1005 opens the detail screen. Otherwise menu
                    // codes 2005, 2006, 2008, 2009 or 2014 open the controller screen. Anything
                    // else opens the gateway screen. Example: features [1005] with menus [2005]
                    // open the detail screen, because the feature test comes first.
                    if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                        //是智能锁
                        Intent intent = new Intent(getActivity(), Activity_MydeviceDetail.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("device", lock1);
                        intent.putExtra("fvoltage1", fvoltage1);
                        intent.putExtra("fvoltage2", fvoltage2);
                        intent.putExtra("fvoltage3", fvoltage3);
                        intent.putExtra("fvoltage4", fvoltage4);
                        // Code 666 makes onActivityResult reload the server list when the screen
                        // returns with data and the network is up.
                        startActivityForResult(intent, 666);
                    } else if (listCaidanCode != null && (listCaidanCode.contains("2005")
                            || listCaidanCode.contains("2006")
                            || listCaidanCode.contains("2008")
                            || listCaidanCode.contains("2009")
                            || listCaidanCode.contains("2014"))) {
                        Intent intent = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("device", lock1);
                        intent.putExtra("fvoltage1", fvoltage1);
                        intent.putExtra("fvoltage2", fvoltage2);
                        intent.putExtra("fvoltage3", fvoltage3);
                        intent.putExtra("fvoltage4", fvoltage4);
                        startActivityForResult(intent, 666);
                    } else {
                        Intent intent = new Intent(getActivity(), Activity_GatewayManager.class);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        intent.putExtra("fvoltage1", fvoltage1);
                        intent.putExtra("fvoltage2", fvoltage2);
                        intent.putExtra("fvoltage3", fvoltage3);
                        intent.putExtra("fvoltage4", fvoltage4);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        startActivityForResult(intent, 666);
                    }
                } else {
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_196));
                }
                // The database is closed after routing because getlocalData opened and closed its
                // own connection in between.
                database.close();
            }
        });

        adapter.notifyDataSetChanged();

        recyclerView.setAdapter(adapter);

        // The server list is fetched only when online. Offline, the local list from fillList stays
        // on screen.
        if (isNetworkAvailable(getActivity())) {
            loadData();
        }
        return rootView;
    }

    @OnClick({R.id.scan, R.id.search, R.id.yaoyiyao})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.scan:
                // From API 23 the camera permission is requested first, and
                // onRequestPermissionsResult then opens the scanner. Below API 23 the notice
                // dialog opens the scanner directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_SAOYISAO);
                } else {
                    DialogCommon dialog = new DialogCommon(getActivity(), new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String val) {
                            // Only the value "22222" passed back by the dialog starts the scanner.
                            // Null or any other value does nothing.
                            if (val != null && val.equals("22222")) {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                getActivity().startActivityForResult(intent, REQUEST_CODE_SCAN);
                            }
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(getResources().getString(R.string.two_137));
                    dialog.setRightBtnTitle(getResources().getString(R.string.confirm));
                    dialog.show();
                }
                break;
            case R.id.search:
                Intent intent1 = new Intent(getActivity(), Activity_SearchMyDevice.class);
                // Online, the search screen gets the server list. Offline, it gets the local list.
                if (isNetworkAvailable(getActivity())) {
                    intent1.putExtra("list", (Serializable) listAll2);
                } else {
                    intent1.putExtra("list", (Serializable) listAll1);
                }

                // Opened with a scene transition bundle built from the host activity.
                startActivity(intent1, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                break;
            case R.id.yaoyiyao:
                // Rebuilds the candidate serials from every distinct serial that has an active
                // (fstate 0) feature row with code 1005. search passes this list to the new
                // LockManager.
                lockSnList.clear();
                DBOpenHelper helper = new DBOpenHelper(getActivity());
                SQLiteDatabase database = helper.getReadableDatabase();
                try {
                    Cursor cursor = database.rawQuery("SELECT DISTINCT fsn FROM t_virtualdeviceFeatures where fcode = '1005' and fstate = 0 ", new String[]{});
                    while (cursor.moveToNext()) {
                        String fsn = cursor.getString(cursor.getColumnIndex("fsn"));
                        lockSnList.add(fsn);
                    }
                } catch (Exception e) {

                } finally {
                    // Closing in finally releases the database even when the query fails. The
                    // empty catch leaves lockSnList holding whatever was read before the error.
                    database.close();
                }
                Log.i(TAG, "lockSnList:" + lockSnList);

                BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                // If Bluetooth is off, the user is asked to enable it and the method returns. The
                // 11111 case in onActivityResult repeats the animation, the sound and the search
                // once the user agrees.
                if (!adapter.isEnabled()) {
                    Log.e(TAG, "请求开启蓝牙");
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(intent, 11111);
                    return;
                }
                // Rocks the icon from 0 to 90 to 0 degrees in 200 ms steps, reversing and
                // repeating without end until onSearchStopped cancels it.
                animator = ObjectAnimator.ofFloat(yaoyiyao, "rotation", 0f, 90f, 0f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(200);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();

                // Set before the search starts, so a shake during the scan returns early in the
                // sensor listener.
                isShake = true;
                playSound(getContext());
                //开始搜索
                search();
                break;
        }
    }

    /*onCreateView()方法执行完毕会接着调用onResume()*/
    @Override
    public void onResume() {
        LogUtils.d(TAG, "-----onResume----FRAGMENT_MYDEVEICE");
        super.onResume();
        // Registers a new accelerometer listener at the fastest rate on each resume. onPause
        // unregisters it, so sensor events arrive only while the fragment is resumed.
        sensorManager = (SensorManager) getActivity().getSystemService(getContext().SENSOR_SERVICE);//获取系统服务，实现对传感器的控制
        shakeListener = new ShakeSensorListener();
        sensorManager.registerListener(shakeListener, //SensorEventListener接口的对象
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),//得到传感器的类型，这里得到的是加速度传感器
                sensorManager.SENSOR_DELAY_FASTEST);//获取传感器信息的频率
        // Ends any session left from before and clears isShake, so a new shake is accepted after
        // returning to the screen.
        if (lockManager != null) {
            lockManager.destory();
        }
        isShake = false;
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "-----onPause----FRAGMENT_MYDEVEICE");
        // Unregisters the listener created in the last onResume before super.onPause runs.
        sensorManager.unregisterListener(shakeListener);//解除注册
        super.onPause();
        if (lockManager != null) {
            lockManager.destory();
        }
        isShake = false;
        // Clearing the flags and cancelling both timers keeps a late countdown from dismissing
        // dialogs or refresh state after the fragment has left the screen.
        missDialog1 = false;
        missDialog2 = false;
        stopTimer1();
        stopTimer2();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "-----onDestroy----FRAGMENT_MYDEVEICE");
        super.onDestroy();
        // Repeats the pause cleanup. It relies on sensorManager and shakeListener having been set
        // by an earlier onResume.
        sensorManager.unregisterListener(shakeListener);
        isShake = false;
        missDialog1 = false;
        missDialog2 = false;
        stopTimer1();
        stopTimer2();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    Guide guide;

    /**
     * Shows an overlay guide on the scan view with alpha 150, 50 px padding around the target, and
     * touches outside it blocked. When the guide is dismissed, the server list is loaded if the
     * network is up.
     */
    public void showGuideView() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(scan)
                .setAlpha(150)
                .setHighTargetPadding(50)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {

            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
                if (isNetworkAvailable(getActivity())) {
                    loadData();
                }
            }
        });
        builder.addComponent(new MutiComponent());
        guide = builder.createGuide();
        // Asks the guide to check the target's position in the window before it is drawn.
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // changed is computed before super updates the hint, so it compares the new value with the
        // old one.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only while resumed, so the listener follows both visibility and lifecycle. A hidden
        // page stops getting sensor events, and a shown page gets them again.
        if (isResumed() && changed) {
            if (!getUserVisibleHint()) {
                sensorManager.unregisterListener(shakeListener);
            } else {
                sensorManager.registerListener(shakeListener, //SensorEventListener接口的对象
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),//得到传感器的类型，这里得到的是加速度传感器
                        sensorManager.SENSOR_DELAY_FASTEST);//获取传感器信息的频率

            }
            // Every visibility change ends any session and resets isShake, so an unlock attempt
            // does not carry over to the other page.
            if (lockManager != null) {
                lockManager.destory();
            }
            isShake = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1, the camera request, is handled. On grant, the same notice dialog as the
        // pre-23 path opens the scanner from this fragment. On denial, a toast is shown.
        if (requestCode == 1) {
            // grantResults may be empty when the request is interrupted, so the length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialogCommon dialog = new DialogCommon(getActivity(), new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String val) {
                        if (val != null && val.equals("22222")) {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }
                });
                dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                dialog.setContent(getResources().getString(R.string.two_137));
                dialog.setRightBtnTitle(getResources().getString(R.string.confirm));
                dialog.show();
            } else {
                XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_67));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + ";resultCode:" + resultCode + ";INTENT:" + (data == null));
        switch (requestCode) {
            // 11111 is the Bluetooth-enable request from the shake button. RESULT_OK means
            // Bluetooth is now on, so the search starts as the button would have started it.
            case 11111:
                if (resultCode == Activity.RESULT_OK) {
                    animator = ObjectAnimator.ofFloat(yaoyiyao, "rotation", 0f, 90f, 0f);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setDuration(200);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.start();

                    isShake = true;
                    playSound(getContext());
                    //开始搜索
                    search();
                }
                break;
            // A scan result starts timer 1 with missDialog set. If no reply clears them within 15
            // seconds, the loading dialog closes with a timeout toast.
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        LoadingStaticDialog.showLoadingDialog(getContext(), getResources().getString(R.string.two_89));
                        startTimer1();
                        missDialog = true;
                        String s = data.getStringExtra("codedContent");
                        // The scanned text must be Base64. Once decoded, it is split on commas,
                        // and the number of parts chooses the flow.
                        if (Utils.isBase64(s)) {
                            String string = new String(Base64.decode(s, Base64.NO_WRAP));
                            String[] split = string.split(",");
                            // Three parts mean a device code. Part 0 is the serial, part 1 is kept
                            // as code, and the serial is checked with the server (reply "115").
                            // Example: decoded "AB12,xyz,k" gives sn "AB12" and code "xyz".
                            if (split.length == 3) {
                                code = split[1];
                                sn = split[0];
                                verifySn(split[0]);
                            } else if (split.length == 4) {
                                // Four parts mean a share invitation. Part 3 splits on ';' into at
                                // least four fields: field 0 is the token, field 1 an expiry in
                                // minutes since the epoch, and field 3 the share type. Fewer
                                // fields or non-numeric values make the parsing throw.
                                String[] split1 = split[3].split(";");
                                long l = Long.parseLong(split1[1]);
                                // Current time in whole minutes, the unit of the expiry field.
                                // Example: 1,700,000,000,000 ms / 1000 / 60 = 28,333,333. An
                                // expiry at or below that value is rejected with a toast before
                                // any request is sent.
                                long l1 = System.currentTimeMillis() / 1000 / 60;
                                if (l <= l1) {
                                    stopTimer1();
                                    missDialog = false;
                                    LoadingStaticDialog.loadDialogDismiss();
                                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_118));
                                    return;
                                }
                                // Sent with tag "124". The success branch shows a confirmation
                                // dialog, and the failure branch only ends the wait.
                                applyShareLock(split[0], split1[0], split1[1], Integer.parseInt(split1[3]));
                            } else {
                                // Any other part count, like a non-Base64 string below, ends the
                                // wait the same way: timer stopped, flag cleared, dialog closed
                                // and an error toast shown.
                                stopTimer1();
                                missDialog = false;
                                LoadingStaticDialog.loadDialogDismiss();
                                XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_6));
                            }
                        } else {
                            stopTimer1();
                            missDialog = false;
                            LoadingStaticDialog.loadDialogDismiss();
                            XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_6));
                        }
                    } else {
                        // The scanner returned data without RESULT_OK. No dialog or timer was
                        // started on this path, so only a toast is shown.
                        XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_6));
                    }
                }
                break;
            // Every device screen opened here uses 666. Coming back with data while online reloads
            // the list, so renames or removals show up.
            case 666:
                if (data != null) {
                    if (isNetworkAvailable(getActivity())) {
                        loadData();
                    }
                }
                break;
            default:
                // Other codes, including the Bluetooth and storage permission codes, only show an
                // error toast when data came back without RESULT_OK.
                if (data != null) {
                    if (resultCode != Activity.RESULT_OK) {
                        XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_6));
                    }
                }

        }
    }

    /**
     * Reads every mydevices row into a Mydevice, clearing dataList1 first but appending to
     * listAll1, and returns dataList1, which the first adapter holds. Click count and last click
     * time are set to 0 and the picture URL to "", while the stored picture blob becomes the last
     * argument.
     */
    public ArrayList<Mydevice> fillList() {
        DBOpenHelper helper = new DBOpenHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        dataList1.clear();
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM mydevices", new String[]{});
            while (cursor.moveToNext()) {
                String sn = cursor.getString(cursor.getColumnIndex("sn"));
                String snName = cursor.getString(cursor.getColumnIndex("snName"));
                String snStatus = cursor.getString(cursor.getColumnIndex("deviceType"));
                String lockSn = cursor.getString(cursor.getColumnIndex("lockSn"));
                String lockName = cursor.getString(cursor.getColumnIndex("lockName"));
                String addTime = cursor.getString(cursor.getColumnIndex("addTime"));
                String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                String permissions = cursor.getString(cursor.getColumnIndex("permissions"));
                // type and upgradeMark are read as integers and the rest as strings, matching the
                // Mydevice constructor's order of arguments.
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String landlordId = cursor.getString(cursor.getColumnIndex("landlordId"));
                String landlordName = cursor.getString(cursor.getColumnIndex("landlordName"));
                String relatedState = cursor.getString(cursor.getColumnIndex("direction"));
                String closeMark = cursor.getString(cursor.getColumnIndex("closeMark"));
                String keyMark = cursor.getString(cursor.getColumnIndex("keyMark"));
                String magnet = cursor.getString(cursor.getColumnIndex("magnet"));
                String lowVoltage = cursor.getString(cursor.getColumnIndex("lowVoltage"));
                int upgradeMark = cursor.getInt(cursor.getColumnIndex("upgradeMark"));
                String boardModel = cursor.getString(cursor.getColumnIndex("boardModel"));
                String lversionofsoft = cursor.getString(cursor.getColumnIndex("lversionofsoft"));
                String sversionofsoft = cursor.getString(cursor.getColumnIndex("sversionofsoft"));
                String snInfo = cursor.getString(cursor.getColumnIndex("snInfo"));
                String sdkKey = cursor.getString(cursor.getColumnIndex("sdkKey"));

                String newSninfo = cursor.getString(cursor.getColumnIndex("newSninfo"));
                String appKey = cursor.getString(cursor.getColumnIndex("appKey"));
                int wifi_scan = cursor.getInt(cursor.getColumnIndex("wifi"));
                String gateway = cursor.getString(cursor.getColumnIndex("gateway"));

                String otpsninfo = cursor.getString(cursor.getColumnIndex("otpsninfo"));
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("fpic"));

                Mydevice lock1 = new Mydevice(sn, snName, snStatus, lockSn, lockName, addTime, groupId,
                        permissions, type, landlordId, landlordName, relatedState, closeMark,
                        keyMark, magnet, lowVoltage, upgradeMark, boardModel, lversionofsoft,
                        sversionofsoft, snInfo, sdkKey, newSninfo, appKey, wifi_scan, gateway,
                        otpsninfo, 0, 0, "", bytes);
                dataList1.add(lock1);
                listAll1.add(lock1);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The isOpen check skips closing a database that is already closed.
            if (database.isOpen()) {
                database.close();
            }
        }
        return dataList1;
    }

    @Override
    protected void loadData() {
        missDialog2 = true;
        startTimer2();
        Log.i("loadData", "下拉刷新获取数据");
        AlldevicesApi allDevices = AlldevicesApi.getAllDevices(attachContext);
        allDevices.setTag("113");
        ApiClient.getRequestNoCache(this, allDevices);
    }

    /**
     * 从本地数据库中获取锁的详细信息
     */
    public void getlocalData(Mydevice device) {
        // Clears and refills the four shared lists and the fvoltage fields for one device from
        // three tables. Menus are ordered by fmenuPriority and features by fcode, and both are
        // limited to fstate 0. The voltage row is read last.
        listCaidan.clear();
        listGongneng.clear();
        listCaidanCode.clear();
        listGongnengCode.clear();
        DBOpenHelper helper = new DBOpenHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM t_virtualdeviceMenus where fsn= ? and fstate = 0 order by fmenuPriority", new String[]{device.getSn()});
            while (cursor.moveToNext()) {
                int fid = cursor.getInt(cursor.getColumnIndex("fid"));
                String fvirtualDeviceId = cursor.getString(cursor.getColumnIndex("fvirtualDeviceId"));
                String fcode = cursor.getString(cursor.getColumnIndex("fcode"));
                String fcommandCode = cursor.getString(cursor.getColumnIndex("fcommandCode"));
                String fcommandVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
                int fstate = cursor.getInt(cursor.getColumnIndex("fstate"));
                String fdescription = cursor.getString(cursor.getColumnIndex("fdescription"));
                String fpic = cursor.getString(cursor.getColumnIndex("fpic"));
                String fmenuPriority = cursor.getString(cursor.getColumnIndex("fmenuPriority"));
                AllDeviceInfoApi.AlldevicemenussEntity entity = new AllDeviceInfoApi.AlldevicemenussEntity(fid, fvirtualDeviceId, fcode,
                        fcommandCode, fcommandVersion, fmenuPriority, fdescription, fpic, fstate);
                // Only the first row of each code is kept. Example: menu rows with codes 2005,
                // 2005, 2006 give listCaidanCode [2005, 2006], and the second 2005 entity is
                // dropped.
                if (!listCaidanCode.contains(fcode)) {
                    listCaidan.add(entity);
                    listCaidanCode.add(fcode);
                }
            }
            Cursor cursor1 = database.rawQuery("SELECT * FROM t_virtualdeviceFeatures where fsn= ? and fstate = 0 order by fcode", new String[]{device.getSn()});
            while (cursor1.moveToNext()) {
                int fid = cursor1.getInt(cursor1.getColumnIndex("fid"));
                String fvirtualDeviceId = cursor1.getString(cursor1.getColumnIndex("fvirtualDeviceId"));
                String fcode = cursor1.getString(cursor1.getColumnIndex("fcode"));
                String fcommandCode = cursor1.getString(cursor1.getColumnIndex("fcommandCode"));
                String fcommandVersion = cursor1.getString(cursor1.getColumnIndex("fcommandVersion"));
                int fstate = cursor1.getInt(cursor1.getColumnIndex("fstate"));
                String fdescription = cursor1.getString(cursor1.getColumnIndex("fdescription"));
                AllDeviceInfoApi.AlldevicefeaturesEntity entity = new AllDeviceInfoApi.AlldevicefeaturesEntity(fid, fvirtualDeviceId, fcode,
                        fcommandCode, fcommandVersion, fdescription, fstate);
                // Features are deduplicated by fcode the same way. listGongneng and
                // listGongnengCode therefore stay the same length and in the same order.
                if (!listGongnengCode.contains(fcode)) {
                    listGongneng.add(entity);
                    listGongnengCode.add(fcode);
                }
            }
            Cursor cursor2 = database.rawQuery("SELECT * FROM t_allvoltagecfg where fsn= ?", new String[]{device.getSn()});
            // Only the first matching voltage row is read. With no row, the four fvoltage fields
            // keep the values they held before this call.
            if (cursor2.moveToNext()) {
                fvoltage1 = cursor2.getString(cursor2.getColumnIndex("fvoltage1"));
                fvoltage2 = cursor2.getString(cursor2.getColumnIndex("fvoltage2"));
                fvoltage3 = cursor2.getString(cursor2.getColumnIndex("fvoltage3"));
                fvoltage4 = cursor2.getString(cursor2.getColumnIndex("fvoltage4"));
            }
        } catch (Exception e) {
            Log.i("下拉获取本地数据出错", e.getMessage());
            Log.e(TAG, e.getMessage());
        } finally {
            if (database.isOpen()) {
                database.close();
            }
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int operation) {
        super.networkCodeSuccessDealWithModel(model, tag, operation);
        if (tag != null) {
            if (tag.equals("118")) {

                // Replaces the whole voltage table with the server's list, marks the info as
                // loaded in GuideUtils, then requests the device list ("113").
                AllInfoApi info = AllInfoApi.getModelFromNet(model);
                List<AllInfoApi.AllVoltageCfgEntity> voltageCfg = info.getVoltageCfg();
                DBOpenHelper helper = new DBOpenHelper(getActivity());
                SQLiteDatabase database = helper.getWritableDatabase();
                //删除全部锁点电压对照表
                database.execSQL("delete from t_allvoltagecfg");
                for (AllInfoApi.AllVoltageCfgEntity entity : voltageCfg) {
                    database.execSQL("INSERT INTO t_allvoltagecfg (fdeviceType,fhardwareVersion,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?,?)",
                            new Object[]{entity.getFdeviceType(), entity.getFhardwareVersion(), entity.getFvoltage1(), entity.getFvoltage2(),
                                    entity.getFvoltage3(), entity.getFvoltage4()});
                }
                database.close();
                GuideUtils.putBoolean(getContext(), "LOADED_INFO", true);

                AlldevicesApi allDevices = AlldevicesApi.getAllDevices(attachContext);
                allDevices.setTag("113");
                ApiClient.getRequestNoCache(this, allDevices);
            } else if (tag.equals("113")) {
                // The list has arrived, so timer 2 no longer needs to end the refresh.
                missDialog2 = false;
                stopTimer2();
                List<AlldevicesApi.DeviceInfoEntity> listInfo = AlldevicesApi.getEntityFromNet(model);
                DBOpenHelper helper = new DBOpenHelper(getActivity());
                SQLiteDatabase database = helper.getWritableDatabase();
                // The table is emptied here. Rows come back only as asyncloadImage's background
                // thread reinserts each device with its picture, so fillList or a local click in
                // between finds fewer rows.
                database.execSQL("delete from mydevices");
                lockSnList.clear();
                List<Mydevice> lock1 = new ArrayList<>();
                listAll2.clear();
                for (AlldevicesApi.DeviceInfoEntity info : listInfo) {
                    // Server devices carry click count, last click time and picture URL.
                    // Local-only fields such as lock serial, lock name and direction are empty,
                    // and the picture bytes are null.
                    Mydevice lock2 = new Mydevice(info.getSn(), info.getDeviceName(), info.getDeviceType(), "",
                            "", info.getAddTime(), info.getGroupId(), info.getPermissions(),
                            info.getType(), info.getLandlordId(), info.getLandlordName(), "",
                            "", "", "", "", info.getUpgradeMark(),
                            info.getBoardModel(), info.getHardwareVersion(), info.getFirmwareVersion(),
                            info.getSnInfo(), info.getSdkKey(), info.getNewSninfo(), info.getAppKey(),
                            info.getWifi(), info.getGateway(), "", info.getClickTimes(),
                            info.getLastClickTime(), info.getFpic(), null);
                    lock1.add(lock2);
                    dataList2.add(lock2);
                }
                // Saving and picture download run on another thread, so the list below is shown
                // without waiting for them.
                asyncloadImage(listInfo);

                listAll2.addAll(lock1);
                database.close();

                // The list is sorted with sortDevices before display, and the new adapter replaces
                // whatever the RecyclerView showed.
                adapter2 = new MyDevicesAdapter2(getContext(), sortDevices(listAll2));
                //设置点击事件
                adapter2.setsubClickListener(new MyDevicesAdapter2.SubClickListener() {
                    @Override
                    public void startMydevicedetailActivity(Mydevice lock1) {

                        // Reports the click to the server with no handler, so no reply comes back
                        // to this fragment.
                        ApiClient.postRequestNoCache(null, OperatorApi.noticeAfterClick(getActivity(), lock1.getSn(), 1, null, null));
                        Fragment_MyDevice.this.lock = lock1;

                        // Online, a device without stored detail is fetched from the server (reply
                        // "666"). Offline, the same case only shows a toast.
                        if (isNetworkAvailable(getActivity())) {
                            DBOpenHelper helper = new DBOpenHelper(getActivity());
                            SQLiteDatabase database = helper.getWritableDatabase();
                            Cursor cursor = database.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{lock1.getSn()});
                            int count = cursor.getCount();
                            if (count > 0) {
                                //获取本地存储的界面数据
                                getlocalData(lock1);
                                // Same routing as the local list, except that the controller menu
                                // codes here are 2005, 2006, 2008 and 2011.
                                if ((listGongnengCode != null) && listGongnengCode.contains("1005")) {
                                    //是智能锁
                                    Intent intent = new Intent(getActivity(), Activity_MydeviceDetail.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", lock1);
                                    intent.putExtra("fvoltage1", fvoltage1);
                                    intent.putExtra("fvoltage2", fvoltage2);
                                    intent.putExtra("fvoltage3", fvoltage3);
                                    intent.putExtra("fvoltage4", fvoltage4);
                                    startActivityForResult(intent, 666);
                                } else if ((listCaidanCode != null) && (listCaidanCode.contains("2005")
                                        || listCaidanCode.contains("2006")
                                        || listCaidanCode.contains("2008")
                                        || listCaidanCode.contains("2011"))) {
                                    Intent intent = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", lock1);
                                    intent.putExtra("fvoltage1", fvoltage1);
                                    intent.putExtra("fvoltage2", fvoltage2);
                                    intent.putExtra("fvoltage3", fvoltage3);
                                    intent.putExtra("fvoltage4", fvoltage4);
                                    startActivityForResult(intent, 666);
                                } else {
                                    // lock was set to lock1 above. A device of type C100 that fits
                                    // neither test only logs, and every other device opens the
                                    // gateway screen with all lists and voltages.
                                    if ("C100".equals(lock.getDeviceType())) {
                                        Log.i("C100", "C100页面");
                                    } else {
                                        //进入网关配置界面
                                        Intent intent = new Intent(getActivity(), Activity_GatewayManager.class);
                                        intent.putExtra("device", lock1);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("fvoltage1", fvoltage1);
                                        intent.putExtra("fvoltage2", fvoltage2);
                                        intent.putExtra("fvoltage3", fvoltage3);
                                        intent.putExtra("fvoltage4", fvoltage4);
                                        startActivityForResult(intent, 666);
                                    }
                                }
                            } else {
                                // Without a stored detail row, the detail is requested with tag
                                // "666". That reply stores the detail and opens the matching
                                // screen.
                                AllDeviceInfoApi allDeviceInfo = AllDeviceInfoApi.getAllDeviceInfo(getActivity(), lock1.getSn());
                                allDeviceInfo.setTag("666");
                                ApiClient.getRequestNoCache(Fragment_MyDevice.this, allDeviceInfo);
                            }
                            database.close();
                        } else {
                            DBOpenHelper helper = new DBOpenHelper(getActivity());
                            SQLiteDatabase database = helper.getWritableDatabase();
                            Cursor cursor = database.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{lock1.getSn()});
                            int count = cursor.getCount();
                            if (count > 0) {
                                //获取本地存储的界面数据
                                getlocalData(lock1);
                                // Offline routing opens the same screens without voltage extras.
                                // The gateway screen gets only the device and the network flag.
                                if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                                    //是智能锁
                                    Intent intent = new Intent(getActivity(), Activity_MydeviceDetail.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", lock1);
                                    startActivityForResult(intent, 666);
                                } else if (listCaidanCode != null && (listCaidanCode.contains("2005")
                                        || listCaidanCode.contains("2006")
                                        || listCaidanCode.contains("2008")
                                        || listCaidanCode.contains("2011"))) {
                                    Intent intent = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", lock1);
                                    startActivityForResult(intent, 666);
                                } else {
                                    //进入网关配置界面
                                    Intent intent = new Intent(getActivity(), Activity_GatewayManager.class);
                                    intent.putExtra("network", true);
                                    intent.putExtra("device", lock);
                                    startActivityForResult(intent, 666);
                                }
                            } else {
                                XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_196));
                            }
                            database.close();
                        }
                    }

                    @Override
                    public void startChangeNoteName(Mydevice mydevice) {
                        // Opens the rename screen with the serial, the current name and mark 1. It
                        // returns through code 666, so the list reloads afterwards.
                        Intent intent = new Intent(getActivity(), Activity_ChangeSharedLockName.class);
                        intent.putExtra("lockSn", mydevice.getSn());
                        intent.putExtra("lockName", mydevice.getSnName());
                        intent.putExtra("mark", 1);
                        startActivityForResult(intent, 666);
                    }
                });
                recyclerView.setAdapter(adapter2);
                // Shows the content view or the empty view depending on whether the server
                // returned any device.
                if (listAll2.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }
                //请求是否有更新版本的说明信息
                VersionDescriptionApi description = VersionDescriptionApi.getNewVersionDescription(getContext());
                // Version notes are requested after each list load. The "155" branch decides
                // whether to show them or move on to lock-apply messages.
                description.setTag("155");
                ApiClient.getRequestNoCache(this, description);
            } else if (tag.equals("126")) {
                //执行第三方登录
                ThirdUserProfileApi.ThirdUserProfile profile = ThirdUserProfileApi.getEntitySuccessFromNet(getActivity(), model);
                // binding 1 means the third-party account still has to be bound, so the openId and
                // mark stored by loginWithThirdParty go to BundleActivity. binding 2 carries a
                // profile that is saved before loginSuccess runs. Other values do nothing.
                if (profile != null) {
                    //判断返回结果类型
                    if (profile.getBinding() == 1) {
                        //需要绑定
                        Intent intent = new Intent(getActivity(), BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", mark);
                        startActivity(intent);
                    } else if (profile.getBinding() == 2) {
                        ///用户信息
                        UserProfileApi.UserProfileEntity userProfile = profile.getUserInfo();
                        if (userProfile != null) {
                            ///保存用户信息
                            UserProfileApi.save(getActivity(), profile.getUserInfo());
                            ///获取用户信息
                            UserProfileApi.UserProfileEntity profileEntity = profile.getUserInfo();
                            ///保存信息到SharedPreferences
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(profileEntity.getUnionId()));
                            // The ids and token are passed through getNetParaString before being
                            // stored in preferences, and loginSuccess reads the user id back from
                            // there.
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(profileEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(profileEntity.getToken()));
                            Log.i("smartlock", "登录成功，unionId:" + profileEntity.getUnionId() + ";userId:" + profileEntity.getUserId());
                            loginSuccess();
                        }
                    }
                }
            } else if (tag.equals("112")) {//获取锁sn成功
                // Ends the scan wait. The first returned lock serial and the stored code then
                // request the keys (tag "111"). A null or empty list only shows a toast.
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog = false;
                List<OperatorApi.OperatorLockSn> lockSn = OperatorApi.getEntityFromNet(model);
                if (lockSn != null) {
                    if (lockSn != null) {
                        if (lockSn.size() != 0) {
                            loadSecretKey(lockSn.get(0).getLockSn(), code);
                        } else {
                            XToastUtil.showToast(getActivity(), getResources().getString(R.string.one_one));
                        }
                    } else {
                        XToastUtil.showToast(getActivity(), getResources().getString(R.string.one_one));
                    }
                } else {
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.one_one));
                }
            } else if (tag.equals("124")) {
                //申请分享锁---二维码扫描成功
                DialogCommon1 dialog5 = new DialogCommon1(getActivity(), new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String val) {
                        if (val != null && val.equals("22222")) {
                        }
                    }
                });
                dialog5.setTitle(getResources().getString(R.string.dialog_tips_title));
                dialog5.setContent(getResources().getString(R.string.two_136));
                dialog5.setRightBtnTitle(getResources().getString(R.string.confirm));
                dialog5.show();
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
            } else if ("115".equals(tag)) {
                // Device check reply. It fills the separate check lists with features, menus,
                // their codes and the command parameters.
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
                CheckDeviceInfoApi.InfoDetail model2 = CheckDeviceInfoApi.getModelFromNet(model);
                listGongneng1 = model2.getDevicefeatures();
                listCaidan1 = model2.getDevicemenus();
                listGongnengCode1 = model2.getDevicefeaturescode();
                listCaidanCode1 = model2.getDevicemenuscode();
                listParams1 = model2.getCommandParams();
                model2.getCommandParams();
                // isBound "1" means the device is already bound, so only a notice is shown.
                // isBound must be non-null, because equals is called on it.
                if (model2.getIsBound().equals("1")) {
                    DialogCommon1 dialog6 = new DialogCommon1(getActivity());
                    dialog6.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog6.setContent(getResources().getString(R.string.two_198));
                    dialog6.setRightBtnTitle(getResources().getString(R.string.confirm));
                    dialog6.show();
                } else {
                    // Menu code 5011 sends the scanned serial to the gateway setup screen. Any
                    // other device opens the add screen with all check results plus the serial and
                    // code.
                    if (listCaidanCode1.contains("5011")) {
                        //是网关
                        Intent intent = new Intent(getActivity(), Activity_AddGateway.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("mark", 1);
                        startActivityForResult(intent, 666);
                    } else {
                        Intent intent = new Intent(getActivity(), Activity_AddDevice.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan1);
                        intent.putExtra("listGongneng", (Serializable) listGongneng1);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode1);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode1);
                        intent.putExtra("listParams", (Serializable) listParams1);
                        intent.putExtra("sn", sn);
                        intent.putExtra("code", code);
                        startActivityForResult(intent, 666);
                    }
                }
            } else if ("155".equals(tag)) {
                // Version notes are shown at most once every seven days per app version:
                // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int. A version with no
                // stored time gets one inserted and the notes shown. When the notes are not shown,
                // lock-apply messages are requested (tag "114").
                List<VersionDescriptionApi.NewVersionDescriptionEntity> list = VersionDescriptionApi.getEntityFromNet(model);
                if (list != null && list.size() > 0) {
                    String currentVersionNumber = BaseApiEntity.getCurrentVersionNumber(getContext());
                    DBOpenHelper helper = new DBOpenHelper(getContext());
                    SQLiteDatabase database = helper.getReadableDatabase();
                    Cursor cursor = database.rawQuery("select time from updateRemindTime where version = ?", new String[]{currentVersionNumber});
                    if (cursor.moveToNext()) {
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        if (System.currentTimeMillis() - time > 7 * 24 * 60 * 60 * 1000) {
                            database.execSQL("update updateRemindTime set time = ? where version = ?", new String[]{String.valueOf(System.currentTimeMillis()), currentVersionNumber});
                            // When the notes are shown, the "114" request waits for the dialog's
                            // positive button instead.
                            ShowNewVersionDescription(list);
                        } else {
                            LockApplyMessageApi msg = LockApplyMessageApi.getAllLockApplyMessage(getActivity());
                            msg.setTag("114");
                            ApiClient.getRequestNoCache(this, msg);
                        }
                    } else {
                        database.execSQL("insert into updateRemindTime(version,time) values (?,?)", new String[]{currentVersionNumber, String.valueOf(System.currentTimeMillis())});
                        ShowNewVersionDescription(list);
                    }
                } else {
                    LockApplyMessageApi msg = LockApplyMessageApi.getAllLockApplyMessage(getActivity());
                    msg.setTag("114");
                    ApiClient.getRequestNoCache(this, msg);
                }
            } else if (tag.equals("114")) {
                // Pending apply messages open a prompt, and confirming it opens the message
                // screen. An empty or null list shows nothing.
                dataS3 = (ArrayList) LockApplyMessageApi.getEntityFromNet1(model);
                if (dataS3 != null && dataS3.size() != 0) {
                    DialogCommon dialog = new DialogCommon(getActivity(), new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String val) {
                            if (val != null && val.equals("22222")) {
                                Intent intent = new Intent(getActivity(), Activity_LockApplyMessage1.class);
                                startActivity(intent);
                            }
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(getResources().getString(R.string.two_133));
                    dialog.setRightBtnTitle(getResources().getString(R.string.two_134));
                    dialog.show();
                }
            } else if (tag.equals("666")) {

                // Marks this serial as having stored detail. Deleting first keeps one row per
                // serial, and later taps check that row to use local data.
                DBOpenHelper helper = new DBOpenHelper(getActivity());
                SQLiteDatabase database = helper.getWritableDatabase();
                //添加控制设备
                database.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{lock.getSn()});
                database.execSQL("insert into t_intodevicedetail(fsn) values (?)", new String[]{lock.getSn()});
                database.close();

                // The reply replaces the shared lists outright, so they now hold the server's
                // lists rather than the copies that getlocalData filled.
                AllDeviceInfoApi.InfoDetail model2 = AllDeviceInfoApi.getModelFromNet(model);
                listGongneng = model2.getDevicefeatures();
                listCaidan = model2.getDevicemenus();
                listGongnengCode = model2.getDevicefeaturescode();
                listCaidanCode = model2.getDevicemenuscode();
                final List<AllDeviceInfoApi.AllCommandParamsEntity> allCommandParams = model2.getCommandParams();
                Log.i(TAG, "listCaidanCode:" + listCaidanCode + ";listGongnengCode:" + listGongnengCode + ";" + model2.getFvoltage1());
                // Routing matches the online list: feature 1005 first, then controller menu codes
                // 2005, 2006, 2008 or 2011, then the gateway screen unless the type is C100. Every
                // screen also gets the command parameters and the server's voltages.
                if ((listGongnengCode != null) && listGongnengCode.contains("1005")) {
                    //是智能锁
                    Intent intent = new Intent(getActivity(), Activity_MydeviceDetail.class);
                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent.putExtra("listAllCommandParams", (Serializable) allCommandParams);
                    intent.putExtra("network", true);
                    intent.putExtra("device", lock);
                    intent.putExtra("fvoltage1", model2.getFvoltage1());
                    intent.putExtra("fvoltage2", model2.getFvoltage2());
                    intent.putExtra("fvoltage3", model2.getFvoltage3());
                    intent.putExtra("fvoltage4", model2.getFvoltage4());
                    startActivityForResult(intent, 666);
                } else if ((listCaidanCode != null) && (listCaidanCode.contains("2005")
                        || listCaidanCode.contains("2006")
                        || listCaidanCode.contains("2008")
                        || listCaidanCode.contains("2011"))) {
                    Intent intent = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent.putExtra("listAllCommandParams", (Serializable) allCommandParams);
                    intent.putExtra("network", true);
                    intent.putExtra("device", lock);
                    intent.putExtra("fvoltage1", model2.getFvoltage1());
                    intent.putExtra("fvoltage2", model2.getFvoltage2());
                    intent.putExtra("fvoltage3", model2.getFvoltage3());
                    intent.putExtra("fvoltage4", model2.getFvoltage4());
                    startActivityForResult(intent, 666);
                } else {
                    if ("C100".equals(lock.getDeviceType())) {
                        Log.i("C100", "C100-222页面");
                    } else {
                        //进入网关配置界面
                        Intent intent = new Intent(getActivity(), Activity_GatewayManager.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("listAllCommandParams", (Serializable) allCommandParams);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        intent.putExtra("fvoltage1", model2.getFvoltage1());
                        intent.putExtra("fvoltage2", model2.getFvoltage2());
                        intent.putExtra("fvoltage3", model2.getFvoltage3());
                        intent.putExtra("fvoltage4", model2.getFvoltage4());
                        startActivityForResult(intent, 666);
                    }
                }
                // Saving runs on a new thread after the screen is started. For features, menus,
                // command parameters and voltage, it deletes this serial's rows and then inserts
                // the reply's rows, so repeating a fetch replaces rows instead of duplicating
                // them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBOpenHelper helper = new DBOpenHelper(getActivity());
                        SQLiteDatabase database = helper.getWritableDatabase();
                        database.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity info : listGongneng) {
                            database.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{lock.getSn(), info.getFvirtualDeviceId(), info.getFcode(),
                                            info.getFcommandCode(), info.getFcommandVersion(), info.getFstate(), info.getFdescription()});
                        }
                        database.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity info : listCaidan) {
                            database.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{lock.getSn(), info.getFvirtualDeviceId(), info.getFcode(),
                                            info.getFcommandCode(), info.getFcommandVersion(),
                                            info.getFstate(), info.getFdescription(), info.getFpic(), info.getFmenuPriority()});
                        }
                        database.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{lock.getSn()});
                        for (AllDeviceInfoApi.AllCommandParamsEntity info : allCommandParams) {
                            database.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{lock.getSn(), info.getFvirtualDeviceId(), info.getFcommandcode(), info.getFparamcode(),
                                            info.getFminValue(), info.getFmaxValue(), info.getFdefaultValue(),
                                            info.getFdescription(), info.getFstate()});
                        }
                        //添加锁点电压对照
                        database.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{lock.getSn()});

                        // The voltage row is stored with fsn, so getlocalData can later find it by
                        // serial.
                        database.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)",
                                new Object[]{lock.getSn(), model2.getFvoltage1(), model2.getFvoltage2(),
                                        model2.getFvoltage3(), model2.getFvoltage4()});
                        database.close();
                    }
                }).start();
            }
        }
    }

    /**
     * 显示新版本说明
     *
     * @param list
     */
    private void ShowNewVersionDescription(List<VersionDescriptionApi.NewVersionDescriptionEntity> list) {
        // Builds one header item plus one item per note. With two notes the array has 3 entries
        // and index 0 is the header. Each note shows its id, a separator and its text: Chinese
        // when getCurrentLanguage returns 1, English otherwise.
        String[] items;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_theme);
        builder.setTitle(getResources().getString(R.string.two_98));
        items = new String[list.size() + 1];
        items[0] = getResources().getString(R.string.two_165);
        if (Utils.getCurrentLanguage(getContext()) == 1) {//中文
            for (int i = 0; i < list.size(); i++) {
                items[i + 1] = list.get(i).getDescriptionId() + "、" +
                        list.get(i).getContentCn();
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                items[i + 1] = list.get(i).getDescriptionId() + "、" +
                        list.get(i).getContentEn();
            }
        }
        // Tapping an item or cancelling does nothing, so cancelling the dialog skips the
        // lock-apply request.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
        // Only the positive button continues to the lock-apply request ("114"), sent through the
        // host activity as the handler.
        builder.setPositiveButton(getResources().getString(R.string.two_96), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                LockApplyMessageApi msg = LockApplyMessageApi.getAllLockApplyMessage(getActivity());
                msg.setTag("114");
                ApiClient.getRequestNoCache((NetworkHandlerContract) getActivity(), msg);

            }
        });
        builder.show();
    }

    /**
     * 登录成功后的操作
     */
    private void loginSuccess() {
        // Saves the login mode as mark + 2, so WeChat's mark 1 becomes 2. MainActivity is then
        // started with NEW_TASK and CLEAR_TASK, so it opens as the only screen in a new task.
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        //保存当前登录方式
        PreferenceHelper.saveLoginMode(mark + 2);
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    @Override
    public void networkCodeFailureDealWithMsg(int statusCode, String msg, String tag) {
        super.networkCodeFailureDealWithMsg(statusCode, msg, tag);
        if (tag != null) {
            if ("124".equals(tag)) {
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
            } else if ("113".equals(tag)) {
                missDialog2 = false;
                stopTimer2();
            } else if ("111".equals(tag) || "115".equals(tag)) {
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
            }
        }
    }

    @Override
    public void networkCodeLoginInvalid(String msg) {
        super.networkCodeLoginInvalid(msg);
    }

    @Override
    public void networkCodeVersionInvalid(String msg) {
        super.networkCodeVersionInvalid(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity entity) {
        if (entity.requestCode == 10016) {
            refreshData();
        } else if (entity.requestCode == 10022) {
            refreshData();
        } else if (entity.requestCode == 10027) {
            //不做处理
        } else if (entity.requestCode == 10007) {
            refreshData();
        } else if (entity.requestCode == 10041) {
            refreshData();
        } else if (entity.requestCode == 10015) {
            refreshData();
        } else if (entity.requestCode == 10008) {//微信登录/绑定成功后广播返回登录
            if (entity.getData() != null) {
                //解析微信用户信息
                WXUserInfoEntity info = WXUserInfoEntity.getEntityFromNet(getContext(), (String) entity.getData());
                // The parsed info must be non-null. A null unionid skips the login.
                if (info.getUnionid() != null) {
                    //执行第三方登录--微信登录
                    loginWithThirdParty(info.getUnionid(), 1);
                }
            }
        }
    }

    /**
     * 使用第三方账号登录
     *
     * @param openId 开放平台唯一标识
     * @param mark   标记第三方登录方式
     */
    private void loginWithThirdParty(String openId, int mark) {
        // openId and mark are stored before the request, because the "126" reply and loginSuccess
        // read them back.
        this.openId = openId;
        this.mark = mark;
        ThirdUserProfileApi api = ThirdUserProfileApi.loginByThird(getContext(), openId, mark);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }

    /**
     * 调用接口获取secretKey和mKey
     */
    private void loadSecretKey(String lockSn, String saaSTocken) {
        // Tagged "111". Only the failure handler acts on that tag, where it closes the loading
        // dialog and stops timer 1.
        Log.i(TAG, "--------  loadSecretKey  --------");
        SecretInfoApi api = SecretInfoApi.getSecretKey(getContext(), lockSn, saaSTocken);
        api.setTag("111");
        ApiClient.getRequestNoCache(this, api);
    }

    /**
     * 校验设备信息
     */
    private void verifySn(String sn) {
        // Tagged "115". The success branch opens the add or gateway screen, or shows that the
        // device is already bound.
        CheckDeviceInfoApi checkDeviceInfoApi = CheckDeviceInfoApi.checkDeviceInfo(getContext(), sn);
        checkDeviceInfoApi.setTag("115");
        ApiClient.getRequestNoCache(this, checkDeviceInfoApi);
    }

    /**
     * 申请分享锁
     */
    private void applyShareLock(String lockSn, String saaSTocken, String fvalidTime, int shareValidType) {
        // Sent as a POST. The expiry is passed on as the string read from the code, after
        // onActivityResult has already rejected expired values.
        ApplyShareLockApi api = ApplyShareLockApi.applyShareLock(getActivity(), lockSn, saaSTocken, fvalidTime, shareValidType);
        api.setTag("124");
        ApiClient.postRequestNoCache(this, api);
    }

    //播放音频
    private void playSound(Context context) {
        // Creates and starts a new player on every call for the shake sound.
        MediaPlayer mp = MediaPlayer.create(context, R.raw.shake_sound);
        mp.start();
    }

    //震动
    @SuppressLint("MissingPermission")
    private void vibrate(long milliseconds) {
        // Vibrates for the given milliseconds. Only the sensor path calls this, so a tap on the
        // icon gives no vibration.
        Vibrator vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * Starts the same search as the shake button when a strong enough acceleration is seen. Events
     * are ignored while isShake is set.
     */
    public class ShakeSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (isShake) {
                return;
            }
            int sensorType = event.sensor.getType();
            //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // A reading counts as a shake when |x| or |y| exceeds 29, or |z| exceeds 40
                // (m/s²). Gravity alone, about 9.8, stays well under both limits, so only a hard
                // movement triggers a search.
                if ((Math.abs(values[0]) > 29 || Math.abs(values[1]) > 29 || Math
                        .abs(values[2]) > 40)) {
                    lockSnList.clear();
                    DBOpenHelper helper = new DBOpenHelper(getActivity());
                    SQLiteDatabase database = helper.getReadableDatabase();
                    try {
                        Cursor cursor = database.rawQuery("SELECT DISTINCT fsn FROM t_virtualdeviceFeatures where fcode = '1005' and fstate = 0 ", new String[]{});
                        while (cursor.moveToNext()) {
                            String fsn = cursor.getString(cursor.getColumnIndex("fsn"));
                            lockSnList.add(fsn);
                        }
                    } catch (Exception e) {

                    } finally {
                        database.close();
                    }
                    animator = ObjectAnimator.ofFloat(yaoyiyao, "rotation", 0f, 90f, 0f);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setDuration(200);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.start();

                    // Set before searching, so the rest of this burst of sensor events returns
                    // early instead of starting more scans.
                    isShake = true;
                    playSound(getContext());
                    vibrate(500);
                    //开始搜索
                    search();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }


    //启动计时器
    private CountDownTimer countDownTimer;

    /**
     * Restarts a 15 s countdown that ticks every second; the ticks are unused. At the end it
     * closes the scan loading dialog if missDialog is set, or else the unlock dialog if
     * missDialog1 is set, then shows the timeout toast and clears isShake. Clearing the flag
     * before the end is what turns the countdown harmless.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // missDialog is checked first, so with both flags set only the loading dialog is
                // closed.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_15));
                    stopTimer1();
                    isShake = false;
                } else if (missDialog1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_15));
                    stopTimer1();
                    isShake = false;
                }
            }
        }.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        // Stopping is safe before any start, because a null timer is skipped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //启动计时器
    private CountDownTimer countDownTimer2;

    /**
     * 10 s countdown for the list refresh. If missDialog2 is still set at the end, it finishes any
     * pull-to-refresh or load-more still running.
     */
    public void startTimer2() {
        stopTimer2();
        countDownTimer2 = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (missDialog2) {
                    if (smartRefreshLayout != null) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (smartRefreshLayout.isLoading()) {
                            smartRefreshLayout.finishLoadmore();
                        }
                    }
                    stopTimer2();
                }
            }
        }.start();
    }

    public void stopTimer2() {
        Log.i(TAG, "--------  stopTimer2  --------");
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }

    /**
     * Builds and sends the open command for lockSn. It finds the key info in the online or offline
     * list, reads the highest active version of command 4001 from local features, derives the keys
     * with BaseUtils.dispose, and builds the command with MainApi.lockOperation from the
     * advertising data just read.
     */
    private void openLockOperator() {
        String newSninfo = "", appKey = "";
        if (isNetworkAvailable(getActivity())) {
            // Stops at the first device with a matching serial. With no match, newSninfo and
            // appKey stay "" and nothing is sent.
            for (Mydevice device : dataList2) {
                if (device.getSn().equals(lockSn)) {
                    newSninfo = device.getNewSninfo();
                    appKey = device.getAppKey();
                    break;
                }
            }
        } else {
            for (Mydevice device : dataList1) {
                if (device.getSn().equals(lockSn)) {
                    newSninfo = device.getNewSninfo();
                    appKey = device.getAppKey();
                    break;
                }
            }
        }
        //获取开门指令的版本
        String version = "";
        DBOpenHelper helper1 = new DBOpenHelper(getActivity());
        SQLiteDatabase database1 = helper1.getReadableDatabase();
        try {
            // Versions are sorted as strings in descending order, so the first row is the highest
            // by string order.
            Cursor cursor = database1.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            if (cursor.moveToNext()) {
                version = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }

        } catch (Exception e) {

        } finally {
            database1.close();
        }

        // With a stored version, the command is sent only when that version compares below "3.0"
        // as a string: "2.5" is sent and "3.1" is not. With no stored version, it is sent whenever
        // the key info is present.
        if (!version.equals("")) {
            if (newSninfo != null && !"".equals(newSninfo) && !"".equals(appKey)) {
                // Line breaks are removed from the stored info before BaseUtils.dispose reads it.
                newSninfo = newSninfo.replaceAll("[\\r\\n]", "");
                Map map1 = BaseUtils.dispose(newSninfo, appKey);
                if (version.compareTo("3.0") < 0) {
                    // The map must hold both bindingKey and manufactureKey, otherwise toString
                    // throws on the missing entry.
                    String openString = MainApi.lockOperation(lockerModel.getAdv().getData(), map1.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map1.get("manufactureKey").toString(), 1);
                    Log.i(TAG, "openString -> " + openString);
                    sendCode(openString);
                }
            }
        } else {
            if (newSninfo != null && !"".equals(newSninfo) && !"".equals(appKey)) {
                newSninfo = newSninfo.replaceAll("[\\r\\n]", "");
                Map map1 = BaseUtils.dispose(newSninfo, appKey);
                String openString = MainApi.lockOperation(lockerModel.getAdv().getData(), map1.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map1.get("manufactureKey").toString(), 1);
                Log.i(TAG, "openString -> " + openString);
                sendCode(openString);
            }
        }
    }

    private void sendCode(String readTimeString) {
        // Sends only while a session exists. The result arrives in writeCallBack.
        if (lockManager != null) {
            lockManager.sendDirective(readTimeString, writeCallBack);
        }
    }

    /**
     * Handles both write steps of an unlock. A LockerAdvertising result, from GetAdvCode, updates
     * the model and triggers the open command. Any other successful result is taken as the open
     * reply and ends the attempt.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {

        @Override
        public void onSuccess(Object obj, byte[] data) {

            Log.i(TAG, "onSuccess ------");

            // The advertising step continues only if a lock was chosen, because openLockOperator
            // reads lockerModel.
            if (obj instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    LockerAdvertising advertising = (LockerAdvertising) obj;
                    lockerModel.setAdv(advertising);

                    // A new uuid per advertising read ties the uploaded history record to this
                    // attempt.
                    uuid = UUID.randomUUID().toString();
                    openLockOperator();
                }
            } else {
                // The data type is only logged. Every non-advertising success is reported as
                // opened.
                int dataType = ResultMonitor.checkDataType(data);
                Log.i(TAG, "处理结果，指令类型为：" + dataType);
                LoadingStaticDialog.loadDialogDismiss();
                if (dialog != null) {
                    dialog.dismiss();
                }
                stopTimer1();
                missDialog = false;
                missDialog1 = false;
                isShake = false;
                // Ends the session, and while online records the open with the uuid from the
                // advertising step.
                lockManager.destory();
                XToastUtil.showToast(getActivity(), getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                if (isNetworkAvailable(getActivity())) {
                    uploadDoorHistory(1);
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] data) {
            // Ends the session and allows new shakes. Timer 1 is not stopped, so with missDialog1
            // still set it closes the unlock dialog after its 15 s run.
            Log.i(TAG, "时间onFailed ------   errorCode -> " + errorCode);
            lockManager.destory();
            isShake = false;
        }
    };

    /**
     * 上传开门记录
     */
    private void uploadDoorHistory(int op) {
        // Sent as JSON with tag "166", which none of the branches here handles.
        Log.i(TAG, "uploadDoorHistory  type -> " + op + "；uuId：" + uuid);
        OperatorApi operator = OperatorApi.uploadDoorHistory(
                getActivity(), lockSn, null, op, uuid);
        operator.setTag("166");
        ApiClient.jsonRequest(Fragment_MyDevice.this, operator);
    }

    /**
     * 已点击过的设备按最后点击时间倒序在前，未点击过的按添加时间倒序在后
     */
    private List<Mydevice> sortDevices(List<Mydevice> list) {
        // Both groups use an exchange sort that walks from the end and moves larger values
        // forward, giving descending order. Example: last click times 5, 0, 9 and 3 give the
        // clicked group [9, 5, 3], followed by the device with 0. Each addTime must parse as a
        // long, or the sort throws NumberFormatException.
        List<Mydevice> result = new ArrayList<>();
        List<Mydevice> clicked = new ArrayList<>();
        List<Mydevice> notClicked = new ArrayList<>();
        for (Mydevice device : list) {
            // A last click time of 0 means never clicked. Such devices are ordered by addTime
            // instead.
            if (device.getLastClickTime() == 0) {
                notClicked.add(device);
                continue;
            }
            clicked.add(device);
        }
        for (int i = 0; i < clicked.size(); i++) {
            for (int j = clicked.size() - 1; j > i; j--) {
                if (clicked.get(j).getLastClickTime() > clicked.get(j - 1).getLastClickTime()) {
                    Mydevice temp = clicked.get(j);
                    clicked.set(j, clicked.get(j - 1));
                    clicked.set(j - 1, temp);
                }
            }
        }
        for (int i = 0; i < notClicked.size(); i++) {
            for (int j = notClicked.size() - 1; j > i; j--) {
                if (Long.parseLong(notClicked.get(j).getAddTime()) > Long.parseLong(notClicked.get(j - 1).getAddTime())) {
                    Mydevice temp = notClicked.get(j);
                    notClicked.set(j, notClicked.get(j - 1));
                    notClicked.set(j - 1, temp);
                }
            }
        }
        result.addAll(clicked);
        result.addAll(notClicked);
        return result;
    }

    /**
     * 后台加载设备图片并保存设备信息到本地数据库
     */
    private void asyncloadImage(final List<AlldevicesApi.DeviceInfoEntity> listInfo) {
        // For each device, fetches the picture from local storage or the network, then replaces
        // the device's row, so every row comes back with its image bytes. It runs off the main
        // thread because of the fetch. An exception stops the loop, and later devices stay out of
        // the table until the next load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBOpenHelper helper = new DBOpenHelper(getActivity());
                SQLiteDatabase database = helper.getWritableDatabase();
                try {
                    for (AlldevicesApi.DeviceInfoEntity info : listInfo) {
                        Bitmap bitmap = Utils.getLocalOrNetBitmap(getContext(), info.getFpic());
                        database.execSQL("delete from mydevices where sn = ?", new Object[]{info.getSn()});
                        database.execSQL("INSERT INTO mydevices (sn, snName, deviceType,lockSn,lockName,addTime,groupId,permissions,type,landlordId,landlordName,direction,closeMark,keyMark,magnet,lowVoltage,upgradeMark,boardModel,lversionofsoft,sversionofsoft,snInfo,sdkKey,newSninfo,appKey,wifi,gateway,otpsninfo,fpic) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{info.getSn(), info.getDeviceName(), info.getDeviceType(), "", "",
                                        info.getAddTime(), info.getGroupId(), info.getPermissions(),
                                        info.getType(), info.getLandlordId(), info.getLandlordName(), "",
                                        "", "", "", "", info.getUpgradeMark(), info.getBoardModel(),
                                        info.getHardwareVersion(), info.getFirmwareVersion(), info.getSnInfo(),
                                        info.getSdkKey(), info.getNewSninfo(), info.getAppKey(),
                                        info.getWifi(), info.getGateway(), "",
                                        Utils.bitmabToBytes(bitmap)});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.close();
                }
            }
        }).start();
    }

    /**
     * Lists the found locks by name so the user can pick one. Names, types, URLs and picture bytes
     * are looked up by serial in the online or offline list.
     */
    private void ShowChoise(List<LockerModel> deviceIds) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_theme);
        builder.setTitle(getResources().getString(R.string.two_75));
        final String[] locks = new String[deviceIds.size()];
        final String[] deviceTypes = new String[deviceIds.size()];
        String[] urls = new String[deviceIds.size()];
        List<byte[]> list1 = new ArrayList<>();
        for (int i = 0; i < deviceIds.size(); i++) {
            String sn = deviceIds.get(i).getAdv().getSerialNumber();

            if (isNetworkAvailable(getActivity())) {
                for (Mydevice device1 : dataList2) {
                    if (device1.getSn().equals(sn)) {
                        locks[i] = device1.getSnName();
                        deviceTypes[i] = device1.getDeviceType();
                        urls[i] = device1.getFpic();
                        list1.add(device1.getPic());
                    }
                }
            } else {
                for (Mydevice device1 : dataList1) {
                    if (device1.getSn().equals(sn)) {
                        locks[i] = device1.getSnName();
                        deviceTypes[i] = device1.getDeviceType();
                        urls[i] = device1.getFpic();
                        list1.add(device1.getPic());
                    }
                }
            }
        }

        builder.setItems(locks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Picking a lock shows the opening dialog, with the URL icon online or the stored
                // bytes offline. It then starts timer 1 with missDialog1 set and connects, and
                // connectCallBack continues the flow.
                if (isNetworkAvailable(getActivity())) {
                    dialog = new InfoDialog.Builder(getActivity())
                            .setIcon(urls[which])
                            .setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening))
                            .setTitle(locks[which]).create();
                } else {
                    dialog = new InfoDialog.Builder(getActivity())
                            .setIcon(list1.get(which))
                            .setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening))
                            .setTitle(locks[which]).create();
                }

                dialog.show();
                startTimer1();
                missDialog1 = true;

                lockerModel = deviceIds.get(which);
                lockSn = lockerModel.getAdv().getSerialNumber();

                lockManager.setLockerModel(lockerModel);
                lockManager.connectDevice(connectCallBack);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isShake = false;
            }
        });
        builder.show();
    }

    /**
     * 启动搜索蓝牙设备功能
     */
    private void search() {
        // Ends and drops any previous session, so one LockManager handles each search.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }

        // The manager is created on a new thread that has a Looper prepared, and it gets
        // lockSnList. The writable database is handed to it and is not closed here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(getActivity(), 60, true, lockSnList);

                DBOpenHelper helper = new DBOpenHelper(getActivity());
                SQLiteDatabase database = helper.getWritableDatabase();
                lockManager.setSQLiteDatabase(database);
                lockManager.startScan2(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> list) {

                        yaoyiyao.setRotation(0f);
                        if (animator != null) {
                            animator.cancel();
                        }

                        Log.i(TAG, "onSearchStopped");
                        /*若只搜到一把锁，则直接进行连接操作*/
                        if (list.size() == 1) {
                            // One lock connects directly without a choice. deviceType receives the
                            // device's name and becomes the dialog title.
                            Log.i("摇一摇直接开门", list.get(0).getAdv().getSerialNumber());
                            String deviceType = "";
                            byte[] devicePic = new byte[0];
                            String picUrl = "";
                            if (isNetworkAvailable(getActivity())) {
                                for (Mydevice device : dataList2) {
                                    if (device.getSn().equals(list.get(0).getAdv().getSerialNumber())) {
                                        deviceType = device.getSnName();
                                        devicePic = device.getPic();
                                        picUrl = device.getFpic();
                                        break;
                                    }
                                }
                            } else {
                                for (Mydevice device : dataList1) {
                                    if (device.getSn().equals(list.get(0).getAdv().getSerialNumber())) {
                                        deviceType = device.getSnName();
                                        devicePic = device.getPic();
                                        picUrl = device.getFpic();
                                        break;
                                    }
                                }
                            }

                            Log.i("摇一摇直接开门", "url：" + picUrl);
                            if (isNetworkAvailable(getActivity())) {
                                dialog = new InfoDialog.Builder(getActivity())
                                        .setIcon(picUrl)
                                        .setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening))
                                        .setTitle(deviceType).create();
                            } else {
                                dialog = new InfoDialog.Builder(getActivity())
                                        .setIcon(devicePic)
                                        .setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening))
                                        .setTitle(deviceType).create();
                            }


                            // Starts the 15 s timeout with missDialog1 set, then connects.
                            // connectCallBack sends the advertising request on success.
                            dialog.show();
                            startTimer1();
                            missDialog1 = true;
                            lockerModel = list.get(0);
                            lockSn = lockerModel.getAdv().getSerialNumber();
                            lockManager.setLockerModel(lockerModel);
                            lockManager.connectDevice(connectCallBack);
                        } else if (list.size() == 0) {
                            /*若没搜到设备*/
                            DialogCommon1 dialog2 = new DialogCommon1(getActivity(), new DialogUtils.OnResult() {
                                @Override
                                public void onResult(String val) {
                                    if (val != null && val.equals("22222")) {

                                    }
                                }
                            });
                            // Nothing found: a notice is shown and isShake is cleared, so the next
                            // shake starts a new search.
                            dialog2.setTitle(getResources().getString(R.string.dialog_tips_title));
                            dialog2.setContent(getResources().getString(R.string.two_63));
                            dialog2.setRightBtnTitle(getResources().getString(R.string.confirm));
                            dialog2.show();

                            isShake = false;
                        } else {
                            // Several locks found: ShowChoise lets the user pick one. Cancelling
                            // there clears isShake.
                            Log.i("摇一摇设备多余一个", list.get(0).getAdv().getSerialNumber());
                            /*若多于1把锁，弹出对话框给用户进行选择*/
                            ShowChoise(list);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * After connecting, the advertising info is read first, and writeCallBack uses that reply to
     * build the open command. A failed connection stops timer 1 and allows new shakes.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int i) {
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int i) {
            stopTimer1();
            isShake = false;
        }
    };

    private void getAdvertisingInfo() {
        // Sends GetAdvCode through the shared writeCallBack. A LockerAdvertising result leads on
        // to openLockOperator.
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

}
