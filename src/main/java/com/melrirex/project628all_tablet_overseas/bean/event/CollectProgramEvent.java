/*
 * Holds the same program name, command, type code and type as CollectEvent but without a program
 * id, in a plain mutable value object with unchecked accessors.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

public class CollectProgramEvent {

    private String programName;
    private String programCommand;
    private String typeCode;
    /**
     * A primitive int, so an instance whose setter was never called reports type 0 rather than
     * null, and that 0 cannot be told apart from an explicit 0.
     */
    private int type;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramCommand() {
        return programCommand;
    }

    public void setProgramCommand(String programCommand) {
        this.programCommand = programCommand;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CollectEvent{"
                + "programName='"
                + programName
                + '\''
                + ", programCommand='"
                + programCommand
                + '\''
                + ", typeCode='"
                + typeCode
                + '\''
                + ", type="
                + type
                + '}';
    }
}
