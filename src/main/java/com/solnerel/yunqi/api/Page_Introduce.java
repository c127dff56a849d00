/*
 * Shows a fullscreen, portrait-only introduction made of four swipeable pages, with four indicator
 * images (r1 to r4) marking the current page. The last page's button either closes this screen or
 * moves on to Fragment_main or Page_Profile, depending on the "setdate" flag in the "myflag"
 * preferences that Page_Profile writes. Page changes are recorded in flag, which the back key uses
 * to step back one page. On page 0, back asks whether to end the whole process. onCreate also
 * sends an alarm broadcast.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Page_Introduce extends Activity {
	private ViewPager mPager;
	private List<View> listViews;
	private View intro1,intro2,intro3,intro4;
	int flag = 0;
    ImageView r1,r2,r3,r4;
	String PhoneNum,Ip,Id;
	int pagein;
	Button kaishi;
	
	boolean setdate=false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_intro);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Bundle bundle = this.getIntent().getExtras();
		// pagein defaults to 0 when the extra is absent; the value 21 changes both the start
		// button and the back key so that they only close this screen.
		pagein=bundle.getInt("pagein",0);
		// Page_Profile sets "setdate" to true once the user has saved a date, so later launches
		// can skip the profile step.
		SharedPreferences mysharedpreferences = getSharedPreferences("myflag",	android.content.Context.MODE_PRIVATE);
		setdate = mysharedpreferences.getBoolean("setdate", false);

		r1 = (ImageView) findViewById(R.id.r1);
		r2 = (ImageView) findViewById(R.id.r2);
		r3 = (ImageView) findViewById(R.id.r3);
		r4 = (ImageView) findViewById(R.id.r4);
		
		InitViewPager();// 初始化ViewPager
		// This must come after InitViewPager, because intro1 to intro4 are only inflated there and
		// are still null before that call.
		Typeface tf = Typeface.createFromAsset(getAssets(), "light.otf");
		TextView t=(TextView)intro1.findViewById(R.id.txt2);
		t.setTypeface(tf);
		 t=(TextView)intro2.findViewById(R.id.txt2);
		t.setTypeface(tf);
		 t=(TextView)intro3.findViewById(R.id.txt2);
		t.setTypeface(tf);  
		 t=(TextView)intro1.findViewById(R.id.txt1);
		t.setTypeface(tf);
		 t=(TextView)intro2.findViewById(R.id.txt1);
		t.setTypeface(tf);
		 t=(TextView)intro3.findViewById(R.id.txt1);
		t.setTypeface(tf); 
		 t=(TextView)intro4.findViewById(R.id.txt1);
		t.setTypeface(tf);
		// The context argument is not used; the broadcast goes out through this activity's own
		// sendBroadcast.
		setAlarmTime(this);
		
		kaishi=(Button)intro4.findViewById(R.id.kaishi);
		kaishi.setTypeface(tf);
		kaishi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(pagein==21){
					finish();
					Page_Introduce.this.onDestroy();
				}else{
				Intent intent = new Intent();
				// With no saved date the user goes to Page_Profile to enter one; otherwise
				// straight to the main screen.
				if (setdate==true)
					intent.setClass(Page_Introduce.this, Fragment_main.class);
				else
					intent.setClass(Page_Introduce.this, Page_Profile.class);
				startActivity(intent);
				// The fade pair applies to the transition started just above, so it has to follow
				// startActivity.
				Page_Introduce.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );
				finish();
				}
			}
		});
	}
    private void setAlarmTime(Context context){
    	Intent sendIntent = new Intent();
		sendIntent.setAction("com.solnerel.yunqialarm.ALARM_ALERT");
		sendIntent.setPackage(getPackageName());
		sendBroadcast(sendIntent);
	}
 	/**
 	 * The list order fixes the page index, so intro1 to intro4 are pages 0 to 3 and match the
 	 * indicator cases in onPageSelected.
 	 */
 	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		
		listViews = new ArrayList<View>();
		LayoutInflater mInflater=getLayoutInflater();        
		intro1=mInflater.inflate(R.layout.intro1, null);
		intro2=mInflater.inflate(R.layout.intro2, null);
		intro3=mInflater.inflate(R.layout.intro3, null);
		intro4=mInflater.inflate(R.layout.intro4, null);
		listViews.add(intro1);
		listViews.add(intro2);
		listViews.add(intro3);
		listViews.add(intro4);

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	//ViewPager适配器
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * The same four View instances are kept for the pager's whole life and are re-added rather
		 * than re-inflated when pages come back into range.
		 */
		public List<View> mListViews;
		
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		/**
		 * destroyItem removes the exact instance that instantiateItem added, so that view can be
		 * attached again later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * saveState returns null, so no adapter state is saved.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	//ViewPager的主要交互改变
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Stored so that onKeyDown knows which page is showing.
			flag=position;
			// Exactly one indicator gets og and the other three get ow. With four pages, positions
			// 0 to 3 cover every case.
			switch (flag) {
			case 0:
				r1.setImageResource(R.drawable.og);
				r2.setImageResource(R.drawable.ow);
				r3.setImageResource(R.drawable.ow);                         
				r4.setImageResource(R.drawable.ow);break;
			case 1:
				r1.setImageResource(R.drawable.ow);
				r2.setImageResource(R.drawable.og);
				r3.setImageResource(R.drawable.ow);                         
				r4.setImageResource(R.drawable.ow);break;
			case 2:
				r1.setImageResource(R.drawable.ow);
				r2.setImageResource(R.drawable.ow);
				r3.setImageResource(R.drawable.og);                         
				r4.setImageResource(R.drawable.ow);break;
			case 3:
				r1.setImageResource(R.drawable.ow);
				r2.setImageResource(R.drawable.ow);
				r3.setImageResource(R.drawable.ow);                         
				r4.setImageResource(R.drawable.og);break;
			}
			// worddis starts true and is cleared here, so the 3000 ms fade from alpha 0 to 1 on
			// the start button plays only the first time page 3 is reached.
			if (flag==3&&worddis){
				AnimationSet animationSet = new AnimationSet(true);
			    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			    animationSet.setDuration(3000);
			    animationSet.addAnimation(alphaAnimation);
				kaishi.startAnimation(animationSet);
				worddis=false;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	boolean worddis=true;
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In pagein 21 mode any key closes the screen, not only back.
		if(pagein==21){
			finish();
			onDestroy();
			return false;
		}
		// A repeat count of 0 means holding the back key down steps back only one page, not
		// several.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (flag != 0) {
				// The pre-decrement updates flag at once; onPageSelected then sets it again to the
				// same index.
				mPager.setCurrentItem(--flag);
			} else {
				new AlertDialog.Builder(this)
						.setTitle("提示")
						.setMessage("请确认是否退出程序！")
						.setPositiveButton("退出",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,	int which) {
									    // This ends the whole process, not just this activity, so
									    // any other activities in the task go too.
									    android.os.Process.killProcess(android.os.Process.myPid());
									    System.exit(0);
									}

								}).setNegativeButton("取消", null).create().show();
			}
		} 

		return false;
	}
	 @Override 
     public void onPause() { 
   	  // onPause and onResume call MobclickAgent in pairs so the analytics session follows this
   	  // screen's visibility.
   	  super.onPause(); 
   	  MobclickAgent.onPause(this); 
     } 
     @Override 
     public void onResume() { 
  	   super.onResume(); 
  	   MobclickAgent.onResume(this);   
     } 
}
