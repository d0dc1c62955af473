/*
 * Lets the user start a lock upgrade. It reads the lock serial and an upgrade-needed flag from the
 * launching intent, and enables the upgrade button only when that flag is set. A click asks the
 * network for the lock's secret key, tagged "111". The reply comes back through
 * networkCodeSuccessDealWithModel, which opens Activity_LockUpgrading with the key and serial once
 * a key parses, then closes this screen. Bus events are handed to handleEvent on the main thread.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.SecretInfoApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_LockUpgrade extends ZBaseActivity {
    @BindView(R.id.btn_upgrade)
    Button btnUpgrade;
    private boolean isNeedUpgrade;
    private String lockSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_upgrade);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lockSn = getIntent().getStringExtra("lockSn");
        // A missing extra defaults to false, which leaves the upgrade button disabled.
        isNeedUpgrade = getIntent().getBooleanExtra("isNeedUpgrade", false);
        initView();
        setTitle(R.string.act_lock_setting_update_title);
    }

    private void initView() {
        btnUpgrade.setEnabled(isNeedUpgrade);
    }

    @OnClick(R.id.btn_upgrade)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upgrade:
                // A tap that ButtonUtils reports as a fast double click returns early, so one
                // burst sends only one key request.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_upgrade)) {
                    return;
                }
                //获取网络秘钥
                SecretInfoApi api = SecretInfoApi.getSecretKey(this, lockSn,null);
                // networkCodeSuccessDealWithModel matches this tag to recognise the key response.
                api.setTag("111");
                ApiClient.getRequestNoCache(this, api);
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity model) {
        handleEvent(model);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object jsonObject, String tag, int connectType) {
        super.networkCodeSuccessDealWithModel(jsonObject, tag, connectType);
        // Responses with any other tag get only the base-class handling from the call above.
        if (tag.equals("111")) {
            SecretInfoApi.SecretInfoEntity secretInfo = SecretInfoApi.getModelFromNet(jsonObject);
            // If getModelFromNet yields null, nothing happens and this screen stays open for
            // another try.
            if (secretInfo != null) {
                Intent intent = new Intent(this, Activity_LockUpgrading.class);
                intent.putExtra("secretInfoEnt", secretInfo);
                intent.putExtra("lockSn", lockSn);
                startActivity(intent);
                // finish removes this screen, so going back from the upgrading screen does not
                // return here.
                finish();
            }
        }
    }
}
