/*
 * Shows the fingerprints the server lists for one lock, then deletes from the lock every
 * fingerprint id the server does not list. The first server reply tagged "123" in each cycle fills
 * the adapter and the known ids, then calls search. search connects to the lock from a cached
 * LockerModel or by scanning. After connecting, every lock command is preceded by a fresh
 * GetAdvCode request: the first advertising reply asks for the distribution, and later replies
 * schedule one delete each. Each type 8 reply advances index. onPause tears the connection down
 * and resets the state, and onResume reloads the list, which restarts the whole sequence.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalrozo.airbnk_guest.adapters.FingerPrintAdapter;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;
import com.zalrozo.airbnk_guest.models.FingerPrintListApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_LockFingerDeviceManager extends ZBaseActivity {
    /**
     * Static, so the manager and model are shared by every instance of this activity. search and
     * onPause destroy the manager and null it before it is replaced.
     */
    private static LockManager lockManager;
    /**
     * Carries the advertising data set in writeCallBack. Both command builders read getAdv() from
     * it, so it must be non-null with advertising set before they run.
     */
    private static LockerModel lockerModel;

    @BindView(R.id.title)
    TextView title ;
    @BindView(R.id.back)
    LinearLayout back ;


    /**
     * All set in onCreate from the Mydevice extra. bindingKey and manufactureKey are decoded from
     * snInfo with appKey and go into every lock command. lockMacAddress is set only on the
     * cached-model path of search.
     */
    private String sn, snName, lockName, lockSn, snInfo, bindingKey, manufactureKey, appKey, deviceType, bordModel, softVersion, lockType, lockMacAddress;

    /**
     * Set by the first scan result, so connectDevice runs at most once per scan even when
     * updateDevicesList reports many times. onPause clears it.
     */
    private boolean isFounded;

    /**
     * Posts the delayed delete. Pending callbacks are removed before it is replaced, so at most
     * one delete waits at a time.
     */
    Handler handler;

    /**
     * Position in listRecordsDelete of the fingerprint being deleted. Only a type 8 reply advances
     * it, and onPause resets it to 0.
     */
    int index;

    /**
     * Connects to the lock whose serial is sn. A LockerModel serialized in SDK_TBL lets it connect
     * directly; otherwise it scans on a new thread and connects to the first device reported. Both
     * paths continue in connectCallBack.
     */
    private void search() {

        // Drops any earlier connection so a repeated call does not leave a second manager running.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        Cursor cursor = db1.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        Log.i(TAG, "mac地址：cursor:" + cursor.getCount() + ";sn:" + sn);
        if (cursor.moveToNext()) {
            Log.i(TAG, "时间查到了mac地址");
            // The blob is a Java-serialized LockerModel. Any read failure is only printed and
            // leaves lockerModel null, which sends control to the scan path below.
            byte[] blob = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream byteArrayInputStream = null;
            ObjectInputStream objectInputStream = null;
            lockerModel = null;
            try {
                byteArrayInputStream = new ByteArrayInputStream(blob);
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                lockerModel = (LockerModel) objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (objectInputStream != null) {
                        objectInputStream.close();
                    }
                    if (byteArrayInputStream != null){
                        byteArrayInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, (lockerModel == null) + ";" + lockerModel.getMacAddress());
                // The cached model is handed to the manager before connectDevice, so no scan
                // result is waited for.
                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                cursor.close();
            } else {
                cursor.close();
                // The cached row could not be read, so the lock is scanned for on its own thread.
                // Looper.prepare gives that thread a Looper, which a Handler created on it
                // requires.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        Log.i(TAG, "序列号为:" + sn);
                        lockManager = new LockManager(Activity_LockFingerDeviceManager.this, 60, true, sn);
                        lockManager.setSQLiteDatabase(db);
                        lockManager.startScan(new SearchCallBack() {
                            @Override
                            public void updateDevicesList(List<LockerModel> list) {
                                if (list.size() > 0) {
                                    Log.i(TAG, "搜索到了!");
                                    // Each update with results replaces lockerModel, even after
                                    // connecting; isFounded guards only the connect.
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
                                if (!isFounded) {

                                }
                            }
                        });
                    }
                }).start();
            }
        } else {
            // No cached row for this serial, so the same scan path as above is taken.
            cursor.close();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Log.i(TAG, "序列号为:" + sn);
                    lockManager = new LockManager(Activity_LockFingerDeviceManager.this, 60, true, sn);
                    lockManager.setSQLiteDatabase(db);
                    lockManager.startScan(new SearchCallBack() {
                        @Override
                        public void updateDevicesList(List<LockerModel> list) {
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
                            if (!isFounded) {

                            }
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * A successful connection starts the command chain with a GetAdvCode request. A failure does
     * nothing, so syncing waits for the next resume.
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int VERSION) {

            Log.i(TAG, "连接成功");
            getAdvertisingInfo();

        }

        @Override
        public void onFailed(int VERSION) {

        }
    };

    /**
     * Lock commands are built from the latest advertising data, so this request goes out before
     * the distribution request and again before each delete. The reply comes back in
     * writeCallBack.
     */
    private void getAdvertisingInfo() {

        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);

    }

    /**
     * False until the first advertising reply of a cycle has sent the distribution request; after
     * that, advertising replies drive deletes instead.
     */
    private boolean getdistribution = false;
    /**
     * Lets only the first server reply per cycle call search. onPause resets it.
     */
    private boolean isgetserverFinger = false;
    /**
     * Fingerprint ids from the server. It is only appended to and only tested for membership, so
     * ids repeated by later loads do not change which ids are deleted.
     */
    List<Integer> listRecordsTemp = new ArrayList<>();
    /**
     * Ids on the lock that are absent from listRecordsTemp, deleted in order. Only onPause clears
     * it.
     */
    List<Integer> listRecordsDelete = new ArrayList<>();
    private RecyclerView recyclerView;
    private FingerPrintAdapter adapter;
    private List<FingerPrintListApi.FingerPrintEntity> list;
    private SQLiteDatabase db1,db;
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object object, byte[] code) {

            if (object instanceof LockerAdvertising) {
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) object;
                    lockerModel.setAdv(lockerAdvertising);

                    if (!getdistribution) {
                        getdistribution = true;
                        getFingerprintDistribution(bindingKey, manufactureKey);
                    } else {

                        // Each later advertising reply schedules the delete at index 500 ms ahead.
                        // Cancelling callbacks already pending first keeps two close replies from
                        // sending two deletes for one index.
                        if (index<listRecordsDelete.size()){

                            if (handler != null){
                                handler.removeCallbacksAndMessages(null);
                            }

                            handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                   deleteFingerPrint(0, listRecordsDelete.get(index));
                                }
                            },500);

                        }


                    }
                }
            } else {
                int type = ResultMonitor.checkDataType(code);
                // 9: fingerprint distribution returned by the lock
                if (type == 9) {

                    List<Integer> deletelist = ResultMonitor.transferDataToFingerprintDistribution(code);
                    Log.i("获取到了指纹分布" , deletelist.toString());
                    Log.i("获取到了指纹分布1" , listRecordsTemp.toString());
                    // Example: server ids [1, 2] and lock ids [1, 2, 5, 7] give listRecordsDelete
                    // [5, 7], and advertising is fetched to start deleting. When every lock id is
                    // on the server, nothing more is sent.
                    for (Integer integer : deletelist) {
                        if (!listRecordsTemp.contains(integer)) {
                            Log.i("删除的指纹id为：", String.valueOf(integer));
                            listRecordsDelete.add(integer);
                        }
                    }
                    if (listRecordsDelete.size() > 0) {
                        getAdvertisingInfo();
                    }


                // 8: a fingerprint was deleted, continue with the next one
                } else if (type == 8) {

                    // With [5, 7], index goes from 0 to 1 and advertising is fetched again to
                    // delete 7. It then goes from 1 to 2, which ends the chain.
                    index++;

                    if (index<listRecordsDelete.size()){
                        getAdvertisingInfo();
                    }

                }
            }

        }

        @Override
        public void onFailed(int VERSION, byte[] error_code) {
            Log.i(TAG, "onFailed ------   errorCode -> " + VERSION);
        }
    };

    /**
     * The newest fcommandversion for code 9003 with fstate 0 decides whether to send. No row, or a
     * failed query that leaves the empty string, sends the request, and "1.0" sends it too. Any
     * other value sends nothing: stored versions 2.0 and 1.0 put 2.0 first, so nothing goes out.
     */
    private void getFingerprintDistribution(String bindingKey, String manufactureKey) {
        String str;
        String fcommandversion = "";
        // Opens and closes its own connection, apart from db and db1.
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        Cursor cursor2 = null;
        try {
            cursor2 = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '9003' and fstate = 0 " +
                    "  order by fcommandversion desc", new String[]{sn});
            if (cursor2.moveToNext()) {

                fcommandversion = cursor2.getString(cursor2.getColumnIndex("fcommandVersion"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor2 != null) {
                cursor2.close();
            }
            db.close();
        }

        if (!fcommandversion.equals("")){

            if (fcommandversion.equals("1.0")){
                str = MainApi.getFingerPrintDistribution(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
                Log.i(TAG, "str -> " + str);
                sendCode(str);
            }
        }else{
            str = MainApi.getFingerPrintDistribution(lockerModel.getAdv().getData(), bindingKey, manufactureKey);
            Log.i(TAG, "str -> " + str);
            sendCode(str);
        }
    }

    /**
     * Same version rule as getFingerprintDistribution, but for command code 9002. It sends a
     * delete for one fingerprint id and is called with deleteType 0.
     */
    private void deleteFingerPrint(int deleteType, int fingerprintId) {
        String deleteStr;
        String fcommandversion = "";
        SQLiteDatabase db = new DBOpenHelper(this).getReadableDatabase();
        Cursor cursor2 = null;
        try {
            cursor2 = db.rawQuery("SELECT DISTINCT fcommandversion FROM t_virtualdeviceFeatures where fsn = ? and fcommandcode = '9002' and fstate = 0 " +
                    "  order by fcommandversion desc", new String[]{sn});
            if (cursor2.moveToNext()) {

                fcommandversion = cursor2.getString(cursor2.getColumnIndex("fcommandVersion"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor2 != null) {
                cursor2.close();
            }
            db.close();
        }

        if (!fcommandversion.equals("")){

            if (fcommandversion.equals("1.0")){
                deleteStr = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey, deleteType, fingerprintId);
                Log.i(TAG, "deleteStr -> " + deleteStr);
                sendCode(deleteStr);
            }
        }else{
            deleteStr = MainApi.deleteFingerPrint(lockerModel.getAdv().getData(), bindingKey, manufactureKey, deleteType, fingerprintId);
            Log.i(TAG, "deleteStr -> " + deleteStr);
            sendCode(deleteStr);
        }
    }

    /**
     * Drops the command when no manager exists, as after onPause has destroyed it.
     */
    private void sendCode(String code) {
        if (lockManager != null) {
            lockManager.sendDirective(code, writeCallBack);
        }
    }


    /**
     * Number of listed fingerprints at which adding is refused. It is 20 unless
     * Utils.checkFingerPrint_80_len accepts the lock's type and versions, then 80.
     */
    private int Max_Fingerprint_len =20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lockfingerdevice_manager);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The Mydevice extra is required, and every identifier and key below comes from it.
        device = (Mydevice) getIntent().getSerializableExtra("device");
        lockSn = device.getLockSn();
        lockName = device.getLockName();
        sn = device.getSn();
        snName = device.getSnName();
        snInfo = device.getNewSninfo();
        appKey = device.getAppKey();
        deviceType = device.getBoardModel();
        bordModel = device.getLversionofsoft();
        softVersion = device.getSversionofsoft();
        lockType = device.getDeviceType();
        title.setText(snName);

        if (Utils.checkFingerPrint_80_len(lockType,bordModel,softVersion)){
            Max_Fingerprint_len = 80;
        }

        // Only the part of snInfo after the last '&' is decoded, with CR and LF stripped. With no
        // '&', lastIndexOf gives -1, so the whole string is used.
        String info = snInfo.substring(snInfo.lastIndexOf("&") + 1).replaceAll("[\\r\\n]", "");
        Map maps = BaseUtils.dispose(info, appKey);
        // Both keys must be in the map; a missing one makes toString throw NullPointerException.
        bindingKey = maps.get("bindingKey").toString();
        manufactureKey = maps.get("manufactureKey").toString();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initView();


    }
    /**
     * Opens the two connections that search uses and onDestroy closes, wires back to finish, and
     * requests the server list.
     */
    private void initView() {

        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        // 得到可读数据库
        db1 = dbOpenHelper.getReadableDatabase();
        db = dbOpenHelper.getWritableDatabase();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadData();
        isgetserverFinger = false;


    }
    private Mydevice device;


    /**
     * Asks the server for this serial's fingerprint list without cache, tagged "123" so
     * networkCodeSuccessDealWithModel can pick out the reply.
     */
    @Override
    protected void loadData() {

        super.loadData();

        FingerPrintListApi fingerPrintListApi = FingerPrintListApi.getFingerPrintList(this, sn);
        fingerPrintListApi.setTag("123");
        ApiClient.getRequestNoCache(this, fingerPrintListApi);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int codec) {
        super.networkCodeSuccessDealWithModel(model, tag, codec);
        if (tag!=null&&!TextUtils.isEmpty(tag)&&tag.equals("123")){
            Log.i(TAG,"snName2:"+snName);
            list = FingerPrintListApi.getEntityFromNet(model);
            for (FingerPrintListApi.FingerPrintEntity entity : list) {
                // An id that is not a decimal integer throws NumberFormatException here.
                listRecordsTemp.add(Integer.parseInt(entity.getFingerprintId()));
            }
            // once the server's list is here, the lock's own is read and checked against it
            if (!isgetserverFinger) {
                isgetserverFinger = true;
                search();
            }
            // The adapter is rebuilt on every reply. The empty-data view is shown when the server
            // lists no fingerprints.
            adapter = new FingerPrintAdapter(this,device,true,2,sn,snInfo,appKey,list,true);
            recyclerView.setAdapter(adapter);
            if (list.size()>0){
                showContent();
            }else{
                showEmptyData();
            }
        }
    }

    @OnClick({R.id.add,R.id.delete_finger})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.add:
                if (!ButtonUtils.isFastDoubleClick(R.id.add)){
                    // A null list, before any reply, allows adding. At the limit a toast shows
                    // instead, with "20" in its text replaced by the limit, for example "80".
                    if (list!=null&&list.size()>=Max_Fingerprint_len){
                        XToastUtil.showToast(this,getResources().getString(R.string.two_173).replace("20","" + Max_Fingerprint_len));
                    }else{
                        Intent intent = new Intent(this, Activity_AddFingerPrint_ing.class);
                        intent.putExtra("sn",sn);
                        intent.putExtra("snInfo",snInfo);
                        intent.putExtra("appKey",appKey);
                        intent.putExtra("lockSn",lockSn);
                        intent.putExtra("lockName",lockName);
                        intent.putExtra("snName",snName);
                        intent.putExtra("type",2);
                        intent.putExtra("device",device);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.delete_finger:
                // Only a dialog result of "22222" opens the connecting screen with operateType 2.
                // Any other result, including null, does nothing.
                DialogCommon dialogCommon = new DialogCommon(this, new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String result) {

                        if (result!=null&&result.equals("22222")){
                            Intent intent = new Intent(Activity_LockFingerDeviceManager.this, Activity_ControllerDeviceConnecting.class);
                            intent.putExtra("snInfo",snInfo);
                            intent.putExtra("operateType",2);
                            intent.putExtra("type",2);
                            intent.putExtra("appKey1",appKey);
                            intent.putExtra("snName",snName);
                            intent.putExtra("device",device);
                            startActivity(intent);
                        }
                    }
                });
                dialogCommon.setTitle(this.getResources().getString(R.string.dialog_tips_title));
                dialogCommon.setContent(this.getResources().getString(R.string.two_65));
                dialogCommon.setRightBtnTitle(this.getResources().getString(R.string.confirm));
                dialogCommon.show();
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Each resume requests the list again. Because onPause cleared the flags, the next reply
        // reconnects and resyncs. On first start this is a second request after initView's, and
        // only the first reply calls search.
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db1 != null) {
            db1.close();
        }
        // One helper can hand back the same object for both, and in that case it is closed only
        // once.
        if (db != null && db != db1) {
            db.close();
        }
    }

    /**
     * The lock connection is released whenever the screen leaves the foreground, and the sync
     * state is reset so that onResume connects again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Cancels a delete still waiting on the handler so it cannot run after the manager is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        isgetserverFinger = false;
        getdistribution = false;
        isFounded = false;
        index = 0;
        listRecordsDelete.clear();

    }

}
