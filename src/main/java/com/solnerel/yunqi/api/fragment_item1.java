/*
 * Fills one scrollable day page from shared lists that the application object holds, picking the
 * page's entries by the day index passed to init. The static init stores the index in the fragment
 * arguments. onCreate reads it back and fetches the day, week and recipe lists once. onCreateView
 * then fills the layout: week figures, a countdown, the due date, optional text sections, two
 * recipe cards and buttons that open other pages. Each click handler only builds an Intent and
 * starts an activity; none of them changes the fragment's state.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnerel.common.WebImageCommon;
import com.solnerel.yunqi.data.CookDataInfo;
import com.solnerel.yunqi.data.DayDataInfo;
import com.solnerel.yunqi.data.WeekDataInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class fragment_item1 extends Fragment {
	/**
	 * pageid is the 0-based day index and selects the entry in DayDataList, the week, the images
	 * and the recipes; todayid is only read from the arguments here.
	 */
	int pageid,todayid;
	Typeface typeface;
	/**
	 * These lists are shared with the rest of the app through MainApplication; this fragment only
	 * reads them.
	 */
	List<CookDataInfo> cookList;
	List<DayDataInfo> DayDataList = null; 
	List<WeekDataInfo> WeekDataList = null;
	WebImageCommon imgworker;
	
	 /**
	  * Factory that puts the day index (pageid) and todayid into the arguments, so they
	  * survive the fragment being recreated by the framework.
	  */
	 static fragment_item1 init(int pageid,int todayid) {
		 fragment_item1 fragment = new fragment_item1();
	    Bundle args = new Bundle();
	    args.putInt("pageid", pageid);
	    args.putInt("todayid", todayid);
	    fragment.setArguments(args);
	    return fragment;
	 }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values fall back to 1 when the fragment was built without arguments, for example by
		// a direct constructor call rather than init.
		pageid = getArguments() != null ? getArguments().getInt("pageid") : 1;
		todayid = getArguments() != null ? getArguments().getInt("todayid") : 1;
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "light.otf");
		imgworker=new WebImageCommon(this.getActivity());	    
		// getActivity() must be attached here, so the lists are fetched in onCreate, before
		// onCreateView reads them.
		cookList=((MainApplication) getActivity().getApplication()).getCookList();
		DayDataList=((MainApplication) getActivity().getApplication()).getDayDataList();
		WeekDataList =((MainApplication) getActivity().getApplication()).getWeekDataList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.item_daydata, container, false);
		
		// When the day data has not been loaded, the empty layout is returned as is, with no text,
		// images or click handlers.
		if (DayDataList == null) return view;		
		
		// Image files are numbered from 1, while pageid starts at 0. The week index is the whole
		// number of 7-day blocks, so pageid 15 gives image 16 and week 2.
		int imgid = pageid + 1;
		int weekid = pageid / 7;
		((TextView) view.findViewById(R.id.wei)).setText(WeekDataList.get(weekid).getwei() + "克");
		((TextView) view.findViewById(R.id.wei)).setTypeface(typeface);
		((TextView) view.findViewById(R.id.len)).setText(WeekDataList.get(weekid).getlen() + "毫米");
		((TextView) view.findViewById(R.id.len)).setTypeface(typeface);
		
		
		TextView tv_baby = (TextView) view.findViewById(R.id.baobaochengzhang);		
		TextView tv_mami = (TextView) view.findViewById(R.id.mamibianhua);
		TextView tv_tip = (TextView) view.findViewById(R.id.xiaotishi);
		TextView tv_today = (TextView) view.findViewById(R.id.jinri);
		TextView tv_todayinfo = (TextView) view.findViewById(R.id.jinriinfo);	
		LinearLayout ll_tishi2 = (LinearLayout) view.findViewById(R.id.tishi2);
		TextView tv_weekinfo = (TextView) view.findViewById(R.id.weekinfo);	
		TextView tv_daynum = (TextView) view.findViewById(R.id.daynum);	
		TextView tv_duedate = (TextView) view.findViewById(R.id.yuchanqi);	
		TextView tv_question = (TextView) view.findViewById(R.id.question);	
		TextView tv_answer = (TextView) view.findViewById(R.id.answer);				
		
		String imgUri = "http://content.example/data/yunqi/daypic/ci" + imgid +".jpg";
		ImageView imageview = (ImageView) view.findViewById(R.id.imgs);
		
		imgworker.loadImage(imgUri, imageview, -1);
		
		// The label shows whole weeks plus the day within the week, counted from 1, so pageid 15
		// gives week 2, day 2.
		tv_weekinfo.setText(weekid + "周+" + (pageid % 7 + 1) + "天");
		tv_weekinfo.setTypeface(typeface);	
		// Counts down the days left from 279, so pageid 0 shows 279 and pageid 15 shows 264.
		tv_daynum.setText(Html.fromHtml((279 - pageid) + "天"));
		tv_daynum.setTypeface(typeface);	
		
		// The due date is the fixed date StaticVariable.LastyueDay plus 279 days, so it is the
		// same on every page. Calendar.add carries the overflow into the month and year.
		Calendar c = Calendar.getInstance();
		c.setTime(StaticVariable.LastyueDay);
		c.add(Calendar.DATE, 279);						
		Date d = c.getTime();
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		//预产期String
		String str3 = format.format(d);  
		tv_duedate.setText(str3);
		tv_duedate.setTypeface(typeface);	
		
		String baby = DayDataList.get(pageid).getbaby();
		String mami = DayDataList.get(pageid).getmami();
		String mamititle = DayDataList.get(pageid).getmamititle();
		String tip= DayDataList.get(pageid).gettip();
		String question = DayDataList.get(pageid).getquestion();
		
		// A null field hides its whole section with GONE. Setting VISIBLE again in the other
		// branch keeps the layout state explicit for each day.
		if (baby  == null)
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.baobao);
			layout.setVisibility(View.GONE);
		}
		else 
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.baobao);
			layout.setVisibility(View.VISIBLE);
			tv_baby.setText(baby);
		}
		
		if (mami  == null)
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.mami);
			layout.setVisibility(View.GONE);
		}		
		else 
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.mami);
			layout.setVisibility(View.VISIBLE);
			// With a title, the text is rendered as HTML: a bold, darker bullet line with the
			// title, and the body in grey below it. Without a title, the plain body text is shown.
			if (mamititle  == null)
			{
				tv_mami.setText(mami);
			}
			else
			{
				tv_mami.setText(Html.fromHtml("<strong><span style=\"color: #404040; font-size: 14px\">• "+
						mamititle+"</span></strong><br>"+"<span style=\"color: #808080; font-size: 14px\">"+
						mami+"</span>"));
			}
		}
		
		if (tip  == null)
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.tishi);
			layout.setVisibility(View.GONE);
		}	
		else
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.tishi);
			layout.setVisibility(View.VISIBLE);
			tv_tip.setText(tip.trim());
		}
		
		if (question  == null)
		{			
			ll_tishi2.setVisibility(View.GONE);					
		}
		else
		{
			ll_tishi2.setVisibility(View.VISIBLE);			
			
			tv_question.setText("每日一问：" + question);
			tv_answer.setText(DayDataList.get(pageid).getanswer());
		}
		
		
		String summary = DayDataList.get(pageid).getsummarycontent();		
		final String infotitle = DayDataList.get(pageid).gettitle();
		final String htmlid = DayDataList.get(pageid).gethtmlid();
				
		// The summary text is shown only when the entry has a title. A title with a null summary
		// leaves that text view empty.
		if (infotitle  == null)
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.today);
			layout.setVisibility(View.GONE);
		}
		else 
		{
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.today);
			layout.setVisibility(View.VISIBLE);
			tv_todayinfo.setText(summary);
			tv_today.setText("今日之声：" + infotitle);
		}
		
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.today2);
		ll.setClickable(true);
		ll.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View view) {
					 // The click area is always clickable, but it does nothing when the day has no
					 // htmlid. Otherwise it passes the id and the title to Page_ChapterFromDay.
					 if (htmlid == null) return;
					   
					 Intent intent = new Intent();
					 intent.setClass(getActivity(),Page_ChapterFromDay.class);
					 
					 Bundle bundle=new Bundle();
					 bundle.putString("htmlid", htmlid);
					 bundle.putString("name", infotitle);
					    
					 intent.putExtras(bundle);
					 startActivity(intent);
				} 
		});
			    	    
		// Two consecutive recipes are chosen per day, stepping by 2 and wrapping around the list
		// size. For example, with 50 recipes, pageid 30 gives index 60 % 50 = 10, so items 10 and
		// 11 are shown.
		int myfoodid = (2 * pageid) % cookList.size();
		CookDataInfo cookinfo1 = cookList.get(myfoodid);	
		CookDataInfo cookinfo2 = cookList.get(myfoodid + 1);
		
		// A null slot in the list is replaced by the first or second recipe, so the cards always
		// show some recipe.
		if (cookinfo1 == null) cookinfo1 = cookList.get(0);
		if (cookinfo2 == null) cookinfo2 = cookList.get(1);
		
		TextView name1 = (TextView) view.findViewById(R.id.name1);
		name1.setText(cookinfo1.getname());
		
		String imgUri1 = "http://content.example/data/yunqi/cookpicm/" + cookinfo1.getpinyin()+".jpg";
		imgworker.loadImage(imgUri1, (ImageView) view.findViewById(R.id.cookimg1), 0);
		
		TextView name2 = (TextView) view.findViewById(R.id.name2);
		name2.setText(cookinfo2.getname());
		
		String imgUri2 = "http://content.example/data/yunqi/cookpicm/" + cookinfo2.getpinyin()+".jpg";
		imgworker.loadImage(imgUri2, (ImageView) view.findViewById(R.id.cookimg2), 0);
		
		LinearLayout cooklay1 = (LinearLayout) view.findViewById(R.id.cooklay1);
		// The recipe is kept as the view's tag so the shared-shape listener reads it back from the
		// clicked view, not from a captured variable.
		cooklay1.setTag(cookinfo1);			
		cooklay1.setOnClickListener(new OnClickListener() {
			 @Override
			 public void onClick(View view) {				 
				 CookDataInfo info = (CookDataInfo) view.getTag();//菜谱数据
				   
				 Intent intent = new Intent();
				 intent.setClass(getActivity(),Page_CookMethod.class);
				 
				 Bundle bundle=new Bundle();
				 // Page_CookMethod gets every recipe field as a separate extra; these keys must
				 // match what that page reads.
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
		
		LinearLayout cooklay2 = (LinearLayout) view.findViewById(R.id.cooklay2);
		cooklay2.setTag(cookinfo2);			
		cooklay2.setOnClickListener(new OnClickListener() {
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
		
		// This button and the next one open list pages with no extras, so they do not depend on
		// the current day.
		Button knowmore=(Button)view.findViewById(R.id.knowmore);
		knowmore.setOnClickListener(new OnClickListener()
		{
			 @Override
			 public void onClick(View view) {				 
				 Intent intent = new Intent();   
				 intent.setClass(getActivity(),Page_Chapter.class); 				 
					    
				 startActivity(intent);
			} 
		});
		
		Button foodmore=(Button)view.findViewById(R.id.foodmore);
		foodmore.setOnClickListener(new OnClickListener()
		{
			 @Override
			 public void onClick(View view) {				 
				 Intent intent = new Intent();   
				 intent.setClass(getActivity(),Page_Cook.class); 				 
					    
				 startActivity(intent);
			} 
		});
		return view; 
	}

}
