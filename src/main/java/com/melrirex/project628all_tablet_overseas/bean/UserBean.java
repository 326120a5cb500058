/*
 * Carries one user's profile, account identifiers and session data as a serializable record. Every
 * field has a getter and a setter except id, which has only a getter. Times are millisecond longs,
 * height and weight are doubles, and sex is a short string. EditUserInfoEvent takes birthday as
 * text, so moving a birthday between the two classes needs a conversion.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.io.Serializable;

/**
 * User profile from the server, also kept as a history account. sex is "1" (man) or "0" (woman),
 * birthday is in ms, tolerance 1..3 (0 = not set). Passed in Intents under "userBean".
 */
public class UserBean implements Serializable {

    /**
     * id has no setter, so it keeps 0 unless the field is written directly, whereas userId can be
     * set. No serialVersionUID is declared, so changing the field list breaks reading older
     * serialized copies.
     */
    private int id;
    private int userId;
    private String sex;
    /**
     * birthday and createTime are longs because an int overflows after 2^31 - 1 = 2,147,483,647
     * ms, about 24.8 days.
     */
    private long birthday;
    /**
     * As doubles, height and weight keep fractions such as 170.5. The setters enforce no unit or
     * range.
     */
    private double height;
    private double weight;
    private String email;
    private int workHours;
    private int sportsHours;
    private int massageExperience;
    private String headerPic;
    private int homeCircleId;
    private String homeCircleName;
    private String mobile;
    private long createTime;
    private String userName;
    private String nickName;
    /**
     * setTolerance does no range check, so a value outside 1..3 is stored exactly as given.
     */
    private int tolerance;
    private String face;
    private boolean questionComplete;
    /**
     * password and token are ordinary Strings stored exactly as passed, so they travel with the
     * rest of the object whenever it is serialized or put in an Intent.
     */
    private String password;
    private String token;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getWorkHours() {
        return workHours;
    }

    public void setWorkHours(int workHours) {
        this.workHours = workHours;
    }

    public int getSportsHours() {
        return sportsHours;
    }

    public void setSportsHours(int sportsHours) {
        this.sportsHours = sportsHours;
    }

    public int getMassageExperience() {
        return massageExperience;
    }

    public void setMassageExperience(int massageExperience) {
        this.massageExperience = massageExperience;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public int getHomeCircleId() {
        return homeCircleId;
    }

    public void setHomeCircleId(int homeCircleId) {
        this.homeCircleId = homeCircleId;
    }

    public String getHomeCircleName() {
        return homeCircleName;
    }

    public void setHomeCircleName(String homeCircleName) {
        this.homeCircleName = homeCircleName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public boolean isQuestionComplete() {
        return questionComplete;
    }

    public void setQuestionComplete(boolean questionComplete) {
        this.questionComplete = questionComplete;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
