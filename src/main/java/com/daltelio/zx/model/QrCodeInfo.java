/*
 * Parcelable bean carrying four Strings about one user: UserID, UserTel, UserNick and UserSex.
 * Values arrive through the four-argument constructor or setters, leave via writeToParcel, and
 * come back through CREATOR, which calls the protected Parcel constructor; both parcel sides use
 * the order ID, Tel, Nick, Sex.
 */
package com.daltelio.zx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QrCodeInfo implements Parcelable {

    private String UserID;
    private String UserTel;
    private String UserNick;
    private String UserSex;

    public QrCodeInfo() {
    }

    /**
     * Parameters go ID, sex, nickname, tel, which is neither the field order nor the parcel order;
     * for example new QrCodeInfo("1", "m", "n", "t") stores "t" as UserTel.
     */
    public QrCodeInfo(String userID, String userSex, String userNick, String userTel) {
        UserID = userID;
        UserSex = userSex;
        UserNick = userNick;
        UserTel = userTel;
    }

    @Override
    public String toString() {
        return "QrCodeInfo{" +
                "UserID='" + UserID + '\'' +
                ", UserTel='" + UserTel + '\'' +
                ", UserNick='" + UserNick + '\'' +
                ", UserSex='" + UserSex + '\'' +
                '}';
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String UserTel) {
        this.UserTel = UserTel;
    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String UserNick) {
        this.UserNick = UserNick;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String UserSex) {
        this.UserSex = UserSex;
    }

    /**
     * Reads positionally, so this order must match writeToParcel exactly or values end up in the
     * wrong fields.
     */
    protected QrCodeInfo(Parcel in) {
        this.UserID = in.readString();
        this.UserTel = in.readString();
        this.UserNick = in.readString();
        this.UserSex = in.readString();
    }

    public static final Parcelable.Creator<QrCodeInfo> CREATOR = new Parcelable.Creator<QrCodeInfo>() {
        @Override
        public QrCodeInfo createFromParcel(Parcel source) {
            return new QrCodeInfo(source);
        }

        @Override
        public QrCodeInfo[] newArray(int size) {
            return new QrCodeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in QrCodeInfo(Parcel)
        dest.writeString(this.UserID);
        dest.writeString(this.UserTel);
        dest.writeString(this.UserNick);
        dest.writeString(this.UserSex);
    }
}
