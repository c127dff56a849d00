/*
 * Stand-in for the date wheel widget library class com.widget.time.ScreenInfo: reports the display
 * height in pixels.
 */
package com.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenInfo {
	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	public int getHeight() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
