/*
 * Shows the signed-in user's locks and gateways, opens each device's management screen, and opens
 * locks over Bluetooth either from the list or by shaking the phone. Device data comes from a
 * local SQLite cache (fillList, getlocalData) when offline, and from server requests whose replies
 * networkCodeSuccessDealWithModel routes by tag; that method also rewrites the cache. An opening
 * runs as a chain: a LockManager scans and connects, connectCallBack asks for advertising data,
 * writeCallBack turns that into an open command through openLockOperator or openLockOperator2, and
 * the next write success counts as the open and is uploaded when online. Fields such as lock,
 * lockopen, lockSn, lockerModel and the missDialog flags carry state between these asynchronous
 * steps, and two countdown timers end waits that get no reply.
 */
package com.zalrozo.airbnk_guest.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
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
import com.google.gson.Gson;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_AddDevice;
import com.zalrozo.airbnk_guest.activities.Activity_AddGateway;
import com.zalrozo.airbnk_guest.activities.Activity_B101Manager;
import com.zalrozo.airbnk_guest.activities.Activity_C100Manager;
import com.zalrozo.airbnk_guest.activities.Activity_ChangeMail;
import com.zalrozo.airbnk_guest.activities.Activity_ChangeSharedLockName;
import com.zalrozo.airbnk_guest.activities.Activity_ControllerDeviceManager;
import com.zalrozo.airbnk_guest.activities.Activity_GatewayManager;
import com.zalrozo.airbnk_guest.activities.Activity_KeyBoxManager;
import com.zalrozo.airbnk_guest.activities.Activity_MydeviceDetail;
import com.zalrozo.airbnk_guest.activities.Activity_SearchMyDevice;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.adapters.MyDevicesAdapter;
import com.zalrozo.airbnk_guest.adapters.MyDevicesAdapter2;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon1;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.component.MutiComponent;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.AlldevicesApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.CheckDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.LockApplyMessageApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.SecretInfoApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.VersionDescriptionApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.InfoDialog;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.blellib.LockManager;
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
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the device list and every Bluetooth opening flow. Because lockManager is static, one scan
 * or connection session is shared by all instances, and each flow that starts a new session
 * destroys the previous one first.
 */
public class Fragment_MyDevice extends ZBaseFragment {

    /**
     * The view the animator rotates while a shake search runs, and the target of the shake case in
     * onViewClick.
     */
    @BindView(R.id.yaoyiyao)
    public ImageView yaoyiyao;
    /**
     * Adapter built from the server list in the tag 113 reply; it replaces the cache-based adapter
     * set in onCreateView.
     */
    private MyDevicesAdapter2 adapter2;
    /**
     * Devices read from the local mydevices table by fillList; the search screen gets this list
     * when offline. fillList appends to it without clearing it.
     */
    List<Mydevice> listAll1 = new ArrayList<>();
    /**
     * Devices from the latest tag 113 reply; cleared and refilled there, sorted for adapter2, and
     * given to the search screen as JSON when online.
     */
    List<Mydevice> listAll2 = new ArrayList<>();
    /**
     * Local devices that the shake and open flows search by serial number for names, pictures and
     * keys when offline; fillList clears it before refilling.
     */
    ArrayList<Mydevice> dataList1 = new ArrayList<>();
    /**
     * Server devices that the same lookups use when online; the tag 113 handler appends to it.
     */
    ArrayList<Mydevice> dataList2 = new ArrayList<>();
    private ArrayList<LockApplyMessageApi.LockApplyMessageEntity1> dataS3;
    /**
     * lock is the device whose detail screen is being opened, and the tag 266 reply reads it.
     * lockopen is the device picked from the list for Bluetooth opening; the permission result,
     * openLockOperator2 and uploadDoorHistory read it.
     */
    private Mydevice lock, lockopen;
    /**
     * Selects the V6 open command and the V6 history upload. onCreateView resets it to false, and
     * searchopen only ever sets it to true.
     */
    private boolean isopenlockHisV6;
    /**
     * Serial number and code taken from a scanned QR code, kept until the tag 115 reply passes
     * them on to the add screens.
     */
    private String sn, code;
    private RecyclerView recyclerView;
    /**
     * lockSn is the serial number of the lock being opened, and openLockOperator looks up keys by
     * it. lockMacAddress records the MAC address of the chosen LockerModel.
     */
    private String lockSn, lockMacAddress;
    /**
     * search() sets this to 0 and searchopen() sets it to 1. Unless isopenlockHisV6 is set,
     * writeCallBack picks openLockOperator for 0 and openLockOperator2 for 1, and
     * uploadDoorHistory picks its serial number the same way.
     */
    private int openLockOperatortype = 0;//0 ---- 震动开锁  1 ---- 列表开锁
    /**
     * Static, so it outlives a fragment instance. search and searchopen destroy and null the old
     * one before building a new one, and onResume, onPause and visibility changes call destory()
     * on it.
     */
    private static LockManager lockManager;
    /**
     * onCreateView sends the bind-email check only while this is false.
     */
    private boolean CheckAccountBindEmail;
    /**
     * countDownTimer is timer 1 (15 s, used for the QR and opening dialogs); countDownTimer2 is
     * timer 2 (10 s, used for the list refresh).
     */
    private CountDownTimer countDownTimer, countDownTimer2;
    /**
     * True while a device-list request (tag 113) is waiting; timer 2 ends the refresh animation
     * only while it is set.
     */
    private boolean missDialog2;
    /**
     * True while the QR loading dialog waits for the tag 115 reply; timer 1 checks this flag
     * before missDialog1.
     */
    private boolean missDialog;
    /**
     * True while an opening dialog waits for the lock; on finish, timer 1 dismisses that dialog
     * when this is set and missDialog is not.
     */
    private boolean missDialog1;
    /**
     * Busy flag for opening. While it is true the shake listener ignores readings. A shake search
     * sets it, and failures, timeouts, a cancelled chooser, a successful open and lifecycle
     * changes clear it.
     */
    private boolean isShake = false;
    /**
     * Four voltage values for the device being opened, defaulting to "0". getlocalData overwrites
     * them from t_allvoltagecfg, and they are passed on to the detail, controller and gateway
     * screens.
     */
    private String fvoltage1 = "0";
    private String fvoltage2 = "0";
    private String fvoltage3 = "0";
    private String fvoltage4 = "0";
    /**
     * Lock currently being connected: taken from a scan result or the user's choice, or
     * deserialized from SDK_TBL. writeCallBack stores fresh advertising data in it, and the open
     * command is built from that data.
     */
    private LockerModel lockerModel;
    /**
     * Third-party login type passed to loginWithThirdParty; loginSuccess stores mark + 2 as the
     * login mode and BundleActivity receives it as "type".
     */
    private int mark;
    /**
     * The opening InfoDialog; timer 1 and a successful open dismiss it.
     */
    private InfoDialog dialog;
    /**
     * Third-party union id kept for BundleActivity when the tag 126 reply reports binding 1.
     */
    private String openId;
    /**
     * Rotation animation on the shake icon; a new one is created for each search and
     * onSearchStopped cancels it.
     */
    private ObjectAnimator animator;
    /**
     * Request code for the camera permission that comes before QR scanning.
     */
    private static final int PHOTO_REQUEST_SAOYISAO = 1;
    /**
     * Activity request code for the QR scanner; its result is parsed in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 2;
    /**
     * Random id made when advertising data arrives and again in uploadDoorHistory, which sends it
     * with the history record.
     */
    private String uuid;
    /**
     * Id from Utils.getBleOpenLockDeviceId, used in V6 open commands and V6 history uploads; it
     * stays 0 until a V6 open sets it.
     */
    private int bleopenlockDeviceId = 0;
    /**
     * Loaded from preferences in onCreateView. When it is below 9999 the tag 159 reply replaces
     * it, and lockOperationV6 receives it.
     */
    private int AppId = 0;
    /**
     * Menus and features of the device being opened, plus their code lists. getlocalData and the
     * tag 266 reply fill them, and the routing to a management screen tests the code lists.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * The same four lists plus command parameters for a device being added, filled from the tag
     * 115 reply and passed to Activity_AddDevice.
     */
    private List<CheckDeviceInfoApi.AlldevicemenussEntity> listCaidan1 = new ArrayList<>();
    private List<CheckDeviceInfoApi.AlldevicefeaturesEntity> listGongneng1 = new ArrayList<>();
    private List<CheckDeviceInfoApi.AllCommandParamsEntity> listParams1 = new ArrayList<>();
    private List<String> listCaidanCode1 = new ArrayList<>();
    private List<String> listGongnengCode1 = new ArrayList<>();
    /**
     * Serial numbers that have feature 1005 active (fstate 0) in t_virtualdeviceFeatures; the
     * shake search hands them to its LockManager.
     */
    private List<String> lockSnList = new ArrayList<>();

    /**
     * Target view highlighted by showGuideView.
     */
    private ImageView scan;

