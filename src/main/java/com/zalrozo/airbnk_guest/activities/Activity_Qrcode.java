/*
 * Builds a QR code for a lock's guest access from intent extras, shows it, and lets the user save
 * it as a JPEG or share it to WeChat or QQ. onCreate joins the lock serial, lock type, start and
 * end minutes, lock name and a flag into one string, Base64-encodes it and renders a 400x400 code
 * with the launcher logo into the bitmap field. Saving and both share paths read that shared
 * bitmap, so they rely on onCreate having run first. QQ sharing goes through saveBitmap2file
 * because it hands QQ a local file path rather than image data.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yzq.zxinglibrary.encode.CodeCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Activity_Qrcode extends AppCompatActivity {

    /**
     * Set once in onCreate and reused by save and both share paths; it stays null if QR generation
     * returns null.
     */
    private Bitmap bitmap;//二维码图片
    /**
     * Evaluated once when the class loads; every saved image is written into this folder under
     * external storage.
     */
    private static final String SD_PATH = Environment.getExternalStorageDirectory().getPath() + "/qrcode/";
    /**
     * Created lazily on the first share tap and kept for later shares.
     */
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Kept as a field so the runnable posted in qqShareScene can read the bundle built just before
     * it.
     */
    private Bundle params;

    @BindView(R.id.qrcode_back) LinearLayout qrcode_back;//返回
    @BindView(R.id.save) TextView tv_save;
    @BindView(R.id.share) TextView tv_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qr_code);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The QQ share client is created each time the activity is created.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());//第二个参数是context
        qrcode_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null path means storage was not mounted or writing failed; no message is shown
                // in that case.
                String pathStr = saveBitmap2file(bitmap, Activity_Qrcode.this);
                if(pathStr!=null){
                    Toast.makeText(Activity_Qrcode.this, getResources().getString(R.string.network_request_success),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction();
            }
        });
        Intent intent = getIntent();
        String lockName = intent.getStringExtra("lockName");
        intent.getStringExtra("snInfo");
        // Milliseconds become whole minutes by integer division, e.g. 3,600,000 ms gives 3600 s,
        // then 60 minutes; a missing extra yields 0.
        long sTime = intent.getLongExtra("sTime",0)/1000/60;//除以1000是为了转化成秒，再除以60就是分钟了
        long eTime = intent.getLongExtra("eTime",0)/1000/60;
        // Defaults to true when the extra is absent, which gives the trailing flag 1.
        boolean isDefaultH5 = intent.getBooleanExtra("checked", true);
        //SN号,,锁型号,开始时间;结束时间;密码名称;标志位
        String lockType_ = intent.getStringExtra("lockType");
        String lockSn = intent.getStringExtra("lockSn");
        String isDefaultH5Str = "";
        if(isDefaultH5){
            isDefaultH5Str = ";1";
        }else{
            isDefaultH5Str = ";0";
        }
        // Example: lockSn "A1", lockType "T", times 60 and 120, lockName "Door" and flag true give
        // "A1,,T,60;120;Door;1", with an empty field kept between the two commas; a null extra
        // appears as the text "null".
        String QRCodeStr = lockSn + ",," +lockType_ +","+ sTime + ";" + eTime + ";" + lockName +  isDefaultH5Str;
        byte[] bytes = QRCodeStr.getBytes();
        // NO_WRAP keeps the Base64 output on one line so no newline enters the QR payload;
        // getBytes uses the platform default charset.
        String encryptedStr = new String(Base64.encode(bytes, Base64.NO_WRAP));//encryptedStr是要放进二维码里的字符串
        Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_aa);//加上LOGO
        bitmap = CodeCreator.createQRCode(encryptedStr, 400, 400, logoBmp);
        if (bitmap != null) {
            ImageView qrCodeImg = (ImageView) findViewById(R.id.qrcode);
            qrCodeImg.setImageBitmap(bitmap);
        }
    }
    //点击分享
    private void shareAction() {
        // Registration with the app id happens only once per activity instance, on the first
        // share.
        if(api == null){
            api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        // The dialog reports the chosen target as a code string; a null or unrecognised code does
        // nothing.
        DialogUtils.showShare(this, new DialogUtils.OnResult() {
            @Override
            public void onResult(String type) {
                if(type!=null){
                    if(type.equals("111")){//微信好友--111
                        wechatScene(false,bitmap);
                    }else if(type.equals("112")){//朋友圈--112
                        wechatScene(true,bitmap);
                    }else if(type.equals("113")){//QQ--113
                        qqShareScene();
                    }
                }
            }
        });
    }
    //微信分享
    private void wechatScene(boolean isTimeLine,Bitmap bitmap) {
        // The full QR bitmap is sent as the image, and isTimeLine chooses between the timeline and
        // a chat session.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);//这两个数字随意的，大一些清晰
        thumbBmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The current time in milliseconds serves as the transaction id that tells requests apart.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (isTimeLine) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        req.transaction = String.valueOf(System.currentTimeMillis());
        // api is non-null here because wechatScene is only reached from shareAction's callback,
        // after api is created.
        api.sendReq(req);
    }
    //QQ分享
    private void qqShareScene() {
        // QQ image sharing takes a local file path, so the bitmap is written to storage first;
        // each share writes a new file.
        String pathStr = saveBitmap2file(bitmap,this);
        if (pathStr == null) {
            return;
        }
        Log.i("保存到本地的图片路径为:", pathStr);
        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, pathStr);
        // shareToQQ is posted to the UI thread because it opens QQ's interface from this activity.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mTencent.shareToQQ(Activity_Qrcode.this, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {

                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Only errors are shown to the user; completion and cancellation are
                        // ignored.
                        Toast.makeText(Activity_Qrcode.this, uiError.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }
    //保存二维码到本地
    public String saveBitmap2file(Bitmap bmp, Context context) {
        // A random UUID name means every call writes a new file and never overwrites an earlier
        // one.
        String fileName = UUID.randomUUID().toString() + ".JPEG";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//如果是挂载着的
            File file = new File(SD_PATH + fileName);
            try {
                // Parent folders are created on first use; mkdirs just returns false when they
                // already exist.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();//把SD_PATH这个路径上面的文件夹生成了
                    file.createNewFile();//在qrcode里面再生成一个以fileName命名的文件
                }
                FileOutputStream fos = new FileOutputStream(file);//开个流呗
                // Quality 100 is the highest JPEG setting, and JPEG drops any transparency.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//100是压缩质量，100是无压缩
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Any write failure returns null, the same value callers get when storage is not
                // mounted.
                return null;
            }
            //通知系统更新图库，刷新相册
            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + SD_PATH + fileName));
            context.sendBroadcast(intentBroadcast);
            return SD_PATH + fileName;//返回图片的保存路径
        } else {
            return null;
        }
    }
    /**
     *实现语种切换
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language so resources load in the user's chosen
        // locale; this runs before onCreate.
        String language = PrefUtils.getLanguage(newBase);
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }
}
