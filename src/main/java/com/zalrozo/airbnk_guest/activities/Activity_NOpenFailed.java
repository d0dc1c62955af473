/*
 * Shows the result of a failed attempt to open a lock, with an optional result code and, when the
 * caller says a key is held, a temporary key fetched from the server. onCreate reads lockSn,
 * hasKey and resultCode from the intent before initView and loadData use them. loadData sends a
 * request tagged "111", and networkCodeSuccessDealWithModel matches that tag before it puts the
 * key, split by a dash, into tvCode.
 */
package com.zalrozo.airbnk_guest.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.models.TemporaryKeyApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;

public class Activity_NOpenFailed extends ZBaseActivity {
    String lockSn;
    String resultCode;
    boolean hasKey;

    @BindView(R.id.tv_code_title)
    TextView tvCodeTitle;
    @BindView(R.id.tv_code_content)
    TextView tvCodeContent;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_result_code)
    TextView tvResultCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lg_activity_n_open_failed);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        lockSn = getIntent().getStringExtra("lockSn");
        hasKey = getIntent().getBooleanExtra("hasKey", false);
        resultCode = getIntent().getStringExtra("resultCode");

        initView();
        loadData();

        setTitle(R.string.act_m300_open_result_title);

    }

    private void initView() {
        // A missing result code hides the line, and INVISIBLE keeps its space so the views below
        // do not shift.
        if (resultCode != null) {
            tvResultCode.setVisibility(View.VISIBLE);
            String result = getResources().getString(R.string.errcode_result_code) + resultCode;
            tvResultCode.setText(result);
        } else {
            tvResultCode.setVisibility(View.INVISIBLE);
        }

        // The three key views are shown only when a lock serial is present and hasKey is true;
        // every other combination hides all three.
        if (lockSn != null) {
            if (!hasKey) {
                tvCodeContent.setVisibility(View.INVISIBLE);
                tvCodeTitle.setVisibility(View.INVISIBLE);
                tvCode.setVisibility(View.INVISIBLE);
            } else {
                tvCodeContent.setVisibility(View.VISIBLE);
                tvCodeTitle.setVisibility(View.VISIBLE);
                tvCode.setVisibility(View.VISIBLE);
            }
        } else {
            tvCodeContent.setVisibility(View.INVISIBLE);
            tvCodeTitle.setVisibility(View.INVISIBLE);
            tvCode.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();

        // Same condition as in initView, so a request is sent only when the key views are visible
        // to show its result.
        if (lockSn != null && hasKey) {
            TemporaryKeyApi api = TemporaryKeyApi.getTemporaryKey(this, lockSn);
            api.setTag("111");
            ApiClient.getRequestNoCache(this, api);

        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int codeType) {
        super.networkCodeSuccessDealWithModel(model, tag, codeType);
        // The tag check stops responses to other requests, which the base class handles, from
        // overwriting tvCode.
        if (tag != null && tag.equals("111")) {
            TemporaryKeyApi.TemporaryKeyEntity temporaryKey = TemporaryKeyApi.getTemporaryKeyFromNet(model);

            String key = getTempKeyShow(temporaryKey.getKey());

            tvCode.setText(key);


        }
    }

    /**
     * Inserts a dash before the character at index length/2. For "123456", 6/2 = 3 gives
     * "123-456"; for "12345", 5/2 = 2 gives "12-345". An empty key stays empty because the loop
     * never runs.
     */
    private String getTempKeyShow(String tempKey) {
        char[] chars = tempKey.toCharArray();
        String show = "";

        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length / 2) {
                show += (chars[i]);

            } else {
                show += ("-");
                show += (chars[i]);
            }
        }
        return show;
    }
}
