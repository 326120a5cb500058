/*
 * Holds one USER_INFO row in memory: 22 private fields, each with a getter and setter that read or
 * assign it directly. UserInfoDao reads every getter in bindValues and calls every setter in
 * readEntity, in the order of the fields here. A new field therefore needs a matching column,
 * Property, bind step and read step there. Fields of primitive type map to NOT NULL columns and
 * are saved as 0 or false when never set; the String fields may stay null and map to columns that
 * allow NULL.
 */
package com.melrirex.project628all_tablet_overseas.database.table;

/**
 * Row of table USER_INFO: local copy of a signed-in account, used for the history-account list.
 * Plain greenDAO entity, mapped by UserInfoDao; id is the auto-increment key.
 */
public class UserInfo {

    /**
     * A Long so it can be null before the first insert. In that case UserInfoDao leaves the key to
     * SQLite and then writes the assigned row id here.
     */
    private Long id;
    private int userId;
    private String sex;
    /**
     * Kept as a long and stored in an INTEGER column; this class applies no conversion to it.
     */
    private long birthday;
    /**
     * height and weight are doubles stored in REAL columns.
     */
    private double height;
    private String email;
    private double weight;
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
    private int tolerance;
    private String face;
    /**
     * Saved by UserInfoDao as 1 or 0 and read back as true for any non-zero value.
     */
    private boolean questionComplete;
    /**
     * password and token are kept as Strings and written to TEXT columns like the other string
     * fields.
     */
    private String password;
    private String token;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getSex() { return sex; }

    public void setSex(String sex) { this.sex = sex; }

    public long getBirthday() { return birthday; }

    public void setBirthday(long birthday) { this.birthday = birthday; }

    public double getHeight() { return height; }

    public void setHeight(double height) { this.height = height; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public double getWeight() { return weight; }

    public void setWeight(double weight) { this.weight = weight; }

    public int getWorkHours() { return workHours; }

    public void setWorkHours(int workHours) { this.workHours = workHours; }

    public int getSportsHours() { return sportsHours; }

    public void setSportsHours(int sportsHours) { this.sportsHours = sportsHours; }

    public int getMassageExperience() { return massageExperience; }

    public void setMassageExperience(int massageExperience) { this.massageExperience = massageExperience; }

    public String getHeaderPic() { return headerPic; }

    public void setHeaderPic(String headerPic) { this.headerPic = headerPic; }

    public int getHomeCircleId() { return homeCircleId; }

    public void setHomeCircleId(int homeCircleId) { this.homeCircleId = homeCircleId; }

    public String getHomeCircleName() { return homeCircleName; }

    public void setHomeCircleName(String homeCircleName) { this.homeCircleName = homeCircleName; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public long getCreateTime() { return createTime; }

    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public int getTolerance() { return tolerance; }

    public void setTolerance(int tolerance) { this.tolerance = tolerance; }

    public String getFace() { return face; }

    public void setFace(String face) { this.face = face; }

    public boolean getQuestionComplete() { return questionComplete; }

    public void setQuestionComplete(boolean questionComplete) { this.questionComplete = questionComplete; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }
}
