/*
 * Filters a device list cached in preferences as the user types, then opens a management screen
 * for the tapped device or runs a Bluetooth open sequence for it. Routing data comes from local
 * SQLite tables when t_intodevicedetail already holds the device serial. Otherwise, when online, a
 * request tagged "666" fetches it, and networkCodeSuccessDealWithModel routes on the response and
 * rewrites the tables on a background thread. A Bluetooth open goes searchopen, then
 * connectCallBack, then getAdvertisingInfo, then writeCallBack, then openLockOperator2, then
 * sendCode, and a second writeCallBack reply ends the attempt and uploads history. Child screens
 * are started with request code 666, and any such result that carries data closes this screen with
 * RESULT_OK.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.MyDevicesAdapter;
import com.zalrozo.airbnk_guest.adapters.MyDevicesAdapter2;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.InfoDialog;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的设备列表
 */
public class Activity_SearchMyDevice extends ZBaseActivity {
    /**
     * Used when the network is available at creation or at a query change. Each query change
     * replaces it with a new instance bound to the filtered list.
     */
    private MyDevicesAdapter2 adapter2;
    /**
     * Used instead of adapter2 when no network is available at creation or at a query change. Its
     * listener has no rename callback.
     */
    private MyDevicesAdapter adapter;
    /**
     * Source list for filtering. onCreate replaces this empty list with the Gson-decoded JSON
     * stored under the "searchdevicelist" preference key.
     */
    private List<Mydevice> list = new ArrayList<Mydevice>();
    /**
     * Device last tapped for details. networkCodeSuccessDealWithModel reads its serial and type
     * when the "666" reply arrives, so it must be set before that request is sent.
     */
    private Mydevice lock;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_view)
    SearchView searchView;
    /**
     * Menu entities for the current device. getlocalData clears and refills this list, and a "666"
     * reply replaces it with the network list.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    /**
     * Feature entities for the current device, filled and replaced the same way as listCaidan.
     */
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    /**
     * fcode values of listCaidan, in the same order. Routing checks it for the codes 2005, 2006,
     * 2008, 2009 and 2011.
     */
    private List<String> listCaidanCode = new ArrayList<>();
    /**
     * fcode values of listGongneng, in the same order. Routing checks it first for code 1005.
     */
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * The four voltage strings start as "0". getlocalData overwrites them only when
     * t_allvoltagecfg has a row for the serial, so a serial without that row keeps the values of
     * the previous lookup.
     */
    private String fvoltage1 = "0";
    private String fvoltage2 = "0";
    private String fvoltage3 = "0";
    private String fvoltage4 = "0";

    /**
     * Set from Utils only on the V6 path. The same value goes into lockOperationV6 and later into
     * uploadlockHistoryV6, so the command and the upload carry the same id.
     */
    private int bleopenlockDeviceId = 0;//蓝牙开锁操作id
    /**
     * A new random UUID is made when advertising data arrives, and again inside uploadDoorHistory
     * before the upload.
     */
    private String uuid;//主键id
    /**
     * Filled either by deserializing the SDK_TBL blob or by taking the first scan result. The
     * advertising data is attached to it before the open command is built.
     */
    private LockerModel lockerModel;//从本地中查询到的sdk model数据
    /**
     * Chosen per device in searchopen. It decides both the command builder in openLockOperator2
     * and the upload call after a successful open.
     */
    private boolean isopenlockHisV6 ;//是否是走V6
    /**
     * Read from preferences at creation. A "159" reply replaces it, and lockOperationV6 receives
     * it.
     */
    private int AppId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_devicessearch);
        super.onCreate(savedInstanceState);

        // Binds recyclerView and searchView and hooks onViewClick to the back image. The views
        // must be bound before initView uses searchView.
        ButterKnife.bind(this);
        //界面入场和退场效果
        getWindow().setEnterTransition(new Fade().setDuration(500));
        getWindow().setExitTransition(new Fade().setDuration(500));
        // Looks up the same view that ButterKnife already bound.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Activity_SearchMyDevice.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The first adapter gets an empty list, so no device shows until the query text changes.
        if (isNetworkAvailable(Activity_SearchMyDevice.this)) {
            adapter2 = new MyDevicesAdapter2(Activity_SearchMyDevice.this, new ArrayList<Mydevice>());
            adapter2.notifyDataSetChanged();
            recyclerView.setAdapter(adapter2);
        } else {
            adapter = new MyDevicesAdapter(Activity_SearchMyDevice.this, new ArrayList<Mydevice>());
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }
        // The decoded list is stored in the field that every later queryDevice call filters.
        Gson gson = new Gson();
        String str = PreferenceHelper.getKeystr("searchdevicelist");
        list = gson.fromJson(str, new TypeToken<List<Mydevice>>() {}.getType());
        // Cleared at start; each searchopen sets it again for the chosen device.
        isopenlockHisV6=false;
        AppId = PreferenceHelper.getAppId();
        // Any stored AppId below 9999 triggers a fetch. The reply comes back under tag "159" and
        // replaces the field.
        if(AppId<9999){
            getUserInfoAppId();
        }
        initView();
    }

    /**
     * Opens the search field expanded and focused, and attaches the listener that rebuilds the
     * list on each text change.
     */
    private void initView() {

        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // With setIconified(false) the field starts expanded even though it iconifies by default,
        // so the user can type at once.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d(TAG, "onQueryTextChange = " + query);
                if (searchView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    searchView.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                Log.d(TAG, "onQueryTextChange = " + query);
                if (isNetworkAvailable(Activity_SearchMyDevice.this)) {
                    adapter2 = new MyDevicesAdapter2(Activity_SearchMyDevice.this, queryDevice(list, query));
                    adapter2.setsubClickListener(new MyDevicesAdapter2.SubClickListener() {
                        @Override
                        public void startMydevicedetailActivity(Mydevice device) {
                            // The server is told about the click, by serial, before any routing.
                            // The first argument is null and no tag is set.
                            ApiClient.postRequestNoCache(null, OperatorApi.noticeAfterClick(Activity_SearchMyDevice.this, device.getSn(), 1, null, null));
                            // Stored because the type checks below and a later "666" reply read
                            // lock rather than device.
                            lock = device;
                            // The second network check picks the fallback when there is no local
                            // data: a network fetch if online, a toast if offline.
                            if (isNetworkAvailable(Activity_SearchMyDevice.this)) {
                                SQLiteDatabase db = new DBOpenHelper(Activity_SearchMyDevice.this).getWritableDatabase();
                                // A row for the serial in t_intodevicedetail marks that menus,
                                // features and voltages were stored earlier.
                                // networkCodeSuccessDealWithModel writes that marker.
                                Cursor cursor = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{device.getSn()});
                                if (cursor.getCount() > 0) {
                                    // Refills the four lists and possibly the voltages before the
                                    // checks below read them.
                                    getlocalData(device);
                                    // The first match wins. The order is feature code 1005, then
                                    // any of the five menu codes, then type C100 or C101, then
                                    // B101, then C000, and anything else goes to the gateway
                                    // screen. For example, a C100 whose menu codes hold 2006 opens
                                    // the controller screen.
                                    if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_MydeviceDetail.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        intent.putExtra("fvoltage1", fvoltage1);
                                        intent.putExtra("fvoltage2", fvoltage2);
                                        intent.putExtra("fvoltage3", fvoltage3);
                                        intent.putExtra("fvoltage4", fvoltage4);
                                        // Request code 666 sends the result to onActivityResult,
                                        // which may close this screen.
                                        startActivityForResult(intent, 666);
                                    }
                                    //若是遥控器
                                    else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006")
                                            || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2011"))) {
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_ControllerDeviceManager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        intent.putExtra("fvoltage1", fvoltage1);
                                        intent.putExtra("fvoltage2", fvoltage2);
                                        intent.putExtra("fvoltage3", fvoltage3);
                                        intent.putExtra("fvoltage4", fvoltage4);
                                        startActivityForResult(intent, 666);
                                    } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {//C100
                                        // The C100, B101 and C000 screens get the lists and the
                                        // device but no voltage extras.
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_C100Manager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        startActivityForResult(intent, 666);
                                    } else if ("B101".equals(lock.getDeviceType())) {//B101

                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_B101Manager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        startActivityForResult(intent, 666);
                                    }else if ("C000".equals(lock.getDeviceType())) {//钥匙盒
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_KeyBoxManager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        startActivityForResult(intent, 666);
                                    }
                                    else {//网关
                                        // In this online branch the gateway intent carries no
                                        // "network" extra.
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_GatewayManager.class);
                                        intent.putExtra("device", device);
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
                                } else {

                                    // Without the local marker, the device info is fetched by
                                    // serial under tag "666". Routing then happens in
                                    // networkCodeSuccessDealWithModel, which reads lock.
                                    AllDeviceInfoApi callback = AllDeviceInfoApi.getAllDeviceInfo(Activity_SearchMyDevice.this, device.getSn());
                                    callback.setTag("666");
                                    ApiClient.getRequestNoCache(Activity_SearchMyDevice.this, callback);
                                }
                                // The cursor and database close after whichever branch ran,
                                // including the fetch branch, which does not use them.
                                cursor.close();
                                db.close();
                            }
                            else {

                                SQLiteDatabase db = new DBOpenHelper(Activity_SearchMyDevice.this).getWritableDatabase();
                                Cursor cursor = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{device.getSn()});
                                if (cursor.getCount() > 0) {
                                    getlocalData(device);
                                    if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_MydeviceDetail.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        intent.putExtra("fvoltage1", fvoltage1);
                                        intent.putExtra("fvoltage2", fvoltage2);
                                        intent.putExtra("fvoltage3", fvoltage3);
                                        intent.putExtra("fvoltage4", fvoltage4);
                                        startActivityForResult(intent, 666);
                                    }
                                    //若是遥控器
                                    else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006")
                                            || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2011"))) {
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_ControllerDeviceManager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        intent.putExtra("fvoltage1", fvoltage1);
                                        intent.putExtra("fvoltage2", fvoltage2);
                                        intent.putExtra("fvoltage3", fvoltage3);
                                        intent.putExtra("fvoltage4", fvoltage4);
                                        startActivityForResult(intent, 666);
                                    } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {//C100
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_C100Manager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        startActivityForResult(intent, 666);
                                    } else if ("B101".equals(lock.getDeviceType())) {//B101

                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_B101Manager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        startActivityForResult(intent, 666);
                                    } else if ("C000".equals(lock.getDeviceType())) {//钥匙盒
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_KeyBoxManager.class);
                                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                        intent.putExtra("device", device);
                                        startActivityForResult(intent, 666);
                                    }
                                    else {//网关
                                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_GatewayManager.class);
                                        // This gateway intent adds network=true, unlike the
                                        // gateway intent in the online branch above.
                                        intent.putExtra("network", true);
                                        intent.putExtra("device", device);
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
                                } else {
                                    // Shown when there is no network and no locally stored detail
                                    // data for this serial.
                                    XToastUtil.showToast(Activity_SearchMyDevice.this, getResources().getString(R.string.two_196));
                                }
                                cursor.close();
                                db.close();
                            }
                        }

                        @Override
                        public void startChangeNoteName(Mydevice device) {
                            Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_ChangeSharedLockName.class);
                            intent.putExtra("lockSn", device.getSn());
                            intent.putExtra("lockName", device.getSnName());
                            intent.putExtra("mark", 1);
                            startActivityForResult(intent, 666);
                        }

                        @Override
                        public void bleopenlockoperate(Mydevice device) {
                            // The device is kept in lockopen because the asynchronous open steps
                            // read it later for its serial, sninfo and app key.
                            lockopen = device;
                            searchopen(lockopen);
                        }
                    });
                    recyclerView.setAdapter(adapter2);
                }
                else {
                    // The offline listener never fetches from the network. Without local data it
                    // only shows a toast.
                    adapter = new MyDevicesAdapter(Activity_SearchMyDevice.this, queryDevice(list, query));
                    adapter.setsubClickListener(new MyDevicesAdapter.SubClickListener() {
                        @Override
                        public void startMydevicedetailActivity(Mydevice device) {
                            // Stored for the lock.getDeviceType checks below.
                            lock = device;
                            SQLiteDatabase db = new DBOpenHelper(Activity_SearchMyDevice.this).getWritableDatabase();
                            Cursor cursor = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{device.getSn()});
                            if (cursor.getCount() > 0) {
                                getlocalData(device);
                                if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                                    Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_MydeviceDetail.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", device);
                                    intent.putExtra("fvoltage1", fvoltage1);
                                    intent.putExtra("fvoltage2", fvoltage2);
                                    intent.putExtra("fvoltage3", fvoltage3);
                                    intent.putExtra("fvoltage4", fvoltage4);
                                    startActivityForResult(intent, 666);
                                }
                                //若是遥控器
                                else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006")
                                    || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2011"))) {
                                    Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_ControllerDeviceManager.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", device);
                                    intent.putExtra("fvoltage1", fvoltage1);
                                    intent.putExtra("fvoltage2", fvoltage2);
                                    intent.putExtra("fvoltage3", fvoltage3);
                                    intent.putExtra("fvoltage4", fvoltage4);
                                    startActivityForResult(intent, 666);
                                } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {//C100
                                    Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_C100Manager.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", device);
                                    startActivityForResult(intent, 666);
                                } else if ("B101".equals(lock.getDeviceType())) {//B101

                                    Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_B101Manager.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", device);
                                    startActivityForResult(intent, 666);
                                }else if ("C000".equals(lock.getDeviceType())) {//钥匙盒
                                    Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_KeyBoxManager.class);
                                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                    intent.putExtra("device", device);
                                    startActivityForResult(intent, 666);
                                }
                                else {//网关
                                    Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_GatewayManager.class);
                                    intent.putExtra("network", true);
                                    // Passes lock, which is the same object as device since it was
                                    // assigned at the start of this method.
                                    intent.putExtra("device", lock);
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
                            } else {
                                XToastUtil.showToast(Activity_SearchMyDevice.this, getResources().getString(R.string.two_196));
                            }
                            cursor.close();
                            db.close();
                        }

                        @Override
                        public void bleopenlockoperate(Mydevice device) {
                            lockopen = device;
                            searchopen(lockopen);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
                return true;
            }
        });
    }

    /**
     * Returns matches in list order. An empty query returns an empty list. The serial match is
     * case-sensitive, while name and landlord name are compared in lower case. For example, query
     * "ab" matches the name "Room AB" but matches a serial only if it contains lowercase "ab". A
     * device is added once even when several fields match, because the tests are joined by OR.
     */
    private List<Mydevice> queryDevice(List<Mydevice> list, String param) {
        List<Mydevice> search = new ArrayList<>();
        if (!param.equals("")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSn().contains(param) || list.get(i).getSnName().toLowerCase().contains(param.toLowerCase()) || list.get(i).getLandlordName().toLowerCase().contains(param.toLowerCase())) {
                    search.add(list.get(i));
                }
            }
        }
        return search;
    }

    @OnClick(R.id.img_back)
    public void onViewClick(View v) {
        // The back image is the only view bound to this handler.
        if (v.getId() == R.id.img_back) {
            Activity_SearchMyDevice.this.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 666:
                if (data != null) {
                    // The result intent targets MainActivity but carries no extras.
                    setResult(RESULT_OK, new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refills the four lists from SQLite for the device serial and may overwrite the voltages. If
     * a query throws, the exception is logged and whatever was added before it stays in the lists.
     * The database is closed in finally.
     */
    public void getlocalData(final Mydevice device) {
        // Clearing in place matters because the lists were filled for a previous device. A "666"
        // reply may have replaced these fields with other list objects, and those are cleared here
        // instead.
        listCaidan.clear();
        listGongneng.clear();
        listCaidanCode.clear();
        listGongnengCode.clear();
        SQLiteDatabase db = new DBOpenHelper(Activity_SearchMyDevice.this).getReadableDatabase();
        try {
            // Only rows with fstate 0 are read, ordered by fmenuPriority, so listCaidan and
            // listCaidanCode keep that order.
            Cursor cursor = db.rawQuery("SELECT * FROM t_virtualdeviceMenus where fsn= ? and fstate = 0 order by fmenuPriority", new String[]{device.getSn()});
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

                // The constructor takes fmenuPriority before fdescription and fpic, not in the
                // order the columns are read above.
                AllDeviceInfoApi.AlldevicemenussEntity menussEntity = new AllDeviceInfoApi.AlldevicemenussEntity(fid, fvirtualDeviceId, fcode, fcommandCode, fcommandVersion, fmenuPriority, fdescription, fpic, fstate);
                listCaidan.add(menussEntity);
                listCaidanCode.add(fcode);
            }
            cursor.close();
            // Features are read with the same fstate filter but ordered by fcode.
            Cursor cursor1 = db.rawQuery("SELECT * FROM t_virtualdeviceFeatures where fsn= ? and fstate = 0 order by fcode", new String[]{device.getSn()});
            while (cursor1.moveToNext()) {
                int fid = cursor1.getInt(cursor1.getColumnIndex("fid"));
                String fvirtualDeviceId = cursor1.getString(cursor1.getColumnIndex("fvirtualDeviceId"));
                String fcode = cursor1.getString(cursor1.getColumnIndex("fcode"));
                String fcommandCode = cursor1.getString(cursor1.getColumnIndex("fcommandCode"));
                String fcommandVersion = cursor1.getString(cursor1.getColumnIndex("fcommandVersion"));
                int fstate = cursor1.getInt(cursor1.getColumnIndex("fstate"));
                String fdescription = cursor1.getString(cursor1.getColumnIndex("fdescription"));

                AllDeviceInfoApi.AlldevicefeaturesEntity menussEntity = new AllDeviceInfoApi.AlldevicefeaturesEntity(fid, fvirtualDeviceId, fcode, fcommandCode, fcommandVersion, fdescription, fstate);
                listGongneng.add(menussEntity);
                listGongnengCode.add(fcode);
            }
            cursor1.close();
            Cursor cursor2 = db.rawQuery("SELECT * FROM t_allvoltagecfg where fsn= ?", new String[]{device.getSn()});
            // Only the first voltage row is used, and the voltages keep their old values when no
            // row exists.
            if (cursor2.moveToNext()){
                fvoltage1 = cursor2.getString(cursor2.getColumnIndex("fvoltage1"));
                fvoltage2 = cursor2.getString(cursor2.getColumnIndex("fvoltage2"));
                fvoltage3 = cursor2.getString(cursor2.getColumnIndex("fvoltage3"));
                fvoltage4 = cursor2.getString(cursor2.getColumnIndex("fvoltage4"));
            }
            cursor2.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int rowType) {
        super.networkCodeSuccessDealWithModel(model, tag, rowType);
        if (tag != null) {
            switch (tag) {
                case "666":
                    SQLiteDatabase db = new DBOpenHelper(Activity_SearchMyDevice.this).getWritableDatabase();
                    // The marker is deleted and then inserted, so the serial ends up with exactly
                    // one row, and the next tap on it takes the local path.
                    db.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{lock.getSn()});
                    db.execSQL("insert into t_intodevicedetail(fsn) values (?)", new String[]{lock.getSn()});
                    db.close();
                    AllDeviceInfoApi.InfoDetail infoDetail = AllDeviceInfoApi.getModelFromNet(model);
                    // These assignments replace the list fields with the network objects instead
                    // of copying into the old lists.
                    listGongneng = infoDetail.getDevicefeatures();
                    listCaidan = infoDetail.getDevicemenus();

                    listGongnengCode = infoDetail.getDevicefeaturescode();
                    listCaidanCode = infoDetail.getDevicemenuscode();
                    List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = infoDetail.getCommandParams();
                    Log.i(TAG, "listCaidanCode:" + listCaidanCode + ";" + "listGongnengCode:" + listGongnengCode);
                    // Same routing order as the local path. Each intent here adds network=true,
                    // takes the voltages from infoDetail, and, except for the C100 screen, adds
                    // listAllCommandParams.
                    if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_MydeviceDetail.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        intent.putExtra("fvoltage1", infoDetail.getFvoltage1());
                        intent.putExtra("fvoltage2", infoDetail.getFvoltage2());
                        intent.putExtra("fvoltage3", infoDetail.getFvoltage3());
                        intent.putExtra("fvoltage4", infoDetail.getFvoltage4());
                        startActivityForResult(intent, 666);
                    }
                    //若是遥控器
                    else if (listCaidanCode != null && (listCaidanCode.contains("2005") || listCaidanCode.contains("2006")
                            || listCaidanCode.contains("2008") || listCaidanCode.contains("2009") || listCaidanCode.contains("2011"))) {
                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_ControllerDeviceManager.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        intent.putExtra("fvoltage1", infoDetail.getFvoltage1());
                        intent.putExtra("fvoltage2", infoDetail.getFvoltage2());
                        intent.putExtra("fvoltage3", infoDetail.getFvoltage3());
                        intent.putExtra("fvoltage4", infoDetail.getFvoltage4());
                        startActivityForResult(intent, 666);
                    } else if ("C100".equals(lock.getDeviceType()) || "C101".equals(lock.getDeviceType())) {//C100
                        // The C100 screen gets no command params and no voltages.
                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_C100Manager.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        startActivityForResult(intent, 666);
                    } else if ("B101".equals(lock.getDeviceType())) {//b101
                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_B101Manager.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        startActivityForResult(intent, 666);
                    } else if ("C000".equals(lock.getDeviceType())) {//钥匙盒
                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_KeyBoxManager.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        startActivityForResult(intent, 666);
                    }
                    else {//网关
                        Intent intent = new Intent(Activity_SearchMyDevice.this, Activity_GatewayManager.class);
                        intent.putExtra("listCaidan", (Serializable) listCaidan);
                        intent.putExtra("listGongneng", (Serializable) listGongneng);
                        intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                        intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                        intent.putExtra("listAllCommandParams", (Serializable) listAllCommandParams);
                        intent.putExtra("network", true);
                        intent.putExtra("device", lock);
                        intent.putExtra("fvoltage1", infoDetail.getFvoltage1());
                        intent.putExtra("fvoltage2", infoDetail.getFvoltage2());
                        intent.putExtra("fvoltage3", infoDetail.getFvoltage3());
                        intent.putExtra("fvoltage4", infoDetail.getFvoltage4());
                        startActivityForResult(intent, 666);
                    }
                    // After the child screen is started, a background thread rewrites this
                    // serial's features, menus, command params and voltage row, each as a delete
                    // followed by inserts. It reads lock and the list fields when it runs;
                    // listAllCommandParams and infoDetail are captured locals.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SQLiteDatabase db = new DBOpenHelper(Activity_SearchMyDevice.this).getWritableDatabase();
                            db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{lock.getSn()});
                            for (AllDeviceInfoApi.AlldevicefeaturesEntity features : listGongneng) {
                                // fid is not written, so it is left to the table's own column
                                // handling. Features have no fpic or fmenuPriority columns in this
                                // insert.
                                db.execSQL("INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)", new Object[]{lock.getSn(), features.getFvirtualDeviceId(), features.getFcode(), features.getFcommandCode(), features.getFcommandVersion(), features.getFstate(), features.getFdescription()});
                            }
                            db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{lock.getSn()});
                            for (AllDeviceInfoApi.AlldevicemenussEntity menus : listCaidan) {
                                db.execSQL("INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{lock.getSn(), menus.getFvirtualDeviceId(), menus.getFcode(), menus.getFcommandCode(), menus.getFcommandVersion(), menus.getFstate(), menus.getFdescription(), menus.getFpic(), menus.getFmenuPriority()});
                            }
                            // Command parameters of this serial are deleted and written again.
                            db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{lock.getSn()});
                            for (AllDeviceInfoApi.AllCommandParamsEntity paramsEntity : listAllCommandParams) {
                                db.execSQL("INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{lock.getSn(), paramsEntity.getFvirtualDeviceId(), paramsEntity.getFcommandcode(), paramsEntity.getFparamcode(), paramsEntity.getFminValue(), paramsEntity.getFmaxValue(), paramsEntity.getFdefaultValue(), paramsEntity.getFdescription(), paramsEntity.getFstate()});
                            }
                            // The voltage row is replaced in the same way, so getlocalData finds
                            // exactly one row for the serial.
                            db.execSQL("delete from t_allvoltagecfg where fsn = ? ",new Object[]{lock.getSn()});
                            db.execSQL("INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)",new Object[]{lock.getSn(),infoDetail.getFvoltage1(),infoDetail.getFvoltage2(),infoDetail.getFvoltage3(),infoDetail.getFvoltage4()});
                            db.close();
                        }
                    }).start();
                    break;
                case "159":
                    // The reply model is cast to String and parsed. Integer.parseInt throws
                    // NumberFormatException on non-numeric text. The value is also saved as text
                    // under "UserAppIdNew".
                    AppId = Integer.parseInt((String) model);
                    PreferenceHelper.saveKeystr("UserAppIdNew",""+AppId);
                    break;
            }
        }
    }
    /**
     * True while an open attempt waits for a reply. The timer's onFinish acts only while it is
     * true, and a command reply sets it false.
     */
    private boolean missDialog1;//是否让等待弹窗消失
    /**
     * At most one timer exists, because startTimer1 cancels the old one before making a new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * 开启计时，超时15秒时关闭等待弹窗并提示
     */
    public void startTimer1() {
        // Cancels any running timer first, so starting again restarts the full 15000 ms countdown.
        stopTimer1();
        // 15000 ms total with 1000 ms ticks. Ticks are ignored, so only onFinish matters. For
        // example, if the timer starts at 0 s and no reply arrives, the dialog closes and the
        // toast shows at about 15 s.
        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long arg0) {

            }

            @Override
            public void onFinish() {
                // After a command reply missDialog1 is false, so a timer that was not cancelled
                // does nothing.
                if (missDialog1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    XToastUtil.showToast(Activity_SearchMyDevice.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消定时任务
     */
    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        // The null check lets this run before any timer was made, as the first startTimer1 call
        // does.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Static, so it is shared by every instance of this screen. Each searchopen destroys and
     * clears any previous manager before making a new one.
     */
    private static LockManager lockManager;
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int i) {
            // A successful connection leads straight to the advertising request, which
            // writeCallBack answers.
            getAdvertisingInfo();
        }
        @Override
        public void onFailed(int i) {
            // A failed connection cancels the 15-second timeout, closes the dialog and shows the
            // timeout message. lockManager is left as it is.
            stopTimer1();
            if (dialog != null) {
                dialog.dismiss();
            }
            XToastUtil.showToast(Activity_SearchMyDevice.this, getResources().getString(R.string.two_15));
        }
    };

    /**
     * 获取锁广播
     */
    private void getAdvertisingInfo() {
        // The GetAdvCode reply arrives in writeCallBack.onSuccess as a LockerAdvertising object,
        // and that starts the open command.
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * One callback serves both replies. A LockerAdvertising object leads to the open command, and
     * any other reply is handled as the open result.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] message) {

            Log.i(TAG,"onSuccess ------");
            if (obj instanceof LockerAdvertising) {//返回广播数据
                // With no lockerModel the advertising is dropped and nothing more is sent, so the
                // attempt ends only when the 15-second timer fires.
                if(lockerModel!=null){
                    LockerAdvertising advertising = (LockerAdvertising) obj;
                    lockerModel.setAdv(advertising);
                    uuid = UUID.randomUUID().toString();
                    openLockOperator2();
                }
            } else {
                // ret is only logged. Every reply that is not advertising data leads to the
                // success toast and the history upload.
                int ret = ResultMonitor.checkDataType(message);
                Log.i(TAG, "处理结果，指令类型为：" + ret);
                LoadingStaticDialog.loadDialogDismiss();
                if (dialog != null) {
                    dialog.dismiss();
                }
                stopTimer1();
                // Cleared so the timer's onFinish does nothing even if it fires.
                missDialog1 = false;
                // The manager is destroyed after the reply, and searchopen builds a new one for
                // the next attempt.
                lockManager.destory();
                //开锁成功
                XToastUtil.showToast(Activity_SearchMyDevice.this, getResources().getString(R.string.act_m300_room_guest_toast_open_success));
                // The history upload needs the network at reply time. Without it, no record is
                // sent for this open.
                if(isNetworkAvailable(Activity_SearchMyDevice.this)){
                    if(isopenlockHisV6){
                        uploadlockHistoryV6(1);
                    }else {
                        uploadDoorHistory(1);
                    }
                }
            }
        }

        @Override
        public void onFailed(int errCode,byte[] fail) {
            // A write failure destroys the manager but leaves missDialog1 true and the timer
            // running, so the dialog closes and the toast shows when the timer finishes.
            Log.i(TAG,"时间onFailed ------   errorCode -> "+errCode);
            lockManager.destory();
        }
    };

    /**
     * 开锁
     */
    private void openLockOperator2() {
        // lockopen's sninfo, with carriage returns and line feeds removed, and its app key are
        // passed to BaseUtils.dispose. The resulting map must hold "bindingKey" and
        // "manufactureKey".
        Map map = BaseUtils.dispose(lockopen.getNewSninfo().replaceAll("[\\r\\n]", ""), lockopen.getAppKey());
        String code;
        if(isopenlockHisV6){//是否走V6
            // A fresh id is taken for each V6 open and kept in the field for uploadlockHistoryV6.
            bleopenlockDeviceId = Utils.getBleOpenLockDeviceId();
            // The V6 builder also takes the advertising data and serial, the id as text, and
            // AppId.
            code = MainApi.lockOperationV6(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 1, ""+bleopenlockDeviceId, AppId, 0);
        }else{
            // The other builder takes the same advertising data, serial and keys but no id or
            // AppId.
            code = MainApi.lockOperation(lockerModel.getAdv().getData(), map.get("bindingKey").toString(), lockerModel.getAdv().getSerialNumber(), map.get("manufactureKey").toString(), 1, 0L);
        }
        sendCode(code);
    }

    /**
     * 发送代码
     *
     * @param code
     */
    private void sendCode(String code) {
        // Nothing is sent when no manager exists.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }
    /**
     * 上传逻辑
     *
     */
    private void uploadDoorHistory(int type) {
        // Uses lockopen, the device of the current open attempt, for the serial.
        String mDeviceid = lockopen.getSn();
        // This logs the uuid from the advertising step, before the next line replaces it.
        Log.i(TAG, "uploadDoorHistory  type -> " + type+"；uuId："+uuid);
        uuid =UUID.randomUUID().toString();
        OperatorApi callback = OperatorApi.uploadDoorHistory(Activity_SearchMyDevice.this, mDeviceid,null, type,uuid);
        // Tag "166" has no case in this class's networkCodeSuccessDealWithModel.
        callback.setTag("166");
        ApiClient.jsonRequest(Activity_SearchMyDevice.this,callback);
    }
    /**
     * v6上传逻辑
     */
    private void uploadlockHistoryV6(int type) {
        String mDeviceid = lockopen.getSn();
        // Sends the same id that went into lockOperationV6, as text, with the operation type.
        OperatorApi callback = OperatorApi.uploadlockHistoryV6(Activity_SearchMyDevice.this,mDeviceid,""+bleopenlockDeviceId,type);
        callback.setTag("166");
        ApiClient.postRequestNoCache(Activity_SearchMyDevice.this,callback);
    }
    private void getUserInfoAppId() {
        // The reply comes back tagged "159" and sets AppId, which lockOperationV6 uses.
        OperatorApi callback = OperatorApi.getUserinfoAppId(Activity_SearchMyDevice.this);
        callback.setTag("159");
        ApiClient.postRequestNoCache(Activity_SearchMyDevice.this, callback);
    }
    private String lockMacAddress;
    private String lockSn;
    /**
     * A new dialog is made for each open attempt. It is dismissed on a reply, on a connect
     * failure, or when the timer finishes.
     */
    private InfoDialog dialog;
    private Mydevice lockopen;
    /**
     * Sets up one Bluetooth open attempt: choose V6 or not, drop any old manager, show the dialog,
     * and start the 15-second timer. It then connects using a LockerModel cached in SDK_TBL, or
     * scans for the lock on a background thread when none can be loaded.
     */
    private void searchopen(final Mydevice model){
        String lockSnnew = model.getSn();
        // The V6 choice depends on the device type and its two software version fields, checked by
        // Utils.
        if(Utils.checkisopenlockHisV6(model.getDeviceType(),model.getLversionofsoft(),model.getSversionofsoft())){
            isopenlockHisV6=true;
        }else{
            isopenlockHisV6=false;
        }
        Log.i(TAG,"开锁搜索lockSn:"+lockSnnew);
        if(lockManager!=null){
            lockManager.destory();
            lockManager =null;
        }
        dialog = new InfoDialog.Builder(Activity_SearchMyDevice.this).setMessage(getResources().getString(R.string.act_m300_room_guest_toast_opening)).setTitle(model.getSnName()).create();
        dialog.show();
        startTimer1();
        // Set right after starting the timer. The timer cannot finish in between, since it runs
        // for 15 s.
        missDialog1 = true;
        SQLiteDatabase db = new DBOpenHelper(Activity_SearchMyDevice.this).getReadableDatabase();
        // SDK_TBL holds, per serial, a Java-serialized LockerModel blob saved earlier.
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?",new String[]{lockSnnew});

        if (cursor.moveToNext()){
            Log.i(TAG,"本地查到了mac地址");
            byte[] blob = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = null;
            ObjectInputStream in = null;
            // Reset first, so a failed deserialization leaves it null and the code falls through
            // to the scan path.
            lockerModel = null;
            try {
                bis = new ByteArrayInputStream(blob);
                in = new ObjectInputStream(bis);
                // Any exception during deserialization is printed and leaves lockerModel null.
                lockerModel=(LockerModel) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(lockerModel!=null){
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG,(lockerModel == null)+";"+lockerModel.getMacAddress());

                // With a cached model the manager gets the model and the database, starts
                // startScan1, and connects. The connect result goes to connectCallBack.
                lockManager = new LockManager(this, 30, true, lockSnnew);
                lockManager.setLockerModel(lockerModel);
                // The database is handed to the manager and not closed in this method.
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed before the early return because the close further down is
                // skipped.
                cursor.close();
                return;
            }
        }
        cursor.close();

        // Without a usable cached model, scanning runs on a new thread, and the scan callback
        // connects to what it finds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare gives this thread a Looper, which any Handler created on it
                // requires.
                Looper.prepare();
                lockManager = new LockManager(Activity_SearchMyDevice.this, 30, true, lockSnnew);
                // The scan path gets the same database handle as the cached path.
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> deviceList) {
                        // The first device in each non-empty update is taken, and connectDevice is
                        // called again on every such update.
                        if (deviceList.size() > 0) {
                            lockerModel = deviceList.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            lockManager.setLockerModel(lockerModel);
                            lockManager.connectDevice(connectCallBack);
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> realList) {
                        // Only logged. If no lock was found, the attempt ends when the 15-second
                        // timer fires.
                        LogUtils.d(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }
}
