/*
 * Lets the user create a static password for the lock named by the "sn" extra and install it in
 * place of the lock's existing passwords. Pressing create sends the typed digits, or a random
 * number when the field is empty, as a tag "112" request. The reply is shown in groups of three in
 * tvstaticpassword and sets getpwd. Pressing OK then requires getpwd and that text, and sends a
 * tag "111" request to delete all passwords. Its success sends the tag "115" add request, and that
 * success closes the screen. Event-bus messages can also start a third-party login whose tag "126"
 * result opens the binding screen or logs in.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.BundleActivity;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.airbnk_guest.models.AvailableIndexApi;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.OtpCodeApi;
import com.zalrozo.airbnk_guest.models.ThirdUserProfileApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.PasswordView;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加静态密码
 *
 */
public class Activity_B101password_add extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_password_1_10)//密码
            TextView tv_password_1_10;

    private static int OneDayMillSeconds = 1000 * 60 * 60 * 24;//一天

    @BindView(R.id.btn_ok)
    Button btn_ok;

    private AvailableIndexApi.AvailableIndexEntity dataS;

    private int passwordlen = 0;
    @BindView(R.id.scv_edittext)
    PasswordView passwordView;
    /**
     * Set only after a tag "112" reply has been displayed; onViewClicked refuses the
     * delete-and-add sequence while it is false.
     */
    private boolean getpwd;
    private int pwdindex;

    @BindView(R.id.tvstaticpassword)
    TextView tvstaticpassword;
    private String locktype;
    private String sn;

    @BindView(R.id.remark)
    EditText txtremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind below, because bind looks views up in the
        // window and needs them to exist.
        setContentView(R.layout.activity_b101password_add);
        super.onCreate(savedInstanceState);
        // 绑定控件，不可缺少
        ButterKnife.bind(this);
        // 设置白底黑字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check; it
            // draws dark status bar icons over the fullscreen layout.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // sn is reused by every lock request below; a missing extra leaves it null.
        sn = intent.getStringExtra("sn");
        locktype = intent.getStringExtra("locktype");
        getpwd = false;


    }

    /**
     * 获取静态密码
     *
     * @param sn
     * @param spassword
     */
    private void getstaticpwd(String sn, String spassword) {
        // The reply comes back through networkCodeSuccessDealWithModel under tag "112".
        OtpCodeApi api = OtpCodeApi.getstaticpassword(this, sn, spassword);
        api.setTag("112");
        ApiClient.getRequestNoCache(this, api);
    }


    @OnClick({R.id.btn_ok, R.id.btn_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_create://静态密码
                String sPwd = passwordView.getEditContent();
                // An empty field gets a random value from Utils.radomInt, written back into the
                // view so the user sees what will be sent.
                if ("".equals(sPwd) || sPwd == null) {
                    sPwd = String.valueOf(Utils.radomInt());
                    passwordView.setEditText(sPwd);
                }
                // The length is re-read from the view, so a generated value shorter than three
                // digits is rejected the same way as a short typed one.
                if (passwordView.getEditContent().length() < 3) {
                    XToastUtil.showToast(this, getResources().getString(R.string.two_127));
                } else {
                    getstaticpwd(sn, sPwd);
                }
                break;
            case R.id.btn_ok://删除原来密码，并添加
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_ok)) {
                    // Deletion starts only when a password has been fetched and the displayed text
                    // has at least three characters; otherwise the same toast as for a short input
                    // appears.
                    if (!(tvstaticpassword.getText()==null || "".equals(tvstaticpassword.getText().toString()) || tvstaticpassword.getText().toString().length() < 3) && getpwd)//调用接口
                    {
                        // Deleting is only the first step: the add request is sent from the tag
                        // "111" success handler, so without a successful delete no password is
                        // added.
                        final OperatorApi api = OperatorApi.deleteAllpassword(this, sn);
                        api.setTag("111");
                        ApiClient.postRequestNoCache(this, api);

                    } else {
                        XToastUtil.showToast(this, getResources().getString(R.string.two_127));
                    }
                }
                break;
        }
    }

    /**
     * 网络结果
     *
     * @param model
     * @param tag
     * @param errno
     */
    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int errno) {
        super.networkCodeSuccessDealWithModel(model, tag, errno);
        // Each tag identifies which request produced this reply, so one callback drives the whole
        // request chain.
        if (tag != null) {
            if (tag.equals("112"))  //获取静态密码
            {
                OtpCodeApi.OtpCodeEntity entity = OtpCodeApi.getModelFromNet(model);
                if (entity != null) {
                    String password = entity.getDypassword();
                    String sTemp = "";
                    // Cuts the reply into three-character groups and keeps the last one to three
                    // characters apart: "12345678" gives sTemp "123 456 " and password "78", shown
                    // as "123 456  78".
                    while (password.length() > 3) {
                        sTemp = sTemp + password.substring(0, 3) + " ";
                        password = password.substring(3);
                    }
                    password = sTemp + " " + password;
                    tvstaticpassword.setText(password);
                    getpwd = true;
                }

            } else if (tag.equals("111"))//删除所有密码成功，调用增加密码
            {
                // The password is read back from the displayed text, not from the reply. Text
                // longer than six characters loses its spaces and then its last six characters, so
                // "123 456  78" becomes "12345678" and then "12". Shorter text is sent unchanged,
                // spaces included.
                String sPwd = tvstaticpassword.getText().toString();
                if (sPwd.length() > 6) {
                    sPwd = sPwd.replace(" ", "");
                    sPwd = sPwd.substring(0, sPwd.length() - 6);
                }
                // The user's remark is sent along; the success reply arrives under tag "115".
                OperatorApi api = OperatorApi.addpassword(this, sn, 0, 0, 0L, 4102416000000L, sPwd, "0", txtremark.getEditableText().toString());
                api.setTag("115");
                ApiClient.postRequestNoCache(this, api);
            } else if (tag.equals("115")) {
                //添加成功
                XToastUtil.showToast(this, getResources().getString(R.string.two_259));
                // Closing here returns to the previous screen once the new password is stored.
                finish();

            } else if (tag.equals("126"))   //三方登录结果
            {
                ThirdUserProfileApi.ThirdUserProfile entity = ThirdUserProfileApi.getEntitySuccessFromNet(this, model);
                if (entity != null) {
                    // For binding 2 the profile is saved and its union id, user id and token
                    // stored through PreferenceHelper before loginSuccess; other binding values do
                    // nothing.
                    if (entity.getBinding() == 1)   //未绑定，跳转到绑定界面
                    {
                        Intent intent = new Intent(this, BundleActivity.class);
                        // openId and mark are the values stored by loginWithThirdParty when the
                        // request was sent.
                        intent.putExtra("openId", openId);
                        intent.putExtra("type", mark);
                        startActivity(intent);
                    } else if (entity.getBinding() == 2) {
                        if (entity.getUserInfo() != null) {
                            UserProfileApi.save(this, entity.getUserInfo());
                            UserProfileApi.UserProfileEntity userEntity = entity.getUserInfo();

                            PreferenceHelper.saveUnionId(BaseApiEntity.getNetParaString(userEntity.getUnionId()));
                            PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(userEntity.getUserId()));
                            PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(userEntity.getToken()));
                            loginSuccess();
                        }
                    }
                }
            }
        }
    }

    private void loginSuccess() {
        LogMsg("userId -> " + PreferenceHelper.getUserId());
        // The login mode is stored as mark + 2, so the path with mark 1 saves 3. The flags clear
        // the current task, leaving MainActivity as its only activity.
        PreferenceHelper.saveLoginMode(mark + 2);
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent1);
    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String model, String tag) {
        super.networkCodeFailureDealWithMsg(code, model, tag);
    }

    @Override
    public void networkCodeLoginInvalid(String msg) {
        super.networkCodeLoginInvalid(msg);
    }

    @Override
    public void networkCodeVersionInvalid(String msg) {
        super.networkCodeVersionInvalid(msg);
    }

    /**
     * 通知更新
     *
     * @param eventAction
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(ZEventEntity eventAction) {
        // Several request codes just call refreshData; 10027 is explicitly left unhandled, and
        // unlisted codes have no effect.
        if (eventAction.requestCode == 10016) {
            refreshData();
        } else if (eventAction.requestCode == 10022) {
            refreshData();
        } else if (eventAction.requestCode == 10027) {
            // 不处理
        } else if (eventAction.requestCode == 10007) {
            refreshData();
        } else if (eventAction.requestCode == 10041) {
            refreshData();
        } else if (eventAction.requestCode == 10015) {
            refreshData();
        } else if (eventAction.requestCode == 10008) {//微信授权成功
            if (eventAction.getData() != null) {
                // The event data is cast to a String and parsed; a login request is sent only when
                // a union id is present, always with mark 1.
                WXUserInfoEntity entity = WXUserInfoEntity.getEntityFromNet(this, (String) eventAction.getData());
                if (entity.getUnionid() != null) {//请求三方接口
                    loginWithThirdParty(entity.getUnionid(), 1);
                }

            }
        }
    }

    /**
     * Login type of the pending third-party request, set in loginWithThirdParty and read when the
     * tag "126" reply arrives.
     */
    private int mark;

    private void loginWithThirdParty(String openId, int mark) {
        // Storing openId and mark first lets the asynchronous tag "126" handler pass them to
        // BundleActivity or loginSuccess.
        this.openId = openId;
        this.mark = mark;
        ThirdUserProfileApi api = ThirdUserProfileApi.loginByThird(this, openId, mark);
        api.setTag("126");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadData runs on every resume; here it only calls the base implementation.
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

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
