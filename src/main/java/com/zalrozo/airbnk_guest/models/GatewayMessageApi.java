/*
 * Builds two gateway door-sense requests for one lock and parses their replies. getGatewayMessage
 * asks for the current state, and its reply goes to getModelFromNet as a single object.
 * getGatewayMessageList asks for the history on a given date, and its reply goes to
 * getEntityFromNetList as an array. Both requests carry the stored user id and the lock serial,
 * and both leave the token parameters to the base class.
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

public class GatewayMessageApi extends BaseApiEntity {

    public GatewayMessageApi(Context context) {
        mContext = context;
    }

    /**
     * lockSn passes through getNetParaString before it goes into the map, unlike the raw serials
     * sent by the key-box requests.
     */
    public static GatewayMessageApi getGatewayMessage(Context context, String lockSn) {
        GatewayMessageApi bean = new GatewayMessageApi(context);
        bean.subUrl = "api/lock/getGateWayDoorSenseState";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", PreferenceHelper.getUserId());
        params.put("lockSn", getNetParaString(lockSn));
        bean.parameters = params;
        bean.autoAddBaseParaWithToken();
        return bean;
    }

    /**
     * Returns null for a non-String input, for an empty string, or when Gson yields null. Gson
     * exceptions from malformed text are not caught here and propagate to the caller.
     */
    public static GatewayMessage getModelFromNet(Object object) {
        if (object instanceof String) {
            String str = (String) object;
            if (!TextUtils.isEmpty(str)) {
                GatewayMessage entity = new Gson().fromJson(str, new TypeToken<GatewayMessage>() {
                }.getType());
                if (entity != null) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Static nested class, so Gson can build it without an enclosing GatewayMessageApi instance.
     * Fields are filled by their exact Java names.
     */
    public static class GatewayMessage implements Serializable{

        private long fid;// 自增id ,
        private String fsn;// sn,
        private int fstate;// 信息类型 0-门锁状态同步 （锁-〉关联网关） 1-关联网关（网关-〉锁）,
        private String fmessage;// 关联网关发过去的数据/ 锁的门状态  0-锁开 1-锁关,
        private long ftime;

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public String getFsn() {
            return fsn;
        }

        public void setFsn(String fsn) {
            this.fsn = fsn;
        }

        public int getFstate() {
            return fstate;
        }

        public void setFstate(int fstate) {
            this.fstate = fstate;
        }

        public String getFmessage() {
            return fmessage;
        }

        public void setFmessage(String fmessage) {
            this.fmessage = fmessage;
        }

        public long getFtime() {
            return ftime;
        }

        public void setFtime(long ftime) {
            this.ftime = ftime;
        }
    }


    /**
     * date and lockTimeZoneSend are sent as given; their format is not checked here. The int is
     * boxed into the Object map.
     */
    public static GatewayMessageApi getGatewayMessageList(Context context, String lockSn, String date, int lockTimeZoneSend) {
        GatewayMessageApi bean = new GatewayMessageApi(context);
        bean.subUrl = "api/lock/getGateWayDoorSenseHis";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", PreferenceHelper.getUserId());
        params.put("lockSn", getNetParaString(lockSn));
        params.put("date", getNetParaString(date));
        params.put("lockTimeZoneSend", lockTimeZoneSend);
        bean.parameters = params;
        bean.autoAddBaseParaWithToken();
        return bean;
    }

    /**
     * Uses the same input rules as the other list parsers: non-String, empty, or at most two
     * characters (such as "[]") gives a new empty list, and a parse failure is printed and also
     * gives an empty list.
     */
    public static List<GatewayMessage> getEntityFromNetList(Object object) {
        if (object instanceof String) {
            String str = (String) object;
            if (!TextUtils.isEmpty(str)&&str.length()>2) {
                try {
                    List<GatewayMessage> entitys = new Gson().fromJson(str, new TypeToken<List<GatewayMessage>>() {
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
