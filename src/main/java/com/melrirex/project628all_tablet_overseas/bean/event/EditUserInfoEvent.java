/*
 * Carries the editable profile fields, each with a getter and a setter. Unlike UserBean, which
 * keeps birthday in milliseconds, it holds birthday as text, so a caller must format the date
 * first, e.g. "1990-05-01".
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the profile edit; birthday is "yyyy-MM-dd", sex "1"/"0".
 */
public class EditUserInfoEvent {

    private String headerPic;
    private String nickName;
    private String sex;
    private String birthday;
    /**
     * height, weight and tolerance are primitives with no null. A field that is never set reads 0
     * and cannot be told apart from a zero the user entered.
     */
    private double height;
    private double weight;
    private int tolerance;

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }
}
