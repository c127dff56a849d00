package com.solnerel.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.solnerel.yunqi.api.MainApplication;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture on a background thread, scales it to the given width when that is above 0,
 * and sets it on the ImageView on the UI thread; while the memory cache is on, the picture is also
 * kept in MainApplication's cache under hashURLString(url). A failed download leaves the view as
 * it was.
 */
public class WebImageCommon {
	private MainApplication app;
	private boolean memCacheEnable = true;
	private Handler handler = new Handler(Looper.getMainLooper());

	public WebImageCommon(Context context) {
		app = (MainApplication) ((Activity) context).getApplication();
	}

	public void setMemCacheEnable(boolean enable) {
		memCacheEnable = enable;
	}

	public String hashURLString(String url) {
		return String.valueOf(url.hashCode());
	}

	public void loadImage(final String url, final ImageView imageView, final int width) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					InputStream is = new URL(url).openStream();
					bmp = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
				}
				if (bmp == null)
					return;
				if (width > 0 && bmp.getWidth() != width)
					bmp = Bitmap.createScaledBitmap(bmp, width, bmp.getHeight() * width / bmp.getWidth(), true);
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					public void run() {
						if (memCacheEnable)
							app.addBitmapToMemoryCache(hashURLString(url), result);
						imageView.setImageBitmap(result);
					}
				});
			}
		}.start();
	}
}
