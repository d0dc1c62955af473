/*
 * Shows a lock's opening records for one chosen day and, before that, reads any records still
 * stored on the lock over Bluetooth and uploads them. Each day change sends a history request
 * tagged "123". While updateTime is false, that reply asks the server for UTC time ("114"), and
 * the time reply starts search(). The connection then sends GetAdvCode, sets the lock clock and
 * reads records in writeCallBack. Each uploaded page comes back as "126" and either reports the
 * read count to the lock or deletes its records, and the last step reloads the day's list. The
 * static lockManager and lockerModel, the record counters, missDialog and updateTime carry state
 * between these asynchronous callbacks.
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
import com.zalrozo.airbnk_guest.holder.OpenRecordHolder;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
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
import com.zalrozo.blellib.datafactory.PowerOffRecord;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Activity_POpenRecord extends ZBaseActivity {


    /**
     * Static, so one lock session is shared by every instance of this activity. search() destroys
     * any earlier manager before it creates a new one, and onPause, write failures and the timeout
     * each call destory() on it.
     */
    private static LockManager lockManager;
    /**
     * The lock being targeted, either restored from SDK_TBL or taken from a scan. writeCallBack
     * stores the advertising packet on it, and every command builder reads getAdv().getData() from
     * it.
     */
    private static LockerModel lockerModel;
    /**
     * True from a successful connection until the exchange ends. The timeout in startTimer1 only
     * acts while it is set, and onResume restarts the timer when it is still true.
     */
    private boolean missDialog;
   @BindView(R.id.mCommonRecyclerView)     XRecyclerView mRecyclerView;
    private String lockMacAddress;
    private CountDownTimer countDownTimer;
    private String lockSn;
    private String bindingKey;// 绑定KEY
    private String manufactureKey;// 出厂KEY
    /**
     * Readable handle opened in initView and reopened in search(). It is also handed to
     * LockManager and closed in onDestroy.
     */
    private SQLiteDatabase db;
    /**
     * Becomes true once the lock confirms the clock write (reply type 25). While it is false,
     * every "123" reply asks the server for UTC time again, and an advertising reply writes the
     * time to the lock.
     */
    private boolean updateTime;
    /**
     * recordNumber, recordNumberReaded, recordNumberRemind, startIndex and endIndex are
     * overwritten by each record-page reply (types 16 and 28). recordNumberRemind and
     * recordNumberReaded drive the paging arithmetic.
     */
    int recordNumber;
    int recordNumberReaded;
    private String startTime;
    /**
     * Server time from the "114" reply. Only a non-null value with a non-zero UTC time is stored,
     * and uploadManualRecords uses it in place of the device clock when present.
     */
    private UTCTimeApi.UTCTimeEntity timeEnt;
    /**
     * Running recordIndex for uploaded records. It starts at 0 and only grows, so indexes continue
     * across pages within one activity instance.
     */
    private int index = 0;
    @BindView(R.id.tv_next) TextView tvNext;
    @BindView(R.id.tv_today) TextView tvToday;
    /**
     * Selected day, with mMonth zero-based as in Calendar. changeCurrentDate turns it into
     * startTime.
     */
    int mYear;
    int mMonth;
    int mDay;
    int recordNumberRemind;
    int startIndex;
    int endIndex;
    private String snInfo;
    private String appKey;
    private Map<String, Object> map;
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    /**
     * Feature codes from the intent. When the list contains "4002", reading uses the paged 6002
     * command and the 6003 count update instead of 6004 followed by 6001.
     */
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * Millisecond timestamp from the intent, 0 when absent. A non-zero value stops day navigation
     * at that day and makes the history query use type 3 instead of 1.
     */
    private long lockEndTime;
    private boolean needSynTime;
    /**
     * recordNumberRemind minus this running total is the number still to fetch from the lock.
     */
    int recordNumberUpload;//记录到服务器的条数
    LockerAdvertising adv;
    /**
     * Once the lock connects, a loading dialog and the 180-second timeout start and the
     * advertising packet is requested. onFailed is empty, so a failed connection changes no state
     * here.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(final int mStatus) {
            Log.i(TAG, "记录页连接成功");
            LoadingStaticDialog.showLoadingDialog(Activity_POpenRecord.this, getResources().getString(R.string.two_148));
            startTimer1();
            missDialog = true;
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorStatus) {
        }
    };
    /**
     * Handles every reply from the lock. An advertising object leads to the clock write, and byte
     * replies are dispatched by ResultMonitor.checkDataType to the read, upload, count and delete
     * steps that follow.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object objAdv, byte[] data) {

            Log.i(TAG, "onSuccess ------");
            //获取广播信息
            if (objAdv instanceof LockerAdvertising) {
                // Without a lockerModel there is nothing to attach the packet to, so the reply is
                // ignored.
                if (lockerModel == null) {
                    return;
                } else {
                    adv = (LockerAdvertising) objAdv;
                    lockerModel.setAdv(adv);
                    // The clock is written only once per session. After reply type 25 sets
                    // updateTime, a later advertising reply does not send it again.
                    if (!updateTime) {
                        // The server time is in milliseconds (uploadManualRecords uses it in place
                        // of System.currentTimeMillis), so dividing by 1000 gives seconds.
                        updateLockerTime(timeEnt.getUtcTime() / 1000);
                    }
                }
            } else {
                int cmdType = ResultMonitor.checkDataType(data);
                Log.i(TAG, "处理结果，指令类型为：" + cmdType);
                switch (cmdType) {
                    case 3://读取某一页记录数据完成返回
                        Log.i(TAG, "记录数据为：" + data);
                        //解析
                        List<PowerOffRecord> listManualRecords = ResultMonitor.transferDataToRecords(data);
                        if(listManualRecords!=null&&listManualRecords.size()>0){
                            uploadManualRecords(listManualRecords);
                        }else {
                            missDialog = false;
                            LoadingStaticDialog.loadDialogDismiss();
                            stopTimer1();
                            lockManager.destory();
                        }
                        break;
                    case 16:
                        //历史记录
                        Map<String, Object> listAllRecords = ResultMonitor.transferDataToRecordsNew(data);
                        recordNumberReaded = Integer.parseInt(listAllRecords.get("recordNumberReaded").toString());
                        recordNumber = Integer.parseInt(listAllRecords.get("recordNumber").toString());
                        recordNumberRemind = Integer.parseInt(listAllRecords.get("recordNumberRemind").toString());
                        startIndex=Integer.parseInt(listAllRecords.get("startIndex").toString());
                        endIndex=Integer.parseInt(listAllRecords.get("endIndex").toString());
                        Log.i(TAG, "recordNumberReaded:" + recordNumberReaded);
                        Log.i(TAG, "recordNumber:" + recordNumber);
                        Log.i(TAG, "recordNumberRemind:" + recordNumberRemind);
                        Log.i(TAG, "recordNumberstartIndex:" + startIndex);
                        Log.i(TAG, "recordNumberendIndex:" + endIndex);
                        List<PowerOffRecord> list=(List<PowerOffRecord>)listAllRecords.get("list");
                        Log.i(TAG, "recordNumberlist:" + recordNumberReaded);
                        // A zero read count is treated as a count-only reply, so the first page of
                        // at most 20 records is requested from the top index down. Example:
                        // recordNumberRemind 45 gives getRecordFromLockerNew(1,44,25), 7 gives
                        // (1,6,0), and 0 ends the session.
                        if(recordNumberReaded==0){
                            if(recordNumberRemind!=0){
                                if(recordNumberRemind>=20){
                                    getRecordFromLockerNew(1,recordNumberRemind-1,recordNumberRemind-20);
                                }else{
                                    getRecordFromLockerNew(1,recordNumberRemind-1,0);
                                }
                            }else {
                                missDialog = false;
                                LoadingStaticDialog.loadDialogDismiss();
                                stopTimer1();
                                lockManager.destory();
                            }

                        }else {
                            // A non-empty page is uploaded, and the next step waits for the "126"
                            // reply. An empty page leaves the session open until the timeout
                            // fires.
                            if(list!=null&&list.size()>0){
                                uploadManualRecords(list);
                            }
                        }
                        break;
                    case 28:
                        //历史记录
                        Map<String, Object> listAllRecords_v2= ResultMonitor.transferDataToRecordsNew_v2(data);
                        recordNumberReaded = Integer.parseInt(listAllRecords_v2.get("recordNumberReaded").toString());
                        recordNumber = Integer.parseInt(listAllRecords_v2.get("recordNumber").toString());
                        recordNumberRemind = Integer.parseInt(listAllRecords_v2.get("recordNumberRemind").toString());
                        startIndex=Integer.parseInt(listAllRecords_v2.get("startIndex").toString());
                        endIndex=Integer.parseInt(listAllRecords_v2.get("endIndex").toString());
                        Log.i(TAG, "recordNumberReaded:" + recordNumberReaded);
                        Log.i(TAG, "recordNumber:" + recordNumber);
                        Log.i(TAG, "recordNumberRemind:" + recordNumberRemind);
                        Log.i(TAG, "recordNumberstartIndex:" + startIndex);
                        Log.i(TAG, "recordNumberendIndex:" + endIndex);
                        List<PowerOffRecord> list1=(List<PowerOffRecord>)listAllRecords_v2.get("list");
                        Log.i(TAG, "recordNumberlist:" + recordNumberReaded);
                        if(recordNumberReaded==0){
                            if(recordNumberRemind!=0){
                                if(recordNumberRemind>=20){
                                    getRecordFromLockerNew(1,recordNumberRemind-1,recordNumberRemind-20);
                                }else{
                                    getRecordFromLockerNew(1,recordNumberRemind-1,0);
                                }
                            }else {
                                missDialog = false;
                                LoadingStaticDialog.loadDialogDismiss();
                                stopTimer1();
                                lockManager.destory();
                            }

                        }else {
                            if(list1!=null&&list1.size()>0){
                                uploadManualRecords(list1);
                            }
                        }
                        break;
                    case 25://设置时间成功结果返回
                        // With the clock set, reading starts. With feature "4002" a first request
                        // (0,0,0) goes through 6002; otherwise the single 6004 read is sent.
                        updateTime = true;
                        if (listGongnengCode.contains("4002")) {
                            getRecordFromLockerNew(0,0,0);
                        } else {
                            getRecordFromLocker();
                        }
                        break;
                    case 17://删除记录成功返回
                        // recordNumberRemind minus recordNumberUpload is the count still to fetch,
                        // and while it is non-zero the next page of up to 20 is requested.
                        // Example: with remind 45 and 20 uploaded, 25 remain and (1,24,5) is sent;
                        // with 40 uploaded, 5 remain and (1,4,0) is sent.
                        if((recordNumberRemind-recordNumberUpload)!=0){
                            if((recordNumberRemind-recordNumberUpload)>=20){
                                getRecordFromLockerNew(1,(recordNumberRemind-recordNumberUpload)-1,(recordNumberRemind-recordNumberUpload)-20);
                            }else{
                                getRecordFromLockerNew(1,(recordNumberRemind-recordNumberUpload)-1,0);
                            }
                        }else {
                            // Nothing left: the lock session ends and the selected day is reloaded
                            // from the server so that the uploaded records appear.
                            missDialog = false;
                            LoadingStaticDialog.loadDialogDismiss();
                            stopTimer1();
                            lockManager.destory();
                            dataSource.clear();
                            // The query type follows the same rule as loadData: 3 with an end
                            // time, otherwise 1.
                            if(lockEndTime != 0){
                                OpenRecordApi loginer = OpenRecordApi.getLockOpenHis(Activity_POpenRecord.this,lockSn,3,startTime,getCurrentTimeZone());
                                loginer.setTag("123");
                                ApiClient.getRequestNoCache(Activity_POpenRecord.this,loginer);
                            }else {
                                OpenRecordApi loginer = OpenRecordApi.getLockOpenHis(Activity_POpenRecord.this,lockSn,1,startTime,getCurrentTimeZone());
                                loginer.setTag("123");
                                ApiClient.getRequestNoCache(Activity_POpenRecord.this,loginer);
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] errorData) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);

            // Any failed write ends the session the same way a finished read does.
            missDialog = false;
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            lockManager.destory();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and sets the content view, so ButterKnife.bind below can find
        // the bound views.
        initStatusLayout(R.layout.s_activity_open_record);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lockSn  = getIntent().getStringExtra("lockSn");
        snInfo= getIntent().getStringExtra("snInfo");
        appKey= getIntent().getStringExtra("appKey");
        // Only the part of snInfo after the last '&' is kept, with CR and LF removed.
        // BaseUtils.dispose with appKey yields the bindingKey and manufactureKey used by the
        // command builders. Without snInfo both keys stay null and search() is never started.
        if(snInfo!=null){
            String sninfoSub=snInfo.substring(snInfo.lastIndexOf("&")+1);
            String sninfo = sninfoSub.replaceAll("[\\r\\n]", "");
            map= BaseUtils.dispose(sninfo,appKey);
            bindingKey= map.get("bindingKey").toString();
            manufactureKey= map.get("manufactureKey").toString();
        }

        // These serializable extras replace the empty lists set at the field declarations.
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        listCaidanCode = (List<String>) getIntent().getSerializableExtra("listCaidanCode");
        listGongneng = (List<AllDeviceInfoApi.AlldevicefeaturesEntity>) getIntent().getSerializableExtra("listGongneng");
        listCaidan = (List<AllDeviceInfoApi.AlldevicemenussEntity>) getIntent().getSerializableExtra("listCaidan");
        String tagNumber = getIntent().getStringExtra("lockName");
        // 0 when the extra is absent, which selects the open-ended mode described at the field.
        lockEndTime = getIntent().getLongExtra("lockEndTime",0);
        if (tagNumber != null){
            setTitle(tagNumber);
        }else {
            setTitle(getResources().getString(R.string.frag_open_record_title));
        }
        initView();
    }
    private void initView() {
        // Opened here for the life of the screen. search() closes and reopens it.
        db = new DBOpenHelper(this).getReadableDatabase();

        // dataSource is inherited. The adapter renders it with OpenRecordHolder, so adding entries
        // and then calling notifyDataSetChanged updates the list.
        mRecyclerView.getAdapter().bindHolder(new OpenRecordHolder(), dataSource);
        // The guard stops a second call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Calendar ca = Calendar.getInstance();

        // With an end time, the first day shown is that end day instead of today, and
        // changeCurrentDate then starts the first load.
        if (lockEndTime != 0){
            ca.setTimeInMillis(lockEndTime);
        }
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    @Override
    protected void loadData() {
        super.loadData();
        Log.i(TAG, "startTime in loadData -> " + startTime);
        if(lockEndTime != 0){
            OpenRecordApi loginer = OpenRecordApi.getLockOpenHis(Activity_POpenRecord.this,lockSn,3,startTime,getCurrentTimeZone());
            loginer.setTag("123");
            ApiClient.getRequestNoCache(Activity_POpenRecord.this,loginer);
        }else {
            OpenRecordApi loginer = OpenRecordApi.getLockOpenHis(Activity_POpenRecord.this,lockSn,1,startTime,getCurrentTimeZone());
            loginer.setTag("123");
            ApiClient.getRequestNoCache(Activity_POpenRecord.this,loginer);
        }
    }

    /**
     get the current time zone offset in seconds and return
     */
    public static int getCurrentTimeZone(){
        // ZONE_OFFSET and DST_OFFSET are in milliseconds, so their sum is divided by 1000.
        // Example: UTC+8 without daylight saving gives 28,800,000 + 0, returned as 28800.
        Calendar cal = Calendar.getInstance();
        int zoneOff = cal.get(Calendar.ZONE_OFFSET);
        int dstOff = cal.get(Calendar.DST_OFFSET);
        return (zoneOff+dstOff)/1000;

    }

    /**重整数据源格式**/
    private void remakeArray(List<OpenRecordApi.RecordInfoEntity> listSource) {
        // Groups records by lock name in order of first appearance, then flattens the groups into
        // dataSource, flagging the first record of each group as a header. Example: names A, B, A
        // produce A(header), A, B(header), so records of one lock end up next to each other.
        List<OpenRecordApi.OpenRecordNameMd> listRecordMd=new ArrayList<OpenRecordApi.OpenRecordNameMd>();
        if (listSource != null && listSource.size() > 0) {
            for (int infoIndex = 0; infoIndex < listSource.size(); infoIndex++) {
                OpenRecordApi.RecordInfoEntity recordEnt = listSource.get(infoIndex);
                int findedIndex = -1;
                // Each name gets at most one group, so this scan finds either one match or none.
                for (int mdIndex = 0; mdIndex < listRecordMd.size(); mdIndex++) {
                    OpenRecordApi.OpenRecordNameMd recordMd = listRecordMd.get(mdIndex);
                    if (recordEnt.getLockName().equals(recordMd.getLockName())) {
                        findedIndex = mdIndex;
                    }
                }
                if (findedIndex == -1) {
                    OpenRecordApi.OpenRecordNameMd md = new OpenRecordApi.OpenRecordNameMd();
                    md.setLockName(recordEnt.getLockName());
                    List<OpenRecordApi.RecordInfoEntity> listInfo = new ArrayList<>();
                    listInfo.add(recordEnt);
                    md.setInfo(listInfo);
                    listRecordMd.add(md);
                } else {
                    OpenRecordApi.OpenRecordNameMd mdInfo = listRecordMd.get(findedIndex);
                    mdInfo.getInfo().add(recordEnt);
                }
            }
        }

        // Records are appended without clearing dataSource, so callers clear it first when they
        // need a fresh list.
        for(int i = 0;i < listRecordMd.size();i++){
            Log.i(TAG,"a -> "+i);
            OpenRecordApi.OpenRecordNameMd md = listRecordMd.get(i);
            for (int j = 0; j < md.getInfo().size();j++){
                Log.i(TAG,"b -> "+j);
                OpenRecordApi.RecordInfoEntity recordEnt = md.getInfo().get(j);
                if(j == 0){
                    recordEnt.setShowHeader(true);
                    Log.i(TAG,"recordEnt.isShowHeader() -> "+"true");
                }else {
                    recordEnt.setShowHeader(false);
                    Log.i(TAG,"recordEnt.isShowHeader() -> "+"false");
                }
                dataSource.add(recordEnt);
            }
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object t, String tag, int totalPage) {
        // Three tags are handled: "123" for the day's history, "126" for the record upload and
        // "114" for server time.
        if (tag != null) {
            if (tag.equals("123")) {
                // Until the lock clock has been set, each history reply starts the server-time
                // request, which in turn starts the Bluetooth session.
                if (!updateTime) {
                    getUTCTime();
                }
                Log.i(TAG, "dataSource:" + dataSource.size());
                OpenRecordApi.OpenRecordDetail  info = OpenRecordApi.getModelFromNet(t);
                // Both branches add the returned records. With a lockSn each record is appended
                // without a header; otherwise records are grouped by lock name in remakeArray. The
                // empty view appears only when nothing is listed and page is at most 1.
                if (dataSource.size() > 0) {
                    showContent();
                    if (lockSn != null) {
                        for (OpenRecordApi.RecordInfoEntity entity : info.getInfo()) {
                            entity.setShowHeader(false);
                            dataSource.add(entity);
                        }
                    } else {
                        remakeArray(info.getInfo());
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else if (info.getInfo().size() > 0) {
                    showContent();
                    if (lockSn != null) {
                        for (OpenRecordApi.RecordInfoEntity entity : info.getInfo()) {
                            entity.setShowHeader(false);
                            dataSource.add(entity);
                        }
                    } else {
                        remakeArray(info.getInfo());
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    if (page <= 1 && info.getInfo().size() <= 0) {
                        showEmptyData();
                    }
                }
            } else if (tag.equals("126")) {
                // recordNumberReaded still holds the count from the page just uploaded, so the
                // total grows by one page.
                recordNumberUpload+=recordNumberReaded;
                // With "4002" the lock receives the read count: (1, count) while records remain,
                // or (0,0) once the total reaches recordNumberRemind. The lock's reply in
                // writeCallBack then decides whether another page is read.
                if (listGongnengCode.contains("4002")) {
                    if((recordNumberRemind-recordNumberUpload)==0){
                        updateLockRecordsNumber(0,0);
                    }else {
                        updateLockRecordsNumber(1,recordNumberReaded);
                    }
                }else {
                    // Without "4002", the single read is followed by the 6001 delete, and the
                    // day's list is reloaded at once.
                    Log.i(TAG,"上传记录到服务器成功！");
                    deleteLockeRecords();
                    missDialog = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    dataSource.clear();
                    if(lockEndTime != 0){
                        OpenRecordApi loginer1 = OpenRecordApi.getLockOpenHis(Activity_POpenRecord.this,lockSn,3,startTime,getCurrentTimeZone());
                        loginer1.setTag("123");
                        ApiClient.getRequestNoCache(Activity_POpenRecord.this,loginer1);
                    }else {
                        OpenRecordApi loginer1 = OpenRecordApi.getLockOpenHis(Activity_POpenRecord.this,lockSn,1,startTime,getCurrentTimeZone());
                        loginer1.setTag("123");
                        ApiClient.getRequestNoCache(Activity_POpenRecord.this,loginer1);
                    }
                }

            }else if("114".equals(tag)) {
                UTCTimeApi.UTCTimeEntity timeEnty = UTCTimeApi.getModelFromNet(t);
                // A missing or zero server time stops the flow here, so no Bluetooth session
                // starts.
                if (timeEnty==null || timeEnty.getUtcTime()==0){
                    return;
                }
                timeEnt = timeEnty;
                // The Bluetooth commands need the keys taken from snInfo, so the session starts
                // only when snInfo was provided.
                if(snInfo!=null){
                    search() ;
                }
            }
        }
    }

    @Override
    protected void initStatusLayout(int contentLayout) {
        // The base layout holds main_linear_layout. The status manager's root, which switches
        // between the content, empty, error and loading views, is added into it.
        setContentView(R.layout.s_activity_open_record_base);
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(contentLayout)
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
                        showLoadingView();
                        refreshData();
                    }
                })
                .build();

        LinearLayout ll = (LinearLayout) findViewById(R.id.main_linear_layout);
        ll.addView(statusLayoutManager.getRootLayout());
    }

    @OnClick({R.id.tv_last,R.id.tv_next})
    public void onViewClicked(View v) {
        switch (v.getId()){
            case R.id.tv_last:
                lastDayAction();
                break;
            case R.id.tv_next:
                nextDayAction();
                break;
        }
    }

    private void lastDayAction() {
        // Calendar.add carries across month and year boundaries, so stepping back from the first
        // of a month gives the last day of the previous month. Going back has no lower limit.
        Calendar lastCa = Calendar.getInstance();
        lastCa.set(mYear,mMonth,mDay);
        lastCa.add(Calendar.DAY_OF_MONTH, -1);
        mYear = lastCa.get(Calendar.YEAR);
        mMonth = lastCa.get(Calendar.MONTH);
        mDay = lastCa.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }


    private void nextDayAction() {

        // Stepping forward stops at the day of lockEndTime when it is set, and at today otherwise.
        if (lockEndTime != 0){
            if ( isChangeEndDay()){
                return;
            }
        }else {
            if (isCurrentDay()){
                return;
            }
        }
        Calendar ca = Calendar.getInstance();
        ca.set(mYear,mMonth,mDay);
        ca.add(Calendar.DAY_OF_MONTH, 1);
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        changeCurrentDate();
    }

    private void changeCurrentDate() {
        // The month is stored zero-based, so 1 is added, and the parts are not zero-padded. The
        // string is both the shown label and the date sent in history requests.
        startTime = mYear+"-"+(mMonth+1)+"-"+mDay;
        // The next button is greyed on the last allowed day. In today mode that day is labelled
        // with the localized "today" string instead of the date.
        if(lockEndTime != 0){
            if( isChangeEndDay()){
                Log.i(TAG,"isChangeEndDay() -> "+"true");
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
                tvToday.setText(startTime);
            }else {
                Log.i(TAG,"isChangeEndDay() -> "+"false");
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
                tvToday.setText(startTime);
            }
        }else {
            if( isCurrentDay()){
                Log.i(TAG,"isCurrentDay() -> "+"true");
                tvNext.setTextColor(getResources().getColor(R.color.btnDisableColor));
                tvToday.setText(getResources().getString(R.string.act_my_call_device_today));
            }else {
                Log.i(TAG,"isCurrentDay() -> "+"false");
                tvNext.setTextColor(getResources().getColor(R.color.assistColorBlue));
                tvToday.setText(startTime);
            }
        }
        // Every date change reloads the list.
        showLoadingView();
        refreshData();
    }

    /**
     * Compares only the year, month and day of lockEndTime in the device time zone, so any time on
     * the end day matches.
     */
    private boolean isChangeEndDay() {
        Calendar caEnd = Calendar.getInstance();
        caEnd.setTimeInMillis(lockEndTime);
        int endYear = caEnd.get(Calendar.YEAR);
        int endMon = caEnd.get(Calendar.MONTH);
        int endDay = caEnd.get(Calendar.DAY_OF_MONTH);
        return (endYear == mYear) && (endMon == mMonth) && (endDay == mDay);
    }

    private boolean isCurrentDay() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        return (year == mYear) && (month == mMonth) && (day == mDay);
    }

    /**搜索设备**/
    private void search() {

        //断开其它连接
        if (lockManager !=null) {
            lockManager.destory();
            lockManager = null;
        }

        // The handle is reopened because the new LockManager receives it.
        if (db != null) {
            db.close();
        }
        db = new DBOpenHelper(this).getReadableDatabase();
        // A LockerModel saved with Java serialization lets the lock be connected without a fresh
        // scan. A failed read clears lockerModel, and the code then falls back to scanning.
        Cursor cursorMac= db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{lockSn});
        if (cursorMac.moveToNext()){
            Log.i(TAG, "activity_popenrecord 查到了mac地址1");

            byte[] lockModel = cursorMac.getBlob(cursorMac.getColumnIndex("lockModel"));
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            try {
                //从保存的字节数组还原锁对象
                bais = new ByteArrayInputStream(lockModel);
                ois = new ObjectInputStream(bais);
                lockerModel = (LockerModel) ois.readObject();


            } catch (Exception e) {
                lockerModel = null;
                e.printStackTrace();
            }finally {
                // The two streams are closed separately, so a failure while closing one does not
                // skip the other.
                if(ois != null){
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(bais != null){
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            // With a restored model the saved MAC is used, and connectDevice is called right after
            // startScan1 instead of from a scan callback.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                lockManager = new LockManager(Activity_POpenRecord.this, 60,true,lockSn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                //扫描
                lockManager.startScan1();
                //连接
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed on both paths: here before the early return, and below on
                // the scan path.
                cursorMac.close();
                return;
            }
        }
        cursorMac.close();
        // The scan runs on a new thread. Looper.prepare gives that thread a looper, so objects
        // that need one can be created there.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Looper.prepare();
                Log.i(TAG, "锁序列号为:" + lockSn);
                lockManager = new LockManager(Activity_POpenRecord.this, 60,true, lockSn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> tempDeviceList) {

                        // The first entry of a non-empty list is taken as the lock and connected.
                        // An empty update is ignored.
                        if (tempDeviceList.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = tempDeviceList.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            lockManager.setLockerModel(lockerModel);
                            lockManager.connectDevice(connectCallBack);

                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> tempDeviceList) {
                        Log.i(TAG, "onSearchStopped");

                    }
                });
            }
        }).start();

    }

    /***********************************************************************************************/
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The reply is a LockerAdvertising object, which writeCallBack attaches to lockerModel
        // before any keyed command is built.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    public void startTimer1() {
        stopTimer1();
        // Any running timer is cancelled first, so at most one is active. After 180000 ms, if the
        // session is still marked active, the dialog closes, a timeout toast appears and the lock
        // manager is destroyed. The one-second ticks do nothing.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    missDialog = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_POpenRecord.this,getResources().getString(R.string.two_15));
                    stopTimer1();
                    if (lockManager != null) {
                        lockManager.destory();
                    }
                }
            }
        }.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    //发送指令

    private void sendCode(String text) {
        // Commands are dropped when no manager exists.
        if (lockManager != null) {
            lockManager.sendDirective(text, writeCallBack);
        }
    }
    //2002设置锁时间
    private void updateLockerTime(long timestamp){
        Log.i(TAG,"time:"+timestamp);
        String localtimeStr=null;
        SQLiteDatabase db2 = new DBOpenHelper(this).getReadableDatabase();
        String commandversion="";
        try{
            // Looks up the first enabled (fstate 0) version of command code 2002 for this lock, in
            // descending version order. No row or a failed query leaves the version empty, which
            // uses the default builder; "1.0" uses the same builder; any other version sends
            // nothing.
            Cursor cursorCommandversion= db2.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '2002' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            while (cursorCommandversion.moveToNext()) {
                commandversion= cursorCommandversion.getString(cursorCommandversion.getColumnIndex("fcommandVersion"));
                break;
            }
            cursorCommandversion.close();
        } catch (Exception e) {
        }finally {
            db2.close();
        }
        if(!commandversion.equals("")){
            if(commandversion.equals("1.0")){
                Log.i(TAG,"--------  updateLockerTime  --------");
                localtimeStr = MainApi.setLocalTime(lockerModel.getAdv().getData(),bindingKey,manufactureKey, timestamp);
                Log.i(TAG, "localtimeStr -> " + localtimeStr);
                sendCode(localtimeStr);
            }
        }else{
            Log.i(TAG,"--------  updateLockerTime  --------");
            localtimeStr = MainApi.setLocalTime(lockerModel.getAdv().getData(),bindingKey,manufactureKey, timestamp);
            Log.i(TAG, "localtimeStr -> " + localtimeStr);
            sendCode(localtimeStr);
        }

    }

    //6004获取历史记录
    private void getRecordFromLocker(){
        String recordStr = "";
        SQLiteDatabase db2 = new DBOpenHelper(this).getReadableDatabase();
        String commandversion="";
        try{
            // Same version rule as updateLockerTime, applied to command code 6004: an empty
            // version or "1.0" sends getLockRecords, and other versions send nothing.
            Cursor cursorCommandversion= db2.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '6004' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            while (cursorCommandversion.moveToNext()) {
                commandversion= cursorCommandversion.getString(cursorCommandversion.getColumnIndex("fcommandVersion"));
                break;
            }
            cursorCommandversion.close();
        } catch (Exception e) {
        }finally {
            db2.close();
        }
        if(!commandversion.equals("")){
            if(commandversion.equals("1.0")){
                Log.i(TAG,"--------  getRecordFromLocker  --------");
                recordStr = MainApi.getLockRecords(lockerModel.getAdv().getData(),bindingKey,manufactureKey);
                Log.i(TAG, "recordStr -> " + recordStr);
                sendCode(recordStr);
            }
        }else{
            Log.i(TAG,"--------  getRecordFromLocker  --------");
            recordStr = MainApi.getLockRecords(lockerModel.getAdv().getData(),bindingKey,manufactureKey);
            Log.i(TAG, "recordStr -> " + recordStr);
            sendCode(recordStr);
        }

    }

    //6002获取历史记录（新）
    private void getRecordFromLockerNew(int type,int startIndex,int endIndex){
        String recordStr = "";
        SQLiteDatabase db2 = new DBOpenHelper(this).getReadableDatabase();
        String commandversion="";
        try{
            // Version rule for 6002: "1.0" uses getLockRecordsNew, any other stored version uses
            // getLockRecordsNew_V2, and no stored version calls getLockRecordsNew with snInfo and
            // an empty string in place of the two keys. Callers pass type 0 with zero indexes
            // first, then type 1 with a descending range such as (1,44,25).
            Cursor cursorCommandversion= db2.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '6002' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            while (cursorCommandversion.moveToNext()) {
                commandversion= cursorCommandversion.getString(cursorCommandversion.getColumnIndex("fcommandVersion"));
                break;
            }
            cursorCommandversion.close();
        } catch (Exception e) {
        }finally {
            db2.close();
        }
        Log.i(TAG, "commandversion:" + commandversion);
        if(!commandversion.equals("")){
            if(commandversion.equals("1.0")){
                Log.i(TAG,"--------  getRecordFromLockerNew  --------");
                recordStr = MainApi.getLockRecordsNew(lockerModel.getAdv().getData(),bindingKey,manufactureKey,type,startIndex,endIndex);
                Log.i(TAG, "recordStrNew -> " + recordStr);
                sendCode(recordStr);
            }else{
                Log.i(TAG,"--------  getRecordFromLockerNew  --------");
                String recordStrNew_V2 = MainApi.getLockRecordsNew_V2(lockerModel.getAdv().getData(),bindingKey,manufactureKey,type,startIndex,endIndex);
                Log.i(TAG, "recordStrNew_V2 -> " + recordStrNew_V2);
                sendCode(recordStrNew_V2);
            }

        }else{
            Log.i(TAG,"--------  getRecordFromLockerNew  --------");
            recordStr = MainApi.getLockRecordsNew(lockerModel.getAdv().getData(),snInfo,"",type,startIndex,endIndex);
            Log.i(TAG, "recordStrNew -> " + recordStr);
            sendCode(recordStr);
        }

    }

    //6003设置开锁记录权限
    private void updateLockRecordsNumber(int recordNumber,int recordNumberRead){
        String updateLockRecordsNumberStr = "";
        SQLiteDatabase db2 = new DBOpenHelper(this).getReadableDatabase();
        String commandversion="";
        try{
            // For 6003 every branch builds and sends the same updateLockRecordsNumber command. The
            // recordNumber parameter shadows the field of the same name.
            Cursor cursorCommandversion= db2.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '6003' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            while (cursorCommandversion.moveToNext()) {
                commandversion= cursorCommandversion.getString(cursorCommandversion.getColumnIndex("fcommandVersion"));
                break;
            }
            cursorCommandversion.close();
        } catch (Exception e) {
        }finally {
            db2.close();
        }
        if(!commandversion.equals("")){
            if(commandversion.equals("1.0")){
                Log.i(TAG,"--------  updateLockRecordsNumber  --------");
                updateLockRecordsNumberStr = MainApi.updateLockRecordsNumber(lockerModel.getAdv().getData(),bindingKey,manufactureKey,recordNumber,recordNumberRead);
                Log.i(TAG, "updateLockRecordsNumberStr -> " + updateLockRecordsNumberStr);
                sendCode(updateLockRecordsNumberStr);
            }else{
                Log.i(TAG,"--------  updateLockRecordsNumber  --------");
                updateLockRecordsNumberStr = MainApi.updateLockRecordsNumber(lockerModel.getAdv().getData(),bindingKey,manufactureKey,recordNumber,recordNumberRead);
                Log.i(TAG, "updateLockRecordsNumberStr -> " + updateLockRecordsNumberStr);
                sendCode(updateLockRecordsNumberStr);
            }

        }else{
            Log.i(TAG,"--------  updateLockRecordsNumber  --------");
            updateLockRecordsNumberStr = MainApi.updateLockRecordsNumber(lockerModel.getAdv().getData(),bindingKey,manufactureKey,recordNumber,recordNumberRead);
            Log.i(TAG, "updateLockRecordsNumberStr -> " + updateLockRecordsNumberStr);
            sendCode(updateLockRecordsNumberStr);
        }
    }

    //6001删除设备记录
    private void deleteLockeRecords(){
        String deleteStr="";
        SQLiteDatabase db2 = new DBOpenHelper(this).getReadableDatabase();
        String commandversion="";
        try{
            // Same version rule for 6001 as for 6004: an empty version or "1.0" sends
            // deleteLockRecords, and other versions send nothing.
            Cursor cursorCommandversion= db2.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '6001' and fstate = 0   order by fcommandversion desc", new String[]{lockSn});
            while (cursorCommandversion.moveToNext()) {
                commandversion= cursorCommandversion.getString(cursorCommandversion.getColumnIndex("fcommandVersion"));
                break;
            }
            cursorCommandversion.close();
        } catch (Exception e) {
        }finally {
            db2.close();
        }
        if(!commandversion.equals("")){
            if(commandversion.equals("1.0")){
                Log.i(TAG,"--------  deleteLockeRecords  --------");
                deleteStr = MainApi.deleteLockRecords(lockerModel.getAdv().getData(),bindingKey,manufactureKey);
                Log.i(TAG, "deleterecordStr -> " + deleteStr);
                sendCode(deleteStr);
            }
        }else{
            Log.i(TAG,"--------  deleteLockeRecords  --------");
            deleteStr = MainApi.deleteLockRecords(lockerModel.getAdv().getData(),bindingKey,manufactureKey);
            Log.i(TAG, "deleterecordStr -> " + deleteStr);
            sendCode(deleteStr);
        }

    }

    //上传手动记录
    private void uploadManualRecords(List<PowerOffRecord> recordList) {
        Log.i(TAG, "----------- uploadManualRecords -----------");
        // Builds one map per lock record holding time, type and recordIndex, then posts the list
        // as a JSON request tagged "126".
        List<Map<String, Object>> list = new ArrayList<>();
        for (int l = 0; l < recordList.size(); l++) {
            PowerOffRecord temoPowerOff = recordList.get(l);
            Map<String, Object> modelInfo = new HashMap<>();
            // Record times are in minutes and are multiplied by 60000 to get milliseconds. Values
            // below 2102400 count back from the reference time: server time when known, else the
            // device clock. Example: 30 becomes the reference minus 1,800,000 ms. Larger values
            // are converted straight to milliseconds.
            if(temoPowerOff.getTime()<2102400L) {
                long timeLong = System.currentTimeMillis();
                if(timeEnt!=null){//有服务器时间时以服务器时间为准
                    timeLong = timeEnt.getUtcTime();
                }
                timeLong = timeLong - temoPowerOff.getTime() * 60L * 1000L;
                modelInfo.put("time",timeLong);
                needSynTime = true;
            }else {
                modelInfo.put("time", temoPowerOff.getTime() * 60L * 1000L);
            }
            Log.i(TAG,"类型666："+temoPowerOff.getType());
            //需要转换为接口对应数据
            if("01".equals(temoPowerOff.getType())) {
                modelInfo.put("type", "5");
            }else if("02".equals(temoPowerOff.getType())){
                modelInfo.put("type", "4");
            }else if("03".equals(temoPowerOff.getType())){
                modelInfo.put("type", "11");
            }else if("04".equals(temoPowerOff.getType())){
                modelInfo.put("type", "12");
            }else if("10".equals(temoPowerOff.getType())){
                modelInfo.put("type", "9");
                modelInfo.put("fingerprintIndex",temoPowerOff.getFingerprintId());
            }else if("11".equals(temoPowerOff.getType())){
                modelInfo.put("type", "10");
            }else if("30".equals(temoPowerOff.getType())){
                modelInfo.put("type", "2");
                modelInfo.put("keyType", "1");
            }else if("34".equals(temoPowerOff.getType())){
                modelInfo.put("type", "2");
                modelInfo.put("keyType", "2");
            }else if("40".equals(temoPowerOff.getType())){
                modelInfo.put("type", "13");
            }else if("41".equals(temoPowerOff.getType())){
                modelInfo.put("type", "14");
            }else if("42".equals(temoPowerOff.getType())){
                modelInfo.put("type", "15");
            }else if("43".equals(temoPowerOff.getType())){
                modelInfo.put("type", "16");
            }else if("44".equals(temoPowerOff.getType())){
                modelInfo.put("type", "17");
            }else if("06".equals(temoPowerOff.getType())){
                modelInfo.put("type", "18");
            }else if("07".equals(temoPowerOff.getType())){
                modelInfo.put("type", "19");
            }
            modelInfo.put("recordIndex",index);
            index++;
            list.add(modelInfo);
        }
        Log.i(TAG,"recordNumberINFO6666:"+list.toString());
        OperatorApi uploadIntentional = OperatorApi.uploadDoorHistoryNew(Activity_POpenRecord.this, lockSn,  list);
        uploadIntentional.setTag("126");
        ApiClient.jsonRequest(Activity_POpenRecord.this,uploadIntentional);
    }


    @Override
    protected void onPause() {
        // Leaving the screen ends the Bluetooth work: scan stopped, connection dropped, timer
        // cancelled and the manager destroyed.
        Log.i(TAG, "---------------activity_popenrecord  onPause---------");
        super.onPause();
        disconnectBle();

        if (lockManager !=null) {
            lockManager.destory();
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG,"----------onResume");
        super.onResume();
        // onPause cancelled the timer, so it is restarted here if a session was still marked
        // active.
        if (missDialog) {
            startTimer1();
        }

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "---------- activity_popenrecord onDestroy ---------");
        super.onDestroy();
        // Closes the handle last opened by initView or search().
        if (db != null) {
            db.close();
        }
    }

    /**断开蓝牙**/
    private void disconnectBle() {
        // Listener removal, disconnect and request clearing need the MAC, so they run only after a
        // lock model has supplied one.
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
    }
    /**
     * Only logs status changes. disconnectBle unregisters it.
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    //获取UTC时间戳
    private void getUTCTime() {
        // The "114" reply stores the server time and starts search().
        UTCTimeApi utcApi = UTCTimeApi.getUtcTime(this,lockSn);
        utcApi.setTag("114");
        ApiClient.getRequestNoCache(this,utcApi);
    }
}
