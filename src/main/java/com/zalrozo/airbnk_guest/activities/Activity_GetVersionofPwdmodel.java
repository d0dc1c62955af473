/*
 * Reads the password module's version and serial number from a lock over BLE, shows them, and
 * uploads them when they differ from the values passed in. Intent extras supply the last known
 * pair, the lock serial to scan for, and an snInfo string that is parsed with appKey into a
 * binding key and a manufacture key. onStart shows a loading dialog and sets missDialog1. onResume
 * then arms a 30 s timeout and starts a scan, which connects to the first lock found, asks it for
 * advertising data, and sends a command built from that data and the keys. writeCallBack parses
 * the reply, and the reply, a write failure or the timeout ends the wait. onPause disconnects and
 * stops the timer, and the remaining methods handle login and network results shared with the base
 * activity.
 */
package com.zalrozo.airbnk_guest.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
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
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_GetVersionofPwdmodel extends ZBaseActivity {

    private static final String TAG = "airbnk";

    /**
     * Request code given to the location permission prompt made in onCreate.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * These two are static, so they are shared by every instance of this activity: a new search or
     * any onDestroy tears down whatever manager is current.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;

    /**
     * Timeout for one read attempt. startTimer1 cancels the previous timer first, so at most one
     * runs at a time.
     */
    private CountDownTimer countDownTimer1;

    @BindView(R.id.detail_back)
    LinearLayout detail_back;
    @BindView(R.id.box_versionofpwdmodel)
    TextView tv_version;
    @BindView(R.id.box_snofpwdmodel)
    TextView tv_sn;

    private String snInfo;
    private String appKey;
    private String lockMacAddress;

    private SQLiteDatabase db;

    private String otpversion;
    private String otpsn;
    private String lockSn;
    private String bindingKey;
    private String manufactureKey;

    /**
     * True from onStart until a reply, a write failure or the timeout ends the wait. While it is
     * true, onResume restarts the scan and the timeout shows its toast.
     */
    private boolean missDialog1;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_getpwdsoftversion);
        super.onCreate(savedInstanceState);
        // Binding runs after setContentView so the required view lookups can find their ids.
        ButterKnife.bind(this);

        // The light status bar flag needs API 23, so older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //状态栏黑字
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission prompts exist only from API 23. BLE scanning on those versions
            // depends on location permission.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }

        initView();
    }

    private void initView() {
        detail_back = (LinearLayout) findViewById(R.id.detail_back);

        getIntent();
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        otpsn = getIntent().getStringExtra("otpsn");
        otpversion = getIntent().getStringExtra("otpversion");
        // The extras are shown at once as the last known values, and the lock's reply is later
        // compared with them.
        tv_version.setText(otpversion);
        tv_sn.setText(otpsn);
        if (snInfo != null) {// 包含一个参数，解析一个出来。
            // Only the text after the last '&' is parsed, with CR and LF removed. For example,
            // "a&b&xyz\n" gives "xyz", and a string with no '&' is used whole because lastIndexOf
            // returns -1. The resulting map must hold both keys, or toString throws. When snInfo
            // is absent, both keys stay null.
            Map map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        lockSn = getIntent().getStringExtra("lockSn");
        //----------- 监听事件 -----------
        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This database stays open until onDestroy and is handed to each LockManager that search
        // creates.
        db = new DBOpenHelper(this).getWritableDatabase();
    }

    /**
     * onResume calls this on every return to the screen while still waiting, so the old manager
     * is torn down first.
     */
    private void search() {
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // The manager is built off the main thread, and Looper.prepare gives that thread a message
        // queue first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(Activity_GetVersionofPwdmodel.this, 60, true, lockSn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                        // Only the first lock in a non-empty list is used; a null or empty update
                        // is ignored.
                        if (list != null && list.size() > 0) {
                            lockerModel = list.get(0);
                            // The MAC address is saved so disconnectBle can later disconnect this
                            // lock and clear its requests.
                            lockMacAddress = lockerModel.getMacAddress();
                            lockManager.connectDevice(connectCallBack);
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> list) {

                    }
                });
            }
        }).start();
    }

    /**
     * A successful connection moves on to the advertising request. A failed one does nothing, so
     * the timeout alone ends the wait.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int errorCode) {
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {

        }
    };

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The first directive. Its reply reaches writeCallBack as a LockerAdvertising object.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Handles both directives: an advertising object triggers the module query, and raw bytes
     * carry the module's answer.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] bytes) {
            if (obj instanceof LockerAdvertising) {
                // If no lock model was recorded, the advertising data is dropped and nothing
                // further is sent.
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) obj;
                    lockerModel.setAdv(lockerAdvertising);
                    getVersionofPwdmodel();
                }
            } else {
                // Of the raw replies, only one whose data type is 0x15 is acted on; other types
                // are ignored.
                if (ResultMonitor.checkDataType(bytes) == 0x15) {
                    // Ends the wait: the dialog closes, the flag is cleared so neither the timeout
                    // nor onResume acts again, and the BLE link is released.
                    LoadingStaticDialog.loadDialogDismiss();
                    missDialog1 = false;
                    stopTimer1();
                    disconnectBle();
                    // Bytes 6 to 8 are joined as signed decimals, so 1, 2, 3 gives "1.2.3", and a
                    // byte above 127 prints as negative.
                    String lockVersion = bytes[6] + "." + bytes[7] + "." + bytes[8];
                    String lockProductNum = "";
                    // Takes up to nine characters from bytes 9 to 17 and skips every zero byte,
                    // not only trailing ones. For example, 'A','B',0,'C' gives "ABC".
                    for (int i = 0; i < 9; i++) {
                        if (bytes[i + 9] != 0x00) {
                            lockProductNum = lockProductNum + (char) bytes[i + 9];
                        }
                    }
                    // The shown values and the upload change only when the version or the product
                    // number differs from the last known pair.
                    if (!lockVersion.equals(otpversion) || !otpsn.equals(lockProductNum)) {
                        otpsn = lockProductNum;
                        otpversion = lockVersion;
                        tv_version.setText(otpversion);
                        tv_sn.setText(otpsn);
                        OperatorApi api1 = OperatorApi.uploadPwdmoduleInfo(Activity_GetVersionofPwdmodel.this, lockSn, otpsn, otpversion);
                        // The tag marks the upload's result for networkCodeSuccessDealWithModel,
                        // whose "126" branch takes no action.
                        api1.setTag("126");
                        ApiClient.postRequestNoCache(Activity_GetVersionofPwdmodel.this, api1);
                    }
                }
            }
        }

        @Override
        public void onFailed(int i, byte[] bytes) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + i);
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            stopTimer1();
            disconnectBle();
            XToastUtil.showToast(Activity_GetVersionofPwdmodel.this, getResources().getString(R.string.network_request_failed));
        }
    };

    private void getVersionofPwdmodel() {
        // Needs advertising data already stored on lockerModel, plus both keys parsed in initView.
        String getVersionofPwdmodelStr = MainApi.getLockPwdModel(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
        LogUtils.d(TAG, "getVersionofPwdmodelStr -> " + getVersionofPwdmodelStr);
        sendCode(getVersionofPwdmodelStr);
    }

    private void sendCode(String code) {
        // Skips sending once the manager is gone, for example after onDestroy.
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    public void startTimer1() {
        stopTimer1();
        // Fires once after 30 s. The one-second ticks do nothing.
        countDownTimer1 = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timeout message appears only if nothing else has already ended the wait.
                if (missDialog1) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_GetVersionofPwdmodel.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                    missDialog1 = false;
                }
            }
        };
        countDownTimer1.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        // Cancelling keeps the reference, so calling this again is harmless.
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is destroyed before the database it was given is closed.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen: show loading and mark the wait; onResume arms the
        // timeout and scans again. onPause undoes the BLE and timer parts.
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
        // The flag is set here, before onResume checks it, so each visit to the screen starts a
        // new read.
        missDialog1 = true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity entity) {
        // The base activity handles the event first. Codes 10016 and 10007 close this screen.
        super.handleEvent(entity);
        if (entity.requestCode == 10016) {
            finish();
        } else if (entity.requestCode == 10007) {
            finish();
        } else if (entity.requestCode == 10041) {
            if (entity.getData() != null) {
                entity.getData().equals("0");
            }
        } else if (entity.requestCode == 10015) {
            entity.getData();
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object entity, String apiTag, int tag) {
        if (apiTag != null) {
            // "100001" saves the login token and dismisses the login dialog if saving succeeds.
            // "100003" is a third-party profile: binding 1 opens BundleActivity with the base
            // class's openId and type 3, while binding 2 stores the user and the union id, user id
            // and token preferences.
            if (apiTag.equals("100001")) {
                // Any login result clears the auto-login flag.
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                if (UserProfileApi.loginEntitySaveToken(this, entity))
                    StaticLoginDialog.dismissLoginDialog(this);
            } else if (apiTag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                ThirdUserProfileApi.ThirdUserProfile profile = ThirdUserProfileApi.getEntitySuccessFromNet(this, entity);
                if (profile != null) {
                    if (profile.getBinding() == 1) {
                        Intent i3 = new Intent(this, BundleActivity.class);
                        i3.putExtra("openId", this.openId);
                        i3.putExtra("type", 3);
                        startActivity(i3);
                    } else if (profile.getBinding() == 2) {
                        if (profile.getUserInfo() != null) {
                            UserProfileApi.save(this, profile.getUserInfo());
                            UserProfileApi.UserProfileEntity userEntity = profile.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userEntity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userEntity.getToken()));
                            StaticLoginDialog.dismissLoginDialog(this);
                        }
                    }
                }
            } else if ("126".equals(apiTag)) {

            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String msgError, String apiTag) {
        // Stops any refresh or load-more animation of the base activity's refresh layout before
        // showing the error.
        if (null != smartRefreshLayout) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        XToastUtil.showToast(this, msgError);
        if (apiTag != null)
            if (apiTag.equals("100001") || apiTag.equals("100002") || apiTag.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin) {
                    StaticLoginDialog.isAutoLogin = false;
                }
                PreferenceHelper.logOff(this);
                startActivity(new Intent(this, LoginIndexActivity.class));
            } else
                showError();
        else
            showError();
    }

    @Override
    public void networkCodeLoginInvalid(String apiTag) {
        if (null != smartRefreshLayout) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // The saved token is overwritten before the login dialog is shown.
        PreferenceHelper.saveToken("0000");
        StaticLoginDialog.showToLoginDialog(this, this);
        showError();
    }

    @Override
    public void networkCodeVersionInvalid(String apiTag) {
        if (null != smartRefreshLayout) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        StaticLoginDialog.showToVersionDialog(this);
        showError();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen, and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // missDialog1 is left as it is, so if the read had not finished, onResume restarts the
        // scan and the timer.
        disconnectBle();
        stopTimer1();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only while a read is still pending; after a reply, a failure or the timeout,
        // returning does nothing.
        if (missDialog1) {
            startTimer1();
            search();
        }
    }

    private void disconnectBle() {
        // The scan is always stopped. A disconnect happens only once a lock has been found.
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
    }
}
