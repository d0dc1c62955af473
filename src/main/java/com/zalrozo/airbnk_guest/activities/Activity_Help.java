/*
 * Shows a static help screen in the language saved in preferences. Tapping back closes it, and
 * when Utils.getCurrentLanguage returns 1 the three tab images are swapped for the my_device_zh,
 * addlock_zh and share_qrcode_zh drawables. Any other value keeps the layout's images.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;

public class Activity_Help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        super.onCreate(savedInstanceState);
        // On API 23 and above the status bar gets dark icons, and the layout is drawn behind it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        findViewById(R.id.help_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the value 1 changes the images; there is no branch for other languages.
        if(Utils.getCurrentLanguage(this)==1){
            ImageView imgTab1=findViewById(R.id.img_tab1);
            imgTab1.setImageDrawable(getResources().getDrawable(R.drawable.my_device_zh));
            ImageView imgTab2=findViewById(R.id.img_tab2);
            imgTab2.setImageDrawable(getResources().getDrawable(R.drawable.addlock_zh));
            ImageView imgTab3=findViewById(R.id.img_tab3);
            imgTab3.setImageDrawable(getResources().getDrawable(R.drawable.share_qrcode_zh));
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context with the saved language
        // applies to every resource loaded here, including the layout and the swapped drawables.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, PrefUtils.getLanguage(newBase)));
    }
}
