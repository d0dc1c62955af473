/*
 * Adds a time-limited access password to one lock, identified by the "sn" extra, either directly
 * over Bluetooth or through a gateway request. On resume, loadData asks the server for a free
 * password index and a length rule, which setpasswordlenview turns into the minimum length. The OK
 * button validates the input and starts a 30-second wait. It then calls search(), which connects
 * using a cached or scanned LockerModel. On connect, an advertising request goes out, and
 * writeCallBack turns the lock's reply into an add-password command; the lock's answer then
 * triggers a server record (tag "111"). The flags missDialog1 and missDialog2 mark a pending
 * Bluetooth or gateway attempt, and the timers, callbacks and lifecycle methods all check them
 * before acting.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DateTimePicker;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.models.AvailableIndexApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.PasswordView;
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
import com.zalrozo.wanney.library.util.DateConvertUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Network replies come back through the overridden networkCode* methods with the tag that was set
 * on each request builder, so each request/response pair here is matched by a string tag such as
 * "113", "111", "155" or "126".
 */
public class Activity_Timeperiodpassword_add extends ZBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.addlength)
    ImageView addlength;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.scv_edittext)
    PasswordView passwordView;
    /**
     * Writable database opened in onCreate and closed in onDestroy; search() reads the cached lock
     * model from it and hands it to each new LockManager.
     */
    private SQLiteDatabase db;
    /**
     * Reconnect timeout (20 s), started only from the reconnect button and stopped by a successful
     * connect.
     */
    private CountDownTimer countDownTimer;
    /**
     * Bluetooth add-password timeout (30 s); its expiry may offer the gateway fallback.
     */
    private CountDownTimer countDownTimer1;
    /**
     * Gateway request timeout (60 s), used by both the gateway button and the fallback dialog.
     */
    private CountDownTimer countDownTimer2;
    private String lockMacAddress; // 保存连接的BLE锁的mac

    /**
     * Replaced in onCreate by the "listGongnengCode" extra; only its membership test for "8002" is
     * used.
     */
    private List<String> listGongnengCode = new ArrayList<>();

    @BindView(R.id.tv_password_1_10)
    TextView tv_password_1_10;
    @BindView(R.id.btn_set_wifi2)
    Button btn_set_wifi2;
    /**
     * Defaults to 1 when the extra is absent; together with the gateway length it decides whether
     * the gateway button is enabled and whether a Bluetooth timeout offers the gateway.
     */
    private int wifi;

    private String sn;
    private String gateway;

    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.tv_state)
    TextView tv_state;
    /**
     * Last state drawn by refreshBtnImg; it starts at 0, so the first call with 1, 2 or 3 always
     * redraws.
     */
    private int lastIndex;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;

    @BindView(R.id.act_onetimeuse_switch)
    Switch mySwitch;
    @BindView(R.id.view_onetimeuse)
    View view_onetimeuse;

    @BindView(R.id.remark)
    EditText txtremark;

    /**
     * Static, so the manager outlives this instance; search() and onDestroy destroy the previous
     * one before replacing it or dropping it.
     */
    private static LockManager lockManager;
    /**
     * Set from the database cache or the first scan result, then given the lock's advertising data
     * in writeCallBack before the command is built from it.
     */
    private static LockerModel lockerModel;
    /**
     * Reset at the start of each search so that only one connect is started per scan.
     */
    private boolean isFounded;
    /**
     * True while a Bluetooth (1) or gateway (2) attempt awaits its result; success, timeout or
     * back clears it, and a late callback that finds it false does nothing.
     */
    private boolean missDialog1, missDialog2;
    /**
     * Cleared when OK starts an attempt and set on connect; the 30 s timeout only offers the
     * gateway when this is still false.
     */
    private boolean connected;
    /**
     * bindingKey and manufactureKey come from decoding snInfo with appKey in onCreate; they stay
     * null when no snInfo extra was passed.
     */
    private String snInfo, bindingKey, appKey, manufactureKey;
    private Map<String, Object> map;


    private String lockType; // 锁型号
    private String lversionofsoft; // 锁版本号
    private String softversion; //锁软模块版本号

    /**
     * Stays 0 until the tag "113" reply arrives; it is used both in the lock command and in the
     * server records.
     */
    private int pwdindex; // 访问密码索引号
    private AvailableIndexApi.AvailableIndexEntity dataS;
    //add password
    private String startTimeStr;
    private String endTimeStr;
    private String password;
    private DateTimePicker startPicker;
    private DateTimePicker endPicker;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, used to move the default end time one day later.
     */
    private static int OneDayMillSeconds = 24 * 60 * 60 * 1000;

    /**
     * Read again from the switch just before each send, so the value sent is the switch state at
     * that moment.
     */
    private int onetimeuse; //一次性使用密码标志，1 为一次性使用

    /**
     * Minimum-length selector for both submit buttons: 0 requires 6 characters, 1 requires 3.
     */
    private int password1_10len = 0;
    /**
     * Empty until the tag "113" reply supplies a server length rule.
     */
    private String passwordlen = "";
    //end add password
    private int mark;

    /**
     * Only logs status changes; disconnectBle unregisters it by MAC.
     */
    final private BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            Log.v(TAG, String.format("NNRoomDetailActivity onConnectStatusChanged %d in %s",
                    status, Thread.currentThread().getName()));
        }
    };

    /**
     * A successful connect stops the 20 s reconnect timer and requests advertising data, which
     * continues the add-password chain in writeCallBack. Failures are ignored here, so the 30 s
     * timer decides the outcome.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {

        @Override
        public void onSuccess(int i) {
            connected = true;
            stopTimer();
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int i) {

        }
    };

    /**
     * Always stops scanning and timer1, but only closes the link and clears queued requests when a
     * MAC is known. missDialog1 is left as it is, so a pending attempt restarts its timer in
     * onResume.
     */
    private void disconnectBle() {
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).unregisterConnectStatusListener(lockMacAddress, mConnectStatusListener);
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
    }

    /**
     * Starts from a clean state by destroying any previous manager. It first tries the lock model
     * cached for this sn and falls back to a Bluetooth scan when no usable row exists.
     */
    private void search() {
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        isFounded = false;
        //获取mac地址
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            Log.i(TAG, "本地查到了mac地址");
            byte[] lockModelBytes = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(lockModelBytes);
                ois = new ObjectInputStream(bis);
                // 读取对象
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Nulling it here matters because lockerModel is static and could otherwise still
                // hold a model from an earlier lock.
                lockerModel = null;
            } finally {
                try {
                    if (ois != null) {
                        ois.close();
                        ois = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (bis != null) {
                        bis.close();
                        bis = null;
                    }
                } catch (IOException iox) {
                    iox.printStackTrace();
                }
            }
            // Cached path: it connects straight to the stored model's MAC and closes the cursor
            // itself, because the return skips the close further down.
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                lockManager = new LockManager(Activity_Timeperiodpassword_add.this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();
        //扫描连接锁
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(Activity_Timeperiodpassword_add.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                        // Empty lists are ignored; otherwise the first entry is taken as the lock
                        // for this sn.
                        if (list.size() > 0) {
                            lockerModel = list.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            // Within one search, only the first scan result that arrives starts
                            // a connect; later lists only update lockerModel.
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> list) {
                        LogUtils.d(TAG, "onSearchStopped");
                        if (!isFounded) ;//可以选择在此处重新开始搜索
                    }
                });
            }
        }).start();
    }

    /**
     * Shared by the advertising request and the add-password command, and it tells their replies
     * apart by type. Failures are only logged, so a stuck attempt ends through timer1.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object type, byte[] bytes) {
            // Acts only while a Bluetooth attempt is pending, so a reply that arrives after a
            // timeout or a back press sends nothing. The password, times and one-time flag are
            // read at this moment, not when OK was tapped.
            if (type instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel != null && missDialog1) {
                    LockerAdvertising adv = (LockerAdvertising) type;
                    lockerModel.setAdv(adv);
                    onetimeuse = mySwitch.isChecked() ? 1 : 0;
                    long start = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
                    long end = DateConvertUtils.dateToTimeStamp(endTimeStr, "yyyy-MM-dd HH:mm");
                    password = passwordView.getEditContent();
                    addPassword(password, pwdindex, start, end);
                }
            } else {
                // A non-advertising reply whose data type checks as 0x0b records the password on
                // the server with tag "111", using the password and onetimeuse fields set in the
                // branch above.
                if (ResultMonitor.checkDataType(bytes) == 0x0b) {
                    long start = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
                    long end = DateConvertUtils.dateToTimeStamp(endTimeStr, "yyyy-MM-dd HH:mm");
                    OperatorApi postBuilder = OperatorApi.addpassword(Activity_Timeperiodpassword_add.this, sn, pwdindex, 1, start, end, password, onetimeuse + "", txtremark.getEditableText().toString());
                    postBuilder.setTag("111");
                    ApiClient.postRequestNoCache(Activity_Timeperiodpassword_add.this, postBuilder);
                }
            }
        }

        @Override
        public void onFailed(int code, byte[] bytes) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + code);
        }
    };

    /**
     * First command after connecting; its reply carries the advertising data that addPassword
     * needs.
     */
    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Picks the highest fcommandversion listed for this lock and command code 10003 with fstate 0.
     * With no row, sver stays "" and the command is still sent; with a row, only version "1.0"
     * sends. For example, rows "2.0" and "1.0" sort descending, the query yields "2.0", and
     * nothing is sent.
     */
    private void addPassword(String password, int odevicepswd, long startdate, long enddate) {
        String sver = "";
        // A separate readable connection, closed in finally; an exception in the query is
        // swallowed and leaves sver empty.
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '10003' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            if (cursor.moveToNext()) {
                sver = cursor.getString(cursor.getColumnIndex("fcommandVersion"));
            }
            cursor.close();
        } catch (Exception ex) {

        } finally {
            db.close();
        }
        if (!sver.equals("")) {
            if (sver.equals("1.0")) {
                Log.i(TAG, "pwdindex:" + odevicepswd + ";startTime:" + startdate + ";endTime:" + enddate + "；onetimeuse：" + onetimeuse);
                // The command string is built from the lock's advertising data, both keys, the
                // index, the password, the start and end times in ms, and the one-time flag.
                String code = MainApi.addpassword(lockerModel.getAdv().getData(), bindingKey, manufactureKey, odevicepswd, password, startdate, enddate, onetimeuse);
                LogUtils.d(TAG, "addPasswordStr -> " + code);
                sendCode(code);
            }
        } else {
            Log.i(TAG, "pwdindex:" + odevicepswd + ";startTime:" + startdate + ";endTime:" + enddate + "；onetimeuse：" + onetimeuse);
            String code = MainApi.addpassword(lockerModel.getAdv().getData(), bindingKey, manufactureKey, odevicepswd, password, startdate, enddate, onetimeuse);
            LogUtils.d(TAG, "addPasswordStr -> " + code);
            sendCode(code);
        }
    }


    /**
     * Does nothing when the manager has been destroyed, for example after onPause or onDestroy.
     */
    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timeperiodpassword_add);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which is why it is
        // version-gated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏底色白色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        passwordView = (PasswordView ) findViewById(R.id.scv_edittext);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Switches the entry from its default length to a maximum of 10 and hides the button, so
        // it works once per screen; a fast double tap is ignored.
        addlength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ButtonUtils.isFastDoubleClick(R.id.addlength)) {
                    addlength.setVisibility(View.GONE);
                    passwordView.setMax(10); // 设置输入密码的长度最大
                    passwordView.addView();
                }
            }
        });
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        gateway = intent.getStringExtra("gateway");
        wifi = intent.getIntExtra("wifi", 1);


        DBOpenHelper helper = new DBOpenHelper(this);
        db = helper.getWritableDatabase();


        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        listGongnengCode = (List<String>) getIntent().getSerializableExtra("listGongnengCode");
        // Only the text after the last "&" is decoded, with CR and LF removed. For example,
        // "a&b&XYZ\n" becomes "XYZ" before BaseUtils.dispose reads the two keys from it.
        if (snInfo != null) {
            String info = snInfo.substring(snInfo.lastIndexOf("&") + 1);
            info = info.replaceAll("[\\r\\n]", "");
            map = BaseUtils.dispose(info, appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        if (listGongnengCode.contains("8002")) {
            addlength.setVisibility(View.VISIBLE);
            view_onetimeuse.setVisibility(View.VISIBLE); // 含一次性密码能力码时才显示
        }


        lockType = intent.getStringExtra("lockType"); //锁型号
        softversion = intent.getStringExtra("softversion");
        lversionofsoft = getIntent().getStringExtra("lversionofsoft");
        // Runs with the lock type and versions just read, giving a length rule before the server
        // answers; a later tag "113" reply can override it.
        setpasswordlenview();

        // Normalised to "" so the trim() below cannot fail on a missing extra.
        if (gateway == null) {
            gateway = "";
        }
        // The gateway button is enabled only when wifi is 1 and the trimmed gateway has at least 7
        // characters; a gateway "gw" (2 characters) leaves it disabled.
        if (wifi == 1 && gateway.trim().length() >= 7) {
            btn_set_wifi2.setText(getResources().getString(R.string.two_248));
            btn_set_wifi2.setEnabled(true);
        } else {
            btn_set_wifi2.setText(getResources().getString(R.string.two_250));
            btn_set_wifi2.setEnabled(false);
        }
        getIntent().getStringExtra("recordVersion");
        ((LinearLayout) findViewById(R.id.lpassword_remark)).setVisibility(View.VISIBLE);
    }

    /**
     * Sets the length label and password1_10len, which picks the minimum length on confirm: 0
     * means 6, 1 means 3. An empty passwordlen means the server has not answered yet, so the lock
     * type and versions decide. A server value replaces that: "3-10" sets the flag to 1, and "6-10"
     * and any other value set it to 0.
     */
    private void setpasswordlenview() {
        if (("").equals(passwordlen)) {
            if (lockType != null && softversion != null) {
                if (Utils.checkPassWord6len(lockType, lversionofsoft, softversion)) {
                    addlength.setVisibility(View.VISIBLE);
                    // In this branch the flag is only ever raised to 1, never reset, so it keeps
                    // any earlier value when the check fails.
                    if (Utils.checkPassWord1_10len(lockType, lversionofsoft, softversion)) {
                        password1_10len = 1;
                        tv_password_1_10.setText((getResources().getText(R.string.two_254)));
                    } else {
                        tv_password_1_10.setText((getResources().getText(R.string.two_255)));
                    }
                } else {
                    tv_password_1_10.setText((getResources().getText(R.string.two_256)));
                }
            } else {
                tv_password_1_10.setText((getResources().getText(R.string.two_256)));
            }
        } else {
            if ("3-10".equals(passwordlen)) {
                password1_10len = 1;
                tv_password_1_10.setText((getResources().getText(R.string.two_254)));
            } else if ("6-10".equals(passwordlen)) {
                password1_10len = 0;
                tv_password_1_10.setText((getResources().getText(R.string.two_255)));
            } else {
                password1_10len = 0;
                tv_password_1_10.setText((getResources().getText(R.string.two_256)));
            }
        }
    }

    /**
     * Date fields, the two submit paths, reconnect and random-password generation all share this
     * handler.
     */
    @OnClick({R.id.btn_start_time, R.id.btn_end_time, R.id.btn_ok, R.id.btn_set_wifi2, R.id.img_reconnect, R.id.btn_create})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            // The picker is built once with the current time; later taps reopen it with the user's
            // last choice.
            case R.id.btn_start_time:
                if (startPicker == null) {
                    Calendar calendar = Calendar.getInstance();
                    onStartTimePicker(calendar);
                } else {
                    startPicker.show();
                }
                break;
            // The default end is 12:00 on the day after the chosen start, or 12:00 tomorrow when
            // no start is set. For example, a start on day D at 09:30 gives D+1 at 12:00. The
            // picker is built only once, so later start changes do not move this default.
            case R.id.btn_end_time:
                if (endPicker == null) {
                    if (startTimeStr != null) {
                        long oneDayHour = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm") + OneDayMillSeconds;
                        String dayStr = DateConvertUtils.timeStampToDate(oneDayHour, "yyyy-MM-dd");
                        //结束时间
                        dayStr = dayStr + " 12:00";
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(DateConvertUtils.dateToTimeStamp(dayStr, "yyyy-MM-dd HH:mm"));
                        onEndTimePicker(calendar);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        long mLong = new Date().getTime() + OneDayMillSeconds;
                        String todayStr = DateConvertUtils.timeStampToDate(mLong, "yyyy-MM-dd");
                        todayStr = todayStr + " 12:00";
                        calendar.setTimeInMillis(DateConvertUtils.dateToTimeStamp(todayStr, "yyyy-MM-dd HH:mm"));
                        onEndTimePicker(calendar);
                    }
                } else {
                    endPicker.show();
                }
                break;
            case R.id.btn_ok:
                // Checks run in order: password present, length at least 6 or 3 according to
                // password1_10len, both times set, and index not 100. For example, a 5-character
                // password fails with flag 0 and passes with flag 1.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_ok)) {
                    if (passwordView == null || passwordView.getEditContent() == null) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_127));
                        break;
                    }

                    if (password1_10len == 0) {
                        if (passwordView.getEditContent().length() < 6) {
                            XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_127));
                            break;
                        }
                    } else {
                        if (passwordView.getEditContent().length() < 3) {
                            XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_127));
                            break;
                        }
                    }
                    if (startTimeStr == null || startTimeStr.equals("")) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_128));
                        break;
                    }
                    if (endTimeStr == null || endTimeStr.equals("")) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_128));
                        break;
                    }
                    if (pwdindex == 100) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_131));
                        break;
                    }

                    // missDialog1 must be true before the advertising reply arrives or
                    // writeCallBack ignores it, and connected is reset so the timeout judges only
                    // this attempt.
                    LoadingStaticDialog.showLoadingDialog(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_70));
                    startTimer1();
                    missDialog1 = true;
                    connected = false;
                    search();
                }
                break;
            case R.id.btn_set_wifi2:
                // Same checks as OK, then the request is posted straight away with a fresh random
                // UUID and tag "155", guarded by the 60 s timer.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_set_wifi2)) {
                    if (passwordView == null || passwordView.getEditContent() == null) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_127));
                        break;
                    }

                    if (password1_10len == 0) {
                        if (passwordView.getEditContent().length() < 6) {
                            XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_127));
                            break;
                        }
                    } else {
                        if (passwordView.getEditContent().length() < 3) {
                            XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_127));
                            break;
                        }
                    }

                    if (startTimeStr == null || startTimeStr.equals("")) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_128));
                        break;
                    }
                    if (endTimeStr == null || endTimeStr.equals("")) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_128));
                        break;
                    }
                    if (pwdindex == 100) {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_131));
                        break;
                    }

                    LoadingStaticDialog.showLoadingDialog(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_70));
                    startTimer2();
                    missDialog2 = true;
                    onetimeuse = mySwitch.isChecked() == true ? 1 : 0;//一次性使用码，true为1，false为0
                    long start = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
                    long end = DateConvertUtils.dateToTimeStamp(endTimeStr, "yyyy-MM-dd HH:mm");
                    password = passwordView.getEditContent();
                    OperatorApi postBuilder = OperatorApi.wifiSetPwd(Activity_Timeperiodpassword_add.this, gateway, sn, String.valueOf(pwdindex), password, 1, start, end, UUID.randomUUID().toString(), String.valueOf(onetimeuse), txtremark.getEditableText().toString());
                    postBuilder.setTag("155");
                    ApiClient.postRequestNoCache(Activity_Timeperiodpassword_add.this, postBuilder);
                }
                break;
            // Restarts the search with the 20 s timeout and the connecting animation; if the
            // connect never stops that timer, its onFinish shows the failure state and brings this
            // button back.
            case R.id.img_reconnect:
                startTimer();
                search();
                refreshBtnImg(1);
                tv_state.setText(getResources().getString(R.string.two_186));
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
                img_reconnect.setVisibility(View.GONE);
                break;
            // For a 10-position entry it joins one random number with the first 4 characters of
            // another; otherwise it uses a single random number. If Utils.radomInt gives 6 digits,
            // that is 6 + 4 = 10 characters.
            case R.id.btn_create:
                if (passwordView.getMax() == 10) {  //10位密码
                    String sCode1 = String.valueOf(Utils.radomInt());
                    String sCode2 = String.valueOf(Utils.radomInt());
                    String code = sCode1 + sCode2.substring(0, 4);
                    passwordView.setEditText(code);
                } else {
                    String code = String.valueOf(Utils.radomInt());
                    passwordView.setEditText(code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * onStartTimePicker
     */
    public void onStartTimePicker(Calendar calendar) {
        Calendar mCalendar = calendar;
        if (startPicker == null) {
            startPicker = new DateTimePicker(this, 3);
            startPicker.setActionButtonTop(false);
            startPicker.setCanLoop(false);

            //默认年份范围，不能修改
            startPicker.setDateRangeStart(mCalendar.get(Calendar.YEAR) - 1, 1, 1);
            startPicker.setDateRangeEnd(mCalendar.get(Calendar.YEAR) + 10, 12, 31);

            startPicker.setSelectedItem(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH)
                    , mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE) == 0 ? mCalendar.get(Calendar.MINUTE) + 1 : mCalendar.get(Calendar.MINUTE));
            startPicker.setTimeRangeStart(0, 0);
            startPicker.setTimeRangeEnd(20, 30);
            startPicker.setCanLinkage(false);
            startPicker.setTitleText(R.string.act_note_choose_time);
            startPicker.setWeightEnable(true);
            startPicker.setWheelModeEnable(true);
            LineConfig config = new LineConfig();
            config.setColor(Color.BLUE);//线颜色
            config.setAlpha(120);//线透明度
            config.setVisible(true);
            startPicker.setLineConfig(config);
            startPicker.setLabel(null, null, null, null, null);
            startPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    // The string is parsed later with the pattern "yyyy-MM-dd HH:mm", so this
                    // concatenation has to keep that layout.
                    startTimeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    tvStartTime.setText(startTimeStr);
                    tvStartTime.setTextColor(getResources().getColor(R.color.textColorMain));
                }
            });
        }
        startPicker.show();
    }

    /**
     * Same setup as the start picker, using the calendar that onViewClicked computed for the
     * default end.
     */
    public void onEndTimePicker(Calendar calendar) {
        Calendar mCalendar = calendar;
        if (endPicker == null) {
            endPicker = new DateTimePicker(this, 3);
            endPicker.setActionButtonTop(false);
            endPicker.setCanLoop(false);

            //默认年份范围，不能修改
            endPicker.setDateRangeStart(mCalendar.get(Calendar.YEAR) - 1, 1, 1);
            endPicker.setDateRangeEnd(mCalendar.get(Calendar.YEAR) + 10, 12, 31);

            endPicker.setSelectedItem(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH)
                    , mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE) == 0 ? (mCalendar.get(Calendar.MINUTE) + 1) : mCalendar.get(Calendar.MINUTE));
            endPicker.setTimeRangeStart(0, 0);
            endPicker.setTimeRangeEnd(20, 30);
            endPicker.setCanLinkage(false);
            endPicker.setTitleText(R.string.act_note_choose_time);
            endPicker.setWeightEnable(true);
            endPicker.setWheelModeEnable(true);
            LineConfig config = new LineConfig();
            config.setColor(Color.BLUE);//线颜色
            config.setAlpha(120);//线透明度
            config.setVisible(true);
            endPicker.setLineConfig(config);
            endPicker.setLabel(null, null, null, null, null);
            endPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                @Override
                public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                    endTimeStr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                    tvEndTime.setText(endTimeStr);
                    tvEndTime.setTextColor(getResources().getColor(R.color.textColorMain));
                }
            });
        }
        endPicker.show();
    }

    /**
     * Dispatches each successful response by the tag that was set when the request was made.
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int code) {
        super.networkCodeSuccessDealWithModel(model, tag, code);
        if (tag != null) {
            // Reply to loadData; a valid entity refreshes the index and the length rule, and it
            // runs again after every resume.
            if (tag.equals("113")) {
                dataS = AvailableIndexApi.getModelFromNet(model);
                if (dataS != null) {
                    pwdindex = dataS.getPwdindex();
                    passwordlen = dataS.getPasswordlen();
                    setpasswordlenview();
                }

            } else if (tag.equals("126")) {  // 用户登录
                ThirdUserProfileApi.ThirdUserProfile entity = ThirdUserProfileApi
                        .getEntitySuccessFromNet(Activity_Timeperiodpassword_add.this, model);
                if (entity != null) {
                    if (entity.getBinding() == 1) {
                        Intent intent = new Intent(Activity_Timeperiodpassword_add.this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", mark);
                        startActivity(intent);
                    } else if (entity.getBinding() == 2) {
                        if (entity.getUserInfo() != null) {
                            UserProfileApi.save(Activity_Timeperiodpassword_add.this, entity.getUserInfo());
                            UserProfileApi.UserProfileEntity data = entity.getUserInfo();
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(data.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(data.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(data.getToken()));
                            loginSuccess();
                        }
                    }
                }
            } else if (tag.equals("111")) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog1 = false;
                stopTimer1();
                finish();
            } else if (tag.equals("155")) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog2 = false;
                stopTimer2();
                finish();
            }
        }
    }

    /**
     * Saves the login mode as 2 + mark (mark 1 gives 3) and makes MainActivity the only task in
     * the stack.
     */
    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        PreferenceHelper.saveLoginMode(2 + mark);
        Intent intent = new Intent(Activity_Timeperiodpassword_add.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String tag, String msg) {
        super.networkCodeFailureDealWithMsg(code, tag, msg);
    }

    @Override
    public void networkCodeLoginInvalid(String tag) {
        super.networkCodeLoginInvalid(tag);
    }

    @Override
    public void networkCodeVersionInvalid(String tag) {
        super.networkCodeVersionInvalid(tag);
    }

    /**
     * Several event codes refresh the data and 10027 does nothing. For 10008, the event's string
     * is parsed by WXUserInfoEntity, and a non-null unionid starts a third-party login with mark
     * 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity entity) {
        if (entity.requestCode == 10016) {
            refreshData();
        } else if (entity.requestCode == 10022) {
            refreshData();
        } else if (entity.requestCode == 10027) {
        } else if (entity.requestCode == 10007) {
            refreshData();
        } else if (entity.requestCode == 10041) {
            refreshData();
        } else if (entity.requestCode == 10015) {
            refreshData();
        } else if (entity.requestCode == 10008) {
            if (entity.getData() != null) {
                WXUserInfoEntity entityFromNet = WXUserInfoEntity.getEntityFromNet(this, (String) entity.getData());
                if (entityFromNet.getUnionid() != null) {
                    loginWithThirdParty(entityFromNet.getUnionid(), 1);
                }
            }
        }
    }

    /**
     * openId and mark are kept in fields because the tag "126" reply reads them back when it opens
     * BundleActivity or saves the login mode.
     */
    private void loginWithThirdParty(String openId, int mark) {
        this.openId = openId;
        this.mark = mark;
        ThirdUserProfileApi profileApi = ThirdUserProfileApi.loginByThird(Activity_Timeperiodpassword_add.this, openId, mark);
        profileApi.setTag("126");
        ApiClient.getRequestNoCache(Activity_Timeperiodpassword_add.this, profileApi);
    }

    /**
     * onPause stops every timer, so a pending attempt gets a fresh full timeout here instead of
     * hanging with no timeout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData(); // 联网查询密码索引号
        if (missDialog1) {
            startTimer1();
        }
        if (missDialog2) {
            startTimer2();
        }
    }

    /**
     * Leaving the screen drops the Bluetooth link and all three timers, while the pending flags
     * survive for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        disconnectBle();
        stopTimer();
        stopTimer1();
        stopTimer2();
    }

    /**
     * Releases the static manager and the database opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * Cancels any running timer1 first, so only one 30 s countdown exists; its onFinish acts only
     * if the attempt is still pending.
     */
    public void startTimer1() {
        stopTimer1();
        this.countDownTimer1 = new CountDownTimer(1000 * 30L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog1) {
                    missDialog1 = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer1();
                    // The gateway is offered only when wifi is 1 and no connection was made; a
                    // dialog result of "22222" sends the same request as the gateway button,
                    // reusing the input that OK already validated.
                    if (wifi == 1 && !connected) {
                        DialogUtils.OnResult onResult = new DialogUtils.OnResult() {
                            @Override
                            public void onResult(String result) {
                                if (result != null && result.equals("22222")) {
                                    LoadingStaticDialog.showLoadingDialog(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_70));
                                    startTimer2();
                                    missDialog2 = true;
                                    onetimeuse = mySwitch.isChecked() == true ? 1 : 0;//一次性使用码，true为1，false为0
                                    long start = DateConvertUtils.dateToTimeStamp(startTimeStr, "yyyy-MM-dd HH:mm");
                                    long end = DateConvertUtils.dateToTimeStamp(endTimeStr, "yyyy-MM-dd HH:mm");
                                    password = passwordView.getEditContent();
                                    OperatorApi postBuilder = OperatorApi.wifiSetPwd(Activity_Timeperiodpassword_add.this, gateway, sn, String.valueOf(pwdindex), password, 1, start, end, UUID.randomUUID().toString(), String.valueOf(onetimeuse), txtremark.getEditableText().toString());
                                    postBuilder.setTag("155");
                                    ApiClient.postRequestNoCache(Activity_Timeperiodpassword_add.this, postBuilder);
                                }
                            }
                        };

                        DialogCommon dialogCommon = new DialogCommon(Activity_Timeperiodpassword_add.this, onResult);
                        dialogCommon.setTitle(getResources().getString(R.string.dialog_tips_title));
                        dialogCommon.setContent(getResources().getString(R.string.two_150));
                        dialogCommon.setRightBtnTitle(getResources().getString(R.string.two_151));
                        dialogCommon.show();

                    } else {
                        XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_15));
                    }
                }
            }
        };
        this.countDownTimer1.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if (this.countDownTimer1 != null) {
            this.countDownTimer1.cancel();
        }
    }

    /**
     * Cancels any previous countdown before starting the 60 s one; expiry with the flag still set
     * clears it and shows a failure toast.
     */
    public void startTimer2() {
        stopTimer2();
        this.countDownTimer2 = new CountDownTimer(1000 * 60L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog2) {
                    missDialog2 = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer2();
                    XToastUtil.showToast(Activity_Timeperiodpassword_add.this, getResources().getString(R.string.two_15));
                }
            }
        };
        this.countDownTimer2.start();
    }

    public void stopTimer2() {
        LogUtils.d(TAG, "--------  stopTimer2  --------");
        if (this.countDownTimer2 != null) {
            this.countDownTimer2.cancel();
        }
    }

    /**
     * Requests the next free password index for this lock with tag "113"; the answer arrives in
     * networkCodeSuccessDealWithModel.
     */
    @Override
    protected void loadData() {
        super.loadData();
        AvailableIndexApi postBuilder = AvailableIndexApi.getAvailableIndex(this, sn);
        postBuilder.setTag("113");
        ApiClient.getRequestNoCache(this, postBuilder);
    }

    /**
     * During a Bluetooth attempt the first back press only cancels the wait; a pending gateway
     * attempt is not handled here, so back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (missDialog1) {
            LoadingStaticDialog.loadDialogDismiss();
            stopTimer1();
            missDialog1 = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * State 1 plays the connecting GIF from assets, 2 shows connected and 3 shows not connected; a
     * repeat of the current state is ignored.
     */
    private void refreshBtnImg(int i) {
        if (i == lastIndex) {
            return;
        }
        lastIndex = i;
        switch (i) {
            case 1:
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse("asset://" + getPackageName() + "/connectting.gif"))
                        .build();
                img_state.setController(draweeController);
                break;
            case 2:
                img_state.setImageDrawable(getDrawable(R.drawable.connected));
                break;
            case 3:
                img_state.setImageDrawable(getDrawable(R.drawable.noconnected));
                break;
            default:
                break;
        }
    }

    /**
     * Started only by the reconnect button; if no connect stops it within 20 s, it destroys the
     * manager and shows the failed state with the reconnect button.
     */
    public void startTimer() {
        stopTimer();
        this.countDownTimer = new CountDownTimer(20 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                stopTimer();
                if (lockManager != null) {
                    lockManager.destory();
                }
                refreshBtnImg(3);
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                tv_state.setTextColor(getResources().getColor(R.color.textColorSecond));
            }
        };
        this.countDownTimer.start();
    }

    public void stopTimer() {
        Log.i(TAG, "--------  stopTimer1  --------");
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }


}
