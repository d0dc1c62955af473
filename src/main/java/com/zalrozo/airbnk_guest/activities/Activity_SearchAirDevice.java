/*
 * Filters a device list passed in by the caller as the user types, and opens a detail screen for a
 * tapped device. Each text change runs queryDevice over the list and swaps a fresh
 * AirDevicesAdapter into the RecyclerView. A tap reports itself to the server, then checks SQLite
 * for a marker row in t_intodevicedetail. If the marker exists, getlocalData fills the menu,
 * feature and voltage fields from cached tables. If not, a request tagged "666" is sent and
 * networkCodeSuccessDealWithModel handles the reply, using lock1 to know which device was tapped.
 * The reply opens the detail screen and rewrites the cache on a background thread, inserting the
 * marker last.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.AirDevicesAdapter;
import com.zalrozo.airbnk_guest.adapters.MyDevicesAdapter;
import com.zalrozo.airbnk_guest.models.Airdevice;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：空气搜索
 */
public class Activity_SearchAirDevice extends ZBaseActivity {


    /**
     * Assigned by the generated binding created in ButterKnife.bind, not by a findViewById in this
     * class.
     */
    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the caller's "list" extra; every query filters this full list, which
     * is never itself changed here.
     */
    private List<Airdevice> list = new ArrayList<>();
    private AirDevicesAdapter adapter;
    /**
     * Device from the most recent tap; the "666" response reads it to know which sn to cache and
     * which device to pass as "lock".
     */
    private Airdevice lock1;
    /**
     * Menu entities for the tapped device, filled by getlocalData from SQLite or replaced
     * wholesale by the lists parsed from the network response.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    /**
     * fcode values matching listCaidan and listGongneng; listGongnengCode is the list checked for
     * "1005" before the detail screen opens.
     */
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * These start at "0", and getlocalData overwrites them only when a t_allvoltagecfg row exists
     * for the sn; the network path passes the response's voltages instead.
     */
    private String fvoltage1 = "0";
    private String fvoltage2 = "0";
    private String fvoltage3 = "0";
    private String fvoltage4 = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_devicessearch);
        super.onCreate(savedInstanceState);
        // Binds searchView, recyclerView and the img_back click through
        // Activity_SearchAirDevice_ViewBinding.
        ButterKnife.bind(this);
        getWindow().setEnterTransition(new Fade().setDuration(500));
        getWindow().setExitTransition(new Fade().setDuration(500));
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // An empty adapter keeps the list blank until the first text change installs an
        // AirDevicesAdapter.
        MyDevicesAdapter adapter1 = new MyDevicesAdapter(Activity_SearchAirDevice.this, new ArrayList<>());
        adapter1.notifyDataSetChanged();
        recyclerView.setAdapter(adapter1);
        // The caller supplies the full device list as a Serializable extra under "list"; the cast
        // is unchecked.
        list = (List<Airdevice>) getIntent().getSerializableExtra("list");
        initView();
    }

    private void initView() {
        // Together these open the search view already expanded and focused, so typing can start
        // without tapping the icon.
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Log.d(TAG, "onQueryTextChange = " + s);
                if (searchView != null) {
                    // 得到输入管理对象
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // 这将让键盘在所有的情况下都被隐藏，但是一般我们在点击搜索按钮后，输入法都会乖乖的自动隐藏的。
                        // 输入法如果是显示状态，那么就隐藏输入法
                        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    }
                    searchView.clearFocus(); // 不获取焦点
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Log.d(TAG, "onQueryTextChange = " + s + ";" + list.size());
                adapter = new AirDevicesAdapter(Activity_SearchAirDevice.this, queryDevice(list, s), isNetworkAvailable(Activity_SearchAirDevice.this));
                adapter.setsubClickListener(new AirDevicesAdapter.SubClickListener() {
                    @Override
                    public void startAirdevicedetailActivity(Airdevice list) {
                        // Sends the sn, guest id, invite record id and the fixed value 2; no reply
                        // to this request is handled in this class.
                        ApiClient.postRequestNoCache(null, OperatorApi.noticeAfterClick(Activity_SearchAirDevice.this, list.getSn(), 2, list.getGuestId(), list.getInviteRecordId()));
                        // Saved because the network reply arrives later in
                        // networkCodeSuccessDealWithModel, which has no other way to know the
                        // device.
                        lock1 = list;
                        SQLiteDatabase db;
                        DBOpenHelper helper = new DBOpenHelper(Activity_SearchAirDevice.this);
                        db = helper.getWritableDatabase();
                        // A row for this sn is the marker that an earlier network reply finished
                        // caching the device's tables.
                        Cursor cursor = db.rawQuery("SELECT * FROM t_intodevicedetail where fsn = ?", new String[]{list.getSn()});
                        if (cursor.getCount() > 0) {
                            //有数据
                            getlocalData(list);
                            // The detail screen opens only when the feature codes include "1005";
                            // otherwise the tap ends here with no feedback.
                            if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                                Intent intent = new Intent(Activity_SearchAirDevice.this, Activity_AirdeviceDetail.class);
                                intent.putExtra("listCaidan", (Serializable) listCaidan);
                                intent.putExtra("listGongneng", (Serializable) listGongneng);
                                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                                intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                                intent.putExtra("network", true);
                                intent.putExtra("lock", list);
                                intent.putExtra("fvoltage1", fvoltage1);
                                intent.putExtra("fvoltage2", fvoltage2);
                                intent.putExtra("fvoltage3", fvoltage3);
                                intent.putExtra("fvoltage4", fvoltage4);
                                startActivity(intent);
                            }
                        } else {
                            if (isNetworkAvailable(Activity_SearchAirDevice.this)) {
                                // The tag "666" is the one networkCodeSuccessDealWithModel matches
                                // to handle this reply.
                                AllDeviceInfoApi allDeviceInfoLock = AllDeviceInfoApi.getAllDeviceInfo(Activity_SearchAirDevice.this, list.getSn());
                                allDeviceInfoLock.setTag("666");
                                ApiClient.getRequestNoCache(Activity_SearchAirDevice.this, allDeviceInfoLock);
                            } else {
                                // Offline with no cached tables: only a toast is shown.
                                XToastUtil.showToast(Activity_SearchAirDevice.this, getResources().getString(R.string.two_196));
                            }
                        }
                        // Runs after either branch; getlocalData opens and closes its own database
                        // handle.
                        cursor.close();
                        db.close();
                    }

                    @Override
                    public void startChangeNoteName(Airdevice list) {
                        Intent intent = new Intent(Activity_SearchAirDevice.this, Activity_ChangeSharedLockName.class);
                        intent.putExtra("lockSn", list.getSn());
                        intent.putExtra("mark", 2);
                        intent.putExtra("guestId", list.getGuestId());
                        intent.putExtra("lockName", list.getSnName());
                        startActivityForResult(intent, 666);
                    }
                });
                recyclerView.setAdapter(adapter);
                return true;
            }
        });

    }

    /**
     * Returns the devices whose sn contains the query case-sensitively, or whose snName or
     * landlordName contains it case-insensitively. For example, query "ab" matches snName "Lab
     * Room" but not sn "AB12". An empty query returns an empty list, not the full list.
     */
    private List<Airdevice> queryDevice(List<Airdevice> list, String name) {
        List<Airdevice> airdeviceList = new ArrayList<>();
        if (!name.equals("")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSn().contains(name) || list.get(i).getSnName().toLowerCase().contains(name.toLowerCase())
                        || list.get(i).getLandlordName().toLowerCase().contains(name.toLowerCase())) {
                    airdeviceList.add(list.get(i));

                }
            }
        }


        return airdeviceList;
    }

    @OnClick({R.id.img_back})
    public void onViewClick(View view) {
        // Only img_back is wired to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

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
        // After a rename returns data, this screen reports RESULT_OK to its caller and closes; a
        // rename that returns no data leaves the screen open.
        switch (requestCode) {
            case 666:
                if (data != null) {
                    setResult(RESULT_OK, new Intent(Activity_SearchAirDevice.this, MainActivity.class));
                    finish();
                }
                break;
        }
    }


    /**
     * Clears the four lists, then reads the cached menus, features and voltage row for the
     * device's sn. Results go into fields, not a return value.
     */
    public void getlocalData(Airdevice lock) {
        listCaidan.clear();
        listGongneng.clear();
        listCaidanCode.clear();
        listGongnengCode.clear();
        SQLiteDatabase db;
        DBOpenHelper helper = new DBOpenHelper(this);
        db = helper.getReadableDatabase();
        try {
            //查询菜单
            Cursor caidancursor = db.rawQuery("SELECT * FROM t_virtualdeviceMenus where fsn= ? and fstate = 0 order by fmenuPriority", new String[]{lock.getSn()});
            while (caidancursor.moveToNext()) {
                int fid = caidancursor.getInt(caidancursor.getColumnIndex("fid"));
                String fvirtualDeviceId = caidancursor.getString(caidancursor.getColumnIndex("fvirtualDeviceId"));
                String fcode = caidancursor.getString(caidancursor.getColumnIndex("fcode"));
                String fcommandCode = caidancursor.getString(caidancursor.getColumnIndex("fcommandCode"));
                String fcommandVersion = caidancursor.getString(caidancursor.getColumnIndex("fcommandVersion"));
                int fstate = caidancursor.getInt(caidancursor.getColumnIndex("fstate"));
                String fdescription = caidancursor.getString(caidancursor.getColumnIndex("fdescription"));
                String fpic = caidancursor.getString(caidancursor.getColumnIndex("fpic"));
                String fmenuPriority = caidancursor.getString(caidancursor.getColumnIndex("fmenuPriority"));
                // The constructor takes fmenuPriority before fdescription and fpic, an order that
                // differs from the order the columns are read above.
                AllDeviceInfoApi.AlldevicemenussEntity model = new AllDeviceInfoApi.AlldevicemenussEntity(fid, fvirtualDeviceId, fcode, fcommandCode, fcommandVersion, fmenuPriority, fdescription, fpic, fstate);
                listCaidan.add(model);
                listCaidanCode.add(fcode);
            }
            caidancursor.close();
            // Features are filtered the same way but ordered by fcode.
            Cursor gongnengcursor = db.rawQuery("SELECT * FROM t_virtualdeviceFeatures where fsn= ? and fstate = 0 order by fcode", new String[]{lock.getSn()});
            while (gongnengcursor.moveToNext()) {
                int fid = gongnengcursor.getInt(gongnengcursor.getColumnIndex("fid"));
                String fvirtualDeviceId = gongnengcursor.getString(gongnengcursor.getColumnIndex("fvirtualDeviceId"));
                String fcode = gongnengcursor.getString(gongnengcursor.getColumnIndex("fcode"));
                String fcommandCode = gongnengcursor.getString(gongnengcursor.getColumnIndex("fcommandCode"));
                String fcommandVersion = gongnengcursor.getString(gongnengcursor.getColumnIndex("fcommandVersion"));
                int fstate = gongnengcursor.getInt(gongnengcursor.getColumnIndex("fstate"));
                String fdescription = gongnengcursor.getString(gongnengcursor.getColumnIndex("fdescription"));
                AllDeviceInfoApi.AlldevicefeaturesEntity model = new AllDeviceInfoApi.AlldevicefeaturesEntity(fid, fvirtualDeviceId, fcode, fcommandCode, fcommandVersion, fdescription, fstate);
                listGongneng.add(model);
                listGongnengCode.add(fcode);
            }
            gongnengcursor.close();
            Cursor voltagecursor = db.rawQuery("SELECT * FROM t_allvoltagecfg where fsn= ?", new String[]{lock.getSn()});
            // Only the first voltage row for the sn is used; with none, the voltage fields keep
            // their previous values.
            if (voltagecursor.moveToNext()) {
                fvoltage1 = voltagecursor.getString(voltagecursor.getColumnIndex("fvoltage1"));
                fvoltage2 = voltagecursor.getString(voltagecursor.getColumnIndex("fvoltage2"));
                fvoltage3 = voltagecursor.getString(voltagecursor.getColumnIndex("fvoltage3"));
                fvoltage4 = voltagecursor.getString(voltagecursor.getColumnIndex("fvoltage4"));
            }
            voltagecursor.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // Closes the database even when a query failed.
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object response, String RequestTag, int responseCode) {
        super.networkCodeSuccessDealWithModel(response, RequestTag, responseCode);
        if (RequestTag != null) {
            if (RequestTag.equals("666")) {
                SQLiteDatabase db = new DBOpenHelper(Activity_SearchAirDevice.this).getWritableDatabase();
                // The old marker row is deleted here; a new one is inserted only after the tables
                // are cached, so the next tap on this device then takes the local path.
                db.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{lock1.getSn()});
                db.close();
                // Parsed lists replace the field objects rather than filling the cleared ones, so
                // later getlocalData calls clear these new lists.
                AllDeviceInfoApi.InfoDetail infoDetail = AllDeviceInfoApi.getModelFromNet(response);
                listGongneng = infoDetail.getDevicefeatures();
                listCaidan = infoDetail.getDevicemenus();
                listGongnengCode = infoDetail.getDevicefeaturescode();
                listCaidanCode = infoDetail.getDevicemenuscode();
                // Command params are only written to the cache; they are not passed to the detail
                // screen.
                List<AllDeviceInfoApi.AllCommandParamsEntity> listAllCommandParams = infoDetail.getCommandParams();
                // The same "1005" gate as the local path applies, but the voltages come straight
                // from the response.
                if (listGongnengCode != null && listGongnengCode.contains("1005")) {
                    Intent intent = new Intent(Activity_SearchAirDevice.this, Activity_AirdeviceDetail.class);
                    intent.putExtra("listCaidan", (Serializable) listCaidan);
                    intent.putExtra("listGongneng", (Serializable) listGongneng);
                    intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                    intent.putExtra("listCaidanCode", (Serializable) listCaidanCode);
                    intent.putExtra("network", true);
                    intent.putExtra("lock", lock1);
                    intent.putExtra("fvoltage1", infoDetail.getFvoltage1());
                    intent.putExtra("fvoltage2", infoDetail.getFvoltage2());
                    intent.putExtra("fvoltage3", infoDetail.getFvoltage3());
                    intent.putExtra("fvoltage4", infoDetail.getFvoltage4());
                    startActivity(intent);
                }
                // Captures the device and copies of both lists, so the background writes use this
                // reply's data even if another tap reassigns the fields.
                final Airdevice cacheLock = lock1;
                final List<AllDeviceInfoApi.AlldevicefeaturesEntity> features = new ArrayList<>(listGongneng);
                final List<AllDeviceInfoApi.AlldevicemenussEntity> menus = new ArrayList<>(listCaidan);
                //开辟服务线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SQLiteDatabase db = new DBOpenHelper(Activity_SearchAirDevice.this).getWritableDatabase();
                        //删除当前设备的曾经存储的功能
                        db.execSQL("delete from t_virtualdeviceFeatures where fsn = ?", new Object[]{cacheLock.getSn()});
                        for (AllDeviceInfoApi.AlldevicefeaturesEntity model : features) {
                            db.execSQL(
                                    "INSERT INTO t_virtualdeviceFeatures (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription) VALUES(?,?,?,?,?,?,?)",
                                    new Object[]{cacheLock.getSn(), model.getFvirtualDeviceId(), model.getFcode(), model.getFcommandCode(), model.getFcommandVersion(), model.getFstate(), model.getFdescription()});
                        }
                        //删除当前设备的曾经存储的菜单
                        db.execSQL("delete from t_virtualdeviceMenus where fsn = ?", new Object[]{cacheLock.getSn()});
                        for (AllDeviceInfoApi.AlldevicemenussEntity model : menus) {
                            db.execSQL(
                                    "INSERT INTO t_virtualdeviceMenus (fsn,fvirtualDeviceId,fcode,fcommandcode,fcommandVersion,fstate,fdescription,fpic,fmenuPriority) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{cacheLock.getSn(), model.getFvirtualDeviceId(), model.getFcode(), model.getFcommandCode(), model.getFcommandVersion(), model.getFstate(), model.getFdescription(), model.getFpic(), model.getFmenuPriority()});
                        }
                        // Like the other tables, only this sn's rows are cleared.
                        db.execSQL("delete from t_virtualDeviceCommandParams where fsn = ?", new Object[]{cacheLock.getSn()});
                        // Uses the local list captured from this reply, not a field.
                        for (AllDeviceInfoApi.AllCommandParamsEntity model : listAllCommandParams) {
                            db.execSQL(
                                    "INSERT INTO t_virtualDeviceCommandParams (fsn,fvirtualDeviceId,fcommandcode,fparamcode,fminValue,fmaxValue,fdefaultValue,fdescription,fstate) VALUES(?,?,?,?,?,?,?,?,?)",
                                    new Object[]{cacheLock.getSn(), model.getFvirtualDeviceId(), model.getFcommandcode(), model.getFparamcode(), model.getFminValue(), model.getFmaxValue(), model.getFdefaultValue(), model.getFdescription(), model.getFstate()});
                        }

                        // At most one voltage row per sn is kept by deleting before inserting.
                        db.execSQL("delete from t_allvoltagecfg where fsn = ? ", new Object[]{cacheLock.getSn()});
                        db.execSQL(
                                "INSERT INTO t_allvoltagecfg (fsn,fvoltage1,fvoltage2,fvoltage3,fvoltage4) VALUES(?,?,?,?,?)",
                                new Object[]{cacheLock.getSn(), infoDetail.getFvoltage1(), infoDetail.getFvoltage2(), infoDetail.getFvoltage3(), infoDetail.getFvoltage4()});
                        // The marker is written only after every table is stored, so if the thread
                        // fails earlier the next tap fetches from the network again.
                        db.execSQL("delete from t_intodevicedetail where fsn = ?", new String[]{cacheLock.getSn()});
                        db.execSQL("insert into t_intodevicedetail(fsn) values (?)", new String[]{cacheLock.getSn()});
                        db.close();
                    }
                }).start();

            }
        }
    }

}
