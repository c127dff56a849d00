/*
 * Lists the chapter titles of one category. The intent's classid selects chaptertitle rows ordered
 * by orderby, and each row becomes a TitleInfo holding title, id and content. The list feeds an
 * AdapterChapterTitle. Tapping a row opens Page_ChapterInfo with that row's id, title and content,
 * so the detail page gets its text without a query. An empty result replaces the heading with a
 * not-found message and leaves the list empty.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solnerel.yunqi.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Page_ChapterTitle extends Activity {
	ListView lv;
	/**
	 * Filled once in onCreate and indexed by row position in the click handler, so its order must
	 * match what the adapter shows.
	 */
	List<TitleInfo> Titlelist;
	String Name;
	int Id;
	String titleName;
	AdapterChapterTitle listAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_chaptertitle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 获取传递过来的数据
		Bundle bd = this.getIntent().getExtras();
		// A missing classid falls back to 0.
		int classid = bd.getInt("classid", 0);
		String name = bd.getString("name");

		TextView TextView_ClassName = (TextView) findViewById(R.id.class_name);
		TextView_ClassName.setText(name);
		Titlelist = new ArrayList<TitleInfo>();
		Cursor c = null;
		try {
			// classid is an int, so concatenating it puts a plain numeric literal into the query.
			c = StaticVariable.database.rawQuery("select * from chaptertitle where catid=" + classid + " order by orderby asc", null);
			if (c.moveToFirst()) {
				do {
					TitleInfo info = new TitleInfo();
					info.settitlename(c.getString(c.getColumnIndex("title")));
					info.setID(c.getInt(c.getColumnIndex("id")));
					info.setcontent(c.getString(c.getColumnIndex("content")));
					Titlelist.add(info);
				} while (c.moveToNext());
			}
		} finally {
			if (c != null)
				try {
					c.close();
				} catch (Exception e) {
				}
		}

		if (Titlelist.size() == 0) {
			TextView_ClassName.setText("未找到相关内容！");
		}
		
		lv = (ListView) findViewById(R.id.itemlist);
		
		// A transparent selector hides the default highlight on pressed rows.
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		if(listAdapter==null){
			 try {
			   	listAdapter = new AdapterChapterTitle(this, Titlelist);
			   }
			   catch(Exception e) {
			        e.printStackTrace();
			   }
		}
		lv.setAdapter(listAdapter);
		
		// The ListView keeps its own reference to the adapter, so this only drops the activity's
		// handle to it.
		listAdapter=null;

		//------------------OnItemClickListener-----------------------------
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				
				Intent it = new Intent();
				it.setClass(Page_ChapterTitle.this, Page_ChapterInfo.class);
				
				Bundle bd = new Bundle();
				// pos indexes Titlelist directly, which relies on the list having no header rows
				// and on the adapter keeping Titlelist's order.
				bd.putInt("chapterid", Titlelist.get(pos).getID());
				bd.putString("name", Titlelist.get(pos).gettitlename());
				bd.putString("content", Titlelist.get(pos).getcontent());
				it.putExtras(bd);
				startActivity(it);
			}
		});
		//------------------OnItemClickListener----------------------------- 
		/*************************按钮事件（返回）*************************/
		ImageButton img_back = (ImageButton) findViewById(R.id.ImageButton_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 移出第二个activity的动画
				Page_ChapterTitle.this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				Page_ChapterTitle.this.finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event finishes the page; auto-repeat events while the key is held
		// are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.finish();
			onDestroy();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		return false;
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
