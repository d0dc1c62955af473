/*
 * Scans a one-dimensional barcode with the camera, looks the scanned code up through ApiClient,
 * and shows the returned SKU, shop, remark, price and up to three pictures. Control runs from the
 * scan button to scanskuinfo, then through the camera permission request on API 23+ to
 * onRequestPermissionsResult. A confirmation dialog then opens CaptureActivity, whose result in
 * onActivityResult leads to getAmazonfsku. The response comes back through the two network
 * callbacks, which match it by the request tag "130". The price row is made visible only when the
 * launching intent passes isfprice of 1.
 */
package com.zalrozo.airbnk_guest.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogCommon;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.models.AmazonSKUApi;
import com.zalrozo.airbnk_guest.models.http.ApiClient;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.squareup.picasso.Picasso;
import com.yzq.zxinglibrary.android.CaptureActivity;

public class Activity_Amazonsku extends ZBaseActivity {
    /**
     * Request code for the camera permission; it must differ from REQUEST_CODE_SCAN, which
     * identifies the scanner's result.
     */
    private static final int PHOTO_REQUEST_SAOYISAO = 1;// 扫码

    private TextView version;
    private TextView service_agreement;//服务协议
    private TextView privacy_agreement;//隐私协议


    private TextView tvfnsku;
    private TextView tvfshop;
    private TextView tvfprice;
    private TextView tvfremark;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    /**
     * Copied from the launch intent; only the value 1 changes the layout.
     */
    private int isfprice;
    private AmazonSKUApi amazonSKUApi;
    private AmazonSKUApi.AmazonEntity amazonEntity;

