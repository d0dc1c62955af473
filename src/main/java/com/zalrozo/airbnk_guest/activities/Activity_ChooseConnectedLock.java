/*
 * Shows the sub-devices linked to a device in a vertical list. onCreate reads the device
 * identifiers and an association type from the intent, then loadData requests the sub-device list
 * with request tag "123". The success callback builds a ConnectedLockAdapter from the reply and
 * shows either the list or the empty state. The request is sent again on every onResume, so the
 * list is refetched each time the screen returns.
 */
package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.ConnectedLockAdapter;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.models.AllSubdevicesApi;
import com.zalrozo.airbnk_guest.models.Mydevice;
import com.zalrozo.airbnk_guest.models.http.ApiClient;

import java.util.List;

public class Activity_ChooseConnectedLock extends ZBaseActivity{

    private String sn;
    private String snName;
    private String snInfo;
    private String lockSn;
    private String appKey;
    private RecyclerView recyclerView;
    private ConnectedLockAdapter adapter;
    private Mydevice device;

    @BindView(R.id.back)
    LinearLayout back;
    /**
     * Association type sent with the sub-device request; it is 1 until onCreate replaces it.
     */
    private int Associatedtype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fingerdevice_chooselock);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        sn = this.getIntent().getStringExtra("sn");
        snName = this.getIntent().getStringExtra("snName");
        snInfo = this.getIntent().getStringExtra("snInfo");
        lockSn = this.getIntent().getStringExtra("lockSn");
        appKey = this.getIntent().getStringExtra("appKey");
        device = (Mydevice) this.getIntent().getSerializableExtra("device");
        // An Associatedtype extra is parsed as an integer and must be numeric. Without it, the
        // type comes from the device's type and software version, so the device extra must then be
        // present.
        if (this.getIntent().getStringExtra("Associatedtype") ==null)
            Associatedtype = Utils.getAssociatedtype( device.getDeviceType(),device.getSversionofsoft());
        else
            Associatedtype = Integer.parseInt(this.getIntent().getStringExtra("Associatedtype"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initView();
    }

    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onResume follows onCreate, so on first display loadData runs from here and again from
        // onResume.
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        AllSubdevicesApi allSubdevicesApi = AllSubdevicesApi.getAllSubdevices(this,sn, Associatedtype);
        // The tag lets the success callback recognise this reply.
        allSubdevicesApi.setTag("123");
        ApiClient.getRequestNoCache(this,allSubdevicesApi);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object requestModel, String tag, int code) {
        super.networkCodeSuccessDealWithModel(requestModel, tag, code);

        if (tag != null && !TextUtils.isEmpty(tag) && tag.equals("123")){

            List<AllSubdevicesApi.AllSubdevicesEntity> allSubdevicesEntities = AllSubdevicesApi.getEntityFromNet(requestModel);

            // A new adapter replaces the previous one on each reply and receives the intent values
            // read in onCreate.
            adapter = new ConnectedLockAdapter(this,device,snInfo,appKey,snName,lockSn,allSubdevicesEntities);
            recyclerView.setAdapter(adapter);
            if (allSubdevicesEntities.size()>0){
                showContent();
            }else {
                showEmptyData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

}
