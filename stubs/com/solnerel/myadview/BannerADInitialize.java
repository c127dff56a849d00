/*
 * Stand-in for the ad view library class com.solnerel.myadview.BannerADInitialize. It makes no
 * network call: execute shows the default drawable in an ImageView added to the given layout.
 */
package com.solnerel.myadview;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BannerADInitialize {
	private Activity activity;
	private LinearLayout layout;
	private int defaultDrawableRes;

	public BannerADInitialize(Activity activity, LinearLayout layout, int defaultDrawableRes) {
		this.activity = activity;
		this.layout = layout;
		this.defaultDrawableRes = defaultDrawableRes;
	}

	// The url is not fetched.
	public void execute(String url) {
		ImageView image = new ImageView(activity);
		image.setAdjustViewBounds(true);
		image.setImageResource(defaultDrawableRes);
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
