/*
 * Holds the content for one week: the week number, text for height, the baby's state and the
 * mother's state, a diet plan, an exercise title and content, a reminder and a tip, plus len and
 * wei strings. Each field has a bare setter and getter, so the object carries whatever the caller
 * stores. Strings read as null until they are set, and week reads as 0.
 */
package com.solnerel.yunqi.data;

public class WeekDataInfo {
	
	private int   week;
	// id, week, 时间,bang,帮助你了解周,state,宝宝状态,mamista,妈妈状态,dietplan,饮食关注,exercisetitle,运动关注标题,exercise,运动关注内容,remind,妈妈提醒,tip,小贴士,len,身长,wei,体重
	private String height;
	private String babyState;
    private String motherState;
    private String dietPlan;
    private String exerciseTitle;   
    private String exerciseContent;
    private String remind;
    private String tip; 
    
	/**
	 * len and wei are kept as strings, so any units or formatting in the source text stay exactly
	 * as given.
	 */
	private String len;
	private String wei;

	public void setlen(String len) {
		this.len = len;
	}

	public String getlen() {
		return this.len;
	}
	
	public void setwei(String wei) {
		this.wei = wei;
	}

	public String getwei() {
		return this.wei;
	}
	public void setweek(int week) {
		this.week = week;
	}

	/**
	 * The week getter is spelled getweekt, not getweek, and callers must use that name to read
	 * what setweek stored.
	 */
	public int getweekt() {
		return this.week;
	}
	public void setheight(String height) {
		this.height = height;
	}

	public String getheight() {
		return this.height;
	}
	public void setbabyState(String babyState) {
		this.babyState = babyState;
	}

	public String getbabyState() {
		return this.babyState;
	}
	public void setmotherState(String motherState) {
		this.motherState = motherState;
	}

	public String getmotherState() {
		return this.motherState;
	}
	public void setdietPlan(String dietPlan) {
		this.dietPlan = dietPlan;
	}

	public String getdietPlan() {
		return this.dietPlan;
	}
	
	public void setexerciseTitle(String exerciseTitle) {
		this.exerciseTitle = exerciseTitle;
	}

	public String getexerciseTitle() {
		return this.exerciseTitle;
	}	
	public void setexerciseContent(String exerciseContent) {
		this.exerciseContent= exerciseContent;
	}

	public String getexerciseContent() {
		return this.exerciseContent;
	}
	public void setremind(String remind) {
		this.remind= remind;
	}

	public String getremind() {
		return this.remind;
	}
	public void settip(String tip) {
		this.tip = tip;
	}

	public String gettip() {
		return this.tip;
	}
}
