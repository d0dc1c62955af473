package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.AllF102DeviceListAdapter;
import com.zalrozo.airbnk_guest.models.AllF102DeviceListApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.List;

/**
 * The card "cardNo" was read by the controller "sn" (with its "snInfo" and "appKey"). Lists
 * the devices the card can be written for; a device opens Activity_CardAndDeviceManage to add it
 * to the card. The info entry opens Activity_CardDeviceListInfo, the devices a card already has.
 */
public class Activity_CardDeviceListManager extends ZBaseActivity {

    private String sn, snInfo, appKey, cardNo;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_devicelistofcard_manager);
        super.onCreate(savedInstanceState);
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        cardNo = getIntent().getStringExtra("cardNo");
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.card_title, cardNo));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_info).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Runs on every return, so a device the card was just written for is shown as it now stands.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
        AllF102DeviceListApi api = AllF102DeviceListApi.getDevicesByCard(this, cardNo);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_info) {
            Intent intent = new Intent(this, Activity_CardDeviceListInfo.class);
            intent.putExtra("cardNo", cardNo);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object o, String tag, int code) {
        super.networkCodeSuccessDealWithModel(o, tag, code);
        if ("113".equals(tag)) {
            List<AllF102DeviceListApi.Entity> list = AllF102DeviceListApi.getEntityFromNet(o);
            recyclerView.setAdapter(new AllF102DeviceListAdapter(this, list, snInfo, appKey, sn, cardNo));
            if (list.isEmpty()) {
                XToastUtil.showToast(this, R.string.two_196);
            }
        }
    }
}
