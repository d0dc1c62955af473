/*
 * Builds request descriptors for the user-account endpoints (profile lookup, auth-code login,
 * registration, password login and account binding) and turns their JSON replies into a locally
 * stored profile. Each static factory creates an instance, sets the endpoint sub-path and fills a
 * fresh parameter map. It then calls inherited BaseApiEntity helpers that append base, token,
 * device and location parameters. The response handlers parse with Gson and hand the entity to
 * save. save Java-serializes the entity and stores it as Base64 under key "userInfo" in the "Info"
 * preferences file, and read reverses that. The login handler also copies the union id, user id,
 * token and app id into PreferenceHelper.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息接口
 */
public class UserProfileApi extends BaseApiEntity {
    /**
     * Profile payload reachable through getData and setData; no other code in this class assigns
     * it.
     */
    private UserProfileEntity data;

    /**
     * Only keeps the context in the inherited mContext field; the endpoint and parameters are
     * filled in by the static factories.
     */
    public UserProfileApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * @Description: 获取用户信息
     */
    public static UserProfileApi getUserInfo(Context context) {
        UserProfileApi api = new UserProfileApi(context);
        api.subUrl = "api/lock/getUserInfo";
        Map<String, Object> parameters = new HashMap<>();
        // Reads the stored user id; within this class, loginEntitySaveToken is where it is
        // written, through saveUserId.
        parameters.put("userId", PreferenceHelper.getUserId());
        api.parameters = parameters;
        // Uses the token-bearing variant of the base parameters, whereas the login, registration
        // and bind factories call autoAddBasePara.
        api.autoAddBaseParaWithToken();
        return api;
    }

