/*
 * Lets the user type a card number and lists the locks linked to that card. Tapping OK sends a GET
 * request tagged "113". The reply arrives in networkCodeSuccessDealWithModel, which builds a fresh
 * adapter from the parsed entities and switches between the content and empty views.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.AllF102DeviceListOfCardAdapter;
import com.zalrozo.airbnk_guest.models.CardAssociatedEquipmentListApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.List;

/**
 *  @description: 卡详情---门锁
 */

public class Activity_CardDeviceListInfo extends ZBaseActivity{

	private  RecyclerView recyclerView;
	private  AllF102DeviceListOfCardAdapter adapter;
	private List<CardAssociatedEquipmentListApi.CardAssociatedEquipmentEntity> dataS;
	@BindView(R.id.cardNo)
	EditText ed_cardNo;
	@BindView(R.id.btn_ok)
	Button btn_ok;
	@BindView(R.id.title)
	TextView title;
	@BindView(R.id.back)
	LinearLayout back;
	/**
	 * Starts as the intent extra and is replaced by the text field on each OK tap; the adapter
	 * gets whatever value is current when the reply arrives.
	 */
	private String cardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_devicelistofcard);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		cardNo = intent.getStringExtra("cardNo");
		// The list is looked up by hand rather than bound, and is given a vertical layout before
		// initView runs.
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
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
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cardNo = ed_cardNo.getText().toString();
				// Empty input only shows a toast, and no request is sent.
				if (cardNo == null || (cardNo != null && "".equals(cardNo))) {
					XToastUtil.showToast(Activity_CardDeviceListInfo.this, R.string.two_222);
				} else {
					// The tag routes the reply back to the "113" branch below.
					CardAssociatedEquipmentListApi api = CardAssociatedEquipmentListApi.getAlldevicesOfCard(Activity_CardDeviceListInfo.this, cardNo, 1);
					api.setTag("113");
					ApiClient.getRequestNoCache(Activity_CardDeviceListInfo.this, api);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
	}

	@Override
	public void networkCodeSuccessDealWithModel(Object object, String tag, int posi) {
		super.networkCodeSuccessDealWithModel(object, tag, posi);
		if (tag != null && tag.equals("113")) {
			Log.e(TAG, "data -> " + object);
			dataS = CardAssociatedEquipmentListApi.getEntityFromNet(object);
			// A new adapter replaces the old one on every reply, so results from an earlier search
			// are discarded.
			adapter = new AllF102DeviceListOfCardAdapter(this, dataS, cardNo);
			recyclerView.setAdapter(adapter);
			// An empty list switches to the empty-data view, otherwise the content is shown.
			if (dataS.size() > 0) {
				showContent();
			} else {
				showEmptyData();
			}
		}
	}

	/**
	 * These overrides only delegate, so failures, expired logins and outdated versions get the
	 * base activity's handling.
	 */
	@Override
	public void networkCodeFailureDealWithMsg(int operationCode, String operationMsg, String errorMsg) {
		super.networkCodeFailureDealWithMsg(operationCode, operationMsg, errorMsg);
	}

	@Override
	public void networkCodeLoginInvalid(String operationMsg) {
		super.networkCodeLoginInvalid(operationMsg);
	}

	@Override
	public void networkCodeVersionInvalid(String operationMsg) {
		super.networkCodeVersionInvalid(operationMsg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loadData here only delegates to the base class; the list is filled only through the OK
		// button.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
