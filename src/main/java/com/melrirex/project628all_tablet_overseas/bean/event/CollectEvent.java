/*
 * Carries one program's name, command, numeric id, type code and type in a mutable value object
 * with plain accessors and no checks. Unset strings read as null and unset numbers read as 0.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

public class CollectEvent {

    private String programName;
    private String programCommand;
    /**
     * Stored as a long, whereas DeleteCollectEvent keeps its programId as an int. Copying this
     * value there needs an explicit cast, which keeps only the low 32 bits.
     */
    private long programId;
    private String typeCode;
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

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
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
        // String fields are quoted and the numeric programId and type are not, for example
        // programId=7 next to typeCode='A1'.
        return "CollectEvent{"
                + "programName='"
                + programName
                + '\''
                + ", programCommand='"
                + programCommand
                + '\''
                + ", programId="
                + programId
                + ", typeCode='"
                + typeCode
                + '\''
                + ", type="
                + type
                + '}';
    }
}
