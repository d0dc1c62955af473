/*
 * Holds an fcode and an fuuid string pair, which the constructor sets and the setters can replace.
 */
package com.zalrozo.airbnk_guest.models;

public class PicCode {
    private String fcode;
    private String fuuid;

    /**
     * Both values are stored as given, with no null or format check.
     */
    public PicCode(String fcode, String fuuid){
        this.fcode = fcode;
        this.fuuid = fuuid;
    }

    public String getFcode() {
        return fcode;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getFuuid() {
        return fuuid;
    }

    public void setFuuid(String fuuid) {
        this.fuuid = fuuid;
    }



}
