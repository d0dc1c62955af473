/*
 * Runs the first step of adding a Wi-Fi gateway. It reads sn, name, wifissid and mark from the
 * launching intent, titles the screen by mark, and on confirm requires a connected Wi-Fi network
 * before moving on. With mark 2 it goes straight to Activity_AddGatewaying and passes all four
 * extras. With any other mark it goes to Activity_AddGateway_Bindname with only sn and an empty
 * wifissid. A return from either child, under request code 666 or 667, closes this screen with
 * result -1 (RESULT_OK).
 */
package com.brarovel.cloudsmartlock.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.wanney.library.util.XToastUtil;

public class Activity_AddGateway extends ZBaseActivity {

    private String sn;
    private String wifissid;
    private String name;
    /**
     * Defaults to 1 when the extra is absent; only the value 2 selects the direct configuration
     * path and the fixed title.
     */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifigateway);

        sn = getIntent().getStringExtra("sn");
        name = getIntent().getStringExtra("name");
        wifissid = getIntent().getStringExtra("wifissid");
        mark = getIntent().getIntExtra("mark",1);

        TextView tv_title = findViewById(R.id.title);

        if(tv_title != null) {
            // Mark 2 shows a fixed resource string as the title; any other mark shows the gateway
            // serial number, which may be null if the extra was not sent.
            if( mark == 2 ){
                tv_title.setText(getResources().getString(R.string.two_94));
            }else{
                tv_title.setText(sn);
            }
        }
        ImageView back = findViewById(R.id.back);
        if(back != null){
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View confirm = findViewById(R.id.confirmAddGateway);
        if(confirm != null){
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a Wi-Fi connection the click stops here with a toast and no screen
                    // is started.
                    if (!isWifiConnect()){
                        XToastUtil.showToast(Activity_AddGateway.this,getResources().getString(R.string.two_97));
                        return;
                    }
                    if( mark == 2 ){
                        Intent intent = new Intent(Activity_AddGateway.this, Activity_AddGatewaying.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("name", name);
                        intent.putExtra("mark", mark);
                        intent.putExtra("wifissid", wifissid);
                        startActivityForResult(intent,666);
                    }else{
                        Intent intent = new Intent(Activity_AddGateway.this, Activity_AddGateway_Bindname.class);
                        intent.putExtra("sn", sn);
                        // On the bind-name path an empty wifissid is forwarded instead of the
                        // value received from the intent.
                        intent.putExtra("wifissid", "");
                        startActivityForResult(intent,667);
                    }
                }
            });
        }
    }

    /**
     * Asks ConnectivityManager for the Wi-Fi network type and returns its connected state; returns
     * false when the connectivity service is unavailable.
     */
    public boolean isWifiConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return mWifi.isConnected();
        }else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes end the same way: reply -1 (RESULT_OK) and close. The child's
        // resultCode and data are not checked, so any return under these codes counts as finished.
        switch (requestCode) {
            case 666:
                setResult(-1,new Intent(Activity_AddGateway.this,Activity_MydeviceDetail.class));
                finish();
                break;
            case 667:
                setResult(-1,new Intent(Activity_AddGateway.this,Activity_MydeviceDetail.class));
                finish();
                break;
            default:
                break;
        }
    }
}
