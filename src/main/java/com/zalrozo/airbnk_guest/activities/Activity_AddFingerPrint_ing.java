/*
 * Runs a fingerprint enrolment session with a Bluetooth lock from one screen. onCreate parses the
 * lock type, binding key, manufacture key and serial from the last '&'-separated segment of the
 * snInfo extra through BaseUtils.dispose. search() then either restores a stored LockerModel from
 * SDK_TBL and connects directly, or scans for the lock on a background thread. A 15-second timer
 * closes the screen unless connectCallBack reports success first. Pressing start requests
 * advertising data, and the reply in writeCallBack triggers the registration command. Later
 * replies carry the status in byte 6, which drives the six jindu images until the lock reports
 * completion and a fingerprint id.
 */
package com.zalrozo.airbnk_guest.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.Mydevice;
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
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;

public class Activity_AddFingerPrint_ing extends ZBaseActivity {

    private static final String TAG = "airbnk";

    /**
     * Taken from the map returned by BaseUtils.dispose; the two keys go to
     * MainApi.registeFingerPrint, and lockMacAddress is set only when a stored model is found.
     */
    private String bindingKey, manufactureKey, lockMacAddress;

    /**
     * db is the writable handle handed to LockManager and db1 the readable one used for the
     * SDK_TBL lookup; both come from one DBOpenHelper in initView and are closed in onDestroy.
     */
    private SQLiteDatabase db,db1;

