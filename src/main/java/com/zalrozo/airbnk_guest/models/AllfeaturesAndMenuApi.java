/*
 * Builds the request for the feature and menu configuration list and parses its reply into rows.
 * getAllfeaturesAndMenu fills the sub-URL and a map holding only the stored user id, then calls
 * autoAddBaseParaWithToken as its last step. getEntityFromNet maps a JSON array into
 * AllfeaturesAndMenuEntity with Gson. It returns an empty list when the data is not a String, is
 * too short to hold an element, or fails to parse.
 */
package com.zalrozo.airbnk_guest.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrozo.airbnk_guest.baseUtils.PreferenceHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllfeaturesAndMenuApi extends BaseApiEntity {
    public AllfeaturesAndMenuApi(Context context) {
        mContext = context;
    }

    /**
     * 获取功能及菜单配置数据
     */
    public static AllfeaturesAndMenuApi getAllfeaturesAndMenu(Context context) {
        // parameters is assigned before autoAddBaseParaWithToken runs, so the map is in place for
        // that call.
        AllfeaturesAndMenuApi mApi = new AllfeaturesAndMenuApi(context);

        mApi.subUrl = "api/lock/getAllfeaturesAndMenu";

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("userId", PreferenceHelper.getUserId());
        mApi.parameters = paraMap;
        mApi.autoAddBaseParaWithToken();
        return mApi;
    }

    public static List<AllfeaturesAndMenuEntity> getEntityFromNet(Object data) {
        List<AllfeaturesAndMenuEntity> mList = new ArrayList<>();
        if (data instanceof String) {
            String strVaule = (String) data;
            // Non-String data, null, empty text, or text of at most two characters such as "[]"
            // return the empty list created above without calling Gson.
            if (!TextUtils.isEmpty(strVaule) && strVaule.length() > 2) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<AllfeaturesAndMenuEntity>>() {
                    }.getType();
                    mList = gson.fromJson(strVaule, listType);
                } catch (Exception e) {
                    e.printStackTrace();
                    mList = new ArrayList<>();
                }
            }
        }
        return mList;
    }

    /**
     * One feature or menu entry whose fields Gson fills by matching JSON keys, with null for any
     * key absent from the reply. It matches the class nested in AllInfoApi field for field but is
     * a separate type.
     */
    public class AllfeaturesAndMenuEntity implements Serializable {
        private String fid;
        private String fcode;
        /**
         * There is one description field per language (zh, en, nb, fr, es), and the caller chooses
         * which one to show and what to do when it is null.
         */
        private String fdescription_zh;
        private String fdescription_en;
        private String fdescription_nb;
        private String fdescription_fr;
        private String fdescription_es;
        /**
         * The priority is a String, so ordering entries by it is a text comparison unless the
         * caller converts it to a number.
         */
        private String fmenuPriority;
        private String ftype;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getFcode() {
            return fcode;
        }

        public void setFcode(String fcode) {
            this.fcode = fcode;
        }

        public String getFdescription_zh() {
            return fdescription_zh;
        }

        public void setFdescription_zh(String fdescription_zh) {
            this.fdescription_zh = fdescription_zh;
        }

        public String getFdescription_en() {
            return fdescription_en;
        }

        public void setFdescription_en(String fdescription_en) {
            this.fdescription_en = fdescription_en;
        }

        public String getFdescription_nb() {
            return fdescription_nb;
        }

        public void setFdescription_nb(String fdescription_nb) {
            this.fdescription_nb = fdescription_nb;
        }

        public String getFdescription_fr() {
            return fdescription_fr;
        }

        public void setFdescription_fr(String fdescription_fr) {
            this.fdescription_fr = fdescription_fr;
        }

        public String getFdescription_es() {
            return fdescription_es;
        }

        public void setFdescription_es(String fdescription_es) {
            this.fdescription_es = fdescription_es;
        }

        public String getFmenuPriority() {
            return fmenuPriority;
        }

        public void setFmenuPriority(String fmenuPriority) {
            this.fmenuPriority = fmenuPriority;
        }

        public String getFtype() {
            return ftype;
        }

        public void setFtype(String ftype) {
            this.ftype = ftype;
        }
    }
}
