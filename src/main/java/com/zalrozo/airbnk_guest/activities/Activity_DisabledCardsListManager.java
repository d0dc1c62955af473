/*
 * Shows the card numbers a lock reports as disabled and can clear that list on the lock. On each
 * resume it looks up a stored lock model in SQLite by serial number, or else scans over Bluetooth,
 * then connects and asks for advertising data. Once that arrives it sends either a read or a
 * clear-all directive, built from the advertising data and keys decoded from snInfo. Replies of
 * type 36 fill the RecyclerView, while type 38 reports the clear to the server (tag "166") and
 * closes the screen on success. Two countdown timers bound the wait, and the isClearCommand,
 * missDialog and missDialog1 flags are shared by the callbacks, timers and network handler to pick
 * the next step.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.DisabledCardListAdapter;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.AllDisabledCardListApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.sninfoUtils.BaseUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备已删除的卡ID列表
 */

public class Activity_DisabledCardsListManager extends ZBaseActivity{

    /**
     * ButterKnife fills these three fields from the layout through the generated view binding, so
     * they must stay non-private.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_add)
    TextView add;
    private String cardNo,sn,snInfo;
    private String lockMacAddress;
    private RecyclerView recyclerView;
    private DisabledCardListAdapter adapter;
    /**
     * These are static, so they hold the lock last handled by any instance of this activity;
     * search() destroys and replaces the manager on every call.
     */
    private static LockerModel lockerModel;
    private static LockManager lockManager;
    private SQLiteDatabase db,db1;
    /**
     * isFounded makes a scan connect only once per search; isClearCommand decides whether the
     * advertising reply leads to the clear directive or the read directive.
     */
    private boolean isFounded,isClearCommand;//是否查询到
    /**
     * missDialog1 is true while the 15 s Bluetooth window is open, and missDialog is true while
     * the 10 s server fallback is open. Each timer's onFinish acts only if its flag is still set.
     */
    private boolean missDialog,missDialog1;
    private String appKey,bindingKey,manufactureKey;
    private CountDownTimer countDownTimer,countDownTimer1;
    private List<String> list;
    private List<AllDisabledCardListApi.Entity> dataS;

