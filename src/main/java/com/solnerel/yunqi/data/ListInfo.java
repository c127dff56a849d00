/*
 * Holds one list entry: a numeric id, a title name and an html id string. Each field has a plain
 * setter and getter, and unset strings read as null.
 */
package com.solnerel.yunqi.data;

public class ListInfo {
	
	private int   id;
	private String titlename;
	private String htmlid;

	public void settitlename(String titlename) {
		this.titlename = titlename;
	}

	public String gettitlename() {
		return this.titlename;
	}
	
	public void sethtmlid(String htmlid) {
		this.htmlid = htmlid;
	}

	public String gethtmlid() {
		return this.htmlid;
	}
		
	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return this.id;
	}

}
