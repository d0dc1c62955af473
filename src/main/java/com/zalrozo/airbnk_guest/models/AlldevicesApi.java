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
 * Request for every device of the logged-in user; getEntityFromNet reads the reply as a list.
 */
public class AlldevicesApi extends BaseApiEntity {

    public AlldevicesApi(Context context) {
        this.mContext = context;
    }

    public static AlldevicesApi getAllDevices(Context context) {
        AlldevicesApi api = new AlldevicesApi(context);
        api.subUrl = "api/v2/lock/getAlldevices";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", PreferenceHelper.getUserId());
        api.parameters = map;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * Responses of two characters or fewer, such as "[]", and parse errors give an empty list.
     */
    public static List<DeviceInfoEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String data = (String) object;
            if (!TextUtils.isEmpty(data) && data.length() > 2) {
                try {
                    Gson gson = new Gson();
                    List<DeviceInfoEntity> lists = gson.fromJson(data, new TypeToken<List<DeviceInfoEntity>>() {
                    }.getType());
                    return lists;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<DeviceInfoEntity>();
    }

    /**
     * One device as the device list (and getDeviceAllInfo's mydevice) sends it. firmwareVersion
     * and hardwareVersion are the lock's sversionofsoft and lversionofsoft; wifi 1 means a
     * gateway link, whose sn is gateway; lastClickTime is epoch milliseconds.
     */
    public static class DeviceInfoEntity implements Serializable {
        private String sn;
        private String deviceName;
        private String deviceType;
        private String addTime;
        private String groupId;
        private String permissions;
        private int type;
        private String landlordId;
        private String landlordName;
        private int upgradeMark;
        private String boardModel;
        private String hardwareVersion;
        private String firmwareVersion;
        private String snInfo;
        private String sdkKey;
        private String newSninfo;
        private String appKey;
        private int wifi;
        private String gateway;
        private String otpsninfo;
        private int clickTimes;
        private long lastClickTime;
        private String fpic;

        public String getSn() {
            return sn;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getPermissions() {
            return permissions;
        }

        public int getType() {
            return type;
        }

        public String getLandlordId() {
            return landlordId;
        }

        public String getLandlordName() {
            return landlordName;
        }

        public int getUpgradeMark() {
            return upgradeMark;
        }

        public String getBoardModel() {
            return boardModel;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public String getSnInfo() {
            return snInfo;
        }

        public String getSdkKey() {
            return sdkKey;
        }

        public String getNewSninfo() {
            return newSninfo;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getWifi() {
            return wifi;
        }

        public String getGateway() {
            return gateway;
        }

        public String getOtpsninfo() {
            return otpsninfo;
        }

        public int getClickTimes() {
            return clickTimes;
        }

        public long getLastClickTime() {
            return lastClickTime;
        }

        public String getFpic() {
            return fpic;
        }
    }
}
