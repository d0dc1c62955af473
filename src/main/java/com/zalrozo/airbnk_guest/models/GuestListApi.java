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
 * Request for the guests of one lock; getEntityFromNet reads the reply as a list.
 */
public class GuestListApi extends BaseApiEntity {

    public GuestListApi(Context context) {
        this.mContext = context;
    }

    public static GuestListApi getGuestList(Context context, String lockSn) {
        GuestListApi api = new GuestListApi(context);
        api.subUrl = "api/lock/getGuestList";
        Map<String, Object> map = new HashMap<>();
        map.put("lockSn", getNetParaString(lockSn));
        map.put("userId", PreferenceHelper.getUserId());
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Responses of two characters or fewer, such as "[]", and parse errors give an empty list.
     */
    public static List<GuestListEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String data = (String) object;
            if (!TextUtils.isEmpty(data) && data.length() > 2) {
                try {
                    Gson gson = new Gson();
                    List<GuestListEntity> lists = gson.fromJson(data, new TypeToken<List<GuestListEntity>>() {
                    }.getType());
                    return lists;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<GuestListEntity>();
    }

    /**
     * One guest of a lock. startTime and endTime are epoch milliseconds; openLog and keyEffective
     * are 1 (on) or 2 (off); mark 2 means out of date. lockSn and hasKey are not in the reply: the
     * guest list screen fills them in.
     */
    public static class GuestListEntity implements Serializable {
        private String guestId;
        private String userName;
        private String headPic;
        private String contact;
        private String remark;
        private long startTime;
        private long endTime;
        private String lockTimeZoneSend;
        private int openLog;
        private int keyEffective;
        private int mark;
        private String lockSn;
        private boolean hasKey;

        public String getGuestId() {
            return guestId;
        }

        public String getUserName() {
            return userName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getContact() {
            return contact;
        }

        public String getRemark() {
            return remark;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getLockTimeZoneSend() {
            return lockTimeZoneSend;
        }

        public void setLockTimeZoneSend(String lockTimeZoneSend) {
            this.lockTimeZoneSend = lockTimeZoneSend;
        }

        public int getOpenLog() {
            return openLog;
        }

        public void setOpenLog(int openLog) {
            this.openLog = openLog;
        }

        public int getKeyEffective() {
            return keyEffective;
        }

        public void setKeyEffective(int keyEffective) {
            this.keyEffective = keyEffective;
        }

        public int getMark() {
            return mark;
        }

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }

        public boolean isHasKey() {
            return hasKey;
        }

        public void setHasKey(boolean hasKey) {
            this.hasKey = hasKey;
        }
    }
}
