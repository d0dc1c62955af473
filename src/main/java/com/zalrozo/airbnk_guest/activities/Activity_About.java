/*
 * Shows the app's about page: installed version name, two tappable agreement links chosen by
 * language, and some rows hidden by language or a fixed product value. Two static helpers return
 * the current Wi-Fi network name and access-point MAC. attachBaseContext applies the stored
 * language before any resources load, so every string read in onCreate comes out in that language.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;

public class Activity_About extends AppCompatActivity {

    private TextView version, service_agreement, privacy_agreement;
    private LinearLayout LinearLayoutICP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_about);
        if (Build.VERSION.SDK_INT >= 23) {//状态栏使用深色字体，布局延伸到状态栏下
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        ImageView back = findViewById(R.id.about_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Falls back to the layout's own text if the package lookup throws.
        version = (TextView) findViewById(R.id.version);
        String packageName = getPackageName();
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            String version1 = info.versionName;//这个拿的是版本号的name
            version.setText(version1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        service_agreement = findViewById(R.id.service_agreement);
        privacy_agreement = findViewById(R.id.privacy_policy);
        SpannableString spannableString1 = new SpannableString(getResources().getString(R.string.two_116));
        SpannableString spannableString2 = new SpannableString(getResources().getString(R.string.two_117));
        // Language code 1 picks the first link set; any other code gets the second. In both cases
        // the same URL span and blue colour cover the whole of each text.
        if (Utils.getCurrentLanguage(Activity_About.this) == 1) {
            URLSpan urlSpan = new URLSpan("https://lockvendor.example/privacy/index.html");
            spannableString1.setSpan(urlSpan, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(urlSpan, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan what = new ForegroundColorSpan(Color.parseColor("#03acfd"));
            spannableString1.setSpan(what, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(what, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            service_agreement.setText(spannableString1);
            privacy_agreement.setText(spannableString2);
        }else {
            URLSpan urlSpan = new URLSpan("https://lockvendor.example/en/privacy/index.html");
            spannableString1.setSpan(urlSpan, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(urlSpan, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan what = new ForegroundColorSpan(Color.parseColor("#03acfd"));
            spannableString1.setSpan(what, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(what, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            service_agreement.setText(spannableString1);
            privacy_agreement.setText(spannableString2);
        }
        // Without LinkMovementMethod the URL spans draw but do not react to taps.
        service_agreement.setMovementMethod(LinkMovementMethod.getInstance());//必须调用这个方法，使URLSpan有效
        privacy_agreement.setMovementMethod(LinkMovementMethod.getInstance());//必须调用这个方法，使URLSpan有效
        TextView tvwebsize = (TextView) findViewById(R.id.tvwebsize);
        if (tvwebsize != null) {
            tvwebsize.setText("lockvendor.example");
        }
        TextView tvicpNumber = (TextView) findViewById(R.id.tvicpNumber);
        if (tvicpNumber != null) {
            tvicpNumber.setText("粤ICP备09021530号-9A");
        }
        LinearLayoutICP = (LinearLayout) findViewById(R.id.LinearLayoutICP);
        // The ICP row shows only for language code 1 and only if the layout contains it.
        if (Utils.getCurrentLanguage(Activity_About.this) != 1) {
            if (LinearLayoutICP != null) {
                LinearLayoutICP.setVisibility(View.GONE);
            }
        }

        String Product = "lockvendor";
        if (!"".equals(Product)) {
            // Each row is hidden only when the layout defines it, hence the null checks.
            LinearLayout lytelephone = findViewById(R.id.lytelephone);
            if (lytelephone != null) {
                lytelephone.setVisibility(View.GONE);
            }
            LinearLayout lyemail = findViewById(R.id.lyemail);
            if (lyemail != null) {
                lyemail.setVisibility(View.GONE);
            }
        }
    }

    // WiFi名称  getSsid
    public static String getSSID(Context context) {
        // Returns the SSID unchanged when the WifiInfo string form contains it; only otherwise
        // strips one pair of surrounding double quotes, e.g. "Home" becomes Home.
        WifiManager wifiManager = (WifiManager) (context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String s1 = wifiInfo.toString();
        String SSID = wifiInfo.getSSID();
        if (s1.contains(SSID)) {
            return SSID;
        } else if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
            SSID = SSID.substring(1, SSID.length() - 1);
            return SSID;
        }
        return SSID;
    }

    //路由器 MAC地址   getBssid
    public static String getBSSID(Context context) {
        // Reads the BSSID from the current connection info with no formatting or null handling.
        WifiManager wifiManager = (WifiManager) (context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String BSSID = wifiInfo.getBSSID();
        return BSSID;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before the activity starts, which is why
        // the resources in onCreate match that language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase
                , PrefUtils.getLanguage(newBase)));
    }

}
