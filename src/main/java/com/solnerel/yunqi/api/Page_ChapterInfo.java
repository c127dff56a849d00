/*
 * Shows one article's chapters in a WebView and opens its pictures full screen, with pinch, drag
 * and double-tap zoom. onCreate reads the article id, name and lead text from the launching Intent
 * and loads that article's chapter rows from the shared database. It rewrites each image link so a
 * tap on the small picture calls the page's send2Android function, then loads the assembled HTML.
 * That function calls ArticlePic.showBigPic through the JavaScript bridge, which decodes the
 * matching big asset and hands it to showPopupInfo on the UI thread. The popup setup, its buttons
 * and its touch listener share the fields matrix, picWidth and picHigth and the portrait screen
 * size, so whichever runs last decides where the picture sits.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.yunqi.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Page_ChapterInfo extends Activity {

    /**
     * Chapters of the article in database id order, each with its image links already rewritten;
     * filled once in onCreate and read only to build the page.
     */
    List<TitleInfo> Titlelist; 
    AdapterChapter listAdapter = null; 
    ListView lv; 
    
	int Id;
	String Name;

	/**
	 * Builds the page in one pass. The screen size is read first because showPopupInfo later
	 * scales pictures against it. Then come the chapter query, the HTML and the WebView bridge.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.page_htmldis);

	    // Locking portrait keeps the real screen matching the portrait width and height stored
	    // just below.
	    this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//获得当前屏幕大小
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  

	     // The smaller side becomes the width and the larger the height, so both describe portrait
	     // however the device was held. For example, a 1920x1080 report gives phoneWidth 1080 and
	     // phoneHeigth 1920.
	     phoneWidth=Math.min(dm.heightPixels, dm.widthPixels);
	     phoneHeigth=Math.max(dm.heightPixels, dm.widthPixels);
         
	    //通过bundle获取数据
	    Bundle bundle = 
				this.getIntent().getExtras(); 
		// chapterid is the article id matched against the aid column, and a missing key yields 0.
		// getExtras() returning null would throw here, so the launching Intent has to carry
		// extras.
		int position = bundle.getInt("chapterid",0);
		String titlename=bundle.getString("name");
		// The article's lead text goes into the page as raw HTML above the chapters.
		String content=bundle.getString("content");
        
		//设置标题
		TextView title = (TextView) findViewById(R.id.txt_name);
		title.setText(titlename);
		Titlelist = new ArrayList<TitleInfo>(); 	
		
		Cursor cursor = null;
		try {
			// The id is an int, so the concatenated query holds only digits. Rows come back in id
			// order, which becomes the chapter order on the page.
			String sql = "select * from chapterinfo where aid="+position+" order by id asc";
			cursor = StaticVariable.database.rawQuery(sql, null);

			// moveToFirst is false for an empty result. That leaves Titlelist empty and leads to
			// the not-found branch below.
			if (cursor.moveToFirst()) {
			    do
			    {
			    	TitleInfo Title=new TitleInfo();
			    	
			    	Title.settitlename(cursor.getString(cursor.getColumnIndex("title")));
			    	String srcstr=cursor.getString(cursor.getColumnIndex("content"));
			    	
			    	//正则表达式
			    	String reg="<a href='#image_(.*?)'>";
			    	// The lazy group captures the image id between '#image_' and the closing
			    	// quote; <a href='#image_12'> gives 12. Matching is case-insensitive.
			    	Pattern p = Pattern.compile(reg,Pattern.CASE_INSENSITIVE);
			    	Matcher m = p.matcher(srcstr);
 	
			    	while (m.find()) {
			    			String imagesid=m.group(1);
			    			srcstr=srcstr.replace("images/"+imagesid+"_small.jpg'", "file:///android_asset/"+imagesid+"_small.jpg' onClick='send2Android("+imagesid+");'");
			    			// Removes every closing anchor in the text, then this id's opener, so
			    			// the image is no longer wrapped in a link and a tap reaches its
			    			// onClick.
			    			srcstr=srcstr.replace("</a>", "");
			    			srcstr=srcstr.replace("<a href='#image_"+imagesid+"'>", "");

			    	}
			    	
			    	Title.setcontent(srcstr);
			    	Titlelist.add(Title);
			    }
			    while (cursor.moveToNext());
			}
		}
		finally  {
			// The cursor is closed whether the loop finished or threw; an exception from close
			// itself is swallowed.
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Exception e) {

				}
			}
		}
		
		//如果没有相关内容
		if(Titlelist.size()==0)
		{
        	// With no rows, the title bar carries the message. The method returns before the
        	// WebView is loaded and before the back button gets its listener, so leaving relies on
        	// the hardware back key in onKeyDown.
        	title.setText("未找到相关内容！");

			return ;
		}

		//读取内容
		String Content="";
        // 将取出的内容放入 Content
 		for (int i = 0; i < Titlelist.size(); i++) {
			// Each chapter becomes a one-row table used as a title bar. The first and third assets
			// are cell images, the second is the background behind the title, and the chapter's
			// rewritten content follows.
			Content += "<table id=\"__01\" width=\"100%\" height=\"30\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>"
				     + "<td width=\"28\"><img src=\"file:///android_asset/app_menu_button_normal_bg_01.png\""+" width=\"28\" height=\"30\" alt=\"\"></td>"
				     + "<td height=\"30\" background=\"file:///android_asset/app_menu_button_normal_bg_02.png\">&nbsp;"+Titlelist.get(i).gettitlename()+"</td>"
				     + "<td><img src=\"file:///android_asset/app_menu_button_normal_bg_03.png\" width=\"16``\t\" height=\"30\" alt=\"\"></td>"
                     + "</tr></table> "+"<p>"+Titlelist.get(i).getcontent()+"</p>";
		}
 		

 		//内容页面
		titlename="<h1 class=\"mhead\">"+titlename+"</h1>";
		// The lead text sits under the h1 and before all chapter blocks.
		content="<p>"+content+"</p>";
		// The page script's send2Android logs the id and calls window.articlepic.showBigPic. The
		// name articlepic has to stay equal to the one passed to addJavascriptInterface below, or
		// the call fails in the page.
		String htmlContent = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\">"
				+ "<head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
				+ "<title>知识介绍-孕期宝典 </title>"
				+ "<style>.thumb { width:310px; text-align:center; padding:10px 0; }"
				+ ".mhead { line-height:1.2em;font-size:20px; color:#404040; text-align:center;}"
				+ ".chapter_title { color:#444; font-size:16px; font-weight:bold; }"
				+ ".body_bg { background:#f5f2ee; }"
				+ ".mbody { line-height:1.5em; background:#f5f2ee; margin:0;padding:0 }"
				+ ".body_bg2 { background:url(file:///android_asset/title_bg.9.png); }</style>"
				+ "<script language=\"javascript\" type=\"text/javascript\">"
				+ "function send2Android(id){"
				+ "\tconsole.log(id);"
				+ "window.articlepic.showBigPic(id);"
				+ "}"
				+ "</script>"
				+ "</head>" 
				+ "<body class=\"body_bg\">"
				+ "<div class=\"mbody\">"
                + titlename
                + content
				+ Content + "</div>"
				+ "</body</html>";

		WebView webView = (WebView)findViewById(R.id.webView);

		// 设置JavaScript可用
		webView.getSettings().setJavaScriptEnabled(true);

		// UTF-8 here and in loadDataWithBaseURL matches the charset meta tag, so the Chinese text
		// decodes the same way everywhere.
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setHorizontalScrollBarEnabled(false);
		webView.setFocusable(false);
		// Registered before the page is loaded so the bridge object exists when its script runs.
		// JavaScript has to be enabled above for send2Android to run at all.
		webView.addJavascriptInterface(new ArticlePic(), "articlepic");

		webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8",
				null);
		// Sends the page's console output to logcat, including the id logged by send2Android, so a
		// bridge call can be traced.
		webView.setWebChromeClient(new WebChromeClient() {
			// 输出网页控制台日志
			@Override
			public void onConsoleMessage(String message, int lineNumber,
					String sourceID) {
				 Log.d("MyApplication", message + " -- From line "
						 + lineNumber + " of "
						 + sourceID);
			}
		});

		ImageButton btnBack = (ImageButton) findViewById(R.id.ImageButton_back);
		// 返回
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the slide transition before finishing, so it applies to this exit.
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();

			}
		});
	}

	// webView调用JavaScript的函数
	class ArticlePic {

		// 如果target 大于 4.2，需要标注JavascriptInterface
		@JavascriptInterface
		public void showBigPic(String id) {
			// The big picture asset is named after the id plus "_big.jpg". If the asset is
			// missing, no popup is shown. The page script calls in on the WebView's bridge
			// thread, so the popup is shown on the UI thread.
			final Bitmap btm=getImageFromAssetsFile(id+"_big.jpg");

			if(btm!=null)
				runOnUiThread(new Runnable() { public void run() {
					showPopupInfo(Page_ChapterInfo.this,findViewById(R.id.webView),btm); } });
			
		}
	}

	/**
	 * Opens the named file from the APK assets and decodes it. An IOException, such as a missing
	 * file, is printed and gives null, which showBigPic takes as no big picture. decodeStream also
	 * gives null for data it cannot decode.
	 */
	private  Bitmap getImageFromAssetsFile(String fileName)   
	  {   
	    Bitmap image = null;   
	    AssetManager am = getResources().getAssets();   
	    try   
	    {   
	      InputStream is = am.open(fileName);   
	        image = BitmapFactory.decodeStream(is);   
	        is.close();   
	    }   
	    catch (IOException e)   
	    {   
	      e.printStackTrace();   
	    }   
	   
	    return image;   
	  }
	
	   /**
	    * A short toast that names the placement just applied by a button or a double tap.
	    */
	   public void DisplayToast(String str)
	    {    
	    	
		   Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		  
	    }
	   
	   
		/**
		 * The popup currently showing. It is replaced on each showPopupInfo call and set to null
		 * when dismissed by back or the exit button.
		 */
		PopupWindow pwinfo; 
		
		float density;
	
		
		/**
		 * Portrait screen size from onCreate; every fit and edge calculation measures the picture
		 * against these.
		 */
		int phoneWidth;
		int phoneHeigth;

	    /**
	     * Pixel size of the bitmap in the popup. The fit scales divide by these, so they have to
	     * be set before any button or touch handler runs.
	     */
	    int picWidth;
	    int picHigth;
	    
	  

		/**
		 * The four popup buttons, hidden or shown together by a quick single tap.
		 */
		ImageButton Hscreen;
		ImageButton Vscreen;
		ImageButton Rscreen;
		ImageButton Backgo;
		

		/**
		 * Current placement of the popup picture. showPopupInfo resets it, the buttons and double
		 * tap rebuild it, drags and pinches rebuild it from savedMatrix, and release corrects its
		 * edges. Each change takes effect only through setImageMatrix.
		 */
		Matrix matrix=new Matrix();
	    /**
	     * True after a quick single tap while a second tap can still make a double tap. It is
	     * cleared by that double tap or by a press more than 200 ms after the first.
	     */
	    boolean lianxu=false;

	    

	    
	    /**
	     * Gesture state: NONE ignores moves, DRAG translates and ZOOM scales. Set on press and
	     * cleared on release.
	     */
	    private static final int NONE=0;
		private static final int DRAG=1;
		private static final int ZOOM=2;	
		private int mode=NONE;

		
		/**
		 * start is the press point for DRAG, mid the pinch centre and oldDist the finger distance
		 * when the pinch began.
		 */
		private PointF start=new PointF();	
		private PointF mid=new PointF();	
		private float oldDist;
		/**
		 * first is the press time a tap is measured from, second the latest release time.
		 */
		private long first=0;
		private long second=0;
		/**
		 * Which placement the next double tap applies: 0 original size, 1 fit height, 2 fit width.
		 */
		private int num=0;
		/**
		 * Snapshot taken when a gesture starts, so each move is computed from the start instead of
		 * piling up on the previous move.
		 */
		private Matrix savedMatrix=new Matrix();
	   
	    public void showPopupInfo(final Context context, View parent, Bitmap btm) 
	    { 
	       

	        //初始化弹窗
	    	LayoutInflater layoutInflater = (LayoutInflater) context 
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	        View view = layoutInflater.inflate(R.layout.popup_image, null,false); 
	        // The final true makes the popup focusable, which lets its layout receive the back key
	        // handled below.
	        pwinfo = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
	        final ImageView image=(ImageView) view.findViewById(R.id.imageView);

	        image.setImageBitmap(btm);


            picWidth=btm.getWidth();
            picHigth=btm.getHeight();

            
            
            //初始矩阵
            float scale=1;

            

           // Fits the whole picture on screen. If its ratio is wider than the screen's, it scales
           // to the width, otherwise to the height. For an 800x400 picture on 1080x1920, 2.0 >
           // 0.5625, so scale = 1080/800 = 1.35.
           if(((float)picWidth/(float)picHigth)>((float)phoneWidth/(float)phoneHeigth))
           {
        	   scale=(float)phoneWidth/(float)picWidth;

           }
           else
           {
        	 scale=(float)phoneHeigth/(float)picHigth;

           }

      
	      matrix.reset();
          

	      // Centres the scaled picture. In the example above it is 1080x540, so x = 0 and y =
	      // (1920-540)/2 = 690.
	      float x = (phoneWidth - scale*picWidth)/2;
	      float y = (phoneHeigth -scale*picHigth)/2;
          
	     
	      // Scaling comes before translating, so the offsets stay in screen pixels, which is how
	      // they were computed.
	      matrix.postScale(scale,scale);
          matrix.postTranslate(x, y);
            
	      image.setImageMatrix(matrix);
	      
	        pwinfo.setAnimationStyle(R.style.PopupAnimation2);  
	 
	        pwinfo.showAtLocation(parent, Gravity.CENTER, 0, 0); 

	        RelativeLayout relativeLayout =(RelativeLayout) view.findViewById(R.id.popview);
	        // Back dismisses the popup. Returning false leaves the event unconsumed.
	        relativeLayout.setOnKeyListener(new View.OnKeyListener() {  
	                @Override  
	                public boolean onKey(View v, int keyCode, KeyEvent event) {  
	                	if (keyCode == KeyEvent.KEYCODE_BACK){ 
	               		 Log.v("keyCode", "/"+keyCode);
	               			if (pwinfo!= null) { 
	                   			pwinfo.dismiss(); 
	                   			pwinfo = null; 
	                   			} 
	                    }

	                    return false;  

	                 }  
	          });  
	        
	        Hscreen=(ImageButton)view.findViewById(R.id.Hscreen);
	        Vscreen=(ImageButton)view.findViewById(R.id.Vscreen);
	        Rscreen=(ImageButton)view.findViewById(R.id.Rscreen);
	        Backgo=(ImageButton)view.findViewById( R.id.Exitpop);

	        
	        // Closes the popup, and nulling the field makes a repeated dismiss a no-op.
	        Backgo.setOnClickListener(new View.OnClickListener() {
	             @Override
	             public void onClick(View v) {
            			if (pwinfo!= null) { 
                			pwinfo.dismiss(); 
                			pwinfo = null; 
                			} 
	            	 }
	             });
	        
	    	// Fit to width, centred. A 540x960 picture on 1080x1920 gets s = 2 and fills the
	    	// screen with x = y = 0.
	    	Hscreen.setOnClickListener(new View.OnClickListener() {
	   	        	public void onClick(View v) 
	   	        	{
			   	   	   //重置放缩与位移
			            float s=(float)phoneWidth/(float)picWidth;
			          
			            
			            matrix.reset();
			         
			           
			            matrix.postScale(s,s);
			              float x = (phoneWidth - s*picWidth)/2;
			  	          float y = (phoneHeigth -s*picHigth)/2;
			            
			            matrix.postTranslate(x, y);
			            
			          image.setImageMatrix(matrix);
			    		
			    	  
			    	    DisplayToast("横屏适应");
	   		       }
	   		     });
	    	// Fit to height, centred on both axes, so a wide picture extends past the sides with a
	    	// negative x.
	    	Vscreen.setOnClickListener(new View.OnClickListener() {
		   	        public void onClick(View v) 
		   	        {
			   	   	   //重置放缩与位移
				       float s=(float)phoneHeigth/(float)picHigth;

				        
				        matrix.reset();
				     
				       
				        matrix.postScale(s,s);
				          float x = (phoneWidth - s*picWidth)/2;
				          float y = (phoneHeigth -s*picHigth)/2;
				        
				        matrix.postTranslate(x, y);
				        
				        image.setImageMatrix(matrix);
				        
				        DisplayToast("竖屏适应");
		   		        
		   		       }
		   		     });
	    	// Original size with no scale. The offsets go negative when the picture is larger than
	    	// the screen; a 2000-px-wide picture on 1080 gets x = -460, showing its middle.
	    	Rscreen.setOnClickListener(new View.OnClickListener() {
		   	        public void onClick(View v) 
		   	        {

                        matrix.reset();
			            //重置放缩与位移
                        float x = (float)(phoneWidth - picWidth)/2;
   				        float y = (float)(phoneHeigth -picHigth)/2;
   				        
					    matrix.postTranslate(x, y);
					    
   						image.setImageMatrix(matrix);
				        DisplayToast("原始大小");
		   		            
		   		       }
		   		     });
	        
	        
	    	// Handles taps, drags and pinches on the popup picture, and on release pulls it back
	    	// so no screen area is left uncovered when it is large enough to cover it.
	    	image.setOnTouchListener(new View.OnTouchListener(){

	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            ImageView view=(ImageView) v;
	            
	            // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match
	            // whichever finger changed.
	            final int flag=event.getAction() & MotionEvent.ACTION_MASK;
	            switch ( flag)
	            {
	            //单点触屏
                case MotionEvent.ACTION_DOWN:
          		// A press with no pending tap starts the timing. With a tap pending, a press
          		// within 200 ms keeps the old start so the double-tap window runs from the first
          		// press.
          		if(lianxu!=true)
          		{
          			 first=System.currentTimeMillis();
          		}
          		else
          		{
          			if(System.currentTimeMillis()-first>200)
          			{
	      				lianxu=false;
	          			first=System.currentTimeMillis();
          			}
          		}
                	
          		
                    // Every press starts a drag from the current placement; a second finger may
                    // turn it into a pinch.
                    savedMatrix.set(matrix);	
                    start.set(event.getX(),event.getY());
   					mode=DRAG;
                    break;
                //多点触屏
                case MotionEvent.ACTION_POINTER_DOWN:
                	// The pinch starts only if the fingers are over 10 px apart. This keeps
                	// oldDist away from zero, since the zoom divides by it; otherwise the gesture
                	// stays a drag.
                	oldDist=spacing(event);
                	
          		if(oldDist>10f)
          		{
          		    savedMatrix.set(matrix);
          			midPoint(mid,event);
          			mode=ZOOM;
          		}
                    view.setImageMatrix(matrix);
                    break;
                case MotionEvent.ACTION_UP:
	                 // Screen size copied into locals whose names look like picture sizes; every
	                 // picWidths and picHigths below is the screen.
	                 int picHigths=phoneHeigth;
	                 int picWidths=phoneWidth;

	                float values[]=new float[9];
	                // Matrix values are row-major: index 0 is x scale, 2 x offset, 4 y scale and 5
	                // y offset. The popup only applies uniform scale and translation, so s and sy
	                // agree.
	                matrix.getValues(values);
			        float Transx=values[2];
			        float Transy=values[5];
			        float s=values[0];
			        float sy=values[4];
             	
             	    second=System.currentTimeMillis();

           		// A release within 160 ms of the press counts as a single tap and toggles the
           		// buttons with a one-second fade. It does not return, so the edge correction below
           		// still runs.
           		if(lianxu!=true&&(second-first)<=160)
           		{
           			//设置单侧点击为显示全部按钮
           			lianxu=true;
           			if(Hscreen.getVisibility()==View.VISIBLE)
           			{

	           			AnimationSet as = new AnimationSet(true);
	           			AlphaAnimation init = new AlphaAnimation(1,0);
	           			init.setDuration(1000);
	           			as.addAnimation(init);
	           			Hscreen.startAnimation(as);
	           			Vscreen.startAnimation(as);
	           			Rscreen.startAnimation(as);
	           			Backgo.startAnimation(as);

	           			Hscreen.setVisibility(View.GONE);
	           			Vscreen.setVisibility(View.GONE);
	           			Rscreen.setVisibility(View.GONE);
	           			Backgo.setVisibility(View.GONE);
           			}
	           		else if(Hscreen.getVisibility()==View.GONE)
	           		{
	           			
	           			AnimationSet as = new AnimationSet(true);
	           			AlphaAnimation init = new AlphaAnimation(0,1);
	           			init.setDuration(1000);
	           			as.addAnimation(init);
	           			Hscreen.startAnimation(as);
	           			Vscreen.startAnimation(as);
	           			Rscreen.startAnimation(as);
	           			Backgo.startAnimation(as);

	           			
	           			Hscreen.setVisibility(View.VISIBLE);
	           			Vscreen.setVisibility(View.VISIBLE);
	           			Rscreen.setVisibility(View.VISIBLE);
	           			Backgo.setVisibility(View.VISIBLE);

	           			
	           		}
				    

           		}
           		else if(lianxu==true&&(second-first)<=500)
           		{
           			// A release within 500 ms of the first press while a tap is pending is a
           			// double tap. It applies the placement chosen by num and skips edge
           			// correction.
           			lianxu=false;
           			//设置num为循环标志位
           			if(num==2)
					{
		   	   	   //重置放缩与位移
			            float s1=(float)phoneWidth/(float)picWidth;
			          
			            
			            matrix.reset();
			         
			           
			            matrix.postScale(s1,s1);
			              float x = (picWidths - s1*picWidth)/2;
			  	          float y = (picHigths -s1*picHigth)/2;
			            
			            matrix.postTranslate(x, y);
			            
	
			    		
			    	  
			    	    DisplayToast("横屏适应");
					}
           			else if(num==1)
           			{
		   	   	   //重置放缩与位移
				       float s1=(float)picHigths/(float)picHigth;

				        
				        matrix.reset();
				     
				       
				        matrix.postScale(s1,s1);
				          float x = (picWidths - s1*picWidth)/2;
				          float y = (picHigths -s1*picHigth)/2;
				        
				        matrix.postTranslate(x, y);
				        
	
				        
				        DisplayToast("竖屏适应");
           			}
           			else if(num==0)
           			{
		   	   	   //重置放缩与位移

                       matrix.reset();
                       float x = (float)(picWidths - picWidth)/2;
  				          float y = (float)(picHigths -picHigth)/2;
  				        
					    matrix.postTranslate(x, y);
					    
	
				        DisplayToast("原始大小");
           			}
    	            // Starting from 0, double taps give original size, then fit height, then fit
    	            // width, then repeat.
    	            num=(num+1)%3;

				    // The placement is pushed here once for whichever of the three branches ran.
				    view.setImageMatrix(matrix);
				    mode=NONE;
				    
               		// Consumed here so the edge correction below does not move the freshly placed
               		// picture.
               		return true;
           		}
	             //视野下时，横向铺满整个屏幕
	         	if((float)picWidth/(float)picHigth>(float)picWidths/(float)picHigths)
	          	{
          			//左右拖出黑边时
          			//缩小
          			if(s<(float)picWidths/(float)picWidth)
          			{
          				// In this branch the picture is wider than the screen ratio. Below
          				// fit-width scale it snaps back to fit width, flush left and centred
          				// vertically; a release at s = 0.8 with 1080/800 = 1.35 jumps to 1.35.
          				float s1=(float)picWidths/(float)picWidth;

				        matrix.reset();
				        matrix.postScale(s1,s1);
  				        float x = 0;
  				        float y = (picHigths - s1*picHigth)/2;

  					    matrix.postTranslate(x, y);
  					    
	
  						view.setImageMatrix(matrix);
          				
          				return true;
          				
          			}
          			//放大上下不够时回到中心
          			else if(picHigths>sy*picHigth)
          			{

        				     	       
          				// The scaled height is shorter than the screen, so the vertical target is
          				// the centre. Transx > 0 is a gap at the left edge, and a positive screen
          				// width minus (scaled width + Transx) is a gap at the right.
          				if(Transx>0)
          				{

          			  		//上下回到中央，左右回到顶点
          			        matrix.postTranslate(-Transx, (picHigths-sy*picHigth)/2-Transy);
          			        // The matrix already holds the new position, so the animation starts
          			        // at minus the shift and ends at 0, making the picture appear to slide
          			        // over 400 ms. With Transx 50 the matrix moves by -50 and the
          			        // animation runs from +50 to 0.
          			        final TranslateAnimation an = new TranslateAnimation(
          			        		Transx,0,-(picHigths-sy*picHigth)/2+Transy,0);
          			        an.setDuration(400);
          			        view.startAnimation(an);
          				}
          				else if(picWidths-(picWidth*s+Transx)>0)
          				{
                
          			  		//上下回到中央，左右回到顶点
          			        matrix.postTranslate(picWidths-(picWidth*s+Transx), (picHigths-sy*picHigth)/2-Transy);
          			        final TranslateAnimation an = new TranslateAnimation(
          			        		-(picWidths-(Transx+picWidth*s)),0,-(picHigths-sy*picHigth)/2+Transy,0);
          			        an.setDuration(400);
          			        view.startAnimation(an);
          				}
          				else 
          				{
          					//只是纵向回到中央
          			        matrix.postTranslate(0, (picHigths-sy*picHigth)/2-Transy);
          			        final TranslateAnimation an = new TranslateAnimation(
          			        		0,0,-(picHigths-sy*picHigth)/2+Transy,0);
          			        an.setDuration(400);
          			        view.startAnimation(an);
          				}
                    
          				// Applied after the animation starts so the final placement matches where
          				// the animation ends.
          				view.setImageMatrix(matrix);

          			}
          			else
          			{
          				// The picture covers the screen's height, so each axis closes its own edge
          				// gap: left or right first, then top or bottom.
          				if(Transx>0)
              				{

          			          if(Transy>0)
          			          {

        			     		  matrix.postTranslate(-Transx, -Transy);
	          			          final TranslateAnimation an = new TranslateAnimation(Transx,0,Transy,0);
	          			          an.setDuration(400);
	          			          view.startAnimation(an);
          			          
          			          }
          			          else if(picHigths-(picHigth*sy+Transy)>0)
          			          {
          			        	
         			     		  // A bottom gap equals screen height minus (scaled height +
         			     		  // Transy); shifting down by it lines the bottom edge up with the
         			     		  // screen.
         			     		  matrix.postTranslate(-Transx, (picHigths-(picHigth*sy+Transy)));
          			        	  final TranslateAnimation an = new TranslateAnimation(
          			        			  Transx,0,-(picHigths-(picHigth*sy+Transy)),0);
          			        	  an.setDuration(400);
          			        	  view.startAnimation(an);
          			          }
          			          else 
          			          {

         			     		  matrix.postTranslate(-Transx, 0);
          			          	  final TranslateAnimation an = new TranslateAnimation(
          			          			 Transx,0,0,0);
          			          	  an.setDuration(400);
          			          	  view.startAnimation(an);


          			          }
                      		
	          	  			}
		          	  		else if(picWidths-(Transx+picWidth*s)>0)
		          	  		{
              
		          	  			if(Transy>0)
		          	  			{
         			     		  matrix.postTranslate(picWidths-(Transx+picWidth*s), -Transy);
	      			        	  final TranslateAnimation an = new TranslateAnimation(
	      			        			 -(picWidths-(Transx+picWidth*s)),0,Transy,0);
	      			        	  an.setDuration(400);
	      			        	  view.startAnimation(an);
		          	  			}
		          	  			else if(picHigths-(Transy+picHigth*sy)>0)
		          	  			{
         			     		  matrix.postTranslate(picWidths-(Transx+picWidth*s), picHigths-(Transy+picHigth*sy));
	      			        	  final TranslateAnimation an = new TranslateAnimation(
	      			        			 -(picWidths-(Transx+picWidth*s)),0,-(picHigths-(Transy+picHigth*sy)),0);
	      			        	  an.setDuration(400);
	      			        	  view.startAnimation(an);
		          	  			}
		          	  			else 
		          	  			{
         			     		  matrix.postTranslate(picWidths-(Transx+picWidth*s), 0);
	      			        	  final TranslateAnimation an = new TranslateAnimation(
	      			        			 -(picWidths-(Transx+picWidth*s)),0,0,0);
	      			        	  an.setDuration(400);
	      			        	  view.startAnimation(an);
		          	  			}
              		
		          	  		}
		          	  		else
		          	  		{
		          	  	
		          	  			// With no horizontal gap only the vertical one is closed; with
		          	  			// neither, the matrix is left as the drag set it.
		          	  			if(Transy>0)
		          	  			{
             			     		  matrix.postTranslate(0, -Transy);
	    			        	  final TranslateAnimation an = new TranslateAnimation(
	    			        			 0,0,Transy,0);
	    			        	  an.setDuration(400);
	    			        	  view.startAnimation(an);
			          	  			
		          	  			}
		          	  			else if(picHigths-(Transy+picHigth*sy)>0)
		          	  			{
               
             			     		  matrix.postTranslate(0, picHigths-(Transy+picHigth*sy));
	    			        	  final TranslateAnimation an = new TranslateAnimation(
	    			        		    0,0,-(picHigths-(Transy+picHigth*sy)),0);
	    			        	  an.setDuration(400);
	    			        	  view.startAnimation(an);
		          	  			}
		          	  			
		          	  		}
          			  
				            // Pushes whatever the gap checks above produced; with no gaps this
				            // simply re-applies the drag result.
				            view.setImageMatrix(matrix);

          			  
          			}
          			  
          		}
          		else
                
                //纵向铺满整个屏幕
          		{

          			//上下拖出黑边时
          			//缩小
          			if(sy<(float)picHigths/(float)picHigth)
          			{
          				// Mirror for a picture taller than the screen ratio: below fit-height
          				// scale it snaps to fit height, centred horizontally and flush at the top.
          				float s1=(float)picHigths/(float)picHigth;

				        matrix.reset();
				        matrix.postScale(s1,s1);
  				        float x = (picWidths - s1*picWidth)/2;
  				        float y = 0;

  					    matrix.postTranslate(x, y);
  					    
	
  						view.setImageMatrix(matrix);
          				
          				return true;
          				
          			}
          			//放大左右不够时回到中心
          			else if(picWidths>s*picWidth)
          			{

        				     	       
          				// The scaled width is narrower than the screen, so the horizontal target
          				// is the centre while the top or bottom gap is closed.
          				if(Transy>0)
          				{

          			  		//左右回到中央，上下回到顶点
          			        matrix.postTranslate((picWidths-s*picWidth)/2-Transx, -Transy);
          			        final TranslateAnimation an = new TranslateAnimation(
          			        		-((picWidths-s*picWidth)/2-Transx),0,Transy,0);
          			        an.setDuration(400);
          			        view.startAnimation(an);
          				}
          				else if(picHigths-(picHigth*sy+Transy)>0)
          				{
                
          			  		//左右回到中央，上下回到顶点
          			        matrix.postTranslate((picWidths-s*picWidth)/2-Transx, picHigths-(picHigth*sy+Transy));
          			        final TranslateAnimation an = new TranslateAnimation(
          			        		-((picWidths-s*picWidth)/2-Transx),0,-(picHigths-(Transy+picHigth*sy)),0);
          			        an.setDuration(400);
          			        view.startAnimation(an);
          				}
          				else 
          				{
          					//只是横向回到中央，上下还是顶点
          			        matrix.postTranslate((picWidths-s*picWidth)/2-Transx, 0);
          			        final TranslateAnimation an = new TranslateAnimation(
          			        		-((picWidths-s*picWidth)/2-Transx),0,0,0);
          			        an.setDuration(400);
          			        view.startAnimation(an);
          				}
                    
          				view.setImageMatrix(matrix);

          			}
          			else
          			{
          				
          				// The picture covers the screen's width, so the same per-edge gap checks
          				// as in the wide branch apply.
          				if(Transx>0)
          				{

          					if(Transy>0)
          					{

          			         matrix.postTranslate(-Transx, -Transy);
          			         final TranslateAnimation an = new TranslateAnimation(Transx,0,Transy,0);
          			         an.setDuration(400);
          			         view.startAnimation(an);
          					}
          					else if(picHigths-(picHigth*sy+Transy)>0)
          					{
          						
        			     		  matrix.postTranslate(-Transx, picHigths-(picHigth*sy+Transy));
          			        	  final TranslateAnimation an = new TranslateAnimation(
          			        			  Transx,0,-(picHigths-(Transy+picHigth*sy)),0);
          			        	  an.setDuration(400);
          			        	  view.startAnimation(an);
          					}
          					else 
          					{

         			     		  matrix.postTranslate(-Transx, 0);
          			          	  final TranslateAnimation an = new TranslateAnimation(
          			          			 Transx,0,0,0);
          			          	  an.setDuration(400);
          			          	  view.startAnimation(an);


          					}

          	  			}
          	  			else if(picWidths-(Transx+picWidth*s)>0)
          	  			{
          	  				
          	  				if(Transy>0)
          	  				{

              			     	matrix.postTranslate(picWidths-(Transx+picWidth*s), -Transy);
	      			        	final TranslateAnimation an = new TranslateAnimation(
	      			        			-(picWidths-(Transx+picWidth*s)),0,Transy,0);
	      			        	an.setDuration(400);
	      			        	view.startAnimation(an);
          	  				}
          	  				else if(picHigths-(Transy+picHigth*sy)>0)
          	  				{

              			     	matrix.postTranslate(picWidths-(Transx+picWidth*s), picHigths-(Transy+picHigth*sy));
	      			        	final TranslateAnimation an = new TranslateAnimation(
	      			        			-(picWidths-(Transx+picWidth*s)),0,-(picHigths-(Transy+picHigth*sy)),0);
	      			        	an.setDuration(400);
	      			        	view.startAnimation(an);
          	  				}
          	  				else 
          	  				{

              			     	matrix.postTranslate(picWidths-(Transx+picWidth*s), 0);
	      			        	final TranslateAnimation an = new TranslateAnimation(
	      			        			-(picWidths-(Transx+picWidth*s)),0,0,0);
	      			        	an.setDuration(400);
	      			        	view.startAnimation(an);
          	  				}

          	  			}
          	  			else
          	  			{

          	  				if(Transy>0)
          	  				{

              			     	matrix.postTranslate(0, -Transy);
	    			        	final TranslateAnimation an = new TranslateAnimation(
	    			        			0,0,Transy,0);
	    			        	an.setDuration(400);
	    			        	view.startAnimation(an);
          	  				}
          	  				else if(picHigths-(Transy+picHigth*sy)>0)
          	  				{

              			     	matrix.postTranslate(0, picHigths-(Transy+picHigth*sy));
	    			        	final TranslateAnimation an = new TranslateAnimation(
	    			        		    0,0,-(picHigths-(Transy+picHigth*sy)),0);
	    			        	an.setDuration(400);
	    			        	view.startAnimation(an);
          	  				}

          	  			}

				            view.setImageMatrix(matrix);

          			  
          			}
          			  
          		}
           		
           		
           		// Clearing the mode after every release that reaches here means a stray move
           		// before the next press does nothing.
           		mode=NONE;

                    break;
                //多点触屏还原
                case MotionEvent.ACTION_POINTER_UP:
                	// Lifting one of two fingers ends the gesture; the remaining finger moves
                	// nothing until a new press.
                	mode=NONE;

                    break;
                case MotionEvent.ACTION_MOVE:
                	
                   if(mode==DRAG) //单点触屏放大后，拖动
                   {
                	   // Rebuilding from the snapshot makes the offset the total distance from the
                	   // press point.
                	   matrix.set(savedMatrix);
                       matrix.postTranslate(event.getX()-start.x, event.getY()-start.y);
                   }
                   else if(mode==ZOOM)//多点触屏缩放
                   {
                       float newDist=spacing(event);

                      if(newDist>10f)
                      {
                          matrix.set(savedMatrix);
              			 // The scale is relative to the pinch start: oldDist 200 and newDist 300
              			 // give 1.5, about the midpoint saved when the pinch began.
              			 float scale=newDist/oldDist;

                          matrix.postScale(scale,scale,mid.x,mid.y);
                       }
                   }

                   
                   view.setImageMatrix(matrix);
                   		break;
	      
              }

	             return true;   
	            }  

	            // Distance between pointers 0 and 1. It is only called after a second finger is
	            // down, so both indices exist.
	            private float spacing(MotionEvent event) {
	            	float x=event.getX(0)-event.getX(1);
	            	float y=event.getY(0)-event.getY(1);
	            	return (float)Math.sqrt(x*x+y*y);
	            	
	            	         	
	            }
	            
	            // Midpoint of the first two pointers, written into the given PointF so mid is
	            // reused rather than reallocated.
	            private void midPoint(PointF point,MotionEvent event)
	            {
	            	float x=event.getX(0)+event.getX(1);
	            	float y=event.getY(0)+event.getY(1);
	            	point.set(x/2,y/2);
	            }
	      
	     });

	    }
	   
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A first, non-repeated back press finishes the activity with the slide transition. The
		// method returns false for every key, including this one.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();// 退出Activity
			onDestroy();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} else {
			return false;
		}
		return false;
	}
	// 友盟统计
	public void onPause() {
		super.onPause();
		// Ends the analytics session for this page; onResume starts it again, so the two calls
		// have to stay paired.
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