    /**
     * Inflates the layout, starts the app-id and bind-email checks, and shows the cached device
     * list at once. It then asks the server for the current list through loadData, and the reply
     * swaps in adapter2.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mydevice, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(getActivity());
        int currentapiVersion = Build.VERSION.SDK_INT;
        isopenlockHisV6 = false;
        // A stored app id below 9999, such as 0, triggers a fresh fetch (tag 159).
        AppId = PreferenceHelper.getAppId();
        if (AppId < 9999) {
            getUserInfoAppId();
        }
        String LINK_URL = "https://api.lockvendor.example/";
        // The title gets an extra string appended when the API base URL contains "test" or "8400".
        if (LINK_URL.contains("test") || LINK_URL.contains("8400")) {
            TextView title = rootView.findViewById(R.id.title);
            title.setText(getResources().getString(R.string.act_mydevice_title) + getResources().getString(R.string.two_108));
        }
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The local cache is shown right away so the list has content while the tag 113 request
        // runs.
        final MyDevicesAdapter myDevicesAdapter = new MyDevicesAdapter(getContext(), fillList());
        myDevicesAdapter.setsubClickListener(new MyDevicesAdapter.SubClickListener() {

            // A row in t_intodevicedetail marks that the device's menus, features and voltages are
            // cached. With the marker the screen opens from local data; without it the details are
            // fetched (tag 266) when online, or a toast is shown when offline.
            @Override
            public void startMydevicedetailActivity(Mydevice mydevice) {
                lock = mydevice;
                SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                Cursor cursor1 = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{mydevice.getSn()});
                if (cursor1.getCount() > 0) {
                    getlocalData(mydevice);
                    // Routing order: feature 1005 comes first, then any of the listed menu codes,
                    // then the device type, and anything else opens the gateway screen. The menu
                    // codes tested here include 2014, where the tag 113 adapter and the tag 266
                    // reply test 2011.
                    if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                        Intent intent1 = new Intent(getActivity(), Activity_MydeviceDetail.class);
                        intent1.putExtra("listCaidan", (Serializable) listCaidan);
                        intent1.putExtra("listGongneng", (Serializable) listGongneng);
                        intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent1.putExtra("device", mydevice);
                        intent1.putExtra("fvoltage1", fvoltage1);
                        intent1.putExtra("fvoltage2", fvoltage2);
                        intent1.putExtra("fvoltage3", fvoltage3);
                        intent1.putExtra("fvoltage4", fvoltage4);
                        // Request code 666 makes onActivityResult reload the list when the screen
                        // returns data while the network is up.
                        startActivityForResult(intent1, 666);
                    } else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006") || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2014"))) {
                        Intent intent1 = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                        intent1.putExtra("listCaidan", (Serializable) listCaidan);
                        intent1.putExtra("listGongneng", (Serializable) listGongneng);
                        intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent1.putExtra("device", mydevice);
                        intent1.putExtra("fvoltage1", fvoltage1);
                        intent1.putExtra("fvoltage2", fvoltage2);
                        intent1.putExtra("fvoltage3", fvoltage3);
                        intent1.putExtra("fvoltage4", fvoltage4);
                        startActivityForResult(intent1, 666);
                    } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {
                        Intent intent1 = new Intent(getActivity(), Activity_C100Manager.class);
                        intent1.putExtra("network", true);
                        intent1.putExtra("listCaidan", (Serializable) listCaidan);
                        intent1.putExtra("listGongneng", (Serializable) listGongneng);
                        intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent1.putExtra("device", mydevice);
                        startActivityForResult(intent1, 666);
                    } else if ("B101".equals(lock.getDeviceType())) {
                        Intent intent1 = new Intent(getActivity(), Activity_B101Manager.class);
                        intent1.putExtra("network", true);
                        intent1.putExtra("listCaidan", (Serializable) listCaidan);
                        intent1.putExtra("listGongneng", (Serializable) listGongneng);
                        intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent1.putExtra("device", mydevice);
                        startActivityForResult(intent1, 666);
                    } else if ("C000".equals(lock.getDeviceType())) {
                        Intent intent1 = new Intent(getActivity(), Activity_KeyBoxManager.class);
                        intent1.putExtra("network", true);
                        intent1.putExtra("listCaidan", (Serializable) listCaidan);
                        intent1.putExtra("listGongneng", (Serializable) listGongneng);
                        intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent1.putExtra("device", mydevice);
                        startActivityForResult(intent1, 666);
                    } else {
                        // Fallback for every other device type; like the detail screen, it also
                        // receives the voltages.
                        Intent intent1 = new Intent(getActivity(), Activity_GatewayManager.class);
                        intent1.putExtra("network", true);
                        intent1.putExtra("device", lock);
                        intent1.putExtra("listCaidan", (Serializable) listCaidan);
                        intent1.putExtra("listGongneng", (Serializable) listGongneng);
                        intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent1.putExtra("fvoltage1", fvoltage1);
                        intent1.putExtra("fvoltage2", fvoltage2);
                        intent1.putExtra("fvoltage3", fvoltage3);
                        intent1.putExtra("fvoltage4", fvoltage4);
                        intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        startActivityForResult(intent1, 666);
                    }
                } else {
                    // Without the cache marker the details can only come from the server, so
                    // offline the tap just shows a toast.
                    if (isNetworkAvailable(getActivity())) {
                        AllDeviceInfoApi allDeviceInfoApi = AllDeviceInfoApi.getAllDeviceInfo(getActivity(), mydevice.getSn());
                        allDeviceInfoApi.setTag("266");
                        ApiClient.getRequestNoCache(Fragment_MyDevice.this, allDeviceInfoApi);
                    } else {
                        XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_196));
                        Log.i(TAG, "startMydevicedetailActivity: aaaaaaaaaaaaa");
                    }
                }
                db.close();
            }

            // Remembers the device so a permission result can retry it, then starts the
            // list-opening flow.
            @Override
            public void bleopenlockoperate(Mydevice mydevice) {
                lockopen = mydevice;
                searchopen(mydevice);
            }

        });
        myDevicesAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(myDevicesAdapter);
        loadData();
        if (!CheckAccountBindEmail) {
            getAccountBindEmail();
        }

        return rootView;
    }


    /**
     * Asks whether the account has an email bound. Only a tag 129 failure with code 10021 is acted
     * on, by offering the change-mail screen.
     */
    private void getAccountBindEmail() {
        OperatorApi operatorApi = OperatorApi.CheckAccountBindEmail(getContext());
        operatorApi.setTag("129");
        ApiClient.getRequestNoCache(this, operatorApi);
    }

    /**
     * Posts a request for the user's app id; the tag 159 reply parses and stores it.
     */
    private void getUserInfoAppId() {
        OperatorApi operatorApi = OperatorApi.getUserinfoAppId(getContext());
        operatorApi.setTag("159");
        ApiClient.postRequestNoCache(this, operatorApi);
    }

