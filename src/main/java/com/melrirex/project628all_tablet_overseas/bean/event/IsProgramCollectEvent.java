/*
 * Carries a command string and a type code, both readable and settable. It keys the query on
 * command text, where IsCollectEvent uses a numeric id.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Query of the collected state by command.
 */
public class IsProgramCollectEvent {

    private String command;
    private String typeCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
