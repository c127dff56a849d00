package com.solnerel.yunqialarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solnerel.yunqi.api.LaunchTest;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void introSetsTheDailyAlarmWhichNotifiesOnlyWhileTheSwitchIsOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(com.solnerel.yunqi.api.Page_Introduce.class,
				new Intent().putExtra("pagein", 0)).setup();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

		LaunchTest.saveDate(30);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		app.getSharedPreferences("myflag", Context.MODE_PRIVATE).edit().putBoolean("Notification", false).commit();
		alarm.operation.send();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(0, shadowOf(nm).getAllNotifications().size());

		app.getSharedPreferences("myflag", Context.MODE_PRIVATE).edit().putBoolean("Notification", true).commit();
		alarm.operation.send();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("今天是孕期第31天（4周+3天）",
				shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
	}
}
