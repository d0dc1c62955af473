/*
 * Fetches the key-box configuration of one lock and parses the reply array. getkeyboxbonfigllist
 * builds the request from the stored user id and the lock serial, and the base class adds its
 * token parameters. The reply string is then passed to getEntityFromNet, which maps each element
 * into a KeyBoxConfigEntity.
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

public class KeyBoxConfigApi extends BaseApiEntity {
    public KeyBoxConfigApi(Context context) {
        mContext = context;

    }

    /**
     * lockSn is put into the map as is, without getNetParaString, so a null serial is stored as a
     * null value in the HashMap.
     */
    public static KeyBoxConfigApi getkeyboxbonfigllist(Context context,String lockSn){
        KeyBoxConfigApi bean = new KeyBoxConfigApi(context);
        bean.subUrl= "api/lock/getkeyboxconfig";
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("userId", PreferenceHelper.getUserId());
        params.put("lockSn",lockSn);
        bean.parameters = params;
        bean.autoAddBaseParaWithToken();
        return bean;
    }
    /**
     * Serializable counterpart of KeyBoxConfig with the same six fields. Gson fills it by exact
     * field name, for example addTime from the addTime key.
     */
    public class  KeyBoxConfigEntity implements Serializable {

        private String fid;
        private String locksn;
        private int fnumber;
        private long addTime;
        private int deleteMark;
        private long deleteTime;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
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
     * Returns an empty list for a non-String input, an empty string, a string of at most two
     * characters such as "[]", or a parse failure. The failure is only printed.
     */
    public static List<KeyBoxConfigApi.KeyBoxConfigEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String str = (String) object;
            if (!TextUtils.isEmpty(str)&&str.length()>2) {
                try {
                    List<KeyBoxConfigApi.KeyBoxConfigEntity> entitys = new Gson().fromJson(str, new TypeToken<List<KeyBoxConfigApi.KeyBoxConfigEntity>>() {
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