    /**
     * Reading or clearing needs the lock's advertising data, so a successful connection first
     * requests it.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int i) {
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int i) {

        }
    };

    /**
     * One callback serves both the advertising reply and the replies to the read and clear
     * directives.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object object, byte[] code) {
            // The advertising data is stored on the model because getRecord() and
            // clearAllDisabledCards() build their directives from lockerModel.getAdv().getData().
            if (object instanceof LockerAdvertising){
                if (lockerModel!=null){
                    LockerAdvertising advertising = (LockerAdvertising) object;
                    lockerModel.setAdv(advertising);
                    if (isClearCommand){
                        clearAllDisabledCards();
                    }else {
                        getRecord();
                    }
                }
            }else {
                // Any reply other than advertising data is sorted by the type code found in its
                // bytes.
                int type = ResultMonitor.checkDataType(code);
                Log.i("返回的指令类型:",type+"");
                if (type == 36){
                    list= ResultMonitor.transferDataRecord1(code);
                    // A null parse is turned into an empty list so the adapter and the size check
                    // still work.
                    if (list == null){
                        list = new ArrayList<>();
                    }
                    adapter = new DisabledCardListAdapter(Activity_DisabledCardsListManager.this,list,sn,snInfo,appKey);
                    recyclerView.setAdapter(adapter);
                    if (list.size()>0){
                        showContent();
                    }else {
                        showEmptyData();
                    }
                    // Both timers are stopped and both flags cleared so that neither the 15 s
                    // server fallback nor the 10 s timeout toast runs after the Bluetooth answer.
                    stopTimer1();
                    stopTimer();
                    LoadingStaticDialog.loadDialogDismiss();
                    missDialog1 = false;
                    missDialog = false;
                }else if (type == 38){
                    // The lock confirmed the clear, so the server is told. Its reply comes back
                    // with tag "166" and finishes the activity.
                    OperatorApi operatorApi = OperatorApi.clearAllDisabledCard(Activity_DisabledCardsListManager.this,sn);
                    operatorApi.setTag("166");
                    ApiClient.postRequestNoCache(Activity_DisabledCardsListManager.this,operatorApi);
                }
            }
        }

        @Override
        public void onFailed(int i, byte[] bytes) {
            Log.i(TAG, "onFailed ------   errorCode -> " + i);
            stopTimer1();
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            isClearCommand = false;
            XToastUtil.showToast(Activity_DisabledCardsListManager.this, getResources().getString(R.string.two_27));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disabledcardlistofdevice);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        cardNo = getIntent().getStringExtra("cardNo");
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");

        // The keys come from the text after the last '&' in snInfo, with CR/LF removed, and are
        // decoded with appKey. A null snInfo or a missing map entry throws NullPointerException
        // here.
        Map map = BaseUtils.dispose(snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", ""),appKey);
        bindingKey = map.get("bindingKey").toString();
        manufactureKey = map.get("manufactureKey").toString();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        initView();
    }

    private void initView() {

        DBOpenHelper openHelper = new DBOpenHelper(Activity_DisabledCardsListManager.this);
        // db1 is used only for the lookup in search(); db is handed to each LockManager.
        db1 = openHelper.getReadableDatabase();
        db = openHelper.getWritableDatabase();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_DisabledCardsListManager.this,Activity_CardListManager.class);
                intent.putExtra("sn",sn);
                intent.putExtra("snInfo",snInfo);
                intent.putExtra("appKey",appKey);
                startActivity(intent);
            }
        });

    }

    /**
     * The clear button shows a loading dialog, arms the 15 s timer and sets isClearCommand before
     * searching. As a result, the advertising reply leads to the clear-all directive.
     */
    @OnClick({R.id.undisable_allcard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.undisable_allcard://清除列表
                if (!ButtonUtils.isFastDoubleClick(R.id.undisable_card)){
                    LoadingStaticDialog.showLoadingDialog(this,getResources().getString(R.string.two_70));
                    startTimer1();
                    missDialog1 = true;
                    isClearCommand = true;
                    search();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Every resume reloads the list over Bluetooth. The list is cleared first because the tag
     * "113" handler appends to it rather than replacing it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadingStaticDialog.showLoadingDialog(this,getResources().getString(R.string.two_89));
        startTimer1();
        missDialog1 = true;
        isClearCommand = false;
        if (list!=null){
            list.clear();
        }
        search();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (db1 != null && db1.isOpen()) {
            db1.close();
        }
    }

    /**
     * Timers are cancelled and flags reset so that no pending onFinish acts on a paused screen.
     * The lock manager is then destroyed to drop the Bluetooth session.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopTimer1();
        missDialog1 = false;
        stopTimer();
        missDialog = false;
        LoadingStaticDialog.loadDialogDismiss();

        if (lockManager!=null){
            lockManager.destory();
        }
    }

    /**
     * After 15 s, if missDialog1 is still true, the Bluetooth attempt is abandoned. The list is
     * then requested from the server under tag "113", and the 10 s timeout timer is armed. This
     * happens even when the attempt was a clear command.
     */
    public void startTimer1(){
        stopTimer1();
        countDownTimer1 = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {//执行倒计时完成后的操作
                if (missDialog1){
                    stopTimer1();
                    missDialog1 = false;
                    startTimer();
                    missDialog = true;
                    AllDisabledCardListApi dateAPI = AllDisabledCardListApi.getAllCardsOfDevice(Activity_DisabledCardsListManager.this,sn);
                    dateAPI.setTag("113");
                    ApiClient.getRequestNoCache(Activity_DisabledCardsListManager.this,dateAPI);
                }
            }
        }.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if(countDownTimer1!=null){
            countDownTimer1.cancel();
        }
    }

    /**
     * If the server has not answered within 10 s (missDialog still true), the dialog is dismissed
     * and a timeout toast is shown.
     */
    public void startTimer(){
        stopTimer();
        countDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {//执行倒计时完成后的操作
                if (missDialog){
                    LoadingStaticDialog.loadDialogDismiss();
                    stopTimer();
                    XToastUtil.showToast(Activity_DisabledCardsListManager.this, getResources().getString(R.string.two_15));
                }
            }
        }.start();
    }

