package com.solnerel.yunqi.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: starts the stand-in forum server on loopback and points the app at it, runs
 * the app from its launcher in Robolectric as a user would on a first start (intro pages, the start
 * button, the date screen's done button) and saves what the main screen shows as
 * target/screen.png. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static void save(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		FileOutputStream out = new FileOutputStream(new File("target", name));
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved target/" + name + " showing " + a.getClass().getSimpleName());
	}

	@Test
	public void startFromLauncher() throws Exception {
		ForumTest.useForum();
		Activity a = Robolectric.buildActivity(Page_Welcome.class).setup().get();
		a = start(shadowOf(a).getNextStartedActivity());
		save(a, "intro.png");
		((ViewPager) a.findViewById(R.id.vPager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.kaishi).performClick();
		a = start(shadowOf(a).getNextStartedActivity());
		save(a, "profile.png");
		a.findViewById(R.id.btn_done).performClick();
		a = start(shadowOf(a).getNextStartedActivity());
		save(a, "screen.png");
	}
}
