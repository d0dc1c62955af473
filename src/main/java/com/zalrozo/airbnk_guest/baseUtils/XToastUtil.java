/*
 * Shows centered, enlarged toast messages, either straight away or through a handler tied to the
 * main looper. The direct methods build a Toast and restyle its message TextView. If styling
 * throws, they show a plain toast instead. The InThread methods put the text in a Bundle under
 * "TEXT", and the handler later passes it to showToast. Every public method first writes its
 * context into the shared static mContext, and the handler reads that field when it finally
 * processes a message.
 */
package com.zalrozo.airbnk_guest.baseUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class XToastUtil {
    public static final int SHOW_TOAST = 0;
    /**
     * Holds the last context passed to any method. A queued threaded toast is shown with whatever
     * context was stored most recently, which may not be the one its sender passed.
     */
    private static Context mContext;
    // Shows toasts posted from other threads on the handler's thread
    private static Handler baseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_TOAST:
                    String txt = msg.getData().getString("TEXT");
                    showToast(mContext, txt);
                    break;
            }

        }
    };

    public static void showToast(Context context, String txt) {

        try {
            mContext = context;
            // Null or empty text shows nothing at all, not even the fallback toast.
            if (!TextUtils.isEmpty(txt)) {
                Toast oToast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
                if(null!=oToast){
                    TextView tvMsg = (TextView)oToast.getView().findViewById(android.R.id.message);
                    if(null!=tvMsg){
                        // setTextSize uses sp, so the message is 17sp. Gravity changes only when
                        // the message TextView is found, which centers the toast 100 pixels above
                        // the middle.
                        tvMsg.setTextSize(17);
                        oToast.setGravity(Gravity.CENTER, 0, -100);
                    }
                    oToast.show();
                }
            }
        }catch (Exception e) {
            // Reached when styling throws. It shows the same text for the same short duration,
            // with no restyling.
            Toast oToast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
            if(null!=oToast){
                oToast.show();
            }
        }
    }
    public static void showToastlongtime(Context context, String txt) {
        mContext = context;
        try {
            if (!TextUtils.isEmpty(txt)) {
                Toast oToast = Toast.makeText(context, txt, Toast.LENGTH_LONG);
                if(null!=oToast) {
                    TextView tvMsg = (TextView) oToast.getView().findViewById(android.R.id.message);
                    if (null != tvMsg) {
                        tvMsg.setTextSize(17);
                    }
                    // Unlike the short variant, gravity is set even when no message TextView is
                    // found, and the toast sits 200 pixels above center.
                    oToast.setGravity(Gravity.CENTER, 0, -200);
                    oToast.show();
                }
            }
        } catch (Exception e) {
            // The fallback is LENGTH_LONG, matching the long variant.
            Toast oToast = Toast.makeText(context, txt, Toast.LENGTH_LONG);
            if(null!=oToast){
                oToast.show();
            }
        }
    }
    public static void showToast(Context context, int txt) {

        mContext = context;
        try {
            // Appending "" turns the resource CharSequence into a String. A bad id or any other
            // failure is caught, and no toast is shown.
            String txtString = context.getResources().getText(txt)+"";
            Toast.makeText(context, txtString, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {

        }
    }
    public static void showToastInThread(Context context, int txt) {
        mContext = context;
        Message message = baseHandler.obtainMessage(SHOW_TOAST);
        Bundle bundle = new Bundle();

        // The string is resolved on the calling thread outside any try, so a bad resource id
        // throws to the caller and nothing is queued.
        bundle.putString("TEXT", context.getResources().getString(txt));

        message.setData(bundle);
        baseHandler.sendMessage(message);

    }
    public static void showToastInThread(Context context, String txt) {
        mContext = context;
        try {
            Message message = baseHandler.obtainMessage(SHOW_TOAST);
            Bundle bundle = new Bundle();

            bundle.putString("TEXT", txt);

            message.setData(bundle);
            baseHandler.sendMessage(message);

        }
        catch (Exception e) {
            // If obtaining or sending the message throws, this shows a plain short toast directly
            // from the calling thread.
            Toast oToast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
            if(null!=oToast){
                oToast.show();
            }
        }
    }
}
