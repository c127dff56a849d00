/*
 * Mutable data holder for one reply record: five int fields and six String fields, each exposed
 * through a plain getter and setter with no checks. The grade and profile accessors use lowercase
 * names (setgrade, getprofile), the same pair that BBStopInfo declares.
 */
package com.solnerel.bbs;

public class BBSreplyInfo {


    private int RID;
    private int RTID;
    private int RSID;
    private int RUID;
    private String RUName;
    private String RContent;
    private String RTime;
    private int RUsex;
    private String RUhead;
    private int grade;
    private String profile;

    /**
     * Until set, every int field reads 0 and every String field reads null, so callers cannot tell
     * an unset RID from an RID of 0.
     */
    public BBSreplyInfo() {
        super();
    }

    public void setprofile(String profile) {
       this.profile = profile;
    }

    public String getprofile() {
        return profile;
    }
    public void setgrade(int grade) {
       this.grade = grade;
    }

    public int getgrade() {
        return grade;
    }
    public void setRID(int RID) {
        this.RID = RID;
    }

    public int getRID() {
        return RID;
    }

    public void setRTID(int RTID) {
        this.RTID = RTID;
    }

    public int getRTID() {
        return RTID;
    }

    public void setRSID(int RSID) {
        this.RSID = RSID;
    }

    public int getRSID() {
        return RSID;
    }

    public void setRUID(int RUID) {
        this.RUID = RUID;
    }

    public int getRUID() {
        return RUID;
    }

    public void setRUName(String RUName) {
        this.RUName = RUName;
    }

    public String getRUName() {
        return RUName;
    }

   
    public void setRContent(String RContent) {
        this.RContent = RContent;
    }

    public String getRContent() {
        return RContent;
    }

    /**
     * RTime is kept as an unparsed String; no format is checked, so whatever text the caller
     * supplies is returned unchanged.
     */
    public void setRTime(String RTime) {
        this.RTime = RTime;
    }

    public String getRTime() {
        return RTime;
    }

    /**
     * RUsex and grade accept any int; no range is enforced here.
     */
    public void setRUsex(int RUsex) {
        this.RUsex = RUsex;
    }

    public int getRUsex() {
        return RUsex;
    }

    public void setRUhead(String RUhead) {
        this.RUhead = RUhead;
    }

    public String getRUhead() {
        return RUhead;
    }
}
