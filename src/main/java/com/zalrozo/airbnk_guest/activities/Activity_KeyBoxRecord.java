package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.KeyBoxRecordAddAdapter;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.models.KeyBoxAddRecord;
import com.zalrozo.airbnk_guest.models.KeyBoxRecordApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a key taken out of ("type" 1) or put back into ("type" 2) the key box "sn". The slots
 * 1.."fnumber" are shown with the last record of each (tag "113"): for type 1 the slots whose key
 * is in the box, for type 2 those whose key is out. Tapping a slot posts the record with the
 * remark (tag "111") and closes the screen without a result, so Activity_KeyBoxManager reloads.
 */
public class Activity_KeyBoxRecord extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edit_remark)
    EditText editRemark;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String sn;
    private int fnumber;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_keybox_record);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        sn = getIntent().getStringExtra("sn");
        fnumber = getIntent().getIntExtra("fnumber", 0);
        type = getIntent().getIntExtra("type", 1);
        title.setText(type == 1 ? R.string.keybox_take_title : R.string.keybox_return_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        KeyBoxRecordApi api = KeyBoxRecordApi.getKeyBoxNumberLastTimellist(this, sn);
        api.setTag("113");
        ApiClient.getRequestNoCache(this, api);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object result, String tag, int opeCode) {
        super.networkCodeSuccessDealWithModel(result, tag, opeCode);
        if (tag == null) {
            return;
        }
        if (tag.equals("113")) {
            List<KeyBoxRecordApi.KeyBoxNumberLastTime> lastList = KeyBoxRecordApi.getKeyBoxNumberLastTimeFromNet(result);
            List<KeyBoxAddRecord> slots = new ArrayList<>();
            for (int i = 1; i <= fnumber; i++) {
                // A slot without any record counts as holding its key.
                int lastType = 0;
                long lastTime = 0;
                for (KeyBoxRecordApi.KeyBoxNumberLastTime last : lastList) {
                    if (last.getFnumber() == i) {
                        lastType = last.getType();
                        lastTime = last.getAddtime();
                    }
                }
                if ((lastType == 1) == (type == 2)) {
                    slots.add(new KeyBoxAddRecord(null, null, sn, i, lastType, null, lastTime, 0, 0));
                }
            }
            KeyBoxRecordAddAdapter adapter = new KeyBoxRecordAddAdapter(this, slots, sn);
            adapter.setsubClickListener(new KeyBoxRecordAddAdapter.SubClickListener() {
                @Override
                public void imgkeyboxClickListener(int number) {
                    if (ButtonUtils.isFastDoubleClick(R.id.recyclerView)) {
                        return;
                    }
                    OperatorApi api = OperatorApi.addKeyBoxRecord(Activity_KeyBoxRecord.this, sn, number, type, editRemark.getText().toString());
                    api.setTag("111");
                    ApiClient.postRequestNoCache(Activity_KeyBoxRecord.this, api);
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (tag.equals("111")) {
            XToastUtil.showToast(this, R.string.network_request_success);
            finish();
        }
    }
}
