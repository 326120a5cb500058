/*
 * Holds one country or region entry with its area code, code and message template codes, plus a
 * local selection flag.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.io.Serializable;

/**
 * A country/region from the server; selected is local list state. Passed in a Bundle under "country".
 */
public class Country implements Serializable {

    private String name;
    private String english_name;
    private String areaCode;
    private String code;
    private String smsTemplateCode;
    private String mailTemplateCode;
    /**
     * Not transient, so the selection state is serialized too and survives being passed in a
     * Bundle.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCode() {
        return code;
    }

    public String getSmsTemplateCode() {
        return smsTemplateCode;
    }

    public String getMailTemplateCode() {
        return mailTemplateCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
