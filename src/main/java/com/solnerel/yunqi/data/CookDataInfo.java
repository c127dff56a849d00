/*
 * Holds one recipe entry: a week number, a first flag, and text for the name, methods, efficacy,
 * tips, material and pinyin. Each field has a bare setter and getter with no checks, so strings
 * read as null until set, week as 0 and first as false.
 */
package com.solnerel.yunqi.data;

public class CookDataInfo {
	
	private int   week;
	/**
	 * Nothing in this class sets or reads first on its own; its meaning comes only from callers.
	 */
	private boolean first;
	private String methods;
	private String name;
	private String efficacy;
	private String tips;
	private String material;
	/**
	 * pinyin is stored exactly as given, and nothing here derives it from name.
	 */
	private String pinyin;

	public void setfirst(boolean first) {
		this.first = first;
	}

	public boolean getfirst() {
		return this.first;
	}
		
	public void setpinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getpinyin() {
		return this.pinyin;
	}
	
	public void setweek(int week) {
		this.week = week;
	}

	public int getweek() {
		return this.week;
	}
	public void setmethods(String methods) {
		this.methods = methods;
	}

	public String getmethods() {
		return this.methods;
	}	
	public void setname(String name) {
		this.name = name;
	}

	public String getname() {
		return this.name;
	}	
	public void setefficacy(String efficacy) {
		this.efficacy = efficacy;
	}

	public String getefficacy() {
		return this.efficacy;
	}
	
	public void settips(String tips) {
		this.tips = tips;
	}

	public String gettips() {
		return this.tips;
	}	
	public void setmaterial(String material) {
		this.material = material;
	}

	public String getmaterial() {
		return this.material;
	}
		

}
