package com.solnerel.yunqi.data;

/**
 * Holds one week's record; the column list below gives the order of the source fields.
 */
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
	 * Length and weight are kept as text, so any unit text in them is kept as is.
	 */
	private String len;
	private String wei;

	public void setlen(String tip) {
		this.len = tip;
	}

	public String getlen() {
		return this.len;
	}
	
	public void setwei(String tip) {
		this.wei = tip;
	}

	public String getwei() {
		return this.wei;
	}
	public void setweek(int tip) {
		this.week = tip;
	}

	/**
	 * The getter is named getweekt, not getweek; callers must use this name.
	 */
	public int getweekt() {
		return this.week;
	}
	public void setheight(String tip) {
		this.height = tip;
	}

	public String getheight() {
		return this.height;
	}
	public void setbabyState(String tip) {
		this.babyState = tip;
	}

	public String getbabyState() {
		return this.babyState;
	}
	public void setmotherState(String tip) {
		this.motherState = tip;
	}

	public String getmotherState() {
		return this.motherState;
	}
	public void setdietPlan(String tip) {
		this.dietPlan = tip;
	}

	public String getdietPlan() {
		return this.dietPlan;
	}
	
	public void setexerciseTitle(String tip) {
		this.exerciseTitle = tip;
	}

	public String getexerciseTitle() {
		return this.exerciseTitle;
	}	
	public void setexerciseContent(String tip) {
		this.exerciseContent= tip;
	}

	public String getexerciseContent() {
		return this.exerciseContent;
	}
	public void setremind(String tip) {
		this.remind= tip;
	}

	public String getremind() {
		return this.remind;
	}
	/**
	 * The parameter shares its name with the field, so this.tip is required here.
	 */
	public void settip(String tip) {
		this.tip = tip;
	}

	public String gettip() {
		return this.tip;
	}
}
