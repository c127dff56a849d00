/*
 * Holds the content for one day: the day number plus text for the baby section, a title and text
 * for the mother, a title, a summary, an html id, a tip, and a question with its answer. Every
 * field has its own setter and getter with no checks, so whatever the caller stores is returned
 * unchanged. Unset strings read as null and day reads as 0.
 */
package com.solnerel.yunqi.data;

public class DayDataInfo {
	
	private int   day;
	// id, day, 时间,baby,宝宝状况,mami,妈咪日迹,title,副标题,content,背景图片文件名,提示,question,Q&A
    private String baby;
    private String mamititle;
    private String mami;  
    private String title;
    private String summary_content;
    /**
     * htmlid stays a string and is never parsed into a number here.
     */
    private String htmlid;
    private String tip;
    private String question; 
    private String answer;

	public void setday(int day) {
		this.day = day;
	}

	public int getday() {
		return this.day;
	}
	
	public void setbaby(String baby) {
		this.baby = baby;
	}

	public String getbaby() {
		return this.baby;
	}
	public void setmamititle(String mamititle) {
		this.mamititle = mamititle;
	}

	public String getmamititle() {
		return this.mamititle;
	}
	public void setmami(String mami) {
		this.mami = mami;
	}

	public String getmami() {
		return this.mami;
	}
	public void settitle(String title) {
		this.title = title;
	}

	public String gettitle() {
		return this.title;
	}
	
	/**
	 * The accessor names drop the underscore of the field name, so callers use setsummarycontent
	 * and getsummarycontent.
	 */
	public void setsummarycontent(String summary_content) {
		this.summary_content = summary_content;
	}

	public String getsummarycontent() {
		return this.summary_content;
	}	
	public void sethtmlid(String htmlid) {
		this.htmlid= htmlid;
	}

	public String gethtmlid() {
		return this.htmlid;
	}
	public void settip(String tip) {
		this.tip= tip;
	}

	public String gettip() {
		return this.tip;
	}
	public void setquestion(String question) {
		this.question = question;
	}

	public String getquestion() {
		return this.question;
	}	
	public void setanswer(String answer) {
		this.answer = answer;
	}

	public String getanswer() {
		return this.answer;
	}
}