    /**
     * type comes from the intent (default 1) and is passed on to the rename screen; idSave holds
     * the fingerprint id reported when enrolment completes.
     */
    private int type, idSave;


    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.btn_start)
    Button start;
    @BindView(R.id.jindu_01)
    ImageView jindu_01;
    @BindView(R.id.jindu_02)
    ImageView jindu_02;
    @BindView(R.id.jindu_03)
    ImageView jindu_03;
    @BindView(R.id.jindu_04)
    ImageView jindu_04;
    @BindView(R.id.jindu_05)
    ImageView jindu_05;
    @BindView(R.id.jindu_06)
    ImageView jindu_06;
    @BindView(R.id.start)
    ImageView img_start;
    @BindView(R.id.finish)
    ImageView img_finish;
    @BindView(R.id.back)
    LinearLayout back;

    private Map<String, Object> map, map1;
    /**
     * Counts progress replies so the matching jindu image can be shown; it starts at 0 and is
     * reset to 0 after a failure result.
     */
    private int times;
    private CountDownTimer countDownTimer;
    /**
     * isFounded makes the scan callback connect only on its first non-empty result.
     */
    private boolean isFounded, first;
    /**
     * Static, so the LockManager outlives this activity instance; search(), the back button and
     * onPause destroy it before it is replaced or the screen closes.
     */
    private static LockManager lockManager;
    /**
     * True while waiting for a connection; the timer closes the screen only while it stays true,
     * and connectCallBack.onSuccess clears it.
     */
    private boolean missDialog;
    private Mydevice device;
    private String sn, snInfo, appKey, lockType;

    /**
     * Also static; set either from the stored blob or from the first scan result, and its
     * advertising data is replaced before each registration command.
     */
    private static LockerModel lockerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addfingerprint_ing);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        device = (Mydevice) getIntent().getSerializableExtra("device");
        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        type = getIntent().getIntExtra("type", 1);
        // This value is overwritten a few lines below by the lockType from the parsed map, which
        // is the one later compared against "U101".
        lockType = device.getDeviceType();
        // Only the text after the last '&' is parsed, with CR and LF removed: "a&b&XYZ\n" yields
        // "XYZ"; with no '&', lastIndexOf gives -1 and the whole string is used.
        String dispose = snInfo.substring(snInfo.lastIndexOf("&") + 1);
        dispose = dispose.replaceAll("[\\r\\n]", "");
        // The map must hold lockType, bindingKey, manufactureKey and lockSn, since calling
        // toString on a missing entry throws a NullPointerException.
        map = BaseUtils.dispose(dispose, appKey);
        lockType = map.get("lockType").toString();
        bindingKey = map.get("bindingKey").toString();
        manufactureKey = map.get("manufactureKey").toString();
        sn = map.get("lockSn").toString();
        initView();
        // checkProcess only asks the user to enable Bluetooth; the timer and the search start
        // whatever the answer.
        checkProcess();
        startTimer();
        missDialog = true;
        search();

    }
    private void initView() {
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        db = dbOpenHelper.getWritableDatabase();
        db1 = dbOpenHelper.getReadableDatabase();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lockManager != null) {
                    lockManager.destory();
                }
                finish();
            }
        });
    }

    /**
     * 校验蓝牙是否开启
     */
    private void checkProcess() {
        Log.i("airbnk", "--------  checkProcess  --------");
        final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // When Bluetooth is off, the system prompt to enable it is started with request code 111.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 111);
            return;
        }
    }

    private void search() {
        // A previous session is destroyed first because the static lockManager may still hold a
        // connection from an earlier screen.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        lockerModel = null;
        String sql = "select lockModel,lockSn from SDK_TBL where lockSn = ?";
        // A saved LockerModel for this serial lets the lock be connected without scanning.
        Cursor cursor1 = db1.rawQuery(sql, new String[]{sn});
        if (cursor1.moveToNext()) {
            byte[] aa = cursor1.getBlob(cursor1.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(aa);//读取blob类的内部二进制流
                ois = new ObjectInputStream(bais);//把二进制流变成对象
                // If reading the object fails, lockerModel stays null and control falls through to
                // the scan path below.
                lockerModel = (LockerModel) ois.readObject();//强制转化成LockerModel对象
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bais != null) bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (lockerModel != null) {
                lockMacAddress =  lockerModel.getMacAddress();
                lockManager = new LockManager(Activity_AddFingerPrint_ing.this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed here because this branch returns before the close further
                // down.
                cursor1.close();
                return;
            }
        }
        cursor1.close();
        // Without a stored model, the manager is built and the scan started on a new thread, after
        // Looper.prepare gives that thread a Looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(Activity_AddFingerPrint_ing.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> newModeList) {
                        // Each update stores the first model in the list, but isFounded makes only
                        // the first non-empty update start a connection.
                        if (newModeList.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = newModeList.get(0);
                            if (!isFounded) {
                                isFounded = true;
                                //已找到，连接此锁
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> stopedModelList) {
                        Log.i(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }

    //开始计时器
    public void startTimer() {
        stopTimer();
        // 15 000 ms in total with 1 000 ms ticks; onTick does nothing, so only onFinish has an
        // effect.
        countDownTimer = new CountDownTimer(1000 * 15, 1000) {
            @Override
            public void onFinish() {
                // A false missDialog means the connection already succeeded, so the timer ends
                // without closing the screen.
                if (missDialog) {
                    XToastUtil.showToast(Activity_AddFingerPrint_ing.this, getResources().getString(R.string.two_15));
                    stopTimer();
                    finish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    //结束计时器
    public void stopTimer() {
        Log.i("airbnk", "--------  stopTimer1  --------");
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    private void sendCode(String str) {
        // Commands are dropped without a callback when no LockManager exists.
        if (lockManager != null) lockManager.sendDirective(str, writeCallBack);
    }

    private void refreshView(){
        // Hides all six progress images so that, after the caller shows the current one, at most
        // one is visible.
        jindu_01.setVisibility(View.GONE);
        jindu_02.setVisibility(View.GONE);
        jindu_03.setVisibility(View.GONE);
        jindu_04.setVisibility(View.GONE);
        jindu_05.setVisibility(View.GONE);
        jindu_06.setVisibility(View.GONE);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object o, String methodName, int position) {
        super.networkCodeSuccessDealWithModel(o, methodName, position);
        if (methodName != null) {
            // Only method name "124" is handled here; it shows a toast and closes the screen.
            if (methodName.equals("124")) {
                Log.i(TAG, "onSuccess ------");
                XToastUtil.showToast(Activity_AddFingerPrint_ing.this, getResources().getString(R.string.two_24));
                finish();
            }
        }
    }

    @OnClick({R.id.btn_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // The button text picks the action: the two_49 text starts enrolment by asking for
                // advertising data, and the two_50 text, set once enrolment completes, opens the
                // rename screen with the fingerprint id.
                if (getResources().getString(R.string.two_49).equals(start.getText().toString())) {
                    start.setVisibility(View.GONE);
                    getAdvertisingInfo();
                } else if (getResources().getString(R.string.two_50).equals(start.getText().toString())) {
                    Intent intent = new Intent(Activity_AddFingerPrint_ing.this, Activity_ModifyFingerprintName.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("fingerprintId", String.valueOf(idSave));
                    intent.putExtra("type", type);
                    startActivity(intent);
                    lockManager.destory();
                    finish();
                }
                break;
        }
    }

    private void registefingerDevice() {
        String fVersion = "";
        // Finds versions of command 9001 with fstate 0 for this serial; the descending order puts
        // the highest version in the first row.
        String sql = "SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '9001' and fstate = 0   order by fcommandversion desc";
        DBOpenHelper dbOpenHelper = new DBOpenHelper(Activity_AddFingerPrint_ing.this);
        SQLiteDatabase db2 = dbOpenHelper.getReadableDatabase();
        try {
            Cursor cursor = db2.rawQuery(sql, new String[]{sn});
            if (cursor.moveToNext()) {
                fVersion = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            cursor.close();
        } catch (Exception e) {
            // A query error is treated like an empty result, which selects the registration
            // command below.
            fVersion = "";
        } finally {
            db2.close();
        }

        // An empty version and version "1.0" both send the same registration command built from
        // the latest advertising data; other versions send nothing.
        if (fVersion.equals("")) {
            String str = MainApi.registeFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
            Log.i(TAG, "registeStr -> " + str);
            sendCode(str);
        } else {
            if (fVersion.equals("1.0")) {
                String str = MainApi.registeFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
                Log.i(TAG, "registeStr -> " + str);
                sendCode(str);
            }
        }

    }

    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object info, byte[] result) {
            // The reply to GetAdvCode arrives as a LockerAdvertising; storing it on the model
            // before registering makes the command use fresh advertising data.
            if (info instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel != null) {
                    LockerAdvertising data=(LockerAdvertising)info;
                    lockerModel.setAdv(data);
                    registefingerDevice();
                }

            } else {
                // checkData returns null for replies it rejects, and those are ignored; byte 6
                // holds the status: 1 done, 0 in progress, 2 and 3 failure with different toasts.
                byte[] e = ResultMonitor.checkData(result);
                if (e != null) {
                    Log.i(TAG, "指纹录取结果：" + Utils.bytesToHex(e));
                    //全部录完
                    if (e[6] == 1) {
                        jindu_06.setVisibility(View.VISIBLE);
                        tv.setText(R.string.two_43);
                        tv1.setText(R.string.two_44);
                        img_start.setVisibility(View.GONE);
                        img_finish.setVisibility(View.VISIBLE);
                        start.setVisibility(View.VISIBLE);
                        start.setText(getResources().getString(R.string.two_50));
                        start.setBackground(getResources().getDrawable(R.drawable.btn_circle));
                        // Bytes 8 and 9 form the fingerprint id high byte first, so 0x01 0x02
                        // gives 1*256 + 2 = 258.
                        byte[] b = new byte[2];
                        b[0] = e[8];
                        b[1] = e[9];
                        idSave = bytesToInt(b);

                        Log.i(TAG, "指纹id为：" + idSave);
                    } else if (e[6] == 0) {  //进行中
                        refreshView();

                        // Since times starts at 0, the first progress reply only hides the images,
                        // the second shows jindu_01, and the seventh shows jindu_06.
                        if (times == 1) {
                            jindu_01.setVisibility(View.VISIBLE);
                        } else if (times == 2) {
                            jindu_02.setVisibility(View.VISIBLE);
                        } else if (times == 3) {
                            jindu_03.setVisibility(View.VISIBLE);
                        } else if (times == 4) {
                            jindu_04.setVisibility(View.VISIBLE);
                        } else if (times == 5) {
                            jindu_05.setVisibility(View.VISIBLE);
                        } else if (times == 6) {
                            jindu_06.setVisibility(View.VISIBLE);
                        }
                        first = true;
                        times++;
                    } else if (e[6] == 2) {      //失败处理
                        tv.setText(R.string.two_39);
                        tv1.setText(R.string.two_40);
                        refreshView();
                        img_start.setVisibility(View.VISIBLE);
                        img_finish.setVisibility(View.GONE);
                        start.setVisibility(View.VISIBLE);

                        XToastUtil.showToast(Activity_AddFingerPrint_ing.this, getResources().getString(R.string.two_47));
                        // Resetting times restarts the image sequence on the next attempt; the
                        // start button is shown again for a retry.
                        times = 0;
                    } else if (e[6] == 3) {      //失败处理
                        tv.setText(R.string.two_39);
                        tv1.setText(R.string.two_40);
                        refreshView();
                        img_start.setVisibility(View.VISIBLE);
                        img_finish.setVisibility(View.GONE);
                        start.setVisibility(View.VISIBLE);

                        XToastUtil.showToast(Activity_AddFingerPrint_ing.this, getResources().getString(R.string.two_48));
                        times = 0;
                    }
                }
            }
        }

        @Override
        public void onFailed(int status_code, byte[] fail_data) {
            // Status 5 from a U101 lock, or -1 from any lock, advances progress exactly like a
            // status 0 reply; any other failure shows a toast and ends the screen.
            if (("U101".equals(lockType) && 5 == status_code) || -1 == status_code) {
                refreshView();
                if (times == 1) {
                    jindu_01.setVisibility(View.VISIBLE);
                } else if (times == 2) {
                    jindu_02.setVisibility(View.VISIBLE);
                } else if (times == 3) {
                    jindu_03.setVisibility(View.VISIBLE);
                } else if (times == 4) {
                    jindu_04.setVisibility(View.VISIBLE);
                } else if (times == 5) {
                    jindu_05.setVisibility(View.VISIBLE);
                } else if (times == 6) {
                    jindu_06.setVisibility(View.VISIBLE);
                }
                first = true;
                times++;
            } else {
                XToastUtil.showToast(Activity_AddFingerPrint_ing.this, getResources().getString(R.string.two_27));
                finish();
            }
        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Reads the array as an unsigned number, last byte weighted 1, the one before it 256, and so
     * on; the two-byte arrays used here give 0 to 65535.
     */
    public static int bytesToInt(byte[] buffers) {
        int result = 0;
        for (int i = buffers.length - 1; i >= 0; i--) {
            result += (buffers[i] & 0xFF) * Math.pow(256, buffers.length - i - 1);
        }
        return result;
    }

    private final ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int status) {
            // A connection enables the start button and stops the timeout; clearing missDialog
            // keeps a pending onFinish from closing the screen.
            tv.setText(R.string.two_39);
            tv1.setText(R.string.two_40);
            start.setEnabled(true);
            start.setBackground(getResources().getDrawable(R.drawable.btn_circle));
            stopTimer();
            missDialog = false;
        }

        @Override
        public void onFailed(int status) {
        }
    };

    @Override
    protected void onDestroy() {
        // Only the timer and the two database handles are released here; the lock session is ended
        // in onPause once the screen is finishing.
        stopTimer();
        if (db1 != null && db1.isOpen()) db1.close();
        if (db != null && db.isOpen()) db.close();
        super.onDestroy();
    }

    /**
     * The lock session and the timer are kept while paused, and ended once the screen finishes,
     * before the screen below resumes and connects.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            if (lockManager != null) lockManager.destory();
            stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
