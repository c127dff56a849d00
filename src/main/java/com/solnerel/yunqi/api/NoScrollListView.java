/*
 * List view that measures itself at the full height of all its items instead of a scrolling
 * window.
 */
package com.solnerel.yunqi.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView  extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 高度完全展开，以便嵌套在滚动视图中时显示全部内容
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits, because
		// the top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
		MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
