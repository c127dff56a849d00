/*
 * Lets the user set a pair of dates that are always kept 279 days apart: Lastyuedate and EDCdate.
 * The user can pick either one in a wheel popup, and the other is derived from it. Both dates are
 * shown on their buttons, and EDCdate also appears in showDate. A saved date is loaded from the
 * "myflag" preferences, or today is used if none is saved. The done button checks how many days
 * lie between today and EDCdate and asks for confirmation outside 0 to 279. JampActivity then
 * saves Lastyuedate, sets "setdate" and opens Fragment_main.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class Page_Profile extends Activity {

	Button btn_yuchanqi, btn_lastyue;
	private TextView showDate = null;
	/**
	 * EDCdate always equals Lastyuedate plus 279 days. DISdate holds the last date parsed from the
	 * wheel.
	 */
	Date EDCdate, DISdate, Lastyuedate;
	boolean ifEDC = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_profile);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// These start as the current moment, so the fields are never null. If parsing below fails,
		// Lastyuedate stays as now.
		DISdate = new Date();
		EDCdate = new Date();
		Lastyuedate = new Date();

		showDate = (TextView) findViewById(R.id.showDate);
		Typeface tf = Typeface.createFromAsset(getAssets(), "light.otf");
		showDate.setTypeface(tf);

		SharedPreferences mysharedpreferences = getSharedPreferences("myflag",	android.content.Context.MODE_PRIVATE);
		// The stored month is zero-based, as from Date.getMonth in JampActivity, which is why one
		// is added before parsing.
		int year = mysharedpreferences.getInt("year", 0);
		int month = mysharedpreferences.getInt("month", 0);
		int date = mysharedpreferences.getInt("date", 0);
		boolean setdate = mysharedpreferences.getBoolean("setdate", false);
		// If no date has been saved yet, today's calendar date is used as Lastyuedate.
		if (setdate == false) {
			Calendar c1 = Calendar.getInstance();
			year = c1.get(Calendar.YEAR);
			month = c1.get(Calendar.MONTH);
			date = c1.get(Calendar.DATE);
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// For example, month 0 and date 5 build "<year>-1-5". SimpleDateFormat's default
			// lenient parsing accepts the single-digit fields.
			Lastyuedate = sdf.parse(year+"-"+ (month+1) +"-"+date);
		}

		catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		
		Calendar c1 = Calendar.getInstance();
		c1.setTime(Lastyuedate);
		// Adding 279 days lets Calendar roll over month and year boundaries automatically.
		c1.add(Calendar.DAY_OF_MONTH, 279);
		EDCdate = c1.getTime();								

		// Date.getYear counts from 1900 and getMonth is zero-based, hence the +1900 and +1 in
		// every label.
		showDate.setText(EDCdate.getYear()+1900 + "年" + (EDCdate.getMonth()+1) + "月"
				+ EDCdate.getDate() + "日");
	
		btn_yuchanqi = (Button) findViewById(R.id.btn_yuchanqi);
		btn_yuchanqi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPopupConfig(Page_Profile.this,
						findViewById(R.id.topbanner), true, EDCdate);
			}
		});
		btn_lastyue = (Button) findViewById(R.id.btn_lastyue);
		btn_lastyue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showPopupConfig(Page_Profile.this,
						findViewById(R.id.topbanner), false, Lastyuedate);
			}
		});
		
		btn_yuchanqi.setText(EDCdate.getYear()+1900 + "年" + (EDCdate.getMonth()+1)
				+ "月" + EDCdate.getDate() + "日");
		btn_lastyue.setText(Lastyuedate.getYear()+1900 + "年"
				+ (Lastyuedate.getMonth()+1) + "月" + Lastyuedate.getDate() + "日");
		
		// Only year, month and day are copied, so DISdate keeps its own time of day.
		DateCopy(DISdate, EDCdate);
		Button btn_done = (Button) findViewById(R.id.btn_done);
		btn_done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Date datenow = new Date();
				// x is the number of whole days from today to EDCdate. For example, EDCdate 300
				// days ahead gives 300, and yesterday gives -1; both open the dialog.
				int x = getGapCount(datenow, EDCdate);
				
				if (x>279||x<0){
					new AlertDialog.Builder(Page_Profile.this)
					.setTitle("提示")
					.setMessage("您输入的产期时间与当前时间有出入，您是否确定这样设置？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int which) {
									JampActivity();
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								// Cancel only closes the dialog and leaves the user on this screen
								// to change the date.
								public void onClick(DialogInterface dialog,	int which) {
 								}
							}).create().show();
					}
				else
					JampActivity();
			}
		});
	}

	/**
	 * Only Lastyuedate is stored, with a full year and a zero-based month; onCreate recomputes
	 * EDCdate from it. commit writes synchronously, so the next screen can read the values
	 * straight away.
	 */
	void JampActivity() {
		SharedPreferences mysharedpreferences = getSharedPreferences("myflag", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mysharedpreferences.edit();  
		editor.putInt("year",Lastyuedate.getYear() + 1900);
		editor.putInt("month",Lastyuedate.getMonth());
		editor.putInt("date",Lastyuedate.getDate());
		editor.putBoolean("setdate", true);

		editor.commit();
		
		Intent intent = new Intent();
		intent.setClass(this, Fragment_main.class);
		
		startActivity(intent);
		finish();
		Page_Profile.this.onDestroy();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Changes des in place, so every holder of that Date object sees the new day. Time-of-day
	 * fields are left untouched.
	 */
	void DateCopy(Date des, Date src) {
		des.setYear(src.getYear());
		des.setMonth(src.getMonth());
		des.setDate(src.getDate());
	}

	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both ends are cut to midnight before subtracting, so the time of day does not matter. For
	 * example, today at noon and tomorrow at 08:00 give 1. Dividing by 86,400,000 ms is rounded, so
	 * a day made 23 or 25 hours long by a summer-time change still counts as one.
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

	/**
	 * flag true means the user is editing EDCdate and false means Lastyuedate. date seeds the
	 * wheel's starting position.
	 */
	public void showPopupConfig(Context mContext, View parent, final boolean flag,
	Date date) {

		final WheelMain wheelMain;
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popwinView = mLayoutInflater.inflate(R.layout.popup_timeselect,
				null, false);
		final PopupWindow pwwin = new PopupWindow(popwinView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation_menu);
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		final LinearLayout timePickerLayout = (LinearLayout) popwinView
				.findViewById(R.id.timePicker1);

		// 添加选择时间功能
		ScreenInfo screenInfo = new ScreenInfo(Page_Profile.this);
		wheelMain = new WheelMain(timePickerLayout);
		wheelMain.screenheight = screenInfo.getHeight();

		// The wheel receives a full year and a zero-based month.
		int year = date.getYear()+1900;
		int month = date.getMonth();
		int day = date.getDate();
		wheelMain.initDateTimePicker(year, month, day);

		// 单击确定按钮获取设置时间
		Button btnOk = (Button) popwinView.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// If the wheel text does not parse, DISdate keeps its previous value and that
				// value is applied below.
				String dt = wheelMain.getTime();
				// 将字符串转换成日期

				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					DISdate = sdf.parse(dt);
				}

				catch (ParseException e) {
					System.out.println(e.getMessage());
				}
				// Picking EDCdate derives Lastyuedate as 279 days earlier; picking Lastyuedate
				// derives EDCdate as 279 days later. The derived field is replaced by a new Date
				// object, while the picked field is changed in place.
				if (flag) {
					DateCopy(EDCdate, DISdate);

					Calendar c1 = Calendar.getInstance();
					c1.setTime(DISdate);
					c1.add(Calendar.DAY_OF_MONTH, -279);
					Lastyuedate = c1.getTime();
					
				} else {
					DateCopy(Lastyuedate, DISdate);
					Calendar c1 = Calendar.getInstance();
					c1.setTime(DISdate);
					
					c1.add(Calendar.DAY_OF_MONTH, 279);									             
					EDCdate = c1.getTime();								


				}
				// All three labels are refreshed together so that they always show the same pair
				// of dates.
				btn_yuchanqi.setText(EDCdate.getYear()+1900 + "年" + (EDCdate.getMonth()+1) + "月"
						+ EDCdate.getDate() + "日");
				btn_lastyue.setText(Lastyuedate.getYear()+1900 + "年"	+ (Lastyuedate.getMonth()+1) + "月"
						+ Lastyuedate.getDate() + "日");

				showDate.setText(EDCdate.getYear()+1900 + "年" + (EDCdate.getMonth()+1) + "月"
						+ EDCdate.getDate() + "日");
				pwwin.dismiss();
			}
		});

		// Back closes the popup without touching either date.
		Button btnignore = (Button) popwinView.findViewById(R.id.btnBack);
		btnignore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pwwin.dismiss();
			}

		});

	}
	
	 /**
	  * Pairs with onResume to track this screen's analytics session.
	  */
	 @Override
     public void onPause() {
   	  super.onPause();
   	  MobclickAgent.onPause(this);
     } 
     @Override
     public void onResume() {
  	   super.onResume();
  	   MobclickAgent.onResume(this);  	  
     } 
}
