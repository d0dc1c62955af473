/*
 * Shows a lock's one-time code and renews it every minute, either from the server or, when
 * offline, by computing it locally from the otpsninfo extra. onStart picks the source. On the
 * server path, getOtpcode's "113" reply fills the display, uploads a history record, copies the
 * code and starts a 60-second countdown whose end requests the next code. On the offline path, a
 * java.util.Timer sends messages to MyHandler on the main looper, which computes the code and
 * starts a countdown that only updates the display. Both paths format six-character codes the same
 * way and share the password, notice and clipboard state. The same network callbacks also handle
 * login and version replies.
 */
package com.zalrozo.airbnk_guest.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.seamon.airbnk.otptoken.airbnkapi;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.StaticLoginDialog;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.LockApplyMessageApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.OtpCodeApi;
import com.zalrozo.airbnk_guest.models.SecretInfoApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.blellib.LockManager;
import com.zalrozo.blellib.datafactory.LockerModel;
import com.zalrozo.locklib.bluetooth.BluetoothKitManager;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_MydeviceDetail_FF extends ZBaseActivity {
    private BluetoothKitManager kitManager;
    @BindView(R.id.detail_lockname)
    TextView detail_lockname;
    @BindView(R.id.detail_back)
    ImageView detail_back;
    private String lockType;
    private String otpsninfo;
    private String lockSn;
    private String lockMacAddress;
    private com.zalrozo.locklib.datafactory.LockerModel md;
    @BindView(R.id.box_pwd)
    TextView pwd;
    @BindView(R.id.box_notice)
    TextView notice;
    private SecretInfoApi.SecretInfoEntity secretEnt;
    private String password;
    private boolean network;

    private boolean mConnected;
    private String uuid;
    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTimer1, countDownTimer3;
    private boolean missDialog;
    private boolean islcopied;
    private SQLiteDatabase db;
    private boolean hasUpdated;
    private static final String TAG = "airbnk";

    private static LockerModel lockerModel;
    MyHandler handler;

    private boolean isFounded;


    private static int REQUEST_ENABLE_BT = 1111;

    private Timer timer;
    private TimerTask task;
    private boolean firstTime;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    private static LockManager lockManager;

    /**
     * Runs on the main looper, so messages from the Timer thread can update views. For what == 1
     * it computes the code from otpsninfo, then shows and copies it when it has six characters. It
     * restarts the 60-second display countdown even when no code was produced.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                airbnkapi api = new airbnkapi();
                password = api.getotp(otpsninfo);
                if (password != null) {
                    if (password.length() == 6) {
                        // Splits the digits into two groups of three, e.g. "123456" becomes "1 2 3
                        // 4 5 6"; a code of any other length leaves the previous text in place.
                        pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " + password.substring(3, 4) + " " + password.substring(4, 5) + " "
                                + password.substring(5));
                        lcopyotp(password);
                    }
                }
                startTimer3(60000);
            }
            super.handleMessage(msg);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mydevice_detail_ff);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, when coarse location is not granted, a runtime request for fine
            // location is made with code 1.
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        // Binding to the main looper lets startTimer2's background TimerTask hand the code update
        // to the UI thread.
        handler = new MyHandler(this.getMainLooper());
        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        // This readable database stays open for the activity's lifetime and is closed in
        // onDestroy.
        db = dbOpenHelper.getReadableDatabase();
        initView();
        // Set after initView so that the first successful copy in lcopyotp shows a toast and later
        // copies stay silent.
        islcopied = true;
    }


    private void initView() {
        detail_lockname = findViewById(R.id.detail_lockname);
        detail_back = findViewById(R.id.detail_back);
        Intent intent = getIntent();
        lockType = intent.getStringExtra("lockType");
        otpsninfo = intent.getStringExtra("otpsninfo");
        // the OTP seed itself is not written to the log
        Log.e(TAG, "otpsninfo:1" + (otpsninfo != null ? "present" : "null"));
        pwd = findViewById(R.id.box_pwd);
        notice = findViewById(R.id.box_notice);
        // Defaults to false, so when this extra is missing onStart always takes the offline path.
        network=intent.getBooleanExtra("network",false);
        detail_lockname.setText(getIntent().getStringExtra("lockName"));
        lockSn = getIntent().getStringExtra("lockSn");
        detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkProcess() {
        Log.i(TAG, "--------  checkProcess  --------");
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetooth = manager.getAdapter();
        // When Bluetooth is off, asks the user to enable it with request code 1111; otherwise it
        // calls loadSecretKey, which only writes a log line.
        if (!bluetooth.isEnabled()) {// 判断手机蓝牙是否开启
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            loadSecretKey();
        }
    }

    private void loadSecretKey() {
        Log.i(TAG, "--------  loadSecretKey  --------");
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Requests the lock's apply message for lockSn, tagged "114".
        LockApplyMessageApi lockApplyMessageApi = LockApplyMessageApi.getLockApplyMessage(this, lockSn);
        lockApplyMessageApi.setTag("114");
        ApiClient.getRequestNoCache(this, lockApplyMessageApi);
    }

    private void getOtpcode() {
        // The server's answer comes back in networkCodeSuccessDealWithModel under the tag "113".
        OtpCodeApi otpCodeApi = OtpCodeApi.getOtpcode(this, lockSn, null, 1);
        otpCodeApi.setTag("113");
        ApiClient.getRequestNoCache(this, otpCodeApi);
    }


    /**
     * Returns 1 for any default language containing "zh" and 2 otherwise, including when the
     * language is null; for example "zh" gives 1 and "en" gives 2.
     */
    public static int getCurrentLanguage() {
        int l = 2;
        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            if (language.equals("zh") || language.contains("zh")) {
                l = 1;
            } else {
                l = 2;
            }
        }
        return l;
    }


    /**
     * Online countdown. Every second it puts the remaining whole seconds into the two_69 text in
     * place of "time"; with 45200 ms left it shows 45. When it ends it requests the next code, so
     * together with the "113" handler it repeats once every l milliseconds.
     */
    public void startTimer(long l) {
        stopTimer();

        // Because this field is now non-null, a later onStart will not start a second source.
        countDownTimer = new CountDownTimer(l, 1000) {

            public void onTick(long millisUntilFinished) {
                String s = getResources().getText(R.string.two_69).toString().replace("time", String.valueOf(millisUntilFinished / 1000));
                notice.setText(s);
            }

            @Override
            public void onFinish() {
                if (!firstTime)
                    firstTime = true;
                getOtpcode();
            }
        }.start();
    }

    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Limits a loading dialog to 30 seconds: if missDialog is still true when the countdown ends,
     * the dialog is dismissed and a timeout toast is shown.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(30 * 1000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_MydeviceDetail_FF.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }

            }
        }.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer1 != null)
            countDownTimer1.cancel();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the online, offline and display countdowns, then closes the database opened in
        // onCreate.
        stopTimer();
        stopTimer2();
        stopTimer3();
        if (db != null) {
            db.close();
            db = null;
        }
    }


    /**
     * Offline refresh. The task fires immediately and then every 60000 ms on the Timer's own
     * thread, and posts what == 1 to the handler only while otpsninfo is non-null.
     */
    public void startTimer2() {
        // stopTimer2 sets both timer and task to null, so new ones are always built below; a
        // cancelled Timer or TimerTask cannot be scheduled again.
        stopTimer2();

        Log.i(TAG, "--------  时间startTimer666  --------");
        if (timer == null)
            timer = new Timer();
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (otpsninfo != null) {
                        Message message = handler.obtainMessage(); // 实例消息
                        message.what = 1; // 对消息设置标识
                        handler.sendMessage(message); // 发送消息
                    }
                }
            };
        }
        timer.schedule(task, 0, 60000);
    }

    /**
     * Cancels and drops both objects; setting them to null is what lets startTimer2 build new
     * ones.
     */
    public void stopTimer2() {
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

    /**
     * Display-only countdown for the offline path. It does nothing when it ends, because the next
     * code comes from the 60-second TimerTask.
     */
    public void startTimer3(long l) {
        stopTimer3();

        countDownTimer3 = new CountDownTimer(l, 1000) {

            public void onTick(long millisUntilFinished) {
                String s = getResources().getText(R.string.two_69).toString().replace("time", String.valueOf(millisUntilFinished / 1000));
                notice.setText(s);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public void stopTimer3() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (countDownTimer3 != null)
            countDownTimer3.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // countDownTimer is created only on the server path, so once that loop runs, returning to
        // the screen leaves it alone. On the offline path, every onStart restarts startTimer2,
        // whose task fires at once and recomputes the code.
        if (countDownTimer == null) {
            if (network && isNetworkAvailable(Activity_MydeviceDetail_FF.this)) {
                getOtpcode();
            } else {
                startTimer2();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity event) {
        // Base handling runs first; event codes 10016 and 10007 then close this screen.
        handleEvent(event);
        if (event.requestCode == 10016) {
            finish();
        } else if (event.requestCode == 10007) {
            finish();
        } else if (event.requestCode == 10041) {
            if (event.getData() != null) {
                event.getData().equals("0");
            }
        } else if (event.requestCode == 10015) {
            event.getData();
        }
    }

    //net
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String requestCode, int code) {
        // Login replies return early. For "100001", the token is stored and the login dialog
        // closes on success. For "100003", binding 1 opens BundleActivity with openId and type 3,
        // and binding 2 saves the returned profile, union id, user id and token. Both tags clear
        // the auto-login flag.
        if (requestCode != null) {
            if (requestCode.equals("100001")) {
                if (StaticLoginDialog.isAutoLogin)
                    StaticLoginDialog.isAutoLogin = false;
                if (UserProfileApi.loginEntitySaveToken(this, model)) {
                    StaticLoginDialog.dismissLoginDialog(this);
                }
                return;
            } else if (requestCode.equals("100003")) {
                if (StaticLoginDialog.isAutoLogin)
                    StaticLoginDialog.isAutoLogin = false;
                ThirdUserProfileApi.ThirdUserProfile userProfile = ThirdUserProfileApi.getEntitySuccessFromNet(this, model);
                if (userProfile != null) {
                    if (userProfile.getBinding() == 1) {
                        Intent intent = new Intent(this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else if (userProfile.getBinding() == 2) {
                        if (userProfile.getUserInfo() != null) {
                            UserProfileApi.save(this, userProfile.getUserInfo());
                            UserProfileApi.UserProfileEntity userProfileEntity = userProfile.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userProfileEntity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userProfileEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userProfileEntity.getToken()));
                            StaticLoginDialog.dismissLoginDialog(this);
                        }
                    }
                }
                return;
            }
        }
        // Server code reply. A six-character code is shown, reported through uploadDoorHistory(8),
        // copied and followed by a 60-second countdown. Any other result stops the refresh loop,
        // because startTimer is never called.
        if (requestCode != null && requestCode.equals("113")) {
            OtpCodeApi.OtpCodeEntity model1 = OtpCodeApi.getModelFromNet(model);
            if (model1 != null) {
                password = model1.getDypassword();
                if (password != null) {
                    if (password.length() == 6) {
                        pwd.setText(password.substring(0, 1) + " " + password.substring(1, 2) + " " + password.substring(2, 3) + "   " + password.substring(3, 4) + " " + password.substring(4, 5) + " "
                                + password.substring(5));
                        // A new uuid is created for each code shown, and the history upload below
                        // sends it.
                        uuid = UUID.randomUUID().toString();
                        uploadDoorHistory(8);
                        lcopyotp(password);
                        startTimer(60000);
                    }
                }
            }
        }
    }

    private void uploadDoorHistory(int type) {
        // Reports an operation of the given type for lockSn as a JSON request tagged "124",
        // carrying the current uuid.
        OperatorApi operatorApi = OperatorApi.uploadDoorHistory(this, lockSn, null, type, uuid);
        operatorApi.setTag("124");
        ApiClient.jsonRequest(this, operatorApi);
    }


    @Override
    public void networkCodeFailureDealWithMsg(int status, String errorMessage, String requestCode) {
        // Stops any pull-to-refresh or load-more animation before reporting the failure.
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        XToastUtil.showToast(this, errorMessage);
        // A failure on any of the three login tags logs the user off and opens LoginIndexActivity;
        // any other failure shows the error state.
        if (requestCode != null && (requestCode.equals("100001") || requestCode.equals("100002") || requestCode.equals("100003"))) {
            if (StaticLoginDialog.isAutoLogin)
                StaticLoginDialog.isAutoLogin = false;
            PreferenceHelper.logOff(this);
            startActivity(new Intent(this, LoginIndexActivity.class));
        } else {
            showError();
        }
    }


    @Override
    public void networkCodeLoginInvalid(String requestCode) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // Overwrites the stored token before the login dialog is shown.
        PreferenceHelper.saveToken("0000");
        StaticLoginDialog.showToLoginDialog(this, this);
        showError();
    }

    //net end


    @Override
    public void networkCodeVersionInvalid(String requestCode) {
        if (smartRefreshLayout != null) {
            if (smartRefreshLayout.isRefreshing()) {
                smartRefreshLayout.finishRefresh();
            }
            if (smartRefreshLayout.isLoading()) {
                smartRefreshLayout.finishLoadmore();
            }
        }
        // After the same indicator cleanup, shows the version dialog and the error state.
        StaticLoginDialog.showToVersionDialog(this);
        showError();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key finishes the screen here, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While a loading dialog is flagged, back dismisses it and cancels its 30-second limit
        // instead of leaving the screen.
        if (missDialog) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds plain text from the current-password label, the code, a newline and the validity
     * labels, and puts it on the clipboard with an empty label. Only the first copy after onCreate
     * shows a toast. Any exception is swallowed, so a clipboard failure never stops the caller's
     * refresh steps.
     */
    private void lcopyotp(String password) {
        try {
            String cPassword = getResources().getString(R.string.Lcurrentpassword) + password + "\n";
            String copyText = cPassword + getResources().getString(R.string.Lpasswordtime) + getResources().getString(R.string.Ltenminute);

            ClipboardManager clip = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
            if (clip != null) {
                ClipData textCd = ClipData.newPlainText("", copyText);
                if (textCd != null) {
                    clip.setPrimaryClip(textCd);
                    if (islcopied) {
                        islcopied = false;
                        XToastUtil.showToast(this, getResources().getString(R.string.lcopied) + copyText);
                    }
                }
            }
        } catch (Exception e) {

        }

    }
}
