/*
 * Reads a card's records from a Bluetooth lock, or resets the card on that lock, and then reports
 * the outcome. onCreate takes the card and lock details from the intent and decodes bindingKey and
 * manufactureKey from the last '&'-separated part of snInfo. Tapping either button sets mark,
 * shows a loading dialog, starts a five-minute timeout and calls search(), which connects to the
 * lock either from a model cached in SQLite or by scanning. Once connected, every command is
 * preceded by a GetAdvCode request, and writeCallBack sends the command chosen by mark when the
 * advertising reply arrives. Record replies are collected one index at a time until an empty reply
 * opens the record list, while a reset reply is posted to the server.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.blellib.LockManager;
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

public class Activity_CardManager extends ZBaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.cardNo)
    TextView tv_cardNo;

    private String cardNo;
    private String recordNum;
    private String sn;
    /**
     * Raw lock info from the intent; only the text after its last '&' is decoded for keys, but the
     * whole string is forwarded to the record screen.
     */
    private String snInfo;
    private String appKey;
    private String bindingKey;
    private String manufactureKey;

    /**
     * db1 is the readable handle used to look up a cached lock model, db the writable one handed
     * to LockManager; onDestroy closes both.
     */
    private SQLiteDatabase db;
    private SQLiteDatabase db1;

    private String bordModel;
    private String softVersion;
    private String lockType;
    private String deviceType;
    private String lockMacAddress;

    /**
     * Static, so the model and manager outlive a single instance of the activity; search() and
     * onPause destroy and null the manager before it is replaced.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    /**
     * Makes only the first scan result that finds a lock start a connection, even though
     * updateDevicesList can fire several times.
     */
    private boolean isFounded;
    private boolean isconnected;

    // 1：获取卡记录  2：重置
    private int mark;
    /**
     * True while an operation is pending; the timeout shows its toast only while this is still
     * true, and every completion or failure path clears it.
     */
    private boolean missDialog1;
    private CountDownTimer countDownTimer1;
    /**
     * Index of the next card record to request; onClick resets it to 0 and each record received
     * advances it by one.
     */
    private int recordIndex;
    /**
     * Records gathered in the current read, handed to Activity_CardRecordManager as a Serializable
     * extra.
     */
    private List<CardRecord> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind so that the @BindView lookups find their
        // views.
        setContentView(R.layout.activity_card_manage);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        cardNo = getIntent().getStringExtra("cardNo");
        recordNum = getIntent().getStringExtra("recordNum");
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        // Keeps the text after the last '&' and strips CR/LF, e.g. "x&y&abc\n" gives "abc"; with
        // no '&' lastIndexOf returns -1, so the whole string is kept. The snInfo extra must be
        // present.
        String snInfo1 = snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", "");
        Map<String, Object> mapSNInfo = BaseUtils.dispose(snInfo1, appKey);
        // The decoded map must hold both keys, because toString is called on each value directly.
        bindingKey = mapSNInfo.get("bindingKey").toString();
        manufactureKey = mapSNInfo.get("manufactureKey").toString();

        initView();
    }

    private void initView() {
        DBOpenHelper openHelper = new DBOpenHelper(this);
        db1 = openHelper.getReadableDatabase();
        db = openHelper.getWritableDatabase();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_cardNo.setText(cardNo);
        // The activity itself handles both buttons, and onClick tells them apart by view id.
        findViewById(R.id.card_records).setOnClickListener(this);
        findViewById(R.id.card_reset).setOnClickListener(this);
    }

    /**
     * Records (mark 1) or reset (mark 2): the controller is connected, and its advertising reply
     * sends the command.
     */
    @Override
    public void onClick(View v) {
        // Any id other than card_records means reset; only the two buttons registered in initView
        // reach this method.
        mark = v.getId() == R.id.card_records ? 1 : 2;
        // Clearing the index and list lets a repeated tap read the records again from index 0
        // instead of appending to the last result.
        recordIndex = 0;
        list.clear();
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
        startTimer1();
        missDialog1 = true;
        search();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db1 != null) {
            db1.close();
        }
        if (db != null) {
            db.close();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops the Bluetooth connection and cancels the timeout, so any
        // operation in progress is abandoned.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
            isconnected = false;
        }
        stopTimer1();
    }

    /**
     * 核心  搜索锁
     */
    private void search() {
        // The previous manager is destroyed first, so callbacks from an earlier search cannot
        // drive this one.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }

        // A lock model cached for this sn is deserialized and connected to directly. Without a
        // cached row, or when it cannot be read, the lock is found by scanning.
        lockerModel = null;
        // The lookup uses the sn from the intent, and only the first matching row is read.
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        Log.i(TAG, "mac地址：cursor:" + cursor.getCount() + ";sn:" + sn);
        if (cursor.moveToNext()) {
            Log.i(TAG, "时间查到了mac地址");
            byte[] lockData_tBlob = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(lockData_tBlob);
                ois = new ObjectInputStream(bais);
                // If deserialization throws, lockerModel stays null and the code below falls back
                // to a scan.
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
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (lockerModel != null) {
            lockMacAddress = lockerModel.getMacAddress();
            lockManager = new LockManager(Activity_CardManager.this, 60, true, sn);
            lockManager.setLockerModel(lockerModel);
            lockManager.setSQLiteDatabase(db);
            // With a cached model, the manager is given the model and connects right away without
            // waiting for scan results.
            lockManager.startScan1();
            lockManager.connectDevice(connectCallBack);
            cursor.close();

        } else {
            cursor.close();
            // Resetting the flag lets the first result of this new scan trigger the connection.
            isFounded = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Log.i(TAG, "序列号为:" + sn);
                    lockManager = new LockManager(Activity_CardManager.this, 60, true, sn);
                    lockManager.setSQLiteDatabase(db);
                    lockManager.startScan(new SearchCallBack() {
                        @Override
                        public void updateDevicesList(List<LockerModel> list) {
                            if (list.size() > 0) {
                                Log.i(TAG, "搜索到了!");
                                // lockerModel tracks the first device of the latest update, but
                                // connectDevice is called only once per search.
                                lockerModel = list.get(0);
                                if (!isFounded) {
                                    isFounded = true;
                                    lockManager.connectDevice(connectCallBack);
                                }
                            }
                        }

                        @Override
                        public void onSearchStopped(List<LockerModel> list) {
                            Log.i(TAG, "onSearchStopped");
                            if (!isFounded) {

                            }
                        }
                    });


                }
            }).start();
        }
    }

    /**
     * 连接回调
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int mtu) {
            // Advertising data is requested first because both the record and reset commands are
            // built from it.
            isconnected = true;
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int error) {

        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * 回调接口
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {

        @Override
        public void onSuccess(Object bleCallBack, byte[] bytes) {
            // Advertising replies send the pending command; every other reply is classified by its
            // data type.
            if (bleCallBack instanceof LockerAdvertising) {
                // When no model is held the advertising reply is dropped, and the operation then
                // ends only through the timeout.
                if (lockerModel != null) {
                    LockerAdvertising adv = (LockerAdvertising) bleCallBack;
                    lockerModel.setAdv(adv);
                    if (mark == 1) {// 获取卡记录
                        getMCardRecord(recordIndex);
                    } else if (mark == 2) {// 重置
                        resetMCard();
                    }
                }

            } else {
                int index = ResultMonitor.checkDataType(bytes);
                if (index == 0x22) { // 重置成功
                    // The reset is reported to the server with tag "166", which
                    // networkCodeSuccessDealWithModel matches to finish the flow.
                    OperatorApi operatorApi = OperatorApi.operateCard(Activity_CardManager.this, sn, cardNo, "", 4, 0, 0, 1, 0);
                    operatorApi.setTag("166");
                    ApiClient.postRequestNoCache(Activity_CardManager.this, operatorApi);
                } else if (index == 0X1F) {
                    // Example: index 0 returns record A, recordIndex becomes 1 and a new
                    // GetAdvCode is sent; its reply requests index 1, and if that record is null
                    // the list [A] is opened.
                    CardRecord cardRecord = ResultMonitor.transferDataRecord(bytes);
                    if (cardRecord != null) {
                        list.add(cardRecord);
                        recordIndex++;
                        getAdvertisingInfo();
                    } else {
                        // A null record ends the loop, so the dialog and timer are stopped before
                        // the list screen starts; an empty list is possible when index 0 yields
                        // null.
                        LoadingStaticDialog.loadDialogDismiss();
                        missDialog1 = false;
                        stopTimer1();
                        Intent intent = new Intent(Activity_CardManager.this, Activity_CardRecordManager.class);
                        intent.putExtra("sn",sn);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("cardNo", cardNo);
                        intent.putExtra("recordList", (Serializable) list);
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] bytes) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            lockManager.destory();
            isconnected = false;
            stopTimer1();
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            XToastUtil.showToast(Activity_CardManager.this, getResources().getString(R.string.two_27));
        }
    };

    /**
     * 重置卡
     */
    private void resetMCard() {
        // Needs lockerModel's advertising data, which writeCallBack stores just before calling
        // here, together with the keys decoded in onCreate.
        String resetMCardStr = MainApi.resetMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo);
        LogUtils.d(TAG, "resetMCardStr -> " + resetMCardStr);
        sendCode(resetMCardStr);
    }

    /**
     * 获取卡记录
     */
    private void getMCardRecord(int index) {
        // Same inputs as the reset command plus the record index, so each index needs fresh
        // advertising data.
        String getMCardRecordStr = MainApi.getMCardNoRecord(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo, index);
        LogUtils.d(TAG, "getMCardRecordStr -> " + getMCardRecordStr);
        sendCode(getMCardRecordStr);
    }

    /**
     * 发送数据
     */
    private void sendCode(String str) {
        // After onPause has nulled the manager, a late call sends nothing.
        if (lockManager != null) {
            lockManager.sendDirective(str, writeCallBack);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int netWorkTAG) {
        super.networkCodeSuccessDealWithModel(object, tag, netWorkTAG);
        if (tag != null) {
            // Completes the reset flow that the write callback started with the same tag.
            if (tag.equals("166")) { // 重置卡
                LoadingStaticDialog.loadDialogDismiss();
                XToastUtil.showToast(Activity_CardManager.this,getResources().getString(R.string.network_request_success));
                missDialog1 = false;
                stopTimer1();
            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int returnCode, String tag, String msg) {
        super.networkCodeFailureDealWithMsg(returnCode, tag, msg);
        if (msg != null) {
            if ("124".equals(msg)) {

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

    public void startTimer1() {
        // Any earlier timer is cancelled first, so only one timeout runs.
        stopTimer1();
        // 5 × 60 × 1000 = 300000 ms, so the timeout fires after five minutes; the one-second ticks
        // do no work.
        countDownTimer1 = new CountDownTimer(5 * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    XToastUtil.showToast(Activity_CardManager.this, getResources().getString(R.string.two_15));
                }
            }
        }.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG,"--------  stopTimer1  --------");
        if (null != countDownTimer1) {
            countDownTimer1.cancel();
        }
    }

}
