/*
 * Builds the request for the rooms currently available to the signed-in user and turns the JSON
 * array that comes back into lock-room objects. getOntimeRooms fills a request bean with an
 * endpoint path and a parameter map, then lets the base class add its token parameters. After the
 * request has run elsewhere, the reply string is passed to getEntityFromNet, which maps it into
 * GLockInfoEntity objects. Each entity mixes values read from the server with fields the app sets
 * locally, such as the selection flag and the click counters.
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

/**
 * Each instance is one request: subUrl picks the endpoint and parameters carries its values.
 * Instances are filled by the static factory rather than configured field by field.
 */
public class GLockInfoApi extends BaseApiEntity {

    /**
     * Only stores the context in the inherited mContext; subUrl and parameters stay unset until
     * the factory assigns them.
     */
    public GLockInfoApi(Context context) {
        mContext = context;
    }



    /**
     * The user id is read from PreferenceHelper at the moment this runs, so a bean built before a
     * user change still carries the old id.
     */
    public static GLockInfoApi getOntimeRooms(Context context){
        GLockInfoApi bean = new GLockInfoApi(context);
        bean.subUrl= "api/lock/getOntimeRooms";
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("userId", PreferenceHelper.getUserId());
        bean.parameters = map;
        // parameters is assigned before this call, so the map is already on the bean when the base
        // helper runs.
        bean.autoAddBaseParaWithToken();
        return bean;
    }


    /**
     * Gson target for one element of the reply array. Fields are matched to JSON keys by their
     * exact Java names, since no serialized-name annotations are used, so renaming a field stops
     * it from being filled. Being Serializable lets a room be passed through Java serialization.
     */
    public class  GLockInfoEntity implements Serializable{
        private long startTime;
        private long endTime;

        private String guestId;

        private String lockSn;

    //用于区分商户锁和酒店锁的标示，1表示商户锁，2表示酒店锁
        private int type;

        private String appKey;//存储sign连接id
        private String landlordName;//存储设备描述
        private String roomName;//存储房间号


    //锁板型号
        private String boardModel;

    //锁体类型
        private String lockType;

    //磁力锁类型    no 为磁力锁 Yes 为正常锁

        private String magnet;

    // 低压锁
    //"yes",待机10s后锁会关闭
    //"no",表示锁的电池不存在低功耗模式

        private String lowVoltage;


    //传动方向
        private String direction;

    //本地属性 是否满足锁板条件的锁
        private boolean isSelected;

    //离在线开门设备标示
        private String lversionOfSoft;   //离线开门
        private String snInfo;

        private int wifi;

        private String sdkKey;

        private String newSninfo; //离在线新协议



        private String keyMark;  //Y有关门感应   N无关门感应

        private String closeMark; // no有关门感应  Yes无关门感应

        private String checkOutTime;
        private String gateway;

        private String fpic;
        private String sversionOfSoft;  // ‘sversionOfSoft’:'Y',//开门方式：Y离线开门，L在线开门 S带SN的OR码开门

        private int live;//是否有红外感应 0无 1有

        private int clickTimes;      //获取锁的开关状态点击的次数 每次加一
        private long lastClickTime;  //获取锁的开关状态点击时间过多长 大于2000毫秒   第一次点击第三次点击每次点击时间要大于2000毫秒
        private String offlineUseable;   //离线开门开关 Y开启 N 关闭



        private String inviteRecordId;   //用来更新锁的开门记录中的上错记录

        public String getInviteRecordId() {
            return inviteRecordId;
        }

        public void setInviteRecordId(String inviteRecordId) {
            this.inviteRecordId = inviteRecordId;
        }

        public int getClickTimes() {
            return clickTimes;
        }

        public void setClickTimes(int clickTimes) {
            this.clickTimes = clickTimes;
        }

        public long getLastClickTime() {
            return lastClickTime;
        }

        public void setLastClickTime(long lastClickTime) {
            this.lastClickTime = lastClickTime;
        }

        public String getSnInfo() {
            return snInfo;
        }

        public void setSnInfo(String snInfo) {
            this.snInfo = snInfo;
        }

        public String getSdkKey() {
            return sdkKey;
        }

        public void setSdkKey(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public int getWifi() {
            return wifi;
        }

        public void setWifi(int wifi) {
            this.wifi = wifi;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getFpic() {
            return fpic;
        }

        public void setFpic(String fpic) {
            this.fpic = fpic;
        }

        public int getLive() {
            return live;
        }

        public void setLive(int live) {
            this.live = live;
        }

        public String getOfflineUseable() {
            return offlineUseable;
        }

        public void setOfflineUseable(String offlineUseable) {
            this.offlineUseable = offlineUseable;
        }

        public String getNewSninfo() {

            return newSninfo;
        }

        public void setNewSninfo(String newSninfo) {
            this.newSninfo = newSninfo;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getLockSn() {
            return lockSn;
        }

        public void setLockSn(String lockSn) {
            this.lockSn = lockSn;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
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

        public String getCheckOutTime() {
            return checkOutTime;
        }

        public void setCheckOutTime(String checkOutTime) {
            this.checkOutTime = checkOutTime;
        }

        public String getLandlordName() {
            return landlordName;
        }

        public void setLandlordName(String landlordName) {
            this.landlordName = landlordName;
        }

        public String getGuestId() {
            return guestId;
        }

        public void setGuestId(String guestId) {
            this.guestId = guestId;
        }

        public String getLockType() {
            return lockType;
        }

        public void setLockType(String lockType) {
            this.lockType = lockType;
        }

        public String getCloseMark() {
            return closeMark;
        }

        public void setCloseMark(String closeMark) {
            this.closeMark = closeMark;
        }

        public String getKeyMark() {
            return keyMark;
        }

        public void setKeyMark(String keyMark) {
            this.keyMark = keyMark;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getBoardModel() {
            return boardModel;
        }

        public void setBoardModel(String boardModel) {
            this.boardModel = boardModel;
        }

        public String getLversionOfSoft() {
            return lversionOfSoft;
        }

        public void setLversionOfSoft(String lversionOfSoft) {
            this.lversionOfSoft = lversionOfSoft;
        }

        public String getSversionOfSoft() {
            return sversionOfSoft;
        }

        public void setSversionOfSoft(String sversionOfSoft) {
            this.sversionOfSoft = sversionOfSoft;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getMagnet() {
            return magnet;
        }

        public void setMagnet(String magnet) {
            this.magnet = magnet;
        }

        public String getLowVoltage() {
            return lowVoltage;
        }

        public void setLowVoltage(String lowVoltage) {
            this.lowVoltage = lowVoltage;
        }
    }

    /**
     * Returns a new empty list when the input is not a String, is empty, or is at most two
     * characters long. For example, "[]" has length 2 and never reaches Gson. A reply that is the
     * JSON literal null parses to null and is returned as null.
     */
    public static List<GLockInfoApi.GLockInfoEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String str = (String) object;
            if (!TextUtils.isEmpty(str)&&str.length()>2) {
                try {
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds GLockInfoEntity objects instead of generic maps.
                    List<GLockInfoApi.GLockInfoEntity> entitys = new Gson().fromJson(str, new TypeToken<List<GLockInfoApi.GLockInfoEntity>>() {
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
