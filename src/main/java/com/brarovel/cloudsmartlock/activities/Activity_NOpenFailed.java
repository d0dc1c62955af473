/*
 * Shows the result of a failed lock opening: an optional result code and, when the user holds a
 * key for the lock, a temporary key fetched from the server. onCreate reads lockSn, hasKey and
 * resultCode from the intent before initView and loadData use them. loadData sends a request
 * tagged "111" only when lockSn is set and hasKey is true. The success callback matches that tag
 * and fills tvCode with the returned key, split by a dash.
 */
package com.brarovel.cloudsmartlock.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovel.cloudsmartlock.R;
import com.brarovel.cloudsmartlock.models.TemporaryKeyApi;
import com.brarovel.cloudsmartlock.models.http.ApiClient;

public class Activity_NOpenFailed extends ZBaseActivity {

    @BindView(R.id.tv_code_title)
    TextView tvCodeTitle;

    @BindView(R.id.tv_code_content)
    TextView tvCodeContent;

    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.tv_result_code)
    TextView tvResultCode;

    String lockSn;
    String resultCode;

    boolean hasKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind, which needs the views to be in the window.
        setContentView(R.layout.lg_activity_n_open_failed);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Missing extras leave lockSn and resultCode null and hasKey false. That hides the key
        // views and the result code.
        lockSn = getIntent().getStringExtra("lockSn");
        hasKey = getIntent().getBooleanExtra("hasKey", false);
        resultCode = getIntent().getStringExtra("resultCode");

        // initView and loadData must run after the extras are read, because every branch in them
        // depends on those values.
        initView();
        loadData();
        setTitle(R.string.act_m300_open_result_title);
    }

    private void initView() {
        if (null != resultCode) {
            tvResultCode.setVisibility(View.VISIBLE);
            String resultText = getResources().getString(R.string.errcode_result_code) + resultCode;
            tvResultCode.setText(resultText);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout.
            tvResultCode.setVisibility(View.INVISIBLE);
        }

        // The three key views are shown only when a lock serial is present and hasKey is true.
        // Both other cases hide them.
        if (null != lockSn) {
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

            // This is the same condition initView uses, so a key is requested only when the key
            // views are visible.
            if (null != lockSn && hasKey) {
                TemporaryKeyApi api = TemporaryKeyApi.getTemporaryKey(this,
                        lockSn);
                api.setTag("111");

                ApiClient.getRequestNoCache(this, api);
            }

    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag, int requestType) {
        super.networkCodeSuccessDealWithModel(model, tag, requestType);

        // Tag "111" ties this response to the request sent from loadData. Other tags get only the
        // base class handling.
        if (tag != null && tag.equals("111")) {
            // Show the temporary key returned by the server
            TemporaryKeyApi.TemporaryKeyEntity entity = TemporaryKeyApi
                    .getTemporaryKeyFromNet(model);
            tvCode.setText(getTempKeyShow(entity.getKey()));
        }
    }

    // Inserts a "-" before the middle character of the key
    private String getTempKeyShow(String key) {
        String str = "";
        char[] charArray = key.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The middle index is length / 2. For "123456" that is 3, so the dash goes before '4',
            // giving "123-456". For "12345" it is 2, giving "12-345". An empty key returns "", and
            // a one-character key "a" becomes "-a".
            if (i != charArray.length / 2) {
                str += charArray[i];
            } else {
                str += "-" + charArray[i];
            }
        }

        return str;
    }
}
