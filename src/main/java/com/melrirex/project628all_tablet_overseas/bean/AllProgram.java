/*
 * Serializable holder for a detect flag and a list of program-type entries, exposed through plain
 * getters and setters.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.io.Serializable;
import java.util.List;

public class AllProgram implements Serializable {

    private boolean detect;

    private List<ProgramTypeListBean> programTypeList;

    public boolean isDetect() {
        return detect;
    }

    public void setDetect(boolean detect) {
        this.detect = detect;
    }

    public List<ProgramTypeListBean> getProgramTypeList() {
        return programTypeList;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getProgramTypeList.
     */
    public void setProgramTypeList(List<ProgramTypeListBean> programTypeList) {
        this.programTypeList = programTypeList;
    }

    @Override
    public String toString() {
        return "AllProgram{" +
                "detect=" + detect +
                ", programTypeList=" + programTypeList +
                '}';
    }
}
