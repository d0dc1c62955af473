/*
 * Plain holder pairing a tip code with its text; both are set in the constructor and can be
 * replaced through the setters, with no checks on either value.
 */
package com.zalrozo.airbnk_guest.models;

public class Tipsmessage {
    private String tipscode;
    private String tipsinfo;

    public Tipsmessage(String code, String info) {
        this.tipscode = code;
        this.tipsinfo = info;
    }

    public String getTipscode() {
        return tipscode;
    }

    public void setTipscode(String tipscode) {
        this.tipscode = tipscode;
    }

    public String getTipsinfo() {
        return tipsinfo;
    }

    public void setTipsinfo(String tipsinfo) {
        this.tipsinfo = tipsinfo;
    }
}
