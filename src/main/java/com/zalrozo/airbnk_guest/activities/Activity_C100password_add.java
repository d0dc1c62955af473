/*
 * Adds a numeric password to a lock identified by the serial passed in the intent, with the length
 * set by the lock type. On each resume it asks the server for the next free password index. The OK
 * button checks the entered digits and posts them with that index, and a success reply closes the
 * screen. A create button fills the field with random digits of the required length. An event
 * carrying user info starts a login request; its reply either opens a binding screen or stores the
 * profile and restarts into the main screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.models.AvailableIndexApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.PasswordView3len;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.security.SecureRandom;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_C100password_add extends ZBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.scv_edittext3len)
    PasswordView3len passwordView;
    @BindView(R.id.btn_ok)
    Button btn_ok;

    @BindView(R.id.remark)
    EditText txtremark;

    private String sn;
    private String password;
    private AvailableIndexApi.AvailableIndexEntity dataS;
    /**
     * Filled from the "113" reply and stays 0 until that reply arrives; a value of 100 blocks
     * saving.
     */
    private int pwdindex;
    private String locktype;
    /**
     * Third-party login kind set by loginWithThirdParty, passed to the binding screen and used to
     * derive the stored login mode.
     */
    private int mark;
    /**
     * Required digit count, 3 for C100 and 4 for C101; any other lock type leaves it 0, so only
     * empty content passes the length check and the create button produces "0".
     */
    private int passwordlen = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_c100password_add);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        locktype = intent.getStringExtra("locktype");
        // The lock type sets both the view's maximum and passwordlen, so input and validation
        // agree.
        if ("C100".equals(locktype)) {
            passwordView.setMax(3);
            passwordlen = 3;
        } else if ("C101".equals(locktype)) {
            passwordView.setMax(4);
            passwordlen = 4;
        }
    }

    @OnClick({R.id.btn_ok, R.id.btn_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Drops the tap when ButtonUtils flags it as a fast repeat of an earlier OK click.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_ok)) {
                    return;
                }
                if (this.passwordView == null || this.passwordView.getEditContent() == null) {
                    XToastUtil.showToast(this, getResources().getString(R.string.two_127));
                    return;
                }
                // Length must match exactly; for a C101 lock "123" is rejected and "1234"
                // accepted.
                if (this.passwordView != null && this.passwordView.getEditContent() != null && this.passwordView.getEditContent().length() != passwordlen) {
                    XToastUtil.showToast(this, getResources().getString(R.string.two_127));
                    return;
                }

                // A pwdindex of 100 shows a different message and sends nothing.
                if (pwdindex == 100) {
                    XToastUtil.showToast(this, getResources().getString(R.string.two_131));
                    return;
                }
                addPassword(this.passwordView.getEditContent(), pwdindex);

                break;
            case R.id.btn_create:
                SecureRandom ran = new SecureRandom();
                int ranNum = 0;
                String str;
                if (passwordlen == 3) {
                    // nextInt(999) gives 0..998, and modulo 900 plus 100 keeps the result in
                    // 100..999, always three digits; for example 950 becomes 50 and then 150, and
                    // 42 becomes 142.
                    ranNum = ran.nextInt(999) % (999 - 100 + 1) + 100;
                } else if (passwordlen == 4) {
                    // Same for four digits: 0..9998 modulo 9000 plus 1000 gives 1000..9999; for
                    // example 9500 becomes 1500.
                    ranNum = ran.nextInt(9999) % (9999 - 1000 + 1) + 1000;
                }
                str = String.valueOf(ranNum);
                this.passwordView.setEditText(str);
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int type) {
        super.networkCodeSuccessDealWithModel(object, tag, type);
        // Replies are told apart by the tag set on each request: "113" from loadData, "111" from
        // addPassword and "126" from loginWithThirdParty.
        if (tag != null) {
            if (tag.equals("113")) {
                dataS = AvailableIndexApi.getModelFromNet(object);
                if (dataS != null) {
                    // Kept for the next OK press; if parsing yields null, the previous index
                    // stays.
                    pwdindex = dataS.getPwdindex();
                }
            } else if (tag.equals("111")) {
                finish();
            } else if (tag.equals("126")) {
                ThirdUserProfileApi.ThirdUserProfile userInfo = ThirdUserProfileApi.getEntitySuccessFromNet(this,object);
                if (userInfo != null) {
                    int isBinding = userInfo.getBinding();
                    // Binding 1 opens BundleActivity with openId and mark; binding 2 saves the
                    // profile and credentials and then logs in; other values do nothing.
                    if (isBinding == 1) {
                        // 第三方账号未在当前平台绑定 跳转到绑定界面
                        Intent intent = new Intent(this, BundleActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", mark);
                        startActivity(intent);
                    } else if (isBinding == 2) {
                        // 第三方账号已在当前平台绑定直接进入登录成功
                        if (userInfo.getUserInfo() != null) {
                            UserProfileApi.save(this, userInfo.getUserInfo());
                            UserProfileApi.UserProfileEntity entity = userInfo.getUserInfo();
                            // Union id, user id and token are stored through getNetParaString
                            // before loginSuccess runs.
                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(entity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(entity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(entity.getToken()));
                            loginSuccess();
                        }
                    }
                }
            }
        }
    }

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        //添加新绑定的第三方登录模式
        PreferenceHelper.saveLoginMode(mark + 2);
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops this screen and the rest of the back stack, leaving the
        // main screen alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void networkCodeFailureDealWithMsg(int type, String tag, String msg) {
        super.networkCodeFailureDealWithMsg(type, tag, msg);
    }

    @Override
    public void networkCodeLoginInvalid(String tag) {
        super.networkCodeLoginInvalid(tag);
    }

    @Override
    public void networkCodeVersionInvalid(String tag) {
        super.networkCodeVersionInvalid(tag);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        // Codes 10016, 10022, 10007, 10041 and 10015 all call refreshData, 10027 is ignored, and
        // 10008 starts third-party login.
        if (event.requestCode == 10016) {
            refreshData();
        } else if (event.requestCode == 10022) {
            refreshData();
        } else if (event.requestCode == 10027) {

        } else if (event.requestCode == 10007) {
            refreshData();
        } else if (event.requestCode == 10041) {
            refreshData();
        } else if (event.requestCode == 10015) {
            refreshData();
        } else if (event.requestCode == 10008) {
            if (event.getData() != null) {
                // The event data is cast to String and parsed; login goes ahead only when a union
                // id is present, which is sent as the openId with mark 1.
                WXUserInfoEntity msg = WXUserInfoEntity.getEntityFromNet(this, (String) event.getData());
                if (msg.getUnionid() != null) {
                    loginWithThirdParty(msg.getUnionid(), 1);
                }
            }
        }
    }

    // 使用第三方账号登陆
    private void loginWithThirdParty(String openId, int mark) {
        // Stored in fields because the "126" reply handler needs them later to build the binding
        // intent.
        this.openId = openId;
        this.mark = mark;
        ThirdUserProfileApi api = ThirdUserProfileApi.loginByThird(this,openId, mark);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The index is requested on every resume, so coming back to this screen fetches a fresh
        // one.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static int OneDayMillSeconds = 24 * 60 * 60 * 1000;

    private void addPassword(String password, int pwdindex) {
        OperatorApi api;
        // Sends the serial, the fetched index, the entered digits and the remark text together
        // with fixed values; the "111" reply closes the screen.
        api = OperatorApi.addpassword(this, sn, pwdindex,
                0, 0L, 4102416000000L, password, "0",txtremark.getEditableText().toString());

        api.setTag("111");
        ApiClient.postRequestNoCache(this, api);
    }

    @Override
    protected void loadData() {
        super.loadData();
        AvailableIndexApi api = AvailableIndexApi.getAvailableIndex(this, sn);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
