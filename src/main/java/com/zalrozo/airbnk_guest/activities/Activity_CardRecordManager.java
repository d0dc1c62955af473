/*
 * Shows the card records gathered by Activity_CardManager in a vertical RecyclerView. onCreate
 * reads the record list and the card and lock identifiers from the intent, sets up the layout
 * manager and calls initView. initView hands everything to CardAssociatedEquipmentAdapter and
 * chooses between the content view and the empty view. A result returned for request code 666
 * closes this screen.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.CardAssociatedEquipmentAdapter;
import com.zalrozo.blellib.datafactory.CardRecord;

import java.util.List;

public class Activity_CardRecordManager extends ZBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    private RecyclerView recyclerView;
    private CardAssociatedEquipmentAdapter adapter;
    private String cardNo;
    private String sn;
    private String appKey;
    private String snInfo;
    private List<CardRecord> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cardrecord);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The "recordList" extra must be present, since initView calls size() on it;
        // Activity_CardManager always sends an ArrayList, which may be empty.
        list = (List<CardRecord>) getIntent().getSerializableExtra("recordList");
        cardNo = getIntent().getStringExtra("cardNo");
        sn= getIntent().getStringExtra("sn");
        snInfo = getIntent().getStringExtra("snInfo");
        appKey = getIntent().getStringExtra("appKey");

        // The RecyclerView gets its layout manager here, before initView attaches the adapter.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayout);

        initView();
    }


    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter also receives cardNo, snInfo, appKey and sn, so it can work with the same
        // card and lock as the previous screen.
        adapter = new CardAssociatedEquipmentAdapter(this, true, list, cardNo, snInfo, appKey, sn);
        recyclerView.setAdapter(adapter);
        // An empty list, for example when the very first record request returned nothing, shows
        // the empty state instead of the content.
        if (list.size() > 0) {
            showContent();
        } else {
            showEmptyData();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + ";resultCode:" + resultCode + ";INTENT:" + (data == null));
        // A result for request 666 closes this screen whatever its resultCode is, and results for
        // any other request code are ignored.
        if (requestCode == 666) {
            finish();
        }
    }
}