    /**
     * @Description: 验证码登录
     */
    public static UserProfileApi loginByAuthCode(Context context, int authCode, String loginAcct, int mark, String countryCode) {
        UserProfileApi api = new UserProfileApi(context);
        api.subUrl = "api/lock/loginByAuthcode";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mark", mark);
        // The auth code goes out as an int here, while bindAccount sends its auth code as a
        // string.
        parameters.put("authCode", authCode);
        parameters.put("loginAcct", getNetParaString(loginAcct));
        parameters.put("systemCode", "Android");
        parameters.put("countryCode", countryCode);
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }
        api.parameters = parameters;
        api.autoAddBasePara();
        api.autoAddLocationInfo();
        api.autoAddDeviceId();
        return api;
    }

    /**
     * Builds the registration request; account, user name and password all pass through
     * getNetParaString before going into the map.
     */
    public static UserProfileApi RegisterAccount(Context context, String loginAccount, String userName, String password) {

        UserProfileApi api = new UserProfileApi(context);
        api.subUrl = "api/lock/RegisterAccount";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("loginAccount", getNetParaString(loginAccount));
        parameters.put("userName", getNetParaString(userName));
        parameters.put("password", getNetParaString(password));
        parameters.put("systemCode", "Android");
        if (!"cloudsmartlock".equals("")) {
            parameters.put("appType", "cloudsmartlock");
        }
        api.parameters = parameters;
        api.autoAddBasePara();
        api.autoAddDeviceId();
        api.autoAddLocationInfo();

        return api;
    }

    /**
     * @Description: 普通登录接口
     */
    public static UserProfileApi loginByPassword(Context context, String loginAcct, String pwd, String countryCode) {
        UserProfileApi api = new UserProfileApi(context);
        api.subUrl = "api/lock/loginByPwd";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("loginAcct", getNetParaString(loginAcct));
        // The password is placed in the request parameters as given, after getNetParaString, with
        // no hashing in this method.
        parameters.put("pwd", getNetParaString(pwd));
        parameters.put("countryCode", countryCode);
        parameters.put("systemCode", "Android");
        api.parameters = parameters;
        api.autoAddBasePara();
        api.autoAddDeviceId();
        api.autoAddLocationInfo();
        return api;
    }

    /**
     * @Description: 用户绑定接口
     */
    public static UserProfileApi bindAccount(Context context, String loginAcct, int mark1, int mark2, String phone, String email, String authCode) {
        UserProfileApi api = new UserProfileApi(context);
        api.subUrl = "api/lock/binding";
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("loginAcct", getNetParaString(loginAcct));
        parameters.put("authCode", getNetParaString(authCode));
        parameters.put("phone", getNetParaString(phone));
        parameters.put("email", getNetParaString(email));
        // mark1 and mark2 are sent as raw ints beside the string-wrapped contact fields.
        parameters.put("mark1", mark1);
        parameters.put("mark2", mark2);
        api.parameters = parameters;
        api.autoAddBasePara();
        api.autoAddDeviceId();
        api.autoAddLocationInfo();
        return api;
    }

    public UserProfileEntity getData() {
        return data;
    }

    public void setData(UserProfileEntity data) {
        this.data = data;
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.FROYO)
    public static UserProfileEntity getEntitySuccessFromNet(Context context, Object stringResponse) {
        UserProfileEntity entity;
        // instanceof is false for null, so a null response goes straight to the final return null.
        if(stringResponse instanceof String){
            String response = (String) stringResponse;
            if(!TextUtils.isEmpty(response)){
                entity = new Gson().fromJson(response, new TypeToken<UserProfileEntity>() {}.getType());
                if(entity!=null){
                    save(context,entity);
                    return entity;
                }
            }
        }
        return null;
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.FROYO)
    public static boolean loginEntitySaveToken(Context context, Object stringResponse) {
        UserProfileEntity entity;
        if(stringResponse instanceof String){
            String response = (String) stringResponse;
            if(!TextUtils.isEmpty(response)){
                entity = new Gson().fromJson(response, new TypeToken<UserProfileEntity>() {}.getType());
                if(entity!=null && !TextUtils.isEmpty(entity.getUserId())){
                    save(context,entity);
                    // Each id and token is written separately, after the whole entity has been
                    // serialized, and the app id goes under its own "UserAppIdNew" key.
                    PreferenceHelper.saveUnionId(getNetParaString(entity.getUnionId()));
                    PreferenceHelper.saveUserId(BaseApiEntity.getNetParaString(entity.getUserId()));
                    PreferenceHelper.saveToken(BaseApiEntity.getNetParaString(entity.getToken()));
                    PreferenceHelper.saveKeystr("UserAppIdNew",entity.getAppId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.FROYO)
    public static boolean save(Context context, UserProfileEntity entity) {
        SharedPreferences sp = context.getSharedPreferences("Info", 0);
        SharedPreferences.Editor editor = sp.edit();
        if (entity == null) {
            editor.putString("userInfo", "");
            editor.commit();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(entity);
            // Base64.DEFAULT may insert line breaks; read decodes with the same flag, so the
            // stored text round-trips.
            String userInfoBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            editor.putString("userInfo", userInfoBase64);
            editor.commit();
            return true;
        } catch (IOException e) {
            editor.putString("userInfo", "");
            editor.commit();
            return false;
        }
    }


    /**
     * @Description: 读取
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.FROYO)
    public static final UserProfileEntity read(Context context) {
        SharedPreferences sp = context.getSharedPreferences("Info", 0);
        if(sp==null){
            return null;
        }
        String userInfoBase64 = sp.getString("userInfo", "");
        byte[] base64Bytes = Base64.decode(userInfoBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            UserProfileEntity hashMap = null;
            try {
                hashMap = (UserProfileEntity) ois.readObject();
            } catch (ClassNotFoundException e) {
            }
            return hashMap;
        } catch (StreamCorruptedException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Gson fills these fields by name, so each field name, including the capitalised AppId, must
     * match the response key. Because Gson sets fields directly, the PreferenceHelper writes in
     * setUnionId and setToken do not happen during parsing. faccount, headPic and email are
     * returned through getNetParaString, while the other getters return the raw field.
     */
    public class UserProfileEntity implements Serializable {
        private String userId;//用户id
        private String token;//token令牌
        private String faccount;//账号
        private String name;//姓名
        /**
         * Defaults to 0 when the field is not otherwise set.
         */
        private int gender = 0;
        private String pwd;//密码
        private String phone;//手机号
        private String email;//邮箱
        private String unionId;
        private String headPic ;//头像
        private int markFirst;
        private String AppId;

        public String getFaccount() {
            return getNetParaString(faccount);
        }

        public void setFaccount(String faccount) {
            this.faccount = faccount;
        }

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return getNetParaString(headPic);
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            // Besides setting the field, this also writes the value to PreferenceHelper on every
            // call.
            PreferenceHelper.saveUnionId(getNetParaString(unionId));
            this.unionId = unionId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            // Besides setting the field, this also writes the token to PreferenceHelper on every
            // call.
            PreferenceHelper.saveToken(getNetParaString(token));
            this.token = token;
        }

        public String getEmail() {
            return getNetParaString(email);
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getMarkFirst() {
            return markFirst;
        }

        public void setMarkFirst(int markFirst) {
            this.markFirst = markFirst;
        }
    }
}
