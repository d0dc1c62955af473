/*
 * Defines the schema of the local SQLite database "AirbnkDB2" and gives callers a shared helper to
 * open it. Each table is kept as a DDL string constant. When the framework first opens the file,
 * it runs onCreate for a new database, or onUpgrade when the stored version is below 4.
 * getDBHelper hands out one lazily built instance. Every CREATE statement carries IF NOT EXISTS,
 * so running one against a table that already exists changes nothing.
 */
package com.zalrozo.airbnk_guest.sqliteUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Device rows keyed by an autoincrementing lockId. Most fields are stored as text, apart from
     * the integer flags and the fpic image blob. onUpgrade drops and recreates this table.
     */
    private static final String DDL_CREATE_TABLE_APPINFO = "CREATE TABLE IF NOT EXISTS mydevices (lockId integer primary key autoincrement,userId text,sn text,snName text,deviceType text,lockSn text,lockName text,addTime text, groupId text,permissions text,type integer,landlordId text,landlordName text,direction text,closeMark text,keyMark text,magnet text,lowVoltage text,upgradeMark integer,boardModel text,lversionofsoft text,sversionofsoft text,snInfo text,sdkKey text,newSninfo text,appKey text,wifi integer,gateway text,otpsninfo text,fpic BLOB)";
    /**
     * Guest-side device rows, with access window columns (startTime, endTime, checkOutTime). Like
     * mydevices, onUpgrade drops and recreates it.
     */
    private static final String DDL_CREATE_TABLE_APPINFO1 = "CREATE TABLE IF NOT EXISTS airdevices (lockId integer primary key autoincrement,userId text,sn text,snName text,deviceType text, groupId text,landlordId text,landlordName text,guestId text,startTime text,endTime text,checkOutTime text,type integer,direction text,closeMark text,keyMark text,magnet text,lowVoltage text,boardModel text,lversionofsoft text,sversionofsoft text,newSninfo text,appKey text,wifi integer,gateway text,live integer,offlineUseable integer,otpsninfo text,fpic BLOB)";
    private static final String DDL_CREATE_TABLE_APPINFO2 = "CREATE TABLE IF NOT EXISTS records (lockId integer primary key autoincrement,lockSn text,type integer,time text)";
    /**
     * This table has one column and no key, so nothing at the schema level stops duplicate rows.
     */
    private static final String DDL_CREATE_TABLE_APPINFO3 = "CREATE TABLE IF NOT EXISTS patternLock (handskey text)";
    private static final String DDL_CREATE_TABLE_APPINFO4 = "CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT,name text,img text)";
    /**
     * Pairs a lock serial with a time string. There is no key, so a serial can appear in several
     * rows.
     */
    private static final String DDL_CREATE_TABLE_APPINFO5 = "CREATE TABLE IF NOT EXISTS connecttime (lockSn text,time text)";
    private static final String DDL_CREATE_TABLE_APPINFO6 = "CREATE TABLE IF NOT EXISTS fingerprintDistributionTime (sn text,time text)";
    private static final String DDL_CREATE_TABLE_APPINFO7 = "CREATE TABLE IF NOT EXISTS updateRemindTime (version text,time text)";


    private static final String CREAT_TBL = "create table IF NOT EXISTS SDK_TBL(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,lockModel BLOB,lockSn varchar(20))";

    private static final String CREAT_TBL_ALLDEVICEFEATURE = "create table IF NOT EXISTS alldevicefeaturesAndMenu(fdeviceType varchar(20) NOT NULL,fhardwareVersion varchar(20),ffirmwareVersion varchar(20),ffeatures varchar(1000),fmenu varchar(1000),fpic varchar(200),fversionNum varchar(20))";

    /**
     * Holds the same statement as CREAT_TBL. Because of IF NOT EXISTS, whichever of the two runs
     * second leaves SDK_TBL as the first one created it.
     */
    private static final String CREAT_TBL1 = "create table IF NOT EXISTS SDK_TBL(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,lockModel BLOB,lockSn varchar(20))";

    private static final String DATABASE_NAME = "AirbnkDB2";

    private static final int INIT_VERSION = 1;

    /**
     * Version handed to SQLiteOpenHelper. A file stored with a lower version triggers onUpgrade,
     * and a new file is created at this version.
     */
    private static final int DATABASE_VERSION_NEW = 4;

    private static final String CREAT_TBL_ALLVOLTAGE = "create table IF NOT EXISTS t_allvoltagecfg(fsn varchar(20) NOT NULL,fvoltage1 varchar(10),fvoltage2 varchar(10),fvoltage3 varchar(10),fvoltage4 varchar(10))";

    private static final String CREAT_TBL_ALLFEATRUESANDMENU = "create table IF NOT EXISTS t_featuresAndMenu(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fcode varchar(20),fdescription varchar(100),ftype integer,fmenuPriority integer)";

    private static final String CREAT_TBL_ALLVIRTUALDEVICE = "create table IF NOT EXISTS t_virtualdevice(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fdeviceType varchar(20),fhardwareVersion varchar(20),ffirmwareVersion varchar(20),fvirtualDeviceId varchar(10),fstate integer,fversionNum varchar(20))";

    private static final String CREAT_TBL_ALLVIRTUALDEVICEFEATRUES = "create table IF NOT EXISTS t_virtualdeviceFeatures(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20) ,fvirtualDeviceId varchar(20),fcode varchar(20),fcommandCode varchar(20),fcommandVersion varchar(10),fstate integer,fdescription varchar(100))";

    private static final String CREAT_TBL_ALLVIRTUALDEVICEMENUS = "create table IF NOT EXISTS t_virtualdeviceMenus(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20) ,fvirtualDeviceId varchar(20),fcode varchar(20),fcommandCode varchar(20),fcommandVersion varchar(10),fstate integer,fdescription varchar(100),fpic varchar(200),fmenuPriority integer)";

    private static final String CREAT_TBL_ALLVIRTUALDEVICEPARAMS = "create table IF NOT EXISTS t_virtualDeviceCommandParams(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20) ,fvirtualDeviceId varchar(20),fcommandcode varchar(20),fparamcode varchar(20),fminValue varchar(20),fmaxValue varchar(10),fdefaultValue varchar(10),fdescription varchar(100),fstate integer)";

    private static final String CREAT_TBL_INTODEVICEDETAIL = "create table IF NOT EXISTS t_intodevicedetail(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20))";

    /**
     * volatile makes a fully constructed instance visible to other threads before they skip the
     * lock in getDBHelper.
     */
    private static volatile DBOpenHelper instance;

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the locked check stops two threads that raced past the first check from building two
     * helpers. Only the context from the first call is used; later calls get the same instance
     * whatever context they pass.
     */
    public static DBOpenHelper getDBHelper(Context context) {
        if (instance == null) {
            synchronized (DBOpenHelper.class) {
                if (instance == null) {
                    instance = new DBOpenHelper(context);
                }
            }
        }
        return instance;
    }

    public DBOpenHelper(Context context) {
        // Passing a null cursor factory selects the default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION_NEW);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a database file that has no version yet. Because these tables have no
        // foreign keys, creation order does not matter.
        db.execSQL(DDL_CREATE_TABLE_APPINFO);
        db.execSQL(CREAT_TBL1);
        db.execSQL(DDL_CREATE_TABLE_APPINFO1);
        db.execSQL(DDL_CREATE_TABLE_APPINFO2);
        db.execSQL(DDL_CREATE_TABLE_APPINFO3);
        db.execSQL(DDL_CREATE_TABLE_APPINFO4);
        db.execSQL(CREAT_TBL);
        db.execSQL(DDL_CREATE_TABLE_APPINFO5);
        db.execSQL(DDL_CREATE_TABLE_APPINFO6);
        db.execSQL(DDL_CREATE_TABLE_APPINFO7);
        db.execSQL(CREAT_TBL_ALLDEVICEFEATURE);

        db.execSQL(CREAT_TBL_ALLVOLTAGE);
        db.execSQL(CREAT_TBL_ALLFEATRUESANDMENU);
        db.execSQL(CREAT_TBL_ALLVIRTUALDEVICE);
        db.execSQL(CREAT_TBL_ALLVIRTUALDEVICEFEATRUES);
        db.execSQL(CREAT_TBL_ALLVIRTUALDEVICEMENUS);
        db.execSQL(CREAT_TBL_ALLVIRTUALDEVICEPARAMS);
        db.execSQL(CREAT_TBL_INTODEVICEDETAIL);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("AIRBNK", "DATABASE_VERDION1" + "-----" + "onUpgrade");
        updateUpgradeToVersion2(db);
    }

    private final static String DELETE_TABLE1 = "drop TABLE IF EXISTS mydevices";
    private final static String DELETE_TABLE2 = "drop TABLE IF EXISTS airdevices";

    // Recreates the device tables and creates any missing feature/menu tables in one transaction.
    private void updateUpgradeToVersion2(SQLiteDatabase db) {
        try{
            // If any statement throws, setTransactionSuccessful is never reached. endTransaction
            // then rolls back the drops and creates together, and the exception is only printed.
            db.beginTransaction();
            // Dropping first lets the following CREATE statements apply the current column lists,
            // and any rows in these two tables are lost. Tables that are not named here keep their
            // data.
            db.execSQL(DELETE_TABLE1);
            db.execSQL(DELETE_TABLE2);
            db.execSQL(DDL_CREATE_TABLE_APPINFO);
            db.execSQL(DDL_CREATE_TABLE_APPINFO1);
            db.execSQL(CREAT_TBL_ALLDEVICEFEATURE);
            db.execSQL(CREAT_TBL_ALLVOLTAGE);
            db.execSQL(CREAT_TBL_ALLFEATRUESANDMENU);
            db.execSQL(CREAT_TBL_ALLVIRTUALDEVICE);
            db.execSQL(CREAT_TBL_ALLVIRTUALDEVICEFEATRUES);
            db.execSQL(CREAT_TBL_ALLVIRTUALDEVICEMENUS);
            db.execSQL(CREAT_TBL_ALLVIRTUALDEVICEPARAMS);
            db.execSQL(CREAT_TBL_INTODEVICEDETAIL);
            db.setTransactionSuccessful();
            // This runs inside the transaction, so the new version is committed together with the
            // schema changes in endTransaction.
            db.setVersion(DATABASE_VERSION_NEW);
        } catch (Exception e){
            e.printStackTrace();
        } finally{
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Only delegates to the base class and adds no per-open setup.
        super.onOpen(db);
    }


}
