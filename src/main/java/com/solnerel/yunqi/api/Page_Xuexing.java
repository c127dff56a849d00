/*
 * Lets the user pick the father's and the mother's blood type, looks up that pair in the xuexing
 * table and shows the stored child value. Two radio groups set SELECT_FATHER and SELECT_MOTHER.
 * The OK button joins them into a key and queries StaticVariable.database, then fills res and
 * shows resultlay. A bundled HTML asset is shown above the choices, and the back button closes the
 * screen.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.yunqi.data.CookDataInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Page_Xuexing  extends Activity {

	List<CookDataInfo> cookList;
	/**
	 * Both selections stay null until a radio button is chosen and are never reset, so a later OK
	 * press reuses the last choices.
	 */
	String SELECT_FATHER=null;
	String SELECT_MOTHER=null;
	LinearLayout resultlay;
	TextView res;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_xuexing);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//填充网页试题
		WebView webview=(WebView)findViewById(R.id.webview);		
		webview.loadUrl("file:///android_asset/check/xuexing.html");
		resultlay=(LinearLayout)findViewById(R.id.result);
		res=(TextView)findViewById(R.id.res);
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.RadioGroup01);
		final RadioButton m_RadioButton1 = (RadioButton) findViewById(R.id.m_RadioButton1); 
		final RadioButton m_RadioButton2 = (RadioButton) findViewById(R.id.m_RadioButton2); 
		final RadioButton m_RadioButton3 = (RadioButton) findViewById(R.id.m_RadioButton3); 
		final RadioButton m_RadioButton4 = (RadioButton) findViewById(R.id.m_RadioButton4); 
		
		RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.RadioGroup02);
		final RadioButton RadioButton1 = (RadioButton) findViewById(R.id.RadioButton1); 
		final RadioButton RadioButton2 = (RadioButton) findViewById(R.id.RadioButton2); 
		final RadioButton RadioButton3 = (RadioButton) findViewById(R.id.RadioButton3); 
		final RadioButton RadioButton4 = (RadioButton) findViewById(R.id.RadioButton4); 
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			//通过回调 获取某个RadioButton的id
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId){
				// This group compares checkedId with each button's view id, while the second group
				// compares it with the R.id constants; both checks pick the same button.
				if (checkedId==m_RadioButton1.getId()){
					SELECT_FATHER="O";
				}
				else if(checkedId==m_RadioButton2.getId()){
					SELECT_FATHER="A";
				}
				else if(checkedId==m_RadioButton3.getId()){
					SELECT_FATHER="B";
				}
				else if(checkedId==m_RadioButton4.getId()){
					SELECT_FATHER="AB";
				}
				
			}
		});
		
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			//通过回调 获取某个RadioButton的id
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId){
				if (checkedId==R.id.RadioButton1){
					SELECT_MOTHER="O";
				}
				else if(checkedId==R.id.RadioButton2){
					SELECT_MOTHER="A";
				}
				else if(checkedId==R.id.RadioButton3){
					SELECT_MOTHER="B";
				}
				else if(checkedId==R.id.RadioButton4){
					SELECT_MOTHER="AB";
				}
				
			}
		});
		
		Button btn_ok=(Button)findViewById(R.id.ButtonOK);
		btn_ok.setOnClickListener(new OnClickListener(){			
			public void onClick(View v) {
				if(SELECT_FATHER!=null && SELECT_MOTHER!=null){
                    // The key is the father's type, "x", then the mother's type; for example
                    // father B and mother AB give "BxAB", which must match the fathermother column
                    // exactly.
                    String key1 = SELECT_FATHER + "x" + SELECT_MOTHER;
                    
                    Cursor cursor =null;
                    try{
	            	     // StaticVariable.database must already be open when this runs; the key is
	            	     // passed as a bound argument.
	            	     cursor = StaticVariable.database.rawQuery("select * from xuexing where fathermother = ?", new String[]{key1});	
	            	     // Only the first matching row is used. When no row matches, resultlay and
	            	     // res are left exactly as they were.
	            	     if (cursor.moveToFirst()) {
	            	    	 String child=cursor.getString(cursor.getColumnIndex("child")); 
	            	    	 resultlay.setVisibility(View.VISIBLE);
	            	    	 res.setText(child);	            	     
	            	        }
	            	     if (cursor == null) return;
	                 }
	                 catch(Exception ex){	
	                 	// Any failure during the query ends the click without a message, and the
	                 	// finally block still runs.
	                 	return;
	                 }
	                 finally{
	            	     // The cursor is closed on every path, including after a match, after no
	            	     // match and after an exception.
	            	     if(cursor!=null)
	            		     cursor.close();
	            	     cursor=null;
	                 }
				}
				else{
					// Shown when either parent's type has not been chosen yet.
					DisplayToast("请选择父母双方的血型！");
				}
				
			}
		});		

		ImageButton button_back = (ImageButton)findViewById(R.id.ImageButton_back);
		button_back.setOnClickListener(new Button.OnClickListener(){
	      	public void onClick(View v) {
	      		Page_Xuexing.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	      		Page_Xuexing.this.finish();			
	      	}	
	      });
		
		
		
	}
	
	public void DisplayToast(String str) {
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		toast.show();
	}
	

	
	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent.onPause and onResume are called as a pair on every pause and resume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		MobclickAgent.onResume(this);
	}
}
