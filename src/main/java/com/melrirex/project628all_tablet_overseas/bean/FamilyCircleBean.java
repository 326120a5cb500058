/*
 * Models a family circle as a list of members, each with an id, avatar, nickname and phone number.
 * The outer list can only be read, while every member field except mobile can also be set.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.util.List;

/**
 * The family circle and its members.
 */
public class FamilyCircleBean {

    /**
     * There is no setter, so this stays null unless the field is written directly. Check for null
     * before iterating.
     */
    private List<UserListBean> userList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class UserListBean {

        private int id;
        private String headerPic;
        private String nickName;
        /**
         * mobile has a getter but, unlike the other member fields, no setter.
         */
        private String mobile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getMobile() {
            return mobile;
        }
    }
}
