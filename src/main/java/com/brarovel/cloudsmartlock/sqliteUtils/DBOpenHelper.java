/*
 * Defines and maintains the on-device SQLite schema for the lock app: device lists, access
 * records, cached feature/menu descriptions and virtual-device data. A single helper instance
 * comes from getDBHelper. SQLiteOpenHelper creates the tables in onCreate when no database exists
 * yet. When a stored database has a lower version, onUpgrade rebuilds the two device tables and
 * ensures the feature tables exist. Creation and upgrade only happen once the framework first
 * opens the database, not when the helper is constructed.
 */
package com.brarovel.cloudsmartlock.sqliteUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
    private final static String DATABASE_NAME = "AirbnkDB";
    /**
     * Passed to SQLiteOpenHelper as the target version, so a database stored at 1, 2 or 3 triggers
     * onUpgrade. It is also written explicitly at the end of the upgrade.
     */
    private final static int DATABASE_VERSION_NEW = 4;
    private final static int INIT_VERSION = 1;
    /**
     * The lockId autoincrement key and every column are lost on upgrade, because this table is
     * dropped and recreated there.
     */
    private final static String DDL_CREATE_TABLE_APPINFO = "CREATE TABLE IF NOT EXISTS mydevices (lockId integer primary key autoincrement,sn text,snName text,deviceType text,lockSn text,lockName text,addTime text, groupId text,permissions text,type integer,landlordId text,landlordName text,direction text,closeMark text,keyMark text,magnet text,lowVoltage text,upgradeMark integer,boardModel text,lversionofsoft text,sversionofsoft text,snInfo text,sdkKey text,newSninfo text,appKey text,wifi integer,gateway text,otpsninfo text,fpic BLOB)";
    private final static String DDL_CREATE_TABLE_APPINFO1 = "CREATE TABLE IF NOT EXISTS airdevices (lockId integer primary key autoincrement,sn text,snName text,deviceType text, groupId text,landlordId text,landlordName text,guestId text,startTime text,endTime text,checkOutTime text,type integer,direction text,closeMark text,keyMark text,magnet text,lowVoltage text,boardModel text,lversionofsoft text,sversionofsoft text,newSninfo text,appKey text,wifi integer,gateway text,live integer,offlineUseable integer,otpsninfo text,fpic BLOB)";
    private final static String DDL_CREATE_TABLE_APPINFO2 = "CREATE TABLE IF NOT EXISTS records (lockId integer primary key autoincrement,lockSn text,type integer,time text)";

    /**
     * Used only on the upgrade path. IF EXISTS keeps the drop from failing when the table was
     * never created.
     */
    private static final String DELETE_TABLE1 = "drop TABLE IF EXISTS mydevices";
    private static final String DELETE_TABLE2 = "drop TABLE IF EXISTS airdevices";
    private final static String DDL_CREATE_TABLE_APPINFO3 = "CREATE TABLE IF NOT EXISTS patternLock (handskey text)";
    private final static String DDL_CREATE_TABLE_APPINFO4 = "CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT,name text,img text)";
    private final static String DDL_CREATE_TABLE_APPINFO5 = "CREATE TABLE IF NOT EXISTS connecttime (lockSn text,time text)";
    private final static String DDL_CREATE_TABLE_APPINFO6 = "CREATE TABLE IF NOT EXISTS fingerprintDistributionTime (sn text,time text)";
    private final static String DDL_CREATE_TABLE_APPINFO7 = "CREATE TABLE IF NOT EXISTS updateRemindTime (version text,time text)";


    private static final String CREAT_TBL = "create table IF NOT EXISTS SDK_TBL(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,lockModel BLOB,lockSn varchar(20))";
    private static final String CREAT_TBL1 = "create table IF NOT EXISTS SDK_TBL(_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,lockModel BLOB,lockSn varchar(20))";
    private static final String CREAT_TBL_ALLDEVICEFEATURE = "create table IF NOT EXISTS alldevicefeaturesAndMenu(fdeviceType varchar(20) NOT NULL,fhardwareVersion varchar(20),ffirmwareVersion varchar(20),ffeatures varchar(1000),fmenu varchar(1000),fpic varchar(200),fversionNum varchar(20))";
    private static final String CREAT_TBL_ALLVOLTAGE = "create table IF NOT EXISTS t_allvoltagecfg(fsn varchar(20) NOT NULL,fvoltage1 varchar(10),fvoltage2 varchar(10),fvoltage3 varchar(10),fvoltage4 varchar(10))";// 电量检测
    private static final String CREAT_TBL_ALLFEATRUESANDMENU = "create table IF NOT EXISTS t_featuresAndMenu(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fcode varchar(20),fdescription varchar(100),ftype integer,fmenuPriority integer)";// 翻译特征码存储
    private static final String CREAT_TBL_ALLVIRTUALDEVICE = "create table IF NOT EXISTS t_virtualdevice(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fdeviceType varchar(20),fhardwareVersion varchar(20),ffirmwareVersion varchar(20),fvirtualDeviceId varchar(10),fstate integer,fversionNum varchar(20))";// 虚拟设备存储
    private static final String CREAT_TBL_ALLVIRTUALDEVICEFEATRUES = "create table IF NOT EXISTS t_virtualdeviceFeatures(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20) ,fvirtualDeviceId varchar(20),fcode varchar(20),fcommandCode varchar(20),fcommandVersion varchar(10),fstate integer,fdescription varchar(100))";// 虚拟设备支持的功能存储
    private static final String CREAT_TBL_ALLVIRTUALDEVICEMENUS = "create table IF NOT EXISTS t_virtualdeviceMenus(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20) ,fvirtualDeviceId varchar(20),fcode varchar(20),fcommandCode varchar(20),fcommandVersion varchar(10),fstate integer,fdescription varchar(100),fpic varchar(200),fmenuPriority integer)";// 虚拟设备支持的菜单存储
    private static final String CREAT_TBL_ALLVIRTUALDEVICEPARAMS = "create table IF NOT EXISTS t_virtualDeviceCommandParams(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20) ,fvirtualDeviceId varchar(20),fcommandcode varchar(20),fparamcode varchar(20),fminValue varchar(20),fmaxValue varchar(10),fdefaultValue varchar(10),fdescription varchar(100),fstate integer)";// 虚拟设备功能代码参数存储
    private static final String CREAT_TBL_INTODEVICEDETAIL = "create table IF NOT EXISTS t_intodevicedetail(fid integer NOT NULL PRIMARY KEY AUTOINCREMENT,fsn varchar(20))";//进入设备详情页面设备信息存储

    /**
     * The volatile field makes the double-checked locking below publish a fully constructed helper
     * to other threads.
     */
    private static volatile DBOpenHelper instance;
    /**
     * The Context from the first call is kept for the life of the singleton, and contexts passed
     * in later calls are ignored.
     */
    public static DBOpenHelper getDBHelper(Context context) {
        if (instance == null) {
            synchronized (DBOpenHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // constructing a helper.
                if (instance == null) {
                    instance = new DBOpenHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so direct callers get a separate helper that bypasses the shared
     * instance.
     */
    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION_NEW);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DDL_CREATE_TABLE_APPINFO);
        db.execSQL(CREAT_TBL);
        db.execSQL(DDL_CREATE_TABLE_APPINFO1);
        db.execSQL(DDL_CREATE_TABLE_APPINFO2);
        db.execSQL(DDL_CREATE_TABLE_APPINFO3);
        db.execSQL(DDL_CREATE_TABLE_APPINFO4);
        // This string matches CREAT_TBL, so with IF NOT EXISTS this statement finds SDK_TBL
        // already present and changes nothing.
        db.execSQL(CREAT_TBL1);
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
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        Log.i("AIRBNK", "DATABASE_VERDION1-----onUpgrade");
        updateUpgradeToVersion2(db);
    }

    /**
     * Only mydevices and airdevices are dropped. Tables such as records, user and SDK_TBL keep
     * their rows but are not created here if they are missing.
     */
    private void updateUpgradeToVersion2(SQLiteDatabase db) {
        try {
            // If any statement throws, the exception is printed and swallowed.
            // setTransactionSuccessful is then skipped, so endTransaction does not commit these
            // changes.
            db.beginTransaction();
            // 删除老的表
            db.execSQL(DELETE_TABLE1);
            db.execSQL(DELETE_TABLE2);

            // 对新的表进行操作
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
            // This writes 4 to the SQLite user_version inside the same transaction, so it is
            // committed or discarded together with the schema changes.
            db.setVersion(DATABASE_VERSION_NEW); // 设置版本
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally so the transaction is always closed, whether the statements
            // succeeded or an exception was caught.
            db.endTransaction();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
