/*
 * Stand-in for the ad view library class com.solnerel.myadview.ScreenADInitialize. It makes no
 * network call: execute shows the default drawable in the given layout, as BannerADInitialize
 * does, then tells the callback that no ad was loaded.
 */
package com.solnerel.myadview;

import android.app.Activity;
import android.widget.LinearLayout;

public class ScreenADInitialize extends BannerADInitialize {

	public interface ImageViewCallback {
		void doMyJob(boolean flag);
	}

	private ImageViewCallback callback;

	public ScreenADInitialize(Activity activity, LinearLayout layout, int defaultDrawableRes, ImageViewCallback callback) {
		super(activity, layout, defaultDrawableRes);
		this.callback = callback;
	}

	@Override
	public void execute(String url) {
		super.execute(url);
		if (callback != null) {
			callback.doMyJob(false);
		}
	}
}
