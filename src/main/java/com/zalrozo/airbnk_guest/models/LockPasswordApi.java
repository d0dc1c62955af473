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

/**
 * Request for the keypad passwords of one device sn and password type; getEntityFromNet reads
 * the reply as a list.
 */
public class LockPasswordApi extends BaseApiEntity {

    public LockPasswordApi(Context context) {
        this.mContext = context;
    }

    public static LockPasswordApi getpasswordlist(Context context, String sn, int type) {
        LockPasswordApi api = new LockPasswordApi(context);
        api.subUrl = "api/lock/getpasswordlist";
        Map<String, Object> map = new HashMap<>();
        map.put("sn", getNetParaString(sn));
        map.put("type", type);
        map.put("userId", PreferenceHelper.getUserId());
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Responses of two characters or fewer, such as "[]", and parse errors give an empty list.
     */
    public static List<LockPasswordEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String data = (String) object;
            if (!TextUtils.isEmpty(data) && data.length() > 2) {
                try {
                    Gson gson = new Gson();
                    List<LockPasswordEntity> lists = gson.fromJson(data, new TypeToken<List<LockPasswordEntity>>() {
                    }.getType());
                    return lists;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<LockPasswordEntity>();
    }

    /**
     * One password: id is the server record, pwdindex its slot in the lock; addTime, startTime
     * and endTime are epoch milliseconds as text (0 = no validity period); onetimeuse 1 = single
     * use.
     */
    public static class LockPasswordEntity implements Serializable {
        private String id;
        private int pwdindex;
        private String password;
        private String addTime;
        private String startTime;
        private String endTime;
        private int onetimeuse;
        private String pwdremarks;

        public String getId() {
            return id;
        }

        public int getPwdindex() {
            return pwdindex;
        }

        public String getPassword() {
            return password;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getOnetimeuse() {
            return onetimeuse;
        }

        public String getPwdremarks() {
            return pwdremarks;
        }
    }
}
