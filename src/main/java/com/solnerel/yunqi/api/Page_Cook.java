/*
 * Shows the recipe list held by MainApplication, one row per CookDataInfo. Each row has the name,
 * the ingredients on one line, a thumbnail and, for rows flagged first, a week-range heading.
 * Thumbnails come from the application's memory cache when present, keyed by WebImageCommon's hash
 * of the image URL; otherwise WebImageCommon loads them into the row's ImageView. Tapping a row
 * copies every field of that recipe into extras for Page_CookMethod. On resume the list is
 * scrolled to weekposition.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnerel.common.WebImageCommon;
import com.solnerel.yunqi.data.CookDataInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Page_Cook extends Activity {

	ListView lv;
	ScrollView scrollView;
	List<CookDataInfo> cookList;
	WebImageCommon imgworker;
	/**
	 * weekposition is the row onResume scrolls to and starts at 0; weeknum holds the current week.
	 */
	int weekposition = 0, weeknum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_cooklist);
		imgworker = new WebImageCommon(this);
		// 设置是否使用内存缓存
		imgworker.setMemCacheEnable(true);

		// Integer division gives a 1-based week: a DayCount of 0 to 6 is week 1, and 20 gives
		// 20/7+1 = 3.
		weeknum = StaticVariable.DayCount / 7 + 1;
		
		// The list is shared with the application object, and the click handler indexes it by
		// position, so its order must stay as the adapter saw it.
		cookList = ((MainApplication)getApplication()).getCookList();

		lv = (ListView) findViewById(R.id.cooklist);

		AdapterCookList listAdapter = new AdapterCookList(this, cookList);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv.setAdapter(listAdapter);

		// 添加事件Item单击
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

				CookDataInfo selected = cookList.get(pos);
				Intent it = new Intent();
				it.setClass(Page_Cook.this, Page_CookMethod.class);

				Bundle bd = new Bundle();
				bd.putString("name", selected.getname());
				bd.putString("efficacy", selected.getefficacy());
				bd.putString("material", selected.getmaterial());
				bd.putString("methods", selected.getmethods());
				bd.putString("tips", selected.gettips());
				bd.putString("pinyin", selected.getpinyin());
				bd.putInt("week", selected.getweek());
				it.putExtras(bd);
				startActivity(it);
			}
		});

		/*************************按钮事件（返回）*************************/
		ImageButton img_back = (ImageButton) findViewById(R.id.ImageButton_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Page_Cook.this.finish();
			}
		});

	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById; posi records the
	 * position last bound to the row.
	 */
	static class ViewHolder {
		TextView name, efficacy, first;
		ImageView img;
		int posi;
	}

	public class AdapterCookList extends ArrayAdapter<CookDataInfo> {

		Activity activity;
		/**
		 * Captured once from the list at construction.
		 */
		int size;

		public AdapterCookList(Activity context, List<CookDataInfo> list) {
			super(context, 0, list);
			activity = context;
			size = list.size();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered; otherwise the
				// stored holder is reused, and every field is rebound below so no earlier row's
				// text remains.
				convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_cooklist, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.efficacy = (TextView) convertView.findViewById(R.id.efficacy);
				holder.first = (TextView) convertView.findViewById(R.id.first);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.posi = pos;
			final CookDataInfo data = getItem(pos);

			holder.name.setText(data.getname());
			// Ingredients arrive one per line, and turning each newline into two spaces fits them
			// on one line.
			holder.efficacy.setText(data.getmaterial().replace("\n", "  "));

			// The cache key hashes the full image URL, which depends only on the recipe's pinyin,
			// so recipes with equal pinyin share one image.
			String key = imgworker.hashURLString("http://media.example/data/yunqi/cookpics/" + data.getpinyin() + ".jpg");
			// 从内存缓存中获取图片
			Bitmap cacheimg = ((MainApplication) activity.getApplication()).getBitmapFromMemCache(key);

			if (cacheimg != null) {
				holder.img.setImageBitmap(cacheimg);
			} else {
				// 要加载到ImageView的URL
				imgworker.loadImage("http://media.example/data/yunqi/cookpics/" + data.getpinyin() + ".jpg", holder.img, 0);
			}

			if (data.getfirst()) {
				// The heading spans the previous and current week: week 8 reads 第7-8周营养料理.
				holder.first.setText("第" + (data.getweek() - 1) + "-" + data.getweek() + "周营养料理");
				holder.first.setVisibility(View.VISIBLE);
			} else
				holder.first.setVisibility(View.GONE);

			return convertView;
		}

		private Bitmap getImageFromAssetsFile(String fileName) {
			Bitmap image = null;
			AssetManager am = activity.getResources().getAssets();
			try {
				InputStream is = am.open(fileName);
				image = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return image;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the list position each time the page comes back to the foreground.
		lv.setSelection(weekposition);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
