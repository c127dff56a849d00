/*
 * Holds app-wide state that screens share: four data lists and one bitmap, set and read through
 * plain accessors, plus a bitmap memory cache keyed by string. The constructor registers the
 * sharing platforms' credentials. onCreate then sizes the cache at a tenth of the app's memory
 * class and initializes the sharing library. The cache helpers add an entry only when its key is
 * absent, look one up, remove and recycle one by URL, or empty the cache and drop it.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.solnerel.yunqi.data.CookDataInfo;
import com.solnerel.yunqi.data.DayDataInfo;
import com.solnerel.yunqi.data.ListInfo;
import com.solnerel.yunqi.data.WeekDataInfo;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

@SuppressLint("NewApi")
public class MainApplication extends Application {
	private List<CookDataInfo> cookList;
	private List<DayDataInfo> DayDataList = null;
	private List<WeekDataInfo> WeekDataList = null;
	private List<ListInfo> InfoList = null;
	public LruCache<String, Bitmap> mMemoryCache;
	private Bitmap bmp;

	public List<CookDataInfo> getCookList() {
		return cookList;
	}

	public void setCookList(List<CookDataInfo> cookList) {
		this.cookList = cookList;
	}
	
	public List<DayDataInfo> getDayDataList() {
		return DayDataList;
	}

	public void setDayDataList(List<DayDataInfo> dayDataList) {
		this.DayDataList = dayDataList;
	}

	public List<WeekDataInfo> getWeekDataList() {
		return WeekDataList;
	}

	public void setWeekDataList(List<WeekDataInfo> weekDataList) {
		this.WeekDataList = weekDataList;
	}

	public List<ListInfo> getInfoList() {
		return InfoList;
	}

	public void setInfoList(List<ListInfo> infoList) {
		this.InfoList = infoList;
	}
	public Bitmap getBmp() {
		return bmp;
	}

	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}
	
	public void clearBmp(){
			bmp.recycle();
	}

	

	@Override
	public void onCreate() {
		super.onCreate();
		// getMemoryClass is in megabytes, so 64 gives 67,108,864 bytes; a tenth of that,
		// 6,710,886, becomes the cache limit, measured in the same bytes that sizeOf returns.
		int maxMemory = 1024 * 1024
				* ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
						.getMemoryClass();
		int mCacheSize = maxMemory / 10;
		mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// sizeOf must report bytes to match the limit; getByteCount exists from API 12,
				// and older devices compute row bytes times height, e.g. 100x100 ARGB_8888 gives
				// 400 * 100 = 40,000.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					return bitmap.getByteCount();
				}else {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			}
		};
		UMShareAPI.get(this);
	
	}
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap){
		// An entry already stored under the key is kept, not replaced.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}
	
	public Bitmap getBitmapFromMemCache(String key){
		return mMemoryCache.get(key);
	}
	public void clearCache(){
		if (mMemoryCache != null) {
			if (mMemoryCache.size() > 0) {
				mMemoryCache.evictAll();
		
			}
			mMemoryCache = null;
		}
	}
	
	/**
	 * The bitmap taken out of the cache is recycled, so no view may still be drawing it.
	 */
	public synchronized void removeImageCache(String url){
		if (url!=null&&mMemoryCache!=null) {
			Bitmap bitmap= mMemoryCache.remove(url);
			if(bitmap!=null){
			bitmap.recycle();
			}
		}
	}
	
	/**
	 * The constructor runs before onCreate, so the platform keys are registered before
	 * UMShareAPI.get is called.
	 */
	public MainApplication() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",
				"YOUR_WEIBO_APP_SECRET",
				"http://sns.whalecloud.com");
	}

}
