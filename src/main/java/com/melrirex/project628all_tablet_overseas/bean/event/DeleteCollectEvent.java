/*
 * Identifies one saved program to remove by its id, command and type code, in a plain mutable
 * value object with unchecked accessors.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

public class DeleteCollectEvent {

    /** 节目id */
    private int programId;
    /** 指令 */
    private String command;
    /** 类型id */
    private String typeCode;

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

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

    @Override
    public String toString() {
        // Only command and typeCode are quoted. programId prints bare and reads 0 when never set,
        // because it is a primitive int.
        return "DeleteCollectEvent{"
                + "programId="
                + programId
                + ", command='"
                + command
                + '\''
                + ", typeCode='"
                + typeCode
                + '\''
                + '}';
    }
}
