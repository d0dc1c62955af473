/*
 * Builds the request for the getLocksBeforeCopyAppends endpoint and decodes its JSON reply into
 * LockCopyEntity objects. The factory sets subUrl, puts userId into a new map, assigns it to
 * parameters and then calls autoAddBaseParaWithToken. getEntityFromNet turns the reply String into
 * a list. It returns an empty list when the input is not a String, has two characters or fewer, or
 * fails to parse.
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

public class LockCopyApi extends BaseApiEntity {
    public static LockCopyApi getLocksBeforeCopyAppends(Context context) {
        LockCopyApi api = new LockCopyApi(context);
        api.subUrl = "api/lock/getLocksBeforeCopyAppends";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }


    public LockCopyApi(Context context) {
        mContext = context;
    }

    /**
     * For example, "[]" has length 2 and returns a fresh empty list without calling Gson. A parse
     * exception is printed and swallowed, giving the same empty result.
     */
    public static List<LockCopyEntity> getEntityFromNet(Object data) {
        if (data instanceof String) {
            String strResult = (String) data;
            if (!TextUtils.isEmpty(strResult) && strResult.length() > 2) {
                try {
                    return new Gson().fromJson(strResult, new TypeToken<List<LockCopyEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }
    /**
     * num is held as a String, so a numeric JSON value arrives in its text form and callers must
     * parse it themselves.
     */
    public class LockCopyEntity implements Serializable {
        private  String lockName;
        private String num;
        private String lockSn;

        public  String getLockName() {
            return lockName;
        }

        public void setLockName( String lockName) {
            this.lockName = lockName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }
    }
}
