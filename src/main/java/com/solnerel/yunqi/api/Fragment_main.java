/*
 * Main screen activity that hosts five bottom tabs, each swapping a fragment into realtabcontent,
 * and handles the options menu, exit confirmation and double-back exit. onCreate first reads a
 * saved start date from the "myflag" preferences and turns it into StaticVariable.LastyueDay and
 * the day count StaticVariable.DayCount. Only then does it build the tab bar and show tab 1. The
 * field pageid records the visible tab so repeat taps are ignored, and StaticVariable.ad selects
 * which menu items and which exit popup appear. Analytics sessions open in onResume and close in
 * onPause.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.bbs.fragment_BBSForum;
import com.solnerel.share.Page_Share;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Fragment_main  extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.page_main);
	    getWindow().setBackgroundDrawable(null);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    //获取首次怀孕月经日
	    SharedPreferences preferences = getSharedPreferences("myflag",Activity.MODE_PRIVATE); 
	    int y1=preferences.getInt("year", 0);
	    int m1=preferences.getInt("month", 0);
	    int d1=preferences.getInt("date", 0);	    
	    // A stored year of 0 means no date was saved, so today's date is used; the month stays
	    // 0-based as Calendar returns it.
	    if(y1==0){
	    	Calendar cal=Calendar.getInstance();
			y1=cal.get(Calendar.YEAR);    //获取年月日  
            m1=cal.get(Calendar.MONTH);   //获取到的月份是从0开始计数  
            d1=cal.get(Calendar.DAY_OF_MONTH);
	    }
      	try{
    	    // The month is shifted by one because the pattern expects 1 to 12; for month index 0
    	    // and day 5 the text ends in "-1-5", which this pattern still parses.
    	    StaticVariable.LastyueDay=new SimpleDateFormat("yyyy-MM-dd").parse(y1+"-"+(m1+1)+"-"+d1);
    	}catch(ParseException err){
    		System.out.println(err.getMessage());
    	} 
   	 	Date curDate = new Date(); 
   	 	StaticVariable.DayCount=getGapCount(StaticVariable.LastyueDay,curDate);
   	 	// A count below 0 or above 279 is replaced by 21. A count below 0 means the saved date
   	 	// lies in the future; above 279 means it lies more than 279 days back.
   	 	if(StaticVariable.DayCount<0 || StaticVariable.DayCount>279){
   	 		StaticVariable.DayCount=21;
   	 	}
	    
	    // initView must bind the tab views before any tab is switched, and pageid already starts
	    // at 1 to match the DisPage1 call.
	    initView();
	    DisPage1();
	}
    /**
     * Counts whole calendar days from startDate to endDate. Both are cut to midnight in the
     * default time zone, then the millisecond difference is divided by 86,400,000 and rounded, so
     * a summer-time change does not lose a day. From 22:00 on one day to 01:00 two days later
     * gives 2, not 0. The result is negative when endDate is earlier.
     */
    public static int getGapCount(Date startDate, Date endDate) {  
        Calendar fromCalendar = Calendar.getInstance();  
        fromCalendar.setTime(startDate);  
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);  
        fromCalendar.set(Calendar.MINUTE, 0);  
        fromCalendar.set(Calendar.SECOND, 0);  
        fromCalendar.set(Calendar.MILLISECOND, 0);  
   
        Calendar toCalendar = Calendar.getInstance();  
        toCalendar.setTime(endDate);  
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);  
        toCalendar.set(Calendar.MINUTE, 0);  
        toCalendar.set(Calendar.SECOND, 0);  
        toCalendar.set(Calendar.MILLISECOND, 0);  
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24.0));          
    }  
    /**
     * Returns false when context is null or there is no active network; otherwise reports whether
     * the active network is available.
     */
    public boolean isNetworkConnected(Context context) {  
	    if (context != null) {  
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
	        if (mNetworkInfo != null) {  
	            return mNetworkInfo.isAvailable();  
	        }  
	    }  
	    return false;  
    }
    /**
     * Item ids for the options menu, matched by the cases in onOptionsItemSelected.
     */
    final int MENU_INFO = 256;   
    final int MENU_SEARCH=257; 
    final int MENU_QUIT=258;
    final int MENU_FAV=259;
    final int MENU_COMMEND=260;
    final int MENU_SETTING=261;
    final int MENU_SHARE=262;
    private ImageButton Button_menu;//左键
    private LinearLayout btn_k1,btn_k2,btn_k3,btn_k4,btn_k5;
    private TextView text1,text2,text3,text4,text5;//文字
    private ImageView image1,image2,image3,image4,image5;//背景
    private fragment_Ke1 fragmentPage1;
    private fragment_Ke2 fragmentPage2;
    String cityname;
    /**
     * Number 1 to 5 of the tab currently shown; it starts at 1 because onCreate shows tab 1.
     */
    int pageid=1;
    public void initView(){
    	btn_k1=(LinearLayout)findViewById(R.id.btn1);
    	btn_k2=(LinearLayout)findViewById(R.id.btn2);
    	btn_k3=(LinearLayout)findViewById(R.id.btn3);
    	btn_k4=(LinearLayout)findViewById(R.id.btn4);
    	btn_k5=(LinearLayout)findViewById(R.id.btn5);
        
    	text1=(TextView)findViewById(R.id.text1);
    	text2=(TextView)findViewById(R.id.text2);
    	text3=(TextView)findViewById(R.id.text3);
    	text4=(TextView)findViewById(R.id.text4);
    	text5=(TextView)findViewById(R.id.text5);
    	
    	image1=(ImageView)findViewById(R.id.image1);
    	image2=(ImageView)findViewById(R.id.image2);
    	image3=(ImageView)findViewById(R.id.image3);
    	image4=(ImageView)findViewById(R.id.image4);
    	image5=(ImageView)findViewById(R.id.image5);
        OnClickListener listener = new OnClickListener() { 
            @Override 
            public void onClick(View v) { 
        		// If the tapped tab is already shown, its case returns early. Otherwise it resets
        		// all tabs to grey, colours its own label opaque red, sets its pressed icon, swaps
        		// the fragment and records the new pageid.
        		switch (v.getId()) {
        		case R.id.btn1:{
        			if(pageid==1)return;
        			initBackground();
        			text1.setTextColor(0xFFCE0000);
        			image1.setImageResource(R.drawable.ico_img1_p);
        			DisPage1();
        			pageid=1;
        			break;
        		}
        		case R.id.btn2: {
        			if(pageid==2)return;
        			initBackground();
        			text2.setTextColor(0xFFCE0000);
        			image2.setImageResource(R.drawable.ico_img2_p);
        			DisPage2();
        			pageid=2;
        			break;
        		}

        		case R.id.btn3:
        			if(pageid==3)return;
        			initBackground();
        			text3.setTextColor(0xFFCE0000);
        			image3.setImageResource(R.drawable.ico_img3_p);
        			DisPage3();
        			pageid=3;break;
        		case R.id.btn4:
        			if(pageid==4)return;
        			initBackground();
        			text4.setTextColor(0xFFCE0000);
        			image4.setImageResource(R.drawable.ico_img4_p);
        			DisPage4();
        			pageid=4;break;
        		case R.id.btn5:
        			if(pageid==5)return;
        			initBackground();
        			text5.setTextColor(0xFFCE0000);
        			image5.setImageResource(R.drawable.ico_img5_p);
        			DisPage5();
        			pageid=5;break;
        		default:
        			break;
        		}
            } 
          }; 
          btn_k1.setOnClickListener(listener); 
          btn_k2.setOnClickListener(listener); 
          btn_k3.setOnClickListener(listener); 
          btn_k4.setOnClickListener(listener); 
          btn_k5.setOnClickListener(listener); 
    }
    /**
     * Returns true at the first character whose default-charset encoding is exactly two bytes,
     * with the first byte in 0x81 to 0xFE and the second in 0x40 to 0xFE. Masking with 0xff makes
     * the bytes compare as 0 to 255. An empty string returns false.
     */
    public boolean containsGbkChar(String str){
        char[] cTemp = str.toCharArray();      
        for (int i=0; i<cTemp.length; i++){      
            byte[] bytes = ((""+cTemp[i]).getBytes());      
            if (bytes.length == 2){      
                int[] ints = new int[2];      
                ints[0] = bytes[0] & 0xff;      
                ints[1] = bytes[1] & 0xff;      
                if (ints[0] >= 0x81 && ints[0] <= 0xFE      
                        && ints[1] >= 0x40 && ints[1] <= 0xFE){      
                    return true;      
                }      
            }      
        }      
        return false;      
    }
 	/**
 	 * Tabs 1 and 2 reuse one fragment instance each, created on first use. Tabs 3 to 5 build a new
 	 * fragment on every switch, so only the first two keep their objects across tab changes.
 	 */
 	private void DisPage1(){
		if(fragmentPage1==null)
			fragmentPage1=new fragment_Ke1(); 
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.realtabcontent, fragmentPage1);
		// commit only schedules the replacement; the fragment manager applies it later on the main
		// thread, not during this call.
		transaction.commit();
	}
 	private void DisPage2(){
		if(fragmentPage2==null)
			fragmentPage2=new fragment_Ke2(); 
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.realtabcontent, fragmentPage2);
		transaction.commit();
	}
 	private void DisPage3(){
 		fragment_Ke3 fragmentPage=new fragment_Ke3(); 
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.realtabcontent, fragmentPage);
		transaction.commit();
	}
 	private void DisPage4(){
 		fragment_BBSForum fragmentPage=new fragment_BBSForum(); 
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.realtabcontent, fragmentPage);
		transaction.commit();
	}
 	private void DisPage5(){
 		fragment_Ke5 fragmentPage=new fragment_Ke5(); 
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.realtabcontent, fragmentPage);
		transaction.commit();
	}	
 	  @Override
 	  public void onResume() {
 	     super.onResume();
 	     // Paired with the call in onPause so analytics records each resume and pause of this
 	     // activity.
 	     MobclickAgent.onResume(this);
 	  }
    /**
     * Puts all five tabs into the unselected look, with grey labels and normal icons; the click
     * handler then highlights one tab.
     */
    public void initBackground(){
        text1.setTextColor(0xFF808080);
        text2.setTextColor(0xFF808080);
        text3.setTextColor(0xFF808080);
        text4.setTextColor(0xFF808080);
        text5.setTextColor(0xFF808080);
        image1.setImageResource(R.drawable.ico_img1);
        image2.setImageResource(R.drawable.ico_img2);
        image3.setImageResource(R.drawable.ico_img3);
        image4.setImageResource(R.drawable.ico_img4);
        image5.setImageResource(R.drawable.ico_img5);
    }
	public void DisplayToast(String str){
		Toast toast=Toast.makeText(this, str, Toast.LENGTH_LONG);
		toast.show();
	}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
	   // The share item appears only when the last decimal digit of StaticVariable.ad is 1: for ad
	   // 101 or 11 it is added, for 100 it is not.
	   if(StaticVariable.ad%10==1){
		   menu.add(0, MENU_SHARE, 0, "分享").setIcon(android.R.drawable.ic_menu_share);
	   }
	   menu.add(0, MENU_SETTING, 0, "设置").setIcon(android.R.drawable.ic_menu_preferences);
	   menu.add(0, MENU_COMMEND, 0, "关于").setIcon(android.R.drawable.ic_menu_compass);
	   menu.add(0, MENU_QUIT, 0, "退出").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	   return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) 
		 {
		 case MENU_SHARE:{
		    Intent intent=new Intent();
		    intent.setClass(this, Page_Share.class);
	    	startActivity(intent);
	    	overridePendingTransition(R.anim.popup_enter,R.anim.popup_exit);
	    	break;
	     } 
		 case MENU_QUIT: {
				promptExit();
				break;
	     } 
		 case MENU_COMMEND: {
			    new StaticVariable().showPopupInfo(this,findViewById(R.id.botbanner));
	    	    break;
	     } 

		 case MENU_SETTING: {
			    Intent intent=new Intent();
			    intent.setClass(this, PageSetting.class);
		    	startActivity(intent);
		    	overridePendingTransition(R.anim.popup_enter,R.anim.popup_exit);
		    	break;
		    } 
	     } 
		// Returns true for every id, including ids that no case handles.
		return true;
	}
	public void promptExit(){		
		// The hundreds value of ad picks the popup: 100 to 199 gives the share-and-exit popup, any
		// other value the plain confirm-or-cancel popup. For ad 101, ad/100 is 1; for ad 11 it is
		// 0.
		if(StaticVariable.ad/100==1){
		    showExit(this,findViewById(R.id.botbanner));
		}else{
		    showExit2(this,findViewById(R.id.botbanner));
		}
	}
 	/**
 	 * Time in ms of the last back press that showed the hint; it is 0 at start, so the first press
 	 * always shows the hint.
 	 */
 	private long firstTime = 0;
 	public void showExit(Context context,View parent){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow =inflater.inflate(R.layout.popup_exit, null, false);
		// The popup takes focus, and setting a background drawable lets a touch outside it or the
		// back key dismiss it.
		final PopupWindow pwwin=new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		Button btnOk=(Button)vPopupWindow.findViewById(R.id.btnOk);
		// In this variant the left button opens the share page and the right, red button exits.
		btnOk.setText("分享");
		btnOk.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){
				Intent intent=new Intent();
			    intent.setClass(Fragment_main.this, Page_Share.class);
		    	startActivity(intent);
			    pwwin.dismiss();
		    }
		});
	    Button btnBack=(Button)vPopupWindow.findViewById(R.id.btnBack);
	    btnBack.setText("退出");
	    btnBack.setBackgroundResource(R.drawable.bg_btn_red_s);
	    btnBack.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){
		    	// Closes the shared database before finishing and calling System.exit(0), which
		    	// ends the whole process, not just this activity.
		    	StaticVariable.database.close();
		    	finish();
				System.exit(0);
				pwwin.dismiss();
		    }
	    });
	    TextView mContent=(TextView)vPopupWindow.findViewById(R.id.content);
	    mContent.setText("确定要退出吗？\n"
	    		+ "分享应用到微博或朋友圈推广即可参与iPad Air抽奖活动，点击“分享”即可进入分享活动页面！");
	}
 	
 	public void showExit2(Context context,View parent){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow =inflater.inflate(R.layout.popup_exit, null, false);
		final PopupWindow pwwin=new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		Button btnOk=(Button)vPopupWindow.findViewById(R.id.btnOk);
		// Compared with showExit the roles are swapped: the left, red button exits and the right
		// one only closes the popup.
		btnOk.setText("退出");
		btnOk.setBackgroundResource(R.drawable.bg_btn_red_s);
		btnOk.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){
		    	StaticVariable.database.close();
		    	finish();
				System.exit(0);
				pwwin.dismiss();
		    }
		});
	    Button btnBack=(Button)vPopupWindow.findViewById(R.id.btnBack);
	    btnBack.setText("取消");
	    btnBack.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v){
			    pwwin.dismiss();
		    }
	    });
	    TextView mContent=(TextView)vPopupWindow.findViewById(R.id.content);
	    mContent.setText("是否退出应用？");
	}
 	
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Only the first event of a back press counts; repeats from a held key are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) { 
            long secondTime = System.currentTimeMillis(); 
            // A back press more than 2000 ms after the recorded one shows a hint and records its
            // time. A press within 2000 ms finishes and ends the process. Presses 1500 ms apart
            // exit; presses 2500 ms apart only show the hint again.
            if (secondTime - firstTime > 2000) { 
                Toast.makeText(this, "再按一次退出本软件！", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true; 
            } else { 
                finish(); 
                System.exit(0);
            } 
        } 
        // Any other key returns false without calling super.
        return false;
    }
  	 @Override
  	 public void onPause() {
 	     super.onPause();
 	     MobclickAgent.onPause(this);
 	 }
}
