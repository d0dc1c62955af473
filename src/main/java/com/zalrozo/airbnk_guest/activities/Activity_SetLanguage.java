/*
 * Shows a list of languages with the current one preselected and, on save, applies the chosen one.
 * initView turns the stored language code into a list index, the adapter tracks the user's pick,
 * and setLanguage(int) turns that index back into a code for setLanguage(String). Applying a
 * language clears a device table, switches the locale for the activity and the application
 * context, and stores the code. It then either restarts the app from MainActivity or just closes
 * this screen, depending on the "isLoginpage" extra.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.MainActivity;
import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.LanguageAdapter;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

public class Activity_SetLanguage extends ZBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;

    @BindView(R.id.tv_save)
    TextView save;

    private RecyclerView recyclerView;
    private LanguageAdapter adapter;
    private int isLoginpage; // 0: restart MainActivity after changing language, otherwise just finish

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_language);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        isLoginpage = 0;
        // A missing extra falls back to 0, so callers that pass nothing get the full restart path.
        isLoginpage = getIntent().getIntExtra("isLoginpage", 0);

        initView();
    }



    private void initView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Log.i(TAG, "SELECTED:" + adapter.getSelected());
            // The adapter's current selection index is passed on, so save applies whatever row is
            // chosen at the moment of the tap.
            setLanguage(adapter.getSelected());
            }
        });

        // This code-to-index mapping must mirror setLanguage(int) and the adapter's row order;
        // e.g. "fr" preselects row 4, while an unrecognised or absent code selects row 1, which
        // saves back as "en".
        String language = PrefUtils.getLanguage(this);
        if ("zh".equals(language)) {
            adapter = new LanguageAdapter(this, 0);
        }
        else if("nb".equals(language))
        {
            adapter = new LanguageAdapter(this, 2);
        }else if ("es".equals(language)) {
            adapter = new LanguageAdapter(this, 3);
        } else if ("fr".equals(language)) {
            adapter = new LanguageAdapter(this, 4);
        }else if ("ru".equals(language)) {
            adapter = new LanguageAdapter(this, 5);
        } else if ("de".equals(language)) {
            adapter = new LanguageAdapter(this, 6);
        } else if ("pt".equals(language)) {
            adapter = new LanguageAdapter(this, 7);
        } else if ("pl".equals(language)) {
            adapter = new LanguageAdapter(this, 8);
        } else if ("it".equals(language)) {
            adapter = new LanguageAdapter(this, 9);
        }
        else {
            adapter = new LanguageAdapter(this, 1);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    /**
     * Inverse of the mapping in initView: index 1 and any index outside 0–9 yield "en".
     */
    private void setLanguage(int selected) {
        if (selected == 0) {
            setLanguage("zh");
        } else
        if (selected == 2)
        {
            setLanguage("nb");
        }else
        if (selected == 3) {
            setLanguage("es");
        } else
        if (selected == 4)
        {
            setLanguage("fr");
        }else if (selected == 5) {
            setLanguage("ru");
        } else
        if (selected == 6)
        {
            setLanguage("de");
        }
        else if (selected == 7) {

            setLanguage("pt");
        }else if (selected == 8) {
            setLanguage("pl");
        }else if (selected == 9) {
            setLanguage("it");
        }
        else {
            setLanguage("en");
        }
    }

    private void setLanguage(String language) {
       //清空已登陆设备表的数据
        DBOpenHelper dBOpenHelper = new DBOpenHelper(this);
        SQLiteDatabase db = dBOpenHelper.getWritableDatabase();
        // The statement has no WHERE clause, so every row of the table is removed.
        String sql="delete from t_intodevicedetail ";
        db.execSQL(sql);
        db.close();

        LanguageUtil.changeAppLanguage(this, language);
        // Both the activity and the application context are switched, so strings loaded through
        // either follow the new locale.
        LanguageUtil.changeAppLanguage(MyApp.getContext(), language);

        recreate();

        // initView reads this stored code the next time the screen opens; without it the list
        // would preselect the old language.
        PrefUtils.setLanguage(this, language);


        // With 0, MainActivity is launched in a fresh task that replaces the old back stack, and
        // the process is then ended so the whole app starts again under the new locale; any other
        // value only closes this screen.
        if (isLoginpage==0){
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }else {
           finish();
        }

    }
}
