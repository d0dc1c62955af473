/*
 * Welcome screen that, on its first start, shows a privacy dialog built from a string resource,
 * with one link coloured and attached at character offsets picked by the current language.
 * Accepting (result "22222") runs this activity as a Runnable on a new thread, which waits a
 * second, opens LoginIndexActivity, stores first-launch preferences and finishes. Declining
 * ("11111") finishes and brings up the home screen. The back key finishes every activity tracked
 * by MyApp and also goes home.
 */
package com.zalrozo.airbnk_guest.guideUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.MyApp;
import com.zalrozo.airbnk_guest.activities.login.LoginIndexActivity;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon_private;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.Utils;

public class GuideActivity extends AppCompatActivity implements Runnable {

    /**
     * Instance field, so it starts false again whenever the activity is recreated, and the dialog
     * then shows once more.
     */
    private boolean dialogShown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up the layout extends under the status bar and the status bar icons
            // are drawn dark for a light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called from onStart; the flag keeps the dialog from being built and shown again when the
        // activity comes back to the foreground.
        if (!dialogShown) {
            dialogShown = true;
            ShowNewVersionDescription();
        }
    }

    private void ShowNewVersionDescription() {
        // The message comes from R.string.two_110 in the current locale, so the span offsets below
        // must match that translation's text; an end offset past its length makes setSpan throw
        // IndexOutOfBoundsException.
        SpannableString messageSpanner = new SpannableString(getResources().getString(R.string.two_110));

        // Each language value from 1 to 5 gets its own URL and offset range. For example, value 1
        // covers characters 108 to 118, since the end 119 is exclusive. The branches differ only
        // in URL and offsets; the dialog setup is the same in each.
        if (Utils.getCurrentLanguage(this) == 1) {
            messageSpanner.setSpan(new URLSpan("https://vendor.example/privacy/index.html"), 108, 119, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The colour span covers exactly the link's range so the clickable text stands out.
            messageSpanner.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 108, 119, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            DialogCommon_private mDialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String string) {
                    // Only the two known result strings act; null or any other value does nothing
                    // here.
                    if (string != null) {
                        if (string.equals("22222")) {
                            // Runs run() off the main thread so its one-second pause does not
                            // block the UI.
                            new Thread(GuideActivity.this).start();
                        } else if (string.equals("11111")) {
                            // This screen is finished before the home intent, so it is gone when
                            // the launcher appears.
                            finish();
                            apptohome();
                        }
                    }
                }
            });
            mDialog.setTitle(getResources().getString(R.string.two_111));
            mDialog.setContent(messageSpanner);
            mDialog.contentSetMovementMethod();
            mDialog.show();
        } else if (Utils.getCurrentLanguage(this) == 2) {
            messageSpanner.setSpan(new URLSpan("https://vendor.example/en/privacy/index.html"), 420, 461, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            messageSpanner.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 420, 461, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            DialogCommon_private mDialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String string) {
                    if (string != null) {
                        if (string.equals("22222")) {
                            new Thread(GuideActivity.this).start();

                        } else if (string.equals("11111")) {
                            finish();
                            apptohome();
                        }
                    }
                }
            });
            mDialog.setTitle(getResources().getString(R.string.two_111));
            mDialog.setContent(messageSpanner);
            mDialog.contentSetMovementMethod();
            mDialog.show();
        } else if (Utils.getCurrentLanguage(this) == 3) {
            messageSpanner.setSpan(new URLSpan("https://vendor.example/en/privacy/index.html"), 471, 516, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            messageSpanner.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 471, 516, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            DialogCommon_private mDialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String string) {
                    if (string != null) {
                        if (string.equals("22222")) {
                            new Thread(GuideActivity.this).start();

                        } else if (string.equals("11111")) {
                            finish();
                            apptohome();
                        }
                    }
                }
            });
            mDialog.setTitle(getResources().getString(R.string.two_111));
            mDialog.setContent(messageSpanner);
            mDialog.contentSetMovementMethod();
            mDialog.show();
        } else if (Utils.getCurrentLanguage(this) == 4) {
            messageSpanner.setSpan(new URLSpan("https://vendor.example/en/privacy/index.html"), 263, 293, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            messageSpanner.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 263, 293, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            DialogCommon_private mDialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String string) {
                    if (string != null) {
                        if (string.equals("22222")) {
                            new Thread(GuideActivity.this).start();

                        } else if (string.equals("11111")) {
                            finish();
                            apptohome();
                        }
                    }
                }
            });
            mDialog.setTitle(getResources().getString(R.string.two_111));
            mDialog.setContent(messageSpanner);
            mDialog.contentSetMovementMethod();
            mDialog.show();
        } else if (Utils.getCurrentLanguage(this) == 5) {
            messageSpanner.setSpan(new URLSpan("https://vendor.example/en/privacy/index.html"), 522, 572, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            messageSpanner.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 522, 572, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            DialogCommon_private mDialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String string) {
                    if (string != null) {
                        if (string.equals("22222")) {
                            new Thread(GuideActivity.this).start();

                        } else if (string.equals("11111")) {
                            finish();
                            apptohome();
                        }
                    }
                }
            });
            mDialog.setTitle(getResources().getString(R.string.two_111));
            mDialog.setContent(messageSpanner);
            mDialog.contentSetMovementMethod();
            mDialog.show();
        } else {
            // Fallback for any other language value; it reuses the URL and the 420 to 461 range of
            // value 2.
            messageSpanner.setSpan(new URLSpan("https://vendor.example/en/privacy/index.html"), 420, 461, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            messageSpanner.setSpan(new ForegroundColorSpan(Color.parseColor("#03acfd")), 420, 461, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            DialogCommon_private mDialog = new DialogCommon_private(this, new DialogUtils.OnResult() {
                @Override
                public void onResult(String string) {
                    if (string != null) {
                        if (string.equals("22222")) {
                            new Thread(GuideActivity.this).start();

                        } else if (string.equals("11111")) {
                            finish();
                            apptohome();
                        }
                    }
                }
            });
            mDialog.setTitle(getResources().getString(R.string.two_111));
            mDialog.setContent(messageSpanner);
            mDialog.contentSetMovementMethod();
            mDialog.show();
        }


    }

    /**
     * 回到桌面
     */
    private void apptohome() {
        // An ACTION_MAIN intent with CATEGORY_HOME opens the launcher; the app's other activities
        // are left as they are.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * 在子线程中延时后跳转到登录页
     */
    @Override
    public void run() {
        try {
            // Runs on the background thread started from the dialog; an interrupt during this wait
            // skips all navigation and preference writes, because the catch block does nothing.
            Thread.sleep(1000);

            SharedPreferences preferences = getSharedPreferences("count",
                    MODE_PRIVATE);
            preferences.getInt("count", 0);
            Intent intent = new Intent();
            intent.setClass(GuideActivity.this, LoginIndexActivity.class);
            // Login is started and this screen finished, both from the background thread.
            startActivity(intent);
            // Marks "first_open" as true through GuideUtils, with this activity as context.
            GuideUtils.putBoolean(this, "first_open", true);
            finish();

            // The "count" preference is set to 1 and written with commit, which writes
            // synchronously and so blocks only this worker thread.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("count", 1);
            // 提交修改
            editor.commit();

        } catch (InterruptedException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes every activity in MyApp.getActivities(), then opens the home screen;
        // returning true consumes the key so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (Activity activity : MyApp.getActivities()) {
                activity.finish();
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }

        // Other keys keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

}
