package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AvailableIndexApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.PasswordView;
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

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Adds a static password (type 0, valid from 0 to 2100-01-01 like the keypad siblings) at the
 * free index the server gives: over BLE and then to the server, or through the gateway. Works
 * like Activity_Timeperiodpassword_add without the validity period.
 */
public class Activity_Fixedpassword_add extends ZBaseActivity {

    /**
     * 2100-01-01 00:00 UTC, the end the keypad screens give a static password.
     */
    private static final long STATIC_END_TIME = 4102416000000L;

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.addlength)
    ImageView addlength;
    @BindView(R.id.scv_edittext)
    PasswordView passwordView;
    @BindView(R.id.img_state)
    SimpleDraweeView img_state;
    @BindView(R.id.img_reconnect)
    ImageView img_reconnect;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.btn_set_wifi)
    Button btn_set_wifi;
    @BindView(R.id.tv_password_1_10)
    TextView tv_password_1_10;
    @BindView(R.id.remark)
    EditText txtremark;

    private String sn, gateway, snInfo, appKey, lockType, softversion, lversionofsoft;
    private String bindingKey, manufactureKey, lockMacAddress;
    private int wifi;
    private SQLiteDatabase db;
    private static LockManager lockManager;
    private static LockerModel lockerModel;
    private boolean isFounded, connected;
    private boolean missDialog1, missDialog2;
    private CountDownTimer countDownTimer1, countDownTimer2;
    private int pwdindex;
    private String password;
    /**
     * 1 lets passwords of 3 or more digits through, 0 asks for 6. Set from the server's
     * passwordlen, or from the lock versions until the server answers.
     */
    private int password1_10len = 0;
    private String passwordlen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fixedpassword_add);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addlength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ButtonUtils.isFastDoubleClick(R.id.addlength)) {
                    addlength.setVisibility(View.GONE);
                    passwordView.setMax(10);
                    passwordView.addView();
                }
            }
        });
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        gateway = intent.getStringExtra("gateway") == null ? "" : intent.getStringExtra("gateway");
        wifi = intent.getIntExtra("wifi", 2);
        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        lockType = intent.getStringExtra("lockType");
        softversion = intent.getStringExtra("softversion");
        lversionofsoft = intent.getStringExtra("lversionofsoft");
        db = new DBOpenHelper(this).getWritableDatabase();
        if (snInfo != null) {
            Map<String, Object> map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        setpasswordlenview();
        // The gateway button works only for a lock with a gateway serial of 7 or more characters.
        boolean viaGateway = wifi == 1 && gateway.trim().length() >= 7;
        btn_set_wifi.setText(getResources().getString(viaGateway ? R.string.two_248 : R.string.two_250));
        btn_set_wifi.setEnabled(viaGateway);
    }

    /**
     * "3-10" from the server allows passwords from 3 digits and "6-10" from 6; without a server
     * answer the lock type and versions decide.
     */
    private void setpasswordlenview() {
        int text = R.string.two_256;
        if ("".equals(passwordlen)) {
            if (lockType != null && softversion != null && Utils.checkPassWord6len(lockType, lversionofsoft, softversion)) {
                addlength.setVisibility(View.VISIBLE);
                if (Utils.checkPassWord1_10len(lockType, lversionofsoft, softversion)) {
                    password1_10len = 1;
                    text = R.string.two_254;
                } else {
                    text = R.string.two_255;
                }
            }
        } else if ("3-10".equals(passwordlen) || "6-10".equals(passwordlen)) {
            password1_10len = "3-10".equals(passwordlen) ? 1 : 0;
            addlength.setVisibility(View.VISIBLE);
            text = "3-10".equals(passwordlen) ? R.string.two_254 : R.string.two_255;
        } else {
            password1_10len = 0;
        }
        tv_password_1_10.setText(getResources().getText(text));
    }

    @Override
    protected void loadData() {
        super.loadData();
        AvailableIndexApi api = AvailableIndexApi.getAvailableIndex(this, sn);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
        if (missDialog1) {
            startTimer1();
        }
        if (missDialog2) {
            startTimer2();
        }
    }

    /**
     * Checks the entry and keeps it in password. False (with a toast) when it is too short or
     * the lock has no free index (100).
     */
    private boolean checkPassword() {
        String content = passwordView.getEditContent();
        if (content == null || content.length() < (password1_10len == 0 ? 6 : 3)) {
            XToastUtil.showToast(this, getResources().getString(R.string.two_127));
            return false;
        }
        if (pwdindex == 100) {
            XToastUtil.showToast(this, getResources().getString(R.string.two_131));
            return false;
        }
        password = content;
        return true;
    }

    @OnClick({R.id.btn_ok, R.id.img_reconnect, R.id.btn_set_wifi, R.id.btn_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
            case R.id.img_reconnect:
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_ok) && checkPassword()) {
                    LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                    img_reconnect.setVisibility(View.GONE);
                    tv_state.setText(getResources().getString(R.string.two_186));
                    startTimer1();
                    missDialog1 = true;
                    search();
                }
                break;
            case R.id.btn_set_wifi:
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_set_wifi) && checkPassword()) {
                    sendThroughGateway();
                }
                break;
            case R.id.btn_create:
                // Ten digits are one random number and the first four digits of another.
                String code = String.valueOf(Utils.radomInt());
                if (passwordView.getMax() == 10) {
                    code = code + String.valueOf(Utils.radomInt()).substring(0, 4);
                }
                passwordView.setEditText(code);
                break;
            default:
                break;
        }
    }

    /**
     * The gateway sets the password on the lock; the reply is tag 155, guarded by a 60 s timer.
     */
    private void sendThroughGateway() {
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
        startTimer2();
        missDialog2 = true;
        OperatorApi api = OperatorApi.wifiSetPwd(this, gateway, sn, String.valueOf(pwdindex), password, 0, 0L, STATIC_END_TIME, UUID.randomUUID().toString(), "0", txtremark.getEditableText().toString());
        api.setTag("155");
        ApiClient.postRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int code) {
        super.networkCodeSuccessDealWithModel(model, tag, code);
        if (tag == null) {
            return;
        }
        if (tag.equals("113")) {
            AvailableIndexApi.AvailableIndexEntity entity = AvailableIndexApi.getModelFromNet(model);
            if (entity != null) {
                pwdindex = entity.getPwdindex();
                passwordlen = entity.getPasswordlen() == null ? "" : entity.getPasswordlen();
                setpasswordlenview();
            }
        } else if (tag.equals("111") || tag.equals("155")) {
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            missDialog2 = false;
            stopTimer1();
            stopTimer2();
            XToastUtil.showToast(this, getResources().getString(R.string.two_259));
            finish();
        }
    }

    /**
     * Connects to the lock: straight to the model cached in SDK_TBL, or by a scan when there is
     * none.
     */
    private void search() {
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        lockerModel = null;
        isFounded = false;
        connected = false;
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("lockModel"))));
                lockerModel = (LockerModel) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                lockManager = new LockManager(Activity_Fixedpassword_add.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                        if (list.size() > 0) {
                            lockerModel = list.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> list) {
                        LogUtils.d(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }

    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int i) {
            connected = true;
            lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
        }

        @Override
        public void onFailed(int i) {
        }
    };

    /**
     * The advertising reply builds the add command; the lock's add reply (data type 0x0b) is
     * then reported to the server under tag 111.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object type, byte[] bytes) {
            if (type instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    lockerModel.setAdv((LockerAdvertising) type);
                    addPassword();
                }
            } else if (ResultMonitor.checkDataType(bytes) == 0x0b) {
                OperatorApi api = OperatorApi.addpassword(Activity_Fixedpassword_add.this, sn, pwdindex, 0, 0L, STATIC_END_TIME, password, "0", txtremark.getEditableText().toString());
                api.setTag("111");
                ApiClient.postRequestNoCache(Activity_Fixedpassword_add.this, api);
            }
        }

        @Override
        public void onFailed(int code, byte[] bytes) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + code);
        }
    };

    /**
     * Sends the add in the command format of the highest enabled version of command 10003; no row
     * means "1.0", any other version sends nothing.
     */
    private void addPassword() {
        String sver = "";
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
        if (sver.equals("") || sver.equals("1.0")) {
            String code = MainApi.addpassword(lockerModel.getAdv().getData(), bindingKey, manufactureKey, pwdindex, password, 0L, STATIC_END_TIME, 0);
            LogUtils.d(TAG, "addPasswordStr -> " + code);
            if (lockManager != null) {
                lockManager.sendDirective(code, writeCallBack);
            }
        }
    }

    /**
     * 30 s for the BLE add. When it runs out the reconnect button comes back, and a lock that was
     * never reached but has a gateway may get the password through the gateway instead.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer1 = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!missDialog1) {
                    return;
                }
                missDialog1 = false;
                LoadingStaticDialog.loadDialogDismiss();
                img_state.setImageResource(R.drawable.noconnected);
                tv_state.setText(getResources().getString(R.string.two_188));
                img_reconnect.setVisibility(View.VISIBLE);
                if (wifi == 1 && gateway.trim().length() >= 7 && !connected) {
                    DialogCommon dialog = new DialogCommon(Activity_Fixedpassword_add.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            if ("22222".equals(result)) {
                                sendThroughGateway();
                            }
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(getResources().getString(R.string.two_150));
                    dialog.setRightBtnTitle(getResources().getString(R.string.two_151));
                    dialog.show();
                } else {
                    XToastUtil.showToast(Activity_Fixedpassword_add.this, getResources().getString(R.string.two_15));
                }
            }
        };
        countDownTimer1.start();
    }

    public void stopTimer1() {
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
    }

    public void startTimer2() {
        stopTimer2();
        countDownTimer2 = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (missDialog2) {
                    missDialog2 = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_Fixedpassword_add.this, getResources().getString(R.string.two_15));
                }
            }
        };
        countDownTimer2.start();
    }

    public void stopTimer2() {
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ClientManager.getClient(this).stopSearch();
        if (lockMacAddress != null) {
            Log.i(TAG, " ------------- disconnectBle ------------ ");
            ClientManager.getClient(this).disconnect(lockMacAddress);
            ClientManager.getClient(this).clearRequest(lockMacAddress, 0);
        }
        stopTimer1();
        stopTimer2();
    }

    @Override
    protected void onDestroy() {
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        super.onDestroy();
    }
}
