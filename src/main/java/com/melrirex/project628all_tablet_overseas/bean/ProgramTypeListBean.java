/*
 * Groups programs under one category with an id, a name, an icon and a total count. The category
 * and its ProgramListBean list are serialized together.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A program category with its programs (element of AllProgram).
 */
public class ProgramTypeListBean implements Serializable {

    private int id;
    private String name;
    private String icon;
    private int totalNumber;
    /**
     * The setter stores the list reference and the getter returns it, so changes made through
     * getProgramList show up in this object. Serialization succeeds only if the list
     * implementation is itself Serializable, as ArrayList is.
     */
    private List<ProgramListBean> programList;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * totalNumber has a setter but no getter, so it cannot be read back through this class.
     */
    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    public void setProgramList(List<ProgramListBean> programList) {
        this.programList = programList;
    }
}
