/*
 * Lists the stored records for one lock, newest first. onCreate reads lockSn and lockName from the
 * launching intent and shows the name as the title. It then gives the list built by fillList to a
 * RecordsAdapter on a vertical RecyclerView. fillList filters by lockSn, so that field must be set
 * before it runs. attachBaseContext applies the saved language before the screen is created.
 */
package com.zalrozo.airbnk_guest.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrozo.airbnk_guest.R;
import com.zalrozo.airbnk_guest.adapters.RecordsAdapter;
import com.zalrozo.airbnk_guest.baseUtils.LanguageUtil;
import com.zalrozo.airbnk_guest.baseUtils.PrefUtils;
import com.zalrozo.airbnk_guest.models.Records;
import com.zalrozo.airbnk_guest.sqliteUtils.DBOpenHelper;

import java.util.ArrayList;

public class Activity_Records extends AppCompatActivity
{
    private String lockSn;
    private String lockName;
    @BindView(R.id.record_title)
    TextView record_title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_records);
        super.onCreate(savedInstanceState);
        // Binding must come after setContentView, because it looks up record_title in the inflated
        // layout; the title is set just below through that bound view.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        Intent intent=getIntent();
        lockSn=intent.getStringExtra("lockSn");
        lockName=intent.getStringExtra("lockName");
        record_title.setText(lockName);
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecordsAdapter adapter=new RecordsAdapter(this,fillList());
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }
    /**
     * Selects every row in the local records table whose lockSn matches this screen's, sorted by
     * time descending, and builds a Records from each row's type and time. Any exception stops the
     * loop and is logged, so the method returns the rows read so far, possibly none. The cursor
     * and the database are closed in every case.
     */
    public ArrayList<Records> fillList()
    {
        ArrayList<Records> list=new ArrayList<>();
        DBOpenHelper helper=new DBOpenHelper(this);
        SQLiteDatabase db=helper.getReadableDatabase();
        Cursor cursor=null;
        try{
            cursor=db.rawQuery("SELECT * FROM records where lockSn = ? order by time desc",new String[]{lockSn});
            while (cursor.moveToNext())
            {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                // time is read as a string and parsed, so "42" becomes 42L; a non-numeric value
                // throws NumberFormatException, which ends the read at that row.
                Records records=new Records(lockSn,type,Long.parseLong(time));
                list.add(records);
            }
        }catch (Exception e){
            Log.e("Constraints",e.getMessage());
        }finally {
            if(cursor!=null){
                cursor.close();
            }
            if(db.isOpen()){
                db.close();
            }
        }
        Log.i("Constraints", "----------------------------"+list.size());
        return list;
    }
    /**
     * Wraps the base context with the language stored in preferences, so this screen's strings
     * resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, PrefUtils.getLanguage(newBase)));
    }
}
