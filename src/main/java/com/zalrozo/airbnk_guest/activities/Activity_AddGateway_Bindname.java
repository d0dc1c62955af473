/*
 * Asks the user to name a gateway, registers that name for the serial number through OperatorApi,
 * and on success forwards to Activity_AddGatewaying. A click sends the request tagged "124", shows
 * a loading dialog and starts a 60-second timeout. The timer and the success callback share
 * missDialog. Whichever finishes first dismisses the dialog, and the timeout only shows its
 * failure toast while missDialog is still true. Setup extras from the launching intent are kept in
 * fields and forwarded on success.
 */
package com.zalrozo.airbnk_guest.activities;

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

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.locklib.bluetooth.LogUtils;
import com.zalrozo.wanney.library.util.XToastUtil;

public class Activity_AddGateway_Bindname  extends ZBaseActivity{

    private static final String TAG = "airbnk";

    /**
     * True from sending the request until its "124" success arrives; lets the timeout tell a
     * pending request from an answered one.
     */
    private boolean missDialog ;

    /**
     * Holds the single running timeout so it can be cancelled from the callback, a restart or
     * onDestroy.
     */
    private CountDownTimer countDownTimer ;

    private String sn ;

    private String wifissid ;

    private String gatewayName ;

    private String bleconifg;

    public String deviceType ;

    public String hardwareversion ;

    public String firmwareversion ;

    private String snInfo ;

    private String appKey ;

    private String lockcode;

    @BindView(R.id.modify_gateway_name)
    EditText modify_gateway_name;

    @BindView(R.id.btn_config)
    Button ok;

    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the generated binding looks its
        // views up in the window's decor view.
        setContentView(R.layout.activity_add_wifigateway_bindname);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent mIntent = getIntent();
        sn = mIntent.getStringExtra("sn");
        wifissid = mIntent.getStringExtra("wifissid");
        bleconifg = mIntent.getStringExtra("bleconfig");
        deviceType = getIntent().getStringExtra("deviceType");
        hardwareversion = getIntent().getStringExtra("hardwareversion");
        firmwareversion = getIntent().getStringExtra("firmwareversion");
        snInfo = mIntent.getStringExtra("snInfo");
        appKey = mIntent.getStringExtra("appKey");
        lockcode = mIntent.getStringExtra("lockcode");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests are only sent when ButtonUtils.isFastDoubleClick returns false for this
                // button id, which keeps rapid repeat taps from posting twice.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_config)) {
                    gatewayName = modify_gateway_name.getText().toString();
                    // Only an exactly empty string is rejected; a name of spaces passes through.
                    if (gatewayName.equals("")) {
                        XToastUtil.showToast(Activity_AddGateway_Bindname.this, getResources().getString(R.string.toast_name_is_empty));
                        return;
                    }
                    LoadingStaticDialog.showLoadingDialog(Activity_AddGateway_Bindname.this, getResources().getString(R.string.two_89));
                    startTimer1();
                    missDialog = true;
                    // The tag set below is what networkCodeSuccessDealWithModel matches to
                    // recognise this response.
                    OperatorApi mOperatorApi = OperatorApi.operateDevice(Activity_AddGateway_Bindname.this, 1, sn, gatewayName, "00000000-0000-0000-0000-000000000000", "", null, null, null, null, wifissid, -1,
                            -1, -1, -1, -1, -1, -1, -1,lockcode);
                    mOperatorApi.setTag("124");
                    ApiClient.postRequestNoCache(Activity_AddGateway_Bindname.this, mOperatorApi);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity without finishing this screen.
                Intent intent = new Intent(Activity_AddGateway_Bindname.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Cancels any earlier timer first, so repeated sends never leave two timeouts running. 60000
     * ms with 1000 ms ticks gives 60 ticks that do nothing; only onFinish acts.
     */
    public void startTimer1() {
        stopTimer1();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // If the success callback has already run, missDialog is false and nothing is
                // shown.
                if (missDialog) {
                    LoadingStaticDialog.loadDialogDismiss();
                    XToastUtil.showToast(Activity_AddGateway_Bindname.this, getResources().getString(R.string.two_15));
                    stopTimer1();
                }
            }
        }.start();
    }

    public void stopTimer1() {
        LogUtils.d(TAG, "--------  stopTimer1  --------");
        // Null before the first send, so the check lets onDestroy call this safely at any time.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timeout so it cannot show a dialog change or toast after the activity is
        // gone.
        stopTimer1();
        super.onDestroy();
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int errorCode) {
        super.networkCodeSuccessDealWithModel(model, tag, errorCode);
        if (tag != null) {
            // Only the tag matters here; errorCode is not consulted, and a null tag is ignored.
            if (tag.equals("124")) {
                    LoadingStaticDialog.loadDialogDismiss();
                    // Clearing the flag and cancelling the timer together make sure the timeout
                    // cannot report failure after success.
                    missDialog = false;
                    stopTimer1();
                    Intent intent = new Intent(Activity_AddGateway_Bindname.this, Activity_AddGatewaying.class);
                    intent.putExtra("sn", sn);
                    intent.putExtra("name", gatewayName);
                    // mark 1 tells Activity_AddGatewaying this came from the naming flow;
                    // bleconfig is passed through as received.
                    intent.putExtra("mark", 1);
                    intent.putExtra("wifissid", wifissid);
                    intent.putExtra("bleconfig",bleconifg);
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("hardwareversion", hardwareversion);
                    intent.putExtra("firmwareversion", firmwareversion);
                    intent.putExtra("snInfo", snInfo);
                    intent.putExtra("appKey", appKey);
                    startActivityForResult(intent, 666);
                    // This screen closes right after launching the next one, so the 666 result is
                    // not handled here.
                    finish();
            }
        }
    }
}
