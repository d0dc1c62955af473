/*
 * Starts a lock reset. A button press asks the server for the lock's secret data, using the serial
 * number from the "lockSn" extra. A successful reply opens Activity_LockResetting with that data
 * and the serial, then closes this screen. The screen also closes when event 10016 arrives over
 * EventBus.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.SecretInfoApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_LockReset extends ZBaseActivity {

    private String lockSn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.m_activity_lock_recover);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // May be null if the extra is absent; it is passed unchanged to the request and to the
        // next screen.
        lockSn = getIntent().getStringExtra("lockSn");

        initView();
    }

    private void initView() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        this.handleEvent(event);

        switch (event.requestCode) {
            case 10016: // 结束
                finish();
                break;

        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object object, String tag, int flag) {
        super.networkCodeSuccessDealWithModel(object, tag, flag);

        switch (tag) {
            case "111":
                // A null model means the reply could not be turned into secret data, so the screen
                // stays open and nothing else happens.
                SecretInfoApi.SecretInfoEntity secretEnt = SecretInfoApi.getModelFromNet(object);
                if (secretEnt != null) {
                    Intent intent = new Intent(this, Activity_LockResetting.class);
                    intent.putExtra("secretInfoEnt", secretEnt);
                    intent.putExtra("lockSn", lockSn);
                    startActivity(intent);
                    finish();
                }
                break;

        }
    }

    @OnClick({R.id.btn_recover})
    public void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.btn_recover:
                // Tag "111" is what routes the reply to the matching case in
                // networkCodeSuccessDealWithModel.
                SecretInfoApi api = SecretInfoApi.getSecretKey(this, lockSn, null);
                api.setTag("111");
                ApiClient.getRequestNoCache(this, api);
                break;

        }
    }
}
