/*
 * Holds one titled item: an id, a num, a title name, content text and a photo string. All of them
 * are stored as given through unchecked setters and getters, and strings default to null while
 * numbers default to 0.
 */
package com.solnerel.yunqi.data;

public class TitleInfo {
	
	private int   id;
	private int   num;
	private String titlename;
	private String content;
	private String photo;

	public void settitlename(String titlename) {
		this.titlename = titlename;
	}

	public String gettitlename() {
		return this.titlename;
	}
		
	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return this.id;
	}

	public void setnum(int num) {
		this.num= num;
	}

	public int getnum() {
		return this.num;
	}
	
	public void setcontent(String content) {
		this.content= content;
	}

	public String getcontent() {
		return this.content;
	}
	public void setphoto(String photo) {
		this.photo= photo;
	}

	public String getphoto() {
		return this.photo;
	}

}
