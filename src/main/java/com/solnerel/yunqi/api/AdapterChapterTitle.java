/*
 * Fills one row per TitleInfo with its title only, reusing a recycled row when one is given. The
 * context must be an Activity because getView casts it to get a layout inflater.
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
 * Rows of a chapter's article titles.
 */
public class AdapterChapterTitle extends ArrayAdapter<TitleInfo> {

	public AdapterChapterTitle(Activity activity, List<TitleInfo> list) {
		super(activity, 0, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_chaptertitle, null);
		((TextView) view.findViewById(R.id.title)).setText(getItem(position).gettitlename());
		return view;
	}
}
