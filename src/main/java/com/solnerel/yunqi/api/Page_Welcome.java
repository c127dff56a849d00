/*
 * Launcher screen. Sets the screen size in StaticVariable, opens the database on external storage
 * (creating it from the yunqi.sql asset on first run), loads the recipe, day, week and tip lists
 * into MainApplication, restores a saved login, then opens the main screen once a date has been
 * saved, or the introduction pages before that.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.solnerel.yunqi.data.CookDataInfo;
import com.solnerel.yunqi.data.DayDataInfo;
import com.solnerel.yunqi.data.ListInfo;
import com.solnerel.yunqi.data.WeekDataInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every step runs in onCreate on the main thread. The activity finishes right after starting the
 * next screen, so it never stays in the back stack.
 */
public class Page_Welcome extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Using min and max keeps phoneWidth as the short side and phoneHeigth as the long side
		// whatever the orientation at launch; for example, 1920x1080 in landscape gives 1080 and
		// 1920.
		StaticVariable.phoneWidth = Math.min(dm.widthPixels, dm.heightPixels);
		StaticVariable.phoneHeigth = Math.max(dm.widthPixels, dm.heightPixels);
		StaticVariable.dpi = dm.density;

		// A failed database build stops the launch with a RuntimeException instead of continuing
		// with no data.
		try {
			openDatabase();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Must follow openDatabase, because loadLists reads StaticVariable.database.
		loadLists((MainApplication) getApplication());

		SharedPreferences login = getSharedPreferences("mylogin", MODE_PRIVATE);
		// Saved login values are restored only when "login" is true. Missing user or password keys
		// keep the current static values. A missing cookie leaves cookieStore null, which
		// fragment_BBSForum treats as logged out.
		if (login.getBoolean("login", false)) {
			StaticVariable.authed = true;
			StaticVariable.username = login.getString("user", StaticVariable.username);
			StaticVariable.password = login.getString("password", StaticVariable.password);
			StaticVariable.cookieStore = login.getString("cookie", null);
			StaticVariable.sex = login.getInt("sex", 0);
			StaticVariable.grade = login.getInt("grade", 0);
		}

		Intent intent = new Intent();
		// The setdate flag chooses the next screen; Page_Introduce is opened with pagein 0.
		if (getSharedPreferences("myflag", MODE_PRIVATE).getBoolean("setdate", false)) {
			intent.setClass(this, Fragment_main.class);
		} else {
			intent.setClass(this, Page_Introduce.class);
			intent.putExtra("pagein", 0);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Reopens the database every time, so a restart after clearing the data folder builds a new
	 * one.
	 */
	private void openDatabase() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/data/yunqi/db");
		File file = new File(dir, "yunqi.db");
		// Any handle still open from an earlier launch in the same process is closed, so two
		// connections to the file are never open at once.
		if (StaticVariable.database != null && StaticVariable.database.isOpen())
			StaticVariable.database.close();
		// Existence is checked before openOrCreateDatabase, because that call creates the file,
		// after which the file would always look existing.
		boolean create = !file.exists();
		dir.mkdirs();
		StaticVariable.database = SQLiteDatabase.openOrCreateDatabase(file, null);
		if (create) {
			InputStream is = getAssets().open("yunqi.sql");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// The whole asset is read into memory first, so it can be decoded as UTF-8 in one
			// piece and then split.
			while ((n = is.read(buf)) > 0)
				out.write(buf, 0, n);
			is.close();
			// Splits on a semicolon followed by whitespace and a line break, so each statement
			// must end with ";" at the end of a line. For example, "a;\n\nb;\n" gives "a" and "b".
			// Blank pieces are skipped.
			for (String sql : out.toString("UTF-8").split(";\\s*\n")) {
				if (sql.trim().length() > 0)
					StaticVariable.database.execSQL(sql);
			}
		}
	}

	/**
	 * Each query reads a whole table in id order into a new list and hands that list to
	 * MainApplication.
	 */
	private void loadLists(MainApplication app) {
		SQLiteDatabase db = StaticVariable.database;
		List<CookDataInfo> cookList = new ArrayList<CookDataInfo>();
		Cursor c = db.rawQuery("select * from cook order by id asc", null);
		while (c.moveToNext()) {
			CookDataInfo info = new CookDataInfo();
			info.setname(c.getString(c.getColumnIndex("name")));
			info.setpinyin(c.getString(c.getColumnIndex("pinyin")));
			info.setweek(c.getInt(c.getColumnIndex("week")));
			// The stored integer becomes a boolean: 1 is true and any other value is false.
			info.setfirst(c.getInt(c.getColumnIndex("first")) == 1);
			info.setefficacy(c.getString(c.getColumnIndex("efficacy")));
			info.setmaterial(c.getString(c.getColumnIndex("material")));
			info.setmethods(c.getString(c.getColumnIndex("methods")));
			info.settips(c.getString(c.getColumnIndex("tips")));
			cookList.add(info);
		}
		c.close();
		app.setCookList(cookList);

		List<DayDataInfo> dayList = new ArrayList<DayDataInfo>();
		c = db.rawQuery("select * from daydata order by id asc", null);
		while (c.moveToNext()) {
			DayDataInfo info = new DayDataInfo();
			info.setday(c.getInt(c.getColumnIndex("day")));
			info.setbaby(c.getString(c.getColumnIndex("baby")));
			info.setmamititle(c.getString(c.getColumnIndex("mamititle")));
			info.setmami(c.getString(c.getColumnIndex("mami")));
			info.settitle(c.getString(c.getColumnIndex("title")));
			// Column and setter names differ in this block and the next (content to
			// setsummarycontent, bang to setheight, state to setbabyState), so a schema change
			// must update this mapping by hand.
			info.setsummarycontent(c.getString(c.getColumnIndex("content")));
			info.sethtmlid(c.getString(c.getColumnIndex("htmlid")));
			info.settip(c.getString(c.getColumnIndex("tip")));
			info.setquestion(c.getString(c.getColumnIndex("question")));
			info.setanswer(c.getString(c.getColumnIndex("answer")));
			dayList.add(info);
		}
		c.close();
		app.setDayDataList(dayList);

		List<WeekDataInfo> weekList = new ArrayList<WeekDataInfo>();
		c = db.rawQuery("select * from weekdata order by id asc", null);
		while (c.moveToNext()) {
			WeekDataInfo info = new WeekDataInfo();
			info.setweek(c.getInt(c.getColumnIndex("week")));
			info.setheight(c.getString(c.getColumnIndex("bang")));
			info.setbabyState(c.getString(c.getColumnIndex("state")));
			info.setmotherState(c.getString(c.getColumnIndex("mamista")));
			info.setdietPlan(c.getString(c.getColumnIndex("dietplan")));
			info.setexerciseTitle(c.getString(c.getColumnIndex("exercisetitle")));
			info.setexerciseContent(c.getString(c.getColumnIndex("exercise")));
			info.setremind(c.getString(c.getColumnIndex("remind")));
			info.settip(c.getString(c.getColumnIndex("tip")));
			info.setlen(c.getString(c.getColumnIndex("len")));
			info.setwei(c.getString(c.getColumnIndex("wei")));
			weekList.add(info);
		}
		c.close();
		app.setWeekDataList(weekList);

		List<ListInfo> infoList = new ArrayList<ListInfo>();
		c = db.rawQuery("select * from tip order by id asc", null);
		while (c.moveToNext()) {
			ListInfo info = new ListInfo();
			// Only tip rows keep their database id.
			info.setID(c.getInt(c.getColumnIndex("id")));
			info.settitlename(c.getString(c.getColumnIndex("title")));
			info.sethtmlid(c.getString(c.getColumnIndex("htmlid")));
			infoList.add(info);
		}
		c.close();
		app.setInfoList(infoList);
	}
}
