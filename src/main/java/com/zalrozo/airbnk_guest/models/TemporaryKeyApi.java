/*
 * Builds three requests about temporary keys for a lock and parses their replies:
 * getTemporaryKeyList and getTemporaryKeyListTwo lead to lists, getTemporaryKey to a single key
 * with its validity window. Each factory puts the stored user id and the lock serial into a new
 * map, sets it as parameters and then adds base fields with the token. Each reply string goes to
 * the matching parser: getEntitysFromNet for the first list, getTempsTwoFromNet for the second and
 * getTemporaryKeyFromNet for the single key.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemporaryKeyApi extends BaseApiEntity{

    public TemporaryKeyApi(Context context){
        this.mContext = context;
    }
    public static TemporaryKeyApi getTemporaryKeyList(Context context, String lockSn){
        TemporaryKeyApi api = new TemporaryKeyApi(context);
        api.subUrl = "api/lock/getTemporaryKeyList";
        Map<String ,Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", getNetParaString(lockSn));
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Same fields as getTemporaryKeyList plus the userName argument, which is sent under the key
     * contact, not userName.
     */
    public static TemporaryKeyApi getTemporaryKeyListTwo(Context context, String lockSn,String userName){
        TemporaryKeyApi api = new TemporaryKeyApi(context);
        api.subUrl = "api/lock/getTemporaryKeyListTwo";
        Map<String ,Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", getNetParaString(lockSn));
        map.put("contact", getNetParaString(userName));

        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * The parameter map is identical to the one in getTemporaryKeyList; only the endpoint differs.
     */
    public static TemporaryKeyApi getTemporaryKey(Context context, String lockSn){
        TemporaryKeyApi api = new TemporaryKeyApi(context);
        api.subUrl = "api/lock/getTemporaryKey";
        Map<String ,Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", getNetParaString(lockSn));
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }
    /**
     * Input that is not a String, is empty or has two characters or fewer, for example "[]",
     * yields an empty list without parsing; a Gson exception is caught, logged and also gives an
     * empty list.
     */
    public static List<TemporaryEntity> getEntitysFromNet(Object object){

        if(object instanceof String){
            String data = (String)object;
            if(!TextUtils.isEmpty(data)&&data.length()>2){
                try{
                    Gson gson = new Gson();
                    List<TemporaryEntity> list = gson.fromJson(data,new TypeToken<List<TemporaryEntity>>(){}.getType());
                    return list;
                }catch (Exception e){
                    e.printStackTrace();
                    return new ArrayList<TemporaryEntity>();
                }
            }
        }
        return new ArrayList<TemporaryEntity>();
    }
    /**
     * Same guards as getEntitysFromNet, but each array element becomes a TemporarysTwoEntity, so
     * only the sTime field of each object is kept.
     */
    public static List<TemporarysTwoEntity> getTempsTwoFromNet(Object object){

        if(object instanceof String){
            String data = (String)object;
            if(!TextUtils.isEmpty(data)&&data.length()>2){
                try{
                    Gson gson = new Gson();
                    List<TemporarysTwoEntity> list = gson.fromJson(data,new TypeToken<List<TemporarysTwoEntity>>(){}.getType());
                    return list;
                }catch (Exception e){
                    e.printStackTrace();
                    return new ArrayList<TemporarysTwoEntity>();
                }
            }
        }
        return new ArrayList<TemporarysTwoEntity>();
    }

    /**
     * Unlike the list parsers this one has no length check or try/catch: non-String or empty input
     * gives null, and malformed JSON throws to the caller.
     */
    public static TemporaryKeyEntity getTemporaryKeyFromNet(Object object){
        if(object instanceof String){
            String data = (String) object;
            if(!TextUtils.isEmpty(data)){
                Gson gson = new Gson();
                TemporaryKeyEntity keyEntity = gson.fromJson(data,new TypeToken<TemporaryKeyEntity>(){}.getType());
                if(keyEntity!= null){
                    return keyEntity;
                }
            }
        }
        return null;
    }
    /**
     * Inner, non-static class that only Gson fills here, from list replies; its field names double
     * as the JSON keys.
     */
    public class TemporaryEntity {
        private String lastKey;
        private String lockSn;
        private String userName;
        private String contact;
        private String countryCode;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getLastKey() {
            return lastKey;
        }

        public void setLastKey(String lastKey) {
            this.lastKey = lastKey;
        }

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }
    }
    /**
     * Holds a single string field; the getter getsTime keeps the lowercase s, while Gson reads the
     * JSON key sTime from the field name.
     */
    public class TemporarysTwoEntity {
        private String sTime;
        public String getsTime(){
            return sTime;
        }
        public void setsTime(String sTime){
            this.sTime = sTime;
        }

    }
    /**
     * startTime and endTime are kept as the raw long values from the reply; no conversion or range
     * check happens here.
     */
    public class TemporaryKeyEntity{
        private String key;
        private long startTime;
        private long endTime;
        private String lockSn;
        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public long getStartTime(){
            return startTime;
        }
        public void setStartTime(long startTime){
            this.startTime = startTime;
        }
        public long getEndTime(){
            return endTime;
        }
        public void setEndTime(long endTime){
            this.endTime = endTime;
        }
        public String getLockSn(){
            return  lockSn;
        }
        public void setLockSn(String lockSn){
            this.lockSn = lockSn;
        }


    }
}
