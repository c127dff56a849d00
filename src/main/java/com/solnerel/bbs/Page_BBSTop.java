/*
 * An Android screen that lists forum topics, fetched as JSON from the server page by page, in a
 * pull-to-refresh XListView. onCreate reads mode, SID and name from the launching intent, binds
 * the adapter to Infolist and calls additem to fetch the first page. additem parses each JSON
 * object into a BBStopInfo on a background thread and posts the list to handler on the main
 * thread. There, what 0 replaces Infolist, 1 appends to it, and 2 and 10 show a toast; each of
 * these cases calls onLoad and sets Refreshflag again. pageid is shared by onRefresh, onLoadMore
 * and the worker thread, which steps it back when a load-more page fails.
 */
package com.solnerel.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.common.WebImageCommon;
import com.solnerel.myadview.BannerADInitialize;
import com.solnerel.xlv.XListView;
import com.solnerel.yunqi.api.MainApplication;
import com.solnerel.yunqi.api.R;
import com.solnerel.yunqi.api.StaticVariable;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class Page_BBSTop extends Activity implements XListView.IXListViewListener
{
	final int MENU_INFO=256;
	final int MENU_QUIT=258;
	String myname;
	/**
	 * Sent as the forumid query value unless mode is 2, and passed on to the posting screen.
	 */
	int SID;//forumID
	/**
	 * Taken from the intent; 2 switches the query from a forum id to the encoded user name.
	 */
	int mode;
	int FenleiId;
	WebImageCommon imgworker;
	ProgressDialog Progressdialog=null;
	ProgressDialog Progressdialog2=null;
	ProgressBar progressbar;
	boolean ifsearchexit=true;
	boolean ifdownloadexit=true;
	Date startdate;
	String URIS;
	int Random=(int)(Math.random() * 100);
	private BBSTOPListViewAdapter listAdapter=null;
	private List<BBStopInfo> Infolist=null;	
	/**
	 * Zero-based page index sent as pageid. onRefresh resets it to 0, onLoadMore increments it
	 * before fetching, and a failed fetch in mode 1 decrements it so the same page is asked for
	 * next time.
	 */
	int pageid=0;	
	/**
	 * Number of topics requested per page, sent as itemnum.
	 */
	int pagenum=18;
	
	private Handler mHandler = new Handler();
	XListView lv;
	int totalnum=0;
	/**
	 * onRefresh clears it and each handler case sets it again, so a second pull-to-refresh is
	 * ignored until the previous request has reported back.
	 */
	boolean  Refreshflag=true;//是否刷新
	/**
	 * Caches the child views of one item_bbstop row in the row's tag, so a recycled row skips
	 * findViewById; posi records the position last bound to it.
	 */
	static class ViewHolder{
		TextView title;
		TextView name,time,replynum,click,content,profile;
		ImageView imageView	;
		ImageView adimg;
		ImageView head;
		ImageView level;
		RelativeLayout artic;
		ImageButton btn_del;
		ImageButton btn_delone;
		int posi;
		LinearLayout myadview;
	}

	/**
	 * Created on the thread that constructs the activity, so handleMessage runs on the UI thread
	 * and may touch Infolist and the list view. msg.obj carries the worker's List of BBStopInfo
	 * for what 0 and 1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			{
				if (!Thread.currentThread().isInterrupted())
				{
					
					switch (msg.what)
					{
					case 0:
						onLoad();
						if(msg.obj!=null)
						{
							// what 0 is a first-page or refresh result, so the old rows are
							// dropped before the new page is copied in.
							Infolist.clear();
							Infolist.addAll((List)msg.obj);
							
							listAdapter.notifyDataSetChanged();
						}
						Refreshflag=true;
						break;
					case 1:
						onLoad();
						if(msg.obj!=null)
						{
							// addAll copies the elements, so clearing the worker's list afterwards
							// leaves Infolist intact.
							Infolist.addAll((List)msg.obj);	
							((List)msg.obj).clear();
							listAdapter.notifyDataSetChanged();
						}
						Refreshflag=true;
						break;
					case 2:

						onLoad();
						DisplayToast("没有更多数据！");
						Refreshflag=true;
						break;
					case 10:
						onLoad();
						DisplayToast("没有数据！");
						Refreshflag=true;
						break;
					default:
						break;				
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bbstop);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The launching intent must carry extras with mode, SID, name and title; getExtras returns
		// null otherwise.
		Bundle bd = getIntent().getExtras();
		mode=bd.getInt("mode");
		SID=bd.getInt("SID");
		myname=bd.getString("name");
		String title=bd.getString("title");		
		TextView classname =(TextView)findViewById(R.id.class_name);
		classname.setText(title);
		imgworker = new WebImageCommon(this);
		Infolist=new ArrayList<BBStopInfo>();
		lv=(XListView)findViewById(R.id.itemlist);
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		// Lets a pull-up gesture call onLoadMore for the next page.
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);
			
		listAdapter = new BBSTOPListViewAdapter(this,Infolist);
		lv.setAdapter(listAdapter);			
		// The field mode serves both as the URL choice and as the merge kind; with mode 1 the
		// first page is appended to the still-empty list, which gives the same rows as a replace.
		additem(mode);
		ImageButton submitButton = (ImageButton) findViewById(R.id.submitBtn);
		// 监听按钮提交
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				// Posting needs both a cookie and the authed flag; otherwise a login popup is
				// anchored to the top banner and the post screen is not opened.
				if(StaticVariable.cookieStore==null||!StaticVariable.authed)
				{
					PopLogin poplogin = new PopLogin(Page_BBSTop.this);   
					poplogin.showPopupLogin(Page_BBSTop.this,Page_BBSTop.this.findViewById(com.solnerel.myadview.R.id.topbanner));
					return;
				}
				Intent intent = new Intent();
				Bundle bundle=new Bundle(); 
				bundle.putInt("SID",SID);
				intent.putExtras(bundle);		
				intent.setClass(Page_BBSTop.this,
						Page_PostBBSTop.class);
				startActivity(intent);
			}

		});
		ImageButton backBtn = (ImageButton) findViewById(R.id.ImageButton_back);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});


	}
	
	/**
	 * Uses Infolist as its backing list, so the handler's changes to Infolist followed by
	 * notifyDataSetChanged redraw the rows.
	 */
	public class BBSTOPListViewAdapter extends ArrayAdapter<BBStopInfo>
	{
		private Activity activity;
        /**
         * One banner container shared by every row; BannerADInitialize fills it from a URL built
         * from adhttpurl and appid.
         */
        LinearLayout thisadView;
		public BBSTOPListViewAdapter(Activity a, List<BBStopInfo> bbslist)
		{
			super(a, 0, bbslist);
			activity = a;
            thisadView = new LinearLayout(a);
    		thisadView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams mylinearLayout=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);					
			thisadView.setLayoutParams(mylinearLayout);

			new BannerADInitialize(a,thisadView,R.drawable.bg_ad).execute(StaticVariable.adhttpurl +"zydata/adinfo/BANNERad"+StaticVariable.appid+".htm");
			
		}
		
		private boolean isopenad = false;

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			// getContext returns the activity passed to the constructor, which is needed for the
			// layout inflater and the application bitmap cache.
			final Activity activity = (Activity) getContext();
			

			
			if (convertView == null)
			{
				LayoutInflater mInflater = activity.getLayoutInflater();
				convertView = mInflater.inflate(R.layout.item_bbstop, null);
				// Creates a ViewHolder and stores references to the child views
				// we want to bind data to.
				viewHolder = new ViewHolder();

				viewHolder.title = (TextView) convertView
						.findViewById(com.solnerel.myadview.R.id.title);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);

				viewHolder.time = (TextView) convertView
						.findViewById(com.solnerel.myadview.R.id.time);

				viewHolder.replynum = (TextView) convertView
						.findViewById(R.id.replynum);
				viewHolder.click = (TextView) convertView
						.findViewById(R.id.click);
					viewHolder.profile = (TextView) convertView
							.findViewById(R.id.profile);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.content);

				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				viewHolder.head = (ImageView) convertView
						.findViewById(R.id.head);
				viewHolder.level = (ImageView) convertView
						.findViewById(R.id.level);
				viewHolder.btn_del =
					     (ImageButton)convertView.findViewById(R.id.btn_del); 
				viewHolder.btn_delone =
					     (ImageButton)convertView.findViewById(R.id.btn_delone); 		
				viewHolder.artic = (RelativeLayout) convertView
						.findViewById(R.id.artic);
				viewHolder.myadview = (LinearLayout) convertView
						.findViewById(R.id.myadview);
				
				
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final BBStopInfo bbsinfo = getItem(position);
			

			viewHolder.title.setText(bbsinfo.getTTopic());
			viewHolder.name.setText(bbsinfo.getTUName());
			viewHolder.time.setText(bbsinfo.getTTime());			
			viewHolder.content.setText(bbsinfo.getTContents());
			viewHolder.profile.setText( StaticVariable.getAge(bbsinfo.getprofile()));
			viewHolder.replynum.setText(bbsinfo.getTReplyCount()+"");
			viewHolder.click.setText("点击:"+bbsinfo.getTClickCount());	
			viewHolder.posi = position;
			
			if(bbsinfo.getTUsex()==0)
				viewHolder.head.setImageResource(R.drawable.ico_girl);
			else
				viewHolder.head.setImageResource(R.drawable.ico_boy);
			StaticVariable.setImageGrade(viewHolder.level,bbsinfo.getgrade());
			
			// Grade 999, which the login screen stores from the server's Ugrade, shows both delete
			// buttons.
			if(StaticVariable.grade==999)
			{
				viewHolder.btn_del.setVisibility(View.VISIBLE);
				viewHolder.btn_delone.setVisibility(View.VISIBLE);
			}
            ///////////////////////////////ad////////////////////			
        	viewHolder.myadview.removeAllViews();           	
            // The container is emptied on every bind; only rows whose position mod 20 is 5 (5, 25,
            // 45, …) get the shared banner, and every other row collapses the container.
            if(position%20==5)
            {
            	viewHolder.myadview.addView(thisadView);
            	viewHolder.myadview.setVisibility(View.VISIBLE);
            }
            else
            {
            	viewHolder.myadview.setVisibility(View.GONE);
            }			

            
            
            
            
