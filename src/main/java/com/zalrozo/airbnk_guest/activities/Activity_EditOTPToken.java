/*
 * Shows and edits the OTP token serial bound to one lock, keeping the server record and the lock
 * in step. On start it asks the server for the stored serial under tag 156, then reads the serial
 * from the lock over Bluetooth. Every Bluetooth operation follows one path: search() builds a
 * LockManager and connects, connectCallBack requests advertising data, and writeCallBack then
 * sends the read, bind or delete command chosen by operateTag. Saving first checks the serial and
 * password with the server under tag 157; the reply supplies the hex value written to the lock,
 * and lock results are then pushed back to the server. A 35-second timer dismisses the loading
 * dialog if no answer arrives while missDialog is set.
 */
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class Activity_EditOTPToken extends ZBaseActivity {
    @BindView(R.id.inputtokensn)
    EditText inputtokensn;
    @BindView(R.id.inputtokenpwd)
    EditText inputtokenpwd;
    @BindView(R.id.tvtoken)
    TextView tvtoken;

    @BindView(R.id.name_back)
    LinearLayout back;

    private Mydevice mydevice;

    /**
     * True while the loading dialog waits for a lock or server answer; the timer, onResume and
     * each result path read or clear it.
     */
    private boolean missDialog;
    /**
     * Both keys come from intent extras and go into every MainApi command builder.
     */
    private String bindingKey;
    private String manufactureKey;
    /**
     * Guards the scan callback so connectDevice is called once per search, even if
     * updateDevicesList fires repeatedly.
     */
    private boolean isFounded;

    private CountDownTimer countDownTimer;

    private String sn;
    private SQLiteDatabase db;
    /**
     * Selects the lock command sent once advertising data arrives: 1 reads the serial, 2 binds
     * tokensn with tokenhex, 3 deletes the serial shown in tvtoken.
     */
    private int operateTag;
    private String lockMacAddress;
    private String tokenpwd;
    private String tokensn;
    /**
     * Set from the server's tag 157 reply and written to the lock together with the serial in
     * setdevicetokencmd; empty until then.
     */
    private String tokenhex;

    /**
     * Set once the lock has reported its serial; after that, a late server reply under tag 156 no
     * longer overwrites tvtoken, so the lock's value wins.
     */
    private boolean blegetdeviceflag;

    /**
     * Static, so these are shared by every instance of this screen; search and onDestroy release
     * the previous manager before it is replaced.
     */
    private static LockManager lockManager;
    private static LockerModel lockerModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editotptoken);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // The light status bar flag needs API 23; with it, the layout draws under the status bar
        // with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        // Reset before the first lock read so the server's serial may still fill tvtoken.
        blegetdeviceflag=false;
        tokenhex="";
        initView();
    }

    private void initView() {
        // One readable database serves the cached model lookup in search and is handed to each
        // LockManager; it is closed in onDestroy.
        db = new DBOpenHelper(this).getReadableDatabase();
        Intent intent = getIntent();
        // The caller must pass a Mydevice extra; its serial is read at once and used for every
        // server call and lock lookup.
        mydevice = (Mydevice) intent.getSerializableExtra("mydevice");
        sn=mydevice.getSn();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindingKey = intent.getStringExtra("bindingKey");
        manufactureKey = intent.getStringExtra("manufactureKey");

        // If the server answers first, its serial is shown and the lock's later answer replaces
        // it; if the lock answers first, the server reply is ignored.
        gettoksninfo();
        getdevicetokeninfo();
    }
    private void gettoksninfo(){
        OperatorApi api = OperatorApi.getsmartlockotptokenSN(this,mydevice.getSn());
        api.setTag("156");
        ApiClient.getRequestNoCache(this, api);
    }
    private void getdevicetokeninfo(){
        operateTag=1;
        search();
    }
    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int responseCode) {
        if (tag != null) {
            if (tag.equals("156")) {

                String sn=(String) object;
                if((!blegetdeviceflag)&&(!"".equals(sn))){
                    tvtoken.setText(sn);
                    tokensn=sn;
                }
            } else if (tag.equals("157")) {
                tokenhex=(String) object;
                // The timer stops during the bind, but missDialog stays true, so the dialog
                // remains until a lock failure or the tag 160 reply clears it.
                stopTimer1();
                operateTag=2;
                search();
            }else if(tag.equals("160")){
                stopTimer1();
                LoadingStaticDialog.loadDialogDismiss();
                missDialog = false;
            }
        }
    }

    @OnClick({R.id.modify_info_confirm,R.id.delete_info_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.modify_info_confirm:
                // isFastDoubleClick ignores rapid repeats of the save button.
                if (!ButtonUtils.isFastDoubleClick(R.id.modify_info_confirm)) {
                    // Both fields must be non-empty; an empty one shows a toast and nothing is
                    // sent.
                    tokensn=inputtokensn.getText().toString();
                    if(tokensn.length()==0){
                        XToastUtil.showToast(this,R.string.LinputTokenSN);
                        return;
                    }
                    tokenpwd=inputtokenpwd.getText().toString();
                    if(tokenpwd.length()==0){
                        XToastUtil.showToast(this,R.string.LinputTokenpwd);
                        return;
                    }
                    // The password check goes to the server first; the lock is written only after
                    // the tag 157 reply arrives.
                    OperatorApi api = OperatorApi.checkotptokenpassword(this,tokensn,tokenpwd);
                    api.setTag("157");
                    ApiClient.getRequestNoCache(this, api);
                    LoadingStaticDialog.showLoadingDialog(this,getResources().getString(R.string.two_89));
                    startTimer1();
                    missDialog = true;
                }
                break;
            case R.id.delete_info_confirm:
                // Delete needs a serial already shown, from the server or the lock; the Bluetooth
                // flow with operateTag 3 then deletes exactly that text.
                if("".equals(tvtoken.getText().toString())){
                    XToastUtil.showToast(this,R.string.tips_no_data);
                    return;
                }

                operateTag=3;
                startTimer1();
                missDialog = true;
                search();
                break;
        }
    }
    /**
     * Replaces any running timer with a 35 s countdown that ticks every 1000 ms, with no tick
     * work; on finish, if a wait is still pending, it clears missDialog, dismisses the dialog and
     * shows the two_15 message.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer = new CountDownTimer(35000L, 1000L) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (missDialog) {
                    missDialog = false;
                    LoadingStaticDialog.loadDialogDismiss();
                    com.zalrozo.wanney.library.util.XToastUtil.showToast(Activity_EditOTPToken.this,getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        };
        countDownTimer.start();
    }

    public void stopTimer1() {
        Log.i(TAG, "--------  stopTimer1  --------");
        // Can be called when no timer was ever created or it has already finished.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer1();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (missDialog) {
            startTimer1();
        }
    }

    @Override
    protected void onDestroy() {
        // The lock connection is released and the static reference cleared before the database it
        // uses is closed.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }
    /**
     * Starts a Bluetooth connection for sn. If SDK_TBL holds a serialized LockerModel for this
     * serial and it deserializes, it connects straight to that model; otherwise it scans on a new
     * thread and connects to the first model found. Either way, connectCallBack continues the
     * flow.
     */
    private void search() {
        // An earlier manager is released so that only one connection is active.
        if (lockManager != null) {
            lockManager.destory();
            lockManager = null;
        }
        // Reset so the scan callback connects once for this search.
        isFounded = false;
        Cursor cursor = db.rawQuery("select lockModel,lockSn from SDK_TBL where lockSn = ?", new String[]{sn});
        if (cursor.moveToNext()) {
            byte[] buf = cursor.getBlob(cursor.getColumnIndex("lockModel"));
            ByteArrayInputStream bais = null;
            ObjectInputStream ois = null;
            try {
                bais = new ByteArrayInputStream(buf);
                ois = new ObjectInputStream(bais);
                lockerModel = (LockerModel) ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
                // A deserialization failure leaves lockerModel null, so the code falls through to
                // a scan.
                lockerModel = null;
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bais != null) {
                    try {
                        bais.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (lockerModel != null) {
                lockMacAddress = lockerModel.getMacAddress();
                Log.i(TAG, (lockerModel == null) + ";" + lockerModel.getMacAddress());
                lockManager = new LockManager(this, 60, true, sn);
                lockManager.setLockerModel(lockerModel);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan1();
                lockManager.connectDevice(connectCallBack);
                // The cursor is closed on this early return as well as on the scan path below.
                cursor.close();
                return;
            }
        }
        cursor.close();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare gives this worker thread a message queue, so objects created on
                // it that require a Looper, such as Handlers, can be built.
                Looper.prepare();
                lockManager = new LockManager(Activity_EditOTPToken.this, 60, true, sn);
                lockManager.setSQLiteDatabase(db);
                lockManager.startScan(new SearchCallBack() {
                    @Override
                    public void updateDevicesList(List<LockerModel> list) {
                        // Only the first model of a non-empty list is used; lockerModel and the
                        // address still update on later lists, but isFounded prevents a second
                        // connect.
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
                        if (!isFounded) {

                        }
                    }

                });
            }
        }).start();

    }

    /**
     * A successful connection first reads advertising data, because each command builder needs
     * lockerModel.getAdv().getData().
     */
    private ConnectCallBack connectCallBack = new ConnectCallBack() {
        @Override
        public void onSuccess(int secondStepCode) {
            LogUtils.d(TAG, "连接成功");
            getAdvertisingInfo();
        }

        @Override
        public void onFailed(int errorCode) {
        }
    };


    private void getAdvertisingInfo() {
        Log.i(TAG, "Send GetAdvCode ----------------");
        lockManager.sendDirective(Methods.GetAdvCode, writeCallBack);
    }

    /**
     * Handles both stages of a lock exchange: an advertising reply triggers the command for
     * operateTag, and any other reply is classified by ResultMonitor.checkDataType.
     */
    private final WriteCallBack writeCallBack = new WriteCallBack() {
        @Override
        public void onSuccess(Object o, byte[] code) {
            if (o instanceof LockerAdvertising) {
                LogUtils.d(TAG, "------------------------1111111111111-----------------------");
                if (lockerModel != null) {
                    LockerAdvertising lockerAdvertising = (LockerAdvertising) o;
                    // The payload is stored on the shared lockerModel so the MainApi builders can
                    // read it.
                    lockerModel.setAdv(lockerAdvertising);
                    if(operateTag==1){
                        getdevicetokencmd();
                    }else if(operateTag==2){
                        setdevicetokencmd();
                    }else if(operateTag==3){
                        deletedevicetokencmd();
                    }
                }
            } else {

                int type = ResultMonitor.checkDataType(code);
                // 41: token SN read, 39: token SN written, 40: token SN deleted
                if (type == 41){
                    blegetdeviceflag=true;
                    String sn=ResultMonitor.getTokenSNforData(code);
                    // An empty serial on the lock removes the server record under tag 116, and a
                    // serial that differs from the input field updates the server under tag 117.
                    // For example, on first load the input is empty, so any non-empty lock serial
                    // differs and is sent. In every case, the lock's value is shown and copied
                    // into the input.
                    if("".equals(sn)){
                        OperatorApi api = OperatorApi.deletesmartlockotptokenSN(Activity_EditOTPToken.this,mydevice.getSn());
                        api.setTag("116");
                        ApiClient.postRequestNoCache(Activity_EditOTPToken.this, api);
                    }else if(!sn.equals(inputtokensn.getText().toString())){
                        OperatorApi api = OperatorApi.EditsmartlockotptokenSN(Activity_EditOTPToken.this,mydevice.getSn(),sn);
                        api.setTag("117");
                        ApiClient.postRequestNoCache(Activity_EditOTPToken.this, api);
                    }
                    tvtoken.setText(sn);
                    inputtokensn.setText(sn);
                } else if(type==39) {
                    // After a successful write, the server is told the new serial under tag 160;
                    // that reply dismisses the dialog.
                    String ntokensn=tokensn;
                    tvtoken.setText(tokensn);
                    OperatorApi api = OperatorApi.EditsmartlockotptokenSN(Activity_EditOTPToken.this,mydevice.getSn(),ntokensn);
                    api.setTag("160");
                    ApiClient.postRequestNoCache(Activity_EditOTPToken.this, api);
                } else if(type==40){
                    // After the lock deletes the serial, the server record is removed, and the
                    // wait ends here without waiting for the server's reply.
                    OperatorApi api = OperatorApi.deletesmartlockotptokenSN(Activity_EditOTPToken.this,mydevice.getSn());
                    api.setTag("116");
                    ApiClient.postRequestNoCache(Activity_EditOTPToken.this, api);
                    stopTimer1();
                    LoadingStaticDialog.loadDialogDismiss();
                    missDialog = false;
                    XToastUtil.showToast(Activity_EditOTPToken.this,R.string.toast_delete_success);
                }
            }
        }

        @Override
        public void onFailed(int i, byte[] bytes) {
            LogUtils.d(TAG, "onFailed ------   errorCode -> " + i);
            LoadingStaticDialog.loadDialogDismiss();
            missDialog = false;
            stopTimer1();
        }
    };


    /**
     * Each builder combines the advertising data, bindingKey, the lock serial and manufactureKey
     * into a command string; bind adds tokensn and tokenhex, and delete adds the serial shown in
     * tvtoken.
     */
    private void getdevicetokencmd(){
        String cmd = MainApi.getBindTokenSN(lockerModel.getAdv().getData(), bindingKey, mydevice.getSn(), manufactureKey);
        sendCode(cmd);
    }
    private void setdevicetokencmd(){
        String cmd = MainApi.BingTokenSN(lockerModel.getAdv().getData(), bindingKey, mydevice.getSn(), manufactureKey,tokensn,tokenhex);
        sendCode(cmd);
    }
    private void deletedevicetokencmd(){
        String cmd = MainApi.DeleteTokenSN(lockerModel.getAdv().getData(), bindingKey, mydevice.getSn(), manufactureKey,tvtoken.getText().toString());
        sendCode(cmd);
    }
    private void sendCode(String cmd) {
        // Does nothing when no manager exists, as after onDestroy.
        if (lockManager != null) {
            lockManager.sendDirective(cmd, writeCallBack);
        }
    }
}
