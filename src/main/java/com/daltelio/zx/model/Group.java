/*
 * Mutable bean describing one group, with eleven String fields and four int fields, each reached
 * through a plain getter and setter pair. Nothing is checked or converted on the way in, so unset
 * Strings read as null and unset ints as 0. The class has no behaviour beyond storage and a
 * toString that prints every field.
 */
package com.daltelio.zx.model;

public class Group {
    private String groupIMG;
    private String Owner;
    /**
     * This count is kept as a String, as is Maxusers; callers that need a number must parse it,
     * and a non-numeric value fails only at that point.
     */
    private String Affiliations_Count;
    /**
     * groupName and Name are separate fields with separate setters; setting one leaves the other
     * unchanged.
     */
    private String groupName;
    private String lastUpdate;
    /**
     * These int flags default to 0 until a setter runs, so an unset group and one explicitly set
     * to 0 look identical.
     */
    private int Allowinvites;
    private int Membersonly;
    private String Name;
    private String Maxusers;
    /**
     * Likewise groupID and ID are independent; no code here copies one into the other.
     */
    private String groupID;
    private int Publics;
    private String describe;
    private String ID;
    private String groupQRCode;
    private int delflag;

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getAffiliations_Count() {
        return Affiliations_Count;
    }

    public void setAffiliations_Count(String affiliations_Count) {
        Affiliations_Count = affiliations_Count;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getMembersonly() {
        return Membersonly;
    }

    public void setMembersonly(int membersonly) {
        Membersonly = membersonly;
    }

    public int getAllowinvites() {
        return Allowinvites;
    }

    public void setAllowinvites(int allowinvites) {
        Allowinvites = allowinvites;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMaxusers() {
        return Maxusers;
    }

    public void setMaxusers(String maxusers) {
        Maxusers = maxusers;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getPublics() {
        return Publics;
    }

    public void setPublics(int publics) {
        Publics = publics;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGroupQRCode() {
        return groupQRCode;
    }

    public void setGroupQRCode(String groupQRCode) {
        this.groupQRCode = groupQRCode;
    }

    public int getDelflag() {
        return delflag;
    }

    public void setDelflag(int delflag) {
        this.delflag = delflag;
    }

    public String getGroupIMG() {
        return groupIMG;
    }

    public void setGroupIMG(String groupIMG) {
        this.groupIMG = groupIMG;
    }

    @Override
    public String toString() {
        // groupIMG is printed last although it is declared first; reordering this string changes
        // only the text, not any stored state.
        return "Group{" +
                "Owner='" + Owner + '\'' +
                ", Affiliations_Count='" + Affiliations_Count + '\'' +
                ", groupName='" + groupName + '\'' +
                ", lastUpdate='" + lastUpdate + '\'' +
                ", Allowinvites=" + Allowinvites +
                ", Membersonly=" + Membersonly +
                ", Name='" + Name + '\'' +
                ", Maxusers='" + Maxusers + '\'' +
                ", groupID='" + groupID + '\'' +
                ", Publics=" + Publics +
                ", describe='" + describe + '\'' +
                ", ID='" + ID + '\'' +
                ", groupQRCode='" + groupQRCode + '\'' +
                ", delflag=" + delflag +
                ", groupIMG='" + groupIMG + '\'' +
                '}';
    }
}
