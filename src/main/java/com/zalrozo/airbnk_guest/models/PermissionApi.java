/*
 * Builds permission requests and parses a permission list reply. operatePermissions sends a
 * landlord, an appendage user, a permissions string and a mark. getPermissionsList asks for the
 * permissions of a lock type. getEntityFromNet turns a JSON array String into a list of
 * PermissionEntity. Unlike the other parsers in these models, it catches Gson errors and returns
 * an empty list in their place.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionApi extends BaseApiEntity {
    private List<PermissionEntity> data;
    public PermissionApi(Context context) {
        this.mContext = context;
    }

    /**
     * landlordId, appendageUserId and permissions all pass through getNetParaString, while mark is
     * sent as a raw int.
     */
    public static PermissionApi operatePermissions(Context context, String landlordId, String appendageUserId,String permissions,int mark){
        PermissionApi api = new PermissionApi(context);
        api.subUrl = "api/lock/operatePermissions";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("landlordId", getNetParaString(landlordId));
        par.put("appendageUserId",getNetParaString(appendageUserId));
        par.put("permissions", getNetParaString(permissions));
        par.put("mark", mark);

        api.parameters = par;
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * lockType is put into the map as given, without getNetParaString.
     */
    public static PermissionApi getPermissionsList(Context context, String lockType){
        PermissionApi api = new PermissionApi(context);
        api.subUrl = "api/lock/getPermissonsList";
        Map<String,Object> par = new HashMap<>();
        par.put("userId", PreferenceHelper.getUserId());
        par.put("lockType",lockType);

        api.parameters = par;
        api.autoAddBaseParaWithToken();
        return api;
    }


    /**
     * The list starts empty, so a non-String, an empty string, or any string of two characters or
     * fewer, such as "[]", returns an empty list without parsing. Any parse exception is printed
     * and replaced by a new empty list. A JSON null literal passes the length check, so the result
     * in that case is whatever Gson returns.
     */
    public static List<PermissionEntity> getEntityFromNet(Object allResult) {
        List<PermissionEntity> list = new ArrayList<>();
        if (allResult instanceof String) {
            String json = (String) allResult;
            if (!TextUtils.isEmpty(json) && json.length() >2) {
                try {
                    Type listType = new TypeToken<List<PermissionEntity>>() {
                    }.getType();
                    list = new Gson().fromJson(json, listType);
                }catch (Exception e){
                    e.printStackTrace();
                    list = new ArrayList<>();
                }
            }
        }
        return list;
    }

    /**
     * permissionId and permissionName come from the reply, while isSelected is a local flag that
     * callers can toggle with setSelected.
     */
    public class PermissionEntity {
        private String permissionId;
        private String permissionName;
        private boolean isSelected;

        public String getPermissionId() {
            return permissionId;
        }

        public void setPermissionId(String permissionId) {
            this.permissionId = permissionId;
        }

        public String getPermissionName() {
            return permissionName;
        }

        public void setPermissionName(String permissionName) {
            this.permissionName = permissionName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
