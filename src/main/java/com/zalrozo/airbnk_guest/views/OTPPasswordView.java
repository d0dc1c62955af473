/*
 * Shows a six-digit one-time password and refreshes it on a 60-second countdown. A tap on the
 * password label works only while the label shows the R.string.two_121 text. It resets the fetch
 * counter, then either requests the code from the server on a background thread or computes it
 * locally through airbnkapi from otpinfo. Server replies return through a Handler, which parses
 * and displays them, or falls back to the local code when the request failed. When a countdown
 * finishes, another fetch runs until two fetches have counted, after which the label reverts to
 * two_121. tokensn, otpinfo, mark and guestId are read at request time, so callers set them before
 * the first fetch.
 */
package com.zalrozo.airbnk_guest.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seamon.airbnk.otptoken.airbnkapi;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.activities.Activity_URLManager;
import com.zalrozo.airbnk_guest.baseUtils.ButtonUtils;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;
import com.zalrozo.airbnk_guest.baseUtils.Utils;
import com.zalrozo.airbnk_guest.baseUtils.XToastUtil;
import com.zalrozo.airbnk_guest.models.ApiResponse;
import com.zalrozo.airbnk_guest.models.OtpCodeApi;
import com.zalrozo.airbnk_guest.models.http.NetworkConstant;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OTPPasswordView extends RelativeLayout {

    private TextView otp_pwd;
    private TextView otp_notice;
    /**
     * Raw server reply. The fetch thread writes it, and showOtpcode reads it on the handler's
     * thread after message 1; it is cleared on failure.
     */
    private String dataStr;
    private String otppassword;
    private String tokensn ="";
    private String otpinfo="";
    private String mark ="";
    private String guestId ="";
    Context tcontext;
    private boolean firstTime;
    /**
     * Incremented by each local computation and by each valid server code; a tap on the label sets
     * it back to 0.
     */
    private int getOtpTimesnew;  //计数达到2次后停止自动获取密码。
    private LinearLayout otpcopymessage;
    private LinearLayout otpsharelist;
    private CountDownTimer countDownTimer1;
    public OTPPasswordView(Context context) {
        this(context, null);
    }

    public OTPPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OTPPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.activity_otppassword_view,this);
        otp_pwd = findViewById(R.id.otp_pwd);
        otp_notice = findViewById(R.id.otp_notice);
        otpcopymessage = findViewById(R.id.otpcopymessage);
        otpsharelist = findViewById(R.id.otpsharelist);
        this.tcontext = context;
        setListener(context);
    }
    public void setTokensn(String psn)
    {
        tokensn = psn;
    }
    public void setOtpinfo(String psn){this.otpinfo = psn;}
    public void setMark(String psn)
    {
        this.mark = psn;
    }
    public void setGuestId(String guestId) {this.guestId = guestId;}

    public void hideotpsharelist()
    {
        otpsharelist.setVisibility(GONE);
    }

    private void setListener(final Context context) {
        otp_pwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ButtonUtils.isFastDoubleClick(R.id.otp_pwd))
                {
                    return;
                }
                // Only the two_121 text starts a fetch, so tapping while a code is displayed does
                // nothing.
                if(otp_pwd.getText().toString().equals(getResources().getString(R.string.two_121)))
                {
                    // Resetting the counter re-enables the timer's automatic refresh, allowing up
                    // to two fetches before the label reverts again.
                    getOtpTimesnew = 0;
                    if(isNetworkAvailable(tcontext))
                    {
                        getOTPTokenCode();
                    }
                    else
                    {
                        getlocalotp();
                    }

                }
            }
        });
        otpcopymessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(otp_pwd.getText().toString().equals(getResources().getString(R.string.two_121)))
                {
                    XToastUtil.showToast(context,getResources().getString(R.string.two_121));
                }
                else {
                    // Removes the spaces added for display so the clipboard gets the bare digits,
                    // e.g. "1 2 3  4 5 6" becomes "123456".
                    String topt = otp_pwd.getText().toString().trim().replace(" ","");
                    lcopyotp(topt);
                }
            }
        });
        otpsharelist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("OTPPasswordView", "onClick: sharelist");
                if(ButtonUtils.isFastDoubleClick(v.getId())){
                    return;
                }
                Intent intent = new Intent(context, Activity_URLManager.class);
                intent.putExtra("locksn",tokensn);
                intent.putExtra("gateway","");
                intent.putExtra("urltype","3");
                context.startActivity(intent);
            }
        });
    }

    /**
     * A no-argument Handler runs on the looper of the thread that created the view. -1 (server
     * fetch failed) falls back to the local code, 1 shows the server reply, 2 is ignored, and any
     * other value clears dataStr.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                getlocalotp();
            }
            else if (msg.what ==1) {
                showOtpcode();
            }
            else if (msg.what != 2) {
                dataStr = "";
            }
        }
    };

    private void showOtpcode()
    {
        // These substring checks reject empty, non-200 or code-less replies before parsing. In
        // those cases no display change and no new timer follow, so automatic refresh stops there.
        if (this.dataStr == null || "".equals(this.dataStr)) {
            return;
        }
        if (!this.dataStr.contains("200")) {
            return;
        }
        if (!this.dataStr.contains("dypassword")) {
            return;
        }
        ApiResponse mApiResponse = new Gson().fromJson(dataStr, new TypeToken<ApiResponse>() {
        }.getType());
        if (mApiResponse != null) {
            // The data part is serialized back to JSON so OtpCodeApi can parse it into its entity
            // type.
            OtpCodeApi.OtpCodeEntity mOtpCodeEntity =  OtpCodeApi.getModelFromNet(new Gson().toJson(mApiResponse.getData()));
            if(mOtpCodeEntity != null)
            {
                this.otppassword = mOtpCodeEntity.getDypassword();
                if(otppassword != null && otppassword.length() == 6)
                {
                    otp_pwd.setTextSize(20f);
                    // Digits are separated by spaces, with a double space after the third, e.g.
                    // "123456" becomes "1 2 3  4 5 6".
                    String totppwd = otppassword.substring(0,1)+" "+otppassword.substring(1,2)+" "+otppassword.substring(2,3)+"  "+
                            otppassword.substring(3,4)+" "+otppassword.substring(4,5)+" "+otppassword.substring(5);

                    otp_pwd.setText(totppwd);
                    startTimer(60000);
                    // Only a valid six-character server code counts toward the two-fetch limit.
                    getOtpTimesnew = getOtpTimesnew+1;
                }
            }
        }
    }
    /**
     * Builds the version parameter sent with each request by prefixing the package versionName
     * with "A_FD_".
     */
    public static String getCurrentVersionNumber(Context context) {
        
        if(Utils.getPackageInfo(context) != null)
        {
            return "A_FD_"+Utils.getPackageInfo(context).versionName;
        }
        else
        {
            return "A_FD_"+Utils.getPackageInfo(context).versionName;
        }
    }

    public void getOTPTokenCode() {
        // A null or empty mark defaults to "1", and only mark "2" adds the guestId parameter
        // below.
        if(mark == null || "".equals(mark))
        {
            mark="1";
        }

        new NetworkConstant();
        // GET request carrying the stored user id and token, the lock serial, mark, language and
        // version as query parameters.
        final String seamoonurl = NetworkConstant.onServer("https://api.lockcloud.example/")+ "api/lock/getOtpcode"+"?"+
                "userId="+ PreferenceHelper.getUserId()+
                "&lockSn="+ tokensn +
                "&mark="+mark+
                "&language="+ Utils.getCurrentLanguage(tcontext)+
                "&token="+PreferenceHelper.getToken()+
                "&version="+OTPPasswordView.getCurrentVersionNumber(tcontext);

        //仅普通权限用户才需要guestId
        final String seamoonurl2 = "2".equals(mark) ? seamoonurl+"&guestId="+guestId : seamoonurl;

        // The request runs off the main thread and reads the body in 10-byte chunks. dataStr is
        // assigned before message 1 is sent, so the handler sees the complete reply.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(seamoonurl2);

                    URLConnection connection = url.openConnection();
                    String str = "";
                    try (InputStream is = connection.getInputStream();
                         BufferedInputStream bis = new BufferedInputStream(is)) {
                        byte[] arr = new byte[10];
                        int len = 0;
                        while ((len = bis.read(arr)) != -1) {
                            str = str + new String(arr, 0, len);
                        }
                    }

                    dataStr = str;

                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // Any exception, including a connection or read failure, clears the reply and
                    // posts -1 so the locally computed code is shown instead.
                    dataStr = "";
                    handler.sendEmptyMessage(-1);
                    e.printStackTrace();
                }
            }
        }.start();    }

    /**
     * Computes the code offline from otpinfo, counting the attempt even when the result is not six
     * characters. The timer restarts in every case, so the label can keep its earlier text while a
     * new countdown runs.
     */
    private void getlocalotp() {
        getOtpTimesnew = getOtpTimesnew+1;
        airbnkapi mairbnkapi = new airbnkapi();
        this.otppassword = mairbnkapi.getotp(otpinfo);
        if(this.otppassword != null && this.otppassword.length() == 6)
        {
            String totppwd = otppassword.substring(0,1)+" "+otppassword.substring(1,2)+" "+otppassword.substring(2,3)+"  "+
                    otppassword.substring(3,4)+" "+otppassword.substring(4,5)+" "+otppassword.substring(5);

            otp_pwd.setText(totppwd);
            otp_pwd.setTextSize(20f);
        }

        startTimer(60000);
    }
    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a missing
     * service or an empty list gives false.
     */
    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return false;
        }
        else
        {
            NetworkInfo[] netinfos = cm.getAllNetworkInfo();
            if (netinfos == null || netinfos.length <= 0)
            {
                return false;
            }
            else
            {
                for (int i = 0;i < netinfos.length; i++)
                {
                    if (netinfos[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Any running countdown is cancelled first so only one timer updates the label. Each
     * one-second tick replaces "time" in the two_69 text with whole seconds left, e.g. 59400 ms
     * gives 59.
     */
    public void startTimer(long timeLeng) {
        stopTimer();
        countDownTimer1 = new CountDownTimer(timeLeng, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String ttt = getResources().getText(R.string.two_69).toString().replace("time", String.valueOf(millisUntilFinished / 1000));
                otp_notice.setText(ttt);
            }

            @Override
            public void onFinish() {
                if (!firstTime) {
                    firstTime = true;
                }
                // Below two counted fetches, finishing starts another fetch using the same network
                // check as a tap. Otherwise the notice is cleared and the label returns to two_121
                // at 14sp, waiting for a tap.
                if(getOtpTimesnew < 2)
                {
                    if(isNetworkAvailable(tcontext))
                    {
                        getOTPTokenCode();
                    }
                    else
                    {
                        getlocalotp();
                    }
                }
                else {
                    otp_notice.setText("");
                    otp_pwd.setTextSize(14f);
                    otp_pwd.setText(getResources().getString(R.string.two_121));
                }
            }
        }.start();
    }

    /**
     * Cancels the current countdown; does nothing if startTimer has never run.
     */
    public void stopTimer()
    {
        if(countDownTimer1 != null)
        {
            countDownTimer1.cancel();
        }
    }
    /**
     * Copies the current-password label, the code, a newline and the validity text to the
     * clipboard and toasts the same text. Any exception is swallowed, so a failed copy shows no
     * message.
     */
    private void lcopyotp(String opt)
    {
        try {
            String text2 = getResources().getString(R.string.Lcurrentpassword) +
                    opt + "\n";

            text2 +=getResources().getString(R.string.Lpasswordtime)+
                    getResources().getString(R.string.Ltenminute);

            ClipboardManager cm = (ClipboardManager) tcontext.getSystemService(Context.CLIPBOARD_SERVICE);
            if(cm != null)
            {
                ClipData mClipData = ClipData.newPlainText("", text2);
                if(mClipData != null)
                {
                    cm.setPrimaryClip(mClipData);
                    com.zalrozo.wanney.library.util.XToastUtil.showToast(tcontext,getResources().getString(R.string.lcopied) + text2);
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    //在上传服务器的日志中，增加一条记录
    private void uploadDoorHistory(int iTYpe)
    {
        // Posts a JSON body built by fastjson with the user, lock, type, a fresh random UUID,
        // language, token and version. The reply is read in full and discarded.
        final String uuid = UUID.randomUUID().toString();
        new NetworkConstant();
        final String seamoonurl = NetworkConstant.onServer("https://api.lockcloud.example/") + "api/lock/uploadDoorHis";
        final  Map<String, Object> maps = new HashMap<>();
        maps.put("userId", PreferenceHelper.getUserId());
        maps.put("lockSn",tokensn);
        maps.put("type",iTYpe);
        maps.put("uuId",uuid);
        maps.put("language",Utils.getCurrentLanguage(tcontext));
        maps.put("token",PreferenceHelper.getToken());
        maps.put("version",OTPPasswordView.getCurrentVersionNumber(tcontext));
        new Thread() {
            public void run()
            {
                try {
                    URL url = new URL(seamoonurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);  //设置请求不能使用缓存。
                    conn.setConnectTimeout(3000);  //请求超时时间
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setRequestMethod("POST");

                    try (PrintWriter out = new PrintWriter(conn.getOutputStream())) {
                        String jsonString = JSONObject.toJSONString(maps);
                        out.write(jsonString);
                        out.flush();
                    }

                    try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {  //得到网络的返回数据

                        StringBuilder sb = new StringBuilder();   //网络返回的数据
                        char[] arr = new char[10];
                        int len = 0;
                        while ((len = br.read(arr)) != -1) {
                            sb.append(new String(arr, 0, len));
                        }
                    } finally {
                        // Runs whether or not reading the reply succeeded, so message 2 is posted
                        // once the connection closes; the handler ignores it.
                        conn.disconnect();
                        handler.sendEmptyMessage(2);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }
}
