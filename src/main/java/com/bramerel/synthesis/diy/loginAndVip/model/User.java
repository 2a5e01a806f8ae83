package com.bramerel.synthesis.diy.loginAndVip.model;

/**
 * The signed-in user as the backend sends it. password is never sent: the app stores the hash it logged in with.
 */
public class User {
    private String id = "";
    private String username = "";
    private String nickName = "";
    private String password = "";
    /** "1" account, "2" WeChat, "3" QQ, "4" Huawei, "5" phone number, "6" SMS code. */
    private String loginType = "";
    private int isVip;
    /** "0" is permanent. */
    private String vipType = "";
    /** Days of VIP left; empty for none or permanent. */
    private String vipDay = "";
    /** The last order the backend credited to this user. */
    private String orderNo = "";
    private int vipTimes;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Holds the md5Upper hash of the password, never the plain text. After a password change the
     * new hash is set here and the user is saved back to the session.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVipDay() {
        return vipDay;
    }

    public void setVipDay(String vipDay) {
        this.vipDay = vipDay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getVipTimes() {
        return vipTimes;
    }
}
