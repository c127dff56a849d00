/*
 * Tests the date-entry screens and the day, week and tools tabs of Fragment_main. The date-entry
 * screens are Page_Profile, reached on first start, and Page_ProfileSetting, reached from a tab's
 * menu button. Helpers launch Fragment_main with the last period a given number of days back, and
 * turn the three-wheel date popup. They check that the last-period date, the due date 279 days
 * after it and the "myflag" preferences all agree. Tab tests compare pager pages and list rows
 * with rows queried straight from StaticVariable.database. Each link is followed through the
 * intent it records, without building the target screen.
 */
package com.solnerel.yunqi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The date screens and the day, week and tools tabs, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class DatesAndTabsTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Saves the date before launching, so the main screen counts days from it. The controller is
	 * returned so that tests can pause and resume the screen later.
	 */
	static ActivityController<Fragment_main> main(int daysAgo) {
		LaunchTest.saveDate(daysAgo);
		ActivityController<Fragment_main> m = Robolectric.buildActivity(Fragment_main.class, LaunchTest.launch()).setup();
		idle();
		return m;
	}

	static Intent next(Activity a) {
		// Returns null when nothing was started, which the first-start test relies on after the
		// dialog is cancelled.
		return shadowOf(a).getNextStartedActivity();
	}

	/** A date the given days from today, its day of month kept at most 28 so any wheel month can hold it. */
	static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		// For example, if today plus the offset lands on the 30th, the date becomes the 28th of
		// that month.
		c.set(Calendar.DATE, Math.min(c.get(Calendar.DATE), 28));
		return c;
	}

	static Calendar date(int y, int m, int d) {
		// GregorianCalendar months count from 0, so date(2026, 12, 31) is 31 December 2026.
		return new java.util.GregorianCalendar(y, m - 1, d);
	}

	static Calendar plus(Calendar c, int days) {
		// Works on a clone, so the caller's Calendar is left unchanged.
		Calendar r = (Calendar) c.clone();
		r.add(Calendar.DATE, days);
		return r;
	}

	static String label(Calendar c) {
		// The month is shown from 1 with no zero padding, for example 2027年2月28日.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the wheel popup from its button, checks it starts on the shown date, turns it to c and presses 确定. */
	static void pick(Activity a, int button, Calendar c) {
		a.findViewById(button).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		ViewGroup wheel = p.getContentView().findViewById(R.id.timePicker1);
		// The wheel's first three children are taken as the year, month and day pickers, in that
		// order.
		NumberPicker y = (NumberPicker) wheel.getChildAt(0), m = (NumberPicker) wheel.getChildAt(1), d = (NumberPicker) wheel.getChildAt(2);
		assertEquals(text(a, button), y.getValue() + "年" + m.getValue() + "月" + d.getValue() + "日");
		y.setValue(c.get(Calendar.YEAR));
		// The wheel's months run from 1, as the button labels do, so Calendar's 0-based month gets
		// +1.
		m.setValue(c.get(Calendar.MONTH) + 1);
		d.setValue(c.get(Calendar.DATE));
		p.getContentView().findViewById(R.id.btnOk).performClick();
		assertFalse(p.isShowing());
	}

	static void assertDates(Activity a, Calendar last) {
		// The due date is the last period plus 279 days. Both the due-date button and showDate
		// must show it.
		Calendar due = plus(last, 279);
		assertEquals(label(last), text(a, R.id.btn_lastyue));
		assertEquals(label(due), text(a, R.id.btn_yuchanqi));
		assertEquals(label(due), text(a, R.id.showDate));
	}

	static void assertSaved(Calendar c) {
		// The preference month is stored 0-based, like Calendar.MONTH. Missing keys read as false
		// and 0, so this also fails when nothing was saved.
		SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("myflag", Context.MODE_PRIVATE);
		assertTrue(p.getBoolean("setdate", false));
		assertEquals(c.get(Calendar.YEAR), p.getInt("year", 0));
		assertEquals(c.get(Calendar.MONTH), p.getInt("month", 0));
		assertEquals(c.get(Calendar.DATE), p.getInt("date", 0));
	}

	static Activity profileFromFirstStart() throws Exception {
		// Page 3 of the intro pager holds the start button, and the idle() after setCurrentItem
		// lets the pager settle before the button is clicked.
		Activity intro = AppStart.start(LaunchTest.launch());
		((ViewPager) intro.findViewById(R.id.vPager)).setCurrentItem(3);
		idle();
		intro.findViewById(R.id.kaishi).performClick();
		Intent i = next(intro);
		assertOpens(Page_Profile.class, i);
		return AppStart.start(i);
	}

	/** Changes the last period in Page_ProfileSetting, opened from the shown tab's menu button. */
	static Calendar setting(ActivityController<Fragment_main> mc, Calendar shown, int daysAgo) throws Exception {
		mc.get().findViewById(R.id.Button_menu).performClick();
		Activity a = AppStart.start(next(mc.get()));
		assertOpens(Page_ProfileSetting.class, a.getIntent());
		// The settings screen must open on the date now in use.
		assertDates(a, shown);
		Calendar last = day(-daysAgo);
		pick(a, R.id.btn_lastyue, last);
		assertDates(a, last);
		a.findViewById(R.id.btn_done).performClick();
		// Dates 100 or 200 days back are expected to save without the confirmation dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertSaved(last);
		// DayCount must be the gap from the new last period to today, as Fragment_main.getGapCount
		// computes it.
		assertEquals(Fragment_main.getGapCount(last.getTime(), new java.util.Date()), StaticVariable.DayCount);
		assertTrue(a.isFinishing());
		// Pausing and resuming the main screen is how it sees the changed date, as it would when
		// the user returns from the finished settings screen.
		mc.pause().resume();
		idle();
		return last;
	}

	/** The pager page whose text view id starts with the given text. */
	static View page(Activity a, int id, String start) {
		ViewGroup pager = a.findViewById(R.id.vPager);
		// Only the pages the ViewPager currently holds as children are searched.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (text(pager.getChildAt(i), id).startsWith(start))
				return pager.getChildAt(i);
		throw new AssertionError("no page " + start);
	}

	static String query(String sql, String... args) {
		// Each column of each row is appended followed by '|', so a one-row result like "a|b|"
		// splits into its fields.
		Cursor c = StaticVariable.database.rawQuery(sql, args);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++)
				b.append(c.getString(i)).append('|');
		c.close();
		return b.toString();
	}

	static Intent click(Activity a, View v) {
		v.performClick();
		idle();
		return next(a);
	}

	static void assertOpens(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
	}

	/** Whether the strip draws position p highlighted (white text on the selected background). */
	static boolean lit(Gallery g, int p) {
		View cell = g.getAdapter().getView(p, null, g);
		// 0xFFFFFFFF is opaque white, the text colour of the highlighted cell.
		return ((TextView) cell.findViewById(R.id.ri)).getCurrentTextColor() == 0xFFFFFFFF;
	}

	static ViewGroup tab(Activity m, int id) {
		// Clicks the tab button and idles so the fragment transaction is done, then returns the
		// container that holds the tab.
		m.findViewById(id).performClick();
		idle();
		return m.findViewById(R.id.realtabcontent);
	}

	/** The texts the list's rows show, each followed by |. */
	static String texts(AdapterView<?> list, int id) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(text(list.getAdapter().getView(i, null, list), id)).append('|');
		return b.toString();
	}

	@Test
	public void firstStartSetsBothDatesByWheelAndConfirmsAnUnlikelyDueDate() throws Exception {
		Activity a = profileFromFirstStart();
		// A first start with no saved date opens with today as the last period.
		assertDates(a, Calendar.getInstance());
		Calendar due = day(100);
		// The due date is picked first, and the last period must follow it at 279 days earlier.
		pick(a, R.id.btn_yuchanqi, due);
		assertDates(a, plus(due, -279));
		// A last period 400 days back puts the due date about 121 days in the past, which makes
		// Done ask for confirmation.
		Calendar last = day(-400);
		pick(a, R.id.btn_lastyue, last);
		assertDates(a, last);

		a.findViewById(R.id.btn_done).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您输入的产期时间与当前时间有出入，您是否确定这样设置？", shadowOf(dialog).getMessage().toString());
		// The negative button only closes the dialog: nothing is started and the screen stays
		// open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(next(a));
		assertFalse(a.isFinishing());

		a.findViewById(R.id.btn_done).performClick();
		// Confirming saves the date and goes on to Fragment_main.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertSaved(last);
		assertOpens(Fragment_main.class, next(a));
		assertTrue(a.isFinishing());
	}

	/** Coming back to a tab whose day or week changed used to crash: its pager moved while the fragments resumed. */
	@Test
	public void tabMenusOpenDateSettingWhichSavesAndMovesTheShownTabToTheNewDay() throws Exception {
		ActivityController<Fragment_main> mc = main(30);
		// Built as today minus 30 without clamping, to match the date main(30) saved.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.DATE, -30);
		// the new day, and then the new week, is already on screen when the user comes back
		((ViewPager) mc.get().findViewById(R.id.vPager)).setCurrentItem(Fragment_main.getGapCount(day(-100).getTime(), new java.util.Date()));
		last = setting(mc, last, 100);
		// After resume, the day pager must sit on today's page, which is why the today button is
		// hidden.
		assertEquals(StaticVariable.DayCount, ((ViewPager) mc.get().findViewById(R.id.vPager)).getCurrentItem());
		assertEquals(View.GONE, mc.get().findViewById(R.id.ImageButton_today).getVisibility());
		mc.get().findViewById(R.id.btn2).performClick();
		idle();
		((ViewPager) mc.get().findViewById(R.id.vPager)).setCurrentItem(Fragment_main.getGapCount(day(-200).getTime(), new java.util.Date()) / 7);
		setting(mc, last, 200);
		assertEquals(StaticVariable.DayCount / 7, ((ViewPager) mc.get().findViewById(R.id.vPager)).getCurrentItem());
		assertEquals(View.GONE, mc.get().findViewById(R.id.ImageButton_today).getVisibility());
	}

	@Test
	public void dayTabKeepsPagerAndStripInStepAndItsPageOpensItsLinks() {
		Fragment_main m = main(30).get();
		ViewPager pager = m.findViewById(R.id.vPager);
		Gallery strip = m.findViewById(R.id.gallery);
		View today = m.findViewById(R.id.ImageButton_today);
		// Thirty days since the last period puts both the pager and the strip on item 30, which is
		// drawn lit and labelled 今日.
		assertEquals(30, pager.getCurrentItem());
		assertEquals(30, strip.getSelectedItemPosition());
		assertTrue(lit(strip, 30));
		assertEquals("今日", text(strip.getAdapter().getView(30, null, strip), R.id.ri));
		assertEquals(View.GONE, today.getVisibility());

		// Moving the pager must move the strip's selection and light the new cell. The today
		// button is also expected to appear once the pager is off today.
		pager.setCurrentItem(35);
		idle();
		assertEquals(35, strip.getSelectedItemPosition());
		assertTrue(lit(strip, 35));
		assertFalse(lit(strip, 30));
		assertEquals(View.VISIBLE, today.getVisibility());
		// A strip click at position 40 must move the pager to 40 in turn.
		strip.performItemClick(null, 40, 40);
		idle();
		assertEquals(40, pager.getCurrentItem());
		assertTrue(lit(strip, 40));
		today.performClick();
		idle();
		assertEquals(30, pager.getCurrentItem());
		assertEquals(30, strip.getSelectedItemPosition());
		assertEquals(View.GONE, today.getVisibility());

		View p = page(m, R.id.weekinfo, "4周+3天");
		// Reads day 30's question, answer, title, content and htmlid in one row, split into
		// fields.
		String[] day = query("select question, answer, title, content, htmlid from daydata where day = 30").split("\\|");
		// Reads the two recipe names the page is expected to show: rows 61 and 62 by id.
		String[] cook = query("select name from cook order by id limit 2 offset 60").split("\\|");
		// 279 − 30 = 249 days are left until the due date.
		assertEquals("249天", text(p, R.id.daynum));
		// The units are swapped for '|' so that the shown weight and length match the query's
		// "wei|len|" form.
		assertEquals(query("select wei, len from weekdata where week = 5"), text(p, R.id.wei).replace("克", "|") + text(p, R.id.len).replace("毫米", "|"));
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DATE, 249);
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(due.getTime()), text(p, R.id.yuchanqi));
		assertEquals("每日一问：" + day[0], text(p, R.id.question));
		assertEquals(day[1], text(p, R.id.answer));
		assertEquals("今日之声：" + day[2], text(p, R.id.jinri));
		assertEquals(day[3], text(p, R.id.jinriinfo));
		assertEquals(cook[0], text(p, R.id.name1));
		assertEquals(cook[1], text(p, R.id.name2));

		Intent i = click(m, p.findViewById(R.id.today2));
		assertOpens(Page_ChapterFromDay.class, i);
		assertEquals(day[4], i.getStringExtra("htmlid"));
		assertEquals(day[2], i.getStringExtra("name"));
		i = click(m, p.findViewById(R.id.cooklay1));
		assertOpens(Page_CookMethod.class, i);
		assertEquals(cook[0], i.getStringExtra("name"));
		// The "|" is added to match the query helper's output for one column.
		assertEquals(query("select methods from cook where name = ?", cook[0]), i.getStringExtra("methods") + "|");
		i = click(m, p.findViewById(R.id.cooklay2));
		assertOpens(Page_CookMethod.class, i);
		assertEquals(cook[1], i.getStringExtra("name"));
		assertOpens(Page_Chapter.class, click(m, p.findViewById(R.id.knowmore)));
		assertOpens(Page_Cook.class, click(m, p.findViewById(R.id.foodmore)));
	}

	@Test
	public void weekTabShowsItsWeekTipsAndRecipesAndAppLinksFromWeek21() {
		Fragment_main m = main(30).get();
		((MainApplication) m.getApplication()).getWeekDataList().get(5).setdietPlan("多吃新鲜蔬果");
		tab(m, R.id.btn2);
		ViewPager pager = m.findViewById(R.id.vPager);
		// At 30 days the week pager starts on item 4, whose page is labelled 孕5周.
		assertEquals(4, pager.getCurrentItem());
		assertEquals("多吃新鲜蔬果", text(page(m, R.id.height, "孕6周"), R.id.yingyang));
		View p = page(m, R.id.height, "孕5周");
		String[] week = query("select bang, state, mamista, dietplan, exercisetitle, exercise from weekdata where week = 5").split("\\|");
		assertEquals(week[0], text(p, R.id.height));
		assertEquals(week[1], text(p, R.id.baobaochengzhang));
		assertEquals(week[2], text(p, R.id.mamibianhua));
		// The diet text is shown only up to the start of its 推荐食谱 part.
		assertEquals(week[3].substring(0, week[3].indexOf("推荐食谱")), text(p, R.id.yingyang));
		assertEquals(week[4] + "|" + week[5] + "|", text(p, R.id.duanlian) + "|" + text(p, R.id.duanlianfangfa) + "|");
		AdapterView<?> tips = p.findViewById(R.id.tishilist);
		AdapterView<?> cooks = p.findViewById(R.id.cooklist);
		// Week 5's tips are expected to be the tip rows with ids 29 to 35.
		assertEquals(query("select title from tip where id > 28 and id <= 35 order by id"), texts(tips, R.id.methods));
		assertEquals(query("select name from cook where week = 5 order by id"), texts(cooks, R.id.title));
		tips.performItemClick(null, 0, 0);
		Intent i = next(m);
		assertOpens(Page_ChapterFromDay.class, i);
		assertEquals(query("select htmlid, title from tip where id = 29"), i.getStringExtra("htmlid") + "|" + i.getStringExtra("name") + "|");
		assertEquals(View.GONE, p.findViewById(R.id.appdown).getVisibility());

		// Item 19 is 孕20周. Going there makes the pager create the 孕21周 page next to it, where the
		// app download block is expected to appear.
		pager.setCurrentItem(19);
		idle();
		assertEquals(View.GONE, page(m, R.id.height, "孕20周").findViewById(R.id.appdown).getVisibility());
		assertEquals(View.VISIBLE, page(m, R.id.height, "孕21周").findViewById(R.id.appdown).getVisibility());
	}

	@Test
	public void toolsTabTilesOpenTheirScreensAndItsAdAreaShowsTheDefaultPicture() throws Exception {
		Fragment_main m = main(30).get();
		ViewGroup tools = tab(m, R.id.btn3);
		// Each entry holds a tool tile id, the asset page it opens and the title passed with it.
		Object[][] pages = { { R.id.check, "check/check.html", "孕期检查" }, { R.id.dazheng, "check/vaccinate.html", "宝宝免疫接种计划" },
				{ R.id.yunqijisuan, "check/yunqijisuan.html", "孕期计算方法" }, { R.id.nannv, "check/qinggong.html", "清宫图" } };
		for (Object[] t : pages) {
			Intent i = click(m, tools.findViewById((Integer) t[0]));
			assertOpens(Page_WebDis.class, i);
			assertEquals("file:///android_asset/" + t[1], i.getStringExtra("url"));
			assertEquals(t[2], i.getStringExtra("name"));
			// Opening the asset proves the file exists, since open throws IOException otherwise.
			m.getAssets().open((String) t[1]).close();
		}
		assertOpens(Page_Xuexing.class, click(m, tools.findViewById(R.id.bloods)));
		assertOpens(Page_Cook.class, click(m, tools.findViewById(R.id.cook)));
		assertOpens(Page_Chapter.class, click(m, tools.findViewById(R.id.changshi)));
		Object[][] links = { { R.id.babyname, "com.solnerel.babymingzi" }, { R.id.yuer, "com.solnerel.babybaodian" } };
		for (Object[] t : links) {
			Intent i = click(m, tools.findViewById((Integer) t[0]));
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			// The two app links are ACTION_VIEW intents naming the app in their pkgname query
			// parameter.
			assertEquals(t[1], i.getData().getQueryParameter("pkgname"));
		}
		ImageView ad = (ImageView) ((ViewGroup) tools.findViewById(R.id.myadview)).getChildAt(0);
		// With nothing else loaded, the ad area's first child shows the bg_baibao drawable.
		assertEquals(R.drawable.bg_baibao, shadowOf(ad.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Picking a due date whose last period falls on the 31st, then a last period in February, must
	 * show that February day on both date screens (a month change on the 31st rolls into March).
	 */
	@Test
	public void monthEndsDoNotRollWhenAPickedDateMovesToAShorterMonth() throws Exception {
		// The first-start profile screen is built before main(30) saves its date.
		Activity profile = profileFromFirstStart();
		Fragment_main m = main(30).get();
		m.findViewById(R.id.Button_menu).performClick();
		Intent i = next(m);
		assertOpens(Page_ProfileSetting.class, i);
		// Runs the same two picks on both date screens: the first-start profile screen and the
		// settings screen opened from the menu.
		for (Activity a : new Activity[] { profile, AppStart.start(i) }) {
			Calendar last = date(2026, 12, 31);
			// The due date 279 days after 31 December 2026 puts the last period on the 31st, so
			// the later move to February tests the month-end case.
			pick(a, R.id.btn_yuchanqi, plus(last, 279));
			assertDates(a, last);
			last = date(2027, 2, 28);
			pick(a, R.id.btn_lastyue, last);
			assertDates(a, last);
		}
	}
}
