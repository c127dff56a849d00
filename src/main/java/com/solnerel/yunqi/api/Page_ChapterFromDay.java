/*
 * Shows one entry of daily content in a WebView. The intent supplies a title and an htmlid, and
 * the first matching daydatamore row supplies an HTML fragment. That fragment is wrapped in a
 * styled page before it is loaded. If no row matches, only the heading text changes. The back
 * button and the back key both finish the page, and pause and resume are reported to
 * MobclickAgent.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class Page_ChapterFromDay extends Activity {

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_htmldis);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 获取传递过来的数据
		Bundle bd = this.getIntent().getExtras();
		String name = bd.getString("name");
		String htmlid = bd.getString("htmlid");

		TextView TextView_ClassName = (TextView) findViewById(R.id.txt_name);
		TextView_ClassName.setText(name);
		String daydata = null;
		Cursor c = null;
		try {
			// Rows are ordered by id ascending and only the first is read, so when several rows
			// share one htmlid the lowest id wins.
			c = StaticVariable.database.rawQuery("select * from daydatamore where htmlid=? order by id asc", new String[] { String.valueOf(htmlid) });
			if (c.moveToFirst()) {
				daydata = c.getString(c.getColumnIndex("des"));
			}
		} finally {
			// Closing in finally releases the cursor even when the query or a column lookup
			// throws; errors from close itself are ignored.
			if (c != null)
				try {
					c.close();
				} catch (Exception e) {
				}
		}
		// Returning early skips the WebView setup and the back-button listener below; the back key
		// handler still finishes the page.
		if (daydata == null) {
			TextView_ClassName.setText("未找到相关内容！");
			return;
		}
		// 生成页面HTML
		String htmlClassCode = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" "
				+ "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
				+ "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
				+ "<head><meta http-equiv=\"Content-Type\"content=\"text/html; charset=utf-8\"><title>孕期宝典</title>"
				+ "<style>h1{line-height:1.2em;font-size:20px; color:#6b002d; text-align:center;font-weight:bold}"
				+ "article{font-size:15px;line-height:1.4;color:#444}body{ background:#fffeea; }"
				+ "</style></head>" + "<body><article>" + daydata.replace("src=\"", "width =80% src=" + "\"" + "http://media.example/data/yunqi/htmls/") + "</article></body></html>";
		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		webView.setFocusable(false);
		// A null base URL is enough because every src=" was rewritten above to an absolute URL:
		// src="a.jpg" becomes width =80% src="<image prefix>a.jpg".
		webView.loadDataWithBaseURL(null, htmlClassCode, "text/html", "utf-8", null);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				// Sends the page's JavaScript console output to logcat under the MyApplication
				// tag.
				Log.d("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
			}

		});
		/*************************按钮事件（返回）*************************/
		ImageButton img_back = (ImageButton) findViewById(R.id.ImageButton_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Page_ChapterFromDay.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				Page_ChapterFromDay.this.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event acts; the repeated events sent while the key is held are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.finish();
			onDestroy();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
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

}
