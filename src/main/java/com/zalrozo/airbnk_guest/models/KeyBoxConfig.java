/*
 * Plain holder for one key-box configuration row: a record id, the lock serial, a box number, and
 * add and delete timestamps with a delete mark. It has only the default constructor, so every
 * field starts at null or zero until its setter runs. Its fields match
 * KeyBoxConfigApi.KeyBoxConfigEntity, but this class is top-level and not Serializable.
 */
package com.zalrozo.airbnk_guest.models;

public class KeyBoxConfig {

    private String fid;
    private String locksn;
    private int fnumber;
    private long addTime;
    private int deleteMark;
    private long deleteTime;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getLocksn() {
        return locksn;
    }

    public void setLocksn(String locksn) {
        this.locksn = locksn;
    }

    public int getFnumber() {
        return fnumber;
    }

    public void setFnumber(int fnumber) {
        this.fnumber = fnumber;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getDeleteMark() {
        return deleteMark;
    }

    public void setDeleteMark(int deleteMark) {
        this.deleteMark = deleteMark;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }
}
