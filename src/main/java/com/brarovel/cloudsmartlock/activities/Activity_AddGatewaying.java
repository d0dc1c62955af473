/*
 * Sends the phone's Wi-Fi credentials to a gateway through AndEsptouch and, on success, registers
 * the gateway on the server. onStart fills the SSID field from the current connection and
 * registers a Wi-Fi state receiver that keeps the field and the ssid value current; onStop
 * unregisters it. The confirm click needs a connection and a non-empty password, then locks the
 * inputs, spins a wait icon and starts configuration. The callback re-enables the inputs, and on
 * code 256 it posts an operateDevice request tagged "112". The success reply to that request shows
 * a toast chosen by mark and closes the screen.
 */
package com.brarovel.cloudsmartlock.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rairmmd.andesptouch.AndEsptouch;
import com.rairmmd.andesptouch.AndEsptouchHelper;
import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.baseUtils.LogUtils;
import com.brarovel.cloudsmartlock.models.OperatorApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;
import com.brarovel.wanney.library.util.XToastUtil;

public class Activity_AddGatewaying extends ZBaseActivity {

    @BindView(R.id.confirmAdd)
    public View add;
    @BindView(R.id.et_wifiaccount)
    public TextView et_wifiaccount;
    @BindView(R.id.et_wifipwd)
    public EditText et_wifipwd;
    @BindView(R.id.img_waiting)
    public ImageView img_waiting;
    @BindView(R.id.tv_Add)
    public TextView tv_add;
    @BindView(R.id.showpwd)
    ImageView showpwd;

    private WifiManager wm;
    /**
     * SSID of the current connection without its quotes, or an empty string; it is read in onStart
     * and on Wi-Fi state changes, and it is what goes to both the device and the server.
     */
    private String ssid;

    private ObjectAnimator animator;

