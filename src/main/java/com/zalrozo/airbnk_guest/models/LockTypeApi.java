/*
 * Builds the request for the list of lock types and decodes its JSON reply into LockTypeEntity
 * objects. Unlike the other request factories here, this one puts no userId in the parameters. It
 * leaves the map empty and calls autoAddBasePara rather than autoAddBaseParaWithToken.
 * getEntityFromNet returns the parsed list, or a new empty list when the input is not a String, is
 * two characters or shorter, or fails to parse.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockTypeApi extends BaseApiEntity {
    public static LockTypeApi getLockTypeList(Context context) {
        LockTypeApi api = new LockTypeApi(context);
        api.subUrl = "api/lock/getLockTypeList";
        api.parameters = new HashMap<>();
        api.autoAddBasePara();
        return api;
    }



    public LockTypeApi(Context context) {
        mContext = context;
    }

    /**
     * The TypeToken keeps List<LockTypeEntity> as the target type at runtime, so Gson builds
     * LockTypeEntity objects rather than generic maps.
     */
    public static List<LockTypeEntity> getEntityFromNet(Object data) {
        if (data instanceof String) {
            String strResult = (String) data;
            if (!TextUtils.isEmpty(strResult) && strResult.length() > 2) {
                try {
                    return new Gson().fromJson(strResult, new TypeToken<List<LockTypeEntity>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }


    /**
     * Gson matches JSON keys to the field names declared below. directionMark is the only int, so
     * it stays 0 when the reply omits it, while the String fields stay null.
     */
    public class LockTypeEntity implements Serializable {
        public String getLockType() {
            return lockType;
        }

        public void setLockType(String lockType) {
            this.lockType = lockType;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeImg() {
            return typeImg;
        }

        public void setTypeImg(String typeImg) {
            this.typeImg = typeImg;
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

        public String getGuideMark() {
            return guideMark;
        }

        public void setGuideMark(String guideMark) {
            this.guideMark = guideMark;
        }

        public int getDirectionMark() {
            return directionMark;
        }

        public void setDirectionMark(int directionMark) {
            this.directionMark = directionMark;
        }

        private String lockType;
        private String typeName;


        private String typeImg;
        private String closeMark;
        private String keyMark;
        private String guideMark;
        private int directionMark;

    }
}
