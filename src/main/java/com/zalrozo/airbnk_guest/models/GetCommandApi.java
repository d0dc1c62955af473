/*
 * Requests a lock or unlock command from the server for a child device and reads back the command
 * string. getLockorunlockCommand builds the bean, and getModelFromNet turns the reply into a
 * CommandEntity.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

public class GetCommandApi extends BaseApiEntity {



    public CommandEntity data;



    public GetCommandApi(Context context) {
        mContext = context;
    }


    /**
     * Only childDeviceSn goes through getNetParaString. mark, sn and uuid are put into the map
     * unchanged, so a null sn or uuid is stored as a null value.
     */
    public static GetCommandApi getLockorunlockCommand(Context context,String childDeviceSn,int mark,String sn,String uuid){

        GetCommandApi bean = new GetCommandApi(context);
        bean.subUrl= "api/lock/getLockorunlockCommand";
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("userId", PreferenceHelper.getUserId());
        params.put("childDeviceSn",getNetParaString(childDeviceSn));
        params.put("mark",mark);
        params.put("sn",sn);
        params.put("uuid",uuid);

        bean.parameters = params;
        bean.autoAddBaseParaWithToken();
        return bean;
    }

    /**
     * Gives null for a non-String input, an empty string, or a null Gson result. Malformed JSON
     * throws from Gson and is not caught here.
     */
    public static CommandEntity getModelFromNet(Object object) {
        if (object instanceof String) {
            String str = (String) object;
            if (!TextUtils.isEmpty(str)) {
                CommandEntity entity = new Gson().fromJson(str, new TypeToken<CommandEntity>() {
                }.getType());
                if (entity != null) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * A single command value. Gson fills it from the reply's command key.
     */
    public class CommandEntity {
        public String command;

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }
    }




}
