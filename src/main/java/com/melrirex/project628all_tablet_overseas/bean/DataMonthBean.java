/*
 * Pairs a year string with an integer position, set together by the constructor and changeable
 * separately through setters.
 */
package com.melrirex.project628all_tablet_overseas.bean;

public class DataMonthBean {

    private String mYear;
    private int mPosition;

    /**
     * With no no-argument constructor, both values must be supplied when the object is created.
     */
    public DataMonthBean(String mYear, int mPosition) {
        this.mYear = mYear;
        this.mPosition = mPosition;
    }

    public String getYear() {
        return mYear;
    }

    public void setYear(String mYear) {
        this.mYear = mYear;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public String toString() {
        // Quotes the year but not the position, so a null year prints as mYear='null'.
        return "DataMonthBean" + "{" +
                "mYear='" + mYear + '\'' +
                ", mPosition=" + mPosition +
                '}';
    }
}
