/*
 * Shows the user's name and avatar from a local SQLite table named user and lets the user change
 * either. initView opens a writable database, kept in db until onDestroy, and reads the first row,
 * or inserts an empty row when the table has none. A new photo goes through CameraUtils:
 * changeHeaderImg opens its dialog, then onActivityResult writes the chosen path into the user
 * table and relaunches the screen so it shows. The name is edited in Activity_ChangeUserName,
 * which is started with the current name.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.DialogUtils;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.wanney.library.util.XToastUtil;
import com.zalrozo.wanney.library.util.camera_utils.CameraUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Activity_UserInfo extends AppCompatActivity  {

    @BindView(R.id.profile_tv_name)
    TextView tvName;

    private String name;
    @BindView(R.id.profile_image_header)
    SimpleDraweeView imgHeader;


    private CameraUtils cramUtils;
    String picUrl;

    private SQLiteDatabase db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_profile);
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);

        // From API 23 the layout draws under the status bar and the status bar icons are drawn
        // dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Read and write storage are requested together with code 456, or write alone with
            // code 789 when read is already granted. The screen
            // carries on whether or not they are granted.
            if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 456);
            } else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 789);
            }
        }


        ImageView personalInfo_back = (ImageView) findViewById(R.id.personalInfo_back);
        //设置返回键的点击事件
        personalInfo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ButterKnife.bind has to run before initView, which writes to tvName and imgHeader.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // cramUtils must exist before any photo result can arrive, since onActivityResult calls
        // into it.
        cramUtils = new CameraUtils(this);

        //获取数据库对象
        db = new DBOpenHelper(this).getWritableDatabase();
        // Only the first row is read; on an empty table moveToNext returns false and a row with
        // both columns null is inserted, so the later img update has a row to change.
        Cursor cursor = db.rawQuery("select * from user ", new String[]{});
        if (cursor.moveToNext()) {
            String img = cursor.getString(cursor.getColumnIndex("img"));
            if (img != null) {//根据路径显示图片
                // The img column holds a file path; the decoded bitmap is shown and the view's
                // rounding is switched to a circle.
                Bitmap bitmap = BitmapFactory.decodeFile(img);
                imgHeader.setImageBitmap(bitmap);
                RoundingParams roundingParams = imgHeader.getHierarchy().getRoundingParams();
                roundingParams.setRoundAsCircle(true);
                imgHeader.getHierarchy().setRoundingParams(roundingParams);
            }
            // A null name leaves the text the layout already has.
            name = cursor.getString(cursor.getColumnIndex("name"));
            if (name != null) {
                tvName.setText(name);
            }
        }else {
            db.execSQL("INSERT INTO user (name, img) VALUES(?,?)", new Object[]{null, null});
        }
        cursor.close();
    }

    @Override
    protected void onDestroy() {
        // db is closed here, so nothing may use it after onDestroy.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @OnClick({R.id.profile_btn_name})
    public void modifyInfoAct(View view) {
        if (view.getId() == R.id.profile_btn_name) {
            toChangeNameAct(10);
        }
    }

    /*修改信息***********************************************************************************************************************/

    private void toChangeNameAct(int requestCode) {
        // The editor is started with startActivity, not for a result, so onActivityResult never
        // hears back from it.
        Intent intent = new Intent(this, Activity_ChangeUserName.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onResultImage decides whether this result is a finished photo pick; when it is, its
        // imgPath is saved, a toast shows, and the activity relaunches itself with its own intent
        // and no transition so initView reads the new image.
        if (cramUtils.onResultImage(requestCode, resultCode, data)) {
            uploadHeaderView(this, cramUtils.imgPath);
            XToastUtil.showToast(Activity_UserInfo.this, R.string.modify_success);
            startActivity(getIntent());
            finish();
            overridePendingTransition(0, 0);
        }
    }

    public void uploadHeaderView(Context context, String path) {
        // The update has no WHERE clause, so img is set on every row of user; initView makes sure
        // at least one row exists.
        db.execSQL("update user set img = ?", new Object[]{path});
    }

    /**
     * Reads the whole file at filePath into memory by handing a FileInputStream to toByteArray,
     * then closes the stream.
     */
    private byte[] InputStream2ByteArray(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        byte[] data = toByteArray(in);
        in.close();
        return data;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, writing only n bytes each time;
     * a 10000-byte file is read as 4096, 4096, then 1808.
     */
    private byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /*/修改信息***********************************************************************************************************************/
    @OnClick({R.id.profile_btn_header})
    public void changeHeaderImg() {
        // The dialog gets cramUtils so that the photo it returns is recognised later in
        // onActivityResult.
        DialogUtils.showPhotoDialog(this, cramUtils);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        String language = PrefUtils.getLanguage(newBase);
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }
}
