/*
 * Presents a 40-week pager with a matching strip of week labels, linked like the day view: paging
 * moves and highlights the strip, tapping a label pages, and the current-week button returns both
 * to the week holding StaticVariable.DayCount. That week is the counter divided by 7, recomputed
 * on resume. The inflated view is built once, cached, and detached from any old parent before each
 * return.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

@SuppressLint({ "HandlerLeak", "InflateParams", "ViewHolder" })
public class fragment_Ke2 extends Fragment {
	Gallery gallery;
	WeekGalleryAdapter gadapter;
	ImageButton ImageButton_today;
	int weekid = 0;
	int size = 40;
	int PAGEID = 0;
	private ViewPager mPager;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.page_ke2, null);
			// Integer division gives a zero-based week, e.g. day 20 gives week 2 and day 6 gives
			// week 0.
			weekid = StaticVariable.DayCount / 7;
			ImageButton_today = (ImageButton) mView
					.findViewById(R.id.ImageButton_today);
			ImageButton_today.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mPager.setCurrentItem(weekid);
					gadapter.setCur(weekid);
					gallery.setSelection(weekid);
				}
			});

			gallery = (Gallery) mView.findViewById(R.id.gallery);
			gadapter = new WeekGalleryAdapter(getActivity());
			// The highlight is stored before the adapter is attached so the first cells drawn mark
			// the current week.
			gadapter.setCur(weekid);
			gallery.setAdapter(gadapter);
			gallery.setSelection(weekid);
			// The gallery and gadapter are created first because the page listener installed here
			// uses both.
			InitViewPager(weekid);

			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mPager.setCurrentItem(position);
				}

			});
			final ImageButton ImageButton_menu = (ImageButton) mView
					.findViewById(R.id.Button_menu);
			ImageButton_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), Page_ProfileSetting.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.popup_enter2, R.anim.popup_exit2);
				}
			});

		}
		// The cached view may still sit in an earlier container and has to be removed before it is
		// returned again.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		
		return mView;

	}

	private void InitViewPager(int id) {
		mPager = (ViewPager) mView.findViewById(R.id.vPager);
		MyAdapter2 ViewPagerAdapter = new MyAdapter2(getActivity()
				.getSupportFragmentManager());
		mPager.setAdapter(ViewPagerAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(id);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike the day view, the stored week itself is replaced here, so both the button rule
		// and the strip's current-week label follow the new week; pages already built keep the
		// week they were given. The pager moves once the fragment manager has finished resuming,
		// and the page listener redraws the button and strip, also when it already stood there.
		if (weekid != StaticVariable.DayCount / 7) {
			weekid = StaticVariable.DayCount / 7;
			mPager.post(new Runnable() { public void run() { mPager.setCurrentItem(weekid);
				new MyOnPageChangeListener().onPageSelected(weekid); } });
		}
	}

	public class MyAdapter2 extends FragmentStatePagerAdapter {

		public MyAdapter2(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// weekid is read when each page is built, so pages created after a resume get the
			// updated week.
			return fragment_item2.init(arg0, weekid);
		}

		@Override
		public int getCount() {
			// Matches the strip's 40 entries so positions align.
			return size;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			PAGEID = arg0;
			// The button is hidden only while the current week is on screen.
			if (weekid == PAGEID) {
				ImageButton_today.setVisibility(View.GONE);
			} else {
				ImageButton_today.setVisibility(View.VISIBLE);
			}
			gallery.setSelection(PAGEID);
			gadapter.setCur(PAGEID);
			// Needed because getView reads cur when drawing the highlight.
			gadapter.notifyDataSetChanged();

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	// Positions are week numbers from 0; the adapter stores only the highlighted position, while
	// the current-week marker comes from the enclosing weekid.
	public class WeekGalleryAdapter extends BaseAdapter {

		private int cur = 0;

		public WeekGalleryAdapter(Activity ma) {

		}

		public Object getItem(int position) {
			return position;
		}

		public void setCur(int arg0) {
			cur = arg0;
		}

		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater factory = LayoutInflater.from(parent.getContext());
			// Inflated fresh on every call, so the smaller text size set for the current week
			// never leaks into other cells.
			view = factory.inflate(R.layout.item_galleryweek, null);
			TextView weekText = (TextView) view.findViewById(R.id.week);
			weekText.setText("第" + position + "周");

			// The current week gets a second line marking it as this week and a smaller size so
			// both lines fit.
			if (position == weekid) {
				weekText.setText("第" + position + "周\n(本周)");
				weekText.setTextSize(14);
			} else {
				weekText.setText("第" + position + "周");
			}

			// The highlighted cell gets opaque white text on the selected background; the rest get
			// a transparent background and mostly opaque white text.
			if (position == cur) {
				view.setBackgroundResource(R.drawable.bg_i);
				weekText.setTextColor(Color.WHITE);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
				weekText.setTextColor(0xD0FFFFFF);
			}

			return view;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return size;
		}
	}
}
