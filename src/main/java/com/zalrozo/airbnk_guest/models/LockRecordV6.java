/*
 * Plain Serializable holder for one lock operation record: index, operation id, type, attribute,
 * device id and time, each read and written through a getter and setter.
 */
package com.zalrozo.airbnk_guest.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes records serialized earlier unreadable.
 */
public class LockRecordV6 implements Serializable {
    private int recordindex;  //当前操作记录index
    private int operationId;    // 当前操作记录ID
    /**
     * recordtype and recordattribute are shorts, so only values from -32768 to 32767 fit. A wider
     * int cast in wraps around.
     */
    private short recordtype; // 当前操作记录类型

    public int getRecordindex() {
        return recordindex;
    }

    public void setRecordindex(int recordindex) {
        this.recordindex = recordindex;
    }

    public short getRecordattribute() {
        return recordattribute;
    }

    public void setRecordattribute(short recordattribute) {
        this.recordattribute = recordattribute;
    }

    private short recordattribute; //记录属性
    private String deviceId;
    private int recordtime; //当前记录时间戳

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    public short getRecordtype() {
        return recordtype;
    }

    public void setRecordtype(short recordtype) {
        this.recordtype = recordtype;
    }

    public int getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(int recordtime) {
        this.recordtime = recordtime;
    }
}
