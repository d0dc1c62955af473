/*
 * Reads and writes the app's stored login and profile values through two private SharedPreferences
 * files opened from the MyApp instance. "BaseInfo" holds the token, user id, union id, account
 * names, password, country code and login mode, while "newBaseInfo" is a free-form string store
 * reached only through getKeystr and saveKeystr. Phone, email and name go instead through
 * UserProfileApi.read and save as a read-modify-write of the whole profile, so those setters store
 * nothing until a profile exists. Missing string keys read back as "" rather than null, and logOff
 * clears only the token, user id, union id and profile.
 */
package com.zalrozo.airbnk_guest.baseUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.zalrozo.airbnk_guest.activities.MyApp;
import com.zalrozo.airbnk_guest.models.UserProfileApi;

public class PreferenceHelper {

    /**
     * Returns "" when no token was ever saved or after logOff stored "".
     */
    public static String getToken() {
        String result = "";
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        if (sp != null) {
            result = sp.getString("TOKEN", "");
        }

        return result;
    }

    /**
     * commit() writes to disk before returning; logOff calls this with "" to clear the token.
     */
    public static void saveToken(String token) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TOKEN", token);
        editor.commit();
    }


    public static String getUserId() {
        String result = "";


        // Any exception from opening or reading the file is swallowed and "" is returned, the same
        // value as an unset id.
        try {
            SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
            if (sp != null) {
                result = sp.getString("USER_ID", "");
            }
        } catch (Exception ex) {
        }


        return result;
    }

    public static void saveUserId(String userId) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_ID", userId);
        editor.commit();
    }

    /**
     * This is the account StaticLoginDialog sends when it logs in again by password.
     */
    public static void saveLoginAcct(String loginAcct) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LOGIN_ACCT", loginAcct);
        editor.commit();
    }

    public static String getLoginAcct() {
        String result = "";
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        if (sp != null) {
            result = sp.getString("LOGIN_ACCT", "");
        }

        return result;
    }

    /**
     * Reads from the stored profile, not from "BaseInfo"; returns null when UserProfileApi.read
     * finds no profile.
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String getPhoneNumber(Context context) {
        UserProfileApi.UserProfileEntity entity = UserProfileApi.read(context);
        if (entity == null) {
            return null;
        }

        return entity.getPhone();
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static void savePhoneNumber(String phoneNumber,Context context) {
        // With no saved profile the call returns without storing anything, so the new number is
        // dropped.
        UserProfileApi.UserProfileEntity entity = UserProfileApi.read(context);
        if (entity == null) {
            return;
        }
        entity.setPhone(phoneNumber);
        UserProfileApi.save(context,entity);
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String getPhoneNumberNoSee(Context context) {
        UserProfileApi.UserProfileEntity entity = UserProfileApi.read(context);
        if (entity == null) {
            return null;
        }
        // A null profile, null phone or empty phone all give null; otherwise the number goes
        // through DataFactory.getSecurityPhoneNumber and that result is returned.
        String num = entity.getPhone();
        if (num != null && !TextUtils.isEmpty(num)) {
            String phoneNum;
            if (num.length() > 0) {
                phoneNum = DataFactory.getSecurityPhoneNumber(num);
            } else {
                phoneNum = null;
            }

            return phoneNum;
        } else {
            return null;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static String getEmailNumber(Context context) {
        // Returns the profile's email as stored, which can itself be null even when a profile
        // exists.
        UserProfileApi.UserProfileEntity entity = UserProfileApi.read(context);
        if (entity == null) {
            return null;
        }

        return entity.getEmail();
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static void saveEmailNumber(String email,Context context) {
        // Like savePhoneNumber, does nothing when no profile has been saved yet.
        UserProfileApi.UserProfileEntity entity = UserProfileApi.read(context);
        if (entity == null) {
            return;
        }
        entity.setEmail(email);
        UserProfileApi.save(context,entity);
    }


    /**
     * Returns "" when nothing was saved; StaticLoginDialog sends a 32-character value unchanged
     * and hashes any other length before login.
     */
    public static String getPassword() {
        return MyApp.getInstance().getSharedPreferences("BaseInfo", 0).getString("USER_PASSWORD", "");
    }

    public static void savePassword(String password) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_PASSWORD", password);
        editor.commit();
    }

    /**
     * Looks up any key in the separate "newBaseInfo" file; a missing key and any exception both
     * give "", so callers cannot tell them apart.
     */
    public static String getKeystr(String str) {
        String strApp = "";
        try {
            SharedPreferences sp = MyApp.getInstance().getSharedPreferences("newBaseInfo", 0);
            if (sp != null) {
                strApp = sp.getString(str, "");
            }
        } catch (Exception e) {
        }
        return strApp;
    }

    public static int getAppId() {
        try {
            // A missing "UserAppIdNew" entry reads as "" and maps to 0; a stored "42" returns 42.
            String strIntAppid = getKeystr("UserAppIdNew");
            if ("".equals(strIntAppid)) {
                return 0;
            }
            return Integer.parseInt(strIntAppid);
        } catch (Error e) {
            return 0;
        }
    }

    public static boolean getlockSnRestoreFactory(String lockSn) {
        // The key is the prefix joined to the serial, so lock "AB12" uses
        // "lockSnRestoreFactoryAB12"; only a stored "1" yields true, and a missing entry yields
        // false.
        String returnvalue = getKeystr("lockSnRestoreFactory" + lockSn);
        return "1".equals(returnvalue);
    }

    public static void setlockSnRestoreFactory(String lockSn, String value) {
        // Stores the value verbatim; only "1" reads back as true later.
        saveKeystr("lockSnRestoreFactory" + lockSn, value);
    }

    public static int getlockSupportRestoreFactory(String lockSn) {
        // Three-way result: "1" gives 1, "0" gives 0, and anything else, including a never-set key
        // read as "", gives -1, so callers can tell unknown from a stored no.
        String returnvalue = getKeystr("lockSnSupportRestoreFactory" + lockSn);

        if ("1".equals(returnvalue))
            return 1;
        else if ("0".equals(returnvalue))
            return 0;

        return -1;
    }

    public static void setlockSupportRestoreFactory(String lockSn, String value) {
        saveKeystr("lockSnSupportRestoreFactory" + lockSn, value);
    }

    /**
     * Writes to "newBaseInfo", the file getKeystr reads, never to "BaseInfo".
     */
    public static void saveKeystr(String key, String value) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("newBaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * StaticLoginDialog branches on this value: 1 logs in by password, 2 sends loginByThird, 3
     * sends an IWXAPI auth request.
     */
    public static void saveLoginMode(int mode) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("LOGIN_MODE", mode);
        editor.commit();
    }

    public static int getLoginMode() {
        // Defaults to 0 when never saved, a value that matches none of StaticLoginDialog's three
        // login paths.
        int result = 0;
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        if (sp != null) {
            result = sp.getInt("LOGIN_MODE", 0);
        }

        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static void logOff(Context context) {
        // Stores "" for token, user id and union id and passes null to UserProfileApi.save;
        // password, login account, country code and login mode remain in "BaseInfo".
        PreferenceHelper.saveToken("");
        PreferenceHelper.saveUserId("");
        PreferenceHelper.saveUnionId("");
        UserProfileApi.save(context, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static boolean isUserNameEmpty(Context context) {
        // True when there is no profile, a null name or an empty name.
        UserProfileApi.UserProfileEntity entity = UserProfileApi.read(context);
        if (entity == null) {
            return true;
        }

        String name = entity.getName();
        if (name == null) {
            return true;
        }

        return TextUtils.isEmpty(name);
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static boolean isEmailAddressEmpty(Context context) {
        // Same three-way check as isUserNameEmpty, applied to the email.
        UserProfileApi.UserProfileEntity entity = UserProfileApi.read(context);
        if (entity == null) {
            return true;
        }

        String emailAddress = entity.getEmail();
        if (emailAddress == null) {
            return true;
        }

        return TextUtils.isEmpty(emailAddress);
    }

    /**
     * Returns "" when unset or after logOff.
     */
    public static String getUnionId() {
        String result = "";
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        if (sp != null) {
            result = sp.getString("UNION_ID", "");
        }

        return result;
    }

    public static void saveUnionId(String unionId) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UNION_ID", unionId);
        editor.commit();
    }

    public static String getCountryCode() {
        return MyApp.getInstance().getSharedPreferences("BaseInfo", 0).getString("CountryCode", "");
    }

    public static void saveCountryCode(String code) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CountryCode", code);
        editor.commit();
    }


    /**
     * Reads "FAccount", a key separate from the "LOGIN_ACCT" value used by the password login.
     */
    public static String getAccount() {
        String result = "";
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        if (sp != null) {
            result = sp.getString("FAccount", "");
        }

        return result;
    }

    public static void saveAccount(String userId) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("FAccount", userId);
        editor.commit();
    }
    /**
     * Stored under "LOGIN_email", separate from the profile email written by saveEmailNumber.
     */
    public static void saveLoginemail(String userId) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LOGIN_email", userId);
        editor.commit();
    }

    public static String getLoginemail() {
        String result = "";
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        if (sp != null) {
            result = sp.getString("LOGIN_email", "");
        }

        return result;
    }

    /**
     * Separate from the profile phone written by savePhoneNumber; nothing here keeps the two in
     * step.
     */
    public static void saveLoginPhone(String userId) {
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LOGIN_Phone", userId);
        editor.commit();
    }

    public static String getLoginPhone() {
        String result = "";
        SharedPreferences sp = MyApp.getInstance().getSharedPreferences("BaseInfo", 0);
        if (sp != null) {
            result = sp.getString("LOGIN_Phone", "");
        }

        return result;
    }
}
