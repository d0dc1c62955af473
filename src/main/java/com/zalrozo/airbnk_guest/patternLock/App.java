/*
 * Keeps a static application context and watches activity lifecycles to tell when the whole app
 * leaves and re-enters the foreground. count rises in onActivityStarted and falls in
 * onActivityStopped, so it reaches zero only when no activity is started. At that point timeStart
 * records the time, and lastActivity holds the activity just stopped. On the next start from zero,
 * if at least 30 seconds have passed and the patternLock table has a row, a GO_GET_LOCK broadcast
 * carries lastActivity's local class name so the pattern screen can be shown.
 */
package com.zalrozo.airbnk_guest.patternLock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import java.util.Date;

public class App extends Application {

    /**
     * Set in onCreate; getContext returns null if it is called before that.
     */
    private static Context mContext;//这东西，弄个静态

    public static Context getContext() {


        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();//这里得到Application的context

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d("App", "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.d("App", activity + "onActivityStarted");
                //每个activity在启动时应用的count都会+1,如果应用中一个activity都没有了，说明应用退到后台了
                if (count == 0) {
                    //这里是处理从后台返回的逻辑
                    Log.d("App", "切到前台");
                        long timeEnd = new Date().getTime();
                        Log.d("App", "时间差"+(timeEnd-timeStart));
                        // timeStart stays 0 until the app has gone to the background once, so the
                        // first start never triggers a lock. Example: backgrounded at 1000 ms and
                        // foregrounded at 40000 ms gives 39000, which is not under 30000, so the
                        // table is checked.
                        if (timeStart == 0) {
                        }else if(timeEnd-timeStart<30000){
                        }else {
                            //表示上次退到后台已是30秒前,也就是马上要进入的是30秒之后，应该去判断他进入那个activity
                            DBOpenHelper helper = new DBOpenHelper(App.getContext());

                            SQLiteDatabase db = helper.getWritableDatabase();
                            Cursor cursor = db.rawQuery("select * from patternLock", new String[]{});
                            if (cursor.moveToNext()){ //证明有手势密码
                                Intent intent = new Intent();
                                intent.setAction("GO_GET_LOCK");
                                intent.putExtra("activity", lastActivity.getLocalClassName());
                                sendBroadcast(intent);

                            }
                            cursor.close();
                            helper.close();
                        }

                }
                // Incremented after the zero check, so the check sees whether any activity was
                // already started before this one.
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                //app处于前台
                Log.d("App", "onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                //app不可见或在后台
                Log.d("App", "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.v("App", activity + "onActivityStopped");
                // Recorded on every stop, so when count hits zero it names the last activity the
                // user saw.
                lastActivity = activity;
                count--;
                if (count == 0) {
                    timeStart = new Date().getTime();
                    Log.d("App", "切到后台-->"+timeStart);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d("App", "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d("App", "onActivityDestroyed");
            }
        });
    }


    private Activity lastActivity;
    public int count = 0;
    public static long timeStart = 0;
}
