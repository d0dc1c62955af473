/*
 * Settings screen that shows the current language, opens the account and language screens, and
 * logs the user off. Clicks on the account, language and log-off views go through the shared
 * onClick, while the back row finishes the activity directly. Log-off posts a request through
 * ApiClient with this activity as the callback target. Whichever of the three network callbacks
 * then runs (success, failure or invalid login) clears the stored login through PreferenceHelper
 * and opens LoginIndexActivity.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;

public class Activity_Settings extends ZBaseActivity {

  @BindView(R.id.settings_account_security1)
  LinearLayout accountSecurity1;

  @BindView(R.id.settings_language)
  LinearLayout language;

  @BindView(R.id.languagenow)
  TextView languagenow;

  @BindView(R.id.settings_btn_logoff)
  Button logOff;

  @BindView(R.id.sharelock_back)
  LinearLayout sharelock_back;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_settings);
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    // The light status bar flag exists only from API 23, so older versions keep their default
    // status bar.
    if (android.os.Build.VERSION.SDK_INT >= 23) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    initView();
  }

  private void initView() {
    accountSecurity1.setOnClickListener(this);
    logOff.setOnClickListener(this);
    language.setOnClickListener(this);
    setTitle(getResources().getString(R.string.action_settings));
    // The stored language code is shown by its own native name. Any code not listed, including
    // null, falls through to English, and because each check calls equals on the literal, a null
    // code does not throw.
    String lang = PrefUtils.getLanguage(this);
    if ("zh".equals(lang)) {
      languagenow.setText("简体中文");
    } else if ("nb".equals(lang)) {
      languagenow.setText("Bokmål");
    } else if ("es".equals(lang)) {
      languagenow.setText("Español");
    } else if ("fr".equals(lang)) {
      languagenow.setText("Français");
    } else if ("ru".equals(lang)) {
      languagenow.setText("P\u0443\u0441\u0441\u043a\u0438\u0439");
    } else if ("de".equals(lang)) {
      languagenow.setText("Deutsch");
    } else if ("pt".equals(lang)) {
      languagenow.setText("Português");
    } else if ("pl".equals(lang)) {
      languagenow.setText("Polski");
    } else if ("it".equals(lang)) {
      languagenow.setText("Italiano");
    } else {
      languagenow.setText("English");
    }
    sharelock_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity_Settings.this.finish();
      }
    });
  }

  @Override
  public void onClick(View v) {
    // The base activity's onClick runs first. Ids not listed in the switch get no extra handling
    // here.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.settings_btn_logoff:
        logOffAct();
        break;
      case R.id.settings_account_security1:
        startActivity(new Intent(Activity_Settings.this, Activity_Account.class));
        break;
      case R.id.settings_language:
        Intent intent = new Intent(Activity_Settings.this, Activity_SetLanguage.class);
        // Activity_SetLanguage receives isLoginpage as 0 when it is opened from this screen.
        intent.putExtra("isLoginpage", 0);
        startActivity(intent);
        break;
    }
  }

  @Override
  public void networkCodeSuccessDealWithModel(Object t, String message, int codeKey) {
    // This is the success path of the log-off request. The local login is cleared only after the
    // base class has handled the response.
    super.networkCodeSuccessDealWithModel(t, message, codeKey);
    PreferenceHelper.logOff(this);
    startActivity(new Intent(Activity_Settings.this, LoginIndexActivity.class));
  }

  @Override
  public void networkCodeFailureDealWithMsg(int responseCode, String Msg, String message) {
    // On failure the user is still logged off locally, so a failed server call does not leave them
    // signed in on this device.
    PreferenceHelper.logOff(this);
    startActivity(new Intent(Activity_Settings.this, LoginIndexActivity.class));
  }

  @Override
  public void networkCodeLoginInvalid(String Msg) {
    PreferenceHelper.logOff(this);
    startActivity(new Intent(Activity_Settings.this, LoginIndexActivity.class));
  }

  private void logOffAct() {
    // The result arrives later in one of the three network callbacks above; this method itself
    // changes no local state.
    ApiClient.postRequestNoCache(this, OperatorApi.logOff(this));
  }
}
