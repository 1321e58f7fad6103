/*
 * Holds a GroupID and GroupName and makes the pair Parcelable: writeToParcel writes both Strings
 * and the protected Parcel constructor, reached through CREATOR, reads them back.
 */
package com.daltelio.zx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupQR implements Parcelable {

    private String GroupID;
    private String GroupName;

    public GroupQR() {
    }

    public GroupQR(String groupID, String groupName) {
        GroupID = groupID;
        GroupName = groupName;
    }

    @Override
    public String toString() {
        return "GroupQR{" +
                "GroupID='" + GroupID + '\'' +
                ", GroupName='" + GroupName + '\'' +
                '}';
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.GroupID);
        dest.writeString(this.GroupName);
    }

    protected GroupQR(Parcel in) {
        this.GroupID = in.readString();
        this.GroupName = in.readString();
    }

    /**
     * Android looks up this exact public static field name to rebuild instances, so renaming it
     * breaks unparceling.
     */
    public static final Parcelable.Creator<GroupQR> CREATOR = new Parcelable.Creator<GroupQR>() {
        @Override
        public GroupQR createFromParcel(Parcel source) {
            return new GroupQR(source);
        }

        @Override
        public GroupQR[] newArray(int size) {
            return new GroupQR[size];
        }
    };
}
