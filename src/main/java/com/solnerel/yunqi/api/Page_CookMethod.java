/*
 * Shows one recipe whose data arrives entirely through intent extras: the name, the nutrition
 * text, tips, an ingredient grid, numbered method steps and a photo downloaded on a worker thread.
 * The thread reports progress and the finished bitmap through sendMsg to a Handler on the main
 * thread, and only that Handler touches the views. downloadtag is the shared flag that lets the
 * EXIT message stop the download loop and suppress its result. The back button and the back key
 * both send EXIT instead of finishing directly, so the flag is cleared before the page closes.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.yunqi.data.CookDataInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Page_CookMethod extends Activity {

	ImageView img;
	Bitmap disBitmap = null;
	String PICurl;
	private TextView tv;
	List<String> foods;
	List<CookDataInfo> cookList;
	/**
	 * Posted from onCreate, this runs later on the main thread, after the views have been filled,
	 * and resets the page to the top.
	 */
	Runnable scrollViewRunable = new Runnable() {
		public void run() {
			ScrollView sv = (ScrollView) findViewById(R.id.SCROLL);
			sv.scrollTo(0, 0);
		}
	};

	/**
	 * Cleared by the main thread on EXIT and read by the download thread between chunks; once
	 * false, the loop stops and no bitmap is delivered.
	 */
	boolean downloadtag = true;
	/*********************************/
	/* 系统消息宏 */
	private static final int SYSTEMINFO = 17;
	private static final int DIS_WALLPAPER = 18;
	private static final int RENEW_PROGRESS = 19;
	private static final int EXIT = 21;
	/**********************************/
	/* 系统消息接收器 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DIS_WALLPAPER:
				// A null bitmap means the downloaded bytes did not decode; the progress text stays
				// visible and a failure toast is shown.
				if (msg.obj != null) {
					tv.setVisibility(View.GONE);
					disBitmap = (Bitmap) msg.obj;
					img.setImageBitmap(disBitmap);
				} else {
					DisplayToast("图片载入失败！");
				}
				break;
			case RENEW_PROGRESS:
				// arg1 carries the 0 to 100 percentage computed in the download loop.
				tv.setText(msg.arg1 + "%");
				break;
			case SYSTEMINFO:
				DisplayToast((String) msg.obj);
				break;
			case EXIT:
				// Clearing the flag before finish makes a running download stop at its next chunk
				// and skip delivering its bitmap.
				downloadtag = false;
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_cookmethod);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView name = (TextView) findViewById(R.id.name);
		TextView efficacy = (TextView) findViewById(R.id.material);

		TextView tips = (TextView) findViewById(R.id.tips);

		img = (ImageView) findViewById(R.id.img);
		tv = (TextView) findViewById(R.id.tvs);

		// 获取传递过来的数据
		Bundle bd = this.getIntent().getExtras();
		String _name = bd.getString("name");
		String _efficacy = bd.getString("efficacy");
		String _methods = bd.getString("methods");
		String _material = bd.getString("material");
		String _tips = bd.getString("tips");
		String _pinyin = bd.getString("pinyin");

		List<String> mList = new ArrayList<String>();
		foods = new ArrayList<String>();
		// The appended newline lets the pattern capture the last line too; "(.*)\n" yields each
		// line without its newline.
		String tmp = _methods + "\n";
		Pattern pp = Pattern.compile("(.*)\n");
		Matcher mat = pp.matcher(tmp);
		while (mat.find()) {
			String match = mat.group(1);
			// Keeps only lines longer than two characters once ideographic spaces are removed,
			// because AdapterLvCook strips the first two characters; for example, a step "1、洗净"
			// shows as "洗净".
			if (match.replace("\u3000", "").length() > 2)
				mList.add(match);
		}
		tmp = _material + "\n";
		mat = pp.matcher(tmp);
		while (mat.find()) {
			String match = mat.group(1);
			// Empty ingredient lines are skipped, so blank lines in material add no grid cell.
			if (match.length() > 0)
				foods.add(match);
		}
		NoScrollGridView lv = (NoScrollGridView) findViewById(R.id.foodgrid);
		AdapterGvCook listAdapter = new AdapterGvCook(this, foods);
		lv.setSelector((new ColorDrawable(Color.TRANSPARENT)));
		lv.setAdapter(listAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Tapping a grid cell only shows that ingredient's text as a toast.
				DisplayToast(foods.get(pos));
			}
		});
		NoScrollListView lmethods = (NoScrollListView) findViewById(R.id.cooklist);		
		AdapterLvCook lAdapter = new AdapterLvCook(this, mList);
		lmethods.setAdapter(lAdapter);

		name.setText(_name);
		// The nutrition text is wrapped in HTML so that its label renders bold; an empty value
		// hides the view.
		if (_efficacy.length() > 0)
			efficacy.setText(Html.fromHtml("<strong><span style=\"color: #333;font-size: 14px\">营养价值：</span></strong>" + "<span style=\"color: #444; font-size: 14px; \">"
					+ _efficacy + "</span>"));
		else
			efficacy.setVisibility(View.GONE);

		tips.setText(_tips);

		// The photo URL is built from the recipe's pinyin, and the download starts right away.
		PICurl = "http://media.example/data/yunqi/cookpic/" + _pinyin + ".jpg";
		GetPicOnWeb();
		new Handler().post(scrollViewRunable);

		/*************************按钮事件（返回）*************************/
		ImageButton img_back = (ImageButton) findViewById(R.id.ImageButton_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendMsg(EXIT, 0, 0, null);
			}
		});

	}

	/*********************************************/
	/********************
	 * 消息提示*
	 ********************/
	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	/******************************************************************/
	/*****************************下载图片********************************/
	/*******************************************************************/

	public void GetPicOnWeb() {
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(PICurl);
				try {
					HttpEntity entity = client.execute(get).getEntity();
					long contentLength = entity.getContentLength();
					// Any length outside 0 to Integer.MAX_VALUE, including -1 for an unknown
					// length, becomes -1, so a valid length can size an int-indexed array.
					int length = (contentLength >= 0 && contentLength <= Integer.MAX_VALUE) ? (int) contentLength : -1;
					InputStream is = entity.getContent();
					// 长度未知时不下载
					if (length != -1) {
						// The whole image is buffered in one array of exactly the announced size
						// before it is decoded.
						byte[] data = new byte[length];
						byte[] buf = new byte[512];
						int ch;
						int counter = 0;
						// Each read asks for at most the bytes still missing, so counter never
						// passes length; the loop ends when the array is full or the stream ends.
						while (counter < length && (ch = is.read(buf, 0, Math.min(buf.length, length - counter))) > 0) {
							if (!downloadtag)
								break;
							System.arraycopy(buf, 0, data, counter, ch);
							counter += ch;
							// For example, 1536 of 4096 bytes gives 1536*100/4096 = 37.
							int progress = counter * 100 / length;
							sendMsg(RENEW_PROGRESS, progress, 0, null);
						}
						is.close();
						if (downloadtag) {
							// Decodes the buffered bytes; a null result is turned into the failure
							// toast by the handler.
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
							sendMsg(DIS_WALLPAPER, 0, 0, bitmap);
						}
						// A known-length download ends the thread here; with an unknown length the
						// stream is only closed and no message is sent, so the progress text
						// stays.
						return;
					}
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					// Network errors reach the user as a toast through SYSTEMINFO.
					sendMsg(SYSTEMINFO, 0, 0, "下载图片失败，请检查网络！！！");
				}
			}
		}.start();
	}

	/**************************************************************************/
	/*****************************消息发送************************************/
	private void sendMsg(int what, int arg1, int arg2, Object obj) {
		// obtainMessage takes the Message from the shared pool, and sendMessage may be called from
		// any thread.
		Message msg = handler.obtainMessage(what, arg1, arg2, obj);
		handler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Only the first back event acts, and it goes through EXIT so that the download flag
			// is cleared.
			sendMsg(EXIT, 0, 0, null);
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	public class AdapterGvCook extends ArrayAdapter<String> {

		public AdapterGvCook(Activity context, List<String> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Inflates a fresh cell on every call instead of reusing convertView.
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_food, null);
			final String data = getItem(pos);
			TextView name = (TextView) convertView.findViewById(R.id.FOOD);
			name.setText(data);
			return convertView;
		}
	}

	public class AdapterLvCook extends ArrayAdapter<String> {

		public AdapterLvCook(Activity context, List<String> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_method, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.method = (TextView) convertView.findViewById(R.id.methods);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final String data = getItem(pos);
			// Step numbers come from the list position and start at 1.
			holder.num.setText("" + (pos + 1));
			String text = data.replace("\u3000", "");
			// Removes the first two characters after the ideographic spaces are gone; the length
			// filter in onCreate guarantees that text remains.
			holder.method.setText(text.substring(2, text.length()));
			return convertView;

		}
	}

	/**
	 * This nested holder is the one AdapterLvCook resolves, separate from Page_Cook's holder.
	 */
	static class ViewHolder {
		TextView num, method;
	}
}
