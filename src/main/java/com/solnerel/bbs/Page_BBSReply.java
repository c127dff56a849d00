/*
 * Shows one forum post with its paged replies and lets a logged-in user submit a new reply.
 * onCreate fills a list header from the Intent extras, loads the post image from the in-memory
 * cache or over the network, and starts the first reply fetch. additem and PostMyreply each run
 * HTTP on a new thread and report back only through Message codes to the main-thread handler,
 * which owns Infolist and the adapter. The shared fields pageid, Refreshflag and mycontent link
 * the UI callbacks to those threads. BBSreplyListViewAdapter renders each reply row and, for grade
 * 999 users, starts DELTask deletions.
 */
package com.solnerel.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.common.MyCopyTextView;
import com.solnerel.common.WebImageCommon;
import com.solnerel.xlv.XListView;
import com.solnerel.yunqi.api.MainApplication;
import com.solnerel.yunqi.api.R;
import com.solnerel.yunqi.api.StaticVariable;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Activity that also acts as the XListView listener, so pull-to-refresh calls onRefresh and
 * pull-up calls onLoadMore.
 */
@SuppressLint("NewApi")
public class Page_BBSReply extends Activity implements XListView.IXListViewListener {
	/**
	 * Message codes for handler; additem also sends the literal codes 0 and 10.
	 */
	final int LAST_PAGE = 0x100;
	final int Refresh_PAGE = 0x102;
	
	final int POST_SUCCESS = 0x103;
	final int POST_FAIL = 0x104;
	
	/**
	 * Reply-posting endpoint, built once from the base URL when the activity is created.
	 */
	private String postreplyUrl = StaticVariable.httpurl + "api/PostReplyNew";
	/**
	 * TID and SID come from the Intent extras; TID selects the replies to list and is sent as
	 * RTID, and SID is sent as RSID and forms part of the post image path.
	 */
	int TID;
	int SID;
	String URIS;
	int FenleiId;
	WebImageCommon imgworker;
	ProgressDialog Progressdialog = null;
	ProgressDialog Progressdialog2 = null;
	
	boolean ifsearchexit = true;
	boolean ifdownloadexit = true;
	
	private BBSreplyListViewAdapter listAdapter = null;
	private List<BBSreplyInfo> Infolist = null;
	
	ProgressBar progressbar;
	Date startdate;
	/**
	 * Zero-based page index sent as pageid, with pagenum items per page; onLoadMore increments it
	 * before fetching and onRefresh resets it to 0.
	 */
	int pageid = 0;
	int pagenum = 18;
	
	private Handler mHandler = new Handler();
	
	
	XListView lv;
	int totalnum = 0;
	
	/**
	 * Written on the main thread by the submit click, then read by the posting thread when it
	 * builds the request body.
	 */
	String mycontent = "";
    EditText contentTxt;

