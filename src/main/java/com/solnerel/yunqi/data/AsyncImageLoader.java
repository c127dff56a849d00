/*
 * Loads an image from the app's assets on a background thread, scales it to 160 by 160 pixels and
 * hands the result back on the thread that called loadDrawable. loadDrawable makes a Handler bound
 * to the caller's Looper and starts a worker thread. The worker runs loadImageFromUrl, which reads
 * the asset through getImageFromAssetsFile and scales it with resizeImage. The Drawable, or null
 * on failure, is posted back so that ImageCallback.imageLoaded receives it along with the
 * request's url, Picid and position.
 */
package com.solnerel.yunqi.data;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AsyncImageLoader {
	private final static String  TAG = "AsyncImageLoader";
	/**
	 * 异步加载图片方法，结果通过回调返回
	 * @param imageUrl 图片在assets中的路径
	 * @param callback 回调函数
	 * @return 始终为null
	 */
	public Drawable loadDrawable(final Activity context, final String imageUrl, final String Picid, final int position, final ImageCallback callback) {
		// The Handler is built on the calling thread, so that thread needs a Looper, and
		// handleMessage and the callback run there rather than on the worker thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Drawable) message.obj, imageUrl,Picid,position);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Drawable drawable = loadImageFromUrl(context,imageUrl);
				// handleMessage ignores the what code 0, and obj carries the Drawable, which can
				// be null.
				handler.sendMessage(handler.obtainMessage(0, drawable));
			}
		}.start();
		// The image arrives only through the callback, so callers get nothing useful from this
		// return value.
		return null;
	}
	/**
	 * 加载本地图片并进行缩放
	 */
	protected Drawable loadImageFromUrl(Activity context, String url) {
		Drawable drawable = null;
		   // A missing asset makes getImageFromAssetsFile return null, and resizeImage then throws
		   // on getWidth; the catch logs the error and null is returned.
		   try {
			      Bitmap bitmap = getImageFromAssetsFile(context,url);
			drawable = 
					resizeImage(bitmap, 160, 160);

		} catch (Exception e) {
			Log.e(TAG,"((((((((((((((((((((" +e.toString());
		}
		return drawable;
	}
	/**
	 * 从assets 文件夹中获取文件并读取数据
	 */
	private  Bitmap getImageFromAssetsFile(Activity context, String fileName)
	{
	 Bitmap image = null;
	 AssetManager am = context.getResources().getAssets();
	 try
	 {
	  InputStream is = am.open(fileName);
      // decodeStream returns null when the bytes are not a decodable image, and that null flows on
      // to resizeImage.
      image = BitmapFactory.decodeStream(is);
	  is.close();
	 }
	 catch (IOException e)
	 {
	  e.printStackTrace();
	 }

	 return image;

	}
	/**
	 * 缩放图片
	 */
	public static Drawable resizeImage(Bitmap bitmap, int w, int h)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled separately, so the aspect ratio is not kept: a 320x160 bitmap gets
		// factors 0.5 and 1.0 and comes out as 160x160.
		float scaleWidht = ((float)w / width);
		float scaleHeight =((float)h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return new BitmapDrawable(newbmp);
	}

	/**
	 * 回调接口
	 */
	public interface ImageCallback {
		/**
		 * The url, Picid and position given to loadDrawable are passed back unchanged, so the
		 * receiver can tell which request finished.
		 */
		public void imageLoaded(Drawable imageDrawable, String imageUrl, String Picid, int position);
	}
}
