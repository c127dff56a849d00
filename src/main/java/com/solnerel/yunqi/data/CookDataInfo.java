package com.solnerel.yunqi.data;

/**
 * Plain holder for one recipe record; no field is checked, and unset strings stay null.
 */
public class CookDataInfo {
	
	/**
	 * Week number this recipe belongs to, 0 until set.
	 */
	private int   week;
	/**
	 * Defaults to false until setfirst is called.
	 */
	private boolean first;
	private String methods;
	private String name;
	private String efficacy;
	private String tips;
	private String material;
	/**
	 * Kept next to name; nothing here derives it from the name.
	 */
	private String pinyin;

	public void setfirst(boolean tip) {
		this.first = tip;
	}

	public boolean getfirst() {
		return this.first;
	}
		
	public void setpinyin(String tip) {
		this.pinyin = tip;
	}

	public String getpinyin() {
		return this.pinyin;
	}
	
	public void setweek(int tip) {
		this.week = tip;
	}

	public int getweek() {
		return this.week;
	}
	public void setmethods(String tip) {
		this.methods = tip;
	}

	public String getmethods() {
		return this.methods;
	}	
	public void setname(String tip) {
		this.name = tip;
	}

	public String getname() {
		return this.name;
	}	
	public void setefficacy(String tip) {
		this.efficacy = tip;
	}

	public String getefficacy() {
		return this.efficacy;
	}
	
	public void settips(String tip) {
		this.tips = tip;
	}

	public String gettips() {
		return this.tips;
	}	
	public void setmaterial(String tip) {
		this.material = tip;
	}

	public String getmaterial() {
		return this.material;
	}
		

}
