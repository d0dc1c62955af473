/*
 * Finds a lock over Bluetooth and connects to it, then disables the card number passed in the
 * intent. Once the lock confirms, it reports the change to a server and closes the page. onCreate
 * decodes keys from snInfo, starts a 30 second timeout and calls search. search either restores a
 * stored LockerModel for sn from SDK_TBL and connects directly, or scans on a worker thread. A
 * successful connect sends GetAdvCode; the advertising reply triggers the disable command, and a
 * reply of type 33 posts a request tagged "124" whose success finishes the page. lockManager,
 * lockerModel and searchId are static, shared across instances and guarded by the class lock. Each
 * onPause raises searchId so stale scans drop their manager, and onResume starts a new round.
 */
package com.brarovel.cloudsmartlock.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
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
import com.zalrozo.codelib.MainApi;
import com.brarovel.blellib.LockManager;
import com.brarovel.blellib.bluetooth.ConnectCallBack;
import com.brarovel.blellib.bluetooth.SearchCallBack;
import com.brarovel.blellib.bluetooth.WriteCallBack;
import com.brarovel.blellib.datafactory.LockerAdvertising;
import com.brarovel.blellib.datafactory.LockerModel;
import com.brarovel.blellib.datafactory.Methods;
import com.brarovel.blellib.datafactory.ResultMonitor;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.sninfoUtils.BaseUtils;
import com.brarovel.cloudsmartlock.sqliteUtils.DBOpenHelper;
import com.brarovel.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

public class Activity_CardAndDeviceConnecting extends ZBaseActivity {
    private static final String TAG = "airbnk";

