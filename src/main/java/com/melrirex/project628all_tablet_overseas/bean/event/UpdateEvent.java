/*
 * Holds a phone id, app version, mac value, system type, system version and language code in a
 * mutable value object with plain accessors and no checks or defaults.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

public class UpdateEvent {

    private String phoneid;
    private String appversion;
    private String mac;
    /**
     * The only primitive field, so it reads 0 when never set, while every string field reads null.
     */
    private int systype;
    private String sysversion;
    private String languagecode;

    public String getPhoneid() {
        return phoneid;
    }

    public void setPhoneid(String phoneid) {
        this.phoneid = phoneid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSystype() {
        return systype;
    }

    public void setSystype(int systype) {
        this.systype = systype;
    }

    public String getSysversion() {
        return sysversion;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public String getLanguagecode() {
        return languagecode;
    }

    public void setLanguagecode(String languagecode) {
        this.languagecode = languagecode;
    }

    @Override
    public String toString() {
        // String values are quoted and systype is not, for example systype=0 next to mac='null'
        // when mac was never set.
        return "UpdateEvent{"
                + "phoneid='"
                + phoneid
                + '\''
                + ", appversion='"
                + appversion
                + '\''
                + ", mac='"
                + mac
                + '\''
                + ", systype="
                + systype
                + ", sysversion='"
                + sysversion
                + '\''
                + ", languagecode='"
                + languagecode
                + '\''
                + '}';
    }
}
