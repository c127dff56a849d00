/*
 * Drives the knowledge, recipe, day-link and blood-type screens in Robolectric, reaching each one
 * through the Activity that starts it. Each step builds the next screen from the intent the
 * previous screen recorded. Each test first calls LaunchTest to set up app state, then checks the
 * shown texts against fixed strings or against rows read from StaticVariable.database. The picture
 * popup test also checks the image matrix after each fit button. The static helpers idle the main
 * looper, build the next screen, read TextViews and tap list rows, and the other test classes
 * reuse them.
 */
package com.solnerel.yunqi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Knowledge, recipes and blood type, each from the launcher and the screen that opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

	/**
	 * Runs every task queued on the paused main looper, so posted work such as adapter updates,
	 * popups and toasts is done before assertions read the views.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the Activity the given one started last. */
	static Activity next(Activity from) throws Exception {
		// Takes the intent that was recorded last and removes it from the shadow. If nothing was
		// started, the intent is null and the next line throws a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Resolves the class from the intent's component, so the test builds the same screen the
		// app asked for. asSubclass throws if that class is not an Activity.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the screen through create, start, resume and visible, and the intent stays
		// available to it through getIntent().
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		idle();
		return a;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Clicks row i of the list or grid with the given id, as a tap on it does. */
	static View tap(Activity a, int id, int i) {
		AdapterView<?> list = a.findViewById(id);
		// A null convertView makes the adapter inflate a fresh row from its data, so the check
		// does not depend on the list having been laid out.
		View row = list.getAdapter().getView(i, null, list);
		// The position is passed as the id too, and this runs the list's OnItemClickListener,
		// which is what starts the next screen here.
		list.performItemClick(row, i, i);
		return row;
	}

	@Test
	public void knowledgeChapterToArticleAndItsPicturePopup() throws Exception {
		LaunchTest.launch();
		Activity a = Robolectric.buildActivity(Page_Chapter.class).setup().get();
		// The chapter grid is expected to hold 6 chapters, and chapter 0 reports 4 articles.
		assertEquals(6, ((AdapterView<?>) a.findViewById(R.id.itemlist)).getCount());
		View cell = tap(a, R.id.itemlist, 0);
		assertEquals("孕前准备", text(cell, R.id.title));
		assertEquals("共4篇", text(cell, R.id.num));

		a = next(a);
		assertEquals("孕前准备", text(a.getWindow().getDecorView(), R.id.class_name));
		assertEquals(4, ((AdapterView<?>) a.findViewById(R.id.itemlist)).getCount());
		assertEquals("孕前检查", text(tap(a, R.id.itemlist, 0), R.id.title));

		Page_ChapterInfo info = (Page_ChapterInfo) next(a);
		assertEquals("孕前检查", text(info.getWindow().getDecorView(), R.id.txt_name));
		WebView web = info.findViewById(R.id.webView);
		// This is the HTML the page handed to loadDataWithBaseURL, so it is the article after the
		// page has processed it.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("了解孕前检查") && html.contains("孕前检查小贴士"));
		// Each picture marker must be replaced by a small asset image whose click calls
		// send2Android with its number, leaving no "#image_" text behind.
		assertTrue(html.contains("<img src='file:///android_asset/1_small.jpg' onClick='send2Android(1);'>"));
		assertFalse(html.contains("#image_"));

		// Calls the bridge method that the page registered as "articlepic" from its own thread,
		// the way WebView calls JavaScript interfaces off the main thread. After join, idle() runs
		// whatever the bridge posted to the UI.
		Thread bridge = new Thread(() -> ((Page_ChapterInfo.ArticlePic) shadowOf(web).getJavascriptInterface("articlepic")).showBigPic("1"));
		bridge.start();
		bridge.join();
		idle();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		View v = pop.getContentView();
		ImageView image = v.findViewById(R.id.imageView);
		Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(640, bmp.getWidth());
		assertEquals(480, bmp.getHeight());
		// 640x480 on the 320x470 screen: fitted to the width and centred
		assertMatrix(image, 0.5f, 0, 115);
		v.findViewById(R.id.Vscreen).performClick();
		// Vertical fit scales by 470/480 ≈ 0.979, which makes the picture about 626.7 wide, so x =
		// (320 − 626.7)/2 ≈ −153.3 and y is 0.
		assertMatrix(image, 470f / 480, (320 - 640 * 470f / 480) / 2, 0);
		assertEquals("竖屏适应", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.Rscreen).performClick();
		// Original size is scale 1, which centres the 640x480 picture at x = (320 − 640)/2 = −160
		// and y = (470 − 480)/2 = −5.
		assertMatrix(image, 1, -160, -5);
		v.findViewById(R.id.Hscreen).performClick();
		assertMatrix(image, 0.5f, 0, 115);
		v.findViewById(R.id.Exitpop).performClick();
		assertFalse(pop.isShowing());
	}

	static void assertMatrix(ImageView image, float scale, float x, float y) {
		// Idles first, because the buttons may post their matrix change.
		idle();
		float[] m = new float[9];
		image.getImageMatrix().getValues(m);
		// Scale is checked to 1e-3 and translation to 1e-2 pixels, which absorbs float rounding in
		// values like 470f / 480.
		assertEquals(scale, m[Matrix.MSCALE_X], 1e-3);
		assertEquals(scale, m[Matrix.MSCALE_Y], 1e-3);
		assertEquals(x, m[Matrix.MTRANS_X], 1e-2);
		assertEquals(y, m[Matrix.MTRANS_Y], 1e-2);
	}

	@Test
	public void dayPageLinkOpensTheDayText() throws Exception {
		LaunchTest.saveDate(30);
		Fragment_main main = Robolectric.buildActivity(Fragment_main.class, LaunchTest.launch()).setup().get();
		idle();
		LaunchTest.dayPage(main, "4周+3天").findViewById(R.id.today2).performClick();
		Activity a = next(main);
		// Reads day 30's title and article text by joining on htmlid, which is the same data the
		// linked page should show.
		Cursor c = StaticVariable.database.rawQuery("select d.title, m.des from daydata d join daydatamore m"
				+ " on m.htmlid = d.htmlid where d.day = 30", null);
		assertTrue(c.moveToFirst());
		assertEquals(c.getString(0), text(a.getWindow().getDecorView(), R.id.txt_name));
		String html = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// The day's article text is expected inside <article> tags in the loaded HTML.
		assertTrue(html.contains("<article>" + c.getString(1) + "</article>"));
		c.close();
	}

	@Test
	public void recipeListToMethodWithoutNetwork() throws Exception {
		LaunchTest.launch();
		Activity a = Robolectric.buildActivity(Page_Cook.class).setup().get();
		View row = tap(a, R.id.cooklist, 0);
		assertEquals("番茄炒蛋", text(row, R.id.name));
		assertEquals("番茄2个  鸡蛋2个  盐少许", text(row, R.id.efficacy));
		assertEquals("第1-2周营养料理", text(row, R.id.first));
		// Row 0 shows its week heading, and row 1 is expected to hide its own.
		assertEquals(View.VISIBLE, row.findViewById(R.id.first).getVisibility());
		AdapterView<?> list = a.findViewById(R.id.cooklist);
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.first).getVisibility());

		Intent method = shadowOf(a).getNextStartedActivity();
		// Appends a line of only ideographic spaces to the step text before the screen starts. The
		// step list below must still count 3 rows, so that blank tail must not become a step.
		method.putExtra("methods", method.getStringExtra("methods") + "\n\u3000\u3000\u3000");
		a = AppStart.start(method);
		View root = a.getWindow().getDecorView();
		assertEquals("番茄炒蛋", text(root, R.id.name));
		assertTrue(text(root, R.id.material).startsWith("营养价值：番茄炒蛋用番茄和鸡蛋做成"));
		AdapterView<?> foods = a.findViewById(R.id.foodgrid);
		assertEquals(3, foods.getCount());
		assertEquals("鸡蛋2个", text(foods.getAdapter().getView(1, null, foods), R.id.FOOD));
		AdapterView<?> steps = a.findViewById(R.id.cooklist);
		assertEquals(3, steps.getCount());
		View step = steps.getAdapter().getView(0, null, steps);
		assertEquals("1", text(step, R.id.num));
		assertEquals("准备好番茄和鸡蛋，清洗处理干净。", text(step, R.id.methods));
		assertEquals("少油少盐，火候不宜过大。", text(root, R.id.tips));

		// Polls for any toast up to 600 times at 50 ms, which is 30 s, idling each time so the
		// picture download's failure callback can post.
		for (int i = 0; i < 600 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("下载图片失败，请检查网络！！！", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) a.findViewById(R.id.img)).getDrawable());
	}

	@Test
	public void bloodTypeFromTheToolsTab() throws Exception {
		LaunchTest.saveDate(30);
		Activity a = Robolectric.buildActivity(Fragment_main.class, LaunchTest.launch()).setup().get();
		// Switches to the tools tab, and the idle() that follows lets the fragment attach before
		// the bloods tile is looked up.
		a.findViewById(R.id.btn3).performClick();
		idle();
		a.findViewById(R.id.bloods).performClick();
		a = next(a);
		View result = a.findViewById(R.id.result);
		a.findViewById(R.id.m_RadioButton2).performClick();
		a.findViewById(R.id.ButtonOK).performClick();
		// With only one parent's blood type chosen, OK shows this toast and leaves the result
		// hidden.
		assertEquals("请选择父母双方的血型！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, result.getVisibility());

		a.findViewById(R.id.RadioButton3).performClick();
		a.findViewById(R.id.ButtonOK).performClick();
		assertEquals(View.VISIBLE, result.getVisibility());
		// Once both radio buttons are chosen, the result appears with the possible child types.
		assertEquals("A、B、AB、O", text(result, R.id.res));
	}
}
