/*
 * Connects over Bluetooth to the lock named by the "sn" extra, then runs one card operation chosen
 * by the "mark" extra and reports the result to the server. initView decodes the lock keys, starts
 * a 40-second connection timer and calls search. search connects using a lock model cached in
 * SQLite, or scans for the lock when none is cached. Once connected, the button starts a 60-second
 * operation timer and asks the lock for its advertising data. writeCallBack receives every reply
 * and either sends the next card directive or posts the result; networkCodeSuccessDealWithModel
 * then closes the screen based on the request tag.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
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
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ClientManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.CardRecord;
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

public class Activity_OperateCardWarning extends ZBaseActivity {

    @BindView(R.id.config_back)
    LinearLayout back;
    @BindView(R.id.detail_lockname)
    TextView title;
    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.btn_config)
    Button btn_config;
    /**
     * Records with mark 0 collected while reading card records for mark 1. They are passed to
     * Activity_CardRecordManager, and the list is cleared on each button press.
     */
    private List<CardRecord> list = new ArrayList<>();
    /**
     * Static, so one manager is shared by every instance of this screen. search destroys any
     * earlier manager before creating a new one.
     */
    private static LockManager lockManager;
    /**
     * db1 is only read for the cached lock model, while db is handed to LockManager. Both come
     * from the same helper and are closed in onDestroy.
     */
    private SQLiteDatabase db,db1;
    /**
     * sn, snInfo and appKey describe the lock this screen connects to. sn1, snInfo1 and appKey1
     * describe the second device named in write and delete directives and in the server reports.
     */
    private String bindingKey, manufactureKey,sn, snInfo, appKey, cardNo,sn1, snInfo1, appKey1;
    private static LockerModel lockerModel;
    /**
     * Chooses the operation in writeCallBack, from 1 to 6. It defaults to 1 when the extra is
     * absent.
     */
    private int mark;//操作标记
    /**
     * Milliseconds. writeMCard converts them to whole minutes before sending them.
     */
    private long startTime, endTime;
    /**
     * Index of the next card record to request for mark 1. It is reset to 0 on each button press
     * and incremented after each record reply.
     */
    private int recordIndex;
    /**
     * missDialog1 stays true while a button-started operation is pending, and the 60-second timer
     * only reports a timeout while it is still set. needWrite makes the next advertising reply
     * take the write branch after a mark 4 delete.
     */
    private boolean missDialog1, missDialog,needWrite=false,finishGetInfo;
    /**
     * Key decoded from the second device's snInfo1, passed to writeMCard as its secret key.
     */
    private String secretKey;
    /**
     * countDownTimer limits the connection attempt to 40 seconds; countDownTimer1 limits a card
     * operation to 60 seconds.
     */
    private CountDownTimer countDownTimer,countDownTimer1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fresco must be initialized before setContentView, because inflating the layout creates a
        // SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_operatecard_warning);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        sn = getIntent().getStringExtra("sn");
        snInfo =getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        sn1 = getIntent().getStringExtra("sn1");
        snInfo1 =getIntent().getStringExtra("snInfo1");
        appKey1 = getIntent().getStringExtra("appKey1");
        mark = getIntent().getIntExtra("mark", 1);
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        cardNo = getIntent().getStringExtra("cardNo");
        // lastIndex starts at 0, so this first call always draws the animated connecting image.
        refreshBtnImg(1);
        initView();
    }
    private void initView() {
        // The button stays disabled until connectCallBack.onSuccess enables it.
        btn_config.setEnabled(false);
        title.setText(sn);
        DBOpenHelper mDBOpenHelper=new DBOpenHelper(this);
        db1=mDBOpenHelper.getReadableDatabase();
        db=mDBOpenHelper.getWritableDatabase();
        // Keeps only the text after the last '&' and strips line breaks, so "a&b&XYZ\n" becomes
        // "XYZ". With no '&', lastIndexOf returns -1 and the whole string is kept.
        String Info =snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", "");
        Map m = BaseUtils.dispose(Info, appKey);
        // A missing entry makes get return null, and toString then throws NullPointerException.
        bindingKey=m.get("bindingKey").toString();
        manufactureKey =m.get("manufactureKey").toString();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The timer starts before search, so a scan or connection that is still unfinished after
        // 40 seconds ends in the failed state.
        startTimer();
        search();
    }

    @OnClick({R.id.btn_config, R.id.img_reconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_config:
                // A click that ButtonUtils reports as a fast repeat is ignored, so no second
                // operation starts on top of the first.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    LoadingStaticDialog.showLoadingDialog(Activity_OperateCardWarning.this, getResources().getString(R.string.two_89));
                    // Per-run state is reset here. The timer, missDialog1, the record list and
                    // recordIndex all belong to this one operation.
                    startTimer1();
                    missDialog1 = true;
                    list.clear();
                    recordIndex = 0;
                    // Mark 4 needs secretKey from the second device before any directive is sent.
                    // Every other mark asks for advertising data at once.
                    if (mark != 4) {
                        getAdvertisingInfo();
                    } else {
                        // Without snInfo1, the second device's details are fetched under tag
                        // "126". The "126" branch of networkCodeSuccessDealWithModel then derives
                        // secretKey and continues the run.
                        if (snInfo1 == null || "".equals(snInfo1)) {
                            DeviceDetailInfoApi api = DeviceDetailInfoApi.getDeviceDetailInfo(Activity_OperateCardWarning.this, sn1);
                            api.setTag("126");
                            ApiClient.getRequestNoCache(Activity_OperateCardWarning.this, api);
                        } else {
                            String Info1 =snInfo1.substring(snInfo1.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", "");
                            Map m1 = BaseUtils.dispose(Info1, appKey1);
                            secretKey=m1.get("manufactureKey").toString();
                            getAdvertisingInfo();
                        }
                    }
                }
                break;
            case R.id.img_reconnect:
                // Reconnecting restarts the 40-second timer and the search, and puts the image and
                // text back into the connecting state.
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
    public void networkCodeSuccessDealWithModel(Object o, String s, int status) {
        if (s != null) {
            if (s.equals("123")) {
                XToastUtil.showToast(Activity_OperateCardWarning.this, R.string.network_modify_success);
                LoadingStaticDialog.loadDialogDismiss();
                stopTimer1();
                missDialog1 = false;
                finish();

            } else if ("166".equals(s)) {
                // For mark 4, needWrite is still true after the delete step, so only the report
                // that follows the write (needWrite then false) closes the screen. Mark 5 is
                // handled separately below.
                if ((mark != 4 && mark != 5) || (mark == 4 && !needWrite)) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_OperateCardWarning.this, getResources().getString(R.string.network_request_success));
                    missDialog1 = false;
                    stopTimer1();
                    finish();
                } else {
                    if (mark == 5) {
                        LoadingStaticDialog.loadDialogDismiss();
                        XToastUtil.showToast(Activity_OperateCardWarning.this, getResources().getString(R.string.network_request_success));
                        missDialog1 = false;
                        stopTimer1();
                        Intent intent = new Intent();
                        // Mark 5 returns result code 666 to the calling activity before closing.
                        setResult(666, intent);
                        finish();
                    }
                }
            } else if (s.equals("126")) {
                // Fills in the second device's snInfo1 and appKey1 from the response, decodes
                // secretKey the same way initView does, and resumes by asking for advertising
                // data.
                DeviceDetailInfoApi.InfoDetail detailInfo = DeviceDetailInfoApi.getModelFromNet(o);
                snInfo1 = String.valueOf(detailInfo.getNewSninfo());
                appKey1 = String.valueOf(detailInfo.getAppKey());
                String Info1 =snInfo1.substring(snInfo1.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", "");
                Map m1 = BaseUtils.dispose(Info1, appKey1);
                secretKey=m1.get("manufactureKey").toString();
                getAdvertisingInfo();
            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int statusCode, String s, String s1) {
        super.networkCodeFailureDealWithMsg(statusCode, s, s1);
    }

    //连接蓝牙
    private void search() {
        // The button is disabled while a new connection is attempted, so no directive is sent
        // without a link.
        btn_config.setEnabled(false);
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // A lock model cached for this sn is deserialized and connected to directly. Without one,
        // or when it cannot be read, the code scans for the lock instead.
        lockerModel = null;
        // Looks up a serialized LockerModel by lock sn; only the first row is used.
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            byte[] model_byte = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(model_byte);
                ois = new ObjectInputStream(bis);
                // If deserialization fails, lockerModel stays null and the code falls through to
                // scanning.
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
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
        }
        if (lockerModel != null) {
            lockManager = new LockManager(this, 60,true,sn);
            lockManager.setLockerModel(lockerModel);
            lockManager.setSQLiteDatabase(db);
            lockManager.startScan1();//-->Scanning
            lockManager.connectDevice(connectCallBack);//-->ConnectSuccess
            // The cursor is closed in both branches, after its blob has been read.
            cursor.close();
        } else {
            cursor.close();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives the worker thread a Looper before LockManager and its scan are created
                    // on it.
                    Looper.prepare();
                    lockManager = new LockManager(Activity_OperateCardWarning.this, 60,true,sn);
                    lockManager.setSQLiteDatabase(db);
                    lockManager.startScan(new SearchCallBack() {
                        @Override
                        public void updateDevicesList(List<LockerModel> list) {
                            //当搜索到匹配设备后会返回此回调
                            if (list.size() > 0) {
                                Log.i(TAG, "\u641c\u7d22\u5230\u4e86!");
                                // The first matching lock found is used.
                                lockerModel = list.get(0);
                                lockManager.connectDevice(connectCallBack);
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
    }
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        // A successful connection stops the 40-second timer, shows the connected state and enables
        // the button. It also registers for status changes on the lock's MAC address so a later
        // drop can disable the button.
        @Override
        public void onSuccess(int code) {
            stopTimer();
            refreshBtnImg(2);
            tv_state.setText(getResources().getString(R.string.two_187));
            tv_state.setTextColor(getResources().getColor(R.color.nGreenColor));
            btn_config.setEnabled(true);
            ClientManager.getClient(Activity_OperateCardWarning.this).registerConnectStatusListener(lockerModel.getMacAddress(), mBleConnectStatusListener);
        }

        @Override
        public void onFailed(int code) {
            refreshBtnImg(3);
            tv_state.setText(getResources().getString(R.string.two_188));
            img_reconnect.setVisibility(View.VISIBLE);
            tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
        }
    };
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // On status 32, the screen returns to the failed state and the button is disabled. The
            // listener unregisters itself, so the next successful connection registers it again
            // without doubling it.
            if (status == 32) {
                //断开
                Log.i(TAG, "\u84dd\u7259\u8bbe\u5907\u65ad\u5f00,\u91cd\u8fde");
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.VISIBLE);
                btn_config.setEnabled(false);
                ClientManager.getClient(Activity_OperateCardWarning.this).unregisterConnectStatusListener(mac, mBleConnectStatusListener);
            }
        }
    };
    //获取广播
    private void getAdvertisingInfo() {
        Log.i(TAG,"Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        // Handles two kinds of reply. A LockerAdvertising object triggers the directive for the
        // current mark; raw bytes are classified by ResultMonitor.checkDataType and either
        // continue the flow or post a result.
        @Override
        public void onSuccess(Object o, byte[] bytes) {
            if (o instanceof LockerAdvertising) {
                if (null != lockerModel) {
                    LockerAdvertising advertising = (LockerAdvertising) o;
                    lockerModel.setAdv(advertising);
                    // Marks 1, 2, 4 and 5 first read the card number when cardNo is empty. The
                    // card reply then requests advertising again, so this branch runs a second
                    // time with cardNo set. For mark 1: read card, then record 0, record 1, and so
                    // on.
                    if (mark == 1) {
                        if (cardNo == null || "".equals(cardNo)) {
                            readCard();
                        } else {
                            getMCardRecord(recordIndex);
                        }
                    } else if(mark==2) {
                        if (cardNo == null || "".equals(cardNo)) {
                            readCard();
                        } else {
                            resetMCard();
                        }

                    }else if(mark==3||needWrite){
                        if (cardNo == null || "".equals(cardNo)) {
                            readCard();
                        } else {
                            writeMCard(sn, startTime, endTime, secretKey);
                        }
                    }else if (mark==4){
                        if (cardNo == null || "".equals(cardNo)) {
                            readCard();
                        } else {
                            deleteDeviceOfMCard();
                        }
                    }else if (mark==5){
                        if (cardNo == null || "".equals(cardNo)) {
                            readCard();
                        } else {
                            deleteDeviceOfMCard();
                        }
                    }else if (mark==6){
                        // Mark 6 only reads the card; with cardNo already set, nothing is sent.
                        if (cardNo == null || (cardNo != null && "".equals(cardNo))) {
                            readCard();
                        }
                    }
                }
            } else {
                int type = ResultMonitor.checkDataType(bytes);
                Log.i(TAG, "\u64cd\u4f5c\u7c7b\u578b\u4e3a\uff1a" + type);
                // Type 30 carries the card number. Mark 6 opens the card manager with the record
                // count, and mark 3 opens the device list. The other marks fetch fresh advertising
                // data before their next directive.
                if (type == 30) {//成功读取到会员卡
                    Map m = ResultMonitor.transferData(bytes);
                    cardNo = m.get("cardNo").toString();
                    if (mark==6){
                        LoadingStaticDialog.loadDialogDismiss();
                        stopTimer1();
                        missDialog1 = false;
                        Intent intent = new Intent(Activity_OperateCardWarning.this, Activity_CardManager.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", m.get("cardNo").toString());
                        intent.putExtra("recordNum", m.get("recordNum").toString());
                        startActivity(intent);
                        finish();
                    }else if (mark==3){
                        Intent intent = new Intent(Activity_OperateCardWarning.this, Activity_CardDeviceListManager.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", m.get("cardNo").toString());
                        startActivity(intent);
                        finish();
                    }else{
                        getAdvertisingInfo();
                    }

                } else if (type == 31) {//成功读取到会员卡具体授权信息
                    // A null record ends the listing. For example, if indexes 0 to 2 return
                    // records and index 3 returns null, the list holds those of the three with
                    // mark 0, and the record screen opens.
                    CardRecord cardRecord = ResultMonitor.transferDataRecord(bytes);
                    if (cardRecord != null) {
                        if (cardRecord.getMark() == 0) {
                            list.add(cardRecord);
                        }
                        recordIndex++;
                        getAdvertisingInfo();
                    } else {
                        LoadingStaticDialog.loadDialogDismiss();
                        missDialog1 = false;
                        stopTimer1();
                        Intent intent = new Intent(Activity_OperateCardWarning.this, Activity_CardRecordManager.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("recordList", (Serializable) list);
                        startActivity(intent);
                        finish();
                    }
                }else if (type==34){ //上报会员卡操作结果
                    // Reports the card operation to the server under tag "166", using sn and
                    // operation code 4.
                    OperatorApi api = OperatorApi.operateCard(Activity_OperateCardWarning.this, sn, cardNo, "", 4,0, 0,1,0);
                    api.setTag("166");
                    ApiClient.postRequestNoCache(Activity_OperateCardWarning.this, api);
                }else if (type==32) { //删除会员卡设备完成
                    // After the delete, mark 5 reports it for sn1. Mark 4 instead asks for
                    // advertising data with needWrite set, so the card is written next.
                    if (mark == 5) {
                        OperatorApi api = OperatorApi.operateCard(Activity_OperateCardWarning.this, sn1, cardNo, "", 2, 0, 0,1,0);
                        api.setTag("166");
                        ApiClient.postRequestNoCache(Activity_OperateCardWarning.this, api);
                    } else if(mark == 4){
                        getAdvertisingInfo();
                        needWrite=true;
                    }
                }
                // needWrite is cleared before the report is posted, so the "166" handler sees mark
                // 4 with needWrite false and closes the screen.
                if (type==29){
                    //授权完成后
                    needWrite=false;
                    OperatorApi api = OperatorApi.operateCard(Activity_OperateCardWarning.this, sn1, cardNo, "", 1, startTime, endTime,0,0);
                    api.setTag("166");
                    ApiClient.postRequestNoCache(Activity_OperateCardWarning.this, api);
                }
            }
        }

        @Override
        public void onFailed(int i, byte[] bytes) {
            Log.i(TAG, "onFailed ------   errorCode -> " + i);
            LoadingStaticDialog.loadDialogDismiss();
            XToastUtil.showToast(Activity_OperateCardWarning.this, getResources().getString(R.string.two_27));
            missDialog1 = false;
            stopTimer1();
        }
    };
    //发送指令
    private void sendCode(String statusStr) {
        // Directives are dropped when no LockManager exists.
        if (null != lockManager) {
            lockManager.sendDirective(statusStr, writeCallBack);
        }
    }
    //读取会员卡
    private void readCard() {
        // Each builder combines the latest advertising data with bindingKey and manufactureKey, so
        // it must run after a GetAdvCode reply has set lockerModel's advertising.
        String getMCardNoStr = MainApi.getMCardNo(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
        LogUtils.d(TAG, "getMCardNoStr -> " + getMCardNoStr);
        sendCode(getMCardNoStr);
    }
    //重置会员卡
    private void resetMCard() {
        String resetMCardStr = MainApi.resetMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo);
        LogUtils.d(TAG, "resetMCardStr -> " + resetMCardStr);
        sendCode(resetMCardStr);
    }
    //读取会员卡授权信息
    private void getMCardRecord(int recordIndex) {
        String getMCardRecordStr = MainApi.getMCardNoRecord(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo, recordIndex);
        LogUtils.d(TAG, "getMCardRecordStr -> " + getMCardRecordStr);
        sendCode(getMCardRecordStr);
    }
    //写入会员卡授权信息，时间参数为毫秒，换算为分钟后写入
    private void writeMCard(String sn,long expMinuteActive, long expMinuteInvalid,String secretKey) {
        // Integer division truncates. For example, startTime 120000 ms becomes 2 minutes, and
        // 89999 ms becomes 1 minute.
        String writeMCardStr = MainApi.writeMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo, ((expMinuteActive / 1000) / 60), ((expMinuteInvalid / 1000) / 60), sn, secretKey,sn1);
        LogUtils.d(TAG, "writeMCardStr -> " + writeMCardStr);
        sendCode(writeMCardStr);
    }
    //删除会员卡设备
    private void deleteDeviceOfMCard() {
        // Passes both this lock's sn and the second device's sn1.
        String deleteDeviceOfMCardStr = MainApi.deleteDeviceOfMCard(lockerModel.getAdv().getData(),bindingKey,manufactureKey,cardNo,sn,sn1);
        LogUtils.d(TAG, "deleteDeviceOfMCardStr -> " + deleteDeviceOfMCardStr);
        sendCode(deleteDeviceOfMCardStr);
    }
    /*****操作等待计时*****/
    public void startTimer() {
        // Any earlier connection timer is cancelled first, so only one runs at a time.
        stopTimer();
        // 这里总时长为40秒(40000毫秒) ，间隔时长为1000毫秒
        countDownTimer = new CountDownTimer(40000, 1000) {
            /*
            当一次计时到达间隔时长后调用该方法
            millisUntilFinished为剩下的时长
             */
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // When the connection timer runs out, the manager is destroyed and the failed
                // state is shown in red. A new attempt needs the reconnect icon.
                stopTimer();
                if (lockManager != null) {
                    lockManager.destory();
                }
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                tv_state.setTextColor(Color.RED);
            }
        }.start();
    }
    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null) countDownTimer.cancel();
    }
    /*****操作等待计时结束*****/


    /*****操作等待计时2*****/
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(60000, 1000) {
            /*
            当一次计时到达间隔时长后调用该方法
            millisUntilFinished为剩下的时长
             */
            public void onTick(long millisUntilFinished) {//总时长参数为1分钟
            }


            @Override
            public void onFinish() {
                // Every completion path clears missDialog1, so the timeout toast appears only when
                // the operation is still pending after 60 seconds.
                if (missDialog1) {
                    XToastUtil.showToast(Activity_OperateCardWarning.this, getResources().getString(R.string.two_15));
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    missDialog1 = false;
                }
            }
        }.start();
    }
    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null) countDownTimer1.cancel();
    }
    /*****操作等待计时结束*****/

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Last state drawn by refreshBtnImg: 1 connecting, 2 connected, 3 not connected.
     */
    private int lastIndex;
    private void refreshBtnImg(int index){
        // Skipping a repeated state keeps the connecting animation from being restarted.
        if(index==lastIndex){
            return;
        }
        lastIndex=index;
        switch (index){
            case 1:
                // Loads connectting.gif from the app's assets and plays it automatically.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse("asset://"+getPackageName()+ "/connectting.gif"))

                        .build();
                img_state.setController(controller);
                break;
            case 2:
                img_state.setImageDrawable(getDrawable(R.drawable.connected));
                break;
            case 3:
                img_state.setImageDrawable(getDrawable(R.drawable.noconnected));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen destroys the Bluetooth manager and cancels both timers. onResume does
        // not reconnect; the reconnect icon starts a new search.
        if (lockManager != null) {
            lockManager.destory();
        }
        stopTimer();
        stopTimer1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handles came from one DBOpenHelper and are closed only if still open.
        if (db1 != null && db1.isOpen()) db1.close();
        if (db != null && db.isOpen()) db.close();
    }
}
