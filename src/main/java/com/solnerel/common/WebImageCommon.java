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
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Downloads a picture on a background thread, scales it to the given width when that is above 0,
 * and sets it on the ImageView on the UI thread; while the memory cache is on, the picture is also
 * kept in MainApplication's cache under hashURLString(url). The view is cleared to its background
 * when the load starts, and a picture is set only while the view still waits for that URL and
 * nothing else was set on it, so a recycled list row never shows another row's picture.
 */
public class WebImageCommon {
	private MainApplication app;
	private boolean memCacheEnable = true;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Map<ImageView, String> waiting = new WeakHashMap<ImageView, String>();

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
		imageView.setImageDrawable(null);
		waiting.put(imageView, url);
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
						if (url.equals(waiting.get(imageView)) && imageView.getDrawable() == null)
							imageView.setImageBitmap(result);
					}
				});
			}
		}.start();
	}
}
