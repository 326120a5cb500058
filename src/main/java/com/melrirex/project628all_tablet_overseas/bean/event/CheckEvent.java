/*
 * Request body for checking a code. It holds mobile and code as text, codeType as an int that
 * defaults to 0, and a separate type string.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the code check.
 */
public class CheckEvent {

    private String mobile;
    private String code;
    private int codeType;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