////////////////////////img///////////////////////
			String picurl=bbsinfo.getTPicture();
			// A picture name shorter than two characters, including an empty one, counts as no
			// picture.
			if(picurl==null||picurl.length()<2)
            {
				viewHolder.imageView.setVisibility(View.GONE);
            }
            else
            {
            	viewHolder.imageView.setVisibility(View.VISIBLE);	
				// The key is the hash of the full thumbnail URL, httpurl +
				// UploadFiles/<TSID>/bbsThumb/<picture>, the same URL that loadImage receives
				// below.
				String cacheIdentifier = imgworker.hashURLString(StaticVariable.httpurl+"UploadFiles/"+bbsinfo.getTSID()+"/bbsThumb/"+picurl);
				Bitmap bitmap = ((MainApplication) activity.getApplication())
    					.getBitmapFromMemCache(cacheIdentifier);

				if (bitmap != null)
				{
					viewHolder.imageView.setImageBitmap(bitmap);
					viewHolder.imageView.setVisibility(View.VISIBLE);
				}
				else
				{
					// The target size is 80 scaled by dpi; for example, a dpi of 2 gives 160.
					imgworker.loadImage(StaticVariable.httpurl+"UploadFiles/"+bbsinfo.getTSID()+"/bbsThumb/"+picurl, viewHolder.imageView,(int)(80*StaticVariable.dpi));
				}				
            }
			// The item is kept as the view's tag, so the click reads whatever item the recycled
			// row holds at click time, not the one captured when the listener was made.
			viewHolder.artic.setTag(bbsinfo);
			viewHolder.artic.setOnClickListener(new View.OnClickListener () 
        	{
				
				@Override
				public void onClick(View v)
				{
					// The reply screen gets every field of the topic; click and ReplyCount are
					// passed as strings, the ids, sex and grade as ints.
					final BBStopInfo tagbbs=(BBStopInfo)v.getTag();
					   Intent intent = new Intent();  
					    Bundle bundle=new Bundle();  
					    bundle.putInt("TID", tagbbs.getTID());
					    bundle.putInt("SID", tagbbs.getTSID());
					    bundle.putInt("sex", tagbbs.getTUsex());
					    bundle.putInt("grade", tagbbs.getgrade());
					    bundle.putString("name", tagbbs.getTUName());
					    bundle.putString("title", tagbbs.getTTopic());
					    bundle.putString("content", tagbbs.getTContents());
					    bundle.putString("img", tagbbs.getTPicture());
					    bundle.putString("time", tagbbs.getTTime());
					    bundle.putString("click", tagbbs.getTClickCount()+"");
					    bundle.putString("ReplyCount", tagbbs.getTReplyCount()+"");					    
					    intent.putExtras(bundle);			
						intent.setClass(Page_BBSTop.this,
								Page_BBSReply.class);
						startActivity(intent);
					
				}
			});
        	
			viewHolder.btn_del.setTag(bbsinfo);
			viewHolder.btn_del.setOnClickListener(new View.OnClickListener () 
			{

			@Override
			public void onClick(View arg0) 
			{
				final BBStopInfo tagbbs=(BBStopInfo)arg0.getTag();
				 
				// btn_del calls the DelALL endpoint and btn_delone calls DelTopic; both hand
				// DELTask a two-element array of endpoint URL and TID as text.
				String[] URIS = { StaticVariable.httpurl+"api/DelALL", tagbbs.getTID()+""};
				new DELTask(Page_BBSTop.this).execute(URIS);				
			}
			});
			viewHolder.btn_delone.setTag(bbsinfo);
			viewHolder.btn_delone.setOnClickListener(new View.OnClickListener () 
			{

			@Override
			public void onClick(View arg0) 
			{
				final BBStopInfo tagbbs=(BBStopInfo)arg0.getTag();

				String[] URIS = { StaticVariable.httpurl+"api/DelTopic", tagbbs.getTID()+""};
				new DELTask(Page_BBSTop.this).execute(URIS);				
			}
			});			

			
			return convertView;
		}
	}
	  
	public void DisplayToast(String str)
	{
		Toast.makeText(Page_BBSTop.this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does the network work on a new thread. The field mode picks the URL, while the parameter
	 * picks how the result is merged (1 appends, anything else replaces).
	 */
	private void additem(final int mode)
	{
		
		new Thread(new Runnable()
		{
			public void run()
			{
				List<BBStopInfo> arithList = new ArrayList<BBStopInfo>();
				// With pageid 0, pagenum 18 and SID 7 this gives
				// …api/GetTopWZ?pageid=0&itemnum=18&forumid=7; mode 2 uses &name= with the
				// URL-encoded name instead.
				String uri=StaticVariable.httpurl+"api/GetTopWZ?pageid="+pageid+"&itemnum="+pagenum+"&forumid="+SID;
				if(Page_BBSTop.this.mode==2)
					uri=StaticVariable.httpurl+"api/GetTopWZ?pageid="+pageid+"&itemnum="+pagenum+"&name="+URLEncoder.encode(myname);

				try
				{
					StringBuffer httpResult = new StringBuffer();
					URL homeUrl = new URL(uri);
					HttpURLConnection httpConn = (HttpURLConnection) homeUrl
							.openConnection();
					InputStream inStream = httpConn.getInputStream();
					BufferedReader bReader = new BufferedReader(
							new InputStreamReader(inStream));
					String inputLine;
					while ((inputLine = bReader.readLine()) != null)
					{
						httpResult.append(inputLine);
					}
					bReader.close();
					httpConn.disconnect();

					// A body that is not a JSON array throws here and ends in the catch below as
					// "no more data".
					JSONArray json = new JSONArray(httpResult.toString());
					// An empty array goes to the else branch, which reports no more data.
					if (json != null && json.length() > 0)
					{
						for (int i = 0; i < json.length(); i++)
						{
							BBStopInfo bbstopinfo = new BBStopInfo();
							// Numeric fields arrive as strings and are parsed with
							// Integer.valueOf; a single bad value aborts the whole page into the
							// catch.
							bbstopinfo.setTID(Integer.valueOf(json
									.getJSONObject(i).getString("TID")));
							bbstopinfo.setTSID(Integer.valueOf(json
									.getJSONObject(i).getString("TSID")));
							bbstopinfo.setTUID(Integer.valueOf(json
									.getJSONObject(i).getString("TUID")));
							bbstopinfo.setTUName(json.getJSONObject(i)
									.getString("TUName"));
							bbstopinfo.setTReplyCount(Integer.valueOf(json
									.getJSONObject(i).getString("TReplyCount")));
							bbstopinfo.setTTopic(json.getJSONObject(i)
									.getString("TTopic"));
							bbstopinfo.setTContents(json.getJSONObject(i)
									.getString("TContents"));
							bbstopinfo.setTPicture(json.getJSONObject(i)
									.getString("TPicture"));
							bbstopinfo.setprofile(json.getJSONObject(i)
									.getString("profile"));
							// dt is now; date stays now when TTime fails to parse, so an
							// unparsable time is shown as today.
							Date dt = new Date();
							Date date = new Date();
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								date = sdf.parse(json.getJSONObject(i)
										.getString("TTime"));
							}catch (ParseException e) {
								System.out.println(e.getMessage());
							}
							// The default looks like "3月5日 14:07"; a day gap of 0 from now becomes
							// "今天 14:07" and a gap of 1 becomes "昨天 14:07".
							String tempdate = formatToString(date, "M月d日 HH:mm");
							if(StaticVariable.getGapCount(date, dt)==0)
								tempdate = "今天 "+formatToString(date, "HH:mm");
							else if(StaticVariable.getGapCount(date, dt)==1)
								tempdate = "昨天 "+formatToString(date, "HH:mm");	
							bbstopinfo.setTTime(tempdate);
							bbstopinfo.setTClickCount(Integer.valueOf(json
									.getJSONObject(i).getString("TClickCount")));
							bbstopinfo.setTUsex(Integer.valueOf(json
									.getJSONObject(i).getString("TUsex")));
							bbstopinfo.setgrade(Integer.valueOf(json
									.getJSONObject(i).getString("Ugrade")));
							arithList.add(bbstopinfo);
						}
						if (arithList.size() > 0)
						{
							// Mode 1 (load more) asks the handler to append; any other mode asks
							// it to replace.
							if(mode==1)
							{
								Message msg = new Message();
								msg.what = 1;
								msg.obj= arithList;
								handler.sendMessage(msg);
							}
							else
							{
								Message msg = new Message();
								msg.what = 0;
								msg.obj = arithList;
								handler.sendMessage(msg);
							}
						}
						else
						{
							handler.sendMessage(handler.obtainMessage(10,null));
						}
					} else
					{
						// An empty page during load-more steps pageid back, so the next pull-up
						// requests the same page again.
						if(mode==1)
							pageid--;
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}

				} catch (Exception ex)
				{
					// Any failure (network, JSON or number parsing) is reported as no more data,
					// with the same pageid rollback.
					if(mode==1)
						pageid--;
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 格式化输出日期
	 */
	public static String formatToString(Date date,String format)
	{
		String ctime;
		try
		{
			// An invalid pattern or a format failure yields the literal "time wrong" rather than
			// an exception.
			DateFormat formatter = new SimpleDateFormat(format);
			ctime = formatter.format(date);
		} catch (Exception e)
		{
			e.printStackTrace();
			return "time wrong";
		}
		return ctime;
	}
	@Override
	public void onRefresh() {
		// Only one refresh may be in flight; the handler sets the flag again when the result
		// arrives.
		if(Refreshflag)
		{
		Refreshflag=false;
		pageid=0;
		additem(0);
		}
	}
	/**
	 * Called from each handler case, so both the refresh and the load-more indicators stop
	 * whichever one started the request.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("更新数据中...");
	}
	@Override
	public void onLoadMore() {
		// The page index moves forward before the fetch; additem steps it back if that page fails
		// or is empty.
		pageid++;
		additem(1);
		
	}	


	@Override
	public void onPause() {
		super.onPause();
		// The analytics page-end and pause calls pair with the start and resume calls in onResume.
		MobclickAgent.onPageEnd("Page_BBSTop");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_BBSTop");
		MobclickAgent.onResume(this);
	}	
}
