/*
 * Mutable data holder with two int fields (SID, STopicCount) and three String fields (SName,
 * SProfile, Spicture), each read and written only through its own getter and setter pair, with no
 * validation, copying or derived values.
 */
package com.solnerel.bbs;

public class BBSforumInfo {
	
    private int SID;
    private int STopicCount;
    private String SName;
    private String SProfile;
    private String Spicture;

    /**
     * Nothing is set here, so SID and STopicCount start at 0 and the three strings start as null
     * until their setters are called.
     */
    public BBSforumInfo() {
        super();
    }
    
    public void setSID(int SID) {
        this.SID = SID;
    }

    public int getSID() {
        return SID;
    }

    public void setSTopicCount(int STopicCount) {
        this.STopicCount = STopicCount;
    }

    public int getSTopicCount() {
        return STopicCount;
    }

    public void setSName(String SName) {
        this.SName = SName;
    }

    public String getSName() {
        return SName;
    }

	public void setSProfile(String sProfile) {
		SProfile = sProfile;
	}

	public String getSProfile() {
		return SProfile;
	}

	public void setSpicture(String spicture) {
		Spicture = spicture;
	}

	public String getSpicture() {
		return Spicture;
	}
}