    /**
     * Starts false, so the password begins masked; the showpwd click flips it.
     */
    private boolean showPassword;
    private String sn;
    private String name;
    private String wifissid;
    /**
     * Defaults to 1; the value 2 changes both the title and the server-success toast.
     */
    private int mark;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifigatewaying);

        ButterKnife.bind(this);

        sn = getIntent().getStringExtra("sn");
        name = getIntent().getStringExtra("name");
        wifissid = getIntent().getStringExtra("wifissid");
        mark = getIntent().getIntExtra("mark",1);

        // Only mark 2 replaces the title; otherwise the layout's own title stays.
        if( mark == 2){
            TextView tv_title = findViewById(R.id.title);
            tv_title.setText(getResources().getString(R.string.two_94));
        }


        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isWifiConnect()){
                    XToastUtil.showToast(Activity_AddGatewaying.this,getResources().getString(R.string.two_97));
                    return;
                }
                // The password must be non-empty before configuration starts.
                if (et_wifipwd.getText().toString().equals("")){
                    XToastUtil. showToast(Activity_AddGatewaying.this,getResources().getString(R.string.two_85));
                    return;
                }

                // Disabling the field, the button and the toggle blocks a second configuration
                // start until the callback re-enables them.
                et_wifipwd.setEnabled(false);
                add.setEnabled(false);
                showpwd.setEnabled(false);
                tv_add.setVisibility(View.GONE);
                img_waiting.setVisibility(View.VISIBLE);
                // Rotates 0→360→0 in 200 ms steps, reversing and repeating with no end until the
                // callback cancels it.
                animator = ObjectAnimator.ofFloat(img_waiting, "rotation", 0f, 360f, 0f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setDuration(200);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.start();

                // The SSID comes from the ssid field, not from the on-screen text; the BSSID comes
                // from AndEsptouchHelper and the password is taken as typed.
                AndEsptouch andEsptouch =
                        new AndEsptouch.Builder(Activity_AddGatewaying.this)
                                .setSsid(ssid)
                                .setBssid(AndEsptouchHelper.getInstance(Activity_AddGatewaying.this).getBSSID())
                                .setPassWord( et_wifipwd.getText().toString()).build();

                andEsptouch.setOnEsptouchTaskListener(new AndEsptouch.OnEsptouchTaskListener() {
                    @Override
                    public void onEsptouchTaskCallback(int code, String message) {
                        // Every result code re-enables the inputs and stops the spin. Only the two
                        // failure branches restore the Add label, so after 256 the stopped wait
                        // icon stays visible while the server request runs.
                        animator.cancel();
                        et_wifipwd.setEnabled(true);
                        add.setEnabled(true);
                        showpwd.setEnabled(true);
                        LogUtils.d(TAG,"code:"+code+"n"+"message:"+message);
                        // 256: configuration succeeded, 260: configuration timed out
                        if (code == 256) {
                            XToastUtil.showToast(Activity_AddGatewaying.this,getResources().getString(R.string.two_247));
                            // Operation 3 registers sn with the received name and the configured
                            // ssid; tag "112" marks the reply for networkCodeSuccessDealWithModel.
                            OperatorApi operatorApi = OperatorApi.operateDevice(Activity_AddGatewaying.this,3,sn, name, "00000000-0000-0000-0000-000000000000",
                                    null, null, null,
                                    null, null, ssid, -1, -1,
                                    -1, -1, -1, -1, -1, -1);
                            operatorApi.setTag("112");
                            ApiClient.postRequestNoCache(Activity_AddGatewaying.this, operatorApi);
                        } else if (code == 260) {
                            XToastUtil.showToast(Activity_AddGatewaying.this,getResources().getString(R.string.two_15));
                            tv_add.setVisibility(View.VISIBLE);
                            img_waiting.setVisibility(View.GONE);
                        } else {
                            XToastUtil.showToast(Activity_AddGatewaying.this,getResources().getString(R.string.two_27));
                            tv_add.setVisibility(View.VISIBLE);
                            img_waiting.setVisibility(View.GONE);
                            animator.cancel();
                        }
                    }
                });
                andEsptouch.startEsptouchConfig();
            }
        });

        showpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plain TYPE_CLASS_TEXT shows the characters, and adding
                // TYPE_TEXT_VARIATION_PASSWORD masks them again; the cursor is moved back to the
                // end after each input-type change.
                if (!showPassword) {
                    showPassword = true;
                    et_wifipwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    et_wifipwd.setSelection(et_wifipwd.getText().length());
                    showpwd.setImageDrawable(getResources().getDrawable(R.drawable.hidepwd));
                } else {
                    showPassword = false;
                    et_wifipwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    et_wifipwd.setSelection(et_wifipwd.getText().length());
                    showpwd.setImageDrawable(getResources().getDrawable(R.drawable.showpwd));
                }
            }
        });
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object result, String tag, int resultCode) {
        super.networkCodeSuccessDealWithModel(result, tag, resultCode);
        // Only the "112" reply is handled. Mark 2 shows the same string as the
        // configuration-success toast, any other mark shows a different one, and either way the
        // screen closes.
        if (tag != null) {
            if (tag.equals("112")) {
                if( mark == 2){
                    XToastUtil.showToast(this,getResources().getString(R.string.two_247));
                }else{
                    XToastUtil.showToast(this,getResources().getString(R.string.two_58));
                }
                finish();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toast is only a warning; the receiver and the SSID read below still run.
        if (!isWifiConnect()){
            XToastUtil.showToast(Activity_AddGatewaying.this,getResources().getString(R.string.two_97));
        }
        registerBroadcast();
        ssid = getSSID();
        // getSSID returns an empty string rather than null, so the field is always set, possibly
        // to empty, and the password field takes focus.
        if(ssid != null){
            et_wifiaccount.setText(ssid);
            et_wifipwd.requestFocus();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches registerBroadcast in onStart, so the receiver is registered only between onStart
        // and onStop.
        unregisterReceiver(receiver);
    }

    /**
     * Returns the connected state that ConnectivityManager reports for the Wi-Fi network type.
     */
    public boolean isWifiConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    /**
     * Listens only for WIFI_STATE_CHANGED_ACTION; each onStart creates a new receiver and stores
     * it in receiver for onStop to unregister.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // A missing extra falls back to WIFI_STATE_UNKNOWN, which produces the same
                    // toast as an explicit unknown state.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN);
                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_DISABLING:
                            XToastUtil.showToast(context,"WiFi disabling");
                            break;
                        case WifiManager.WIFI_STATE_UNKNOWN:
                            XToastUtil.showToast(context,"WiFi state unknown");
                            break;
                        // Enabling and enabled both re-read the SSID and show it; the disabled
                        // state falls to default and leaves the field unchanged.
                        case WifiManager.WIFI_STATE_ENABLING:
                            ssid = getSSID();
                            ssid = getSSID();
                            et_wifiaccount.setText(ssid);
                            break;
                        case WifiManager.WIFI_STATE_ENABLED:
                            ssid = getSSID();
                            et_wifiaccount.setText(ssid);

                            break;
                        default:
                            break;
                    }
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Strips the double quotes the platform puts around a named SSID; for example "\"Home\"" gives
     * Home. An SSID of two characters or fewer, one not wrapped in quotes, or a missing service or
     * connection info gives an empty string.
     */
    public String getSSID() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);}
            }
        }
        return "";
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs whether data is null, not its contents.
        Log.i(TAG,"requestCode:"+requestCode+";resultCode:"+resultCode+";INTENT:"+(data == null));
        // Only request code 666 closes this screen; any other code is ignored.
        switch (requestCode) {
            case 666:
                finish();
                break;
            default:
                break;
        }
    }
}
