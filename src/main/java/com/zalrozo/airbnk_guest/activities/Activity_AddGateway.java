/*
 * Lets the user start adding a gateway for the device given in the launching intent, then hands
 * off to either the Wi-Fi configuring screen or the naming screen. All setup extras are copied
 * into fields in onCreate and passed on unchanged. The next screen is chosen by mark: 2 goes to
 * Activity_AddGatewaying (request 666), any other value goes to Activity_AddGateway_Bindname
 * (request 667). When Utils.checkbleConfigWifi passes, that hand-off happens at once with
 * bleconfig "1"; otherwise it waits for the confirm button, which needs Wi-Fi and sends bleconfig
 * "0". Whichever child returns, onActivityResult reports RESULT_OK and closes this screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.wanney.library.util.XToastUtil;

public class Activity_AddGateway extends ZBaseActivity {


    private String sn ;

    private String name ;

    private String wifissid ;

    /**
     * Chooses the next screen: 2 selects Activity_AddGatewaying, anything else selects the naming
     * screen.
     */
    private int mark ;

    public String deviceType ;

    public String hardwareversion ;

    public String firmwareversion ;

    private String lockcode;

    private String snInfo ;

    private String appKey ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifigateway);
        sn = getIntent().getStringExtra("sn");
        name = getIntent().getStringExtra("name");
        wifissid = getIntent().getStringExtra("wifissid");
        // Defaults to 1 when the extra is absent, so a missing mark routes to the naming screen.
        mark = getIntent().getIntExtra("mark", 1);
        deviceType = getIntent().getStringExtra("deviceType");
        hardwareversion = getIntent().getStringExtra("hardwareversion");
        firmwareversion = getIntent().getStringExtra("firmwareversion");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        lockcode = getIntent().getStringExtra("lockcode");
        // When this check passes, the next screen is launched before the layout is wired and
        // without the Wi-Fi check the button path makes; the views below are still set up
        // underneath it.
        if(Utils.checkbleConfigWifi(deviceType,hardwareversion,firmwareversion)){
            if(mark == 2) {
                // Only the mark 2 path forwards name, mark and the real wifissid; bleconfig "1"
                // marks the automatic launch.
                Intent intent = new Intent(Activity_AddGateway.this, Activity_AddGatewaying.class);
                intent.putExtra("sn", sn);
                intent.putExtra("name", name);
                intent.putExtra("mark", mark);
                intent.putExtra("wifissid", wifissid);
                intent.putExtra("bleconfig","1");
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("hardwareversion", hardwareversion);
                intent.putExtra("firmwareversion", firmwareversion);
                intent.putExtra("snInfo", snInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("lockcode",lockcode);
                startActivityForResult(intent, 666);
            }else {
                // The naming screen always gets an empty wifissid from here, whatever this
                // activity received.
                Intent intent = new Intent(Activity_AddGateway.this, Activity_AddGateway_Bindname.class);
                intent.putExtra("sn", sn);
                intent.putExtra("wifissid", "");
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("hardwareversion", hardwareversion);
                intent.putExtra("firmwareversion", firmwareversion);
                intent.putExtra("bleconfig","1");
                intent.putExtra("snInfo", snInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("lockcode",lockcode);
                startActivityForResult(intent, 667);
            }
        }

        TextView title = findViewById(R.id.title);
        if (title != null){
            // For mark 2 the title is a fixed string resource; otherwise it shows the serial
            // number.
            if (mark == 2)
                title.setText(getResources().getString(R.string.two_94));
            else
                title.setText(sn);
        }

        ImageView back = findViewById(R.id.back);
        if(back != null){
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        View confirmAddGateway = findViewById(R.id.confirmAddGateway);
        if (confirmAddGateway != null){
            confirmAddGateway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuses to continue with a toast unless the Wi-Fi network reports connected.
                    if(!isWifiConnect()){
                        XToastUtil.showToast(Activity_AddGateway.this,getResources().getString(R.string.two_97));
                        return;
                    }
                    // Same routing as the automatic launch in onCreate, except bleconfig is "0".
                    if (mark == 2) {
                        Intent intent = new Intent(Activity_AddGateway.this, Activity_AddGatewaying.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("name", name);
                        intent.putExtra("mark", mark);
                        intent.putExtra("wifissid", wifissid);
                        intent.putExtra("bleconfig","0");
                        intent.putExtra("deviceType", deviceType);
                        intent.putExtra("hardwareversion", hardwareversion);
                        intent.putExtra("firmwareversion", firmwareversion);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("lockcode",lockcode);
                        startActivityForResult(intent, 666);
                    } else {
                        Intent intent = new Intent(Activity_AddGateway.this, Activity_AddGateway_Bindname.class);
                        intent.putExtra("sn", sn);
                        intent.putExtra("wifissid", "");
                        intent.putExtra("bleconfig","0");
                        intent.putExtra("deviceType", deviceType);
                        intent.putExtra("hardwareversion", hardwareversion);
                        intent.putExtra("firmwareversion", firmwareversion);
                        intent.putExtra("snInfo", snInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("lockcode",lockcode);
                        startActivityForResult(intent, 667);
                    }
                }
            });
        }
        // Builds a Fresco controller that plays the animated GIF bundled in the app assets; the
        // asset URI is built from this app's package name.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse("asset://" + getPackageName() + "/w100config.gif"))
                .build();
        SimpleDraweeView imgw100config = findViewById(R.id.img_w100config);
        // The view may be absent from the layout, in which case the animation is skipped.
        if(imgw100config != null)
            imgw100config.setController(controller);


    }



    /**
     * Asks ConnectivityManager for the Wi-Fi network's state and returns whether it is connected,
     * or false when the service is unavailable.
     */
    public boolean isWifiConnect() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        // resultCode is not checked, so this screen closes whenever either child returns, even if
        // the user backed out of it. Other request codes are ignored.
        switch (requestCode){
            case 666:
                // The returned intent names Activity_MydeviceDetail as its component; this screen
                // then finishes, handing RESULT_OK back to its own caller.
                setResult(RESULT_OK,new Intent(Activity_AddGateway.this, Activity_MydeviceDetail.class));
                finish();
                break;

            case 667:
                setResult(RESULT_OK,new Intent(Activity_AddGateway.this, Activity_MydeviceDetail.class));
                finish();
                break;

        }
    }
}
