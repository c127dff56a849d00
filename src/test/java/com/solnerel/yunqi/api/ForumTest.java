/*
 * Drives each forum job through the app's own screens against one ForumServer, which is started
 * once and shared by every test here. The jobs are the board list, login, register, topics with
 * and without pictures, replies, moderator deletes and logout. Helpers type into fields, tap and
 * idle, and poll with until() for background HTTP work. They also find list rows by their item
 * data, pull to refresh and tap load-more. Login state lives in StaticVariable and is reset after
 * each test. Topics and accounts stay on the server across tests, so names get a rising counter
 * and tests look rows up by their text rather than by position.
 */
package com.solnerel.yunqi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.bbs.BBSforumInfo;
import com.solnerel.bbs.BBSreplyInfo;
import com.solnerel.bbs.BBStopInfo;
import com.solnerel.bbs.CryptoTools;
import com.solnerel.bbs.Page_BBSReply;
import com.solnerel.bbs.Page_BBSTop;
import com.solnerel.bbs.Page_Login;
import com.solnerel.bbs.Page_PostBBSTop;
import com.solnerel.bbs.Page_Register;
import com.solnerel.common.WebImageCommon;
import com.solnerel.cropimage.CropImage;
import com.solnerel.forumserver.ForumServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each forum job from where the app starts it, against the stand-in forum server, then the
 * server rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumTest {
	/**
	 * The moderator account that the server is started with.
	 */
	static final String MOD = "版主", MOD_PW = "admin123";
	/**
	 * Static, so one server and its posted data are reused by every test that runs after the first
	 * call.
	 */
	static ForumServer server;
	/**
	 * Counter appended to new account names so that each registration uses a fresh name.
	 */
	static int users;
	/**
	 * Controller from the last launchMain, kept so that tests can pause and resume the main screen
	 * after a login change.
	 */
	ActivityController<Fragment_main> main;

	/**
	 * Starts this sandbox's one forum server and points the app at it; HttpHelper keeps the URL it
	 * first sees, so this runs before any forum class loads.
	 */
	public static String useForum() throws IOException {
		// Only the first call starts the server and sets httpurl; later calls just return the same
		// URL.
		if (server == null) {
			server = ForumServer.start(0, MOD, MOD_PW);
			StaticVariable.httpurl = server.url;
		}
		return server.url;
	}

	@Before
	public void setUp() throws Exception {
		useForum();
	}

	@After
	public void logOut() {
		// Puts every login field back to its logged-out value, so no test inherits the previous
		// test's session or grade.
		StaticVariable.authed = false;
		StaticVariable.cookieStore = null;
		StaticVariable.username = "匿名用户";
		StaticVariable.password = "qian";
		StaticVariable.sex = 0;
		StaticVariable.grade = 0;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to 10 s for the app's background work and the server. */
	static void until(BooleanSupplier c) throws InterruptedException {
		// Polls at most 200 times at 50 ms, idling each time so that callbacks posted by
		// background threads run.
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// The message carries the latest toast, since the app reports failures that way.
		assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), c.getAsBoolean());
	}

	static void waitToast(String text) throws InterruptedException {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void tap(View v) {
		// Clears old toasts first, so a toast left over from an earlier step cannot satisfy a
		// later waitToast.
		ShadowToast.reset();
		v.performClick();
		idle();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static View view(Activity a) {
		return a.getWindow().getDecorView();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		return (T) AppStart.start(shadowOf(from).getNextStartedActivity());
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.itemlist);
	}

	/**
	 * Scrolls the list to the board, topic or reply with this name, title or content and returns
	 * its row on screen when the view id shows it; null when no item has it.
	 */
	static View row(ListView lv, int id, String text) {
		for (int p = 0; p < lv.getCount(); p++) {
			Object o = lv.getItemAtPosition(p);
			// The item's type picks the field to match: topic title, reply content, or otherwise
			// board name.
			if (o != null && text.equals(o instanceof BBStopInfo ? ((BBStopInfo) o).getTTopic()
					: o instanceof BBSreplyInfo ? ((BBSreplyInfo) o).getRContent() : ((BBSforumInfo) o).getSName())) {
				// Scrolls to the item and idles so that its row is laid out as a child. The search
				// below then matches the child whose given view shows the text.
				lv.setSelection(p);
				idle();
				for (int i = 0; i < lv.getChildCount(); i++) {
					View t = lv.getChildAt(i).findViewById(id);
					if (t instanceof TextView && text.contentEquals(((TextView) t).getText()))
						return lv.getChildAt(i);
				}
			}
		}
		// Null also when the item exists but no visible row shows the text in that view.
		return null;
	}

	static View find(ListView lv, int id, String text) throws Exception {
		// Waits until the row appears, then looks it up once more to return it.
		until(() -> row(lv, id, text) != null);
		return row(lv, id, text);
	}

	/** Taps a moderator's delete button on the row, refreshes and waits until the row is gone. */
	static void delete(ListView lv, int id, String text, int button) throws Exception {
		// The row must be on screen, otherwise findViewById is called on null.
		tap(row(lv, id, text).findViewById(button));
		waitToast("删除成功");
		pull(lv);
		until(() -> row(lv, id, text) == null);
	}

	static int items(ListView lv) {
		// The adapter count includes the refresh header and the load-more footer, which are
		// subtracted.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Pulls the list down past the refresh height, lets go and waits until the refresh ends. */
	static void pull(ListView lv) throws InterruptedException {
		lv.setSelection(0);
		idle();
		// Presses at y = 10, moves in 50-pixel steps from 60 to 560 (11 moves) and releases at
		// 560, a drag of 550 pixels.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 60; y <= 560; y += 50)
			lv.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 10, 560, 0));
		idle();
		// The refresh hint is the first child of the first child of adapter item 0. The refresh
		// counts as finished once the hint shows its idle text again.
		TextView hint = (TextView) ((ViewGroup) ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0)).getChildAt(0);
		until(() -> "下拉刷新".contentEquals(hint.getText()));
	}

	/** Taps the list's "点击加载更多" footer. */
	static void loadMore(ListView lv) {
		// The footer is the adapter's last item, and its first child is the tappable part.
		ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		tap(footer.getChildAt(0));
	}

	Fragment_main launchMain(int tab) {
		// Every main screen here starts 30 days after the saved last period, then switches to the
		// given tab.
		LaunchTest.saveDate(30);
		main = Robolectric.buildActivity(Fragment_main.class, LaunchTest.launch()).setup();
		idle();
		tap(main.get().findViewById(tab));
		return main.get();
	}

	/** The board page opened from the forum tab. */
	Page_BBSTop board(String name) throws Exception {
		Fragment_main m = launchMain(R.id.btn4);
		ListView boards = m.findViewById(R.id.forumlist);
		View r = find(boards, R.id.name, name);
		// Clicks the row found for the board, which starts that board's topic page.
		boards.performItemClick(r, boards.indexOfChild(r), 0);
		return next(m);
	}

	static View topic(Page_BBSTop top, String title) throws Exception {
		return find(list(top), R.id.title, title);
	}

	static void login(String name, String password) throws Exception {
		// The login page is built directly rather than reached from a menu. The screen finishing
		// is taken as a successful login.
		Page_Login p = Robolectric.buildActivity(Page_Login.class).setup().get();
		type(view(p), R.id.username, name);
		type(view(p), R.id.password, password);
		tap(p.findViewById(R.id.login));
		until(p::isFinishing);
	}

	static void registerForm(Activity reg, String name, String password) {
		// The same password goes into both fields, so only the name and the password can fail the
		// check.
		type(view(reg), R.id.username, name);
		type(view(reg), R.id.password1, password);
		type(view(reg), R.id.password2, password);
		tap(reg.findViewById(R.id.btnregister));
	}

	/** A new account made on the register page, logged in. */
	static String registerUser() throws Exception {
		// For example, the third registration in a run is named 妈妈3.
		String name = "妈妈" + ++users;
		Page_Register reg = Robolectric.buildActivity(Page_Register.class).setup().get();
		registerForm(reg, name, "secret1");
		until(reg::isFinishing);
		return name;
	}

	static Page_PostBBSTop newTopic(Page_BBSTop top) throws Exception {
		tap(top.findViewById(R.id.submitBtn));
		return next(top);
	}

	static void submit(Page_PostBBSTop p, String title, String content) throws Exception {
		type(view(p), R.id.titleTxt, title);
		type(view(p), R.id.contentTxt, content);
		tap(p.findViewById(R.id.submitBtn));
		until(p::isFinishing);
	}

	static void reply(Page_BBSReply page, String content) throws Exception {
		type(view(page), R.id.contentTxt, content);
		tap(page.findViewById(R.id.submitBtn));
		waitToast("提交成功!");
	}

	@Test
	public void boardsTabListsForumTwoAndOpensABoard() throws Exception {
		Fragment_main m = launchMain(R.id.btn4);
		ListView boards = m.findViewById(R.id.forumlist);
		until(() -> boards.getChildCount() == 3);
		View r = find(boards, R.id.name, "育儿经验");
		assertEquals("宝宝出生后的喂养与护理", text(r, R.id.profile));
		assertEquals("主题:0", text(r, R.id.topicnum));
		r = find(boards, R.id.name, "孕期交流");
		// The counter reads "主题:N", and substring(3) keeps N. For example, "主题:5" gives "5", which
		// must equal the topic rows shown.
		String count = text(r, R.id.topicnum).substring(3);
		boards.performItemClick(r, boards.indexOfChild(r), 0);
		Page_BBSTop top = next(m);
		assertEquals("孕期交流", text(view(top), R.id.class_name));
		until(() -> count.equals(items(list(top)) + ""));
		assertEquals(MOD, text(topic(top, "欢迎来到孕妈圈"), R.id.name));
	}

	@Test
	public void registerFromSettingsChecksTheInputThenLogsIn() throws Exception {
		Fragment_main m = launchMain(R.id.btn5);
		tap(m.findViewById(R.id.btn_login));
		Activity login = next(m);
		tap(login.findViewById(R.id.register));
		Activity reg = next(login);
		// A two-character name is refused on the phone with a toast, and the page stays open.
		registerForm(reg, "ab", "secret1");
		assertEquals("用户名长度不合法!", ShadowToast.getTextOfLatestToast());
		String name = "新妈妈" + ++users;
		registerForm(reg, name, "secret1");
		until(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming lets the settings tab show the new login.
		main.pause().resume();
		assertEquals(name, text(view(m), R.id.username));
		assertEquals("注销", text(view(m), R.id.btn_login));
	}

	@Test
	public void loginPageFromSettingsRefusesAWrongPassword() throws Exception {
		Fragment_main m = launchMain(R.id.btn5);
		tap(m.findViewById(R.id.btn_login));
		Activity login = next(m);
		type(view(login), R.id.username, MOD);
		type(view(login), R.id.password, "wrong1");
		tap(login.findViewById(R.id.login));
		waitToast("用户名或密码错误");
		assertFalse(login.isFinishing() || StaticVariable.authed);
		type(view(login), R.id.password, MOD_PW);
		tap(login.findViewById(R.id.login));
		until(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The saved password is the MD5 form from CryptoTools, not the typed text.
		assertEquals(new CryptoTools().tomd5(MOD_PW), login.getSharedPreferences("mylogin", 0).getString("password", null));
		main.pause().resume();
		assertEquals(MOD, text(view(m), R.id.username));
		assertEquals("注销", text(view(m), R.id.btn_login));
	}

	@Test
	public void popLoginFromMyTopicsThenOpensThem() throws Exception {
		Fragment_main m = launchMain(R.id.btn4);
		tap(m.findViewById(R.id.btn_mytopic));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Without a login, the my-topics button opens a login popup. After the login succeeds, the
		// same button opens the list.
		type(pop.getContentView(), R.id.username, MOD);
		type(pop.getContentView(), R.id.password, MOD_PW);
		tap(pop.getContentView().findViewById(R.id.login));
		until(() -> !pop.isShowing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(new CryptoTools().tomd5(MOD_PW), m.getSharedPreferences("mylogin", 0).getString("password", null));
		tap(m.findViewById(R.id.btn_mytopic));
		assertEquals("我的帖子", text(view(next(m)), R.id.class_name));
	}

	@Test
	public void myTopicsListsOnlyTheUsersOwn() throws Exception {
		String name = registerUser();
		Page_BBSTop top = board("孕期交流");
		submit(newTopic(top), "我的第一帖", "大家好");
		Fragment_main m = launchMain(R.id.btn4);
		tap(m.findViewById(R.id.btn_mytopic));
		Page_BBSTop mine = next(m);
		assertEquals(name, text(topic(mine, "我的第一帖"), R.id.name));
		// The list must hold only this user's one topic, even though the board has others.
		assertEquals(1, items(list(mine)));
		submit(newTopic(top), "我的第二帖", "再来");
		pull(list(mine));
		assertEquals(2, items(list(mine)));
		assertEquals(name, text(topic(mine, "我的第二帖"), R.id.name));
	}

	@Test
	public void topicListRefreshesAndLoadsMore() throws Exception {
		login(MOD, MOD_PW);
		Page_BBSTop top = board("营养饮食");
		// Refreshes the topic page first, before the 19 posts are made.
		pull(list(top));
		for (int i = 1; i <= 19; i++)
			submit(newTopic(top), "营养贴" + i, "内容" + i);
		pull(list(top));
		topic(top, "营养贴19");
		// After the refresh, only 18 of the 19 new topics are on the first page. The next
		// load-more brings the 19th, and the one after it reports that nothing more is left.
		assertEquals(18, items(list(top)));
		loadMore(list(top));
		until(() -> items(list(top)) == 19);
		loadMore(list(top));
		waitToast("没有更多数据！");
		assertEquals(19, items(list(top)));
	}

	@Test
	public void newTopicWithoutPicture() throws Exception {
		login(MOD, MOD_PW);
		Page_BBSTop top = board("孕期交流");
		Page_PostBBSTop p = newTopic(top);
		tap(p.findViewById(R.id.submitBtn));
		assertEquals("还未填写标题！", ShadowToast.getTextOfLatestToast());
		// The content has & and =, and it must come back unchanged.
		submit(p, "产检时间表", "12周建档 & 16周唐筛=必做？");
		assertEquals("提交帖子成功!", ShadowToast.getTextOfLatestToast());
		pull(list(top));
		View r = topic(top, "产检时间表");
		assertEquals("12周建档 & 16周唐筛=必做？", text(r, R.id.content));
		// A topic without a picture hides its image view.
		assertEquals(View.GONE, r.findViewById(R.id.img).getVisibility());
	}

	/** Answers the gallery's MediaStore DATA query with one picture file. */
	public static class Gallery extends ContentProvider {
		/**
		 * The file path that every query answers with; set it before the provider is registered.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
			// Uses the requested projection as the column names and adds one row holding path.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void newTopicWithAGalleryPictureCroppedByCropImage() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// A 900x600 blue JPEG in the cache folder, served by the Gallery provider registered under
		// "gallery" below.
		Bitmap bmp = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(photo);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Gallery.path = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		login(MOD, MOD_PW);
		Page_BBSTop top = board("孕期交流");
		Page_PostBBSTop p = newTopic(top);
		tap(p.findViewById(R.id.attachBtn));
		// Choosing item 0 of the attach dialog starts an ACTION_GET_CONTENT pick for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returns the picked URI to the post page, which then starts CropImage for a result.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		Intent cropping = shadowOf(p).getNextStartedActivityForResult().intent;
		CropImage crop = (CropImage) AppStart.start(cropping);
		tap(crop.findViewById(R.id.crop_ok));
		// Passes CropImage's own result code and intent back, as the system would, and the post
		// page then shows the cropped preview.
		shadowOf(p).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertEquals(View.VISIBLE, p.findViewById(R.id.imageView).getVisibility());
		submit(p, "B超照片", "宝宝很健康");
		pull(list(top));
		ImageView img = topic(top, "B超照片").findViewById(R.id.img);
		until(() -> img.getDrawable() != null);
		Bitmap thumb = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// The thumbnail's height-to-width ratio must be within 0.05 of 800/600.
		assertEquals(800 / 600f, thumb.getHeight() / (float) thumb.getWidth(), 0.05);
	}

	@Test
	public void topicPictureOpensInABigPicturePopup() throws Exception {
		Page_BBSTop top = board("孕期交流");
		tap(topic(top, "欢迎来到孕妈圈").findViewById(R.id.artic));
		Page_BBSReply page = next(top);
		ImageView img = page.findViewById(R.id.img);
		until(() -> img.getDrawable() != null);
		tap(img);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ImageView big = pop.getContentView().findViewById(R.id.bbsjpg);
		// The popup must show the very same Bitmap object as the reply page, not a second copy.
		assertSame(((BitmapDrawable) img.getDrawable()).getBitmap(), ((BitmapDrawable) big.getDrawable()).getBitmap());
		tap(big);
		assertFalse(pop.isShowing());
	}

	@Test
	public void aReusedPictureViewShowsOnlyThePictureItWaitsFor() throws Exception {
		Activity a = Robolectric.setupActivity(Activity.class);
		MainApplication app = (MainApplication) a.getApplication();
		WebImageCommon w = new WebImageCommon(a);
		String pic = server.url + "UploadFiles/7/bbsThumb/welcome.jpg", missing = server.url + "UploadFiles/7/bbsThumb/none.jpg";
		ImageView v = new ImageView(a);
		// Two loads into the same view: the second, for a missing file, replaces the first.
		w.loadImage(pic, v, 0);
		w.loadImage(missing, v, 0);
		until(() -> app.getBitmapFromMemCache(w.hashURLString(pic)) != null);
		// The first picture reaches the memory cache, but the view stays empty because it now
		// waits for the missing one.
		assertNull(v.getDrawable());
		w.loadImage(pic, v, 0);
		until(() -> v.getDrawable() != null);
		w.loadImage(missing, v, 0);
		// Asking again for the missing picture clears the view at once, instead of leaving the
		// earlier picture there.
		assertNull(v.getDrawable());
	}

	@Test
	public void repliesAndANewReply() throws Exception {
		login(MOD, MOD_PW);
		Page_BBSTop top = board("孕期交流");
		submit(newTopic(top), "孕吐怎么办", "吃不下饭");
		pull(list(top));
		// A new topic starts with a click count of 0, and opening it must change that count.
		assertEquals("点击:0", text(topic(top, "孕吐怎么办"), R.id.click));
		tap(topic(top, "孕吐怎么办").findViewById(R.id.artic));
		Page_BBSReply page = next(top);
		pull(list(page));
		tap(page.findViewById(R.id.submitBtn));
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		reply(page, "少吃多餐，备点苏打饼干");
		// A successful reply empties the input field.
		assertEquals("", text(view(page), R.id.contentTxt));
		pull(list(page));
		View r = find(list(page), R.id.content, "少吃多餐，备点苏打饼干");
		// The first reply is labelled floor 1 and carries the poster's name.
		assertEquals("1楼", text(r, R.id.floors));
		assertEquals(MOD, text(r, R.id.uname));
		pull(list(top));
		until(() -> "1".equals(text(row(list(top), R.id.title, "孕吐怎么办"), R.id.replynum)));
		assertNotEquals("点击:0", text(topic(top, "孕吐怎么办"), R.id.click));
	}

	@Test
	public void moderatorDeletesTopicsAndReplies() throws Exception {
		String user = registerUser();
		Page_BBSTop top = board("孕期交流");
		for (String t : new String[] { "帖A", "帖B", "帖C" })
			submit(newTopic(top), user + t, t);
		pull(list(top));
		tap(topic(top, user + "帖A").findViewById(R.id.artic));
		Page_BBSReply page = next(top);
		for (int i = 1; i <= 3; i++)
			reply(page, user + "回复" + i);

		login(MOD, MOD_PW);
		top = board("孕期交流");
		tap(topic(top, user + "帖A").findViewById(R.id.artic));
		ListView replies = list(page = next(top));
		reply(page, "请文明发言");
		pull(replies);
		find(replies, R.id.content, "请文明发言");
		// btn_delone removes just the one reply.
		delete(replies, R.id.content, user + "回复1", R.id.btn_delone);
		// btn_del on 回复2 must also remove 回复3 while keeping the moderator's own reply.
		delete(replies, R.id.content, user + "回复2", R.id.btn_del);
		assertNull(row(replies, R.id.content, user + "回复3"));
		assertNotNull(row(replies, R.id.content, "请文明发言"));

		ListView topics = list(top);
		// The same two delete buttons are then used on topics: 帖C alone, then 帖A together with 帖B,
		// while the welcome topic stays.
		delete(topics, R.id.title, user + "帖C", R.id.btn_delone);
		delete(topics, R.id.title, user + "帖A", R.id.btn_del);
		assertNull(row(topics, R.id.title, user + "帖B"));
		assertNotNull(row(topics, R.id.title, "欢迎来到孕妈圈"));
	}

	@Test
	public void logoutInSettings() throws Exception {
		login(MOD, MOD_PW);
		Fragment_main m = launchMain(R.id.btn1);
		shadowOf(m).clickMenuItem(261);
		// The menu item opens the settings screen, which shows the logged-in moderator.
		Activity settings = next(m);
		assertEquals(MOD, text(view(settings), R.id.username));
		tap(settings.findViewById(R.id.btn_login));
		assertEquals("尚未登录", text(view(settings), R.id.username));
		assertEquals("马上登录", text(view(settings), R.id.btn_login));
		assertFalse(StaticVariable.authed);
		// Logging out must also remove the saved "user" entry from the mylogin preferences.
		assertFalse(settings.getSharedPreferences("mylogin", 0).contains("user"));
	}

	@Test
	public void serverRefusesATakenNameAWrongPasswordAndANonModeratorDelete() throws Exception {
		Page_Register reg = Robolectric.buildActivity(Page_Register.class).setup().get();
		// The server refuses a name that is taken, and the page stays open, not logged in.
		registerForm(reg, MOD, "secret1");
		waitToast("用户名已存在");
		assertFalse(reg.isFinishing() || StaticVariable.authed);

		registerUser();
		// The delete buttons follow this local grade, so the server's own refusal is what gets
		// tested.
		StaticVariable.grade = 999; // the phone's own idea of the grade shows the delete buttons
		Page_BBSTop top = board("孕期交流");
		tap(topic(top, "欢迎来到孕妈圈").findViewById(R.id.btn_delone));
		waitToast("没有删除权限");

		// A changed local password makes the server reject the post as an invalid login, and the
		// post page stays open.
		StaticVariable.password = "changed";
		Page_PostBBSTop p = newTopic(top);
		type(view(p), R.id.titleTxt, "标题");
		type(view(p), R.id.contentTxt, "内容");
		tap(p.findViewById(R.id.submitBtn));
		waitToast("登录信息无效，请重新登录");
		assertFalse(p.isFinishing());
	}
}
