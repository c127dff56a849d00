/*
 * Tests of helpers used across the app's screens: StaticVariable's age text, day gaps, grade
 * badges and info popup; DisplayUtil unit conversions; CryptoTools round trips and digests;
 * AsyncImageLoader and AdapterCookList loading asset pictures; custom views; and MainApplication's
 * bitmap cache. Each test builds the activity it needs, and several reach the main screen first
 * through LaunchTest so that StaticVariable.database and saved preferences are in place.
 */
package com.solnerel.yunqi.api;

import static com.solnerel.yunqi.api.ContentPagesTest.idle;
import static com.solnerel.yunqi.api.ContentPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.solnerel.bbs.CryptoTools;
import com.solnerel.yunqi.data.AsyncImageLoader;
import com.tencent.map.verify.CodeVerifier;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's library calls, used from screens the launcher opened. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	static String daysFromToday(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// Gives a date the given number of days from today in the yyyy-MM-dd form that
		// StaticVariable.getAge parses.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void staticVariableAgesGradesAndInfoPopup() {
		// A date 95 days ahead yields a pregnancy label, dates 200 and 400 days back yield baby
		// labels in months and in years plus months, and text that does not parse yields an empty
		// string.
		assertEquals("怀孕6个月", StaticVariable.getAge(daysFromToday(95)));
		assertEquals("宝宝6个月", StaticVariable.getAge(daysFromToday(-200)));
		assertEquals("宝宝1岁1个月", StaticVariable.getAge(daysFromToday(-400)));
		assertEquals("", StaticVariable.getAge("not a date"));
		// 23:00 on 1 January to 01:00 on 3 January is only 26 hours, yet the gap must be 2, so
		// whole calendar days are counted, not 24-hour spans; swapping the dates gives the
		// negative count.
		assertEquals(2, StaticVariable.getGapCount(new GregorianCalendar(2026, 0, 1, 23, 0).getTime(),
				new GregorianCalendar(2026, 0, 3, 1, 0).getTime()));
		assertEquals(-2, StaticVariable.getGapCount(new GregorianCalendar(2026, 0, 3, 1, 0).getTime(),
				new GregorianCalendar(2026, 0, 1, 23, 0).getTime()));
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // clocks go forward on 8 March 2026
		try {
			// Noon to noon across the spring change is 47 hours, so the count must still come out
			// as 2 when a day is one hour short.
			assertEquals(2, StaticVariable.getGapCount(new GregorianCalendar(2026, 2, 7, 12, 0).getTime(),
					new GregorianCalendar(2026, 2, 9, 12, 0).getTime()));
		} finally {
			// The default zone is process-wide, so it is restored even when the assertion fails.
			TimeZone.setDefault(zone);
		}

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView badge = new ImageView(a);
		// Grade 12 maps to the level-5 icon and 999 to the level-999 icon, while 0 hides the
		// badge.
		StaticVariable.setImageGrade(badge, 12);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(R.drawable.ico_level5, shadowOf(badge.getDrawable()).getCreatedFromResId());
		StaticVariable.setImageGrade(badge, 999);
		assertEquals(R.drawable.ico_level999, shadowOf(badge.getDrawable()).getCreatedFromResId());
		StaticVariable.setImageGrade(badge, 0);
		assertEquals(View.GONE, badge.getVisibility());

		LaunchTest.saveDate(30);
		Fragment_main main = Robolectric.buildActivity(Fragment_main.class, LaunchTest.launch()).setup().get();
		SettingsTest.chooseMenuItem(main, "关于");
		// The about popup is shown from posted work, so the looper is idled before the latest
		// popup is read.
		idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals("软件信息", text(pop.getContentView(), R.id.titles));
		pop.getContentView().findViewById(R.id.BtnCancel).performClick();
		assertFalse(pop.isShowing());
	}

	@Test
	public void conversionsAndCrypto() {
		// 11 × 1.5 = 16.5 must give 17, so conversions round rather than truncate; 17 / 1.5 =
		// 11.33 goes back to 11, and 16 × 1.25 = 20 exactly.
		assertEquals(17, DisplayUtil.dip2px(11, 1.5f));
		assertEquals(11, DisplayUtil.px2dip(17, 1.5f));
		assertEquals(20, DisplayUtil.sp2px(16, 1.25f));
		assertEquals(16, DisplayUtil.px2sp(20, 1.25f));

		CryptoTools crypto = new CryptoTools();
		String enc = crypto.getEncString("密码 pass123");
		assertNotEquals("", enc);
		// The ciphertext must differ from the input, and decrypting it must restore the exact
		// text, Chinese characters included.
		assertFalse(enc.contains("pass123"));
		assertEquals("密码 pass123", crypto.getDecString(enc));
		// This is the standard MD5 digest of "abc" as lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", crypto.tomd5("abc"));
	}

	@Test
	public void assetPicturesForTheRecipeList() throws Exception {
		// Launching first sets up the app state, such as the database, that Page_Cook needs.
		LaunchTest.launch();
		Activity a = Robolectric.buildActivity(Page_Cook.class).setup().get();
		final Drawable[] got = new Drawable[2];
		final int[] calls = {0};
		AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable d, String url, String picid, int position) {
				got[position] = d;
				calls[0]++;
			}
		};
		new AsyncImageLoader().loadDrawable(a, "cookpics/fanqiechaodan.jpg", "1", 0, callback);
		new AsyncImageLoader().loadDrawable(a, "cookpics/missing.jpg", "2", 1, callback);
		// Polls for up to 200 × 50 ms = 10 seconds, idling the main looper each time so callbacks
		// posted from the loader's thread can run.
		for (int i = 0; i < 200 && calls[0] < 2; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(2, calls[0]);
		assertEquals(160, got[0].getIntrinsicWidth());
		assertEquals(160, got[0].getIntrinsicHeight());
		// A missing asset still fires the callback, but with a null drawable.
		assertNull(got[1]);

		MainApplication app = (MainApplication) a.getApplication();
		AdapterCookList adapter = new AdapterCookList(a, app.getCookList());
		View row = adapter.getView(0, null, null);
		assertEquals("番茄炒蛋", text(row, R.id.name));
		assertEquals("第1-2周营养料理", text(row, R.id.first));
		Bitmap pic = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img)).getDrawable()).getBitmap();
		assertEquals(120, pic.getWidth());
		assertEquals(90, pic.getHeight());
		// Passing the first row back as the recycled view shows that the adapter hides the "first"
		// label again for row 1, not only when it inflates a fresh row.
		assertEquals(View.GONE, adapter.getView(1, row, null).findViewById(R.id.first).getVisibility());
		// The drawable must come out at exactly the requested 60 by 30, whatever the source size
		// of 120 by 90.
		Drawable small = AdapterCookList.resizeImage(pic, 60, 30);
		assertEquals(60, small.getIntrinsicWidth());
		assertEquals(30, small.getIntrinsicHeight());
	}

	@Test
	public void customViews() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MyImageView image = new MyImageView(a);
		image.layout(0, 0, 50, 40);
		// Both events must be consumed; after a press at (5, 5) and a release at (30, 20), the
		// view's top-left corner sits at the release point and its 50 by 40 size is unchanged.
		assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 20, 0)));
		assertEquals(30, image.getLeft());
		assertEquals(20, image.getTop());
		assertEquals(50, image.getWidth());
		assertEquals(40, image.getHeight());

		String[] rows = new String[12];
		Arrays.fill(rows, "行");
		for (AbsListView list : new AbsListView[] { new NoScrollListView(a, null), new NoScrollGridView(a, null) }) {
			list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, rows));
			ScrollView scroll = new ScrollView(a);
			scroll.addView(list);
			// Inside a scroll view only 100 pixels high, both lists must still lay out all 12 rows
			// and measure at least 12 rows tall, so they grow to their full content instead of
			// scrolling.
			scroll.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
			scroll.layout(0, 0, 320, 100);
			assertEquals(12, list.getChildCount());
			assertTrue(list.getMeasuredHeight() >= 12 * list.getChildAt(0).getHeight());
		}
	}

	@Test
	public void bitmapCacheAndKeyCheck() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		app.addBitmapToMemoryCache("k", first);
		// A second bitmap under a key already in use is ignored, so the first one stays cached.
		app.addBitmapToMemoryCache("k", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertSame(first, app.getBitmapFromMemCache("k"));
		app.removeImageCache("k");
		// Removing an entry also recycles its bitmap.
		assertTrue(first.isRecycled());
		assertNull(app.getBitmapFromMemCache("k"));
		app.addBitmapToMemoryCache("j", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		app.clearCache();
		assertNull(app.mMemoryCache);
		// After clearCache has dropped the whole cache, removing a key must not throw.
		app.removeImageCache("j");

		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// An arbitrary key must not verify for this package.
		assertFalse(new CodeVerifier().verify(pkg, "IIIIIIIIIIIIIIIIIIIIIIIIIIII"));
	}
}
