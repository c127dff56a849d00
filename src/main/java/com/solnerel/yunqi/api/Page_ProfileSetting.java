/*
 * Lets the user pick either of two linked dates, EDCdate and Lastyuedate, which are always kept
 * 279 days apart, and saves the pair. onCreate loads the saved Lastyuedate from the "myflag"
 * preferences, or uses today if none was saved, derives EDCdate from it and shows both on labels
 * and buttons. Each button opens a bottom popup with a WheelMain picker; confirming a date
 * recomputes the other date and refreshes the labels. The done button checks EDCdate against today
 * and then calls JampActivity, which writes the preferences, publishes the values to
 * StaticVariable and closes the screen.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.widget.time.ScreenInfo;
import com.widget.time.WheelMain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Page_ProfileSetting extends Activity{

	/**
	 * Shows EDCdate as year, month and day followed by the 年, 月 and 日 suffixes, in the typeface
	 * loaded from the light.otf asset.
	 */
	private TextView showDate = null;
	/**
	 * DISdate holds the date most recently parsed from the picker; onCreate overwrites its object
	 * in place, and each confirm in the popup replaces it.
	 */
	Date DISdate;
	Date EDCdate;
	Date Lastyuedate;
	Button btn_yuchanqi;
	Button btn_lastyue;
	boolean ifEDC=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_profile);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 		
		DISdate = new Date();
		EDCdate = new Date();
		Lastyuedate = new Date();
		showDate = (TextView) findViewById(R.id.showDate);
		Typeface face=Typeface.createFromAsset(getAssets(),"light.otf");
		showDate.setTypeface(face);
		
		//获取上次设置过的时间
		SharedPreferences prefs = this.getSharedPreferences("myflag", Activity.MODE_PRIVATE);
		// The saved year is the full year and the saved month is 0-based like Calendar.MONTH; the
		// defaults of 0 are never used because setdate is false whenever nothing was saved.
		int  y = prefs.getInt("year", 0);
		int  m = prefs.getInt("month", 0);
		int  w = prefs.getInt("date", 0);
		Boolean setdate = prefs.getBoolean("setdate", false);
		// Nothing has been saved yet, so today's date is used as Lastyuedate.
		if (setdate==false){
			Calendar c = Calendar.getInstance();
			y=c.get(Calendar.YEAR);
			m=c.get(Calendar.MONTH);	
			w=c.get(Calendar.DATE);
		}
 		
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		try {			
			// The m+1 turns the 0-based month into the 1-based month the pattern expects, so index
			// 0 is written as "-1-". If parsing fails, Lastyuedate keeps the new Date() set above,
			// which is the current moment.
			Lastyuedate= formatter.parse(y+"-"+(m+1)+"-"+w);
		} catch (ParseException e) {
			System.out.println(e.getMessage());	
			
		}
		
		
		Calendar c = Calendar.getInstance();
		c.setTime(Lastyuedate);
		// EDCdate is always derived as Lastyuedate plus 279 days, and the popup keeps the same
		// offset in both directions.
		c.add(Calendar.DATE, 279);
		EDCdate=c.getTime();

		// Date.getYear counts from 1900 and getMonth is 0-based, which is why 1900 and 1 are added
		// here and in the button labels.
		showDate.setText(EDCdate.getYear() +1900+"年" + (EDCdate.getMonth() + 1) + "月"+EDCdate.getDate()+"日");
		btn_yuchanqi=(Button)findViewById(R.id.btn_yuchanqi);
		btn_yuchanqi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The anonymous listener reads the field when it is clicked, so the picker opens
				// on whatever date is currently shown.
				showPopupConfig(Page_ProfileSetting.this, findViewById(R.id.topbanner),true,EDCdate);
			}
			});
		
		btn_lastyue=(Button)findViewById(R.id.btn_lastyue);
		btn_lastyue.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPopupConfig(Page_ProfileSetting.this, findViewById(R.id.topbanner),false,Lastyuedate);
			}
			});
		
		
		btn_yuchanqi.setText(EDCdate.getYear()+1900+"年"+
				(EDCdate.getMonth() + 1) + "月" + EDCdate.getDate()+"日");
		btn_lastyue.setText(Lastyuedate.getYear()+1900+"年"+
				(Lastyuedate.getMonth() + 1) + "月" + Lastyuedate.getDate()+"日");
		
		// Gives DISdate the same year, month and day as EDCdate.
		DateCopy(DISdate,EDCdate);

		
		//完成设置	
		Button btn_done=(Button)findViewById(R.id.btn_done);
		btn_done.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Date cdate = new Date();
				// ldays is the number of whole days from today to EDCdate. For example, an EDCdate
				// 300 days ahead, or one already in the past, falls outside 0..279, so the user
				// has to confirm before anything is saved.
				int ldays =getGapCount(cdate,EDCdate);			
				if (ldays<=279&&ldays>=0){
					  
					JampActivity();
				}
				else{
					new AlertDialog.Builder(
							Page_ProfileSetting.this).setTitle("提示").setMessage(
									"您输入的产期时间与当前时间有出入，您是否确定这样设置？").setPositiveButton(
											"确定", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {																								
													JampActivity();
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												// Cancel leaves the screen open with both dates
												// unchanged.
												public void onClick(DialogInterface dialog, int which) {
												}
											}).create().show();
				}
				
			}
			});

		
		final ImageButton button_back = (ImageButton)findViewById(R.id.ImageButton_back);
		button_back.setVisibility(View.VISIBLE);
		button_back.setOnClickListener(new Button.OnClickListener(){
	      	public void onClick(View v) {
	      		// Going back never writes to the preferences or to StaticVariable, so any picked
	      		// dates are discarded.
	      		Page_ProfileSetting.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	      		Page_ProfileSetting.this.finish();			
	      	}	
	      });
		
	}
	
	/**
	 * Saves Lastyuedate in the layout onCreate reads back: full year, 0-based month and day of
	 * month. It sets setdate so the next launch loads these values instead of today. Then it
	 * publishes the date to StaticVariable, with DayCount as the number of days from Lastyuedate
	 * to today, and closes the screen.
	 */
	void JampActivity(){		
		SharedPreferences.Editor editor = this.getSharedPreferences("myflag", Activity.MODE_PRIVATE).edit();
		editor.putInt("year", Lastyuedate.getYear()+1900);
		editor.putInt("month", Lastyuedate.getMonth());
		editor.putInt("date", Lastyuedate.getDate()); 
		editor.putBoolean("setdate", true);
		editor.commit();	
		StaticVariable.LastyueDay=Lastyuedate;
		StaticVariable.DayCount=getGapCount(StaticVariable.LastyueDay,new Date());		
 		this.finish();
 		this.onDestroy();
 		Page_ProfileSetting.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	
	
	/**
	 * Copies the year, month and day of rdate into the existing ldate object and leaves ldate's
	 * time of day as it was; callers depend on this in-place change rather than on replacing the
	 * reference.
	 */
	void DateCopy(Date ldate,Date rdate){
		// start from the 1st so month/year changes cannot roll over into the next month
		ldate.setDate(1);
		ldate.setYear(rdate.getYear());
		ldate.setMonth(rdate.getMonth());
		ldate.setDate(rdate.getDate());
	}
	
	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Both dates are set to local midnight so time of day cannot change the result; the difference
	 * in milliseconds is divided by 86,400,000 and rounded, so a summer-time change does not lose
	 * a day. A start at 23:00 and an end two calendar days later at 01:00 gives 2. The result is
	 * negative when endDate comes before startDate.
	 */
	public int getGapCount(Date startDate, Date endDate) {
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);

		return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime()
				.getTime()) / (1000 * 60 * 60 * 24.0));
	}
	public void showPopupConfig(Context context, View parent,boolean EDCmode,Date sdate) {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_timeselect, null, false);
		// Passing true makes the popup focusable, and the empty BitmapDrawable background lets a
		// touch outside the popup dismiss it.
		final PopupWindow pwwin = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation_menu);
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
		LinearLayout timepickerLay =(LinearLayout)view.findViewById(R.id.timePicker1);
		ScreenInfo screenInfo = new ScreenInfo(this);						
		final WheelMain wheelMain = new WheelMain(timepickerLay);
		wheelMain.screenheight = screenInfo.getHeight();		
		
		// The picker receives the full year and the 0-based month, the same convention Date uses.
		wheelMain.initDateTimePicker(sdate.getYear()+1900, sdate.getMonth(), sdate.getDate());
		//true--预产期 false--末次月经
		Button btnOk=(Button)view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {				
				// The picker's string is parsed as yyyy-MM-dd; if parsing fails, DISdate keeps its
				// earlier value and that date is applied below.
				String str=wheelMain.getTime();
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		  		try {
		  			DISdate= formatter.parse(str);
		  		} catch (ParseException e) {
		  			System.out.println(e.getMessage());
		  		}
		  		// Whichever date was picked, the other one is derived 279 days away so the two
		  		// dates stay consistent.
		  		if(EDCmode){
		  			DateCopy(EDCdate,DISdate);
		  			Calendar c = Calendar.getInstance();
		  			c.setTime(DISdate);
		  			c.add(Calendar.DATE, -279);
		  			Lastyuedate = c.getTime();
		  		}else{
		  			DateCopy(Lastyuedate,DISdate);
		  			Calendar c = Calendar.getInstance();
		  			c.setTime(DISdate);
		  			c.add(Calendar.DATE, 279);
		  			EDCdate=c.getTime();		
		  		}
		  		// All three labels are refreshed because both dates may have changed.
		  		btn_yuchanqi.setText(EDCdate.getYear()+1900+"年"+
						(EDCdate.getMonth() + 1) + "月" + EDCdate.getDate()+"日");
				btn_lastyue.setText(Lastyuedate.getYear()+1900+"年"+
						(Lastyuedate.getMonth() + 1) + "月" + Lastyuedate.getDate()+"日");
		  		showDate.setText(EDCdate.getYear() +1900+"年" + (EDCdate.getMonth() + 1) + "月"+EDCdate.getDate()+"日");
		  		pwwin.dismiss();
		  		}
		   });
		
		Button btnCancel=(Button)view.findViewById(R.id.btnBack);
		btnCancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				// Closes the popup without changing any field.
				pwwin.dismiss();
		  		}
		   });
				
	}


	
	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent.onPause and onResume are called as a pair on every pause and resume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		MobclickAgent.onResume(this);
	}

}