    public void stopTimer() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    /**
     * A lock model already stored for this serial number lets it connect without scanning.
     * Otherwise a scan finds the device.
     */
    private void search() {

        if(lockManager!=null){
            lockManager.destory();
            lockManager = null;
        }
        isFounded = false;

        // The lockModel column holds a Java-serialized LockerModel. If deserialization fails,
        // lockerModel becomes null and the code falls through to the scan below.
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?",
                new String[]{sn});
        Log.i(TAG, "mac地址：cursor:" + cursor.getCount()+";sn:"+sn);
        if (cursor.moveToNext()) {
            Log.i(TAG, "时间查到了mac地址");
            byte[] in = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(in);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                lockerModel = (LockerModel) objectInputStream.readObject();
            } catch (Exception e) {
                lockerModel = null;
                e.printStackTrace();
            } finally {
                if(objectInputStream!=null){
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                if(byteArrayInputStream!=null){
                    try {
                        byteArrayInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            if(lockerModel!=null){
                lockMacAddress = lockerModel.getMacAddress();
                // The cursor is closed before returning because the close after this block is
                // skipped on this path.
                lockManager = new LockManager(this, 60, true,sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
                return;
            }
        }
        cursor.close();

        // With no stored model, the scan runs on a new thread that first prepares a Looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                Log.i(TAG, "序列号为:" + sn);
                lockManager = new LockManager(Activity_DisabledCardsListManager.this, 60, true,sn);
                lockManager.setSQLiteDatabase(db);

                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> devicesList) {
                        // Each non-empty update replaces lockerModel with its first device.
                        // isFounded allows only the first update to call connectDevice.
                        if (devicesList.size() > 0) {
                            Log.i(TAG, "搜索到了!");
                            lockerModel = devicesList.get(0);
                            if (!isFounded) {
                                isFounded = true;
                                lockManager.connectDevice(connectCallBack);
                            }
                        }
                    }
                    @Override
                    public void onSearchStopped(List<LockerModel> devicesList) {

                        Log.i(TAG, "onSearchStopped");
                        if (!isFounded) {
                        }
                    }
                });
            }
        }).start();
    }

    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        // The lock's answer comes back through writeCallBack as a LockerAdvertising object, which
        // stores it and picks the next directive.
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    private void getRecord() {
        // This must run after the advertising reply has been stored on lockerModel, or getAdv()
        // has no data to build the directive from.
        String getDisabledCardsStr = MainApi.getDisabledCards(lockerModel.getAdv().getData(),bindingKey,manufactureKey);
        LogUtils.d(TAG, "getDisabledCardsStr -> " + getDisabledCardsStr);
        sendCode(getDisabledCardsStr);
    }
    private void clearAllDisabledCards() {
        String clearAllDisabledCardsStr = MainApi.clearAllDisabledCards(lockerModel.getAdv().getData(),bindingKey,manufactureKey);
        LogUtils.d(TAG, "clearAllDisabledCardsStr -> " + clearAllDisabledCardsStr);
        sendCode(clearAllDisabledCardsStr);
    }


    /**
     * If no lock manager exists, nothing is sent and no callback fires. Only the running timers
     * end the wait.
     */
    private void sendCode(String str) {
        if (lockManager != null) {
            lockManager.sendDirective(str, writeCallBack);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object o, String tag, int code) {
        super.networkCodeSuccessDealWithModel(o, tag, code);
        if (tag == null || TextUtils.isEmpty(tag)) {
            return;
        }
        if (tag.equals("113")) {

            Log.e(TAG,"data -> "+o);
            if (list == null){
                list = new ArrayList<>();
            }
            // Each returned entity adds its card number to the list, which onResume emptied
            // beforehand.
            dataS = AllDisabledCardListApi.getEntityFromNet(o);
            for (AllDisabledCardListApi.Entity entity:dataS){
                list.add(entity.getFcardNo());
            }
            adapter = new DisabledCardListAdapter(Activity_DisabledCardsListManager.this,list,sn,snInfo,appKey);
            recyclerView.setAdapter(adapter);
            if (list.size()>0){
                showContent();
            }else {
                showEmptyData();
            }
            // Stopping both timers and clearing both flags keeps the 10 s timeout from showing its
            // toast after the list has arrived.
            stopTimer1();
            stopTimer();
            LoadingStaticDialog.loadDialogDismiss();
            missDialog1 = false;
            missDialog = false;
        }else if (tag.equals("166")){
            // The server accepted the clear, so the flags are reset and the activity closes rather
            // than reloading the list.
            LoadingStaticDialog.loadDialogDismiss();
            XToastUtil.showToast(Activity_DisabledCardsListManager.this,getResources().getString(R.string.network_request_success));
            missDialog1 = false;
            isClearCommand = false;
            stopTimer1();
            finish();
        }
    }
}
