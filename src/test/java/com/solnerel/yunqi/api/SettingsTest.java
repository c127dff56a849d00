/*
 * Tests of the settings screen, both as the fifth tab of the main screen and as PageSetting opened
 * from the options menu. main() saves a date 30 days back and opens the main screen through the
 * launcher, and the helpers pick tabs and menu items as a user would. StaticVariable.ad decides
 * whether share and recommend are offered, so the tests set it and resetAds puts it back to 0. The
 * last test clears all data and follows the relaunch through Page_Welcome, which rebuilds the
 * database.
 */
package com.solnerel.yunqi.api;

import static com.solnerel.yunqi.api.ContentPagesTest.idle;
import static com.solnerel.yunqi.api.ContentPagesTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.recommend.recommend;
import com.solnerel.share.Page_Share;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings as tab 5 of the main screen and as the screen from the options menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void resetAds() {
		StaticVariable.ad = 0;
	}

	static Fragment_main main() {
		LaunchTest.saveDate(30);
		return Robolectric.buildActivity(Fragment_main.class, LaunchTest.launch()).setup().get();
	}

	static Fragment_main settingsTab() {
		Fragment_main a = main();
		// The tab's fragment is added by a transaction, so the looper is idled before its views
		// are looked up.
		a.findViewById(R.id.btn5).performClick();
		idle();
		return a;
	}

	/** Picks the options menu item with the given title, as a tap on it does. */
	static void chooseMenuItem(Activity main, String title) {
		// A fresh menu is built on each call, so it reflects the current value of
		// StaticVariable.ad.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle()))
				main.onOptionsItemSelected(menu.getItem(i));
	}

	static int icon(Activity a) {
		// Reads back the resource id the notification icon was set from, to tell the on and off
		// images apart.
		return shadowOf(((ImageView) a.findViewById(R.id.ico_notifly)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsTabSwitchVersionPagesAndIntroduction() throws Exception {
		Activity a = settingsTab();
		SharedPreferences flags = a.getSharedPreferences("myflag", 0);
		assertEquals(R.drawable.btn_lightmode_on, icon(a));
		a.findViewById(R.id.btn_notifly).performClick();
		// Notification starts on; each click flips the saved flag, and the icon follows it.
		assertFalse(flags.getBoolean("Notification", true));
		assertEquals(R.drawable.btn_lightmode_off, icon(a));
		a.findViewById(R.id.btn_notifly).performClick();
		assertTrue(flags.getBoolean("Notification", false));
		assertEquals(R.drawable.btn_lightmode_on, icon(a));

		assertEquals("软件版本：7.2", ((TextView) a.findViewById(R.id.txt_ver)).getText().toString());
		// With ad at 0, share and recommend are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.btn_share).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.btn_recommend).getVisibility());

		a.findViewById(R.id.btn_about).performClick();
		Activity page = next(a);
		assertEquals(PageAbout.class, page.getClass());
		page.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(page.isFinishing());
		a.findViewById(R.id.btn_contact).performClick();
		page = next(a);
		assertEquals(PageContact.class, page.getClass());
		page.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(page.isFinishing());

		a.findViewById(R.id.btn_introduce).performClick();
		page = next(a);
		// The introduction opened from settings gets pagein 21, and its start button on page 3
		// only closes it without starting another screen.
		assertEquals(21, page.getIntent().getIntExtra("pagein", 0));
		((ViewPager) page.findViewById(R.id.vPager)).setCurrentItem(3);
		idle();
		page.findViewById(R.id.kaishi).performClick();
		assertTrue(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void menuSettingsScreenSharesAndRecommendsWhenAdsAreOn() throws Exception {
		StaticVariable.ad = 1;
		Fragment_main main = main();
		chooseMenuItem(main, "设置");
		// next() takes the screen the main activity started from the menu choice.
		Activity a = next(main);
		assertEquals(PageSetting.class, a.getClass());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_share).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_recommend).getVisibility());

		a.findViewById(R.id.btn_share).performClick();
		Activity share = next(a);
		assertEquals(Page_Share.class, share.getClass());
		// Page_Share starts a chooser around an ACTION_SEND intent with non-empty text, then
		// finishes itself.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
		assertTrue(share.isFinishing());

		a.findViewById(R.id.btn_recommend).performClick();
		assertEquals(recommend.class, next(a).getClass());
	}

	@Test
	public void clearDataRelaunchesThroughTheLauncherWithAFreshDatabase() throws Exception {
		Activity a = settingsTab();
		// Emptying the chapter table first means that a count of 6 after the relaunch can only
		// come from a rebuilt database.
		StaticVariable.database.execSQL("delete from chapter");
		File db = new File(Environment.getExternalStorageDirectory(), "data/yunqi/db/yunqi.db");
		assertTrue(db.exists());

		a.findViewById(R.id.btn_clear).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("清除所有数据", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog starts the clearing, and the restart intent shows up later.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent restart = null;
		// Polls for up to 10 seconds, idling the main looper each round until the restart intent
		// appears.
		for (int i = 0; i < 200 && (restart = shadowOf(a).getNextStartedActivity()) == null; i++) {
			Thread.sleep(50);
			idle();
		}
		// Idling 100 ms more runs delayed main-thread work so the success toast can be read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("初始化数据成功！正在重启应用...", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertFalse(db.exists());
		// The database file is deleted while its folder is kept.
		assertTrue(db.getParentFile().isDirectory());
		assertEquals(Page_Welcome.class.getName(), restart.getComponent().getClassName());

		// Running the welcome screen from the restart intent creates the database again with its
		// original 6 chapter rows.
		Robolectric.buildActivity(Page_Welcome.class, restart).setup();
		assertTrue(db.exists());
		Cursor c = StaticVariable.database.rawQuery("select count(*) from chapter", null);
		c.moveToFirst();
		assertEquals(6, c.getInt(0));
		c.close();
	}
}