    /**
     * Handles the scan, search and shake buttons bound through ButterKnife.
     */
    @OnClick({R.id.scan, R.id.search, R.id.yaoyiyao})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.scan:
                // From API 23 the camera permission is requested first, and the dialog appears in
                // onRequestPermissionsResult; older versions show the dialog straight away.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, PHOTO_REQUEST_SAOYISAO);
                } else {
                    DialogCommon dialogCommon = new DialogCommon(getActivity(), new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            // Only the dialog result "22222" opens the scanner; any other result
                            // does nothing.
                            if (result != null && result.equals("22222")) {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                getActivity().startActivityForResult(intent, REQUEST_CODE_SCAN);//onreslut请求扫描
                            }
                        }
                    });
                    dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialogCommon.setContent(getResources().getString(R.string.two_137));
                    dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                    dialogCommon.show();
                }
                break;
            case R.id.search:
                Intent intent = new Intent(getActivity(), Activity_SearchMyDevice.class);
                String stringsp;
                // The search screen gets the list that matches the current source: the server list
                // online and the local list offline.
                if (isNetworkAvailable(getActivity())) {
                    stringsp = new Gson().toJson(listAll2);
                } else {
                    stringsp = new Gson().toJson(listAll1);
                }
                // The list is passed as JSON in a preference under "searchdevicelist" instead of
                // in the intent.
                PreferenceHelper.saveKeystr("searchdevicelist", stringsp);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
                break;

            case R.id.yaoyiyao:
                // lockSnList is rebuilt from the local features table before every shake search,
                // so devices cached since the last search are included.
                lockSnList.clear();
                SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
                try {
                    // A failing query leaves lockSnList empty or partial; the exception is
                    // swallowed and the search still goes ahead.
                    String sql = "SELECT DISTINCT fsn FROM t_virtualdeviceFeatures where fcode = '1005' and fstate = 0 ";
                    Cursor cursor = db.rawQuery(sql, new String[]{});
                    while (cursor.moveToNext()) {
                        String sn = cursor.getString(cursor.getColumnIndex("fsn"));
                        lockSnList.add(sn);
                    }
                } catch (Exception e) {
                } finally {
                    db.close();
                }
                Log.i(TAG, "lockSnList:" + lockSnList);
                // With Bluetooth off nothing is scanned. A message is shown if the location and
                // Bluetooth permissions are already granted; otherwise they are requested.
                BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                if (!mBluetoothAdapter.isEnabled()) {
                    Log.e(TAG, "请求开启蓝牙");
                    if (checkSystemPermissionState()) {
                        Utils.showmessage(getActivity(), getString(R.string.Lopenbletips));
                    } else {
                        checkSystemPermissions();
                    }
                    return;
                }
                // Rocks the icon 0° to 90° and back every 200 ms, repeating without end (-1) and
                // reversing each cycle, until onSearchStopped cancels it.
                animator = ObjectAnimator
                        .ofFloat(yaoyiyao, "rotation", 0f, 90f, 0f);
                animator.setRepeatCount(-1);
                animator.setDuration(200);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.start();
                // isShake is set before searching so accelerometer readings cannot start a second
                // search in the meantime.
                isShake = true;
                playSound(getContext());
                search();
                break;

        }
    }

    /**
     * Registers the shake listener on the accelerometer at normal rate, ends any leftover
     * Bluetooth session and clears the busy flag. Exceptions are swallowed so a missing service
     * does not interrupt the resume.
     */
    @Override
    public void onResume() {
        LogUtils.d(TAG, "-----onResume----FRAGMENT_MYDEVEICE");
        super.onResume();
        try {
            sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            shakeListener = new ShakeSensorListener();
            if (sensorManager != null) {
                sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (lockManager != null) lockManager.destory();
            isShake = false;
        } catch (Exception e) {
        }
    }


    /**
     * Stops shake detection, ends the Bluetooth session, clears the opening flags and cancels both
     * timers, so no timeout message fires on a paused screen. It relies on onResume having
     * assigned sensorManager.
     */
    @Override
    public void onPause() {
        LogUtils.d(TAG, "-----onPause----FRAGMENT_MYDEVEICE");
        sensorManager.unregisterListener(shakeListener);
        super.onPause();
        if (lockManager != null) lockManager.destory();
        isShake = false;
        missDialog1 = false;
        missDialog2 = false;
        stopTimer1();
        stopTimer2();
    }


    /**
     * Repeats the pause cleanup except for destroying lockManager.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "-----onDestroy----FRAGMENT_MYDEVEICE");
        super.onDestroy();
        sensorManager.unregisterListener(shakeListener);
        isShake = false;
        missDialog1 = false;
        missDialog2 = false;
        stopTimer1();
        stopTimer2();
    }

    Guide guide;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows a guide overlay around scan with alpha 150 and padding 50, blocking touches outside
     * it; dismissing the guide reloads the list when online.
     */
    public void showGuideView() {
        final GuideBuilder builder = new GuideBuilder();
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
                if (isNetworkAvailable(getActivity())) loadData();
            }
        });

        builder.addComponent(new MutiComponent());
        guide = builder.createGuide();
        // Makes the guide check the target's location in the window before it is shown.
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * For a fragment in a pager, the shake listener runs only while the page is visible, and each
     * visibility change also ends any Bluetooth session and clears the busy flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Computed before the super call, because super updates getUserVisibleHint() and the
        // comparison needs the old value.
        boolean visibleChange = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, sensorManager may not be assigned yet, and onResume registers the
        // listener anyway.
        if (!isResumed()) {
            return;
        }
        if (visibleChange) {
            if (!getUserVisibleHint()) {
                sensorManager.unregisterListener(shakeListener);
            } else {
                sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (lockManager != null) lockManager.destory();
            isShake = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera permission result decides whether the scan confirmation dialog is shown; the
        // Bluetooth and location results retry the list opening.
        if (requestCode == PHOTO_REQUEST_SAOYISAO) {
            boolean permissionGranted = false;
            // grantResults[0] == 0 means PackageManager.PERMISSION_GRANTED; an empty array counts
            // as denied.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                permissionGranted = true;
            }
            if (permissionGranted) {
                DialogCommon dialogCommon = new DialogCommon(getActivity(), new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String result) {
                        if (result != null && result.equals("22222")) {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }
                });
                dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                dialogCommon.setContent(getResources().getString(R.string.two_137));
                dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                dialogCommon.show();
            } else {
                XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_67));
            }
        } else if (requestCode == LOCK_PERMISSION_REQUEST_CODE || requestCode == PERMISSION_REQUEST_SCAN || requestCode == PERMISSION_REQUEST_ALL) {
            // Every requested permission must be granted. An empty grantResults array leaves this
            // flag true, so searchopen(lockopen) runs.
            boolean permissionGranted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                }
            }
            if (permissionGranted) {
                searchopen(lockopen);
            } else {
                // API 31 is where the Bluetooth permissions became runtime permissions, so the
                // message names a different set.
                if (Build.VERSION.SDK_INT < 31) {
                    Utils.showmessage(getActivity(), getResources().getString(R.string.LBleDevicePermissionold));
                } else {
                    Utils.showmessage(getActivity(), getResources().getString(R.string.LBleDevicePermission));
                }
            }
        }
    }

    /**
     * Handles the shake restart, the QR scan result and returns from the management screens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + ";resultCode:" + resultCode + ";INTENT:" + (data == null));
        switch (requestCode) {
            // Request code 11111 with RESULT_OK starts a shake search with the same steps as the
            // shake button.
            case 11111:
                if (resultCode == Activity.RESULT_OK) {
                    animator = ObjectAnimator
                            .ofFloat(yaoyiyao, "rotation", 0f, 90f, 0f);
                    animator.setRepeatCount(-1);
                    animator.setDuration(200);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.start();
                    isShake = true;
                    playSound(getContext());
                    search();
                }
                break;
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The loading dialog and timer 1 start before parsing. Each rejection
                        // below stops them again, and a valid code leaves them for the tag 115
                        // reply or the 15 s timeout.
                        LoadingStaticDialog.showLoadingDialog(getContext(), getResources().getString(R.string.two_89));
                        startTimer1();
                        missDialog = true;
                        String content = data.getStringExtra("codedContent");
                        // The scanned text must be Base64. Decoded, it is split on commas, and
                        // three fields give serial number and code, e.g. "A,B,C" gives sn "A" and
                        // code "B".
                        if (Utils.isBase64(content)) {
                            byte[] bytes = Base64.decode(content, Base64.NO_WRAP);
                            String str = new String(bytes);
                            String arry[] = str.split(",");
                            if (arry.length == 3) {
                                code = arry[1];
                                sn = arry[0];
                                verifySn(arry[0], arry[1]);
                            } else if (arry.length == 4) {
                                // With four fields, field 3 is split on ';' and its second part is
                                // read as minutes since the epoch, so field 3 needs a ';'. E.g. at
                                // 600,000 ms the current time is 10 minutes, so a value of 10 or
                                // less counts as passed.
                                String timeinfo = arry[3];
                                String[] arry2 = timeinfo.split(";");
                                String timeinfo1 = arry2[1];
                                // Both branches show the two_118 message; only the passed-time
                                // branch also stops timer 1 and closes the loading dialog.
                                if (Long.parseLong(timeinfo1) <= ((System.currentTimeMillis() / 1000) / 60)) {
                                    stopTimer1();
                                    missDialog = false;
                                    LoadingStaticDialog.loadDialogDismiss();
                                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_118));
                                } else {
                                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_118));
                                }
                            } else {
                                // Any other field count counts as an unreadable code.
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
                        XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_6));
                    }
                }
                break;
            // Management and add screens are started with 666; returning data while online reloads
            // the device list.
            case 666:
                if (data != null && isNetworkAvailable(getActivity()))
                    loadData();
                break;
            default:
                // Other request codes show the two_6 message when data comes back without
                // RESULT_OK.
                if (data != null) {
                    if (resultCode != Activity.RESULT_OK) {
                        XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_6));
                    }
                }
                break;
        }
    }

    /**
     * Reads every mydevices row for the current user id into Mydevice objects and returns
     * dataList1, which also becomes the first adapter's list. An exception is logged and the rows
     * read before it are kept.
     */
    public ArrayList<Mydevice> fillList() {
        SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
        dataList1.clear();
        try {
            String Sql = "SELECT * FROM mydevices where userId=? ";
            Cursor cursor = db.rawQuery(Sql, new String[]{PreferenceHelper.getUserId()});// 执行SQL查询语句
            while (cursor.moveToNext()) {
                String sn = cursor.getString(cursor.getColumnIndex("sn"));
                String snName = cursor.getString(cursor.getColumnIndex("snName"));
                String deviceType = cursor.getString(cursor.getColumnIndex("deviceType"));
                String lockSn = cursor.getString(cursor.getColumnIndex("lockSn"));
                String lockName = cursor.getString(cursor.getColumnIndex("lockName"));
                String addTime = cursor.getString(cursor.getColumnIndex("addTime"));
                String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
                String permissions = cursor.getString(cursor.getColumnIndex("permissions"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String landlordId = cursor.getString(cursor.getColumnIndex("landlordId"));
                String landlordName = cursor.getString(cursor.getColumnIndex("landlordName"));
                String direction = cursor.getString(cursor.getColumnIndex("direction"));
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
                int wifi = cursor.getInt(cursor.getColumnIndex("wifi"));
                String gateway = cursor.getString(cursor.getColumnIndex("gateway"));
                String otpsninfo = cursor.getString(cursor.getColumnIndex("otpsninfo"));
                byte[] fpic = cursor.getBlob(cursor.getColumnIndex("fpic"));
                // The trailing arguments are click count 0, last click time 0 and an empty picture
                // URL, which only the tag 113 path fills from the server; fpic holds the cached
                // picture bytes.
                Mydevice mydevice = new Mydevice(sn, snName, deviceType,
                        lockSn, lockName, addTime, groupId, permissions, type,
                        landlordId, landlordName, direction, closeMark, keyMark,
                        magnet, lowVoltage, upgradeMark, boardModel,
                        lversionofsoft, sversionofsoft, snInfo, sdkKey,
                        newSninfo, appKey, wifi, gateway, otpsninfo, 0, 0L, "", fpic);
                dataList1.add(mydevice);
                // listAll1 is not cleared in this method, so each call adds the rows again.
                listAll1.add(mydevice);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }

        return dataList1;
    }


    /**
     * Sets missDialog2 and starts the 10 s timer before sending, so an unanswered tag 113 request
     * still ends the pull-to-refresh animation.
     */
    @Override
    protected void loadData() {
        missDialog2 = true;
        startTimer2();
        AlldevicesApi alldevicesApi = AlldevicesApi.getAllDevices(attachContext);
        alldevicesApi.setTag("113");
        ApiClient.getRequestNoCache(this, alldevicesApi);
    }


    /**
     * Refills the shared menu and feature lists and the voltages for one device from the cache
     * tables. Only rows with fstate 0 are read, and a repeated fcode keeps only its first row.
     * Voltages keep their previous values when the device has no t_allvoltagecfg row.
     */
    public void getlocalData(Mydevice device) {
        listCaidan.clear();
        listGongneng.clear();
        listCaidanCode.clear();
        listGongnengCode.clear();
        SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
        try {
            // Menus come ordered by fmenuPriority, so the screens receive them in display order.
            String sql2 = "SELECT * FROM t_virtualdeviceMenus where fsn= ? and fstate = 0 order by fmenuPriority";
            Cursor cursor2 = db.rawQuery(sql2, new String[]{device.getSn()});// 执行SQL查询语句
            while (cursor2.moveToNext()) {
                int fid = cursor2.getInt(cursor2.getColumnIndex("fid"));
                String fvirtualDeviceId = cursor2.getString(cursor2.getColumnIndex("fvirtualDeviceId"));
                String fcode = cursor2.getString(cursor2.getColumnIndex("fcode"));
                String fcommandcode = cursor2.getString(cursor2.getColumnIndex("fcommandCode"));
                String fcommandVersion = cursor2.getString(cursor2.getColumnIndex("fcommandVersion"));
                int fstate = cursor2.getInt(cursor2.getColumnIndex("fstate"));
                String fdescription = cursor2.getString(cursor2.getColumnIndex("fdescription"));
                String fpic = cursor2.getString(cursor2.getColumnIndex("fpic"));
                String fmenuPriority = cursor2.getString(cursor2.getColumnIndex("fmenuPriority"));
                AllDeviceInfoApi.AlldevicemenussEntity alldevicemenussEntity = new AllDeviceInfoApi.AlldevicemenussEntity(fid, fvirtualDeviceId, fcode, fcommandcode, fcommandVersion, fmenuPriority, fdescription, fpic, fstate);
                // Duplicates are removed by code: rows coded 2005, 2005 and 2006 leave two
                // entries.
                if (!listCaidanCode.contains(fcode)) {
                    listCaidan.add(alldevicemenussEntity);
                    listCaidanCode.add(fcode);
                }
            }
            // Features come ordered by fcode.
            String sql1 = "SELECT * FROM t_virtualdeviceFeatures where fsn= ? and fstate = 0 order by fcode";
            Cursor cursor1 = db.rawQuery(sql1, new String[]{device.getSn()});// 执行SQL查询语句
            while (cursor1.moveToNext()) {
                int fid = cursor1.getInt(cursor1.getColumnIndex("fid"));
                String fvirtualDeviceId = cursor1.getString(cursor1.getColumnIndex("fvirtualDeviceId"));
                String fcode = cursor1.getString(cursor1.getColumnIndex("fcode"));
                String fcommandcode = cursor1.getString(cursor1.getColumnIndex("fcommandCode"));
                String fcommandVersion = cursor1.getString(cursor1.getColumnIndex("fcommandVersion"));
                int fstate = cursor1.getInt(cursor1.getColumnIndex("fstate"));
                String fdescription = cursor1.getString(cursor1.getColumnIndex("fdescription"));
                AllDeviceInfoApi.AlldevicefeaturesEntity alldevicefeaturesEntity = new AllDeviceInfoApi.AlldevicefeaturesEntity(fid, fvirtualDeviceId, fcode, fcommandcode, fcommandVersion, fdescription, fstate);
                if (!listGongnengCode.contains(fcode)) {
                    listGongneng.add(alldevicefeaturesEntity);
                    listGongnengCode.add(fcode);
                }
            }
            String sql = "SELECT * FROM t_allvoltagecfg where fsn= ?";
            Cursor cursor = db.rawQuery(sql, new String[]{device.getSn()});// 执行SQL查询语句
            // Only the first voltage row is read.
            if (cursor.moveToNext()) {
                fvoltage1 = cursor.getString(cursor.getColumnIndex("fvoltage1"));
                fvoltage2 = cursor.getString(cursor.getColumnIndex("fvoltage2"));
                fvoltage3 = cursor.getString(cursor.getColumnIndex("fvoltage3"));
                fvoltage4 = cursor.getString(cursor.getColumnIndex("fvoltage4"));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }


    /**
     * Routes each successful reply by the tag set on its request. A null tag is ignored, and tags
     * 112, 118 and 124 need no action.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object data, String tag, int resultCode) {
        super.networkCodeSuccessDealWithModel(data, tag, resultCode);
        if (tag == null) return;
        switch (tag) {
            case "118":
                break;
            case "126":
                ThirdUserProfileApi.ThirdUserProfile thirdEntity = ThirdUserProfileApi.getEntitySuccessFromNet(getActivity(), data);
                if (thirdEntity != null) {
                    // Binding 1 sends the user to BundleActivity with the stored third-party id
                    // and type. Binding 2 saves the returned profile, ids and token, then restarts
                    // the app as logged in.
                    if (thirdEntity.getBinding() == 1) {
                        Intent intent = new Intent(getActivity(), BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", mark);
                        startActivity(intent);
                    } else if (thirdEntity.getBinding() == 2) {
                        if (thirdEntity.getUserInfo() != null) {
                            UserProfileApi.save(getActivity(), thirdEntity.getUserInfo());
                            UserProfileApi.UserProfileEntity userProfileEntity = thirdEntity.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userProfileEntity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userProfileEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userProfileEntity.getToken()));
                            Log.i("airbnk", "登录成功，unionId:" + userProfileEntity.getUnionId() + ";userId:" + userProfileEntity.getUserId());
                            loginSuccess();
                        }
                    }
                }
                break;
            case "112":
            case "124":
                break;
            case "115":
                // Tag 115 ends the QR loading wait before the reply is examined.
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
                CheckDeviceInfoApi.InfoDetail modelFromNet = CheckDeviceInfoApi.getModelFromNet(data);
                listGongneng1 = modelFromNet.getDevicefeatures();
                listCaidan1 = modelFromNet.getDevicemenus();
                listGongnengCode1 = modelFromNet.getDevicefeaturescode();
                listCaidanCode1 = modelFromNet.getDevicemenuscode();
                listParams1 = modelFromNet.getCommandParams();
                modelFromNet.getCommandParams();
                // isBound "1" stops the add flow with the server's message, or with a default
                // message when that one is empty.
                if (modelFromNet.getIsBound().equals("1")) {//已被绑定
                    DialogCommon1 dialogCommon1 = new DialogCommon1(getActivity());
                    dialogCommon1.setTitle(getResources().getString(R.string.dialog_tips_title));
                    if (modelFromNet.getIsBounderrmsg() != null && !"".equals(modelFromNet.getIsBounderrmsg())) {
                        dialogCommon1.setContent(modelFromNet.getIsBounderrmsg());
                    } else {
                        dialogCommon1.setContent(getResources().getString(R.string.two_198));
                    }
                    dialogCommon1.setRightBtnTitle(getResources().getString(R.string.confirm));
                    dialogCommon1.show();

                } else {
                    // Menu code 5011 sends the device to the gateway add screen with its type,
                    // versions, keys and code; every other device goes to the generic add screen
                    // with its menus, features and parameters.
                    if (listCaidanCode1.contains("5011")) {
                        Intent intent = new Intent(getActivity(), Activity_AddGateway.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("mark", 1);
                        intent.putExtra("deviceType", modelFromNet.getDeviceType());
                        intent.putExtra("hardwareversion", modelFromNet.getHardwareversion());
                        intent.putExtra("firmwareversion", modelFromNet.getFirmwareversion());
                        intent.putExtra("snInfo", modelFromNet.getSnInfo());
                        intent.putExtra("appKey", modelFromNet.getAppKey());
                        intent.putExtra("lockcode", code);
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
                        intent.putExtra("lockcode", code);
                        startActivityForResult(intent, 666);
                    }
                }
                break;
            case "155":
                // The notes are shown only when this app version has no row in updateRemindTime (a
                // row is then inserted) or when the stored time is more than seven days old (the
                // time is then updated).
                List<VersionDescriptionApi.NewVersionDescriptionEntity> models = VersionDescriptionApi.getEntityFromNet(data);
                if (models != null && models.size() > 0) {
                    String versionNumber = BaseApiEntity.getCurrentVersionNumber(getContext());
                    SQLiteDatabase remindDb = new DBOpenHelper(getContext()).getReadableDatabase();
                    Cursor cursor = remindDb.rawQuery("select time from updateRemindTime where version = ?", new String[]{versionNumber});
                    if (cursor.moveToNext()) {
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        // 1000*60*60*24 = 86,400,000 fits in an int, and multiplying by 7L gives
                        // 604,800,000 ms as a long.
                        long max = 1000 * 60 * 60 * 24 * 7L;
                        if (System.currentTimeMillis() - time > max) {
                            remindDb.execSQL("update updateRemindTime set time = ? where version = ?", new String[]{String.valueOf(System.currentTimeMillis()), versionNumber});
                            ShowNewVersionDescription(models);
                        }
                    } else {
                        remindDb.execSQL("insert into updateRemindTime(version,time) values (?,?)", new String[]{versionNumber, String.valueOf(System.currentTimeMillis())});
                        ShowNewVersionDescription(models);
                    }
                }
                break;
            case "113":
                missDialog2 = false;
                stopTimer2();
                // Tag 113 clears the list-refresh wait and rebuilds the device list from the
                // reply.
                List<AlldevicesApi.DeviceInfoEntity> list = AlldevicesApi.getEntityFromNet(data);
                SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                // All of this user's cached rows are deleted at once, and asyncloadImage
                // re-inserts them with pictures on a worker thread, so the cache is empty for a
                // while.
                db.execSQL("delete from mydevices where userId=? ", new Object[]{PreferenceHelper.getUserId()});
                lockSnList.clear();
                List<Mydevice> listtemp = new ArrayList<>();
                listAll2.clear();
                Mydevice myDevice1;
                for (AlldevicesApi.DeviceInfoEntity m : list) {
                    String url = "";
                    if (m.getOtpsninfo() != null) url = m.getOtpsninfo();
                    // Unlike fillList, this path keeps the click count, last click time and
                    // picture URL from the server and passes no picture bytes.
                    myDevice1 = new Mydevice(m.getSn(), m.getDeviceName(), m.getDeviceType(),
                            "", "", m.getAddTime(), m.getGroupId(),
                            m.getPermissions(), m.getType(), m.getLandlordId(), m.getLandlordName(), "", "", "", "", "", m.getUpgradeMark(), m.getBoardModel(), m.getHardwareVersion(), m.getFirmwareVersion(), m.getSnInfo(), m.getSdkKey(), m.getNewSninfo(), m.getAppKey(), m.getWifi(), m.getGateway(), url, m.getClickTimes(), m.getLastClickTime(), m.getFpic(), null);
                    listtemp.add(myDevice1);
                    dataList2.add(myDevice1);
                }
                asyncloadImage(list);            //异步加载服务器图片
                listAll2.addAll(listtemp);
                db.close();
                // The adapter shows the sorted copy; listAll2 itself keeps the server order.
                adapter2 = new MyDevicesAdapter2(getContext(), sortDevices(listAll2));
                adapter2.setsubClickListener(new MyDevicesAdapter2.SubClickListener() {
                    @Override
                    public void startMydevicedetailActivity(Mydevice mydevice) {
                        // Reports the click to the server with no callback before anything else.
                        ApiClient.postRequestNoCache(null, OperatorApi.noticeAfterClick(getActivity(), mydevice.getSn(), 1, null, null));
                        lock = mydevice;
                        // Online, a device without the cache marker has its details fetched (tag
                        // 266); offline, the same case only shows a toast.
                        if (isNetworkAvailable(getActivity())) {
                            SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                            Cursor cursor1 = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{mydevice.getSn()});
                            if (cursor1.getCount() > 0) {
                                getlocalData(mydevice);
                                if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                                    Intent intent1 = new Intent(getActivity(), Activity_MydeviceDetail.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    intent1.putExtra("fvoltage1", fvoltage1);
                                    intent1.putExtra("fvoltage2", fvoltage2);
                                    intent1.putExtra("fvoltage3", fvoltage3);
                                    intent1.putExtra("fvoltage4", fvoltage4);
                                    startActivityForResult(intent1, 666);
                                } else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006") || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2011"))) {
                                    Intent intent1 = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    intent1.putExtra("fvoltage1", fvoltage1);
                                    intent1.putExtra("fvoltage2", fvoltage2);
                                    intent1.putExtra("fvoltage3", fvoltage3);
                                    intent1.putExtra("fvoltage4", fvoltage4);
                                    startActivityForResult(intent1, 666);
                                } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {
                                    Intent intent1 = new Intent(getActivity(), Activity_C100Manager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else if ("B101".equals(lock.getDeviceType())) {
                                    Intent intent1 = new Intent(getActivity(), Activity_B101Manager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else if ("C000".equals(lock.getDeviceType())) {
                                    Intent intent1 = new Intent(getActivity(), Activity_KeyBoxManager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else {
                                    Intent intent1 = new Intent(getActivity(), Activity_GatewayManager.class);
                                    intent1.putExtra("device", mydevice);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("fvoltage1", fvoltage1);
                                    intent1.putExtra("fvoltage2", fvoltage2);
                                    intent1.putExtra("fvoltage3", fvoltage3);
                                    intent1.putExtra("fvoltage4", fvoltage4);
                                    startActivityForResult(intent1, 666);
                                }
                            } else {
                                AllDeviceInfoApi allDeviceInfoApi = AllDeviceInfoApi.getAllDeviceInfo(getActivity(), mydevice.getSn());
                                allDeviceInfoApi.setTag("266");
                                ApiClient.getRequestNoCache(Fragment_MyDevice.this, allDeviceInfoApi);
                            }
                            db.close();
                        } else {
                            // Offline routing passes no voltages to any screen.
                            SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                            Cursor cursor1 = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{mydevice.getSn()});
                            if (cursor1.getCount() > 0) {
                                getlocalData(mydevice);
                                if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                                    Intent intent1 = new Intent(getActivity(), Activity_MydeviceDetail.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006") || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2011"))) {
                                    Intent intent1 = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {
                                    Intent intent1 = new Intent(getActivity(), Activity_C100Manager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else if ("B101".equals(lock.getDeviceType())) {
                                    Intent intent1 = new Intent(getActivity(), Activity_B101Manager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else if ("C000".equals(lock.getDeviceType())) {
                                    Intent intent1 = new Intent(getActivity(), Activity_KeyBoxManager.class);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent1.putExtra("device", mydevice);
                                    startActivityForResult(intent1, 666);
                                } else {
                                    Intent intent1 = new Intent(getActivity(), Activity_GatewayManager.class);
                                    intent1.putExtra("network", true);
                                    intent1.putExtra("device", lock);
                                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    startActivityForResult(intent1, 666);
                                }
                            } else {
                                XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_196));
                                Log.i(TAG, "startMydevicedetailActivity: bbbbbbbbbbb");
                            }
                            db.close();
                        }
                    }

                    // Opens the rename screen for a shared lock with mark 1; a returned result
                    // reloads the list through request code 666.
                    @Override
                    public void startChangeNoteName(Mydevice mydevice) {
                        Intent intent = new Intent(getActivity(), Activity_ChangeSharedLockName.class);
                        intent.putExtra("lockSn", mydevice.getSn());
                        intent.putExtra("lockName", mydevice.getSnName());
                        intent.putExtra("mark", 1);
                        startActivityForResult(intent, 666);
                    }

                    @Override
                    public void bleopenlockoperate(Mydevice mydevice) {
                        lockopen = mydevice;
                        searchopen(mydevice);
                    }
                });
                recyclerView.setAdapter(adapter2);
                // An empty server list switches the view to its empty state.
                if (listAll2.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }
                // The version-notes request is chained after every list load, and its tag 155
                // reply decides whether to show the notes.
                VersionDescriptionApi versionDescriptionApi = VersionDescriptionApi.getNewVersionDescription(getContext());
                versionDescriptionApi.setTag("155");
                ApiClient.getRequestNoCache(this, versionDescriptionApi);
                break;
            case "266":
                SQLiteDatabase db1 = new DBOpenHelper(getActivity()).getWritableDatabase();
                // The old marker row is deleted here; a new one is inserted only after the tables
                // are cached. Its presence makes later taps use the local tables instead of
                // fetching again.
                db1.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{lock.getSn()});
                db1.close();
                // The reply's lists become the shared fields used for routing.
                AllDeviceInfoApi.InfoDetail modelFromNet1 = AllDeviceInfoApi.getModelFromNet(data);
                listGongneng = modelFromNet1.getDevicefeatures();
                listCaidan = modelFromNet1.getDevicemenus();
                listGongnengCode = modelFromNet1.getDevicefeaturescode();
                listCaidanCode = modelFromNet1.getDevicemenuscode();
                final List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = modelFromNet1.getCommandParams();
                // The serial number is captured now, because lock can change before the worker
                // thread runs.
                final String sn = lock.getSn();
                // Copies go to the worker thread, so a later getlocalData clearing the shared
                // lists cannot change what gets written.
                final List<AllDeviceInfoApi.AlldevicefeaturesEntity> gongneng = new ArrayList<>(listGongneng);
                final List<AllDeviceInfoApi.AlldevicemenussEntity> caidan = new ArrayList<>(listCaidan);
                // Writes the cache off the main thread: each table is cleared for this serial
                // number and refilled, and the marker row goes in last, so an interrupted write
                // leaves no marker and the next tap fetches again.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{sn});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity entity : gongneng) {
                            db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{sn, entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription()});
                        }

                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{sn});
                        for (AllDeviceInfoApi.AlldevicemenussEntity entity : caidan) {
                            db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{sn, entity.getFvirtualDeviceId(), entity.getFcode(), entity.getFcommandCode(), entity.getFcommandVersion(), entity.getFstate(), entity.getFdescription(), entity.getFpic(), entity.getFmenuPriority()});
                        }

                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{sn});
                        for (AllDeviceInfoApi.AllCommandParamsEntity entity : listAllCommandParams) {
                            db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{sn, entity.getFvirtualDeviceId(), entity.getFcommandcode(), entity.getFparamcode(), entity.getFminValue(), entity.getFmaxValue(), entity.getFdefaultValue(), entity.getFdescription(), entity.getFstate()});
                        }

                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{sn});
                        // Exactly one voltage row per serial number is kept.
                        db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)", new Object[]{sn, modelFromNet1.getFvoltage1(), modelFromNet1.getFvoltage2(), modelFromNet1.getFvoltage3(), modelFromNet1.getFvoltage4()});
                        db.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{sn});
                        db.execSQL("insert into t_intodevicedetail(fsn) values (?)", new String[]{sn});
                        db.close();
                    }
                });
                t.start();
                Log.i(TAG, "listCaidanCode:" + listCaidanCode + ";listGongnengCode:" + listGongnengCode + ";" + modelFromNet1.getFvoltage1());
                // Routing matches the cached path but uses the reply's voltages, and it also
                // passes the command parameters to every screen except B101 and key box.
                if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                    Intent intent1 = new Intent(getActivity(), Activity_MydeviceDetail.class);
                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent1.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                    intent1.putExtra("network", true);
                    intent1.putExtra("device", lock);
                    intent1.putExtra("fvoltage1", modelFromNet1.getFvoltage1());
                    intent1.putExtra("fvoltage2", modelFromNet1.getFvoltage2());
                    intent1.putExtra("fvoltage3", modelFromNet1.getFvoltage3());
                    intent1.putExtra("fvoltage4", modelFromNet1.getFvoltage4());
                    startActivityForResult(intent1, 666);
                } else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006") || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2011"))) {
                    Intent intent1 = new Intent(getActivity(), Activity_ControllerDeviceManager.class);
                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent1.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                    intent1.putExtra("network", true);
                    intent1.putExtra("device", lock);
                    intent1.putExtra("fvoltage1", modelFromNet1.getFvoltage1());
                    intent1.putExtra("fvoltage2", modelFromNet1.getFvoltage2());
                    intent1.putExtra("fvoltage3", modelFromNet1.getFvoltage3());
                    intent1.putExtra("fvoltage4", modelFromNet1.getFvoltage4());
                    startActivityForResult(intent1, 666);
                } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {
                    Intent intent1 = new Intent(getActivity(), Activity_C100Manager.class);
                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent1.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                    intent1.putExtra("network", true);
                    intent1.putExtra("device", lock);
                    startActivityForResult(intent1, 666);
                } else if ("B101".equals(lock.getDeviceType())) {
                    Intent intent1 = new Intent(getActivity(), Activity_B101Manager.class);
                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent1.putExtra("network", true);
                    intent1.putExtra("device", lock);
                    startActivityForResult(intent1, 666);
                } else if ("C000".equals(lock.getDeviceType())) {
                    Intent intent1 = new Intent(getActivity(), Activity_KeyBoxManager.class);
                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent1.putExtra("network", true);
                    intent1.putExtra("device", lock);
                    startActivityForResult(intent1, 666);
                } else {
                    Intent intent1 = new Intent(getActivity(), Activity_GatewayManager.class);
                    intent1.putExtra("listCaidan", (Serializable) listCaidan);
                    intent1.putExtra("listGongneng", (Serializable) listGongneng);
                    intent1.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent1.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent1.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                    intent1.putExtra("network", true);
                    intent1.putExtra("device", lock);
                    intent1.putExtra("fvoltage1", modelFromNet1.getFvoltage1());
                    intent1.putExtra("fvoltage2", modelFromNet1.getFvoltage2());
                    intent1.putExtra("fvoltage3", modelFromNet1.getFvoltage3());
                    intent1.putExtra("fvoltage4", modelFromNet1.getFvoltage4());
                    startActivityForResult(intent1, 666);
                }
                break;

            case "159":
                // The reply is a numeric string; a non-numeric one throws NumberFormatException
                // here.
                AppId = Integer.parseInt((String) data);
                PreferenceHelper.saveKeystr("UserAppIdNew", "" + AppId);
                break;
        }
    }

    /**
     * Lists the release notes under a fixed first line, using the Chinese text when the current
     * language is 1 and the English text otherwise. Tapping a row or the button only closes the
     * dialog.
     */
    private void ShowNewVersionDescription(List<VersionDescriptionApi.NewVersionDescriptionEntity> models) {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_theme);
        listDialog.setTitle(getResources().getString(R.string.two_98));
        // One extra slot holds the header: two notes with ids 1 and 2 give three rows, the header,
        // "1、…" and "2、…".
        final String[] arrDescriptions = new String[models.size() + 1];
        arrDescriptions[0] = getResources().getString(R.string.two_165);
        if (Utils.getCurrentLanguage(getContext()) == 1) {
            for (int i = 0; i < models.size(); i++) {
                arrDescriptions[i + 1] = models.get(i).getDescriptionId() + "、" + models.get(i).getContentCn();
            }
        } else {
            for (int i = 0; i < models.size(); i++) {
                arrDescriptions[i + 1] = models.get(i).getDescriptionId() + "、" + models.get(i).getContentEn();
            }
        }
        listDialog.setItems(arrDescriptions, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        listDialog.setPositiveButton(getResources().getString(R.string.two_96), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        listDialog.show();
    }

    /**
     * Stores the login mode as mark + 2 (3 for the onEvent path, which passes mark 1) and restarts
     * MainActivity in a new task with the back stack cleared.
     */
    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        PreferenceHelper.saveLoginMode(mark + 2);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Here the third parameter carries the request tag; most failures only end the waiting state
     * of their flow.
     */
    @Override
    public void networkCodeFailureDealWithMsg(int i, String s, final String msg) {
        super.networkCodeFailureDealWithMsg(i, s, msg);
        if (msg == null) return;
        switch (msg) {
            // Tags 124, 111 and 115 stop timer 1 and close the loading dialog, and tag 113 ends
            // the list-refresh wait.
            case "124":
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
                break;
            case "113":
                missDialog2 = false;
                stopTimer2();
                break;
            case "111":
            case "115":
                stopTimer1();
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
                break;
            case "129":
                // Code 10021 on the email check shows the server text s and offers the change-mail
                // screen.
                if (i == 10021) {
                    DialogCommon dialogCommon = new DialogCommon(getActivity(), new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            if (result != null && result.equals("22222")) {
                                Intent intent = new Intent(getContext(), Activity_ChangeMail.class);
                                startActivity(intent);
                            }
                        }
                    });
                    dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialogCommon.setContent(s);
                    dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                    dialogCommon.show();
                }
                break;
        }
    }


    @Override
    public void networkCodeLoginInvalid(String tag) {
        super.networkCodeLoginInvalid(tag);
    }

    @Override
    public void networkCodeVersionInvalid(String tag) {
        super.networkCodeVersionInvalid(tag);
    }

    /**
     * Bus events arrive on the main thread. Codes 10016, 10022, 10007, 10041 and 10015 reload
     * through refreshData, 10027 is ignored, and 10008 carries a string that is parsed into a
     * WXUserInfoEntity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        if (event.requestCode == 10016) {
            refreshData();
        } else if (event.requestCode == 10022) {
            refreshData();
        } else if (event.requestCode == 10027) {
        } else if (event.requestCode == 10007) {
            refreshData();
        } else if (event.requestCode == 10041) {
            refreshData();
        } else if (event.requestCode == 10015) {
            refreshData();
        } else if (event.requestCode == 10008) {  //微信回调返回
            if (event.getData() != null) {
                String data = (String) event.getData();
                WXUserInfoEntity entity = WXUserInfoEntity.getEntityFromNet(getContext(), data);
                // Without a union id no login is attempted.
                if (entity.getUnionid() != null) {
                    loginWithThirdParty(entity.getUnionid(), 1);
                }
            }
        }
    }

    /**
     * Remembers the id and type for the binding screen and the login mode, then asks the server
     * (tag 126) whether this third-party account is bound.
     */
    private void loginWithThirdParty(String unionId, int mark) {
        this.openId = unionId;
        this.mark = mark;
        ThirdUserProfileApi thirdUserProfileApi = ThirdUserProfileApi.loginByThird(getContext(), unionId, mark);
        thirdUserProfileApi.setTag("126");
        ApiClient.getRequestNoCache(this, thirdUserProfileApi);
    }

    /**
     * Requests the lock's secret key under tag 111; a failure reply for tag 111 stops timer 1 and
     * closes the loading dialog.
     */
    private void loadSecretKey(final String lockSN, String lockCode) {
        Log.i(TAG, "--------  loadSecretKey  --------");
        SecretInfoApi secretInfoApi = SecretInfoApi.getSecretKey(getContext(), lockSN, lockCode);
        secretInfoApi.setTag("111");
        ApiClient.getRequestNoCache(this, secretInfoApi);
    }

    /**
     * Checks a scanned serial number and code with the server; the tag 115 reply decides between
     * the bound message and the add screens.
     */
    private void verifySn(String lockSN, String lockCode) {
        CheckDeviceInfoApi checkDeviceInfoApi = CheckDeviceInfoApi.checkDeviceInfo(getContext(), lockSN, lockCode);
        checkDeviceInfoApi.setTag("115");
        ApiClient.getRequestNoCache(this, checkDeviceInfoApi);
    }

    /**
     * Turns a strong accelerometer reading into a shake search, with the same steps as the shake
     * button plus a 500 ms vibration.
     */
    public class ShakeSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings are ignored while a search or opening is running.
            if (isShake) {
                return;
            }
            int sensorType = event.sensor.getType();
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // Thresholds in m/s² with gravity included: |x| or |y| above 29, or |z| above 40.
                // A phone lying still reads about 9.8 on one axis and never triggers.
                if ((Math.abs(values[0]) > 29 || Math.abs(values[1]) > 29 || Math.abs(values[2]) > 40)) {
                    lockSnList.clear();
                    SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
                    try {
                        String sql = "SELECT DISTINCT fsn FROM t_virtualdeviceFeatures where fcode = '1005' and fstate = 0 ";
                        Cursor cursor = db.rawQuery(sql, new String[]{});
                        while (cursor.moveToNext()) {
                            String sn = cursor.getString(cursor.getColumnIndex("fsn"));
                            lockSnList.add(sn);
                        }
                    } catch (Exception e) {
                    } finally {
                        db.close();
                    }

                    animator = ObjectAnimator
                            .ofFloat(yaoyiyao, "rotation", 0f, 90f, 0f);
                    animator.setRepeatCount(-1);
                    animator.setDuration(200);
                    animator.setRepeatMode(ObjectAnimator.REVERSE);
                    animator.start();
                    isShake = true;
                    playSound(getContext());
                    vibrate(500);
                    search();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    /**
     * Creates a new MediaPlayer for the shake sound on each call and starts it.
     */
    private void playSound(Context context) {
        MediaPlayer mp = MediaPlayer.create(context, R.raw.shake_sound);
        mp.start();
    }

    /**
     * Vibrates for the given number of milliseconds; the lint warning about the vibrate permission
     * is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void vibrate(long time) {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

    /**
     * Shake search. Without the needed permissions only a message is shown. Otherwise the old
     * LockManager is destroyed and a new one, built with lockSnList, scans on a worker thread, and
     * the scan result decides whether to open directly, show a notice or offer a chooser.
     */
    private void search() {
        if (!checkSystemPermissionState()) {
            if (Build.VERSION.SDK_INT < 31) {
                Utils.showmessage(getActivity(), getResources().getString(R.string.LBleDevicePermissionold));
            } else {
                Utils.showmessage(getActivity(), getResources().getString(R.string.LBleDevicePermission));
            }
            return;
        }
        // The old session is destroyed and nulled so sendCode cannot reach it.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        openLockOperatortype = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a Looper before the LockManager is built on it.
                Looper.prepare();
                lockManager = new LockManager(getActivity(), 60, true, lockSnList);
                // This connection stays open because the LockManager is given it.
                final SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan2(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> devicesList) {
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> devicesList) {//返回搜索到的锁列表
                        yaoyiyao.setRotation(0);
                        if (animator != null) animator.cancel();
                        Log.i(TAG, "onSearchStopped");
                        // count is how many scanned devices belong to the user, using the server
                        // list online and the local list offline. E.g. three found with two known
                        // gives count 2 and the chooser.
                        int count = 0;
                        for (int i = 0; i < devicesList.size(); i++) {
                            String sn = devicesList.get(i).getAdv().getSerialNumber();
                            boolean flag = false;
                            if (isNetworkAvailable(getActivity())) {
                                for (Mydevice mydevice : dataList2) {
                                    if (mydevice.getSn().equals(sn)) {
                                        flag = true;
                                        break;
                                    }
                                }
                            } else {
                                for (Mydevice mydevice : dataList1) {
                                    if (mydevice.getSn().equals(sn)) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                            if (flag) {
                                count++;
                            }
                        }
                        // Exactly one known device opens at once; an empty scan shows a notice;
                        // every other case goes to the chooser, including found devices none of
                        // which are known.
                        if (count == 1) {
                            Log.i("摇一摇直接开门", devicesList.get(0).getAdv().getSerialNumber());
                            String name = "";
                            byte[] bmp = new byte[0];
                            String imageurl = "";
                            // The first scanned device is the one opened, and its name and picture
                            // are looked up again here.
                            boolean flag = false;
                            if (isNetworkAvailable(getActivity())) {
                                for (Mydevice mydevice : dataList2) {
                                    if (mydevice.getSn().equals(devicesList.get(0).getAdv().getSerialNumber())) {
                                        flag = true;
                                        name = mydevice.getSnName();
                                        bmp = mydevice.getPic();
                                        imageurl = mydevice.getFpic();
                                        break;
                                    }
                                }
                            } else {
                                for (Mydevice mydevice : dataList1) {
                                    if (mydevice.getSn().equals(devicesList.get(0).getAdv().getSerialNumber())) {
                                        flag = true;
                                        name = mydevice.getSnName();
                                        bmp = mydevice.getPic();
                                        imageurl = mydevice.getFpic();
                                        break;
                                    }
                                }
                            }
                            // A first device that is not in the user's list ends the method
                            // without opening.
                            if (!flag) return;
                            Log.i("摇一摇直接开门", "url：" + imageurl);
                            // Online the dialog loads the picture from its URL; offline it uses
                            // the cached bytes.
                            if (isNetworkAvailable(getActivity())) {
                                dialog = new InfoDialog.Builder(getActivity()).setIcon(imageurl).setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening)).setTitle(name).create();
                            } else {
                                dialog = new InfoDialog.Builder(getActivity()).setIcon(bmp).setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening)).setTitle(name).create();
                            }
                            dialog.show();
                            // Timer 1 with missDialog1 closes the dialog and shows a timeout if
                            // the lock does not answer within 15 s.
                            startTimer1();
                            missDialog1 = true;
                            // The chosen model carries the advertised data; the LockManager
                            // connects to it and connectCallBack continues the chain.
                            lockerModel = devicesList.get(0);
                            lockSn = lockerModel.getAdv().getSerialNumber();
                            lockManager.setLockerModel(lockerModel);//将从广播获取到的信息传入
                            lockManager.connectDevice(connectCallBack);
                        } else if (devicesList.size() == 0) {
                            DialogCommon1 dialogCommon = new DialogCommon1(getActivity(), new DialogUtils.OnResult() {
                                @Override
                                public void onResult(String result) {
                                    if (result != null && result.equals("22222")) {

                                    }
                                }
                            });
                            dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                            dialogCommon.setContent(getResources().getString(R.string.two_63));
                            dialogCommon.setRightBtnTitle(getResources().getString(R.string.confirm));
                            dialogCommon.show();
                            // isShake is cleared here so the next shake can search again.
                            isShake = false;
                        } else {
                            Log.i("摇一摇设备多余一个", devicesList.get(0).getAdv().getSerialNumber());
                            ShowChoise(devicesList);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Offers the user's devices among the scan results by name. Picking one connects just as the
     * single-match case does; cancelling clears isShake.
     */
    private void ShowChoise(final List<LockerModel> devicesList) {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_theme);
        listDialog.setTitle(getResources().getString(R.string.two_75));
        final String[] arrName = new String[devicesList.size()];
        final String[] arrtype = new String[devicesList.size()];
        final String[] arrurl = new String[devicesList.size()];
        final List<byte[]> bmp = new ArrayList<>();
        // count packs matches into the arrays in match order, so unknown serial numbers leave no
        // gaps.
        int count = 0;
        for (int i = 0; i < devicesList.size(); i++) {
            String sn = devicesList.get(i).getAdv().getSerialNumber();
            if (isNetworkAvailable(getActivity())) {
                for (Mydevice mydevice : dataList2) {
                    if (mydevice.getSn().equals(sn)) {
                        arrName[count] = mydevice.getSnName();
                        arrtype[count] = mydevice.getDeviceType();
                        arrurl[count] = mydevice.getFpic();
                        bmp.add(mydevice.getPic());
                        count++;
                        break;
                    }
                }
            } else {
                for (Mydevice mydevice : dataList1) {
                    if (mydevice.getSn().equals(sn)) {
                        arrName[count] = mydevice.getSnName();
                        arrtype[count] = mydevice.getDeviceType();
                        arrurl[count] = mydevice.getFpic();
                        bmp.add(mydevice.getPic());
                        count++;
                        break;
                    }
                }
            }
        }
        // Only the first count names are shown. E.g. three found with the second unknown gives
        // count 2, and arrName1 holds the first and third names.
        final String[] arrName1 = new String[count];
        System.arraycopy(arrName, 0, arrName1, 0, count);
        listDialog.setItems(arrName1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Online the dialog icon comes from the URL, offline from the cached picture
                // bytes, both at the tapped row's index.
                if (isNetworkAvailable(getActivity())) {
                    dialog = new InfoDialog.Builder(getActivity()).setIcon(arrurl[which]).setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening)).setTitle(arrName[which]).create();
                } else {
                    dialog = new InfoDialog.Builder(getActivity()).setIcon(bmp.get(which)).setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening)).setTitle(arrName[which]).create();
                }
                dialog.show();
                startTimer1();
                missDialog1 = true;
                lockerModel = devicesList.get(which);
                lockSn = lockerModel.getAdv().getSerialNumber();
                lockManager.setLockerModel(lockerModel);//将从广播获取到的信息传入
                lockManager.connectDevice(connectCallBack);
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isShake = false;
            }
        });
        listDialog.show();
    }

    /**
     * After connecting, the lock's advertising data is requested and the reply comes to
     * writeCallBack. A failed connection cancels timer 1 and clears the busy flag.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int reason) {
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int reason) {
            stopTimer1();
            isShake = false;
        }
    };

    /**
     * Sends Methods.GetAdvCode; writeCallBack receives a LockerAdvertising object in reply.
     */
    private void getAdvertisingInfo() {
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Restarts a 15 s timer, cancelling any running one first. On finish it closes whichever wait
     * is flagged, the QR loading dialog when missDialog is set or else the opening dialog when
     * missDialog1 is set, then shows a timeout message and clears isShake.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Callers clear these flags when the awaited reply arrives, so a finish with
                // neither flag set does nothing.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_15));
                    stopTimer1();
                    isShake = false;
                } else if (missDialog1) {
                    if (dialog != null) dialog.dismiss();
                    XToastUtil.showToast(getActivity(), getResources().getString(R.string.two_15));
                    stopTimer1();
                    isShake = false;
                }
            }
        }.start();
    }

    /**
     * Does nothing when no timer has been started.
     */
    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * A 10 s timer for the list request: if no tag 113 reply has cleared missDialog2 by then, it
     * stops any refresh or load-more animation of smartRefreshLayout.
     */
    public void startTimer2() {
        stopTimer2();
        countDownTimer2 = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog2) {
                    if (smartRefreshLayout != null) {
                        if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh();
                        if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadmore();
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
     * Handles both writes of an opening. A LockerAdvertising reply to GetAdvCode leads to the open
     * command being built and sent. Any other reply is taken as the result of the open command.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] bytes) {
            Log.i(TAG, "onSuccess ------");
            if (obj instanceof LockerAdvertising) {
                // With no lockerModel the advertising reply is dropped.
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) obj;
                    lockerModel.setAdv(lockerAdvertising);
                    // The fresh advertising data goes into lockerModel before the command is
                    // built, because the open command is computed from it.
                    uuid = UUID.randomUUID().toString();
                    // V6 opens always go through openLockOperator with a newly fetched device id;
                    // otherwise openLockOperatortype picks the builder.
                    if (isopenlockHisV6) {
                        bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
                        openLockOperator();
                    } else if (openLockOperatortype == 0)
                        openLockOperator();
                    else openLockOperator2();
                }
            } else {
                // The reply type is only logged; any non-advertising reply is reported as a
                // successful open.
                int code = ResultMonitor.checkDataType(bytes);
                Log.i(TAG, "处理结果，指令类型为：" + code);
                LoadingStaticDialog.loadDialogDismiss();
                if (dialog != null) dialog.dismiss();
                stopTimer1();
                missDialog = false;
                missDialog1 = false;
                isShake = false;
                lockManager.destory();
                XToastUtil.showToast(getActivity(), getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                // The open is uploaded only when online, as a V6 history entry or a door-history
                // entry.
                if (isNetworkAvailable(getActivity())) {
                    if (isopenlockHisV6) uploadlockHistoryV6(1);
                    else uploadDoorHistory(1);
                }
            }
        }

        // A failed write ends the session and clears isShake, while timer 1 keeps running and
        // reports a timeout if missDialog1 is set.
        @Override
        public void onFailed(int errorCode, byte[] bytes) {
            Log.i(TAG, "时间onFailed ------   errorCode -> " + errorCode);
            lockManager.destory();
            isShake = false;
        }
    };

    /**
     * Builds the open command for lockSn. Keys come from newSninfo and appKey of the matching
     * device in the server list online or the local list offline. When either key is empty, mKey
     * stays "" and sendCode passes that on.
     */
    private void openLockOperator() {
        String newSninfo = "";
        String appkey = "";
        String mKey = "";
        if (isNetworkAvailable(getActivity())) {
            for (Mydevice mydevice : dataList2) {
                if (mydevice.getSn().equals(lockSn)) {
                    newSninfo = mydevice.getNewSninfo();
                    appkey = mydevice.getAppKey();
                    break;
                }
            }
        } else {
            for (Mydevice mydevice : dataList1) {
                if (mydevice.getSn().equals(lockSn)) {
                    newSninfo = mydevice.getNewSninfo();
                    appkey = mydevice.getAppKey();
                    break;
                }
            }
        }
        //查询锁的开锁指令版本号
        String bleopencode = "";
        SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
        try {
            // Versions are sorted as text in descending order, and the first row gives the open
            // command version of feature 4001.
            String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '4001' and fstate = 0   order by fcommandversion desc";
            Cursor cursor = db.rawQuery(sql, new String[]{lockSn});
            if (cursor.moveToNext()) {
                bleopencode = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            db.close();
        }
        // With no cached version, isopenlockHisV6 decides between the V6 and the plain command.
        if (bleopencode.equals("")) {
            if (newSninfo != null && !"".equals(newSninfo) && !"".equals(appkey)) {
                // Line breaks are removed from newSninfo before BaseUtils.dispose, whose map
                // supplies bindingKey and manufactureKey.
                newSninfo = newSninfo.replaceAll("[\\r\\n]", "");
                Map map = BaseUtils.dispose(newSninfo, appkey);
                if (isopenlockHisV6) {
                    mKey = MainApi.lockOperationV6(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 1, "" + bleopenlockDeviceId, AppId, 0);
                } else {
                    mKey = MainApi.lockOperation(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 0L);
                }
            }
        } else if (bleopencode.compareTo("3.0") < 0) {
            // compareTo compares character by character: "2.5" takes this branch, "6.0" the next
            // one, and "4.0" falls to the last, which builds the plain command again.
            if (newSninfo != null && !"".equals(newSninfo) && !"".equals(appkey)) {
                newSninfo = newSninfo.replaceAll("[\\r\\n]", "");
                Map map = BaseUtils.dispose(newSninfo, appkey);
                mKey = MainApi.lockOperation(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 0L);
            }
        } else if ("6.0".equals(bleopencode)) {
            // Only the exact text "6.0" selects the V6 command.
            if (newSninfo != null && !"".equals(newSninfo) && !"".equals(appkey)) {
                newSninfo = newSninfo.replaceAll("[\\r\\n]", "");
                Map map = BaseUtils.dispose(newSninfo, appkey);
                mKey = MainApi.lockOperationV6(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 1, "" + bleopenlockDeviceId, AppId, 0);
            }
        } else {
            if (newSninfo != null && !"".equals(newSninfo) && !"".equals(appkey)) {
                newSninfo = newSninfo.replaceAll("[\\r\\n]", "");
                Map map = BaseUtils.dispose(newSninfo, appkey);
                mKey = MainApi.lockOperation(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 0L);
            }
        }
        // Sends whatever was built; the reply comes back to writeCallBack.
        sendCode(mKey);
    }

    /**
     * List-opening variant. Keys come straight from lockopen, so newSninfo must not be null here,
     * and only isopenlockHisV6 selects the command, with a newly fetched device id for V6.
     */
    private void openLockOperator2() {
        String newSninfo = lockopen.getNewSninfo();
        String appkey = lockopen.getAppKey();
        String mKey;
        Map map = BaseUtils.dispose(newSninfo.replaceAll("[\\r\\n]", ""), appkey);
        if (isopenlockHisV6) {
            bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
            mKey = MainApi.lockOperationV6(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 1, "" + bleopenlockDeviceId, AppId, 0);
        } else {
            mKey = MainApi.lockOperation(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 0L);
        }
        sendCode(mKey);
    }

    /**
     * Writes the command, and the reply arrives in writeCallBack. Nothing is sent when the session
     * has already been nulled.
     */
    private void sendCode(String mKey) {
        if (lockManager != null) {
            lockManager.sendDirective(mKey, writeCallBack);
        }
    }

    private void applyShareLock(String sn, String sName, String permission, int boar) {
    }

    /**
     * Reports an open for lockSn in a shake opening or for lockopen in a list opening. A new uuid
     * is made after the log line, so the log shows the previous one. Tag 166 has no case in the
     * reply switch.
     */
    private void uploadDoorHistory(int electricity) {
        String sn = openLockOperatortype == 0 ? lockSn : lockopen.getSn();
        Log.i(TAG, "uploadDoorHistory  type -> " + electricity + "；uuId：" + uuid);
        uuid = UUID.randomUUID().toString();
        OperatorApi operatorApi = OperatorApi.uploadDoorHistory(getActivity(), sn, null, electricity, uuid);
        operatorApi.setTag("166");
        ApiClient.jsonRequest(this, operatorApi);
    }

    /**
     * V6 history upload for lockSn with the device id used in the command.
     */
    private void uploadlockHistoryV6(int electricity) {
        OperatorApi operatorApi = OperatorApi.uploadlockHistoryV6(getActivity(), lockSn, "" + bleopenlockDeviceId, electricity);
        operatorApi.setTag("166");
        ApiClient.postRequestNoCache(this, operatorApi);
    }

    /**
     * Value 2 is shared with REQUEST_CODE_SCAN; the two do not collide, because permission codes
     * arrive in onRequestPermissionsResult and activity codes in onActivityResult.
     */
    private static final int LOCK_PERMISSION_REQUEST_CODE = 2;
    private static final int PERMISSION_REQUEST_SCAN = 3;
    private static final int PERMISSION_REQUEST_ALL = 4;

    /**
     * Below API 31 only fine location is needed; from API 31 BLUETOOTH_CONNECT is needed as well.
     * BLUETOOTH_SCAN is requested elsewhere but not checked here.
     */
    public boolean checkSystemPermissionState() {
        if (Build.VERSION.SDK_INT < 31) {
            return getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Requests whatever is missing and returns the request code it used, or 0 when nothing was
     * requested.
     */
    public int checkSystemPermissions() {
        if (Build.VERSION.SDK_INT < 31) {
            if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCK_PERMISSION_REQUEST_CODE);
                return LOCK_PERMISSION_REQUEST_CODE;
            }
            return 0;
        } else {
            // On API 31: both granted returns 0; both denied requests all three permissions (4);
            // location granted but connect denied requests scan and connect (3); connect granted
            // but location denied requests location (2).
            if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                return 0;
            } else if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_REQUEST_ALL);
                return PERMISSION_REQUEST_ALL;
            } else if (getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && getContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, PERMISSION_REQUEST_SCAN);
                return PERMISSION_REQUEST_SCAN;
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCK_PERMISSION_REQUEST_CODE);
                return LOCK_PERMISSION_REQUEST_CODE;
            }
        }
    }

    /**
     * Puts clicked devices first, with the newest click first, then the never-clicked ones (last
     * click time 0) with the newest addTime first. E.g. last clicks 5, 0 and 9 give 9, 5, then the
     * unclicked device.
     */
    private List<Mydevice> sortDevices(List<Mydevice> list) {
        List<Mydevice> listsort = new ArrayList<>();
        List<Mydevice> listtemp1 = new ArrayList<>();
        List<Mydevice> listtemp2 = new ArrayList<>();
        for (Mydevice m : list) {
            // A last click time of exactly 0 marks a device that was never clicked.
            if (m.getLastClickTime() == 0) {
                listtemp2.add(m);
            } else {
                listtemp1.add(m);
            }
        }
        // Bubble sort moving larger values forward; a swap needs a strict >, so equal times keep
        // their order.
        for (int i = 0; i < listtemp1.size(); i++) {   //按照点击时间降序排列
            for (int j = listtemp1.size() - 1; j > i; j--) {
                if (listtemp1.get(j).getLastClickTime() > listtemp1.get(j - 1).getLastClickTime()) {
                    Mydevice myDevice = listtemp1.get(j);
                    listtemp1.set(j, listtemp1.get(j - 1));
                    listtemp1.set(j - 1, myDevice);
                }
            }
        }
        for (int i = 0; i < listtemp2.size(); i++) {  //按照添加时间降序排列
            for (int j = listtemp2.size() - 1; j > i; j--) {
                // addTime must parse as a long, or NumberFormatException escapes this method.
                long addtime1 = Long.parseLong(listtemp2.get(j).getAddTime());
                long addtime2 = Long.parseLong(listtemp2.get(j - 1).getAddTime());
                if (addtime1 > addtime2) {
                    Mydevice myDevice = listtemp2.get(j);
                    listtemp2.set(j, listtemp2.get(j - 1));
                    listtemp2.set(j - 1, myDevice);
                }
            }
        }
        // Clicked devices always come before never-clicked ones, whatever their add times.
        listsort.addAll(listtemp1);
        listsort.addAll(listtemp2);
        return listsort;
    }

    /**
     * On a worker thread, fetches each device's picture from local storage or the network and
     * replaces its mydevices row with the picture bytes, so fillList can show pictures offline.
     */
    private void asyncloadImage(final List<AlldevicesApi.DeviceInfoEntity> devices) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = new DBOpenHelper(getActivity()).getWritableDatabase();
                try {
                    // An exception ends the loop, and the remaining devices stay out of the cache
                    // until the next list load.
                    for (AlldevicesApi.DeviceInfoEntity deviceInfoEntity : devices) {
                        Bitmap bitmap = Utils.getLocalOrNetBitmap(getContext(), deviceInfoEntity.getFpic());
                        String userId = PreferenceHelper.getUserId();
                        String otpSn = "";
                        if (deviceInfoEntity.getOtpsninfo() != null) {
                            otpSn = deviceInfoEntity.getOtpsninfo();
                        }
                        // Delete then insert keeps one row per serial number and user.
                        db.execSQL("delete from mydevices where sn = ? and userid=? ", new Object[]{deviceInfoEntity.getSn(), userId});
                        db.execSQL("INSERT INTO mydevices (userId,sn, snName, deviceType,lockSn,lockName,addTime,groupId,permissions,type,landlordId,landlordName,direction,closeMark,keyMark,magnet,lowVoltage,upgradeMark,boardModel,lversionofsoft,sversionofsoft,snInfo,sdkKey,newSninfo,appKey,wifi,gateway,otpsninfo,fpic) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{userId, deviceInfoEntity.getSn(), deviceInfoEntity.getDeviceName(), deviceInfoEntity.getDeviceType(), "", "", deviceInfoEntity.getAddTime(), deviceInfoEntity.getGroupId(), deviceInfoEntity.getPermissions(), deviceInfoEntity.getType(), deviceInfoEntity.getLandlordId(), deviceInfoEntity.getLandlordName(), "", "", "", "", "", deviceInfoEntity.getUpgradeMark(), deviceInfoEntity.getBoardModel(), deviceInfoEntity.getHardwareVersion(), deviceInfoEntity.getFirmwareVersion(), deviceInfoEntity.getSnInfo(), deviceInfoEntity.getSdkKey(), deviceInfoEntity.getNewSninfo(), deviceInfoEntity.getAppKey(), deviceInfoEntity.getWifi(), deviceInfoEntity.getGateway(), otpSn, Utils.bitmabToBytes(bitmap)});
                    }
                } catch (Exception ex) {
                    Log.e("AirbnkTAG", ex.getMessage());
                    ex.printStackTrace();
                } finally {
                    db.close();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * List opening for one device. Missing permissions are requested and the tap ends; the
     * permission result calls searchopen(lockopen) again. With Bluetooth on, the opening dialog
     * and timer 1 start, and the lock is reached either through a cached model or by scanning for
     * its serial number.
     */
    private void searchopen(Mydevice device) {
        if (!checkSystemPermissionState()) {
            checkSystemPermissions();
            return;
        }
        BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Utils.showmessage(getActivity(), getString(R.string.Lopenbletips));
            return;
        }
        // Value 1 makes writeCallBack use openLockOperator2 and uploadDoorHistory use lockopen.
        openLockOperatortype = 1;
        final String sn = device.getSn();
        // isopenlockHisV6 is only raised here, so after a V6 device every later open in this view
        // uses the V6 path until onCreateView resets it.
        if (Utils.checkisopenlockHisV6(device.getDeviceType(), device.getLversionofsoft(), device.getSversionofsoft()))
            isopenlockHisV6 = true;
        lockSn = sn;
        Log.i(TAG, "开锁搜索lockSn:" + sn);
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // This dialog has no icon, unlike the shake flow's dialog.
        dialog = new InfoDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening)).setTitle(device.getSnName()).create();
        dialog.show();
        startTimer1();
        missDialog1 = true;
        // The connection stays open because the LockManager is given it.
        final SQLiteDatabase db = new DBOpenHelper(getActivity()).getReadableDatabase();
        // SDK_TBL holds a Java-serialized LockerModel for each serial number; a blob that cannot
        // be deserialized leaves lockerModel null and falls back to scanning.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            Log.i(TAG, "本地查到了mac地址");
            byte[] lockerModelTemp = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            InputStream in = null;
            ObjectInputStream obIn = null;
            try {
                in = new ByteArrayInputStream(lockerModelTemp);
                obIn = new ObjectInputStream(in);
                lockerModel = (LockerModel) obIn.readObject();
            } catch (Exception ex) {
                ex.printStackTrace();
                lockerModel = null;
            } finally {
                try {
                    if (obIn != null) {
                        obIn.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
            // With a cached model the manager connects without waiting for a scan result.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, (lockerModel == null) + ";" + lockerModel.getMacAddress());
                lockManager = new LockManager(getActivity(), 30, true, sn);
                lockManager.setLockerModel(lockerModel);//将从广播获取到的信息传入
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();
        // Scan path on a worker thread with its own Looper, as in search().
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(getActivity(), 30, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> devicesList) {
                        // Connects as soon as a scan update lists any device, taking the first
                        // one.
                        if (devicesList.size() > 0) {
                            lockerModel = devicesList.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            lockManager.setLockerModel(lockerModel);//将从广播获取到的信息传入
                            lockManager.connectDevice(connectCallBack);
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> devicesList) {//返回搜索到的锁列表
                        LogUtils.d(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }
}
