/*
 * Builds the api/lock/loginByThirdAccount login request for an external account and parses its
 * reply into a ThirdUserProfile, which pairs a binding flag with the user's profile. The request
 * is finished with base fields without a token, plus device id and location info.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录获取用户信息
 */

public class ThirdUserProfileApi extends BaseApiEntity{
    private ThirdUserProfile data;
    public ThirdUserProfileApi(Context context){
        this.mContext=context;
    }
    /**
     * mark is sent as an int and systemCode is fixed to Android; unlike the other lock requests,
     * no stored user id or token is attached, only base fields, device id and location.
     */
    public static ThirdUserProfileApi loginByThird(Context context,String loginAcct,int mark){
        ThirdUserProfileApi protocol = new ThirdUserProfileApi(context);
        protocol.subUrl = "api/lock/loginByThirdAccount";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginAcct", getNetParaString(loginAcct));
        map.put("mark", mark);
        map.put("systemCode","Android");
        protocol.parameters = map;
        protocol.autoAddBasePara();
        protocol.autoAddDeviceId();
        protocol.autoAddLocationInfo();
        return protocol;
    }
    /**
     * context is not used; non-String or empty input gives null, otherwise Gson maps the JSON onto
     * ThirdUserProfile, with userInfo parsed as a nested UserProfileEntity.
     */
    public static ThirdUserProfile getEntitySuccessFromNet(Context context, Object object){
        if(object instanceof String){
            String content = (String)object;
            if(TextUtils.isEmpty(content)){
                return null;
            }
            Gson gson = new Gson();
            ThirdUserProfile profile = gson.fromJson(content, new TypeToken<ThirdUserProfile>(){}.getType());
            if(profile!=null){
                return profile;
            }
        }
        return null;
    }

    public class ThirdUserProfile{
        private int binding;
        private UserProfileApi.UserProfileEntity userInfo;

        public int getBinding() {
            return binding;
        }

        public void setBinding(int binding) {
            this.binding = binding;
        }

        public UserProfileApi.UserProfileEntity getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserProfileApi.UserProfileEntity userInfo) {
            this.userInfo = userInfo;
        }
    }
}
