/*
 * Shows toasts centred 100 px above the middle of the screen with 17sp text, and falls back to a
 * plain toast if styling throws. The InThread variants put the text in a Bundle and post it to a
 * main-looper handler. That handler later calls showToast with the static mContext. Every entry
 * point overwrites mContext, so a queued message uses whichever context was stored last.
 */
package com.zalrozo.wanney.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 用以替换原生的Toast显示
 */
public class XToastUtil {
  public static final int SHOW_TOAST = 0;
  /**
   * Static field that keeps the last caller's context referenced until another call replaces it.
   */
  private static Context mContext;

  /**
   * The handler is bound to the main looper, so messages are shown on the main thread.
   */
  @SuppressLint("HandlerLeak")
  private static Handler baseHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // Only SHOW_TOAST is handled; messages with any other what are ignored.
      switch (msg.what) {
        case SHOW_TOAST:
          Bundle bundle = msg.getData();
          // The key "TEXT" must match the key the InThread senders use.
          String msgText = bundle.getString("TEXT");
          XToastUtil.showToast(mContext, msgText);
          break;
      }
    }
  };

  public static void showToast(Context context, String msg) {
    try {
      mContext = context;
      // A null or empty message shows nothing on this path.
      if (!TextUtils.isEmpty(msg)) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (toast == null) return;
        // Any exception while finding or styling the message view goes to the catch, which shows
        // an unstyled toast.
        TextView tv = (TextView) (toast.getView().findViewById(android.R.id.message));
        if (tv != null) {
          tv.setTextSize(17);
          // Here gravity changes only when the message TextView is found. The long variant sets
          // gravity regardless.
          toast.setGravity(Gravity.CENTER, 0, -100);
        }
        toast.show();
      }
    } catch (Exception e) {
      Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
      if (toast == null) return;
      toast.show();
    }
  }

  public static void showToastlongtime(Context context, String msg) {
    mContext = context;
    try {
      if (!TextUtils.isEmpty(msg)) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        if (toast == null) return;
        TextView tv = (TextView) (toast.getView().findViewById(android.R.id.message));
        if (tv != null) {
          tv.setTextSize(17);
        }
        toast.setGravity(Gravity.CENTER, 0, -100);
        toast.show();
      }
    } catch (Exception e) {
      // The fallback uses LENGTH_LONG, matching the long variant.
      Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
      if (toast == null) return;
      toast.show();
    }
  }

  public static void showToast(Context context, int resId) {
    mContext = context;
    try {
      // The "" + concatenation turns the resource CharSequence into a String, so styled spans are
      // lost. Any exception, such as a bad resource id, is swallowed without output.
      Toast.makeText(context, "" + context.getResources().getText(resId), Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
    }
  }

  public static void showToastInThread(Context context, int res) {
    mContext = context;
    Message msg = baseHandler.obtainMessage(SHOW_TOAST);
    Bundle bundle = new Bundle();
    // The string is resolved on the calling thread before posting. An unknown id throws here
    // because nothing catches it.
    bundle.putString("TEXT", context.getResources().getString(res));
    msg.setData(bundle);
    // sendMessage only enqueues, so the toast appears later on the main thread. This lets callers
    // on any thread use it.
    baseHandler.sendMessage(msg);
  }

  public static void showToastInThread(Context context, String readstring) {
    mContext = context;
    try {
      Message msg = baseHandler.obtainMessage(SHOW_TOAST);
      Bundle bundle = new Bundle();
      bundle.putString("TEXT", readstring);
      msg.setData(bundle);
      baseHandler.sendMessage(msg);
    } catch (Exception e) {
      // This fallback shows the toast directly on the calling thread, not through the handler.
      Toast toast = Toast.makeText(context, readstring, Toast.LENGTH_SHORT);
      if (toast == null) return;
      toast.show();
    }


  }
}
