/*
 * Lets the user send one number for a key box, identified by the "sn" extra, to the server.
 * Tapping OK posts it under tag "111", and a successful "111" response closes the screen. The back
 * bar also closes it, and loadData runs on each resume.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.AvailableIndexApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.airbnk_guest.views.ZEventEntity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_KeyBoxConfig_add extends ZBaseActivity {

    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.edit_number)
    EditText editnumber;
    private String sn;
    private AvailableIndexApi.AvailableIndexEntity dataS;
    private String locktype;
    private int mark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keyboxconfig_add);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the status bar uses dark icons over a full-screen layout.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent i = getIntent();
        // sn is sent with every request from this screen. locktype is read but not used in the
        // code shown here.
        this.sn = i.getStringExtra("sn");
        this.locktype = i.getStringExtra("locktype");
    }

    @OnClick({R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.btn_ok:
                // A second tap within ButtonUtils' fast-click window is dropped, so one press
                // sends at most one request.
                if (ButtonUtils.isFastDoubleClick(R.id.btn_ok))
                    return;
                // An empty field sends 32. Any other text must parse as a base-10 int. For
                // example, " " or "3a" is rejected and nothing is posted.
                if ("".equals(editnumber.getText().toString())){
                    keyboxconfignumber(32);
                }else{
                    int number;
                    try {
                        // A signed value such as "-5" parses and is sent as is. Text beyond int
                        // range, such as "3000000000", throws like any other bad text, and nothing
                        // is sent.
                        number = Integer.parseInt(editnumber.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    keyboxconfignumber(number);
                }
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestId) {
        super.networkCodeSuccessDealWithModel(model, tag, requestId);
        if (tag != null) {
            // Failure, invalid-login and invalid-version callbacks only defer to the base class,
            // so after a failed post the screen stays open.
            if (tag.equals("111")) {
                finish();
            }
        }
    }

    @Override
    public void networkCodeFailureDealWithMsg(int requestId, String tag, String msg) {
        super.networkCodeFailureDealWithMsg(requestId, tag, msg);

    }

    @Override
    public void networkCodeLoginInvalid(String msg) {
        super.networkCodeLoginInvalid(msg);

    }

    @Override
    public void networkCodeVersionInvalid(String msg) {
        super.networkCodeVersionInvalid(msg);

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ZEventEntity event) {
        // Every event goes to the inherited handleEvent; no event code is handled here.
        handleEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // loadData runs on every resume, including the first, not just once in onCreate.
        loadData();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void keyboxconfignumber(int number) {
        // The request is posted without cache and tagged "111", which is the only tag
        // networkCodeSuccessDealWithModel reacts to.
        OperatorApi keyboxconfignumber = OperatorApi.addKeyBoxConfig(this, this.sn, number);
        keyboxconfignumber.setTag("111");
        ApiClient.postRequestNoCache(this, keyboxconfignumber);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
