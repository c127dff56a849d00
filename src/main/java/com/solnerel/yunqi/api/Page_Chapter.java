/*
 * Loads every row of the chapter table from the shared database, in ascending chapter order, into
 * a list of TitleInfo. It shows them in a two-column grid, and a tap opens Page_ChapterTitle with
 * that chapter's id and title. An empty result replaces the header text with a not-found message.
 * Analytics pause and resume are reported with the activity's own.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solnerel.yunqi.data.TitleInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Page_Chapter extends Activity {
	List<TitleInfo> Titlelist;
	AdapterChapter listAdapter = null;
	int Id;
	String Name;
	String titleName;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_chapter);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView txt_classname = (TextView) findViewById(R.id.class_name);
		txt_classname.setText("孕期知识");
		Titlelist = new ArrayList<TitleInfo>();
		// 获取所有章节数据
		Cursor cur = null;
		try {
			// The title, chapter and size columns map to each TitleInfo's name, id and count.
			String sql = "select * from chapter order by chapter asc";
			// 定义查询Cursor
			cur = StaticVariable.database.rawQuery(sql, null);
			// 游标移动的第一项
			if (cur.moveToFirst()) {
				do {
					TitleInfo mTitleInfo = new TitleInfo();
					mTitleInfo.settitlename(cur.getString(cur
							.getColumnIndex("title")));
					mTitleInfo.setID(cur.getInt(cur.getColumnIndex("chapter")));
					mTitleInfo.setnum(cur.getInt(cur.getColumnIndex("size")));
					Titlelist.add(mTitleInfo);
				} while (cur.moveToNext());

			}
		} finally {
			// The cursor is closed even if a read throws, and any exception from close itself is
			// ignored.
			if (cur != null)
				try {
					cur.close();
				} catch (Exception e) {
				}
		}

		if (Titlelist.size() == 0) {
			txt_classname.setText("未找到相关内容！");
		}

		GridView mGridView = (GridView) findViewById(R.id.itemlist);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridView.setNumColumns(2);
		try {
			if (listAdapter == null)
				listAdapter = new AdapterChapter(this, Titlelist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mGridView.setAdapter(listAdapter);
		// Clearing the field leaves the grid as the only holder of the adapter.
		listAdapter = null;
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int i,
					long row) {
				Intent intent = new Intent(); // 意图对象：动作 + 数据
				intent.setClass(Page_Chapter.this, Page_ChapterTitle.class);
				Bundle mbundle = new Bundle();
				// The clicked position i indexes Titlelist directly, the same list the adapter was
				// built from.
				mbundle.putInt("classid", Titlelist.get(i).getID());
				mbundle.putString("name", Titlelist.get(i).gettitlename());
				intent.putExtras(mbundle);
				startActivity(intent);// 打开指定的Activity
			}
		});

		ImageButton ImageButton_back = (ImageButton) findViewById(R.id.ImageButton_back);
		ImageButton_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});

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
