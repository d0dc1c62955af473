/*
 * Opens the SQLite database SDK_DB at version 1 through SQLiteOpenHelper. When the file is first
 * created, it builds one table with an autoincrementing integer key, a BLOB column and a
 * varchar(20) column. onUpgrade has an empty body, so raising VERSION leaves the schema as it is.
 */
package com.zalrozo.blellib.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "SDK_DB";
    private static final String TBL_NAME = "SDK_TBL";
    private static SQLiteDatabase db;
    public static final int VERSION = 1;
    private static final String CREAT_TBL = "create table "
            + TBL_NAME
            + "(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "lockModel BLOB,lockSn varchar(20)" + ")";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Static and set only here, so close() closes this handle only when this process created the table.
        DBHelper.db = db;
        db.execSQL(CREAT_TBL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the static handle before the helper's own close runs.
     */
    @Override
    public void close() {
        if (db != null)
            db.close();
        super.close();
    }
}
