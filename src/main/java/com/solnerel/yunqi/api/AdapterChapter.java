/*
 * Fills each grid cell from a TitleInfo with its title and a "共N篇" count. item_chapter is inflated
 * only when no recycled view is supplied.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.yunqi.data.TitleInfo;

import java.util.List;

/**
 * Grid cells of the knowledge chapters: the chapter title and its article count.
 */
public class AdapterChapter extends ArrayAdapter<TitleInfo> {

	public AdapterChapter(Activity activity, List<TitleInfo> list) {
		super(activity, 0, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Both texts are set on every call, so a recycled cell never keeps another chapter's
		// values. The context must be an Activity because of the cast.
		if (view == null)
			view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_chapter, null);
		TitleInfo info = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(info.gettitlename());
		((TextView) view.findViewById(R.id.num)).setText("共" + info.getnum() + "篇");
		return view;
	}
}
