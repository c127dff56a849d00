/*
 * Holds process-wide mutable state that many screens read and write, together with small helpers:
 * a grade badge setter, an age label built from a birth date, a whole-day difference between two
 * dates, and an information popup. The day counter and the strip's start date here are what the
 * day and week pagers read when they are created and again on resume. Nothing here synchronises
 * the fields, so every reader sees whatever value was last assigned.
 */
package com.solnerel.yunqi.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StaticVariable {
	public final static String WEIXIN_APPID = "WEIXIN_APPID_PLACEHOLDER";
	public final static String QQ_APPID = "QQ_APPID_PLACEHOLDER";
    public final static String SINA_APPID="SINA_APPID_PLACEHOLDER";
	public static String cityname = "北京";
	public static String appid = "17";
	public static String username = "匿名用户";
	public static String password = "PASSWORD_PLACEHOLDER";
	public static String alarmtimes = "19:00";
	/**
	 * Screen size in pixels and the density stay at zero and one until something assigns them.
	 */
	public static int phoneWidth = 0;
	public static int phoneHeigth = 0;
	public static float dpi = 1;

	public static String cookieStore = null;

	public static int sex = 1;
	public static int grade = 0;
	public static int ad = 0;
	/**
	 * Current day index in the 280-day range; fragment_Ke1 uses it directly as a page position and
	 * fragment_Ke2 divides it by 7 to get a week.
	 */
	public static int DayCount = 0;
	public static boolean authed = false;
	/**
	 * Day zero of the date strip: fragment_Ke1's gallery labels position n with this date plus n
	 * days.
	 */
	public static Date LastyueDay = new Date();// 日期滚动的开始日期
	public static String httpurl = "http://circle.app.example/";
	public static String adhttpurl = "http://app.example/";
	public static SQLiteDatabase database;
	public static String Forumid = "2";

	/**
	 * The badge starts hidden and is shown only for grades 12 and 999, each with its own icon;
	 * every other value, including 0, leaves it gone.
	 */
	public static void setImageGrade(ImageView stargrade, int grade) {
		stargrade.setVisibility(View.GONE);
		if (grade!=0){
		switch (grade) {	
			case 12:
				stargrade.setVisibility(View.VISIBLE);
				stargrade.setImageResource(R.drawable.ico_level5);
				break;
			case 999:
				stargrade.setVisibility(View.VISIBLE);
				stargrade.setImageResource(R.drawable.ico_level999);
				break;
			default:// 其他
				break;
		}}

	}

	/**
	 * Returns an empty string when the text does not parse as yyyy-MM-dd, because the exception is
	 * swallowed, and also when the date is 280 or more days ahead of today.
	 */
	public static String getAge(String bbbrithday) {
		String agetext = "";
		try {
			SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd");
			Date d = SDF.parse(bbbrithday);
			Date nowday = new Date();
			int agetemp = getGapCount(d, nowday);

			// The gap is today minus the date, so a negative gap means the date is still ahead:
			// gap -100 gives (280 - 100) / 30 = 6 months; in the first year 200 days gives 200 *
			// 12 / 365 = 6 months; after that 400 days gives 1 year with remainder 35, over 30, so
			// one month, while 380 leaves 15 and shows whole years only.
			if (agetemp < 0 && agetemp > -280)
				agetext = "怀孕" + (280 + (agetemp)) / 30 + "个月";
			else if (agetemp < 365 && agetemp >= 0)
				agetext = "宝宝" + agetemp * 12 / 365 + "个月";
			else if (agetemp >= 365)
				if (agetemp % 365 > 30)
					agetext = "宝宝" + agetemp / 365 + "岁" + agetemp % 365 / 30
							+ "个月";
				else
					agetext = "宝宝" + agetemp / 365 + "岁";
		} catch (Exception e) {
		}
		return agetext;

	}

	/**
	 * Both times are moved to local midnight first so the hour of day cannot change the count;
	 * e.g. 1 January 23:00 to 3 January 01:00 yields 2, and a start after the end yields a
	 * negative count.
	 */
	public static int getGapCount(Date startDate, Date endDate) {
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
	 * Unlike the other helpers this needs an instance; the popup is focusable, fills the width,
	 * and is centred over the window that holds p.
	 */
	public void showPopupInfo(final Context cxt,final View p) {

		// 弹出框的布局
		LayoutInflater inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupview = inflater.inflate(R.layout.popup_infopop, null, false);
		final PopupWindow pwinfo = new PopupWindow(popupview,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			TextView tinfo=(TextView)popupview.findViewById(R.id.textinfo);
			TextView ttitle=(TextView)popupview.findViewById(R.id.titles);
			ttitle.setText("软件信息");
			tinfo.setText("【软件简介】："
					+ "\n《孕期宝典》是一款面向准爸爸准妈妈的孕期帮助软件。孕期280天，从生理到心理，从饮食到起居，孕期宝典都是最贴心最呵护的那一位！"
					+ "\n【应用功能】："
					+ "\n孕期日提醒：以准妈妈、准爸爸、宝宝、饮食健康、孕期提醒等多个角度，观察孕期每日细微的变化。"
					+ "\n孕期周提醒：帮助孕妇管理孕期40周的重要事件，根据孕期的变化，提供胎教、饮食、运动、心理等孕期知识。"
					+ "\n孕期食谱：280天不重样，精挑细选最营养、最可口、最具长相的食物，让孕期的每一天都感受美味在身体里所产生的变化！"
					+ "\n孕期知识：方方面面的孕期知识大全" + "\n孕期工具：包含宝宝英文名、血型计算、准妈妈体检计划、宝宝免疫计划等多种实用工具。");
			final ImageView tbtncancel=(ImageView)popupview.findViewById(R.id.BtnCancel);
			// Returning false leaves the touch unconsumed so the click listener below still
			// receives the tap and dismisses; this listener only swaps the pressed and normal
			// images.
			tbtncancel.setOnTouchListener(new View.OnTouchListener() {					
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						tbtncancel.setImageResource(R.drawable.cancel_press);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						tbtncancel.setImageResource(R.drawable.cancel);
					}
					return false;
				}
			});
			tbtncancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					pwinfo.dismiss();
				}
			});
			pwinfo.setAnimationStyle(R.style.PopupAnimation);
			// Setting a background drawable lets touches outside the popup and the back key
			// dismiss it on older platforms.
			pwinfo.setBackgroundDrawable(new BitmapDrawable());
			pwinfo.showAtLocation(p, Gravity.CENTER, 0, 0);
	}
}
