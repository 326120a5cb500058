/*
 * Holds one collected program from the server's list, plus a display flag for the list screen.
 */
package com.melrirex.project628all_tablet_overseas.bean;

/**
 * One collected program; showDelete is local state of the list screen.
 */
public class CollectProgram {

    private int programId;
    private String programName;
    private String command;
    private int type;
    /**
     * The only field with a setter, so it is the only value here that can change after the object
     * is built.
     */
    private boolean showDelete;

    public int getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }
}
