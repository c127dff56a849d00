/*
 * Fills one week page from the week, tip and recipe lists held by the application object, selected
 * by the week index passed to init. onCreate reads the index and fetches the shared lists.
 * onCreateView fills the week text and image. It then filters the tips whose IDs fall in this
 * week's day range and the recipes tagged with this week. Both are shown through the two inner
 * adapters, which can use the fragment's image loader and activity because they are inner classes.
 * A promotion block with two external links is shown only from week index 20 on.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnerel.common.WebImageCommon;
import com.solnerel.yunqi.data.CookDataInfo;
import com.solnerel.yunqi.data.ListInfo;
import com.solnerel.yunqi.data.WeekDataInfo;

import java.util.ArrayList;
import java.util.List;

public class fragment_item2 extends Fragment {
	/**
	 * pageid is the 0-based week index used for every lookup; weekid is only read from the
	 * arguments here.
	 */
	int pageid,weekid;
	Typeface typeface;
	List<CookDataInfo> cookList;
	List<WeekDataInfo> WeekDataList = null;
	WebImageCommon imgworker;
	List<ListInfo> listInfo = null; 
	
	 /**
	  * Factory that stores the week index (pageid) and weekid in the arguments so they survive
	  * recreation.
	  */
	 static fragment_item2 init(int pageid,int weekid) {
	   fragment_item2 fragment = new fragment_item2();
	    Bundle args = new Bundle();
	    args.putInt("pageid", pageid);
	    args.putInt("weekid", weekid);
	    fragment.setArguments(args);
	    return fragment;
	 }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values default to 1 when no arguments were set.
		pageid = getArguments() != null ? getArguments().getInt("pageid") : 1;
		weekid = getArguments() != null ? getArguments().getInt("weekid") : 1;
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "light.otf");
		imgworker=new WebImageCommon(this.getActivity());
	    cookList=((MainApplication) getActivity().getApplication()).getCookList();
	    WeekDataList =((MainApplication) getActivity().getApplication()).getWeekDataList();
	    listInfo=((MainApplication) getActivity().getApplication()).getInfoList(); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.item_weekdata, container, false);
		
		// Only WeekDataList is checked. When it is null, the bare layout is returned.
		if (WeekDataList == null) return view;		
		
		// imgid is the 1-based week number, used both for the image file name and for the day
		// range of the tips below.
		int imgid = pageid + 1;

		TextView tv_height = (TextView) view.findViewById(R.id.height);		
		TextView tv_baby = (TextView) view.findViewById(R.id.baobaochengzhang);
		TextView tv_mami = (TextView) view.findViewById(R.id.mamibianhua);
		TextView tv_diet = (TextView) view.findViewById(R.id.yingyang);
		
		TextView tv_exercise = (TextView) view.findViewById(R.id.duanlian);	
		TextView tv_exercisecontent = (TextView) view.findViewById(R.id.duanlianfangfa);	
		
		String dietPlan = WeekDataList.get(pageid).getdietPlan();		
		// Keeps only the text before the "推荐食谱" marker, since the recipes are listed separately
		// below. Without the marker the whole plan is shown.
		if (dietPlan.contains("推荐食谱"))
			dietPlan = dietPlan.substring(0, dietPlan.indexOf("推荐食谱")).trim();

		tv_height.setText(WeekDataList.get(pageid).getheight());
		tv_baby.setText(WeekDataList.get(pageid).getbabyState());
		tv_mami.setText(WeekDataList.get(pageid).getmotherState());
		tv_diet.setText(dietPlan);		
		tv_exercise.setText(WeekDataList.get(pageid).getexerciseTitle());
		tv_exercisecontent.setText(WeekDataList.get(pageid).getexerciseContent());				
		
		
		String imgUri = "http://content.example/data/yunqi/weekpic/" + imgid + ".jpg";
		ImageView imageview = (ImageView) view.findViewById(R.id.img);
		imgworker.loadImage(imgUri, imageview, 0);
		
		// 筛选属于本周天数范围的提示条目
		final List<ListInfo> listdata = new ArrayList<ListInfo>(); 
		// Keeps tips whose ID lies in the 7-day block of this week, that is (imgid-1)*7 < ID <=
		// imgid*7. For example, pageid 3 gives imgid 4, which keeps IDs 22 to 28.
		int count = listInfo.size();		
		 for (int i=0; i< count; i++){
			if (listInfo.get(i).getID() <= imgid * 7) {
				 if (listInfo.get(i).getID() > (imgid - 1) * 7) {
					 listdata.add(listInfo.get(i));  
				 }
			   }
		 }   
		 
		final NoScrollListView tishilist = (NoScrollListView) view.findViewById(R.id.tishilist);		
		tishilist.setAdapter(new AdapterList(getActivity(), listdata));
	
		tishilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			   @Override
			   public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {					
					// Tips without an htmlid ignore taps; the others open Page_ChapterFromDay with
					// the id and title.
					if (listdata.get(position).gethtmlid() == null) return;
					   
					Intent intent = new Intent();
					intent.setClass(getActivity(),Page_ChapterFromDay.class);
					 
					Bundle bundle=new Bundle();
					bundle.putString("htmlid", listdata.get(position).gethtmlid()); 
					bundle.putString("name", listdata.get(position).gettitlename());
					    
					intent.putExtras(bundle);
					startActivity(intent);
			   }
		});		
		
		final List<CookDataInfo> cookdata = new ArrayList<CookDataInfo>(); 
		int count2 = cookList.size();		
		 for (int i=0; i< count2; i++){
			  // Recipe week numbers start at 1, so pageid 3 selects recipes whose week is 4.
			  if (pageid == cookList.get(i).getweek() - 1) {
				  cookdata.add(cookList.get(i));  
			  }
		 }
		 
		final NoScrollGridView cooklist = (NoScrollGridView) view.findViewById(R.id.cooklist);
		cooklist.setAdapter(new AdapterCOOKList(getActivity(), cookdata));
		// The grid's selector is transparent and its item listener is empty. Taps on a recipe
		// reach the detail page through the image listener set in AdapterCOOKList.
		cooklist.setSelector(new ColorDrawable(Color.TRANSPARENT));
		cooklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			   @Override
			   public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				 					 
			   }
		});
		
		
		LinearLayout app1 = (LinearLayout) view.findViewById(R.id.app_yuer);
		app1.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				// Both tiles open a web address with ACTION_VIEW, which hands it to whatever app
				// handles links on the device.
				Uri uri = Uri.parse("http://content.example/data/yunqi/jump/index.asp?pkgname=com.solnerel.babybaodian");
		   	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		   	    startActivity(intent);
			}
		});
		
		LinearLayout app2 = (LinearLayout) view.findViewById(R.id.app_qiming);
		app2.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://content.example/data/yunqi/jump/index.asp?pkgname=com.solnerel.babymingzi");
		   	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		   	    startActivity(intent);
			}
		});
		
		LinearLayout appdown = (LinearLayout) view.findViewById(R.id.appdown);
		// The promotion block is hidden for week indexes 0 to 19 and shown from 20 on.
		if (pageid < 20 ) appdown.setVisibility(View.GONE);
		else appdown.setVisibility(View.VISIBLE);
	
		return view; 
	}
	
	/**
	 * Grid adapter for the week's recipes. It uses the fragment's imgworker and getActivity(), so
	 * it must be created while the fragment is attached.
	 */
	public class AdapterCOOKList extends ArrayAdapter<CookDataInfo> {

		public AdapterCOOKList(Activity activity, List<CookDataInfo> recipes){
                super(activity, 0, recipes);
         }

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {

			// The cast holds because the constructor only accepts an Activity as the context.
			Activity activity = (Activity) getContext();
			LayoutInflater inflater = activity.getLayoutInflater();
			// A new row is inflated on every call, and convertView is not used.
			View rowView = inflater.inflate(R.layout.item_cooklistinfo, null);
			
			TextView textView = (TextView) rowView.findViewById(R.id.title);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
			
			CookDataInfo recipe = getItem(position);
		
			textView.setText(recipe.getname());
			
			String imgUri = "http://content.example/data/yunqi/cookpics/" + recipe.getpinyin() + ".jpg";
			imgworker.loadImage(imgUri, imageView, 0);
			
			// The recipe is stored on the image so its listener can read it back from the tapped
			// view.
			imageView.setTag(recipe);
			
			imageView.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View view) {				 
					 CookDataInfo info = (CookDataInfo) view.getTag();//菜谱数据
					   
					 Intent intent = new Intent();
					 intent.setClass(getActivity(),Page_CookMethod.class);
					 
					 Bundle bundle=new Bundle();
					 bundle.putString("name", info.getname());
					 bundle.putString("efficacy", info.getefficacy());
					 bundle.putString("material", info.getmaterial());
					 bundle.putString("methods", info.getmethods());					 
					 bundle.putString("tips", info.gettips());
					 bundle.putString("pinyin", info.getpinyin());
					 bundle.putInt("week", info.getweek());
					    
					 intent.putExtras(bundle);
					 startActivity(intent);
				} 
			});

	        return rowView;
	      }
		}
	
	/**
	 * List adapter for the week's tips, showing only each tip's title. It builds a new row on each
	 * call.
	 */
	@SuppressLint("ViewHolder")
	public class AdapterList extends ArrayAdapter<ListInfo> {

		public AdapterList(Activity activity, List<ListInfo> tips){
                 super(activity, 0, tips);
         }

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {

			Activity activity = (Activity) getContext();
			LayoutInflater inflater = activity.getLayoutInflater();
			View rowView = inflater.inflate(R.layout.item_listinfo, null);
						 
			TextView textView = (TextView) rowView.findViewById(R.id.methods);
			
			ListInfo tip = getItem(position); 		
			textView.setText(tip.gettitlename());
		
	        return rowView;
	      }
		}
}