	/**
	 * Blocks overlapping refreshes: onRefresh clears it, and every load result in handler sets it
	 * back to true.
	 */
	boolean Refreshflag = true;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Reads the post's fields from the Intent extras, builds the header and list, starts the first
	 * page load and wires the image, submit and back buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bbsreply);
	
		imgworker = new WebImageCommon(this);

		Bundle bundle = this.getIntent().getExtras();
		TID = bundle.getInt("TID");
		SID = bundle.getInt("SID");
		
		int grade = bundle.getInt("grade");
		int sex = bundle.getInt("sex");
		String name = bundle.getString("name");
		String title = bundle.getString("title");
		String content = bundle.getString("content");
		final String img = bundle.getString("img");
		String time = bundle.getString("time");
		bundle.getString("click");
		String replynum = bundle.getString("ReplyCount");
		
		Infolist = new ArrayList<BBSreplyInfo>();		
		lv = (XListView) findViewById(R.id.itemlist);
        // The original post is rendered as a list header, so it scrolls above the replies.
        View header = getLayoutInflater().inflate(R.layout.bbsheader_reply, null);
		lv.addHeaderView(header);
		
	   ((TextView) header.findViewById(R.id.name)).setText(name);
	   ((MyCopyTextView) header.findViewById(com.solnerel.myadview.R.id.title)).setText(title);
	   ((MyCopyTextView) header.findViewById(R.id.content)).setText(content);
	   ((TextView) header.findViewById(com.solnerel.myadview.R.id.time)).setText(time);
	   ((TextView) header.findViewById(R.id.replynum)).setText(replynum);
	
	    // Sex 0 picks the girl icon; any other value picks the boy icon.
	    if(sex == 0){
	    	((ImageView) header.findViewById(R.id.head)).setImageResource(R.drawable.ico_girl);
		}else{
			((ImageView) header.findViewById(R.id.head)).setImageResource(R.drawable.ico_boy);
		}
		
		StaticVariable.setImageGrade(((ImageView) header.findViewById(R.id.level)), grade);
		
		final ImageView imgView = (ImageView) header.findViewById(R.id.img);
		
		// Scales the image to the screen width minus 16 dp, keeping the aspect ratio; for example,
		// a 704 px target and an 800x600 bitmap give a height of 600*704/800 = 528.
		int newWidth = (int) (StaticVariable.phoneWidth - 16 * StaticVariable.dpi);
		// The cache is keyed by the hashed URL, while loadImage below is given the raw URL.
		String url = imgworker.hashURLString(StaticVariable.httpurl+"UploadFiles/" + SID + "/bbsSoure/" + img);
		Bitmap bmp = ((MainApplication) getApplication()).getBitmapFromMemCache(url);
		if (bmp != null) {
			int newHeight = bmp.getHeight() * newWidth / bmp.getWidth();
			ViewGroup.LayoutParams params = imgView.getLayoutParams();
			params.width = newWidth;
			params.height = newHeight;
			imgView.setLayoutParams(params);
			imgView.setImageBitmap(bmp);
		} else {
			imgworker.loadImage(StaticVariable.httpurl+"UploadFiles/" + SID + "/bbsSoure/" + img, imgView, newWidth);
		}
			
		// A transparent selector hides the row highlight when a reply is touched.
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(this);

		listAdapter = new BBSreplyListViewAdapter(this, Infolist);
		lv.setAdapter(listAdapter);
		
		// Initial fetch uses index 1, so its result goes through Refresh_PAGE and is appended to
		// the still-empty list.
		additem(1);
		
		// Tapping the image opens a popup anchored to the top banner, passing the same hashed URL
		// used as the cache key.
		imgView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String url = imgworker.hashURLString(StaticVariable.httpurl+"UploadFiles/" + SID + "/bbsSoure/" + img);
				ShowBBSJpg showjpg = new ShowBBSJpg(Page_BBSReply.this);
				View parent = findViewById(com.solnerel.myadview.R.id.topbanner);
				showjpg.showPopupJpg(parent, url);			
			}
		});

		//提交留言
		ImageButton submitBtn = (ImageButton) findViewById(R.id.submitBtn);
		// Posting requires both a cookie store and the authed flag; without them a login toast is
		// shown and nothing is sent.
		submitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (StaticVariable.cookieStore == null || StaticVariable.authed == false) {
					DisplayToast("登录后才能进行留言！");
					return;
				}

				contentTxt = (EditText) findViewById(R.id.contentTxt);
				mycontent = contentTxt.getText().toString();

				// An empty box shows a toast and stops before any dialog or thread is created.
				if (mycontent == null || mycontent.length() < 1) {
					DisplayToast("回复内容不能为空！");
					return;
				}
				
				PostMyreply();
				
			}

		});

		//结束，返回按钮
		ImageButton BackBtn = (ImageButton) findViewById(R.id.ImageButton_back);
		// Closes the page with a slide-out-right animation.
		BackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				finish();
			}
		});

	}
	
	/**
	 * Shows a non-cancelable spinner, then posts the reply on a background thread; the spinner is
	 * closed only by the POST_SUCCESS or POST_FAIL branches of handler.
	 */
	private void PostMyreply(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提交回复，请稍后...");
		progressDialog.show();

		new Thread(new Runnable() {
			public void run() {
				String end = "\r\n";
	            String Hyphens = "--";
	            String boundary = "*****";
				CryptoTools mytool = new CryptoTools();
				
				// The current time in milliseconds is passed through getEncString and sent in the
				// ttime header.
				long  currenttime = System.currentTimeMillis();
				String scurrenttime = ""+currenttime;
				String bodys = mytool.getEncString(scurrenttime);
				
	            try {
	               URL url = new URL(postreplyUrl);
	               HttpURLConnection con = (HttpURLConnection) url.openConnection();   
	               con.setDoInput(true);   
	               con.setDoOutput(true);   
	               con.setUseCaches(false);
	               con.setRequestMethod("POST");
	               con.setRequestProperty("Connection", "Keep-Alive");
	               con.setRequestProperty("Charset", "UTF-8");
	               con.setRequestProperty("RTID", ""+TID);
	               con.setRequestProperty("RSID", ""+SID);
	               // The username and password, joined by "|", are passed through getEncString and
	               // sent in the "message" header instead of the body.
	               String tempupm = StaticVariable.username+"|"+StaticVariable.password ;
	               String encupm = mytool.getEncString(tempupm);
	               con.setRequestProperty("message", encupm);
	               con.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
	               con.setRequestProperty("ttime", bodys);
	                      
	               DataOutputStream ds = new DataOutputStream(con.getOutputStream());   
	               
	               // The body has one multipart part named "content", then the closing boundary
	               // "--*****--".
	               ds.writeBytes(Hyphens + boundary + end);
	               ds.writeBytes("Content-Disposition: form-data; " +  "name=\"content\";Content-Type:application/octet-stream" + end+ end);   
	               // The reply text is URL-encoded as UTF-8, so writeBytes, which keeps only each
	               // char's low byte, receives only ASCII.
	               String  contentbody = URLEncoder.encode(mycontent, "utf-8");
	               ds.writeBytes(contentbody + end);     
	               ds.flush();

	               ds.writeBytes(Hyphens + boundary + Hyphens + end);   
	               ds.flush();
	                     
	               // Reads the whole response one char at a time into b before closing the
	               // streams.
	               InputStreamReader is = new InputStreamReader(con.getInputStream(), "UTF-8");

	               int ch;   
	               StringBuffer b =new StringBuffer();   
	               while((ch = is.read()) != -1){   
	            	   b.append((char)ch);   
	               }  
	               ds.close();
	               is.close();
	               con.disconnect();
	               // Success needs the body to be exactly "done" including its JSON quotes; any
	               // other body is shown to the user as the failure text.
	               if(b.toString().equals("\"done\"")){
	            		handler.sendMessage(handler.obtainMessage(POST_SUCCESS, null));
		            }else{
		            	handler.sendMessage(handler.obtainMessage(POST_FAIL, b.toString()));
	            	}
	                      
	            }catch(Exception e) { 
	               // Any network or encoding error becomes POST_FAIL with the exception text
	               // appended to the failure message.
	               handler.sendMessage(handler.obtainMessage(POST_FAIL, "提交失败"+e));
	            }   
				
			}
		}).start();		
	}
		
	/**
	 * Handler created with the activity on the main thread, so every branch here may touch views
	 * and Infolist even though the messages come from worker threads.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Code 0 comes from a refresh (index 0) and replaces the list; addAll copies the
				// items first, so clearing the worker's list afterward leaves Infolist intact.
				case 0:
					onLoad();
					if (msg.obj != null) {
						Infolist.clear();
						Infolist.addAll((List<BBSreplyInfo>) msg.obj);
						((List<BBSreplyInfo>) msg.obj).clear();
						listAdapter.notifyDataSetChanged();
					}
					Refreshflag = true;
					break;
					
				// Code 10 means a page came back empty: it only stops the spinners and leaves the
				// list as it was.
				case 10:
					onLoad();
					Refreshflag = true;
					break;
					
				// Sent when a fetch throws, such as a network or JSON error, and shown to the user
				// as no more data.
				case LAST_PAGE:
					onLoad();
					DisplayToast("没有更多数据！");
					Refreshflag = true;
					break;
					
				// Refresh_PAGE comes from the initial load and from load-more (index 1) and
				// appends the new page below the existing replies.
				case Refresh_PAGE:
					onLoad();
					if (msg.obj != null) {
						Infolist.addAll((List<BBSreplyInfo>) msg.obj);
						((List<BBSreplyInfo>) msg.obj).clear();
						listAdapter.notifyDataSetChanged();
					}
					Refreshflag = true;
					break;
					
				case POST_FAIL:
					progressDialog.cancel();
					String infomessage = (String) msg.obj;
					DisplayToast(infomessage);
					break;
					
				// Clears the input box only after the server confirms the reply; the new reply is
				// not added to the list here.
				case POST_SUCCESS:
					contentTxt.setText(null);
					progressDialog.cancel();
					DisplayToast("提交成功!");
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	public void DisplayToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * Fetches page pageid of replies for TID on a new thread; pageindex 0 makes the handler
	 * replace the list and 1 makes it append.
	 */
	private void additem(final int pageindex) {
		new Thread(new Runnable() {
			public void run() {
				List<BBSreplyInfo> templist = new ArrayList<BBSreplyInfo>();
				// For example, pageid 2 with 18 items gives
				// api/GetReplyWZ?pageid=2&itemnum=18&tid=TID.
				String temp = "api/GetReplyWZ" + "?pageid=" + pageid + "&itemnum=" + pagenum+"&tid="+TID;
				String url = StaticVariable.httpurl + temp;
				
				try {
					StringBuffer out = new StringBuffer();
					URL realurl = new URL(url);
					HttpURLConnection conn = (HttpURLConnection) realurl.openConnection();
					InputStream in = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String line = null;
					while ((line = br.readLine()) != null) {
						out.append(line);
					}
					br.close();
					conn.disconnect();
					// The response must be a JSON array whose numeric fields arrive as strings; a
					// non-numeric value makes Integer.valueOf throw, which sends LAST_PAGE.
					JSONArray list = new JSONArray(out.toString());
					if (list != null && list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							BBSreplyInfo info = new BBSreplyInfo();

							info.setRID(Integer.valueOf(list.getJSONObject(i).getString("RID")));
							info.setRTID(Integer.valueOf(list.getJSONObject(i).getString("RTID")));
							info.setRSID(Integer.valueOf(list.getJSONObject(i).getString("RSID")));
							info.setRUName(list.getJSONObject(i).getString("RUName"));
							info.setRUID(Integer.valueOf(list.getJSONObject(i).getString("RUID")));
							info.setRContent(list.getJSONObject(i).getString("RContent"));
				
							info.setRUsex(Integer.valueOf(list.getJSONObject(i).getString("RUsex")));
							info.setgrade(Integer.valueOf(list.getJSONObject(i).getString("Ugrade")));
							info.setprofile(list.getJSONObject(i).getString("profile"));
							
							// time1 defaults to now, so an unparsed RTime shows as today's time.
							Date now = new Date();
							SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date time1 = new Date();
							try {
								time1 = sdfs.parse(list.getJSONObject(i).getString("RTime"));
							} catch (ParseException e) {
								System.out.println(e.getMessage());
							}
							// Labels by calendar-day gap: gap 0 gives "今天 HH:mm", gap 1 gives "昨天
							// HH:mm", and anything else gives month, day and time.
							String showtime =formatToString(time1, "M月d日 HH:mm");
							if(getGapCount(time1, now) ==0){
								showtime ="今天 " +formatToString(time1, "HH:mm");
							}else if(getGapCount(time1, now) ==1){
								showtime ="昨天 " +formatToString(time1, "HH:mm");
							}
							info.setRTime(showtime);
							
							templist.add(info);
						}
					}
					// Non-empty results go to the handler in the same list object, which the
					// handler then clears.
					if (templist.size() > 0) {
						if(pageindex==1){
							Message message = new Message();
							message.what = Refresh_PAGE;
							message.obj = templist;
							handler.sendMessage(message);
						}else{
							Message message = new Message();
							message.what = 0;
							message.obj = templist;
							handler.sendMessage(message);
						}
					} else {
						// Undoes onLoadMore's increment so the next pull retries the same page;
						// for example, 3 drops back to 2 when page 3 is empty.
						if (pageindex == 1 && pageid > 0)
							pageid--;
						handler.sendMessage(handler.obtainMessage(10, null));
					}

				} catch (Exception e) {
					if (pageindex == 1 && pageid > 0)
						pageid--;
					handler.sendMessage(handler.obtainMessage(LAST_PAGE, null));
				}
			}
		}).start();
	}
	
	/**
	 * 计算两个时间差，返回的是的日期ago
	 */
	public static int getGapCount(Date startDate, Date endDate) {
		// Truncates both dates to local midnight and returns the whole-day difference, which is
		// negative when startDate is after endDate.
		Calendar date = Calendar.getInstance();
		date.setTime(startDate);
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);

		Calendar date2 = Calendar.getInstance();
		date2.setTime(endDate);
		date2.set(Calendar.HOUR_OF_DAY, 0);
		date2.set(Calendar.MINUTE, 0);
		date2.set(Calendar.SECOND, 0);
		date2.set(Calendar.MILLISECOND, 0);

		// Rounding absorbs 23- or 25-hour days at DST changes; for example, 23:50 yesterday
		// against 00:10 today gives 1.
		return (int) Math.round((date2.getTime().getTime() - date.getTime().getTime()) / (24 * 3600 * 1000.0));
	}
	
	/**
	 * Formats with the given pattern, returning "time wrong" when the pattern is invalid or date
	 * is null.
	 */
	public static String formatToString(Date date, String formatString) {
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(formatString);
			return formatter.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "time wrong";
	}
	
	
	/**
	 * Reloads from page 0 only if no earlier result is pending; its result replaces the whole
	 * list.
	 */
	@Override
	public void onRefresh() {
		if(Refreshflag){
			Refreshflag = false;
			pageid = 0;
			additem(0); 
		}
	}

	/**
	 * Ends both the pull-down and pull-up spinners; called first in every load branch of handler.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime("更新数据中...");
	}

	/**
	 * Unlike onRefresh, not gated by Refreshflag, so each pull advances pageid immediately.
	 */
	@Override
	public void onLoadMore() {
		pageid++;
		additem(1);
	}
	
	/**
	 * Pause and resume are reported to the analytics agent so session time is tracked.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		MyCopyTextView content;
		TextView time;
		TextView uname;
		ImageView head;
		ImageView level;
		TextView floors;
		TextView profile;
		ImageButton btn_del;
		ImageButton btn_delone;
		int posi;
	}

	/**
	 * Renders Infolist, the same list object the handler mutates before calling
	 * notifyDataSetChanged.
	 */
	public class BBSreplyListViewAdapter extends ArrayAdapter<BBSreplyInfo> {
		
		private Activity activity;

		public BBSreplyListViewAdapter(Activity activity,
				List<BBSreplyInfo> Infolist) {
			super(activity, 0, Infolist);
			this.activity = activity;
		}

		/**
		 * Binds one reply row, inflating it only when no recycled view is given.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				Activity activity1 = (Activity) this.getContext();
				LayoutInflater inflater = activity1.getLayoutInflater();
				convertView = inflater.inflate(R.layout.item_bbsreply, null);
				holder = new ViewHolder();
				holder.uname = (TextView) convertView
						.findViewById(R.id.uname);
				holder.time = (TextView) convertView
						.findViewById(com.solnerel.myadview.R.id.time);
				holder.content = (MyCopyTextView) convertView.findViewById(R.id.content);
				holder.floors = (TextView) convertView.findViewById(R.id.floors);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.level = (ImageView) convertView.findViewById(R.id.level);
				holder.profile = (TextView) convertView.findViewById(R.id.profile);
				holder.btn_del = (ImageButton)convertView.findViewById(R.id.btn_del);
				holder.btn_delone = (ImageButton)convertView.findViewById(R.id.btn_delone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			BBSreplyInfo info = this.getItem(position);

			holder.time.setText(info.getRTime());	
			holder.uname.setText(info.getRUName());
			holder.content.setText(info.getRContent());
			// Floor number is the list position plus one, so the first reply shows "1楼".
			holder.floors.setText(position+1 +"楼");	
			holder.profile.setText(StaticVariable.getAge(info.getprofile()));
			
			if(info.getRUsex() == 0){
				holder.head.setImageResource(R.drawable.ico_girl);
			}else{
				holder.head.setImageResource(R.drawable.ico_boy);
			}
			
			StaticVariable.setImageGrade(holder.level, info.getgrade());
			//更多操作按钮
			if(StaticVariable.grade==999){
				holder.btn_del.setVisibility(View.VISIBLE);
				holder.btn_delone.setVisibility(View.VISIBLE);
			}
			//删除所有回复
			holder.btn_del.setTag(info);
			holder.btn_del.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BBSreplyInfo VData = (BBSreplyInfo) v.getTag();
					// DELTask gets the endpoint URL and the reply RID as its two string arguments;
					// DelALLReply and DelReply choose whether all replies or one reply is removed.
					String[] strs = {StaticVariable.httpurl+"api/DelALLReply","" + VData.getRID()};
					new DELTask(Page_BBSReply.this).execute(strs);
				}
			});
			//删除单条回复
			holder.btn_delone.setTag(info);
			holder.btn_delone.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					BBSreplyInfo VData = (BBSreplyInfo) v.getTag();
					String[] strs = {StaticVariable.httpurl+"api/DelReply","" + VData.getRID()};
					new DELTask(Page_BBSReply.this).execute(strs);
				}
			});
			
			return convertView;
		}
	}
	
	
}