    @BindView(R.id.img_animation)
    SimpleDraweeView imgAnimation;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv1)
    TextView tv1;

    private SQLiteDatabase db1;
    private SQLiteDatabase db;
    private String sn;
    private String snName;
    private String snInfo;
    private String appKey;
    private int operateType;
    private String cardNo;
    /**
     * Static, so it is shared by every instance of this activity; it is replaced by search and
     * cleared by onPause and onDestroy.
     */
    private static LockManager lockManager;
    private String lockType;
    private CountDownTimer countDownTimer;
    private String manufactureKey;
    private String bindingKey;
    private Map<String, Object> map;
    private static LockerModel lockerModel;
    /**
     * Generation counter for scans: each search takes a new value, and any later search or onPause
     * makes older scan threads discard their manager.
     */
    private static int searchId;
    private String lockMacAddress;
    private boolean mConnected; // 已连接
    private boolean isFounded;  // 找到智能锁
    private boolean missDialog; // 禁用成功后置为false，倒计时结束时不再关闭页面
    /**
     * Set only by onPause, so onResume restarts the scan after a real pause but not on the first
     * resume after onCreate.
     */
    private boolean paused;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fingerconnectlock_ing);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; it is read again only in the write-failure
        // check.
        operateType = intent.getIntExtra("operateType", 0);
        cardNo = intent.getStringExtra("cardNo");
        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        snName = intent.getStringExtra("snName");
        sn = intent.getStringExtra("sn");
        // Keeps the text after the last '&', e.g. "a&b&XYZ" gives "XYZ"; with no '&', lastIndexOf
        // is -1 and the whole string is kept. snInfo must be present.
        String mData = snInfo.substring(snInfo.lastIndexOf("&") + 1);
        // Removes CR and LF characters before decoding, so wrapped text decodes the same as
        // unwrapped text.
        mData = mData.replaceAll("[\\r\\n]", "");
        // The decoded map must contain both bindingKey and manufactureKey; a missing key makes the
        // toString calls below throw.
        map = BaseUtils.dispose(mData, appKey);
        bindingKey = map.get("bindingKey").toString();
        manufactureKey = map.get("manufactureKey").toString();
        initView();
        checkProcess();
        // The timer starts before the search, so a scan that never finds the lock still ends the
        // page after 30 seconds.
        startTimer();
        missDialog = true;
        search();
    }

    private void initView() {
        //初始化数据库
        DBOpenHelper dbhelper = new DBOpenHelper(this);
        // db is handed to LockManager and db1 serves the lookup query; onDestroy closes db1 only
        // when it is a different object from db.
        db = dbhelper.getWritableDatabase();
        db1 = dbhelper.getReadableDatabase();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://" + getPackageName() + "/" + "g_updating.gif"))
                .build();
        imgAnimation.setController(controller);
        tv.setText("Disabling");

    }

    private void checkProcess() {
        Log.i(TAG, "--------  checkProcess  --------");
        //判断蓝牙是否开启
        BluetoothManager mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        // When Bluetooth is off this only launches the enable request under code 111; onCreate
        // still goes on to start the timer and search.
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 111);
            return;
        }
    }

    /**
     * 扫描智能锁
     */
    private void search() {
        // Destroys any previous session first, so only one LockManager is active at a time.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // Cleared so the model from an earlier round is not reused if the lookup or
        // deserialization fails.
        lockerModel = null;

        //从数据库中获取智能锁信息
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            // The blob is a Java-serialized LockerModel. If reading it fails, the exception is
            // only logged, lockerModel stays null and the code falls through to a fresh scan.
            byte[] lockModel = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            //获取该智能锁的信息
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(lockModel);
                ois = new ObjectInputStream(bais);
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                    if (bais != null) {
                        bais.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, (lockerModel == null) + ";" + lockerModel.getMacAddress());
                //创建连接的实体类

                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                // With a stored model the MAC address is already known, so this path connects
                // directly without a search callback.
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed on this early return as well as after the if block.
                cursor.close();
                return;
            }
        }
        cursor.close();
        // Captures this round's generation; the worker thread compares it with searchId before
        // using its manager.
        final int id = ++searchId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                //这是一个连接扫描智能锁的SDK
                LockManager manager = new LockManager(Activity_CardAndDeviceConnecting.this, 60, true, sn);
                // Checked under the class lock: if onPause or a newer search has raised searchId
                // since this thread started, the new manager is destroyed instead of being
                // published.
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
                    public void updateDevicesList(List<LockerModel> list) {
                        // Takes the first model in the list. isFounded makes connectDevice run
                        // only once per round even though the list can update many times; onResume
                        // resets it.
                        if (list.size() > 0) {
                            Log.i(TAG, "搜索到了!");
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
                    }
                });
                // Checked again after startScan returns, because a pause during scan start-up
                // would otherwise leave this manager running.
                synchronized (Activity_CardAndDeviceConnecting.class) {
                    if (id != searchId) {
                        manager.destory();
                    }
                }
            }
        }).start();
    }

    //连接完成后，获取智能锁信息回调
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int i) {
            Log.i(TAG, "连接F102成功");
            mConnected = true;
            // A connection alone does nothing; the GetAdvCode reply drives the next step through
            // writeCallBack.
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int i) {
            mConnected = false;
        }

    };

    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object o, byte[] value) {
            // Two kinds of replies arrive here: the advertising object, which triggers the disable
            // command, and raw bytes classified by ResultMonitor.
            if (o instanceof LockerAdvertising) {
                Log.i(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel != null) {
                    LockerAdvertising data = (LockerAdvertising) o;
                    disableMCard();
                }
            } else {
                int type = ResultMonitor.checkDataType(value);
                // On type 33 the card change is posted to the server with tag "124", the value
                // networkCodeSuccessDealWithModel checks before finishing.
                if (type == 33) {
                    OperatorApi map = OperatorApi.operateCard(Activity_CardAndDeviceConnecting.this, sn, cardNo, "", 3, 0, 0, 1, 1);
                    map.setTag("124");
                    ApiClient.postRequestNoCache(Activity_CardAndDeviceConnecting.this, map);
                }
            }

        }


        @Override
        public void onFailed(int errorCode, byte[] value) {
            Log.i(TAG, "onFailed ------   errorCode -> " + errorCode);
            // Only a "U101" lock with operateType 2, 3 or 4 and errorCode 5 or -1 is ignored,
            // which leaves the page and timer running; every other failure shows a toast and
            // closes the page.
            if ("U101".equals(lockType) && (operateType == 2 || operateType == 4 || operateType == 3) && (errorCode == 5 || errorCode == -1)) {
            } else {
                //操作失败
                XToastUtil.showToast(Activity_CardAndDeviceConnecting.this, getResources().getString(R.string.two_27));
                finish();
            }
        }
    };


    /**
     * 获取智能锁广播信息
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The reply comes back in writeCallBack.onSuccess as a LockerAdvertising.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }


    /**
     * 启动定时器，规定时间内没有搜索到智能锁则关闭连接页面
     */
    public void startTimer() {
        // Cancels any running timer first, so calling this again from onResume never leaves two
        // timers counting.
        stopTimer();
        // Runs 30000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // After a successful disable missDialog is false, so a late finish shows no
                // timeout toast.
                if (missDialog) {
                    //连接超时
                    XToastUtil.showToast(Activity_CardAndDeviceConnecting.this, getResources().getString(R.string.two_15));
                    stopTimer();
                    finish();
                }
            }
        }.start();
    }


    /**
     * 停止定时器
     */
    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        // cancel leaves the reference in place, so calling this repeatedly, as onPause and
        // onDestroy do, has no further effect.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**********************************************智能锁操作模块，禁用卡**********************************************************/
    /**
     * 向智能锁写入数据
     *
     * @param code 数据包
     */
    private void sendCode(String code) {
        // If there is no manager, for example after onPause, the command is silently dropped.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }

    }

    @Override
    public void networkCodeSuccessDealWithModel(Object response, String what, int responseCode) {
        super.networkCodeSuccessDealWithModel(response, what, responseCode);
        // Only tag "124" shows the success toast, stops the timer and finishes;
        // lockManager.destory runs for any non-null tag.
        if (what != null) {
            if (what.equals("124")) {
                Log.i(TAG, "onSuccess ------");
                XToastUtil.showToast(this, "禁用成功");
                //关闭倒计时
                stopTimer();
                missDialog = false;
                finish();
            }
            lockManager.destory();
        }
    }

    /**
     * 禁用卡
     */
    private void disableMCard() {
        // Builds the command from the lock's advertising data, both decoded keys and cardNo; this
        // needs lockerModel and its advertising data to be set, which the caller checks for
        // lockerModel.
        String cardnoStr = MainApi.disableMCard(lockerModel.getAdv().getData(), bindingKey, manufactureKey, cardNo);
        Log.i(TAG, "disableMCardStr -> " + cardnoStr);
        sendCode(cardnoStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭倒计时
        stopTimer();
        // Cleared under the same lock the scan thread uses to publish its manager, so the two
        // cannot interleave.
        synchronized (Activity_CardAndDeviceConnecting.class) {
            lockManager = null;
        }
        // db1 and db may be the same object; the check keeps it from being closed twice.
        if (db1 != null && db1 != db) {
            db1.close();
        }
        if (db != null) {
            db.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the Bluetooth session and the timer; onResume starts both
        // again.
        synchronized (Activity_CardAndDeviceConnecting.class) {
            // Raising the generation makes any scan thread still starting discard its manager
            // rather than store it.
            searchId++;
            if (lockManager != null) {
                lockManager.destory();
            }
        }
        stopTimer();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            // Reset so the new scan can connect again; the search that follows replaces the
            // destroyed manager.
            isFounded = false;
            startTimer();
            search();
        }
    }
}
