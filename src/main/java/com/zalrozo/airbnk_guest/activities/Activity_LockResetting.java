/*
 * Runs the lock factory reset over Bluetooth, then removes the lock on the server. After network
 * and Bluetooth checks, a BluetoothKitManager scan looks for the lock whose advertised serial
 * matches "lockSn". The match is connected and sent a reset packet chosen by firmware version, and
 * a success reply from the lock triggers the server delete request tagged "111". A one-second
 * timer counts while searching and connecting, and fails the run with "-101" after about 30
 * seconds. Results are reported through toResetResultAct, which opens Activity_LResetResult.
 */
package com.zalrozo.airbnk_guest.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ClientManager;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.SecretInfoApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.locklib.bluetooth.BeaconListContract;
import com.zalrozo.locklib.bluetooth.BluetoothKitManager;
import com.zalrozo.locklib.bluetooth.LockerProtocol;
import com.zalrozo.locklib.datafactory.LockerModel;
import com.zalrozo.locklib.datafactory.OTAFactory;
import com.zalrozo.locklib.datafactory.PackMaker;
import com.zalrozo.locklib.datafactory.ResultMonitor;
import com.zalrozo.locklib.datafactory.SendInfoEntity;
import com.zalrozo.wanney.library.util.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_LockResetting extends ZBaseActivity {

    @BindView(R.id.img_animation)
    SimpleDraweeView imgAnimation;

    /**
     * Request code for the system prompt to turn Bluetooth on. Once the user turns it on, the
     * STATE_ON broadcast in mReceiver resumes the flow.
     */
    private static int REQUEST_ENABLE_BT = 1111;
    private BluetoothKitManager kitManager;
    private String lockSn;
    /**
     * Number of one-second timer ticks seen by handler since the last startTimer or checkProcess.
     */
    private int count;
    private Timer timer;
    private TimerTask task;
    private SecretInfoApi.SecretInfoEntity secretEnt;
    /**
     * Scan entry of the lock that matched lockSn. It is set before connectBluetooth and read for
     * the MAC address and the advertised firmware data.
     */
    private LockerModel lockBlueEnt;
    private LockerProtocol lockerProtocol;
    /**
     * Set once the lock replies with success to the reset packet. connectDevice reads it to choose
     * between resetLocker and deleteLock.
     */
    private boolean isReset;
    /**
     * Lets onDestroy unregister mReceiver only after checkProcess got past the network check.
     * Unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_recovering);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        lockSn = getIntent().getStringExtra("lockSn");
        // Null when no "secretInfoEnt" extra was passed; resetLocker then sends nothing.
        secretEnt = (SecretInfoApi.SecretInfoEntity) getIntent().getSerializableExtra("secretInfoEnt");

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://" + getPackageName() + "/g_updating.gif"))//设置uri
                .build();
        imgAnimation.setController(controller);

        if (lockSn != null) {
            checkProcess();
        }
    }

    private void checkProcess() {
        Log.i(TAG, "--------  checkProcess  --------");
        count = 0;
        // With no network the flow stops here with an alert, and the receiver is never registered.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNetworkAlert();
            return;
        }

        registerReceiver(mReceiver, makeFilter());
        receiverRegistered = true;

        BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on a device without Bluetooth. The resulting
        // NullPointerException is caught and logged, and the flow stops.
        try {
            // 蓝牙未开启时请求开启
            if (!bm.getAdapter().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                // The timeout starts together with lockerInit, so the 30-second limit covers both
                // finding and connecting to the lock.
                lockerInit();

                startTimer();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙状态广播监听
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive---------");
            String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Log.e(TAG, "onReceive---------STATE_ON");
                            // Each STATE_ON builds a fresh BluetoothKitManager and restarts the
                            // count from zero.
                            lockerInit();

                            startTimer();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Log.e(TAG, "onReceive---------STATE_OFF");
                            showBluetoothAlert();

                            // Stopping the timer here keeps the timeout from failing the run while
                            // Bluetooth is off; it restarts on the next STATE_ON.
                            stopTimer();
                            break;
                        default:

                            break;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created with the activity on the main thread, so the Timer thread's messages are handled
     * there and count is updated on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Ticks start with no delay and count starts at 0. Ticks one to 30 raise count
                    // to 30, so the tick about 30 seconds after startTimer fails the run with
                    // "-101".
                    if (count >= 30) {
                        stopTimer();

                        toResetResultAct(false, "-101");
                    } else {
                        count++;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void startTimer() {
        Log.i(TAG, "--------  startTimer  --------");
        // Cancelling any earlier timer first keeps two timers from ticking into the same count. A
        // cancelled Timer cannot be scheduled again, which is why a new Timer and TimerTask are
        // built here.
        stopTimer();
        count = 0;

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        if (timer != null) {
            timer.schedule(task, 0, 1000);
        }
    }

    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer  --------");

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    private final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            Log.i(TAG, String.format("onBluetoothStateChanged %b", openOrClosed));
        }
    };

    private void lockerInit() {
        Log.i(TAG, "--------  lockerInit  --------");
        // 监听蓝牙打开或关闭广播
        ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);
        // Removing the listener before adding it keeps repeated lockerInit calls from registering
        // it twice.
        ClientManager.getClient().registerBluetoothStateListener(bluetoothStateListener);

        // A new manager is built with lockSn on each call, and scan results come back through
        // beaconListContract.
        kitManager = new BluetoothKitManager(this, lockSn);

        kitManager.setBeaconListContract(beaconListContract);
    }

    // 扫描到目标门锁后停止搜索并连接
    BeaconListContract beaconListContract = new BeaconListContract() {
        @Override
        public void updataBeaconListView() {
            // Takes the first listed device whose advertised serial equals lockSn. A null serial
            // is skipped before the compare, and the search is stopped before connecting.
            if (kitManager.list.size() > 0) {
                for (int i = 0; i < kitManager.list.size(); i++) {
                    LockerModel md = kitManager.list.get(i);

                    if (md.getAdv().getSerialNumber() != null && lockSn.equals(md.getAdv().getSerialNumber())) {
                        Log.i(TAG, "md.getAdv().getSerialNumber() -> " + md.getAdv().getSerialNumber());
                        Log.i(TAG, "lockSn -> " + lockSn);

                        ClientManager.getClient().stopSearch();

                        lockBlueEnt = md;
                        connectBluetooth();
                        break;
                    }
                }
            }
        }
    };

    // 连接
    private void connectBluetooth() {
        // The protocol object is made once per activity with the first matched MAC and reused on
        // retries. The receive callback is registered again on each connect.
        if (lockerProtocol == null) {
            lockerProtocol = new LockerProtocol(this, lockBlueEnt.getMacAddress());
        }

        lockerProtocol.registerRecvCB(cBrecvData);

        connectDevice();
    }

    private LockerProtocol.CBrecvData cBrecvData = new LockerProtocol.CBrecvData() {
        @Override
        public void recv(byte[] data, boolean result) {
            if (result) {
                String respondValue = ResultMonitor.resultString(data);
                Log.i(TAG, "Respond -> " + respondValue + "\n" + OTAFactory.byteToString(data) + "\n");

                // A success text from ResultMonitor marks the reset as done and moves on to the
                // server delete. Any other text fails the run with the lock's own result code.
                if (respondValue.equals("成功")) {
                    isReset = true;

                    deleteLock();
                } else {
                    toResetResultAct(false, ResultMonitor.resultCode(data));
                }
            }
        }
    };

    private void connectDevice() {
        Log.i(TAG, "----------- connectDevice -----------");

        // The activity's own 30-tick timer keeps running during these connection attempts and is
        // stopped only when the connection succeeds.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(1)   // 连接如果失败重试1次
                .setConnectTimeout(30000)   // 连接超时30s
                .setServiceDiscoverRetry(1)  // 发现服务如果失败重试1次
                .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                .build();


        ClientManager.getClient().connect(lockBlueEnt.getMacAddress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.i(TAG, String.format("profile:\n%s", data));

                // 0 表示连接成功
                if (code == 0) {
                    Log.i(TAG, "蓝牙门锁已经连接");

                    // Stopping the timer on connect means the 30-second timeout covers only search
                    // and connect, not the reset reply or the server delete.
                    stopTimer();

                    if (!isReset) {
                        resetLocker();
                    } else {
                        deleteLock();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The disconnect applies only once a lock has been matched; the other cleanup steps always
        // run.
        if (lockBlueEnt != null)
            ClientManager.getClient().disconnect(lockBlueEnt.getMacAddress());

        stopTimer();

        if (receiverRegistered) {
            unregisterReceiver(mReceiver);
            receiverRegistered = false;
        }
        ClientManager.getClient().stopSearch();
        ClientManager.getClient().unregisterBluetoothStateListener(bluetoothStateListener);

        super.onDestroy();
    }

    private void deleteLock() {
        // Server delete request for lockSn, with 2 as its first value and every other parameter
        // empty, null or -1. Tag "111" routes the reply to the handlers below.
        OperatorApi api = OperatorApi.operateDevice(this,
                2, lockSn, "", "",
                null, null, null,
                null, null, null,
                -1, -1, -1,
                -1, -1, -1,
                -1, -1, "");
        api.setTag("111");
        ApiClient.postRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int flag) {
        super.networkCodeSuccessDealWithModel(object, tag, flag);
        if (tag == null) {
            return;
        }

        switch (tag) {
            case "111": //删除锁成功
                // Event 10016 is the code Activity_LockReset finishes itself on. It is posted
                // before the result screen opens.
                EventBus.getDefault().post(new ZEventEntity(10016));

                toResetResultAct(true, null);
                break;

        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String msg, String tag) {
        super.networkCodeFailureDealWithMsg(code, msg, tag);
        if (tag == null) {
            return;
        }

        switch (tag) {
            case "111": //删除锁失败
                // A failed server delete is reported as "-102", after the lock has already replied
                // with success to the reset.
                toResetResultAct(false, "-102");
                break;

        }
    }

    /**
     * Opens the result screen with "result" and, when given, "resultCode", then disconnects a
     * matched lock and stops the timer and the scan. Only success finishes this activity. On
     * failure it stays below the result screen, which lets the 10017 handler restart the search.
     */
    private void toResetResultAct(boolean result, String errorCode) {
        Intent intent = new Intent(this, Activity_LResetResult.class);
        intent.putExtra("result", result);
        if (errorCode != null)
            intent.putExtra("resultCode", errorCode);
        startActivity(intent);

        if (lockBlueEnt != null)
            ClientManager.getClient().disconnect(lockBlueEnt.getMacAddress());

        stopTimer();

        ClientManager.getClient().stopSearch();

        if (result) {
            finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        this.handleEvent(event);

        switch (event.requestCode) {
            // The retry reuses the existing kitManager and lockerProtocol. If isReset is already
            // true, a reconnect only retries the server deletion.
            case 10017: // 重试
                // Restarting the timer gives the retry a fresh 30-second limit. If Bluetooth was
                // never turned on, kitManager is null and only the timeout runs.
                startTimer();

                if (kitManager != null)
                    kitManager.searchDevice();

                break;

        }
    }

    /**
     * 恢复出厂设置
     */
    private void resetLocker() {
        if (secretEnt == null) {
            return;
        }

        SendInfoEntity pairInfo = new SendInfoEntity();

        if (secretEnt != null) {
            if (secretEnt.getLandlordSerial() != null) {
                // Integer.parseInt throws NumberFormatException if the landlord serial is not a
                // decimal integer. When the serial is null, pairInfo is sent with none of these
                // fields set.
                pairInfo.setRoomEvents(Integer.parseInt(secretEnt.getLandlordSerial()));

                pairInfo.setLockEvents((int) lockBlueEnt.getAdv().getLockEvents());
                pairInfo.setSerialNumber(lockBlueEnt.getAdv().getSerialNumber());

                pairInfo.setRoomMainKey(secretEnt.getMainkey());
                pairInfo.setOldMainKey(secretEnt.getSecretKey());
                pairInfo.setManufactureKey(secretEnt.getSecretKey());
            }
        }

        Log.e(TAG, "lockBlueEnt.getAdv().getVersionCode() -> " + lockBlueEnt.getAdv().getVersionCode());

        // Legacy firmware is hardware below 2, hardware 2 with image P1 at most 3 and P2 below 13,
        // or hardware 3 with P1 of 0 or 1 and P2 below 13. For example, hardware 3 with P1 1 and
        // P2 12 takes this branch, while hardware 3 with P1 2 goes to V3.
        if ((lockBlueEnt.getAdv().getHardwareVersion() == 2 && lockBlueEnt.getAdv().getImageVersionP1() <= 3 && lockBlueEnt.getAdv().getImageVersionP2() < 13)
                || (lockBlueEnt.getAdv().getHardwareVersion() == 3 && (lockBlueEnt.getAdv().getImageVersionP1() == 0 || lockBlueEnt.getAdv().getImageVersionP1() == 1) && lockBlueEnt.getAdv().getImageVersionP2() < 13)
                || lockBlueEnt.getAdv().getHardwareVersion() < 2) {
            // Within legacy firmware, a version code of 2.3 or higher uses the V2 packet and
            // anything lower uses the first format; for example, 2.2 uses makePackage.
            if (lockBlueEnt.getAdv().getVersionCode() >= 2.3f) {
                byte[] sendByte = PackMaker.makePackageV2(pairInfo, 3, 3, 5);
                String sendValue = OTAFactory.Bytes2HexString(sendByte);
                Log.i(TAG, " resetLocker V2 sendCode -> " + sendValue);

                lockerProtocol.otaSend(sendByte);
            } else {
                byte[] sendByte = PackMaker.makePackage(pairInfo, 3, 3, 5);
                String sendValue = OTAFactory.Bytes2HexString(sendByte);
                Log.i(TAG, " resetLocker sendCode -> " + sendValue);

                lockerProtocol.otaSend(sendByte);
            }
        } else {
            // All three builders get the same pairInfo and the same 3, 3, 5 arguments; only the
            // packet format changes.
            byte[] sendByte = PackMaker.makePackageV3(pairInfo, 3, 3, 5);
            String sendValue = OTAFactory.Bytes2HexString(sendByte);
            Log.i(TAG, " resetLocker V3 sendCode -> " + sendValue);

            lockerProtocol.otaSend(sendByte);
        }
    }

}
