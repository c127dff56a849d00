/*
 * Stand-in for the ad view library class com.solnerel.myadview.ScreenADInitialize. It makes no
 * network call: execute shows the default drawable in an ImageView added to the given layout, then
 * tells the callback that no ad was loaded.
 */
package com.solnerel.myadview;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ScreenADInitialize {

	public interface ImageViewCallback {
		void doMyJob(boolean flag);
	}

	private Activity activity;
	private LinearLayout layout;
	private int defaultDrawableRes;
	private ImageViewCallback callback;

	public ScreenADInitialize(Activity activity, LinearLayout layout, int defaultDrawableRes, ImageViewCallback callback) {
		this.activity = activity;
		this.layout = layout;
		this.defaultDrawableRes = defaultDrawableRes;
		this.callback = callback;
	}

	// The url is not fetched.
	public void execute(String url) {
		ImageView image = new ImageView(activity);
		image.setAdjustViewBounds(true);
		image.setImageResource(defaultDrawableRes);
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (callback != null) {
			callback.doMyJob(false);
		}
	}
}
