/*
 * Disables one access card on a lock over Bluetooth and then records the change on the server.
 * onCreate unpacks the lock keys from the passed info, starts a 30-second timeout and calls
 * search. search either reconnects with a lock model saved in SDK_TBL or scans on a worker thread.
 * A successful connect sends GetAdvCode, and the advertising reply feeds disableMCard. The lock's
 * answer to that command triggers a POST tagged "124", and the server's success closes the screen.
 * The static lockManager, lockerModel and searchId are shared across instances, and searchId acts
 * as a token so that a pause can cancel a scan that is still starting.
 */
package com.zalrozo.airbnk_guest.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.bluetooth.ConnectCallBack;
import com.zalrozo.blellib.bluetooth.SearchCallBack;
import com.zalrozo.blellib.bluetooth.WriteCallBack;
import com.zalrozo.blellib.datafactory.LockerAdvertising;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.blellib.datafactory.Methods;
import com.zalrozo.blellib.datafactory.ResultMonitor;
import com.zalrozo.codelib.MainApi;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

/**
 *
 * @description:禁用卡
 */
public class Activity_CardAndDeviceConnecting extends ZBaseActivity {

    private static final String TAG = "airbnk";

    @BindView(R.id.img_animation)
    SimpleDraweeView imgAnimation;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv1)
    TextView tv1;


    private SQLiteDatabase db;
    private SQLiteDatabase db1;


    private boolean mConnected;
    /**
     * Set on the first scan hit so that connectDevice is called once per search; onResume clears
     * it before searching again.
     */
    private boolean isFounded;
    /**
     * Set only by onPause, so the onResume that follows onCreate does not start a second search.
     */
    private boolean stoppedOnPause;
    /**
     * Static, so these outlive a single activity instance; the scan thread and the pause and
     * destroy handlers swap lockManager under the class lock.
     */
    private static LockManager lockManager;
    private static LockerModel lockerModel;
    /**
     * Raised for each background scan and on every pause; a scan thread compares its own copy
     * against it to find out whether it has been superseded.
     */
    private static int searchId;

    private Map<String, Object> map;

    /**
     * SnInfo
     */
    private String snInfo;
    private int operateType;
    private String manufactureKey;
    private String bindingKey;
    private String appKey;
    private String sn;
    private String snName;
    private String lockType;

    private String lockMacAddress;

    private CountDownTimer countDownTimer;
    private String cardNo;
    /**
     * True while the operation is pending; a server success clears it, so a timer that ends
     * afterward does not show the timeout toast.
     */
    private boolean missDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fingerconnectlock_ing);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        Intent intent = getIntent();
        operateType = intent.getIntExtra("operateType", 0);
        cardNo = intent.getStringExtra("cardNo");
        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        snName = intent.getStringExtra("snName");
        sn = intent.getStringExtra("sn");
        // Only the text after the last '&' is decoded: "a&b&XYZ" gives "XYZ", and with no '&'
        // lastIndexOf returns -1, so the whole string is used. The map must hold bindingKey and
        // manufactureKey, or the toString calls below throw.
        String snInfo1 = snInfo.substring(snInfo.lastIndexOf("&") + 1);
        snInfo1 = snInfo1.replaceAll("[\\r\\n]", "");
        map = BaseUtils.dispose(snInfo1, appKey);
        bindingKey = map.get("bindingKey").toString();
        manufactureKey = map.get("manufactureKey").toString();
        initView();
        checkProcess();

        // The timeout starts before search so that a lock that never answers still ends the screen
        // after 30 seconds.
        startTimer();
        missDialog = true;

        search();
    }

    private void initView() {
        DBOpenHelper dbHelper = new DBOpenHelper(this);
        // db is handed to LockManager for writes, and db1 serves only the SDK_TBL lookup; both are
        // closed in onDestroy.
        db = dbHelper.getWritableDatabase();
        db1 = dbHelper.getReadableDatabase();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://"
                        + getPackageName()
                        + "/g_updating.gif")
                )
                .build();
        imgAnimation.setController(controller);
        tv.setText("Disabling");
    }

    private void checkProcess() {
        Log.i(TAG, "--------  checkProcess  --------");
        BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        // 获取蓝牙适配器
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        // When Bluetooth is off, the system enable prompt is shown, but onCreate goes on to start
        // the search without waiting for the answer.
        if (!mBluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 111);
        }
    }

    /**
     * 连接蓝牙的回调
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        // A connect leads straight to the advertising request. A failure only clears the flag, so
        // the 30-second timer is what ends the screen.
        @Override
        public void onSuccess(int i) {
            Log.i(TAG, "连接F102成功");
            mConnected = true;
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int i) {
            mConnected = false;
        }
    };

    private void search() {
        // A manager left from an earlier search is torn down before a new one is built.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }

        String sql = "select lockModel,lockSn from SDK_TBL where lockSn = ?";
        // A saved lock model for this serial lets the code reconnect without a discovery scan.
        Cursor cursor = db1.rawQuery(sql, new String[]{sn});
        if (cursor.moveToNext()) {
            // lockModel 是LOB 类型
            byte[] in = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(in);
                ois = new ObjectInputStream(bais);
                // If the blob cannot be read the error is logged and lockerModel is cleared, so
                // the code falls through to the scan.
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
            // With a saved model, the manager is built on the calling thread and told to connect
            // at once; the cursor is closed before the early return.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, (lockerModel == null) + ";" + lockerModel.getMacAddress());
                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }

        cursor.close();

        // 子线程里 不能构建 Handler 所以创了了个Looper
        final int id = ++searchId;
        // id is this scan's token. For example, search takes id 3, and if onPause raises searchId
        // to 4 before the locked block runs, 3 != 4, so the new manager is destroyed and never
        // published.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                LockManager manager = new LockManager(Activity_CardAndDeviceConnecting.this, 60, true, sn);
                // The check and the assignment share the class lock with onPause. Either the pause
                // sees this manager and destroys it, or it raises searchId first and this thread
                // destroys the manager itself.
                synchronized (Activity_CardAndDeviceConnecting.class) {
                    if (id != searchId) {
                        manager.destory();
                        return;
                    }
                    lockManager = manager;
                }
                manager.setSQLiteDatabase(db);
                manager.startScan(new SearchCallBack() {

                    @Override
                    public void updateDevicesList(List<LockerModel> modelList) {
                        // Only the first model of each batch is used; later batches still
                        // overwrite lockerModel but do not reconnect once isFounded is set.
                        if (modelList.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = modelList.get(0);
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> lockerModels) {
                        Log.i(TAG, "onSearchStopped");
                    }
                });
                // startScan can return after a pause, so the token is checked again and the
                // manager is destroyed if it has moved in the meantime.
                synchronized (Activity_CardAndDeviceConnecting.class) {
                    if (id != searchId) {
                        manager.destory();
                    }
                }
            }
        }).start();
    }


    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The LockerAdvertising reply supplies the advertising data that the disable command is
        // built from.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * 写入数据的回调
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {

        @Override
        public void onSuccess(Object result, byte[] sendStr) {
            // Two kinds of reply arrive here: the advertising answer, which triggers the disable
            // command, and any other result, which is classified by the data type of the bytes
            // that were sent.
            if (result instanceof LockerAdvertising) {
                Log.i(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel != null) {
                    LockerAdvertising data = (LockerAdvertising) result;
                    disableMCard();
                }
            } else {
                // 33: 禁用卡指令的应答
                if (ResultMonitor.checkDataType(sendStr) == 33) {
                    // The lock has accepted the disable, so the server is told for this serial and
                    // card; the tag "124" lets networkCodeSuccessDealWithModel recognise the
                    // reply.
                    OperatorApi card_inviteApi = OperatorApi.operateCard(Activity_CardAndDeviceConnecting.this, sn, cardNo, "", 3, 0L, 0L, 1, 1);
                    card_inviteApi.setTag("124");
                    ApiClient.postRequestNoCache(Activity_CardAndDeviceConnecting.this, card_inviteApi);
                }
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] sendStr) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            // Error codes 5 and -1 are ignored for a U101 lock when operateType is 2, 3 or 4,
            // which leaves the timer to end the screen; any other failure shows a toast and
            // finishes at once.
            if ("U101".equals(lockType)
                    && (operateType == 2 || operateType == 4
                    || operateType == 3) && (errorCode == 5 || errorCode == -1)) {
                return;
            }
            XToastUtil.showToast(Activity_CardAndDeviceConnecting.this, getResources().getString(R.string.two_27));
            finish();
        }
    };

    public void startTimer() {
        // Any earlier countdown is cancelled first, so a restart from onResume never leaves two
        // timers running.
        stopTimer();
        // Runs 30000 ms with 1000 ms ticks; onTick is empty, so only onFinish has an effect.
        countDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Times out only while the disable is still pending.
                if (missDialog) {
                    XToastUtil.showToast(Activity_CardAndDeviceConnecting.this, getResources().getString(R.string.two_15));
                    stopTimer();

                    finish();
                }
            }

        }.start();
    }

    public void stopTimer() {

        Log.i(TAG, "--------  stopTimer1  --------");

        if (countDownTimer != null) {

            countDownTimer.cancel();
        }
    }

    private void sendCode(String cmd) {
        // Does nothing when a pause has already torn the manager down.
        if (lockManager != null) {
            lockManager.sendDirective(cmd, writeCallBack);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int posi) {
        super.networkCodeSuccessDealWithModel(object, tag, posi);
        // The manager is destroyed after any tagged reply, not only "124". For "124", the timer
        // and the pending flag are cleared before finishing.
        if (tag != null) {
            if (tag.equals("124")) {
                Log.i(TAG, "onSuccess ------");
                XToastUtil.showToast(Activity_CardAndDeviceConnecting.this, "禁用成功");
                stopTimer();
                missDialog = false;
                finish();
            }
            lockManager.destory();
        }
    }

    private void disableMCard() {
        // Combines the advertising data held in lockerModel, the two keys decoded in onCreate and
        // the card number into one command string.
        String disableMCardStr = MainApi.disableMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo);
        Log.i(TAG, "disableMCardStr -> " + disableMCardStr);
        sendCode(disableMCardStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Only the static reference is dropped here; the manager itself was destroyed in onPause,
        // which runs before onDestroy.
        synchronized (Activity_CardAndDeviceConnecting.class) {
            lockManager = null;
        }
        db.close();
        db1.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the operation; onResume restarts the timer and the search.
        synchronized (Activity_CardAndDeviceConnecting.class) {
            // Raising the token invalidates any scan thread that has not yet published its
            // manager.
            searchId++;
            if (lockManager != null) {
                lockManager.destory();
            }
        }
        stopTimer();
        stoppedOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (stoppedOnPause) {
            stoppedOnPause = false;
            isFounded = false;
            startTimer();
            search();
        }
    }

}
