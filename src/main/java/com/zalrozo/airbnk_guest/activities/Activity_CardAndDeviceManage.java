/*
 * Screen for managing one access card on one lock: it adds the card to the lock, edits its
 * validity window, or removes it, choosing by the "mark" extra and the button pressed. Each action
 * runs the same chain: find the lock through a cached model or a Bluetooth scan, connect, read its
 * advertising data, then send a card command built by MainApi from that data. The lock's reply is
 * classified, and the change is then posted to the server; the server's reply closes the screen
 * with result 666. The fields commandMark and needWrite carry the step between these asynchronous
 * callbacks, and a 60-second timer ends the loading dialog if the chain stalls.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.models.CardAssociatedEquipmentListApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.UTCTimeApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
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
import com.zalrozo.wanney.library.util.DateConvertUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

//对认证卡进行管理 增、改、删除
public class Activity_CardAndDeviceManage extends ZBaseActivity {

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.sn)
    TextView tv_sn;
    @BindView(R.id.et_period)
    EditText etPeriod;
    @BindView(R.id.addOrEdit)
    LinearLayout addOrEdit;
    @BindView(R.id.btn_1)
    TextView btn1;
    private String sn;
    private String snInfo;
    @BindView(R.id.start_container)
    LinearLayout startLayout;
    @BindView(R.id.end_container)
    LinearLayout endLayout;
    @BindView(R.id.delete)
    LinearLayout delete;
    private DateTimePicker startPicker;
    private DateTimePicker endPicker;
    private String lockMacAddress;
    private CountDownTimer countDownTimer1;
    /**
     * True while a loading dialog is waiting on the lock chain; the timeout toast only fires while
     * this is still set, so every success or failure path clears it first.
     */
    private boolean missDialog1;
    private boolean isDetail;
    /**
     * db1 is the read handle used for the cached-model lookup in search(); db is the write handle
     * given to LockManager.
     */
    private SQLiteDatabase db1;
    private SQLiteDatabase db;
    private DBOpenHelper dbHelper;
    /**
     * Step selector read by writeCallBack: 1 writes the card, 2 deletes and then rewrites it
     * (edit), 3 only deletes. Set just before search() starts a chain.
     */
    private int commandMark;
    private String bindingKey;
    private String appKey;
    private String manufactureKey;
    private String sn1;
    private String snInfo1;
    private String appKey1;
    private String cardNo;
    private int mark;
    private String secretKey;
    private long startTS;
    private long endTS;
    private String startTime;
    private String endTime;
    /**
     * Second phase of an edit: set once the delete is confirmed by the server, so the next
     * advertising reply writes the card instead of deleting again; cleared when the write
     * succeeds.
     */
    private boolean needWrite = false;
    /**
     * Number of devices the card is already linked to, from the "113" reply; stays 0 until that
     * reply arrives.
     */
    private int cardF102Number = 0;
    private List<CardAssociatedEquipmentListApi.CardAssociatedEquipmentEntity> dataS;
    /**
     * Reset by each search(), so in the scan path only the first result of each scan connects.
     */
    private boolean isFounded;
    /**
     * Holds 1 when the intent carried no time, since 1 is the getLongExtra default; any other
     * value is shown as the preset date.
     */
    private long startTimeStamp;
    private long endTimeStamp;

    /**
     * Static, so the manager and model outlive this instance; search() and onPause() destroy the
     * previous manager before another is used.
     */
    private static LockManager lockManager;
    private static LockerModel lockerModel;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cardanddevice_manage);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
       // Only the text after the last '&' is decoded, with CR and LF stripped; if there is no '&',
       // lastIndexOf gives -1, so the whole string is used. The resulting map must contain both
       // keys, or the toString calls below throw.
       Map map= BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""),appKey);
        bindingKey =map.get("bindingKey").toString();
        manufactureKey=map.get("manufactureKey").toString();
        Log.i("bindingKeybindingKey:",(bindingKey!=null)+";"+(manufactureKey!=null));
        sn1=getIntent().getStringExtra("sn1");
        snInfo1=getIntent().getStringExtra("snInfo1");
        appKey1=getIntent().getStringExtra("appKey1");
        cardNo=getIntent().getStringExtra("cardNo");
        // mark defaults to 1 (add) when the extra is absent; 2 means edit.
        mark=getIntent().getIntExtra("mark",1);
        Log.i("55555555555555666666:",mark+";"+sn1+";"+(snInfo1!=null)+";"+(appKey1!=null));
        //查询该卡已关联的设备数量
        getcardF102Number(cardNo);
        initView();

    }

    /**
     * Asks the server for the devices linked to this card; the reply is tagged "113" and sets
     * cardF102Number, which the add path checks.
     */
    private void getcardF102Number(String cardNo) {
        CardAssociatedEquipmentListApi api= CardAssociatedEquipmentListApi.getAlldevicesOfCard(this,cardNo,1);
        api.setTag("113");
        ApiClient.getRequestNoCache(this,api);
    }

    /**
     * Opens both database handles before any search() can run, then fills the fields from the
     * extras and asks for the lock's server time.
     */
    private void initView() {
        dbHelper = new DBOpenHelper(this);
        db1 = dbHelper.getReadableDatabase();
        db = dbHelper.getWritableDatabase();
       //显示sn
        tv_sn.setText(sn1);
        if (mark==1)
        {
            //添加认证卡
            delete.setVisibility(View.GONE);
            btn1.setText(getResources().getString(R.string.two_224));
            // Only the add path derives secretKey up front from the second device's
            // snInfo1/appKey1; the "126" reply derives it when snInfo1 was not passed.
            Map map=BaseUtils.dispose(snInfo1.substring(snInfo1.lastIndexOf("&") + 1).replaceAll("[\\r\\n]",""),appKey1);
            secretKey =map.get("manufactureKey").toString();
        }
        else if (mark==2)
        {
           //修改认证卡
            btn1.setText(getResources().getString(R.string.two_225));
        }
        startTimeStamp=getIntent().getLongExtra("startTime",1);
        endTimeStamp=getIntent().getLongExtra("endTime",1);
        if (startTimeStamp!=1)
        {
            // The timestamp is formatted by DataFactory, so the stored startTime must be in the
            // "yyyy-MM-dd HH:mm" form parsed on submit.
            startTime= DataFactory.getStandardDate(""+startTimeStamp);
            tvStartTime.setText(startTime);
            tvStartTime.setTextColor(getResources().getColor(R.color.textColorMain));
        }
        if (endTimeStamp!=1)
        {
            endTime= DataFactory.getStandardDate(""+endTimeStamp);
            tvEndTime.setText(endTime);
            tvEndTime.setTextColor(getResources().getColor(R.color.textColorMain));
        }
        getUTCTime();

    }
    private UTCTimeApi.UTCTimeEntity timeEnt;
    /**
     * The reply, tagged "114", stores the lock's time zone in timeEnt, which the period button
     * uses as the preselected zone.
     */
    private void getUTCTime()
    {
        UTCTimeApi api = UTCTimeApi.getUtcTime(this, sn);
        api.setTag("114");
        ApiClient.getRequestNoCache(this, api);
    }
    /**
     * Builds the picker once and reuses it, so the range and preselection come from the calendar
     * passed on the first call only.
     */
    private void startPickerShow(Calendar c) {

        if (startPicker == null) {
            startPicker = new DateTimePicker(this, 3);
            startPicker.setActionButtonTop(false);
            startPicker.setCanLoop(false);
            startPicker.setDateRangeStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            startPicker.setDateRangeEnd(2029, 12, 31);
            // A minute of 0 is preselected as 1, so 14:00 shows as 14:01; any other minute is
            // kept.
            startPicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) == 0 ? c.get(Calendar.MINUTE) + 1 : c.get(Calendar.MINUTE));
            startPicker.setTimeRangeStart(0,0);
            startPicker.setTimeRangeEnd(20, 30);
            startPicker.setCanLinkage(false);
            startPicker.setTitleText(R.string.act_note_choose_time);
            startPicker.setWeightEnable(true);
            startPicker.setWheelModeEnable(true);
            LineConfig config = new LineConfig();
            config.setColor(0xFF0000FF);//线颜色
            config.setAlpha(120);//线透明
            config.setVisible(true);//线显示

            startPicker.setLineConfig(config);
            startPicker.setLabel(null, null, null, null, null);
            startPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {


                    // Builds the same "year-month-day hour:minute" shape that the submit step
                    // parses with "yyyy-MM-dd HH:mm".
                    startTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    tvStartTime.setText(startTime);
                    tvStartTime.setTextColor(getResources().getColor(R.color.textColorMain));
                }
            });

        }
        startPicker.show();
    }

    /**
     * Same setup as the start picker; the chosen value goes to endTime, which must not be earlier
     * than startTime on submit.
     */
    private void endPickerShow(Calendar c) {

        if (endPicker == null) {
            endPicker = new DateTimePicker(this, 3);
            endPicker.setActionButtonTop(false);
            endPicker.setCanLoop(false);
            endPicker.setDateRangeStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            endPicker.setDateRangeEnd(2029, 12, 31);
            endPicker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE) == 0 ? c.get(Calendar.MINUTE) + 1 : c.get(Calendar.MINUTE));
            endPicker.setTimeRangeStart(0,0);
            endPicker.setTimeRangeEnd(20, 30);
            endPicker.setCanLinkage(false);
            endPicker.setTitleText(R.string.act_note_choose_time);
            endPicker.setWeightEnable(true);
            endPicker.setWheelModeEnable(true);
            LineConfig config = new LineConfig();
            config.setColor(0xFF0000FF);//线颜色
            config.setAlpha(120);//线透明
            config.setVisible(true);//线显示
            endPicker.setLineConfig(config);
            endPicker.setLabel(null,null,null,null,null);
            endPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                    endTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    tvEndTime.setText(endTime);
                    tvEndTime.setTextColor(getResources().getColor(R.color.textColorMain));
                }
            });

        }

        endPicker.show();
    }

    private SinglePicker<String> timeZonePicker;
    /**
     * Lazily built once, so the timeZone argument only decides the preselection on the first call;
     * later calls just show the existing picker.
     */
    private void initTimeZoneChoose(String timeZone)
    {
        if (timeZonePicker==null)
        {
            // 25 whole-hour offsets from -12 to +12; positive values carry a "+" so the "114"
            // reply is normalised to match them.
            String[] timeZones = {"-12","-11","-10","-9","-8","-7","-6","-5","-4","-3","-2","-1"
                    ,"0","+1","+2","+3","+4","+5","+6","+7","+8","+9","+10","+11","+12"};
            timeZonePicker = new SinglePicker<String>(this, timeZones);
            timeZonePicker.setCanLoop(false);//禁用循环
            timeZonePicker.setTopBackgroundColor(0xFFEEEEEE);
            timeZonePicker.setTopHeight(50);
            timeZonePicker.setTopLineColor(0xFF33B5E5);
            timeZonePicker.setTopLineHeight(1);
            timeZonePicker.setTitleText(getString(R.string.act_note_choose_time));
            timeZonePicker.setTitleTextColor(0xFF999999);
            timeZonePicker.setTitleTextSize(12);
            timeZonePicker.setCancelTextColor(0xFF33B5E5);
            timeZonePicker.setCancelTextSize(13);
            timeZonePicker.setSubmitTextColor(0xFF33B5E5);
            timeZonePicker.setSubmitTextSize(13);
            timeZonePicker.setSelectedTextColor(0xFFEE0000);
            timeZonePicker.setUnSelectedTextColor(0xFF999999);
            timeZonePicker.setWheelModeEnable(false);
            LineConfig config = new LineConfig();
            config.setColor(0xFF0000FF);//线颜色
            config.setAlpha(120);//线透明
            timeZonePicker.setLineConfig(config);

            timeZonePicker.setItemWidth(200);
            timeZonePicker.setBackgroundColor(0xFFE1E1E1);
           if (timeZone!=null)
           {
               timeZonePicker.setSelectedItem(timeZone);
           }
           else
           {
               timeZonePicker.setSelectedItem("+8");
           }
            timeZonePicker.setOnItemPickListener(new OnItemPickListener<String>() {
                @Override
                public void onItemPicked(int index, String item) {
                    // The picked offset goes into etPeriod, and the period button then reopens the
                    // picker instead of using the server zone.
                    etPeriod.setText(item);
                }
            });
        }
        timeZonePicker.show();
    }
    @Override
    public void networkCodeSuccessDealWithModel(Object result, String tag, int failure_code) {
        if (null != tag) {
            if (tag.equals("113")) {
                 // 该卡已关联的设备列表
                Log.e(TAG, "data -> " + result);
                 dataS=CardAssociatedEquipmentListApi.getEntityFromNet(result);

                  // The count equals the list size, so an empty list gives 0 and a card with 16
                  // links blocks adding.
                  if (dataS.size()>0)
                  {
                      cardF102Number=dataS.size();
                  }
                  else
                  {
                      cardF102Number = 0;
                  }

            } else if (tag.equals("114")) {

                UTCTimeApi.UTCTimeEntity netRequest = UTCTimeApi.getModelFromNet(result);
                // A reply with a zero UTC time is ignored and timeEnt keeps its earlier value.
                if (netRequest!=null&&netRequest.getUtcTime()!=0)
                {
                    timeEnt= netRequest;
                    // Adds a "+" to an unsigned zone so it matches a picker item: "8" becomes
                    // "+8", while "-5" and "0" stay as they are.
                    if (!timeEnt.getTimeZone().contains("-")&&!timeEnt.getTimeZone().contains("+")&&!"0".equals(timeEnt.getTimeZone()))
                    {
                        timeEnt.setTimeZone("+"+timeEnt.getTimeZone());
                    }
                }

            }
            else if (tag.equals("166")) {
                // In an edit, the first "166" follows the delete; the advertising data is read
                // again and needWrite is set, so the next reply writes the new window. In a plain
                // delete, commandMark is 3, so the screen closes here.
                if (commandMark==2&&!needWrite)
                {
                    getAdvertisingInfo();
                    needWrite=true;
                }
                else
                {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(this,getResources().getString(R.string.network_request_success));
                    missDialog1=false;
                    stopTimer1();
                    setResult(666,new Intent());
                    finish();
                }
            } else if (tag.equals("167")) {
                LoadingStaticDialog.loadDialogDismiss();
                XToastUtil.showToast(this,getResources().getString(R.string.network_request_success));
                missDialog1=false;
                stopTimer1();
                setResult(666,new Intent());
                finish();
            }
            else if (tag.equals("126")) {
                // Fills the second device's snInfo1 and appKey1 when the intent did not carry
                // them, derives secretKey from them, and only then starts the Bluetooth chain.
                DeviceDetailInfoApi.InfoDetail model = DeviceDetailInfoApi.getModelFromNet(result);
                snInfo1=String.valueOf(model.getNewSninfo());
                appKey1=String.valueOf(model.getAppKey());
                Map map=BaseUtils.dispose(snInfo1.substring(snInfo1.lastIndexOf("&") + 1).replaceAll("[\\r\\n]",""),appKey1);
                secretKey =map.get("manufactureKey").toString();
                search();

            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

        if (lockManager!=null)
        {
            lockManager.destory();
        }
        stopTimer1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Finds and connects to the lock for sn. A serialized LockerModel cached in SDK_TBL lets it
     * connect without a fresh scan; otherwise it scans on a new thread. Both paths end in
     * connectCallBack.
     */
    private void search() {
        if (lockManager!=null)
        {
            lockManager.destory();
            lockManager=null;
        }
        // Only the first matching row is used if several share the serial.
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        Log.i(TAG, "mac地址：" + "cursor:" + cursor.getCount()+";sn:"+sn);
        if (cursor.moveToNext()) {
            Log.i(TAG, "时间查到了mac地址");
            byte[] model = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                // 反序列化
                bais = new ByteArrayInputStream(model);
                ois = new ObjectInputStream(bais);
                // If this fails, lockerModel is cleared and the lock is found by scanning instead.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                lockerModel = null;
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With a cached model the manager is given the model before connecting, and the method
            // returns early so the scan path below does not also run.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                //开启扫描
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();
        isFounded = false;

        // The scan runs on its own thread with a prepared Looper, and the manager is created
        // there, so lockManager is assigned asynchronously.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Log.i(TAG, "序列号为:" + sn);
                lockManager = new LockManager(Activity_CardAndDeviceManage.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                //开始扫描
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> dataSource) {

                        // Only the first device in each update is taken, and the model is replaced
                        // on every non-empty update even after the connect was started.
                        if (dataSource.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = dataSource.get(0);
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> savedResults) {
                        Log.i(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }

    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int errorCode) {
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {

        }

    };
    /**
     * The reply comes back to writeCallBack as a LockerAdvertising, which decides the next command
     * from commandMark and needWrite.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Handles both kinds of lock reply: advertising data, which triggers the card command, and the
     * raw result of a card command, which triggers the matching server post.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object returnValue, byte[] returnBytes) {

            if (returnValue instanceof LockerAdvertising) {
                if (null != lockerModel) {
                    LockerAdvertising advertising = (LockerAdvertising) returnValue;
                    // The command builders read this data through lockerModel.getAdv(), so it must
                    // be stored before they run.
                    lockerModel.setAdv(advertising);
                   // The add path and the second phase of an edit write the card; the first phase
                   // of an edit and a delete both remove it.
                   if (commandMark==1||needWrite)
                    {
                        Log.i("1111111555555555",snInfo+";"+startTS+";"+endTS);

                            writeMCard(sn,startTS,endTS,secretKey);


                    }
                    else if (commandMark==2)
                    {
                        deleteDeviceOfMCard();
                    }
                    else if (commandMark==3)
                    {
                        deleteDeviceOfMCard();
                    }
                }

            } else {
                // A result of 29 follows a write and posts the card with its start and end times
                // under tag "167"; 32 follows a delete and posts zero times under tag "166". Other
                // results post nothing and leave the timer running.
                int mark = ResultMonitor.checkDataType(returnBytes);
                if (mark == 29) {
                    needWrite=false;
                    OperatorApi api = OperatorApi.operateCard(Activity_CardAndDeviceManage.this,sn1,cardNo,"",1,startTS,endTS,0,0);
                    api.setTag("167");
                    ApiClient.postRequestNoCache(Activity_CardAndDeviceManage.this, api);
                } else if (mark == 32) {
                   OperatorApi api = OperatorApi.operateCard(Activity_CardAndDeviceManage.this,sn1,cardNo,"",2,0,0,1,0);
                    api.setTag("166");
                    ApiClient.postRequestNoCache(Activity_CardAndDeviceManage.this, api);
                }
            }

        }

        @Override
        public void onFailed(int errorCode, byte[] returnBytes) {
            // Any failed command ends the whole chain: the manager is destroyed and the dialog,
            // timer and timeout flag are cleared before the error toast.
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            lockManager.destory();
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog1 = false;
            XToastUtil.showToast(Activity_CardAndDeviceManage.this, getResources().getString(R.string.act_m300_open_result_title));
        }
    };

    /**
     * The window is passed in whole minutes: 1,700,000,040,000 ms becomes 1,700,000,040 s, then
     * 28,333,334 minutes. Integer division drops any leftover seconds.
     */
    private void writeMCard(String sn, long startTS, long endTS,String key) {
        Log.i("bindingKeybindingKey:1",(bindingKey!=null)+";"+(manufactureKey!=null));
        String writeMCardStr = MainApi.writeMCard(lockerModel.getAdv().getData(), bindingKey,manufactureKey, cardNo,
                startTS / 1000/60,  endTS / 1000/60, sn,key,sn1);
        LogUtils.d(TAG, "writeMCardStr -> " + writeMCardStr);
        sendCode(writeMCardStr);
    }
    private void deleteDeviceOfMCard() {
        String deleteDeviceOfMCardStr = MainApi.deleteDeviceOfMCard(lockerModel.getAdv().getData(), bindingKey,manufactureKey,cardNo,sn,sn1);
        LogUtils.d(TAG, "deleteDeviceOfMCardStr -> " + deleteDeviceOfMCardStr);
        sendCode(deleteDeviceOfMCardStr);
    }


    /**
     * Does nothing when no manager exists, so a command issued after teardown is dropped without a
     * reply.
     */
    private void sendCode(String str) {
        if (lockManager != null) {
            lockManager.sendDirective(str, writeCallBack);
        }
    }
    @Override
    public void networkCodeFailureDealWithMsg(int requestCode, String info, String tag) {
        super.networkCodeFailureDealWithMsg(requestCode, info, tag);
        if (null != tag) {
            if ("124".equals(tag)) {

            }

        }
    }

    @Override
    public void networkCodeLoginInvalid(String info) {

        super.networkCodeLoginInvalid(info);
    }

    @Override
    public void networkCodeVersionInvalid(String info) {

        super.networkCodeVersionInvalid(info);
    }

    /**
     * Stops any running timer first, so only one 60-second timeout is active; its ticks do
     * nothing.
     */
    public void startTimer1() {
        stopTimer1();

        countDownTimer1 = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Only fires the timeout when the flag is still set, so a chain that already
                // succeeded or failed gets no second message.
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    XToastUtil.showToast(Activity_CardAndDeviceManage.this, getResources().getString(R.string.two_15));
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

    @OnClick({R.id.btn_start_time, R.id.btn_end_time, R.id.addOrEdit,R.id.btn_period,R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start_time:

                if (startTimeStamp!=1)
                {
                    startPickerShow(Calendar.getInstance());
                }
               else
                {
                    startPickerShow(Calendar.getInstance());
                }
                break;
            case R.id.btn_end_time:
                if (endTimeStamp!=1)
                {
                    endPickerShow(Calendar.getInstance());
                }
                else
                {
                    endPickerShow(Calendar.getInstance());
                }
                break;
            // A delete needs no times; commandMark 3 makes the advertising reply send the delete
            // command, and the "166" reply then closes the screen.
            case R.id.delete://删除认证卡与设备的关联
                LoadingStaticDialog.showLoadingDialog(Activity_CardAndDeviceManage.this, getResources().getString(R.string.two_89));
                startTimer1();
                missDialog1 = true;
                commandMark=3;
                search();
                break;
            case R.id.addOrEdit://新建授权
                // Both times must have been set, either from the intent or from a picker.
                if (startTime==null||endTime==null)
                {
                    XToastUtil.showToast(this, getString(R.string.toast_choose_time));
                    return;
                }
                // A card may be linked to at most 16 devices, counted from the "113" reply. An
                // edit adds no new link, so the cap applies only when adding.
                if (mark==1&&cardF102Number>=16)
                {
                    Log.i("cardF102Number", "cardF102Number:" + cardF102Number);
                    XToastUtil.showToast(this, R.string.two_246);
                    return;
                }
                // Both strings are parsed in the picker's format; endTS equal to startTS passes,
                // only an earlier end is rejected.
                startTS = DateConvertUtils.dateToTimeStamp(startTime, "yyyy-MM-dd HH:mm");
                endTS = DateConvertUtils.dateToTimeStamp(endTime, "yyyy-MM-dd HH:mm");

                if (endTS < startTS) {
                    XToastUtil.showToast(this, R.string.toast_time_error);
                    return;
                }

                startTimer1();
                LoadingStaticDialog.showLoadingDialog(Activity_CardAndDeviceManage.this, getResources().getString(R.string.two_70));
                missDialog1 = true;
                // commandMark copies mark, so an add runs a single write while an edit runs a
                // delete and then a write.
                commandMark=mark;
                // Without the second device's info, the device detail is fetched first and its
                // "126" reply starts the search; otherwise the search starts at once.
                if (snInfo1==null||"".equals(snInfo1))
                {
                    DeviceDetailInfoApi api = DeviceDetailInfoApi.getDeviceDetailInfo(this, sn1);
                    api.setTag("126");
                    ApiClient.getRequestNoCache(this, api);
                }
                else
                {
                    search();
                }
                break;
            case R.id.btn_period://周期选择

                // When the field is empty, the picker opens only if the server time zone has
                // arrived, preselecting it; when text is present it opens with the "+8" default.
                // Both preselections apply only on the picker's first build.
                if (etPeriod.getText().toString().length()==0)
                {
                    if (timeEnt!=null)
                    {
                        String timeZone=timeEnt.getTimeZone();
                        initTimeZoneChoose(timeEnt.getTimeZone());
                    }
                }
                else
                {
                    initTimeZoneChoose(null);
                }

                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG,"requestCode:"+requestCode+";resultCode:"+resultCode+";"+"INTENT:"+(data==null));
        // A child screen started with request code 666 passes its result straight up, and this
        // screen closes with it.
        if (requestCode==666)
        {
             setResult(666, data);
             finish();
        }

    }
}
