package com.solnerel.yunqi.data;

/**
 * Title record with an id, a count and an optional photo name; strings stay null until set.
 */
public class TitleInfo {
	
	private int   id;
	/**
	 * Defaults to 0; nothing here keeps it in step with content.
	 */
	private int   num;
	private String titlename;
	private String content;
	private String photo;

	public void settitlename(String tip) {
		this.titlename = tip;
	}

	public String gettitlename() {
		return this.titlename;
	}
		
	public void setID(int tip) {
		this.id = tip;
	}

	public int getID() {
		return this.id;
	}

	public void setnum(int tip) {
		this.num= tip;
	}

	public int getnum() {
		return this.num;
	}
	
	public void setcontent(String tip) {
		this.content= tip;
	}

	public String getcontent() {
		return this.content;
	}
	public void setphoto(String tip) {
		this.photo= tip;
	}

	public String getphoto() {
		return this.photo;
	}

}
