/*
 * Builds the api/lock/getUtcTime request for one lock with the stored user id, lock serial, base
 * fields and token. It parses the reply into a UTCTimeEntity carrying a time offset, a UTC time
 * and a time zone name.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class UTCTimeApi extends BaseApiEntity{

    public UTCTimeApi(Context context){
        this.mContext=context;
    }
    public UTCTimeEntity data;

    public static UTCTimeApi getUtcTime(Context context, String lockSn){
        UTCTimeApi protocol = new UTCTimeApi(context);
        protocol.subUrl = "api/lock/getUtcTime";
        Map<String ,Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", getNetParaString(lockSn));
        protocol.parameters = map;
        protocol.autoAddBaseParaWithToken();
        return protocol;
    }

    /**
     * Non-String or empty input gives null; other text is parsed by Gson without a try/catch, so
     * malformed JSON throws to the caller.
     */
    public static UTCTimeEntity getModelFromNet(Object object){
        if(object instanceof String){
            String data = (String) object;
            if(!TextUtils.isEmpty(data)){
                Gson gson = new Gson();
                UTCTimeEntity model = gson.fromJson(data,new TypeToken<UTCTimeEntity>(){}.getType());
                if(model!=null){
                    return model;
                }
            }
        }
        return null;
    }

    public class UTCTimeEntity{
        /**
         * timeOffset has no getter or setter, so callers read the public field directly; Gson
         * fills all three fields by name.
         */
        public long timeOffset;
        public long utcTime;
        public String timeZone;

        public long getUtcTime() {
            return utcTime;
        }

        public void setUtcTime(long utcTime) {
            this.utcTime = utcTime;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }
    }
}
