package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.BaseApiEntity;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.ShareListApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.models.http.NovateAdapter;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.airbnk_guest.views.ZEventEntity;
import com.zalrozo.wanney.library.util.XToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One share ("shareEntity") of the key of "lockSn" held by "guestId": shows who has it and lets
 * the user disable or enable it, or revoke it. Each change posts event 10045 so
 * Activity_GShareList reloads.
 */
public class Activity_GShareDetail extends ZBaseActivity {

    private ShareListApi.ShareEntity shareEntity;
    private String lockSn;
    private String guestId;
    private TextView tvStopKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.gm_activity_share_detail);
        super.onCreate(savedInstanceState);
        shareEntity = (ShareListApi.ShareEntity) getIntent().getSerializableExtra("shareEntity");
        lockSn = getIntent().getStringExtra("lockSn");
        guestId = getIntent().getStringExtra("guestId");
        setTitle(getString(R.string.frag_user_share_title));
        ((SimpleDraweeView) findViewById(R.id.img_header)).setImageURI(NovateAdapter.getImgUrlString(NovateAdapter.insertStr(shareEntity.getHeadPic())));
        ((TextView) findViewById(R.id.tv_user_name)).setText(shareEntity.getName());
        ((TextView) findViewById(R.id.tv_phone)).setText(BaseApiEntity.getNetParaString(shareEntity.getContact()));
        tvStopKey = (TextView) findViewById(R.id.tv_stop_key);
        tvStopKey.setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        refreshView();
    }

    private void refreshView() {
        // keyEffective 1 (on) offers to disable, any other value to enable.
        tvStopKey.setText(shareEntity.getKeyEffective() == 1 ? R.string.act_guest_manage_stop_key : R.string.act_guest_manage_start_key);
    }

    @Override
    public void onClick(View v) {
        // operateShareKey mark: 1 enables, 2 disables, 3 revokes the share.
        final int mark = v.getId() == R.id.btn_delete ? 3 : (shareEntity.getKeyEffective() == 1 ? 2 : 1);
        DialogCommon dialog = new DialogCommon(this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String result) {
                if ("22222".equals(result)) {
                    LoadingStaticDialog.showLoadingDialog(Activity_GShareDetail.this, getResources().getString(R.string.two_89));
                    OperatorApi api = OperatorApi.operateShareKey(Activity_GShareDetail.this, lockSn, shareEntity.getContact(), mark, guestId);
                    api.setTag("13" + mark);
                    ApiClient.postRequestNoCache(Activity_GShareDetail.this, api);
                }
            }
        });
        dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
        dialog.setContent(getResources().getString(mark == 3 ? R.string.share_delete_tips
                : mark == 2 ? R.string.dialog_tips_delete_guest_key_message : R.string.dialog_tips_start_guest_key_message));
        dialog.setRightBtnTitle(getResources().getString(R.string.makesure));
        dialog.show();
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int totalPages) {
        super.networkCodeSuccessDealWithModel(model, tag, totalPages);
        if ("131".equals(tag) || "132".equals(tag)) {
            shareEntity.setKeyEffective("131".equals(tag) ? 1 : 2);
            refreshView();
            EventBus.getDefault().post(new ZEventEntity(10045));
        } else if ("133".equals(tag)) {
            XToastUtil.showToast(this, R.string.toast_delete_success);
            EventBus.getDefault().post(new ZEventEntity(10045));
            finish();
        }
    }
}
