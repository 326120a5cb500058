/*
 * Carries one massage program: the server fields (id, name, status, remarks, command, bluetooth,
 * intensity, type, icon, isNewCommand), its category (programTypeId, programTypeName,
 * programTypeIcon) and two view flags, click and select. The no-argument constructor leaves every
 * field at its default. The twelve-argument constructor fills the program fields but not the
 * category or the flags, which must be set afterwards. None of the fields is transient, so all of
 * them, flags included, are part of the serialized form.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.io.Serializable;

/**
 * One massage program (server id, chair command, bluetooth program number, icon as a decimal resource id
 * or name). programId is the position in a local list. Passed in Intents under "program".
 */
public class ProgramListBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
     * removing a field changes it and breaks reading copies serialized before the change.
     */
    private int programId;
    private int userId;
    private int id;
    private String name;
    private String status;
    private String remarks;
    private String command;
    private int bluetooth;
    private int intensity;
    private int type;
    private String icon;
    private int isNewCommand;
    private int programTypeId;
    private String programTypeName;
    private String programTypeIcon;
    /**
     * Neither constructor sets click or select, so both start false.
     */
    private boolean click;
    private boolean select;

    public ProgramListBean() {
    }

    /**
     * Fills the twelve program fields in argument order. The many int and String parameters mean
     * the compiler will not catch a swap, e.g. passing bluetooth where intensity belongs.
     */
    public ProgramListBean(int programId, int userId, int id, String name, String status, String remarks,
                           String command, int bluetooth, int intensity, int type, String icon, int isNewCommand) {
        this.programId = programId;
        this.userId = userId;
        this.id = id;
        this.name = name;
        this.status = status;
        this.remarks = remarks;
        this.command = command;
        this.bluetooth = bluetooth;
        this.intensity = intensity;
        this.type = type;
        this.icon = icon;
        this.isNewCommand = isNewCommand;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * icon is kept as text whichever form it holds; turning it into an image is left to the
     * caller.
     */
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsNewCommand() {
        return isNewCommand;
    }

    public void setIsNewCommand(int isNewCommand) {
        this.isNewCommand = isNewCommand;
    }

    public int getProgramTypeId() {
        return programTypeId;
    }

    public void setProgramTypeId(int programTypeId) {
        this.programTypeId = programTypeId;
    }

    public String getProgramTypeName() {
        return programTypeName;
    }

    public void setProgramTypeName(String programTypeName) {
        this.programTypeName = programTypeName;
    }

    public String getProgramTypeIcon() {
        return programTypeIcon;
    }

    public void setProgramTypeIcon(String programTypeIcon) {
        this.programTypeIcon = programTypeIcon;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out userId, status, remarks, intensity, isNewCommand, the three category fields
        // and both flags, so two objects that differ only in those fields print the same text.
        return "ProgramListBean{programId=" + programId + ", id=" + id + ", name='" + name + "', type=" + type
                + ", command='" + command + "', bluetooth=" + bluetooth + ", icon='" + icon + "'}";
    }
}
