/*
 * Asks for a gateway name, sends it to the server with the serial number and SSID, then hands off
 * to the Wi-Fi configuration screen. The confirm click shows a loading dialog, starts a 60-second
 * timer and posts an operateDevice request tagged "124". The missDialog flag links the two
 * outcomes. The success callback for that tag clears the flag, stops the timer and opens
 * Activity_AddGatewaying with mark 1. If the timer finishes while the flag is still set, the
 * dialog is closed and a toast is shown instead.
 */
package com.brarovel.cloudsmartlock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovel.cloudsmartlock.MainActivity;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.ButtonUtils;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.cloudsmartlock.views.LoadingStaticDialog;
import com.brarovel.locklib.bluetooth.LogUtils;
import com.brarovel.wanney.library.util.XToastUtil;

public class Activity_AddGateway_Bindname extends ZBaseActivity {

    /**
     * Log tag used by stopTimer1.
     */
    private static final String TAG = "airbnk";

    @BindView(R.id.btn_config)
    Button ok;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.modify_gateway_name)
    EditText modify_gateway_name;
    private String sn;
    private String wifissid;
    private CountDownTimer countDownTimer;
    /**
     * True from the moment the request is posted until its success reply arrives; onFinish acts
     * only while it is still true, so a timer that expires after success does nothing.
     */
    private boolean missDialog;
    private String gatewayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifigateway_bindname);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        wifissid = intent.getStringExtra("wifissid");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ButtonUtils reports as a fast double click on this button id are
                // ignored.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    gatewayName = modify_gateway_name.getText().toString();
                    // An empty name stops here with a toast, before any dialog, timer or request;
                    // a name made only of spaces passes.
                    if (gatewayName.equals("")){
                        XToastUtil.showToast(Activity_AddGateway_Bindname.this,getResources().getString(R.string.toast_name_is_empty));
                        return;
                    }
                    LoadingStaticDialog.showLoadingDialog(Activity_AddGateway_Bindname.this,getResources().getString(R.string.two_89));

                    // The timer starts before the request is posted, so the 60-second window
                    // covers the whole round trip.
                    startTimer1();
                    missDialog = true;
                    // Operation 1 carries sn, the entered name and the wifissid extra; the
                    // remaining nulls and -1 values are passed as given.
                    OperatorApi operatorApi1 = OperatorApi.operateDevice(Activity_AddGateway_Bindname.this,1,sn, gatewayName, "00000000-0000-0000-0000-000000000000",
                            "", null, null,
                            null, null, wifissid, -1, -1,
                            -1, -1, -1, -1, -1, -1);
                    // networkCodeSuccessDealWithModel matches this tag to recognise the reply.
                    operatorApi1.setTag("124");
                    ApiClient.postRequestNoCache(Activity_AddGateway_Bindname.this, operatorApi1);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts MainActivity rather than calling finish().
                Intent intent = new Intent(Activity_AddGateway_Bindname.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object result, String tag, int resultCode) {
        super.networkCodeSuccessDealWithModel(result, tag, resultCode);
        // Only the "124" reply is handled here; any other tag gets only the base-class handling
        // from the super call.
        if (tag !=null) {
            if (tag.equals("124")) {
                LoadingStaticDialog.loadDialogDismiss();
                missDialog = false;
                stopTimer1();
                // Passing mark 1 keeps the next screen's default title and its mark-1 success
                // toast.
                Intent intent1 = new Intent(Activity_AddGateway_Bindname.this, Activity_AddGatewaying.class);
                intent1.putExtra("sn", sn);
                intent1.putExtra("name", gatewayName);
                intent1.putExtra("mark", 1);
                intent1.putExtra("wifissid", wifissid);
                startActivityForResult(intent1,666);
                finish();
            }
        }
    }


    /*开启定时器 1 分钟*/
    public void startTimer1(){
        // Cancels any earlier timer first, so repeated confirms leave only the newest timer
        // running.
        stopTimer1();
        // 60000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish has an effect.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if(missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_AddGateway_Bindname.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    /**
     * Logs, then cancels the current timer if one exists; before the first start it only logs.
     */
    public void stopTimer1(){
        LogUtils.d(TAG,"--------  stopTimer1  --------");
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onFinish from touching the dialog or showing a toast after the
        // activity is gone.
        stopTimer1();
        super.onDestroy();
    }
}
