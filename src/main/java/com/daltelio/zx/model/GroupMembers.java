/*
 * Mutable bean for one group member, pairing a UserID with a GroupID along with UserNick,
 * UserHeadPic and the Master string. All five fields are Strings set directly with no checks.
 */
package com.daltelio.zx.model;

public class GroupMembers {
    private String UserID;
    private String GroupID;
    private String UserHeadPic;
    private String Master;
    private String UserNick;

    /**
     * Leaves every field null; setters fill them one at a time.
     */
    public GroupMembers() {

    }

    /**
     * Argument order is ID, nickname, Master, head picture, group ID, unlike the field declaration
     * order, so callers must follow the parameter list.
     */
    public GroupMembers(String userID, String userNick, String master, String userHeadPic, String groupID) {
        UserID = userID;
        UserNick = userNick;
        Master = master;
        UserHeadPic = userHeadPic;
        GroupID = groupID;
    }

    @Override
    public String toString() {
        return "GroupMembers{" +
                "UserID='" + UserID + '\'' +
                ", GroupID='" + GroupID + '\'' +
                ", UserHeadPic='" + UserHeadPic + '\'' +
                ", Master='" + Master + '\'' +
                ", UserNick='" + UserNick + '\'' +
                '}';
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }

    public String getUserHeadPic() {
        return UserHeadPic;
    }

    public void setUserHeadPic(String userHeadPic) {
        UserHeadPic = userHeadPic;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getMaster() {
        return Master;
    }

    public void setMaster(String master) {
        Master = master;
    }
}
