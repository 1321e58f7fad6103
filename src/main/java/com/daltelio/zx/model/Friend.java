/*
 * Mutable bean for one friend entry holding four String fields: UserID, UserNick, UserHeadPic and
 * UserEx5. Instances are built either empty and filled through setters, or all at once through the
 * four-argument constructor; nothing is validated, so any field may be null.
 */
package com.daltelio.zx.model;

public class Friend {
    private String UserID;
    private String UserNick;
    private String UserHeadPic;
    private String UserEx5;

    public Friend() {
    }

    /**
     * Arguments run ID, UserEx5, head picture, nickname, which is not the field order, so new
     * Friend("a", "x", "p", "n") stores "n" as the nickname.
     */
    public Friend(String userID, String userEx5, String userHeadPic, String userNick) {
        UserID = userID;
        UserEx5 = userEx5;
        UserHeadPic = userHeadPic;
        UserNick = userNick;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "UserID='" + UserID + '\'' +
                ", UserNick='" + UserNick + '\'' +
                ", UserHeadPic='" + UserHeadPic + '\'' +
                ", UserEx5='" + UserEx5 + '\'' +
                '}';
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserEx5() {
        return UserEx5;
    }

    public void setUserEx5(String userEx5) {
        UserEx5 = userEx5;
    }

    public String getUserHeadPic() {
        return UserHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        UserHeadPic = userHeadPic;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }
}
