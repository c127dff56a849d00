/*
 * Shows a menu of nine tiles plus a screen ad and a menu button, and turns each tile press into a
 * navigation. Every tile shares one touch listener for press feedback and one click listener for
 * navigation. The click listener switches on the tapped view's id. It either opens Page_WebDis
 * with a bundled asset page and title, opens another activity with no extras, or hands an external
 * web link to the system with ACTION_VIEW. The ad is loaded by ScreenADInitialize into the
 * layout's ad container when the view is created.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solnerel.myadview.ScreenADInitialize;

@SuppressLint("InflateParams")
public class fragment_Ke3 extends Fragment {
	/**
	 * One listener serves all nine tiles, so adding a tile means adding both a case here and the
	 * listener wiring in onCreateView.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A new Intent and Bundle are built on every click, so extras from one tile can never
			// carry over to the next.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			
			switch (v.getId()) {
			case R.id.check:
				intent.setClass(getActivity(), Page_WebDis.class);
				// Each Page_WebDis case passes the same two keys: "url" for a local asset page and
				// "name" for the title, so a new page case must use these exact keys.
				bundle.putString("url", "file:///android_asset/check/check.html");
				bundle.putString("name", "孕期检查");
				intent.putExtras(bundle);
				startActivity(intent);
				
				break;
				
			case R.id.dazheng:
				
				intent.setClass(getActivity(), Page_WebDis.class);
				bundle.putString("url", "file:///android_asset/check/vaccinate.html");
				bundle.putString("name", "宝宝免疫接种计划");
				intent.putExtras(bundle);
				startActivity(intent);
				
				break;
			case R.id.babyname:
				Uri uri = Uri
				.parse("http://coupon.vendor.example/data/yunqi/jump/index.asp?pkgname=com.solnerel.babymingzi");
				// The intent is replaced by an ACTION_VIEW intent on the parsed link, so the
				// system chooses the app that opens it; the bundle built above goes unused on this
				// path.
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				
				break;
			case R.id.yunqijisuan:
				 intent.setClass(getActivity(), Page_WebDis.class);
				bundle.putString("url", "file:///android_asset/check/yunqijisuan.html");
				bundle.putString("name", "孕期计算方法");
				intent.putExtras(bundle);
				startActivity(intent);
				
				break;
			case R.id.nannv:
				 intent.setClass(getActivity(), Page_WebDis.class);
				bundle.putString("url", "file:///android_asset/check/qinggong.html");
				bundle.putString("name", "清宫图");
				intent.putExtras(bundle);
				startActivity(intent);
				
				break;
			case R.id.bloods:
				// Page_Xuexing, Page_Cook and Page_Chapter are started with no extras.
				intent.setClass(getActivity(), Page_Xuexing.class);
				startActivity(intent);
				
				break;
			case R.id.cook:
				intent.setClass(getActivity(), Page_Cook.class);
				startActivity(intent);
				
				break;
			case R.id.changshi:
				intent.setClass(getActivity(), Page_Chapter.class);
				startActivity(intent);
				
				break;
			case R.id.yuer:
				uri = Uri
				.parse("http://coupon.vendor.example/data/yunqi/jump/index.asp?pkgname=com.solnerel.babybaodian");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				
				break;
			// A click from any other view id does nothing.
			default:
			break;
			}
		}
	};
	// Press feedback: shrink the tile briefly and spring back
	View.OnTouchListener Touchlistener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN starts the animation. Returning false leaves the event
					// unconsumed, so the tile's click listener still receives the tap.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
							AnimationSet animationSet = new AnimationSet(true);
							// Scales from 1.0 to 0.9 on both axes, with the pivot at 0.5 of the
							// view's own width and height, so the tile shrinks toward its centre.
							ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
							// With 100 ms per pass, one repeat and REVERSE mode, the tile shrinks
							// for 100 ms and grows back for 100 ms, about 200 ms in all.
							scaleAnimation.setDuration(100);
							scaleAnimation.setRepeatMode(Animation.REVERSE); 
							scaleAnimation.setRepeatCount(1); 
							animationSet.addAnimation(scaleAnimation);							
							// The cast holds because only LinearLayout tiles get this listener.
							LinearLayout mMyView =(LinearLayout)v;
							mMyView.startAnimation(animationSet);
					}
					return false;
				}
		};
		private View mView;
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
	  // Inflating with a null parent ignores the container's layout params; the class-level
	  // SuppressLint hides the lint warning this causes.
	  mView =  inflater.inflate(R.layout.page_ke3, null);  
  	LinearLayout adlayout = (LinearLayout)mView.findViewById(R.id.myadview);  
	// The callback ignores its flag, so nothing here reacts to how the ad load turns out.
	ScreenADInitialize screenAd = new ScreenADInitialize(getActivity(), adlayout, R.drawable.bg_baibao,new ScreenADInitialize.ImageViewCallback() {
	@Override
	public void doMyJob(boolean flag) {
	} });
	// The ad address is built from StaticVariable.adhttpurl, a fixed path and
	// StaticVariable.appid, ending in ".htm".
	screenAd.execute(StaticVariable.adhttpurl + "zydata/adinfo/screenad"+StaticVariable.appid+".htm");
	
	 
	LinearLayout myLinearLayout1=(LinearLayout)mView.findViewById(R.id.check); 
	 LinearLayout myLinearLayout2=(LinearLayout)mView.findViewById(R.id.dazheng); 
	 LinearLayout myLinearLayout3=(LinearLayout)mView.findViewById(R.id.babyname); 
	 LinearLayout myLinearLayout4=(LinearLayout)mView.findViewById(R.id.yunqijisuan); 
	 LinearLayout myLinearLayout5=(LinearLayout)mView.findViewById(R.id.nannv); 
	 LinearLayout myLinearLayout6=(LinearLayout)mView.findViewById(R.id.bloods); 
	 LinearLayout myLinearLayout7=(LinearLayout)mView.findViewById(R.id.cook); 
	 LinearLayout myLinearLayout8=(LinearLayout)mView.findViewById(R.id.changshi); 
	 LinearLayout myLinearLayout9=(LinearLayout)mView.findViewById(R.id.yuer); 
	 myLinearLayout1.setOnTouchListener(Touchlistener);
	 myLinearLayout2.setOnTouchListener(Touchlistener);
	 myLinearLayout3.setOnTouchListener(Touchlistener);
	 myLinearLayout4.setOnTouchListener(Touchlistener);
	 myLinearLayout5.setOnTouchListener(Touchlistener);
	 myLinearLayout6.setOnTouchListener(Touchlistener);
	 myLinearLayout8.setOnTouchListener(Touchlistener);
	 myLinearLayout7.setOnTouchListener(Touchlistener);
	 myLinearLayout9.setOnTouchListener(Touchlistener);
	 myLinearLayout1.setOnClickListener(listener);
	 myLinearLayout2.setOnClickListener(listener);
	 myLinearLayout3.setOnClickListener(listener);
	 myLinearLayout4.setOnClickListener(listener);
	 myLinearLayout5.setOnClickListener(listener);
	 myLinearLayout6.setOnClickListener(listener);
	 myLinearLayout8.setOnClickListener(listener);
	 myLinearLayout7.setOnClickListener(listener);
	 myLinearLayout9.setOnClickListener(listener);
	 
	// overridePendingTransition is called right after startActivity so the custom enter and exit
	// animations apply to this transition.
	ImageButton menuButton = (ImageButton) mView.findViewById(R.id.Button_menu);
    menuButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), Page_ProfileSetting.class);
	        startActivity(intent);
	        getActivity().overridePendingTransition(R.anim.popup_enter2, R.anim.popup_exit2);
		}
	});
	
    return mView;
  }


}
