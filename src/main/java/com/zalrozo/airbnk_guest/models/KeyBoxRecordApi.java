/*
 * Pairs two key-box requests for one lock with their own parsers. getkeyboxrecordllist asks for
 * records filtered by box number and type, and its reply goes to getEntityFromNet.
 * getKeyBoxNumberLastTimellist asks for the latest entry per box, and its reply goes to
 * getKeyBoxNumberLastTimeFromNet. Each reply must go to its matching parser: Gson fills only keys
 * that match field names, so a mismatched reply yields objects with default fields rather than an
 * error.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBoxRecordApi extends BaseApiEntity {
    public KeyBoxRecordApi(Context context) {
        mContext = context;
    }

    /**
     * fnumber and type are boxed into the Object map and sent as numbers. lockSn is sent raw.
     */
    public static KeyBoxRecordApi getkeyboxrecordllist(Context context, String lockSn, int fnumber, int type){
        KeyBoxRecordApi bean = new KeyBoxRecordApi(context);
        bean.subUrl= "api/lock/getKeyboxrecord";
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("userId", PreferenceHelper.getUserId());
        params.put("lockSn",lockSn);
        params.put("fnumber",fnumber);
        params.put("type",type);
        bean.parameters = params;
        bean.autoAddBaseParaWithToken();
        return bean;
    }

    /**
     * Holds the same record fields as KeyBoxAddRecord plus name, and Gson fills them by exact
     * field name.
     */
    public class KeyBoxRecordEntity implements Serializable {

        private String fid;
        private String userid;
        private String locksn;
        private int fnumber;
        private int type;
        private String fremark;
        private long addTime;
        private int deleteMark;
        private long deleteTime;
        private String name;// ": "全部用户",

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getLocksn() {
            return locksn;
        }

        public void setLocksn(String locksn) {
            this.locksn = locksn;
        }

        public int getFnumber() {
            return fnumber;
        }

        public void setFnumber(int fnumber) {
            this.fnumber = fnumber;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFremark() {
            return fremark;
        }

        public void setFremark(String fremark) {
            this.fremark = fremark;
        }

        public long getAddTime() {
            return addTime;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public int getDeleteMark() {
            return deleteMark;
        }

        public void setDeleteMark(int deleteMark) {
            this.deleteMark = deleteMark;
        }

        public long getDeleteTime() {
            return deleteTime;
        }

        public void setDeleteTime(long deleteTime) {
            this.deleteTime = deleteTime;
        }
    }

    /**
     * Uses the same rules as the other list parsers: a non-String, an empty string, or at most two
     * characters gives a new empty list, and an exception is printed and also gives an empty list.
     */
    public static List<KeyBoxRecordEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String str = (String) object;
            if (!TextUtils.isEmpty(str)&&str.length()>2) {
                try {
                    List<KeyBoxRecordEntity> entitys = new Gson().fromJson(str, new TypeToken<List<KeyBoxRecordEntity>>() {
                    }.getType());

                    return entitys;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return new ArrayList<>();
    }


    /**
     * Sends only the stored user id and the raw lock serial, with no box or type filter.
     */
    public static KeyBoxRecordApi getKeyBoxNumberLastTimellist(Context context, String lockSn){
        KeyBoxRecordApi bean = new KeyBoxRecordApi(context);
        bean.subUrl= "api/lock/getKeyboxNumberLastTime";
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("userId", PreferenceHelper.getUserId());
        params.put("lockSn",lockSn);
        bean.parameters = params;
        bean.autoAddBaseParaWithToken();
        return bean;
    }

    /**
     * addtime is all lower case, so Gson reads it from an addtime key, not from the addTime key
     * used by the record classes.
     */
    public class KeyBoxNumberLastTime implements Serializable {

        private int fnumber;
        private int type;
        private long addtime;

        public int getFnumber() {
            return fnumber;
        }

        public void setFnumber(int fnumber) {
            this.fnumber = fnumber;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }
    }
    /**
     * Parses the reply of getKeyBoxNumberLastTimellist. A short, empty, non-String or unparsable
     * reply yields a new empty list.
     */
    public static List<KeyBoxNumberLastTime> getKeyBoxNumberLastTimeFromNet(Object object) {
        if (object instanceof String) {
            String str = (String) object;
            if (!TextUtils.isEmpty(str)&&str.length()>2) {
                try {
                    List<KeyBoxNumberLastTime> entitys = new Gson().fromJson(str, new TypeToken<List<KeyBoxNumberLastTime>>() {
                    }.getType());

                    return entitys;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return new ArrayList<>();
    }

}
