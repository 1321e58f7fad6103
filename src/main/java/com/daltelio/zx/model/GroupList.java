/*
 * Plain data holder for one group: its ID, name, image URI and QR code value, each read and
 * written through a getter and setter. GroupAdapter displays the image and name and passes the QR
 * code value on to the QR code screen; toString prints all four fields, writing null for any field
 * never set.
 */
package com.daltelio.zx.model;

/**
 * One row of the group list. Every String stays null until its setter runs.
 */
public class GroupList {
    private String groupID;
    private String groupName;
    private String groupIMG;
    private String groupQRCode;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIMG() {
        return groupIMG;
    }

    public void setGroupIMG(String groupIMG) {
        this.groupIMG = groupIMG;
    }

    public String getGroupQRCode() {
        return groupQRCode;
    }

    public void setGroupQRCode(String groupQRCode) {
        this.groupQRCode = groupQRCode;
    }

    @Override
    public String toString() {
        return "GroupList{" +
                "groupID='" + groupID + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupIMG='" + groupIMG + '\'' +
                ", groupQRCode='" + groupQRCode + '\'' +
                '}';
    }
}
