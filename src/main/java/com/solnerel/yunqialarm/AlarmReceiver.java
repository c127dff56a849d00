/*
 * ALARM_ALERT schedules the alarm and ALARM_NOTIFY posts the notification. Both PendingIntents use
 * request code 0 with FLAG_UPDATE_CURRENT, so a new ALARM_ALERT replaces the earlier repeating
 * alarm instead of adding a second one.
 */
package com.solnerel.yunqialarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.solnerel.yunqi.api.Fragment_main;
import com.solnerel.yunqi.api.Page_Welcome;
import com.solnerel.yunqi.api.StaticVariable;

import java.util.Calendar;

/**
 * Daily reminder. ALARM_ALERT (sent by Page_Introduce) sets a daily alarm at
 * StaticVariable.alarmtimes; when that alarm fires and myflag's Notification is on, a notification
 * names the current pregnancy day, counted from the saved date as Fragment_main does.
 */
public class AlarmReceiver extends BroadcastReceiver {
	public static final String ALARM_ALERT = "com.solnerel.yunqialarm.ALARM_ALERT";
	public static final String ALARM_NOTIFY = "com.solnerel.yunqialarm.ALARM_NOTIFY";
	private static final String CHANNEL = "yunqi_daily";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ALARM_ALERT.equals(intent.getAction())) {
			// alarmtimes must hold two numeric parts joined by ":". Otherwise parseInt or the
			// array index throws inside onReceive.
			String[] hm = StaticVariable.alarmtimes.split(":");
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
			c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			// If today's time has passed, the first alarm fires tomorrow; for example, at 21:00
			// with "20:30", it fires at 20:30 the next day.
			if (c.getTimeInMillis() <= System.currentTimeMillis())
				c.add(Calendar.DATE, 1);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0,
					new Intent(context, AlarmReceiver.class).setAction(ALARM_NOTIFY),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(
					AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
		} else if (ALARM_NOTIFY.equals(intent.getAction())) {
			SharedPreferences prefs = context.getSharedPreferences("myflag", Context.MODE_PRIVATE);
			// Defaults to true, so reminders stay on until the flag is saved as false.
			if (!prefs.getBoolean("Notification", true))
				return;
			Calendar last = Calendar.getInstance();
			// A saved year of 0 means no date, so last stays at now, the gap is 0 and the text
			// reads day 1. The month is passed straight to Calendar.set, which counts months from
			// 0.
			if (prefs.getInt("year", 0) != 0)
				last.set(prefs.getInt("year", 0), prefs.getInt("month", 0), prefs.getInt("date", 0));
			int day = Fragment_main.getGapCount(last.getTime(), Calendar.getInstance().getTime());
			// Any gap outside 0..279 is replaced by 21.
			if (day < 0 || day > 279)
				day = 21;
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				// Channels are needed from API 26. Creating a channel that already exists with the
				// same id does nothing, so calling this daily is harmless.
				nm.createNotificationChannel(new NotificationChannel(CHANNEL, "每日提醒", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL);
			} else {
				builder = new Notification.Builder(context);
			}
			PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, Page_Welcome.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Example: day 20 reads "第21天（2周+7天）", since 20 / 7 = 2 and 20 % 7 + 1 = 7.
			builder.setSmallIcon(android.R.drawable.ic_popup_reminder).setContentTitle("孕期提醒")
					.setContentText("今天是孕期第" + (day + 1) + "天（" + day / 7 + "周+" + (day % 7 + 1) + "天）")
					.setContentIntent(open).setAutoCancel(true);
			// The fixed id 1 makes each day's notification replace the previous one.
			nm.notify(1, builder.build());
		}
	}
}
