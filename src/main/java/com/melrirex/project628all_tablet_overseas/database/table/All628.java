/*
 * Holds one ALL628 row in memory: each private field has one getter and one setter that read or
 * assign it directly, with no checks. Home628 extends this class without adding anything, so a
 * field added or renamed here also appears in Home628.
 */
package com.melrirex.project628all_tablet_overseas.database.table;

/**
 * Row of table ALL628: cached full program list, one row per program and type code.
 * Plain greenDAO entity, mapped by All628Dao; id is the auto-increment key.
 */
public class All628 {

    /**
     * A Long so it can be null before the row gets a key. When never set, the int fields default
     * to 0 and the String fields to null.
     */
    private Long id;
    private int programId;
    /**
     * userId is kept on each row, unlike More628, which has no userId field.
     */
    private int userId;
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;
    private String icon;
    private int isNewCommand;
    private String typeCode;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public int getProgramId() { return programId; }

    public void setProgramId(int programId) { this.programId = programId; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getCommand() { return command; }

    public void setCommand(String command) { this.command = command; }

    public int getBluetooth() { return bluetooth; }

    public void setBluetooth(int bluetooth) { this.bluetooth = bluetooth; }

    public int getIntensity() { return intensity; }

    public void setIntensity(int intensity) { this.intensity = intensity; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public int getIsNewCommand() { return isNewCommand; }

    public void setIsNewCommand(int isNewCommand) { this.isNewCommand = isNewCommand; }

    public String getTypeCode() { return typeCode; }

    public void setTypeCode(String typeCode) { this.typeCode = typeCode; }
}
