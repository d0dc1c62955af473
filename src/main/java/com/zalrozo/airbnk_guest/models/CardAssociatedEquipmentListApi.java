/*
 * Lists the devices linked to an access card number and parses the reply into a list of link
 * records. The factory uses the v2 endpoint and puts the card number (null becoming empty), the
 * user id and an int query type. It then appends language, version and token through the base
 * class. getEntityFromNet falls back to an empty list for input it cannot read. Each
 * CardAssociatedEquipmentEntity carries a serial, device type, landlord id, start and end times, a
 * disable flag and delete fields.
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

public class CardAssociatedEquipmentListApi extends BaseApiEntity {

    public CardAssociatedEquipmentListApi(Context context) {
        mContext = context;
    }


    /**
     * queryType is sent unchanged under the "type" key; its range is not checked here.
     */
    public static CardAssociatedEquipmentListApi getAlldevicesOfCard(Context context,String cardNo,int queryType){
        CardAssociatedEquipmentListApi mApi = new CardAssociatedEquipmentListApi(context);
        mApi.subUrl = "api/v2/lock/getAlldevicesOfCard";
        Map<String,Object> parameters = new HashMap<>();
        parameters.put("cardNo",getNetParaString(cardNo) );
        parameters.put("userId",PreferenceHelper.getUserId());
        parameters.put("type", queryType);
        mApi.setParameters(parameters);
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    /**
     * Inputs that are not Strings, are empty, or are at most two characters long, such as an empty
     * JSON array "[]", return a new empty list before Gson runs. Any exception thrown while
     * parsing is printed and also returns an empty list.
     */
    public static List<CardAssociatedEquipmentEntity> getEntityFromNet(Object data){
        if(data instanceof String) {
            String result = (String) data;
            if (!TextUtils.isEmpty(result) && result.length() > 2) {
                try {

                    // The TypeToken captures List<CardAssociatedEquipmentEntity>, so Gson builds
                    // typed elements rather than maps.
                    return  new Gson().fromJson(result,new TypeToken<List<CardAssociatedEquipmentEntity>>(){}.getType());
                } catch (Exception e) {

                    e.printStackTrace();
                    return new ArrayList<>() ;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Times are longs and flags are ints, as the reply sends them. Gson matches each JSON key to
     * the field of the same name, so a renamed field silently stays at its default of 0 or null.
     */
    public class CardAssociatedEquipmentEntity implements Serializable {

        private int fid;
        private String fcardNo;
        private String fsn;
        private String fdeviceType;
        private String flandlordId;
        private long fstartTime;
        private long fendTime;
        private String fremark;
        private int fdisable;
        private long flastTime;
        private int fdeleteMark;
        private long fdeleteTime;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getFcardNo() {
            return fcardNo;
        }

        public void setFcardNo(String fcardNo) {
            this.fcardNo = fcardNo;
        }

        public String getFsn() {
            return fsn;
        }

        public void setFsn(String fsn) {
            this.fsn = fsn;
        }

        public String getFdeviceType() {
            return fdeviceType;
        }

        public void setFdeviceType(String fdeviceType) {
            this.fdeviceType = fdeviceType;
        }

        public String getFlandlordId() {
            return flandlordId;
        }

        public void setFlandlordId(String flandlordId) {
            this.flandlordId = flandlordId;
        }

        public long getFstartTime() {
            return fstartTime;
        }

        public void setFstartTime(long fstartTime) {
            this.fstartTime = fstartTime;
        }

        public long getFendTime() {
            return fendTime;
        }

        public void setFendTime(long fendTime) {
            this.fendTime = fendTime;
        }

        public String getFremark() {
            return fremark;
        }

        public void setFremark(String fremark) {
            this.fremark = fremark;
        }

        public int getFdisable() {
            return fdisable;
        }

        public void setFdisable(int fdisable) {
            this.fdisable = fdisable;
        }

        public long getFlastTime() {
            return flastTime;
        }

        public void setFlastTime(long flastTime) {
            this.flastTime = flastTime;
        }

        public int getFdeleteMark() {
            return fdeleteMark;
        }

        public void setFdeleteMark(int fdeleteMark) {
            this.fdeleteMark = fdeleteMark;
        }

        public long getFdeleteTime() {
            return fdeleteTime;
        }

        public void setFdeleteTime(long fdeleteTime) {
            this.fdeleteTime = fdeleteTime;
        }
    }
}
