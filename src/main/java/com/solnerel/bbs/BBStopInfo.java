/*
 * Mutable data holder for one topic record: nine int-or-String fields with T-prefixed names plus
 * grade and profile, each with a plain getter and setter. It shares the lowercase grade and
 * profile accessors with BBSreplyInfo, so code filling either class can set those two values the
 * same way.
 */
package com.solnerel.bbs;

public class BBStopInfo {

	
    private int TID;
    private int TSID;
    private int TUID;
    private String TUName;
    private int TReplyCount;
    private String TTopic;
    private String TContents;
    private String TPicture;
    private String TTime;
    private int TClickCount;
    private int TUsex;
    private String TUhead;
    private int grade;
    private String profile;

    /**
     * With no arguments, all ints start at 0 and all Strings at null.
     */
    public BBStopInfo() {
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

    public void setTID(int TID) {
        this.TID = TID;
    }

    public int getTID() {
        return TID;
    }

    public void setTSID(int TSID) {
        this.TSID = TSID;
    }

    public int getTSID() {
        return TSID;
    }

    public void setTUID(int TUID) {
        this.TUID = TUID;
    }

    public int getTUID() {
        return TUID;
    }

    public void setTUName(String TUName) {
        this.TUName = TUName;
    }

    public String getTUName() {
        return TUName;
    }

    /**
     * TReplyCount and TClickCount are plain stored values; nothing here increments them, so any
     * count change must be written back through these setters.
     */
    public void setTReplyCount(int TReplyCount) {
        this.TReplyCount = TReplyCount;
    }

    public int getTReplyCount() {
        return TReplyCount;
    }

    public void setTTopic(String TTopic) {
        this.TTopic = TTopic;
    }

    public String getTTopic() {
        return TTopic;
    }

    public void setTContents(String TContents) {
        this.TContents = TContents;
    }

    public String getTContents() {
        return TContents;
    }

    public void setTPicture(String TPicture) {
        this.TPicture = TPicture;
    }

    public String getTPicture() {
        return TPicture;
    }

    /**
     * TTime is stored as free text and is never parsed or validated.
     */
    public void setTTime(String TTime) {
        this.TTime = TTime;
    }

    public String getTTime() {
        return TTime;
    }

    public void setTClickCount(int TClickCount) {
        this.TClickCount = TClickCount;
    }

    public int getTClickCount() {
        return TClickCount;
    }

    /**
     * TUsex accepts any int with no range check, as grade does.
     */
    public void setTUsex(int TUsex) {
        this.TUsex = TUsex;
    }

    public int getTUsex() {
        return TUsex;
    }

    public void setTUhead(String TUhead) {
        this.TUhead = TUhead;
    }

    public String getTUhead() {
        return TUhead;
    }
}
