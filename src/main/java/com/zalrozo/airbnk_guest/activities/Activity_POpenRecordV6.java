/*
 * Shows one lock's open records for a single selected day and pulls newer records straight from
 * the lock over Bluetooth. Picking a day fetches that day's history from the server (tag "123").
 * That reply records the server's highest record id and, until the lock time has been set once,
 * requests server UTC time (tag "114"). The UTC reply starts search(), which connects to the lock.
 * The write callback then sets the lock's clock, reads the record count and fetches records in
 * chunks of 20, uploading each chunk (tag "126"). When the last upload succeeds the day is
 * reloaded. A three-minute timer and the missDialog flag guard the loading dialog for the whole
 * Bluetooth exchange.
 */
package com.zalrozo.airbnk_guest.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.holder.OpenRecordHolderV6;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.LockRecordV6;
import com.zalrozo.airbnk_guest.models.OpenRecordApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.UTCTimeApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.bindRecycle.XRecyclerView;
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
import com.zalrozo.wanney.library.modules.net_status.OnRetryListener;
import com.zalrozo.wanney.library.modules.net_status.StatusLayoutManager;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Activity_POpenRecordV6 extends ZBaseActivity {

    /**
     * Key/value pairs decoded from the last '&'-separated part of the snInfo extra; only
     * bindingKey and manufactureKey are read from it.
     */
    private Map<String, Object> map;

    /**
     * These four lists start empty but are replaced in onCreate by the matching intent extras, so
     * each is null when its extra is absent.
     */
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();

    @BindView(R.id.mCommonRecyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Selected day in local calendar terms; mMonth is zero-based as Calendar.MONTH returns it.
     */
    int mYear;
    int mMonth;
    int mDay;
    private String appKey;
    private String manufactureKey;
    private String bindingKey;
    private String lockMacAddress;
    /**
     * True while a Bluetooth sync holds the loading dialog open; the timer, onResume and each end
     * of the sync read or clear it.
     */
    private boolean missDialog;

    private String snInfo;
    /**
     * Selected day as year-month-day with a one-based month and no zero padding, sent as the query
     * date for the server history.
     */
    private String startTime;
    /**
     * Epoch milliseconds from the intent, or 0 when absent; a non-zero value caps forward
     * navigation at that day instead of today.
     */
    private long lockEndTime;
    private String lockSn;


    /**
     * Server UTC time from the "114" reply; it is set before search() runs, so the advertising
     * reply can always read it.
     */
    private UTCTimeApi.UTCTimeEntity timeEnt;
    private boolean needSynTime;

    /**
     * Highest record id the server already holds; starts at -1 and is moved forward 20 at a time
     * while chunks are requested from the lock.
     */
    private int lockHisMaxId;
    /**
     * Set just before the count query goes out, so the next type-42 reply is read as a count and
     * later type-42 replies as record lists.
     */
    private boolean isGetRecordCount;
    private SQLiteDatabase db;
    /**
     * Static, so one model and one manager are shared by all instances of this activity; search()
     * destroys any previous manager first.
     */
    private static LockerModel lockerModel;
    LockerAdvertising adv;

    private static LockManager lockManager;

    @Override
    protected void onCreate(Bundle saveState) {
        // Called before super.onCreate so the base layout and status views exist when the base
        // class sets up.
        initStatusLayout(R.layout.s_activity_open_record_v6);

        super.onCreate(saveState);

        ButterKnife.bind(this);

        lockSn = getIntent().getStringExtra("lockSn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");

        if (snInfo != null) {
            // Only the text after the last '&' is passed on, with CR and LF removed; with no
            // snInfo both keys stay null and the "114" reply never starts a search.
            map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }

        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");

        String lockName = getIntent().getStringExtra("lockName");
        // Defaults to 0, which later code treats as no end date.
        lockEndTime = getIntent().getLongExtra("lockEndTime", 0);
        if (lockName != null) {
            setTitle(lockName);
        }else {
            setTitle(getResources().getString(R.string.frag_open_record_title));
        }

        // -1 and false reset the sync state so the first type-42 reply is taken as the record
        // count.
        lockHisMaxId = -1;
        isGetRecordCount = false;

        initView();
    }

    private void initView() {
        db = (new DBOpenHelper(this)).getReadableDatabase();

        mRecyclerView.getAdapter().bindHolder(new OpenRecordHolderV6(), dataSource);

        // Guards against registering twice, since register throws if the subscriber is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        final Calendar calendar = Calendar.getInstance();
        // With an end date the screen opens on that day, otherwise on today; changeCurrentDate
        // then shows loading and requests a refresh.
        if (lockEndTime != 0) {
            calendar.setTimeInMillis(lockEndTime);
        }
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    @Override
    protected void loadData() {
        super.loadData();
        Log.i("000000", "开始加载数据");
        OpenRecordApi mApi;

        // Asks for history on startTime with the device's UTC offset in seconds; tag "123" routes
        // the reply below.
        mApi = OpenRecordApi.getLockOpenHisV6(this, lockSn, startTime, getCurrentTimeZone());
        mApi.setTag("123");
        ApiClient.getRequestNoCache(this, mApi);
    }

    /**
     * Sums the standard and daylight offsets from milliseconds to seconds, for example UTC+8
     * without DST gives 28,800,000 ms and returns 28800.
     */
    public static int getCurrentTimeZone() {
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        return (zoneOffset + dstOffset) / 1000;
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object tag, String requestTag, int outside) {
        if (null != requestTag) {
            if (requestTag.equals("123")) {
                Log.i("000000", "加载数据成功");
                // The server's highest id is read before the list, so the Bluetooth sync that
                // follows only requests ids above it.
                lockHisMaxId = OpenRecordApi.getModelFromNetV6MaxID(tag);
                dataSource = OpenRecordApi.getModelFromNetV6(tag);
                mRecyclerView.getAdapter().bindHolder(new OpenRecordHolderV6(), dataSource);
                if (dataSource != null && dataSource.size() > 0) {
                    showContent();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    showEmptyData();
                }

                // updateTime becomes true only after the lock confirms the time, so every day
                // change before that asks for UTC time again and may restart the search.
                if (!updateTime) {
                    getUTCTime();
                }

            } else if (requestTag.equals("126")) {
                // Each uploaded chunk replies here; only once the chunk counter has reached zero
                // or below is the day reloaded, so earlier chunks do not refresh the list.
                if (uploadcount <= 0) {
                    loadData();
                }

            } else if ("114".equals(requestTag)) { //更新锁端时间
                UTCTimeApi.UTCTimeEntity entity = UTCTimeApi.getModelFromNet(tag);
                // A missing entity or a zero time stops the flow here, so no Bluetooth search
                // happens.
                if (null == entity || entity.getUtcTime() == 0) {
                    return;
                }

                timeEnt = entity;
                // Without snInfo there are no keys to build lock commands, so the search is
                // skipped.
                if (snInfo != null) {
                    search();
                }
            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String msg, String requestTag) {
        super.networkCodeFailureDealWithMsg(code, msg, requestTag);
        if (null != requestTag) {
            if (requestTag.equals("126")) {
                Log.i("000000", "code:" + code);
                Log.i("000000", "msg:" + msg);
            }
        }
    }

    @Override
    protected void initStatusLayout(int layoutId) {//加载状态视图
        // The base layout is set first because the status layout's root is then added into its
        // main_linear_layout.
        setContentView(R.layout.s_activity_open_record_base);
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(layoutId)
                .emptyDataView(R.layout.view_empty_list)
                .errorView(R.layout.view_network_failed)
                .loadingView(R.layout.view_loading_data)
                .netWorkErrorView(R.layout.view_network_error)
                .netWorkErrorRetryViewId(R.id.btn_retry)
                .emptyDataRetryViewId(R.id.btn_retry)
                .errorRetryViewId(R.id.btn_retry)
                .onRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        //重试加载
                        showLoadingView();
                        refreshData();
                    }
                })
                .build();
        // The status manager's root view becomes a child of the base layout, so content, empty,
        // error and loading views all swap inside it.
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_linear_layout);
        mainLayout.addView(statusLayoutManager.getRootLayout());
    }

    @OnClick({R.id.tv_last, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                lastDayAction();
                break;
            case R.id.tv_next:
                nextDayAction();
                break;
        }
    }

    /**
     * Moving back has no lower bound; Calendar.add rolls month and year, so day 1 of month index 0
     * becomes day 31 of month index 11 in the prior year.
     */
    private void lastDayAction() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    private void nextDayAction() {
        // Forward moves stop at the end date when one exists, otherwise at today, so future days
        // are never queried.
        if (lockEndTime != 0) {
            if (isChangeEndDay()) {
                return;
            }
        } else {
            if (isCurrentDay()) {
                return;
            }
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.set(mYear, mMonth, mDay);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    private void changeCurrentDate() {
        // mMonth + 1 turns the zero-based month into the calendar month, for example index 0
        // prints as 1.
        startTime = mYear + "-" + (mMonth + 1) + "-" + mDay;
        if (lockEndTime != 0) {//有截止时间
            if (isChangeEndDay()) {//是最后一天
                Log.i(TAG, "isChangeEndDay() -> true");
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
                tvToday.setText(startTime);
            } else {//不是最后一天
                Log.i(TAG, "isChangeEndDay() -> false");
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
                tvToday.setText(startTime);
            }
        } else {//无截止时间
            if (isCurrentDay()) { //是当前天
                Log.i(TAG, "isCurrentDay() -> true");
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
                tvToday.setText(getResources().getString(R.string.act_my_call_device_today));
            } else {//不是当前天
                Log.i(TAG, "isCurrentDay() -> false");
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
                tvToday.setText(startTime);
            }
        }
        // Every date change, including the first from initView, shows the loading view and
        // refreshes.
        showLoadingView();
        refreshData();
    }

    /**
     * Compares only year, month and day of lockEndTime in the device's time zone, ignoring the
     * time of day.
     */
    private boolean isChangeEndDay() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lockEndTime);
        int mYear_end = calendar.get(Calendar.YEAR);
        int mMonth_end = calendar.get(Calendar.MONTH);
        int mDay_end = calendar.get(Calendar.DAY_OF_MONTH);
        return (mYear_end == mYear && mMonth_end == mMonth && mDay_end == mDay);
    }

    private boolean isCurrentDay() {
        final Calendar calendar = Calendar.getInstance();
        int mYear_current = calendar.get(Calendar.YEAR);
        int mMonth_current = calendar.get(Calendar.MONTH);
        int mDay_current = calendar.get(Calendar.DAY_OF_MONTH);
        return (mYear_current == mYear && mMonth_current == mMonth && mDay_current == mDay);
    }

    private void search() {
        // Any earlier manager is destroyed so only one scan or connection runs per search.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db == null || !db.isOpen()) {
            db = (new DBOpenHelper(this)).getReadableDatabase();
        }
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{lockSn});
        // A stored serialized LockerModel lets the code skip the advertising scan and connect
        // directly.
        if (cursor.moveToNext()) {//本地已存有该锁的数据
            Log.i(TAG, "activity_popenrecord 查到了mac地址1");
            byte mByte[] = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream is = null;
            try {
                bais = new ByteArrayInputStream(mByte);
                is = new ObjectInputStream(bais);
                // Any failure to deserialize leaves lockerModel null, which falls through to a
                // fresh scan below.
                lockerModel = (LockerModel) is.readObject();
            } catch (Exception e) {
                lockerModel = null;
                e.printStackTrace();
            } finally {
                try {
                    if (null != is) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (null != bais) bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed on this early-return path as well as after the block, so both
            // paths release it.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                lockManager = new LockManager(this, 60, true, lockSn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();

        // The scan runs on its own thread with a prepared Looper, so callbacks the library creates
        // there have a looper to attach to.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Looper.prepare();
                Log.i(TAG, "锁序列号为:" + lockSn);
                lockManager = new LockManager(Activity_POpenRecordV6.this, 60, true, lockSn);
                lockManager.setSQLiteDatabase(db);
                /**
                 * 搜索指定广播包数据的锁
                 */
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> modelList) {
                        if (modelList.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            // Only the first device reported is used; later lists reach the same
                            // code if the library calls this again.
                            lockerModel = modelList.get(0);//取第一个设备对象
                            lockMacAddress = lockerModel.getMacAddress();
                            lockManager.setLockerModel(lockerModel);
                            lockManager.connectDevice(connectCallBack);
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> modelList) {
                        Log.i(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }

    private CountDownTimer countDownTimer;

    /**
     * On connect the dialog and three-minute timer start, then the advertising data is requested;
     * a failed connect does nothing.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int lockStatus) {
            Log.i(TAG, "记录页连接成功");
            LoadingStaticDialog.showLoadingDialog(Activity_POpenRecordV6.this, getResources().getString(R.string.two_148));
            startTimer1();
            // Marks the sync as in progress, so onResume restarts the timer and the timer's finish
            // dismisses the dialog.
            missDialog = true;
            getAdvertisingInfo();//获取广播包数据
        }

        @Override
        public void onFailed(int errCode) {
        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    public void startTimer1() {

        stopTimer1();

        // 30000 * 6 ms is 180 seconds; ticks do nothing and only onFinish acts.
        countDownTimer = new CountDownTimer(30000 * 6, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the sync already ended, missDialog is false and the finish does nothing;
                // otherwise it shows the timeout toast and destroys the manager.
                if (missDialog) {
                    missDialog = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_POpenRecordV6.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    if (lockManager != null) {
                        lockManager.destory();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void sendCode(String currentCommand) {
        if (lockManager != null)
            lockManager.sendDirective(currentCommand, writeCallBack);
    }

    /**
     * Shared by the write callback chain: recordcount and maxrecordId come from the lock's count
     * reply, and uploadcount counts ids still to fetch.
     */
    private boolean updateTime;
    private int recordcount = 0;
    private int maxrecordId = -1;
    private int uploadcount = 0;

    /**
     * Collects every record received during this sync; at the end only its size is checked.
     */
    private List list = new ArrayList<LockRecordV6>();
    private final WriteCallBack writeCallBack = new WriteCallBack() {

        @Override
        public void onSuccess(Object object, byte[] value) {
            Log.i(TAG, "onSuccess ------");

            // The advertising reply stores its data on the model, because every later command is
            // built from lockerModel.getAdv().getData().
            if (object instanceof LockerAdvertising) {//如果是LockerAdvertising对象
                if (lockerModel != null) {
                    adv = (LockerAdvertising) object;
                    lockerModel.setAdv(adv);
                    if (!updateTime) {
                        // UTC time arrives in milliseconds and is passed to the lock in seconds.
                        updateLockerTime(timeEnt.getUtcTime() / 1000);
                    }

                }
                return;
            }


            int type = ResultMonitor.checkDataType(value);
            Log.i(TAG, "处理结果，指令类型为：" + type);
            // A type-25 reply sets updateTime and sends the record count query, so the time update
            // is not repeated.
            if (type == 25) {
                updateTime = true;
                String str = MainApi.getRecordV4Count(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey);
                isGetRecordCount = true;

                sendCode(str);
            } else if (type == 42) {
                // The same reply type carries either the count or a record list, and this flag
                // tells them apart.
                if (isGetRecordCount) {
                    isGetRecordCount = false;
                    recordcount = ResultMonitor.getV6RecordCountforData(value);
                    // A lock reporting no records ends the sync at once.
                    if (recordcount == 0) {
                        missDialog = false;
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        return;
                    }
                    maxrecordId = ResultMonitor.getV6RecordmaxIDforData(value);

                    // Records above the server's highest id still need uploading, for example
                    // server 10 and lock 55 give 45.
                    uploadcount = maxrecordId - lockHisMaxId;

                    Log.i("000000", "获取记录总数");
                    Log.i("000000", "lockHisMaxId:" + lockHisMaxId + ";maxrecordId:" + maxrecordId + ";uploadcount:" + uploadcount);

                    if (uploadcount <= 0) {//说明后台已经记录
                        Log.i("000000", "记录总数为0");

                        missDialog = false;
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        return;

                    }

                    int strartindex = 0;
                    int endindex = 0;

                    // Chunks cover at most 20 ids. With server 10 and lock 55, the first request
                    // is 11 to 30 and leaves 25, the next is 31 to 50 and leaves 5, and the last
                    // is 51 to 55.
                    if (uploadcount > 20) {
                        strartindex = (lockHisMaxId + 1);
                        uploadcount = uploadcount - 20;
                        lockHisMaxId = lockHisMaxId + 20;
                        endindex = lockHisMaxId;

                    } else {
                        strartindex = (lockHisMaxId + 1);
                        // The last chunk also subtracts 20, so the counter ends at or below zero,
                        // for example 5 becomes -15, and the next list reply finishes the sync.
                        uploadcount = uploadcount - 20;
                        endindex = maxrecordId;
                    }
                    // The chunk's end id is kept so the upload of its records reports how far the
                    // sync reached.
                    tmpmaxrecordId = endindex;
                    Log.i("000000", "继续获取记录");
                    Log.i("000000", "maxrecordId:" + maxrecordId + ";uploadcount:" + uploadcount);
                    Log.i("000000", "strartindex:" + strartindex + ";endindex:" + endindex);
                    String qryCmd = MainApi.getRecordV4List(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, strartindex, endindex);
                    sendCode(qryCmd);

                } else {
                    // Each list reply is uploaded before the next chunk is requested, so uploads
                    // overlap the remaining Bluetooth exchange.
                    List<LockRecordV6> recordList = ResultMonitor.getV6RecordListforData(value);
                    if (recordList != null && recordList.size() > 0) {
                        Log.i("000000", "准备上传记录");
                        Log.i("000000", "开始上传记录，数量:" + recordList.size());
                        uploadLockRecordsV6(recordList, tmpmaxrecordId);
                        for (int i = 0; i < recordList.size(); i++) {
                            list.add(recordList.get(i));
                        }
                    }
                    int strartindex = 0;
                    int endindex = 0;

                    // A counter at or below zero means the last chunk was already requested, so
                    // this reply was the final one and the dialog closes.
                    if (uploadcount <= 0) {

                        Log.i("000000", "准备上传记录");

                        if (list != null && list.size() > 0) {
                            Log.i("000000", "总上传记录，数量:" + list.size());

                            missDialog = false;
                            LoadingStaticDialog.loadDialogDismiss();
                            stopTimer1();
                            // dataSource is cleared only when records were collected; the reload
                            // after the last "126" reply fills it again.
                            dataSource.clear();
                            return;
                        }
                        missDialog = false;
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        return;

                    } else if (uploadcount > 20) {
                        strartindex = (lockHisMaxId + 1);
                        uploadcount = uploadcount - 20;
                        lockHisMaxId = lockHisMaxId + 20;
                        endindex = lockHisMaxId;

                    } else {
                        strartindex = (lockHisMaxId + 1);
                        uploadcount = uploadcount - 20;
                        endindex = maxrecordId;
                    }
                    tmpmaxrecordId = endindex;
                    Log.i("000000", "继续获取记录");
                    Log.i("000000", "maxrecordId:" + maxrecordId + ";uploadcount:" + uploadcount);
                    Log.i("000000", "strartindex:" + strartindex + ";endindex:" + endindex);
                    String qryCmd = MainApi.getRecordV4List(lockerModel.getAdv().getData(), bindingKey, lockSn, manufactureKey, strartindex, endindex);
                    sendCode(qryCmd);

                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] value) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            missDialog = false;
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            // Any write failure ends the sync and destroys the manager.
            lockManager.destory();
        }
    };

    /**
     * Takes seconds since the epoch and sends the lock's set-time command built from the
     * advertising data and both keys.
     */
    private void updateLockerTime(long l) {
        Log.i(TAG, "time:" + l);

        String lockVersion = "";
        SQLiteDatabase db = (new DBOpenHelper(this)).getReadableDatabase();

        //取出该锁最新的fcommandversion
        try {

            // Reads the highest feature command version stored for this lock with the given
            // command code and state 0.
            Cursor res = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2002' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            if (res.moveToNext()) {
                lockVersion = res.getString(res.getColumnIndex("fcommandVersion"));
            }
            res.close();
        } catch (Exception e) {
        } finally {
            db.close();
        }

        // With a stored version, the time is sent only for "1.0"; any other version returns
        // without sending, and the callback chain goes no further.
        if (!lockVersion.equals("")) {
            if (lockVersion.equals("1.0")) {
                Log.i(TAG, "--------  updateLockerTime  --------");

                String localtimeStr = MainApi.setLocalTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey, l);
                Log.i(TAG, "localtimeStr -> " + localtimeStr);

                sendCode(localtimeStr);

            }
            return;
        }

        // With no stored version the time command is sent unconditionally.
        Log.i(TAG, "--------  updateLockerTime  --------");

        String localtimeStr = MainApi.setLocalTime(lockerModel.getAdv().getData(), bindingKey, manufactureKey, l);
        Log.i(TAG, "localtimeStr -> " + localtimeStr);

        sendCode(localtimeStr);


    }

    private int tmpmaxrecordId;

    /**
     * Uploads one chunk as JSON with the chunk's end id; the reply returns through the "126"
     * branch above.
     */
    private void uploadLockRecordsV6(List<LockRecordV6> list, int tmpmaxrecordId) {

        OperatorApi mApi;
        mApi = OperatorApi.uploadlockHistoryNewV6(this, lockSn, tmpmaxrecordId, list);

        mApi.setTag("126");
        ApiClient.jsonRequest(this, mApi);
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "---------------activity_popenrecord  onPause---------");

        super.onPause();

        // Leaving the screen stops the scan, drops the connection and the timer, and destroys the
        // manager; missDialog is not cleared here.
        disconnectBle();
        if (lockManager != null) {
            lockManager.destory();
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "----------onResume");
        super.onResume();
        // A sync still marked in progress gets a fresh three-minute timer, so its dialog can still
        // be dismissed.
        if (missDialog) {
            startTimer1();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "---------- activity_popenrecord onDestroy ---------");
        // Closes the database opened in initView or reopened by search().
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Scan stop and timer stop always run; listener removal, disconnect and request clearing need
     * a known MAC address.
     */
    private void disconnectBle() {
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
    }

    private int index = 0;
    /**
     * Only logs status changes; it is unregistered in disconnectBle.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };


    /**
     * Requests server UTC time for this lock; tag "114" routes the reply to the time update and
     * the Bluetooth search.
     */
    private void getUTCTime() {
        UTCTimeApi mApi;
        mApi = UTCTimeApi.getUtcTime(this, lockSn);
        mApi.setTag("114");
        ApiClient.getRequestNoCache(this, mApi);
    }
}
