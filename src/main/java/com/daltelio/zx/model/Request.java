/*
 * Mutable bean of six Strings: FrLogID, FromUserID, FromUserHeadPic, FrNote, LastUpdate and
 * UserNick. It is built empty and filled by setters or filled at once through the six-argument
 * constructor; no field is checked, parsed or defaulted, so LastUpdate stays whatever text was
 * supplied.
 */
package com.daltelio.zx.model;

public class Request {
    private String FrLogID;
    private String FromUserID;
    private String LastUpdate;
    private String FrNote;
    private String FromUserHeadPic;
    private String UserNick;

    /**
     * Leaves all six fields null until setters run.
     */
    public Request() {

    }

    public String getUserNick() {
        return UserNick;
    }

    public void setUserNick(String userNick) {
        UserNick = userNick;
    }

    /**
     * Arguments follow FrLogID, FromUserID, FromUserHeadPic, FrNote, LastUpdate, UserNick, which
     * differs from field order by putting the head picture third; since all are Strings, a swapped
     * argument compiles without warning.
     */
    public Request(String frLogID, String fromUserID, String fromUserHeadPic, String frNote, String lastUpdate, String userNick) {
        FrLogID = frLogID;
        FromUserID = fromUserID;
        FromUserHeadPic = fromUserHeadPic;
        FrNote = frNote;
        LastUpdate = lastUpdate;
        UserNick = userNick;
    }

    @Override
    public String toString() {
        return "Request{" +
                "FrLogID='" + FrLogID + '\'' +
                ", FromUserID='" + FromUserID + '\'' +
                ", FromUserHeadPic='" + FromUserHeadPic + '\'' +
                ", FrNote='" + FrNote + '\'' +
                ", LastUpdate='" + LastUpdate + '\'' +
                '}';
    }

    public String getFrLogID() {
        return FrLogID;
    }

    public void setFrLogID(String frLogID) {
        FrLogID = frLogID;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public String getFrNote() {
        return FrNote;
    }

    public void setFrNote(String frNote) {
        FrNote = frNote;
    }

    public String getFromUserHeadPic() {
        return FromUserHeadPic;
    }

    public void setFromUserHeadPic(String fromUserHeadPic) {
        FromUserHeadPic = fromUserHeadPic;
    }

    public String getFromUserID() {
        return FromUserID;
    }

    public void setFromUserID(String fromUserID) {
        FromUserID = fromUserID;
    }
}
