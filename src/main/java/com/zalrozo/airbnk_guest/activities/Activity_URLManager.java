/*
 * Lists the unlock links for one lock and lets the user add one, delete one, delete all, or open
 * one in a dialog to copy. onCreate reads the lock serial, gateway and link type from the
 * launching intent, and initView wires the buttons. loadData runs on each onResume and requests
 * the list for the current type with tag "113". Every successful reply arrives in
 * networkCodeSuccessDealWithModel: a "113" reply builds a fresh adapter, and a "111" delete reply
 * shows a toast and reloads. The field urltype picks the titles, endpoints and link page, and the
 * branches treat 3 as the OTP variant and any other value as the plain one.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.LockUrlAdapter;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommonCopy;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.models.AllDeviceInfoApi;
import com.zalrozo.airbnk_guest.models.DeviceDetailInfoApi;
import com.zalrozo.airbnk_guest.models.LockUrlApi;
import com.zalrozo.airbnk_guest.models.OperatorApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_URLManager extends ZBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.password_add)
    LinearLayout password_add2;
    @BindView(R.id.password_del)
    LinearLayout password_del;

    @BindView(R.id.urltitle)
    TextView urltitle;

    @BindView(R.id.tv_password_add)
    TextView tv_password_add;


    private RecyclerView recyclerView;
    private LockUrlAdapter adapter;

    private String snName;
    private String locksn, gateway, passwordId;
    private boolean isEnableSettings, isEnableMemberManage;
    private DeviceDetailInfoApi.InfoDetail detail;
    private int pwdindex, online;

    private int urltype;

    private List<DeviceDetailInfoApi.childDeviceEntity1> list;
    private List<AllDeviceInfoApi.AlldevicemenussEntity> listCaidan = new ArrayList<>();
    private List<AllDeviceInfoApi.AlldevicefeaturesEntity> listGongneng = new ArrayList<>();
    private List<String> listCaidanCode = new ArrayList<>();
    private List<String> listGongnengCode = new ArrayList<>();
    /**
     * Last list received under tag "113"; each reply replaces it outright, and the adapter built
     * in the same pass reads from it.
     */
    private List<LockUrlApi.LockUrlEntity> dataS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_url_manager);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        locksn = getIntent().getStringExtra("locksn");
        gateway = getIntent().getStringExtra("gateway");

        // urltype arrives as a string extra: a missing extra defaults to 1, and "3" parses to 3; a
        // non-numeric string would make parseInt throw NumberFormatException.
        if (getIntent().getStringExtra("urltype") == null) {
            urltype = 1;
        } else {
            urltype = Integer.parseInt(getIntent().getStringExtra("urltype"));
        }
        // Null serial or gateway become empty strings, so the extras and request builders below
        // get "" rather than null.
        if (locksn == null) {
            locksn = "";
        }
        if (gateway == null) {
            gateway = "";
        }

        initView();
    }

    private void initView() {

        //关闭页面
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only types 1 and 3 set the title; any other value keeps the layout's own title, and only
        // type 3 relabels the add button.
        if (urltype == 1) {
            urltitle.setText(getResources().getString(R.string.LUrlList));
        } else if (urltype == 3) {
            urltitle.setText(getResources().getString(R.string.LOTPUrlList));
            tv_password_add.setText(getResources().getString(R.string.LAddOTPUrl));
        }

        //添加链接
        password_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens only when ButterKnife-bound view's id passes
                // ButterKnife-independent ButtonUtils.isFastDoubleClick as false.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    Intent intent = new Intent(Activity_URLManager.this, Activity_TimeLockUrl_add.class);
                    intent.putExtra("sn", locksn);
                    intent.putExtra("gateway", gateway);
                    // urltype goes out as a string to match how onCreate reads it back, and the
                    // request code, 993 for OTP and 991 otherwise, is what onActivityResult uses
                    // to set urltype again.
                    intent.putExtra("urltype", "" + urltype);
                    if (urltype == 3) {
                        startActivityForResult(intent, 993);
                    } else {
                        startActivityForResult(intent, 991);
                    }
                }
            }
        });


        //删除全部链接
        password_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    DialogCommon common = new DialogCommon(Activity_URLManager.this, new DialogUtils.OnResult() {
                        @Override
                        public void onResult(String result) {
                            // Only a non-null result equal to the fixed value "22222" triggers the
                            // bulk delete; any other result leaves the list as it is.
                            if (result != null) {
                                if (result.equals("22222")) {
                                    OperatorApi operatorApi;
                                    if (urltype == 3) {
                                        operatorApi = OperatorApi.deleteAlllockotpurl(Activity_URLManager.this, locksn);
                                    } else {
                                        operatorApi = OperatorApi.deleteAlllockurl(Activity_URLManager.this, locksn);
                                    }
                                    // Tag "111" routes the reply to the delete branch of
                                    // networkCodeSuccessDealWithModel, which toasts and reloads
                                    // the list.
                                    operatorApi.setTag("111");
                                    ApiClient.postRequestNoCache(Activity_URLManager.this, operatorApi);
                                }
                            }
                        }
                    });
                    common.setTitle(getResources().getString(R.string.dialog_tips_title));

                    common.setContent(getResources().getString(R.string.LdeleteALLUrl) + "?");

                    common.show();

                }
            }
        });

        // The recycler view is looked up directly and given a vertical layout here; its adapter is
        // set only when a list reply arrives.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


    }

    /**
     * Requests the OTP list when urltype is 3 and the plain list otherwise, for the current
     * locksn, tagged "113" so the reply rebuilds the adapter. It runs from onResume and again
     * after each successful delete.
     */
    @Override
    protected void loadData() {
        super.loadData();
        LockUrlApi lockUrlApi;
        if (urltype == 3) {
            lockUrlApi = LockUrlApi.getotpurllist(this, locksn);
        } else {
            lockUrlApi = LockUrlApi.geturllist(this, locksn);
        }
        lockUrlApi.setTag("113");
        ApiClient.getRequestNoCache(this, lockUrlApi);
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object model, String tag2, int urlRequestCode) {
        super.networkCodeSuccessDealWithModel(model, tag2, urlRequestCode);
        if (tag2!=null)
        {
            if (tag2.equals("113")) {
                // Each list reply builds a new adapter with new click handlers rather than
                // updating the previous one.
                List<LockUrlApi.LockUrlEntity> dataS1 = LockUrlApi.getEntityFromNet(model);
                dataS = dataS1;
                adapter = new LockUrlAdapter(this, dataS, locksn,urltype);
                adapter.setsubClickListener(new LockUrlAdapter.SubClickListener() {
                    @Override
                    public void deleteClickListener(String fseq) {

                        // Deletes the single link with the given fseq under tag "111", so success
                        // gives the same toast and reload as a bulk delete.
                        OperatorApi operatorApi = OperatorApi.deletelockurl(Activity_URLManager.this, locksn, fseq);
                        operatorApi.setTag("111");
                        ApiClient.postRequestNoCache(Activity_URLManager.this, operatorApi);
                    }

                    @Override
                    public void copyClickListener(LockUrlApi.LockUrlEntity object) {
                        // The dialog's result callback is empty; the dialog only shows the link
                        // text with a copy button.
                        DialogCommonCopy dialogCommonInput = new DialogCommonCopy(Activity_URLManager.this, new DialogUtils.OnResult() {
                            @Override
                            public void onResult(String result) {

                            }
                        });
                        String url = "";
                        // The link joins the item's furl as Id and its flanguage as language onto
                        // a page chosen by urltype, ending in a newline; for example furl "abc"
                        // and flanguage "en" give the query Id=abc&language=en.
                        if (urltype == 3){
                             url = "https://vendor-service.example/otpapi/getotp.html?Id=" + object.getFurl()+"&language="+object.getFlanguage()+"\n";
                        }else {
                             url = "https://vendor-service.example/otpapi/unlock.html?Id=" + object.getFurl()+"&language="+object.getFlanguage()+"\n";
                        }

                        dialogCommonInput.setTitle(getResources().getString(R.string.dialog_tips_title));
                        dialogCommonInput.setContent(url);
                        dialogCommonInput.setRightBtnTitle(getResources().getString(R.string.copyinfo));
                        dialogCommonInput.show();
                    }
                });
                recyclerView.setAdapter(adapter);
                // An empty list switches the status layout to its empty view; any other size shows
                // the content.
                if (dataS.size() > 0) {
                    showContent();
                } else {
                    showEmptyData();
                }

            } else if (tag2.equals("111")) {
                // After any delete succeeds the list is fetched again, so the view matches what
                // the server now holds.
                XToastUtil.showToast(Activity_URLManager.this, getResources().getString(R.string.toast_delete_success));
                loadData();
            }
        }

    }

    /**
     * These overrides act only when statusLayoutManager exists, so a call made before it is set
     * does nothing.
     */
    @Override
    protected void showEmptyData() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showEmptyData();
        }
    }

    @Override
    protected void showError() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showError();
        }
    }

    @Override
    protected void showContent() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showContent();
        }
    }

    /**
     * Code 999 with data returns RESULT_OK with an intent naming MainActivity and closes this
     * screen; 991 and 993 set urltype back to the type the add screen was opened with, which
     * Android does before onResume reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 999) {
            if (data != null) {
                Intent intent = new Intent();
                intent.setClass(Activity_URLManager.this, MainActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            }
        }else if (requestCode == 991) {
            urltype = 1;
        }else if (requestCode == 993) {
            urltype = 3;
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
}
