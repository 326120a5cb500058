/*
 * Carries a program id and a type code, both readable and settable. programId is an int that
 * defaults to 0, so an unset id cannot be told apart from id 0.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Query of the collected state by program id.
 */
public class IsCollectEvent {

    private int programId;
    private String typeCode;

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
