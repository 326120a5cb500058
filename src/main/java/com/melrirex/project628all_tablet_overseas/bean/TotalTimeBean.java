/*
 * Holds a summary made of a day count, an average, a total time, a first-record string and a list
 * of per-program entries, each entry pairing a string id with an int time. Values are stored as
 * given: nothing here derives avg from totalTime and dayNum or sums the entry times into
 * totalTime. Unlike AllProgram, neither class implements Serializable.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.util.List;

public class TotalTimeBean {

    private int dayNum;
    private int avg;
    private int totalTime;
    private String firstRecord;
    private List<ProgramListBean> programList;

    public String getFirstRecord() {
        return firstRecord;
    }

    public void setFirstRecord(String firstRecord) {
        this.firstRecord = firstRecord;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public List<ProgramListBean> getProgramList() {
        return programList;
    }

    /**
     * Stores the list reference itself, so changes made to that list afterwards appear through
     * getProgramList.
     */
    public void setProgramList(List<ProgramListBean> programList) {
        this.programList = programList;
    }

    @Override
    public String toString() {
        return "TotalTimeBean{" +
                "dayNum=" + dayNum +
                ", avg=" + avg +
                ", totalTime=" + totalTime +
                ", firstRecord='" + firstRecord + '\'' +
                ", programList=" + programList +
                '}';
    }

    /**
     * Static, so entries can be created without an enclosing TotalTimeBean instance.
     */
    public static class ProgramListBean {

        private String _id;
        private int time;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return "ProgramListBean{" +
                    "_id='" + _id + '\'' +
                    ", time=" + time +
                    '}';
        }
    }
}
