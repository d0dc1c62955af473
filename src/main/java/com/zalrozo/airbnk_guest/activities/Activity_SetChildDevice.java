package com.zalrozo.airbnk_guest.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.LoadingStaticDialog;
import com.zalrozo.wanney.library.util.XToastUtil;

/**
 * Settings of one child device of the gateway "gatewaySn": it can be unlinked from the gateway
 * (noticeAfterAssociatedLock mark 2, type 2, the reverse of Activity_ChooseConnectedLock_Gateway).
 */
public class Activity_SetChildDevice extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.childdeviceName)
    TextView childdeviceName;
    @BindView(R.id.childdevicesn)
    TextView childdevicesn;

    private String gatewaySn, childDeviceSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_childdevice);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gatewaySn = getIntent().getStringExtra("gatewaySn");
        childDeviceSn = getIntent().getStringExtra("childDeviceSn");
        childdeviceName.setText(getIntent().getStringExtra("name"));
        childdevicesn.setText("SN:" + childDeviceSn);
    }

    @OnClick({R.id.btn_unlink})
    public void onViewClicked(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        DialogCommon dialog = new DialogCommon(this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String result) {
                if ("22222".equals(result)) {
                    LoadingStaticDialog.showLoadingDialog(Activity_SetChildDevice.this, getResources().getString(R.string.two_89));
                    OperatorApi api = OperatorApi.noticeAfterAssociatedLock(Activity_SetChildDevice.this, 2, gatewaySn, childDeviceSn, 2, null, null, null, null);
                    api.setTag("112");
                    ApiClient.postRequestNoCache(Activity_SetChildDevice.this, api);
                }
            }
        });
        dialog.setTitle(getResources().getString(R.string.dialog_tips_title));
        dialog.setContent(getResources().getString(R.string.child_unlink_tips));
        dialog.setRightBtnTitle(getResources().getString(R.string.confirm));
        dialog.show();
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int code) {
        super.networkCodeSuccessDealWithModel(model, tag, code);
        // The gateway screen reloads its child list in onResume.
        if ("112".equals(tag)) {
            XToastUtil.showToast(this, getResources().getString(R.string.two_25));
            finish();
        }
    }
}
