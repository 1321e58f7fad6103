/*
 * Holds one user's profile as plain fields, each with a getter and a setter. It is filled either
 * field by field through setters or all at once by the 24-argument constructor. No method
 * validates or converts anything: setters store what they are given, including null, and dates and
 * times stay strings in whatever format the caller supplies.
 */
package com.hyphenate.easeui.model;

public class EUser {
    private String userID;
    private String userName;
    private String userTel;
    private String userEmail;
    private String userCName;
    private String userIDNO;
    private String userNick;
    private String userTips;

    private String userHeadPic;
    /**
     * Kept as an int with no range check; the no-argument constructor leaves it 0.
     */
    private int userSex;
    /**
     * Stored as text with no parsing, like tokenExTime and lastUpdate. Comparing or ordering these
     * values depends on the format their source used.
     */
    private String userBirthdate;
    private String userArea;
    private String userQRCode;
    private String userNote;
    private String userEx1;
    private String userEx2;
    private String userEx3;
    private String userEx4;
    private String userEx5;
    /**
     * Nothing in this class checks tokenExTime against the clock; the token and its time are only
     * stored and returned.
     */
    private String userToken;
    private String tokenExTime;
    private String lastUpdate;
    /**
     * Capitalized unlike the other fields. setDelFlag and the constructor assign it without this.
     * because their parameter is the lower-case delFlag.
     */
    private int DelFlag;

    /**
     * The userEnPwd accessors come before the field they use, which Java allows because fields are
     * class members, not locals.
     */
    public String getUserEnPwd() {
        return userEnPwd;
    }

    public void setUserEnPwd(String userEnPwd) {
        this.userEnPwd = userEnPwd;
    }

    /**
     * Set only through setUserEnPwd or as the last constructor argument.
     */
    private String userEnPwd;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserCName() {
        return userCName;
    }

    public void setUserCName(String userCName) {
        this.userCName = userCName;
    }

    public String getUserIDNO() {
        return userIDNO;
    }

    public void setUserIDNO(String userIDNO) {
        this.userIDNO = userIDNO;
    }

    public String getUserTips() {
        return userTips;
    }

    public void setUserTips(String userTips) {
        this.userTips = userTips;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserHeadPic() {
        return userHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        this.userHeadPic = userHeadPic;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserBirthdate() {
        return userBirthdate;
    }

    public void setUserBirthdate(String userBirthdate) {
        this.userBirthdate = userBirthdate;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public String getUserQRCode() {
        return userQRCode;
    }

    public void setUserQRCode(String userQRCode) {
        this.userQRCode = userQRCode;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getUserEx1() {
        return userEx1;
    }

    public void setUserEx1(String userEx1) {
        this.userEx1 = userEx1;
    }

    public String getUserEx2() {
        return userEx2;
    }

    public void setUserEx2(String userEx2) {
        this.userEx2 = userEx2;
    }

    public String getUserEx3() {
        return userEx3;
    }

    public void setUserEx3(String userEx3) {
        this.userEx3 = userEx3;
    }

    public String getUserEx4() {
        return userEx4;
    }

    public void setUserEx4(String userEx4) {
        this.userEx4 = userEx4;
    }

    public String getUserEx5() {
        return userEx5;
    }

    public void setUserEx5(String userEx5) {
        this.userEx5 = userEx5;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getTokenExTime() {
        return tokenExTime;
    }

    public void setTokenExTime(String tokenExTime) {
        this.tokenExTime = tokenExTime;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(int delFlag) {
        DelFlag = delFlag;
    }

    /**
     * Leaves every String field null and both int fields 0, for callers that fill the object
     * through setters.
     */
    public EUser() {
    }

    /**
     * Arguments are positional and most are String, so swapping two of them still compiles.
     * delFlag is second to last and userEnPwd is last, after the token and timestamp fields.
     */
    public EUser(String userID, String userName, String userTel, String userEmail, String userCName, String userIDNO, String userNick, String userTips, String userHeadPic, int userSex, String userBirthdate, String userArea, String userQRCode, String userNote, String userEx1, String userEx2, String userEx3, String userEx4, String userEx5, String userToken, String tokenExTime, String lastUpdate, int delFlag,String userEnPwd) {
        // Each argument is copied into the field of the same name; nothing is defaulted or
        // checked.
        this.userID = userID;
        this.userName = userName;
        this.userTel = userTel;
        this.userEmail = userEmail;
        this.userCName = userCName;
        this.userIDNO = userIDNO;
        this.userNick = userNick;
        this.userTips = userTips;
        this.userHeadPic = userHeadPic;
        this.userSex = userSex;
        this.userBirthdate = userBirthdate;
        this.userArea = userArea;
        this.userQRCode = userQRCode;
        this.userNote = userNote;
        this.userEx1 = userEx1;
        this.userEx2 = userEx2;
        this.userEx3 = userEx3;
        this.userEx4 = userEx4;
        this.userEx5 = userEx5;
        this.userToken = userToken;
        this.tokenExTime = tokenExTime;
        this.lastUpdate = lastUpdate;
        DelFlag = delFlag;
        this.userEnPwd=userEnPwd;
    }
}
