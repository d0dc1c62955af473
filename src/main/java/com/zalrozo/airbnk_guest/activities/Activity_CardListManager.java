package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.AllCardListAdapter;
import com.zalrozo.airbnk_guest.models.AllCardListApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.List;

/**
 * Lists the cards of the controller "sn" (with its "snInfo" and "appKey"). A card
 * opens Activity_CardAndDeviceConnecting, which disables it on the controller.
 */
public class Activity_CardListManager extends ZBaseActivity {

    private String sn, snInfo, appKey;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cardlistofdevice);
        super.onCreate(savedInstanceState);
        sn = getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");
        ((TextView) findViewById(R.id.title)).setText(R.string.card_list_title);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        LoadingStaticDialog.showLoadingDialog(this, getResources().getString(R.string.two_89));
        AllCardListApi api = AllCardListApi.getAllCardsOfDevice(this, sn);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object o, String tag, int code) {
        super.networkCodeSuccessDealWithModel(o, tag, code);
        if ("113".equals(tag)) {
            List<AllCardListApi.Entity> list = AllCardListApi.getEntityFromNet(o);
            recyclerView.setAdapter(new AllCardListAdapter(this, list, sn, snInfo, appKey));
            if (list.isEmpty()) {
                XToastUtil.showToast(this, R.string.two_196);
            }
        }
    }
}
