/*
 * Shows a bitmap from MainApplication's memory cache in a full-screen, focusable popup centred
 * over the given parent view. If the key has no entry, a toast appears and no popup is built. A
 * tap on the image or on the popup's root view dismisses it.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solnerel.yunqi.api.MainApplication;
import com.solnerel.yunqi.api.R;

/**
 * 全屏查看帖子大图，图片取自内存缓存，点击关闭。
 */
public class ShowBBSJpg
{
	private Activity activity;

	public ShowBBSJpg(Activity activity)
	{
		this.activity = activity;
	}

	public void showPopupJpg(View parent, String cacheKey)
	{
		// The picture is only looked up here, never fetched, so a key that has not been cached yet
		// gives only the toast.
		Bitmap bmp = ((MainApplication) activity.getApplication()).getBitmapFromMemCache(cacheKey);
		if (bmp == null)
		{
			Toast.makeText(activity, "图片未载入！", Toast.LENGTH_SHORT).show();
			return;
		}
		View vPopupWindow = activity.getLayoutInflater().inflate(R.layout.popup_bbsjpg, null, false);
		final PopupWindow pwwin = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		ImageView img = (ImageView) vPopupWindow.findViewById(R.id.bbsjpg);
		img.setImageBitmap(bmp);
		View.OnClickListener dismiss = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				pwwin.dismiss();
			}
		};
		// Both views get the listener because the ImageView becomes clickable once it has its own
		// listener and then keeps taps on itself from reaching the root view.
		vPopupWindow.setOnClickListener(dismiss);
		img.setOnClickListener(dismiss);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		// PopupWindow on older Android versions closes on an outside touch or the back key only
		// when it has a background drawable, so one is always set.
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
