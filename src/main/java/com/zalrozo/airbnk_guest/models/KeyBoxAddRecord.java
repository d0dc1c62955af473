/*
 * Plain holder for one key-box record: who added it, which lock and box number, a remark, and add
 * and delete timestamps with a delete mark. Every field is set at once through the constructor and
 * can be changed later through its setter. It has the same fields as
 * KeyBoxRecordApi.KeyBoxRecordEntity except name, but is top-level and not Serializable.
 */
package com.zalrozo.airbnk_guest.models;

public class KeyBoxAddRecord {

    private String fid;
    private String userid;
    private String locksn;
    private int fnumber;
    private int type;
    private String fremark;
    private long addTime;
    private int deleteMark;
    private long deleteTime;

    /**
     * Takes all nine fields positionally in declaration order. Adjacent arguments of the same
     * type, such as fnumber and type or addTime and deleteMark's neighbour deleteTime, can be
     * swapped without a compile error.
     */
    public KeyBoxAddRecord(String fid, String userid, String locksn, int fnumber, int type, String fremark, long addTime, int deleteMark, long deleteTime) {
        this.fid = fid;
        this.userid = userid;
        this.locksn = locksn;
        this.fnumber = fnumber;
        this.type = type;
        this.fremark = fremark;
        this.addTime = addTime;
        this.deleteMark = deleteMark;
        this.deleteTime = deleteTime;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFremark() {
        return fremark;
    }

    public void setFremark(String fremark) {
        this.fremark = fremark;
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
