/*
 * Builds the three user-list requests for a lock and decodes their JSON replies into
 * ManagersEntity objects. Each factory creates the instance, sets subUrl and fills a new map with
 * the stored userId and the caller's arguments, passing string arguments through getNetParaString.
 * It then assigns the map to parameters and calls autoAddBaseParaWithToken. getEntityFromNet turns
 * a reply String into a list, returning an empty list for non-String, two-character-or-shorter or
 * malformed input.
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

public class ManagersApi extends BaseApiEntity {
    /**
     * lockSn is routed through getNetParaString before it goes into the map, unlike the raw serial
     * that the other lock request classes send.
     */
    public static ManagersApi getAppendList(Context context, String lockSn) {
        ManagersApi api = new ManagersApi(context);
        api.subUrl = "api/lock/getAppendList";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", getNetParaString(lockSn));
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * mark is put as an int and autoboxed into the Object map. searchInfo and sn both go through
     * getNetParaString.
     */
    public static ManagersApi getAllUser(Context context, String searchInfo, String sn, int mark) {
        ManagersApi api = new ManagersApi(context);
        api.subUrl = "api/lock/getAllUser";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", getNetParaString(sn));
        map.put("searchInfo", getNetParaString(searchInfo));
        map.put("mark", mark);
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Takes the same inputs as getAllUser but sends the serial under the key sn instead of lockSn,
     * so the two calls are not interchangeable by switching subUrl alone.
     */
    public static ManagersApi getAllUserNew(Context context, String searchInfo, String sn, int mark) {
        ManagersApi api = new ManagersApi(context);
        api.subUrl = "api/lock/getAllUserNew";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("sn", getNetParaString(sn));
        map.put("searchInfo", getNetParaString(searchInfo));
        map.put("mark", mark);
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    private List<ManagersEntity> data;

    public ManagersApi(Context context) {
        mContext = context;
    }

    /**
     * Parses by the same rules as the other model classes. A String over two characters is decoded
     * with a TypeToken for List<ManagersEntity>. Every other case, including a caught parse
     * exception, gives a new empty ArrayList.
     */
    public static List<ManagersEntity> getEntityFromNet(Object data) {
        if (data instanceof String) {
            String strResult = (String) data;
            if (!TextUtils.isEmpty(strResult) && strResult.length() > 2) {
                try {
                    return new Gson().fromJson(strResult, new TypeToken<List<ManagersEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }


    /**
     * permissions is held as a String exactly as the reply sends it. No code here splits or checks
     * it.
     */
    public class ManagersEntity implements Serializable {

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getPermissions() {
            return permissions;
        }

        public void setPermissions(String permissions) {
            this.permissions = permissions;
        }

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }

        public boolean isLandlord() {
            return isLandlord;
        }

        public void setLandlord(boolean landlord) {
            isLandlord = landlord;
        }

        public boolean isFromMember() {
            return isFromMember;
        }

        public void setFromMember(boolean fromMember) {
            isFromMember = fromMember;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        private String userId;
        private String userName;
        private String headPic;
        private String contact;
        private String permissions;
        private String lockSn;
        /**
         * Gson matches the field names, so the reply must use isLandlord, isFromMember and
         * isSelected as keys. The accessor names landlord and fromMember play no part in parsing,
         * and each flag is false when its key is absent.
         */
        private boolean isLandlord;
        private boolean isFromMember;
        private boolean isSelected;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * remark is declared apart from the other fields but is parsed the same way, and it stays
         * null when the reply has no remark key.
         */
        private String remark;
    }
}
