package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.login.NationActivity;
import com.zalrozo.airbnk_guest.baseUtils.DataFactory;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shares the key of "lockSn" held by "guestId" with a phone number or an email address. On
 * success event 10045 reloads Activity_GShareList and the screen closes.
 */
public class Activity_GShareEdit extends ZBaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_switch)
    Button btnSwitch;
    @BindView(R.id.btn_section)
    Button btnSection;

    private String lockSn;
    private String guestId;
    private boolean isPhone = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.gm_activity_share_edit);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lockSn = getIntent().getStringExtra("lockSn");
        guestId = getIntent().getStringExtra("guestId");
        setTitle(getString(R.string.frag_user_share_title));
        btnSection.setText(Utils.getCurrentLanguagecountrycode(this));
        switchView();
    }

    /**
     * Changing mode empties the field, so a half-typed number is never sent as an email.
     */
    private void switchView() {
        etPhone.setText("");
        if (isPhone) {
            etPhone.setHint(R.string.act_forget_phone_hint);
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            btnSwitch.setText(R.string.act_create_key_switch_email);
            btnSection.setVisibility(View.VISIBLE);
        } else {
            etPhone.setHint(R.string.act_forget_email_hint);
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            btnSwitch.setText(R.string.act_create_key_switch_phone);
            btnSection.setVisibility(View.GONE);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        handleEvent(event);
        // country code chosen in NationActivity
        if (event.requestCode == 10013 && event.getData() != null) {
            btnSection.setText((String) event.getData());
        }
    }

    @OnClick({R.id.btn_switch, R.id.btn_section, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_switch:
                isPhone = !isPhone;
                switchView();
                break;
            case R.id.btn_section:
                startActivity(new Intent(this, NationActivity.class));
                break;
            case R.id.btn_send:
                String contact = DataFactory.getStringWithoutBlank(etPhone.getText().toString());
                String section = btnSection.getText().toString();
                if (!isPhone && !contact.contains("@")) {
                    XToastUtil.showToast(this, R.string.toast_email_format_error);
                    return;
                }
                if (isPhone && contact.isEmpty()) {
                    XToastUtil.showToast(this, R.string.two_71);
                    return;
                }
                // With the China code the number must have 11 digits.
                if (isPhone && ("+86".equals(section) || "86".equals(section)) && contact.length() != 11) {
                    XToastUtil.showToast(this, R.string.two_167);
                    return;
                }
                LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
                // contactType 1 = phone, 2 = email; countryCode goes without its '+'.
                OperatorApi api = OperatorApi.shareKey(this, lockSn, contact, isPhone ? 1 : 2, guestId);
                if (isPhone && !TextUtils.isEmpty(section)) {
                    api.getParameters().put("countryCode", BaseApiEntity.getNetParaString(section.replace("+", "")));
                }
                api.setTag("111");
                ApiClient.postRequestNoCache(this, api);
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int totalPages) {
        super.networkCodeSuccessDealWithModel(model, tag, totalPages);
        if ("111".equals(tag)) {
            EventBus.getDefault().post(new ZEventEntity(10045));
            finish();
        }
    }
}