    private static final int REQUEST_CODE_SCAN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_amazonsku);

        // Draws content behind the status bar with dark status-bar icons; the light-status-bar
        // flag needs API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= 23) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            this.getWindow().getDecorView().setSystemUiVisibility(option);
        }

        LinearLayout caidan_guanyuBack = this.findViewById(R.id.about_back);
        caidan_guanyuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout linearLayoutprice=this.findViewById(R.id.LinearLayoutprice);


        // A missing extra defaults to 0, leaving the price row as the layout declares it.
        isfprice = getIntent().getIntExtra("isfprice", 0);
        if(isfprice==1){
            linearLayoutprice.setVisibility(View.VISIBLE);
        }

        LinearLayout scansku = this.findViewById(R.id.scansku);
        scansku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanskuinfo();
            }
        });

        tvfnsku = this.findViewById(R.id.tvfnsku);
        tvfshop = this.findViewById(R.id.tvfshop);
        tvfprice = this.findViewById(R.id.tvfprice);
        tvfremark = this.findViewById(R.id.tvfremark);
        imageView1 = this.findViewById(R.id.imageViewpic1);
        imageView2 = this.findViewById(R.id.imageViewpic2);
        imageView3 = this.findViewById(R.id.imageViewpic3);
        // Pictures start hidden and are shown only after a lookup returns picture paths.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);


    }





    /**
     * On API 23+ the flow always pauses for the permission result and continues in
     * onRequestPermissionsResult; older versions grant permissions at install, so the dialog is
     * shown directly.
     */
    private void scanskuinfo() {
        if (Build.VERSION.SDK_INT >= 23) {//强制调用动态授权
            String[] permissionstring = {android.Manifest.permission.CAMERA
            };
            requestPermissions(permissionstring, PHOTO_REQUEST_SAOYISAO);
        } else {
            DialogCommon dialogCommon=new DialogCommon(this , new DialogUtils.OnResult() {
                @Override
                public void onResult(String result) {
                    // The scanner opens only when the dialog reports this exact string; null or
                    // any other result does nothing.
                    if(result!=null && result.equals("22222")) {
                        Intent intent = new Intent(Activity_Amazonsku.this, CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }
                }
            });
            dialogCommon.setTitle(this.getResources().getString(R.string.dialog_tips_title));
            dialogCommon.setContent("扫码亚马逊一维码");
            dialogCommon.setRightBtnTitle(this.getResources().getString(R.string.confirm));
            dialogCommon.show();
        }


    }


    private void getAmazonfsku(String fnsku) {
        // Tag "130" must match the checks in both network callbacks, otherwise the response is
        // ignored there; the result arrives asynchronously.
        AmazonSKUApi amazonSKUApi =AmazonSKUApi.getAmazonSKU(this, fnsku);
        amazonSKUApi.setTag("130");
        ApiClient.getRequest(this, amazonSKUApi);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PHOTO_REQUEST_SAOYISAO) {
            // An empty grantResults array, as when the request is interrupted, is treated like a
            // denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DialogCommon dialogCommon=new DialogCommon(this , new DialogUtils.OnResult() {
                    @Override
                    public void onResult(String result) {
                        if(result!=null && result.equals("22222")) {
                            Intent intent = new Intent(Activity_Amazonsku.this, CaptureActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                        }
                    }
                });
                dialogCommon.setTitle(this.getResources().getString(R.string.dialog_tips_title));
                dialogCommon.setContent("请扫码亚马逊SKU一维条码");
                dialogCommon.setRightBtnTitle(this.getResources().getString(R.string.confirm));
                dialogCommon.show();
            } else {
                XToastUtil.showToast(this , this.getResources().getString(R.string.two_67));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if(data!=null) {
                    if(resultCode == Activity.RESULT_OK) {
                        String content = data.getStringExtra("codedContent");
                        // Content of length 0 or 1 is dropped silently, e.g. "7" sends no request.
                        if (content != null && content.length() > 1) {
                            getAmazonfsku(content);
                        }
                    }else {
                        XToastUtil.showToast(this , "识别一维码码错误");
                    }
                }
                break;
            default:
                // Other request codes only produce a toast, and only for a non-OK result that
                // carries data.
                if(data!=null && resultCode!=Activity.RESULT_OK) {
                    XToastUtil.showToast(this , "扫码错误");
                }
                break;
        }
    }

    @Override
    public void networkCodeSuccessDealWithModel(Object obj, String tag, int code) {
        super.networkCodeSuccessDealWithModel(obj, tag, code);
        if(tag!=null && tag.equals("130")){
            // A null entity means the code was not found, which leads to the reset branch below.
            amazonEntity= AmazonSKUApi.getModelFromNet(obj);
            if(amazonEntity!=null){
                tvfnsku.setText(amazonEntity.getFnsku());
                tvfshop.setText(amazonEntity.getFshop());
                tvfremark.setText(amazonEntity.getFremark());
                tvfprice.setText(amazonEntity.getFprice());
                // Hiding all three first stops pictures from an earlier lookup staying visible
                // when the new result has fewer.
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                if(amazonEntity.getFpicpath()!=null && !"".equals(amazonEntity.getFpicpath())){
                    // Paths are semicolon-separated: "a.jpg;b.jpg" fills imageView1 and imageView2
                    // and leaves imageView3 hidden, and entries after the third are ignored.
                    String[] picstring=amazonEntity.getFpicpath().split(";");
                    if(picstring.length>0) {
                        Picasso.get().load(picstring[0]).into(imageView1);
                        imageView1.setVisibility(View.VISIBLE);
                    }
                    if(picstring.length>1) {
                        Picasso.get().load(picstring[1]).into(imageView2);
                        imageView2.setVisibility(View.VISIBLE);
                    }
                    if(picstring.length>2) {
                        Picasso.get().load(picstring[2]).into(imageView3);
                        imageView3.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Same reset as the failure callback, so a missing SKU looks identical on both
                // paths.
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                tvfnsku.setText("SKU码不存在");
                tvfshop.setText("");
                tvfremark.setText("");
                tvfprice.setText("");
                XToastUtil.showToast(this,"SKU码不存在");
            }
        }

    }

    @Override
    public void networkCodeFailureDealWithMsg(int code, String msg, String tag) {
        if(tag!=null && tag.equals("130")){
            // A failure reported with code 200 leaves the screen unchanged.
            if(code!=200){
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                tvfnsku.setText("SKU码不存在");
                tvfshop.setText("");
                tvfremark.setText("");
                tvfprice.setText("");
                XToastUtil.showToast(this,"SKU码不存在");
            }
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the language stored in PrefUtils before the activity uses it,
        // so getResources strings follow that language.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, PrefUtils.getLanguage(newBase)));
    }



}
