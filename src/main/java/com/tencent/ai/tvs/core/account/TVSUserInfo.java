/*
 * Bean for profile data: nickname, avatar URL, sex, phone number and an id type.
 */
package com.tencent.ai.tvs.core.account;

/**
 * Plain holder filled by NorbeLiaDelegate.getUserInfo. Ints start at -1 and strings empty until
 * set.
 */
@Deprecated
public class TVSUserInfo {
    /**
     * NorbeLiaDelegate sets 0 for WX logins and 1 for all others; -1 means not set.
     */
    public int idType = -1;
    /**
     * Fields are public, so they can be read and written without the setters; only nickName and
     * headImgUrl have getters.
     */
    public String nickName = "";
    public String headImgUrl = "";
    /**
     * -1 means not set; other values are copied from UserInfoManager.getSex.
     */
    public int sex = -1;
    public String phoneNumber = "";

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    @Override
    public String toString() {
        return "TVSUserInfo{" +
                "idType=" + idType +
                ", nickName='" + nickName + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", sex=" + sex +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
