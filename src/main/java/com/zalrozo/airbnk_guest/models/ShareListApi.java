/*
 * Builds the api/lock/getShareKeyList request for one lock and guest, and parses the reply into a
 * list of ShareEntity entries describing who a key was shared with. The factory fills parameters
 * with the lock serial, stored user id and guest id before adding base fields and the token, and
 * the reply string then goes to getEntityFromNet.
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

public class ShareListApi extends BaseApiEntity{

    public ShareListApi(Context mContext) {
        this.mContext = mContext;
    }

    public static ShareListApi getShareKeyList(Context context, String lockSn, String guestId){
        ShareListApi protocol = new ShareListApi(context);
        protocol.subUrl = "api/lock/getShareKeyList";
        Map<String ,Object> map = new HashMap<>();
        map.put("lockSn",getNetParaString(lockSn));
        map.put("userId", PreferenceHelper.getUserId());
        map.put("guestId",getNetParaString(guestId));
        protocol.parameters = map;
        protocol.autoAddBaseParaWithToken();
        return protocol;
    }
    /**
     * Replies of two characters or fewer, such as "[]", skip parsing and give an empty list, as do
     * non-String input and any exception Gson throws; a longer reply is parsed as a JSON array of
     * ShareEntity.
     */
    public static List<ShareEntity> getEntityFromNet(Object object){
        if(object instanceof String){
            String data = (String)object;
            if(!TextUtils.isEmpty(data)&&data.length()>2){
                try {
                    Gson gson = new Gson();
                    List<ShareEntity> lists = gson.fromJson(data, new TypeToken<List<ShareEntity>>(){}.getType());
                    return lists;
                }catch (Exception e){
                    e.printStackTrace();
                    return new ArrayList<ShareEntity>();
                }
            }
        }
        return new ArrayList<ShareEntity>();
    }
    public class ShareEntity implements Serializable {
        private String name;
        private String contact;
        private String headPic;
        private int keyEffective;
        /**
         * Falls back to contact when name is null or empty, so an unnamed entry still shows
         * something; the result is still null if contact is also missing.
         */
        public  String getName(){
            if(name!=null&&!"".equals(name)){
                return name;
            }
            return contact;
        }
        public void  setName(String name){
            this.name = name;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public int getKeyEffective() {
            return keyEffective;
        }

        public void setKeyEffective(int keyEffective) {
            this.keyEffective = keyEffective;
        }
    }
}
