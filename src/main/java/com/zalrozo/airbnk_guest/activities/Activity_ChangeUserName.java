/*
 * Edits the user's display name held in a local SQLite table. onCreate shows the name from the
 * name extra, opens the database and keeps confirm enabled only while the box has text; confirm
 * writes the new name and opens Activity_UserInfo. The database handle opened in onCreate is
 * closed in onDestroy, and the activity's resources come from a context set to the stored
 * language.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;
import com.zalrozo.wanney.library.util.XToastUtil;

/**
 * 修改用户名称
 */
public class Activity_ChangeUserName extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.modify_info_user_name)
    EditText etUserName;
    @BindView(R.id.modify_info_confirm)
    Button btnConfirm;

    /**
     * Opened in onCreate and closed in onDestroy; onClick uses it in between.
     */
    private SQLiteDatabase db;

    String originStr;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_modify_name);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        originStr = intent.getStringExtra("name");
        ButterKnife.bind(this);

        etUserName.addTextChangedListener(textWatcher);
        btnConfirm.setEnabled(false);

        if (originStr != null){
            etUserName.setText(originStr);
            // Places the cursor after the existing name, so typing appends to it.
            etUserName.setSelection(originStr.length());
            btnConfirm.setEnabled(true);
        }

        btnConfirm.setOnClickListener(this);

        // The back arrow is looked up directly instead of through the binding, and it finishes
        // without saving.
        ImageView back = (ImageView)findViewById(R.id.personalInfoName_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DBOpenHelper dbOpenHelper = new DBOpenHelper(this);
        db = dbOpenHelper.getReadableDatabase();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etUserName.getText().toString().length()>0){
                if (!btnConfirm.isEnabled()){
                    btnConfirm.setEnabled(true);
                }
            }else {
                btnConfirm.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.modify_info_confirm) {
            if (etUserName.getText().toString().length() == 0) {
                XToastUtil.showToast(this, R.string.toast_lock_name_is_empty);
            } else {
                // The statement has no WHERE clause, so every row of the user table gets the new
                // name.
                db.execSQL("update user set name = ?", new Object[]{etUserName.getText().toString()});
                Intent intent = new Intent(this, Activity_UserInfo.class);
                // The row is updated synchronously before Activity_UserInfo is started; this
                // activity does not call finish here.
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language read from preferences, so resources loaded by
        // this activity follow that setting.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,PrefUtils.getLanguage(newBase)));
    }
}
