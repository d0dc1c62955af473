/*
 * Full-screen pattern lock that both checks and first sets the gesture password stored in the
 * patternLock table. onCreate configures a 3x3 PatternLockView, opens the database, reads the
 * activity name to return to and shows the user's stored image. When a pattern is completed, the
 * listener compares it with the stored handskey: on a match it reopens the named activity, and on
 * a mismatch it restarts itself. If no row exists yet, the pattern is saved instead, provided it
 * is long enough.
 */
package com.zalrozo.airbnk_guest.patternLock;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import java.util.List;

public class LockPatternActivity extends AppCompatActivity {

    private PatternLockView mPatternLockView;
    /**
     * Opened in onCreate and closed in onDestroy, or earlier once a new pattern has been saved.
     */
    private SQLiteDatabase db;


    /**
     * Class name taken from the launching intent; passed to Class.forName after a correct pattern.
     */
    private String lastActivity;

    /**
     * Repeats the whole onCreate setup on this instance, with no saved state.
     */
    public void refresh(){
        onCreate(null);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏

        setContentView(R.layout.activity_lockpattern);
        //判断当前的sdk版本号是否大于或等于android 6.0 版本号 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }




        mPatternLockView = findViewById(R.id.patter_lock_view);

        // Three dots per side gives a 3x3 grid; patternToString below turns each chosen dot into
        // one digit.
        mPatternLockView.setDotCount(3);
        mPatternLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        mPatternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));

        mPatternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));

        mPatternLockView.setAspectRatioEnabled(true);
        mPatternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        mPatternLockView.setDotAnimationDuration(150);
        mPatternLockView.setPathEndAnimationDuration(100);
        mPatternLockView.setCorrectStateColor(ResourceUtils.getColor(this, R.color.white));
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.setInputEnabled(true);
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);

        db = new DBOpenHelper(this).getWritableDatabase();

        lastActivity = getIntent().getStringExtra("activity");
        Log.i("airbnk", "上一个页面为:" + lastActivity);



        ImageView imageView = findViewById(R.id.profile_image);
        Cursor cursor1 = db.rawQuery("select * from user ", new String[]{});
        if (cursor1.moveToNext()) {
            Log.i("airbnk", "初始化,查到了:" + cursor1.getString(cursor1.getColumnIndex("img")));
            String img =  cursor1.getString(cursor1.getColumnIndex("img"));




            // The img column may be null when no picture is stored; decodeFile returns null for an
            // unreadable path, which leaves the view empty.
            if (img!=null) {

                Bitmap bitmap = BitmapFactory.decodeFile(img);
                imageView.setImageBitmap(bitmap);

            }

        }
        cursor1.close();

    }


    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
            Log.d(getClass().getName(), "Pattern progress: " + progressPattern.size());
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {

            String pass = PatternLockUtils.patternToString(mPatternLockView, pattern);

            Log.d(getClass().getName(), "Pattern complete");
            // Only the first row is read; whether any row exists decides between checking a
            // pattern and setting one.
            Cursor cursor = db.rawQuery("select * from patternLock", new String[]{});
            if (cursor.moveToNext()) {
                String handskey = cursor.getString(cursor.getColumnIndex("handskey"));
                cursor.close();
                Log.i("Pattern1", "----------------");
                if (handskey.equals(pass)) {
                    Log.i("airbnk", "密码正确 ");
                    try {
                        // If Class.forName cannot resolve lastActivity, the exception is only
                        // printed, and the finish below still closes the lock screen.
                        startActivity(new Intent(LockPatternActivity.this, Class.forName(lastActivity)));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    finish();

                } else {
                    Toast.makeText(LockPatternActivity.this, getResources().getString(R.string.one_night), Toast.LENGTH_SHORT).show();
                    // Relaunching with the same intent keeps the activity extra, and the zero
                    // transitions below make the restart look like a reset of the grid.
                    startActivity(getIntent());
                    LockPatternActivity.this.finish();
                    LockPatternActivity.this.overridePendingTransition(0,0);

                }

            } else {

                cursor.close();
                Log.i("Pattern2", "-------------------------");
                // Example: touching dots 0, 4 and 8 gives "048", length 3, so it is rejected with
                // a toast and nothing is stored; six or more dots are needed.
                if (pass.length()<6){
                    Toast.makeText(LockPatternActivity.this, getResources().getString(R.string.one_four), Toast.LENGTH_SHORT).show();
                }else{
                    db.execSQL("INSERT INTO patternLock (handskey) VALUES(?)", new Object[]{pass});

                    db.close();
                    finish();

                }

            }
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The new-pattern branch may already have closed db, hence the isOpen check.
        if (db.isOpen()) {
            db.close();
        }
    }

}
