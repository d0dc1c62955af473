/*
 * Builds the two lock-apply-message requests and turns their JSON replies into lists of entities.
 * Each static factory follows the same steps. It creates an instance holding the Context and sets
 * subUrl to the endpoint path. It then fills a fresh parameter map with the stored user id (and,
 * for one endpoint, the lock serial), assigns it to parameters and only then calls
 * autoAddBaseParaWithToken. The two parsers take the raw reply data and decode a JSON array into
 * one of the two nested entity classes, falling back to an empty list instead of null. The two
 * entity classes differ only in that one also carries sn.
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

public class LockApplyMessageApi extends BaseApiEntity {
    /**
     * Requests the messages for one lock. The map holds userId and lockSn, and mLockSn goes in
     * exactly as given, so a null serial becomes a null value under lockSn.
     */
    public static LockApplyMessageApi getLockApplyMessage(Context context, String mLockSn) {
        LockApplyMessageApi api = new LockApplyMessageApi(context);
        api.subUrl = "api/lock/getLockApplyMessage";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        map.put("lockSn", mLockSn);
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Same request shape as getLockApplyMessage, but the map carries only userId, with no lockSn
     * key at all.
     */
    public static LockApplyMessageApi getAllLockApplyMessage(Context context) {
        LockApplyMessageApi api = new LockApplyMessageApi(context);
        api.subUrl = "api/lock/getAllLockApplyMessage";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }
    /**
     * Gson fills these fields by name, so the JSON keys must match them exactly, for example
     * orderSTime and not orderStartTime. Renaming a field leaves it null after parsing, with no
     * error raised.
     */
    public class LockApplyMessageEntity1 implements Serializable{
        private String id ;
        private String userId;
        private String userName;
        private String orderSTime;
        private String orderETime;
        private String headPic;
        private String contact;
        private String sn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getOrderSTime() {
            return orderSTime;
        }

        public void setOrderSTime(String orderSTime) {
            this.orderSTime = orderSTime;
        }

        public String getOrderETime() {
            return orderETime;
        }

        public void setOrderETime(String orderETime) {
            this.orderETime = orderETime;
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

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
    /**
     * Same fields as LockApplyMessageEntity1 except sn. getEntityFromNet decodes into this class,
     * so an sn key in the reply is ignored here.
     */
    public class LockApplyMessageEntity implements Serializable {
        private String id ;
        private String userId;
        private String userName;
        private String orderSTime;
        private String orderETime;
        private String headPic;
        private String contact;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getOrderSTime() {
            return orderSTime;
        }

        public void setOrderSTime(String orderSTime) {
            this.orderSTime = orderSTime;
        }

        public String getOrderETime() {
            return orderETime;
        }

        public void setOrderETime(String orderETime) {
            this.orderETime = orderETime;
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
    }

    /**
     * Only stores the Context in mContext. The static factories set subUrl and parameters on the
     * new instance afterwards.
     */
    public LockApplyMessageApi(Context context) {
        mContext = context;
    }

    /**
     * Returns a parsed list only when data is a String longer than two characters. Anything else
     * yields a new empty ArrayList: null, a non-String, "" or the two-character "[]". Malformed
     * JSON throws inside fromJson, is caught and printed, and also ends in the empty list, so
     * callers cannot tell a parse failure from an empty reply.
     */
    public static List<LockApplyMessageEntity> getEntityFromNet(Object data) {
        if (data instanceof String) {
            String strResult = (String) data;
            if (!TextUtils.isEmpty(strResult) && strResult.length() > 2) {
                try {
                    // The anonymous TypeToken subclass keeps the generic type
                    // List<LockApplyMessageEntity> at runtime, which a plain class literal would
                    // lose to erasure.
                    return new Gson().fromJson(strResult, new TypeToken<List<LockApplyMessageEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }
    /**
     * Same path as getEntityFromNet, but the element type is LockApplyMessageEntity1, so an sn key
     * in the reply is kept instead of dropped.
     */
    public static List<LockApplyMessageEntity1> getEntityFromNet1(Object data) {
        if (data instanceof String) {
            String strResult = (String) data;
            if (!TextUtils.isEmpty(strResult) && strResult.length() > 2) {
                try {
                    return new Gson().fromJson(strResult, new TypeToken<List<LockApplyMessageEntity1>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }
}
