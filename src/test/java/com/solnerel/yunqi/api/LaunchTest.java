/*
 * Robolectric tests of the launcher path. launch() returns the intent Page_Welcome starts, which
 * goes to Page_Introduce with no saved date and to Fragment_main after saveDate; other test
 * classes reuse both. dayPage finds a day page by its week label so its texts can be checked
 * against the database.
 */
package com.solnerel.yunqi.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	static Intent launch() {
		Page_Welcome welcome = Robolectric.buildActivity(Page_Welcome.class).setup().get();
		// setup() takes the welcome screen to the resumed state, so the next screen it starts by
		// then is queued on its shadow.
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** Saves a last-period date the given number of days back, as Page_Profile does. */
	public static void saveDate(int daysAgo) {
		Calendar c = Calendar.getInstance();
		// The negative offset moves back in time; Calendar.MONTH counts from zero, so January is
		// stored as 0.
		c.add(Calendar.DATE, -daysAgo);
		RuntimeEnvironment.getApplication().getSharedPreferences("myflag", Context.MODE_PRIVATE).edit()
				.putInt("year", c.get(Calendar.YEAR)).putInt("month", c.get(Calendar.MONTH))
				.putInt("date", c.get(Calendar.DATE)).putBoolean("setdate", true).commit();
	}

	/** The day pager's page whose weekinfo shows the given text. */
	static View dayPage(Fragment_main main, String weekinfo) {
		ViewGroup pager = main.findViewById(R.id.vPager);
		// Only pages the pager currently holds as children are searched; no match gives null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (weekinfo.contentEquals(((TextView) page.findViewById(R.id.weekinfo)).getText()))
				return page;
		}
		return null;
	}

	@Test
	public void launcherOpensIntroFirstThenTheDayPageFromTheDatabase() {
		assertEquals(Page_Introduce.class.getName(), launch().getComponent().getClassName());

		saveDate(30);
		Intent next = launch();
		assertEquals(Fragment_main.class.getName(), next.getComponent().getClassName());
		Fragment_main main = Robolectric.buildActivity(Fragment_main.class, next).setup().get();
		// Idling runs posted main-thread work, such as filling the pager, before pages are read.
		shadowOf(Looper.getMainLooper()).idle();

		View page = dayPage(main, "4周+3天");
		// Expected texts are read from the daydata and weekdata rows rather than fixed, so any
		// data change in the database keeps the test valid.
		Cursor c = StaticVariable.database.rawQuery("select baby from daydata where day = 30", null);
		c.moveToFirst();
		assertEquals(c.getString(0), ((TextView) page.findViewById(R.id.baobaochengzhang)).getText().toString());
		c.close();
		c = StaticVariable.database.rawQuery("select wei from weekdata where week = 5", null);
		c.moveToFirst();
		assertEquals(c.getString(0) + "克", ((TextView) page.findViewById(R.id.wei)).getText().toString());
		c.close();
	}
}
