/*
 * Tests of the main screen reached with a saved date: the five bottom tabs swap the fragment in
 * the content area and recolour their labels and icons, and the options menu depends on
 * StaticVariable.ad. The menu leads to sharing, settings, an about popup and an exit popup, the
 * back key warns before leaving, and dates outside the pregnancy open the pager on day 21.
 * StaticVariable.ad is static, so each test sets it as needed and resetAd returns it to 0.
 */
package com.solnerel.yunqi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.bbs.fragment_BBSForum;
import com.solnerel.share.Page_Share;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tabs, options menu, exit popups and back key, and the day it opens on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void resetAd() {
		// The static value outlives the test, so it is reset to keep later tests on the default
		// menu.
		StaticVariable.ad = 0;
	}

	static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails at once if no popup is showing, so callers can read its views directly.
		assertTrue(p.isShowing());
		return p;
	}

	static String text(PopupWindow p, int id) {
		return ((TextView) p.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchFragmentsAndHighlightTheChosenTab() {
		Fragment_main m = DatesAndTabsTest.main(30).get();
		int[] tabs = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5 };
		int[] texts = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
		int[] images = { R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5 };
		int[] icons = { R.drawable.ico_img1_p, R.drawable.ico_img2_p, R.drawable.ico_img3_p, R.drawable.ico_img4_p, R.drawable.ico_img5_p };
		Class<?>[] shown = { fragment_Ke1.class, fragment_Ke2.class, fragment_Ke3.class, fragment_BBSForum.class, fragment_Ke5.class };
		// Visiting tab 0 last shows that going back to the first tab restores its fragment and
		// colours too.
		for (int t : new int[] { 1, 2, 3, 4, 0 }) {
			DatesAndTabsTest.tab(m, tabs[t]);
			assertEquals(shown[t], m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
			for (int id : texts)
				assertEquals(id == texts[t] ? 0xFFCE0000 : 0xFF808080, ((TextView) m.findViewById(id)).getCurrentTextColor());
			assertEquals(icons[t], shadowOf(((ImageView) m.findViewById(images[t])).getDrawable()).getCreatedFromResId());
		}
		// Switching tabs must leave the day pager on the saved date's day, 30 here.
		assertEquals(30, ((ViewPager) m.findViewById(R.id.vPager)).getCurrentItem());
	}

	@Test
	public void menuShowsAboutSettingsAndShareAndExitAsksFirst() {
		Fragment_main m = DatesAndTabsTest.main(30).get();
		Menu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		// With ad at 0 there are three items; ad 101 adds the share item first, which moves every
		// later item one place down.
		assertEquals("设置|关于|退出|", titles(menu));
		StaticVariable.ad = 101;
		menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		assertEquals("分享|设置|关于|退出|", titles(menu));

		// Items are picked by their place in the ad-101 menu: share, settings, about, then exit.
		m.onOptionsItemSelected(menu.getItem(0));
		DatesAndTabsTest.assertOpens(Page_Share.class, DatesAndTabsTest.next(m));
		m.onOptionsItemSelected(menu.getItem(1));
		DatesAndTabsTest.assertOpens(PageSetting.class, DatesAndTabsTest.next(m));
		m.onOptionsItemSelected(menu.getItem(2));
		PopupWindow about = popup();
		assertEquals("软件信息", text(about, R.id.titles));
		assertTrue(text(about, R.id.textinfo).startsWith("【软件简介】"));
		about.getContentView().findViewById(R.id.BtnCancel).performClick();
		assertFalse(about.isShowing());

		// ad 101: share-and-exit popup
		m.onOptionsItemSelected(menu.getItem(3));
		PopupWindow exit = popup();
		// With ad at 101 the exit popup's confirm button shares instead of exiting.
		assertEquals("分享|退出|", text(exit, R.id.btnOk) + "|" + text(exit, R.id.btnBack) + "|");
		assertTrue(text(exit, R.id.content).startsWith("确定要退出吗？"));
		exit.getContentView().findViewById(R.id.btnOk).performClick();
		assertFalse(exit.isShowing());
		DatesAndTabsTest.assertOpens(Page_Share.class, DatesAndTabsTest.next(m));
		// other ad values: confirm-or-cancel popup
		StaticVariable.ad = 11;
		m.onOptionsItemSelected(menu.getItem(3));
		exit = popup();
		assertEquals("退出|取消|是否退出应用？", text(exit, R.id.btnOk) + "|" + text(exit, R.id.btnBack) + "|" + text(exit, R.id.content));
		exit.getContentView().findViewById(R.id.btnBack).performClick();
		assertFalse(exit.isShowing());
		// Cancelling only closes the popup and leaves the activity running.
		assertFalse(m.isFinishing());

		// The first back press is consumed and only warns with a toast; the screen keeps running.
		assertTrue(m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出本软件！", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
	}

	static String titles(Menu menu) {
		// Joins every title with a trailing bar, so "设置|关于|退出|" means exactly three items in that
		// order.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
			b.append(menu.getItem(i).getTitle()).append('|');
		return b.toString();
	}

	/** A saved date in the future or more than 279 days back opens on day 21; 279 days back is still shown. */
	@Test
	public void savedDateOutsideThePregnancyOpensOnDay21() {
		// Each pair is the days-back value passed to DatesAndTabsTest.main and the day the screen
		// must open on; -1 and 280 fall back to 21 while 279 is kept.
		int[][] cases = { { -1, 21 }, { 280, 21 }, { 279, 279 } };
		for (int[] c : cases) {
			Fragment_main m = DatesAndTabsTest.main(c[0]).get();
			assertEquals(c[1], StaticVariable.DayCount);
			assertEquals(c[1], ((ViewPager) m.findViewById(R.id.vPager)).getCurrentItem());
			// The today button stays hidden in all three cases.
			assertEquals(View.GONE, m.findViewById(R.id.ImageButton_today).getVisibility());
		}
	}
}
