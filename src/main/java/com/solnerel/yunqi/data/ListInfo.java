package com.solnerel.yunqi.data;

/**
 * List entry pairing a title with an htmlid string; id defaults to 0.
 */
public class ListInfo {
	
	private int   id;
	private String titlename;
	private String htmlid;

	public void settitlename(String tip) {
		this.titlename = tip;
	}

	public String gettitlename() {
		return this.titlename;
	}
	
	public void sethtmlid(String tip) {
		this.htmlid = tip;
	}

	public String gethtmlid() {
		return this.htmlid;
	}
		
	public void setID(int tip) {
		this.id = tip;
	}

	public int getID() {
		return this.id;
	}

}
