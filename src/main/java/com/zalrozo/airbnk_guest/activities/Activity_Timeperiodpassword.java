package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.TimeperiodpasswordAdapter;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommonCopy;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.LockPasswordApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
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
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Lists the lock's time-period passwords (list type 2) and deletes one over BLE, or through the
 * gateway when the lock is out of reach. Add opens Activity_Timeperiodpassword_add with the same
 * lock context. Works like Activity_Fixedpassword.
 */
public class Activity_Timeperiodpassword extends ZBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.add)
    ImageView add;
    private RecyclerView recyclerView;
    private List<LockPasswordApi.LockPasswordEntity> dataS;
    private String sn, gateway, snInfo, appKey, lockType, softversion, lversionofsoft, recordVersion;
    private int wifi;
    private List<String> listGongnengCode;
    private static LockManager lockManager;
    private static LockerModel lockerModel;
    private String bindingKey, manufactureKey, lockMacAddress;
    private SQLiteDatabase db;
    private CountDownTimer countDownTimer1, countDownTimer2;
    private boolean missDialog1, missDialog2;
    private int pwdindex;
    private String passwordId;
    private boolean isFounded, connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timeperiodpassword_manager);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        db = new DBOpenHelper(this).getWritableDatabase();
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        wifi = intent.getIntExtra("wifi", 2);
        gateway = intent.getStringExtra("gateway");
        snInfo = intent.getStringExtra("snInfo");
        appKey = intent.getStringExtra("appKey");
        lockType = intent.getStringExtra("lockType");
        softversion = intent.getStringExtra("softversion");
        lversionofsoft = intent.getStringExtra("lversionofsoft");
        recordVersion = intent.getStringExtra("recordVersion");
        listGongnengCode = (List<String>) intent.getSerializableExtra("listGongnengCode");
        // The add screen reads listGongnengCode without a null check, so it is always passed on.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Timeperiodpassword.this, Activity_Timeperiodpassword_add.class);
                intent.putExtra("sn", sn);
                intent.putExtra("wifi", wifi);
                intent.putExtra("gateway", gateway);
                intent.putExtra("snInfo", snInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("lockType", lockType);
                intent.putExtra("softversion", softversion);
                intent.putExtra("lversionofsoft", lversionofsoft);
                intent.putExtra("recordVersion", recordVersion);
                intent.putExtra("listGongnengCode", (Serializable) listGongnengCode);
                startActivity(intent);
            }
        });
        // The keys come from the text after the last '&' of snInfo, decoded with appKey.
        if (snInfo != null) {
            Map<String, Object> map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""), appKey);
            bindingKey = map.get("bindingKey").toString();
            manufactureKey = map.get("manufactureKey").toString();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void loadData() {
        super.loadData();
        LockPasswordApi api = LockPasswordApi.getpasswordlist(this, sn, 2);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object responseObj, String requestCode, int rowCount) {
        super.networkCodeSuccessDealWithModel(responseObj, requestCode, rowCount);
        if (requestCode == null) {
            return;
        }
        if (requestCode.equals("113")) {
            dataS = LockPasswordApi.getEntityFromNet(responseObj);
            TimeperiodpasswordAdapter adapter = new TimeperiodpasswordAdapter(this, dataS, sn);
            adapter.setsubClickListener(new TimeperiodpasswordAdapter.SubClickListener() {
                @Override
                public void deleteClickListener(String pwdId, int index) {
                    // pwdindex and passwordId wait in fields for the BLE replies; the 30 s timer
                    // ends the attempt if no reply clears missDialog1.
                    LoadingStaticDialog.showLoadingDialog(Activity_Timeperiodpassword.this, getResources().getString(R.string.two_70));
                    startTimer1();
                    missDialog1 = true;
                    pwdindex = index;
                    passwordId = pwdId;
                    search();
                }

                @Override
                public void copyClickListener(LockPasswordApi.LockPasswordEntity entity) {
                    DialogCommonCopy dialog = new DialogCommonCopy(Activity_Timeperiodpassword.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String text) {
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(getResources().getString(R.string.Lcurrentpassword) + entity.getPassword() + "\n");
                    dialog.setRightBtnTitle(getResources().getString(R.string.copyinfo));
                    dialog.show();
                }
            });
            recyclerView.setAdapter(adapter);
            if (dataS.size() > 0) {
                showContent();
            } else {
                showEmptyData();
            }
        } else if (requestCode.equals("111") || requestCode.equals("155")) {
            // 111 answers the BLE path, 155 the gateway path.
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            missDialog2 = false;
            stopTimer1();
            stopTimer2();
            XToastUtil.showToast(this, getResources().getString(R.string.toast_delete_success));
            loadData();
        }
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
     * Connects to the lock: straight to the model cached in SDK_TBL, or by a scan when there is
     * none.
     */
    private void search() {
        isFounded = false;
        connected = false;
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("lockModel"))));
                lockerModel = (LockerModel) ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
                lockerModel = null;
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
                lockManager = new LockManager(Activity_Timeperiodpassword.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> mac) {
                        if (mac.size() > 0) {
                            lockerModel = mac.get(0);
                            lockMacAddress = lockerModel.getMacAddress();
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }

                    @Override
                    public void onSearchStopped(List<LockerModel> deviceLists) {
                        LogUtils.d(TAG, "onSearchStopped");
                    }
                });
            }
        }).start();
    }

    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int mode) {
            connected = true;
            lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
        }

        @Override
        public void onFailed(int errorCode) {
        }
    };

    /**
     * First the advertising reply, which builds the delete command; then the lock's delete reply
     * (data type 0x0C), after which the server record is deleted (tag 111).
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object obj, byte[] backValue) {
            if (obj instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    lockerModel.setAdv((LockerAdvertising) obj);
                    deletePassword(pwdindex);
                }
            } else if (ResultMonitor.checkDataType(backValue) == 0x0C) {
                OperatorApi api = OperatorApi.deletepassword(Activity_Timeperiodpassword.this, sn, passwordId);
                api.setTag("111");
                ApiClient.postRequestNoCache(Activity_Timeperiodpassword.this, api);
            }
        }

        @Override
        public void onFailed(int errorCode, byte[] backValue) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + errorCode);
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            stopTimer1();
        }
    };

    /**
     * Sends the delete in the command format of the highest enabled version of command 10001; no
     * row means "1.0", any other version sends nothing.
     */
    private void deletePassword(int index) {
        String version = "";
        SQLiteDatabase db_f = new DBOpenHelper(this).getReadableDatabase();
        try {
            Cursor cursor_f = db_f.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '10001' and fstate = 0   order by fcommandversion desc", new String[]{sn});
            if (cursor_f.moveToNext()) {
                version = cursor_f.getString(cursor_f.getColumnIndex("fcommandVersion"));
            }
            cursor_f.close();
        } catch (Exception e) {
        } finally {
            db_f.close();
        }
        if (version.equals("") || version.equals("1.0")) {
            String strcode = MainApi.deletepassword(lockerModel.getAdv().getData(), bindingKey, manufactureKey, index, 0);
            LogUtils.d(TAG, "deletePasswordStr -> " + strcode);
            if (lockManager != null) {
                lockManager.sendDirective(strcode, writeCallBack);
            }
        }
    }

    /**
     * 30 s for the BLE delete. When it runs out and the lock was never reached but has a gateway,
     * the user may delete through the gateway instead (tag 155, 60 s).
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
                LoadingStaticDialog.loadDialogDismiss();
                missDialog1 = false;
                XToastUtil.showToast(Activity_Timeperiodpassword.this, getResources().getString(R.string.two_15));
                if (wifi == 1 && !connected) {
                    DialogCommon dialog = new DialogCommon(Activity_Timeperiodpassword.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String text) {
                            if ("22222".equals(text)) {
                                LoadingStaticDialog.showLoadingDialog(Activity_Timeperiodpassword.this, getResources().getString(R.string.two_70));
                                startTimer2();
                                missDialog2 = true;
                                OperatorApi api = OperatorApi.wifiDeletePwd(Activity_Timeperiodpassword.this, gateway, sn, String.valueOf(pwdindex), 0, UUID.randomUUID().toString(), passwordId);
                                api.setTag("155");
                                ApiClient.postRequestNoCache(Activity_Timeperiodpassword.this, api);
                            }
                        }
                    });
                    dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
                    dialog.setContent(getResources().getString(R.string.two_152));
                    dialog.setRightBtnTitle(getResources().getString(R.string.two_153));
                    dialog.show();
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
                    XToastUtil.showToast(Activity_Timeperiodpassword.this, getResources().getString(R.string.two_15));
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
        // Leaving the screen drops the BLE link and both timeouts.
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
        super.onDestroy();
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
    }
}
