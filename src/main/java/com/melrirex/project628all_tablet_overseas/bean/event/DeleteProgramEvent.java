package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Deletes a collected program by command and type code.
 */
public class DeleteProgramEvent {

    private String command;
    private String typeCode;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
