/*
 * Account-security screen: shows the saved phone, email, linked account and WeChat binding state,
 * and opens the change-mobile, change-code and change-mail screens. Binding WeChat runs in steps:
 * a tap sends an auth request, an event bus message with code 10049 carries data that yields a
 * union id, bindWechat posts it tagged "123", and the success callback for that tag saves the id
 * into the local profile. Code 10002 events refresh the phone and email text.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.UserProfileApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.airbnk_guest.baseUtils.WXUserInfoEntity;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_Account extends ZBaseActivity {

    @BindView(R.id.account_change_mobile)
    LinearLayout changeMobile;
    @BindView(R.id.account_change_code)
    LinearLayout changeCode;
    @BindView(R.id.account_change_mail)
    LinearLayout changeEmail;
    @BindView(R.id.account_tv_phone)
    TextView tvPhone;
    @BindView(R.id.account_tv_mail)
    TextView tvMail;
    @BindView(R.id.account_bind_wechat)
    LinearLayout bindWeChat;
    @BindView(R.id.account_tv_wechat)
    TextView tvWeChat;
    @BindView(R.id.account_bind_account)
    LinearLayout bindaccount;
    @BindView(R.id.account_tv_account)
    TextView tvaccount;

    /**
     * Profile read from local storage in initView; null means no binding request is sent and the
     * account row keeps its layout state.
     */
    private UserProfileApi.UserProfileEntity userProfileEntity;
    /**
     * Union id held between the event that supplies it and the network success that persists it.
     */
    private String unionId;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_account_security);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        changeMobile.setOnClickListener(this);
        changeCode.setOnClickListener(this);
        changeEmail.setOnClickListener(this);
        bindWeChat.setOnClickListener(this);
        if (PreferenceHelper.getPhoneNumberNoSee(Activity_Account.this) != null) {
            tvPhone.setText(PreferenceHelper.getPhoneNumberNoSee(Activity_Account.this));
        }
        if (PreferenceHelper.getEmailNumber(Activity_Account.this) != null) {
            tvMail.setText(PreferenceHelper.getEmailNumber(Activity_Account.this));
        }

        userProfileEntity = UserProfileApi.read(Activity_Account.this);
        if (userProfileEntity != null) {
            if (userProfileEntity.getUnionId() != null) {
                // A null or empty union id both count as not yet bound.
                if (!TextUtils.isEmpty(userProfileEntity.getUnionId())) {
                    tvWeChat.setText(getResources().getString(R.string.act_modify_account_binded_already));
                } else {
                    tvWeChat.setText(getResources().getString(R.string.act_modify_account_binded_not_yet));
                }
            } else {
                tvWeChat.setText(getResources().getString(R.string.act_modify_account_binded_not_yet));
            }
            if (userProfileEntity.getFaccount() != null && !"".equals(userProfileEntity.getFaccount())) {
                tvaccount.setText(userProfileEntity.getFaccount());
            } else {
                // The linked-account row is hidden when the profile has no account value.
                bindaccount.setVisibility(View.GONE);
            }
        }

        setTitle(getResources().getString(R.string.act_setting_account_security));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Registers only once, since the event bus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The WeChat row is hidden, though its click listener stays set.
        bindWeChat.setVisibility(View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity zEventEntity) {
        if (zEventEntity.requestCode == 10049) {
            if (zEventEntity.getData() != null) {
                WXUserInfoEntity wxUserInfoEntity = WXUserInfoEntity.getEntityFromNet(Activity_Account.this, (String) zEventEntity.getData());
                // Only a non-null union id starts the binding request.
                unionId = wxUserInfoEntity.getUnionid();
                if (unionId != null) {
                    bindWechat();
                }
            }
        } else if (zEventEntity.requestCode == 10002) {
            if (PreferenceHelper.getPhoneNumberNoSee(Activity_Account.this) != null) {
                tvPhone.setText(PreferenceHelper.getPhoneNumberNoSee(Activity_Account.this));
            }
            if (PreferenceHelper.getEmailNumber(Activity_Account.this) != null) {
                tvMail.setText(PreferenceHelper.getEmailNumber(Activity_Account.this));
            }
        }
    }

    private void bindWechat() {
        if (this.userProfileEntity != null) {
            OperatorApi operatorApi = OperatorApi.changeUserInfo(Activity_Account.this,
                    "",
                    unionId,
                    this.userProfileEntity.getGender());
            // The tag lets networkCodeSuccessDealWithModel tell this request's reply apart from
            // others.
            operatorApi.setTag("123");
            ApiClient.postRequestNoCache(this, operatorApi);
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int requestId) {
        super.networkCodeSuccessDealWithModel(object, tag, requestId);
        // Untagged or empty-tagged replies are ignored here after the base class handles them.
        if (tag == null || TextUtils.isEmpty(tag)) return;
        if (tag.equals("123")) {
            // Saves the id only after the server reports success, so a failed request leaves the
            // stored profile unbound.
            this.userProfileEntity.setUnionId(unionId);
            UserProfileApi.save(Activity_Account.this, this.userProfileEntity);
            tvWeChat.setText(getResources().getString(R.string.act_modify_account_binded_already));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.account_change_mobile:
                Intent intent = new Intent(this, Activity_ChangeMobile.class);
                startActivity(intent);
                break;
            case R.id.account_change_code:
                // Login modes 3 and above get a toast instead of the change-code screen.
                if (PreferenceHelper.getLoginMode() >= 3) {
                    XToastUtil.showToast(Activity_Account.this, R.string.toast_third_login_limited_fun);
                    return;
                }
                Intent intent2 = new Intent(this, Activity_ChangeCode.class);
                startActivity(intent2);
                break;
            case R.id.account_change_mail:
                Intent intent3 = new Intent(this, Activity_ChangeMail.class);
                startActivity(intent3);
                break;
            case R.id.account_bind_wechat:
                if (userProfileEntity != null) {
                    // An auth request is sent only when no union id is stored; the state string
                    // names this screen.
                    if (userProfileEntity.getUnionId() == null || TextUtils.isEmpty(userProfileEntity.getUnionId())) {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "Activity_Account";
                        api.sendReq(req);
                    }
                }
                break;
        }
    }

}
