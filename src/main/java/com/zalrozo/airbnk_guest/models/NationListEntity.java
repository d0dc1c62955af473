package com.zalrozo.airbnk_guest.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One country of api/getNationCode (nameCn, nameEn, nationCode), or a row of the country picker:
 * type is the row's view type, and a letter header keeps its letter in nameCn.
 */
public class NationListEntity implements Serializable {

    private String nameCn;
    private String nameEn;
    private String nationCode;
    private int type;

    /**
     * A letter header row.
     */
    public NationListEntity(String nameCn, int type) {
        this.nameCn = nameCn;
        this.type = type;
    }

    /**
     * A country row showing nation.
     */
    public NationListEntity(NationListEntity nation, int type) {
        this.nameCn = nation.nameCn;
        this.nameEn = nation.nameEn;
        this.nationCode = nation.nationCode;
        this.type = type;
    }

    /**
     * Responses of two characters or fewer, such as "[]", and parse errors give an empty list.
     */
    public static List<NationListEntity> getEntityFromNet(Object object) {
        if (object instanceof String) {
            String data = (String) object;
            if (!TextUtils.isEmpty(data) && data.length() > 2) {
                try {
                    List<NationListEntity> list = new Gson().fromJson(data, new TypeToken<List<NationListEntity>>() {
                    }.getType());
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new ArrayList<>();
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNationCode() {
        return nationCode;
    }

    public int getType() {
        return type;
    }
}
