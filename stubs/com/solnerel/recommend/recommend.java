/*
 * Stand-in for the app wall library activity com.solnerel.recommend.recommend. It is a plain
 * screen built in code that says there are no recommendations, with a back button that closes it.
 */
package com.solnerel.recommend;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class recommend extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#F5F2EE"));

		TextView title = new TextView(this);
		title.setText("应用推荐");
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundColor(Color.parseColor("#E8688F"));
		title.setHeight((int) (48 * getResources().getDisplayMetrics().density));
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView empty = new TextView(this);
		empty.setText("暂无推荐应用");
		empty.setTextColor(Color.parseColor("#404040"));
		empty.setTextSize(15);
		empty.setGravity(Gravity.CENTER);
		empty.setPadding(0, 40, 0, 40);
		root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}
}
