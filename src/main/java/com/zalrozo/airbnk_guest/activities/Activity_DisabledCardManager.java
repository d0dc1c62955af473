/*
 * Sends a Bluetooth lock a card command built by MainApi.nodisableMCard and then reports the
 * operation to the server. The lock serial, card number and encoded lock info come from the
 * launching intent, and the binding and factory keys are decoded from that info. A button tap
 * shows a loading dialog, starts a 30-second timeout and connects to the lock, either from a lock
 * model stored in SQLite for the serial or from a background scan. Once connected, the advertising
 * code is read, the command is written, and a reply of type 37 triggers a server request tagged
 * "166" whose success closes the screen. onPause tears down the lock manager and the timer.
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

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_DisabledCardManager extends ZBaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.cardNo)
    TextView tv_cardNo;

    /**
     * Passed with the last segment of snInfo to BaseUtils.dispose to obtain both keys.
     */
    private String appKey;
    private String snInfo;
    private String sn;
    private String cardNo;
    private String bindingKey;      //绑定密钥
    private String manufactureKey;  //出厂密钥


    /**
     * Static, so they are shared by every instance of this activity; lockerModel is set by
     * deserialization or by the scan, and its advertising data is replaced once the lock answers
     * GetAdvCode.
     */
    private static LockManager lockManager;
    private static LockerModel lockerModel;
    /**
     * Reset at the start of each search so the scan callback connects only once per search.
     */
    private boolean isFounded;
    private boolean isconnected;
    private String lockMacAddress;
    /**
     * Both handles come from the same DBOpenHelper: db1 is queried for stored lock models, db is
     * handed to LockManager, and onDestroy closes both.
     */
    private SQLiteDatabase db1;
    private SQLiteDatabase db;
    private String deviceType;
    private String softVersion;
    private String bordModel;
    private int recordIndex;
    private List<CardRecord> list = new ArrayList<>();
    private CountDownTimer countDownTimer1;
    private String lockType;
    /**
     * True while a card operation is pending; the timeout reports only while it is set, and both
     * the success and failure paths clear it.
     */
    private boolean missDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disabledcard_manage);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        cardNo = getIntent().getStringExtra("cardNo");
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        // snInfo must be non-null. Only the text after the last "&" is kept, with CR/LF removed,
        // e.g. "a&b&XYZ\r\n" becomes "XYZ"; with no "&", lastIndexOf gives -1, so the whole string
        // is used.
        String temp = snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", "");
        Map<String, Object> mapResouce = BaseUtils.dispose(temp, appKey);
        // Both keys must be in the map, otherwise toString is called on null and onCreate throws.
        bindingKey = mapResouce.get("bindingKey").toString();
        manufactureKey = mapResouce.get("manufactureKey").toString();
        initView();
    }

    private void initView() {
        DBOpenHelper helper = new DBOpenHelper(this);
        db1 = helper.getReadableDatabase();
        db = helper.getWritableDatabase();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_cardNo.setText(cardNo);
    }

    @OnClick(R.id.undisable_card)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.undisable_card:
                // Taps that ButtonUtils reports as fast repeats of this button are ignored, so two
                // searches cannot overlap.
                if (!ButtonUtils.isFastDoubleClick(R.id.undisable_card)) {
                    LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_70));
                    // The timer and missDialog1 are set on the UI thread before searching, so the
                    // 30-second timeout covers the whole connect, command and server round trip.
                    startTimer1();
                    missDialog1 = true;
                    search();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db1 != null && db1.isOpen()) {
            db1.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The manager is destroyed but still referenced; the next search destroys it again and
        // drops it before building a new one.
        if (lockManager != null) {
            lockManager.destory();
            isconnected = false;
        }
        stopTimer1();
    }

    private void search() {
        // Any previous manager is released first, so each search starts with a fresh connection.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        isFounded = false;
        Cursor cursorMac = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        Log.i(TAG, "mac地址：cursor:" + cursorMac.getCount() + ";sn:" + sn);
        // Only the first matching row is used.
        if (cursorMac.moveToNext()) {
            Log.i(TAG, "时间查到了mac地址");
            // The lockModel column holds a Java-serialized LockerModel; if reading it fails,
            // lockerModel stays null and the code falls through to a live scan.
            byte[] macBuffer = cursorMac.getBlob(cursorMac.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(macBuffer);
                ois = new ObjectInputStream(bais);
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
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                // Known-model path: the stored model is handed over and connectDevice is called
                // right after startScan1, without waiting for a search callback.
                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed on both this early return and the fall-through path.
                cursorMac.close();
                return;
            }
        }

        cursorMac.close();

        // No stored lock model for this serial number: scan for the device instead
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a Looper, which Handler creation on that thread
                // requires.
                Looper.prepare();
                Log.i(TAG, "序列号为:" + sn);
                lockManager = new LockManager(Activity_DisabledCardManager.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                        if (list.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            // Only the first device in the list is used; the scan is filtered by
                            // the serial passed to LockManager.
                            lockerModel = list.get(0);
                            // The scan callback can fire repeatedly. isFounded is reset at each search, so
                            // connectDevice is called at most once per search.
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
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

    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int status) {
            // A successful connection leads straight to the advertising request; the card command
            // is never sent before it.
            isconnected = true;
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {
        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The reply arrives in writeCallBack as a LockerAdvertising object.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private void nodisableMCard() {
        // Needs lockerModel's advertising data, which writeCallBack stores just before calling
        // here; that data is combined with both keys and the card number to build the command
        // string.
        String nodisableMCardStr = MainApi.nodisableMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo);
        LogUtils.d(TAG, "nodisableMCardStr -> " + nodisableMCardStr);
        sendCode(nodisableMCardStr);
    }


    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }


    /**
     * Handles both writes: the advertising reply is recognised by its object type, and any other
     * reply is classified by ResultMonitor.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object lockerCallback, byte[] Response) {
            if (lockerCallback instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    LockerAdvertising adv = (LockerAdvertising) lockerCallback;
                    lockerModel.setAdv(adv);
                    nodisableMCard();
                }
                // Returns so the advertising reply is not also checked against the card result
                // type.
                return;
            }

            // Only response type 37 leads to the server report; other types are ignored, and the
            // timeout then dismisses the dialog.
            if (ResultMonitor.checkDataType(Response) == 37) {
                OperatorApi operatorApi = OperatorApi.operateCard(Activity_DisabledCardManager.this, sn, cardNo, "", 3, 0, 0, 0, 0);
                // The tag lets networkCodeSuccessDealWithModel tell this request's reply apart
                // from other network results.
                operatorApi.setTag("166");
                ApiClient.postRequestNoCache(Activity_DisabledCardManager.this, operatorApi);
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] Response) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            // Tears down the connection, stops the timeout and clears missDialog1, so only the
            // failure toast is shown and no timeout toast follows.
            lockManager.destory();
            isconnected = false;
            stopTimer1();
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            XToastUtil.showToast(Activity_DisabledCardManager.this, getResources().getString(R.string.two_27));
        }
    };


    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int version) {
        super.networkCodeSuccessDealWithModel(object, tag, version);
        // Only replies to the request tagged "166" end the operation; other tags are left to the
        // base class.
        if (tag != null && tag.equals("166")) {
            LoadingStaticDialog.loadDialogDismiss();
            XToastUtil.showToast(this, getResources().getString(R.string.network_request_success));
            missDialog1 = false;
            stopTimer1();
            // Closing the screen is the final step of a successful operation.
            finish();
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int networkCode, String msgCode, String msgDetail) {
        super.networkCodeFailureDealWithMsg(networkCode, msgCode, msgDetail);
        if (msgDetail != null) {
            if ("124".equals(msgDetail)) {

            }
        }
    }

    @Override
    public void networkCodeLoginInvalid(String serverResultInfo) {
        super.networkCodeLoginInvalid(serverResultInfo);
    }

    @Override
    public void networkCodeVersionInvalid(String serverResultInfo) {
        super.networkCodeVersionInvalid(serverResultInfo);
    }

    public void startTimer1() {
        // Cancelling first ensures a repeated start never leaves two timers running.
        stopTimer1();
        // Runs for 30000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        countDownTimer1 = new CountDownTimer(30 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Stays silent if the operation already finished or failed, since both paths clear
                // missDialog1.
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    XToastUtil.showToast(Activity_DisabledCardManager.this, getResources().getString(R.string.two_15));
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

}
