/*
 * Shows a web page in a portrait screen. The page's URL and the title text come from the "url" and
 * "name" extras of the starting intent, and the back button closes the screen with a slide
 * animation. MobclickAgent is called on each pause and resume.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnerel.yunqi.data.CookDataInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Page_WebDis extends Activity {

	List<CookDataInfo> cookList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_htmldis);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The starting intent must carry extras; getExtras returns null when there are none, and
        // the getString call on the next line would then throw.
        Bundle extras = getIntent().getExtras();
		String url=extras.getString("url");
		String itemname=extras.getString("name");		
		
		TextView title=(TextView)findViewById(R.id.txt_name);
		title.setText(itemname);
		
		
		WebView webview1=(WebView)findViewById(R.id.webView);		
		// The URL is loaded as given, with nothing added before it.
		webview1.loadUrl(url);
		ImageButton button_back = (ImageButton)findViewById(R.id.ImageButton_back);
		button_back.setOnClickListener(new Button.OnClickListener(){
	      	public void onClick(View v) {
	      		// Closes the screen with a slide animation and returns nothing to the caller.
	      		Page_WebDis.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	      		Page_WebDis.this.finish();			
	      	}	
	      });
		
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
