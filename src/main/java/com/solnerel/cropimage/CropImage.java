/*
 * Crops the bitmap held by MainApplication.getBmp() to the largest centred rectangle with the
 * width:height ratio taken from the intent extras, then shows it. On confirm, the crop is written
 * to the cache directory as a JPEG at quality 90, and its absolute path is returned under "mydata"
 * with RESULT_OK. Cancel, back and a missing source bitmap each return RESULT_CANCELED. A failed
 * write only shows a toast and leaves the screen open.
 */
package com.solnerel.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnerel.yunqi.api.MainApplication;
import com.solnerel.yunqi.api.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把 MainApplication 里暂存的图片按 width:height 的比例居中裁剪，确定后存成 jpg，
 * 文件路径以 "mydata" 返回给调用者。
 */
public class CropImage extends Activity
{
	private Bitmap cropBmp;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_cropimage);

		Bitmap bmp = ((MainApplication) getApplication()).getBmp();
		if (bmp == null)
		{
			Toast.makeText(this, "图片载入失败！", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Bundle bd = getIntent().getExtras();
		// Missing extras or keys give 0, which centerCrop takes as "no ratio" and answers by
		// keeping the whole image.
		int aw = bd == null ? 0 : bd.getInt("width");
		int ah = bd == null ? 0 : bd.getInt("height");
		cropBmp = centerCrop(bmp, aw, ah);
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropBmp);

		((Button) findViewById(R.id.crop_ok)).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				saveAndReturn();
			}
		});
		((Button) findViewById(R.id.crop_cancel)).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	// 取原图中比例为 aw:ah 的最大居中矩形；比例无效时原样返回
	private static Bitmap centerCrop(Bitmap src, int aw, int ah)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		if (aw <= 0 || ah <= 0)
			return src;
		int cw = w, ch = h;
		// Compares w/h with aw/ah by cross-multiplying in long, which avoids both division and int
		// overflow. Example: for a 400x300 image at 1:1, 400 > 300, so cw = 300 and the crop
		// starts at x = 50.
		if ((long) w * ah > (long) h * aw)
			cw = (int) ((long) h * aw / ah); // 太宽，裁左右
		else
			ch = (int) ((long) w * ah / aw); // 太高，裁上下
		// Clamps to 1 pixel for extreme ratios, where integer division can give 0 and createBitmap
		// would reject the size.
		if (cw < 1) cw = 1;
		if (ch < 1) ch = 1;
		if (cw == w && ch == h)
			return src;
		return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
	}

	private void saveAndReturn()
	{
		File dir = getExternalCacheDir();
		if (dir == null)
			dir = getCacheDir();
		// The current time in milliseconds makes each save a new file, so an earlier crop is never
		// overwritten.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			cropBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e)
		{
			Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("mydata", file.getAbsolutePath());
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
