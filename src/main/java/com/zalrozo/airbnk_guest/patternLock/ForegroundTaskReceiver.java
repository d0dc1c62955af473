/*
 * Reacts to the GO_GET_LOCK broadcast by opening LockPatternActivity, passing on the activity name
 * extra so the lock screen knows where to return.
 */
package com.zalrozo.airbnk_guest.patternLock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalrozo.airbnk_guest.activities.MyApp;

public class ForegroundTaskReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("GO_GET_LOCK")) {
            watchStack(intent);
        }

    }

    public void watchStack(Intent intent) {

        Intent lockIntent = new Intent(MyApp.getContext(), LockPatternActivity.class);
        // Required because the activity is started from a context that is not an Activity.
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lockIntent.putExtra("activity",intent.getStringExtra("activity"));
        MyApp.getContext().startActivity(lockIntent);
        Log.d("ForegroundTaskReceiver", "打开手势密码解锁接界面");
    }
}
