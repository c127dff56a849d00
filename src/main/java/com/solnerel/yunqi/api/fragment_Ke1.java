/*
 * Shows 280 days as a horizontal strip of dates above a pager of per-day pages and keeps the two
 * in step. Paging moves and highlights the strip; tapping a date moves the pager; the today button
 * brings both back to the current day and hides itself while that day is shown. The current day
 * comes from StaticVariable.DayCount, read on first creation and compared again on every resume.
 * The inflated view is built once and kept, so later onCreateView calls return the same tree.
 */
package com.solnerel.yunqi.api;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class fragment_Ke1 extends Fragment {
	Gallery gallery;
	GalleryAdapter gadapter;
	ImageButton ImageButton_today;
	/**
	 * dayid follows StaticVariable.DayCount through onResume, whereas todayid is set only when the
	 * view is first built and is what each page and the today-button rule compare against.
	 */
	int dayid = 30;
	int size = 280;
	int PAGEID = 0;
	int todayid = 0;
	private ViewPager mPager;
	private View mView;

	SimpleDateFormat SDF;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and all its listeners are built only on the first call; repeated calls go
		// straight to detaching and returning the cached tree.
		if (mView == null) {
			mView = inflater.inflate(R.layout.page_ke1, null);
			dayid = StaticVariable.DayCount;
			todayid = dayid;
			SDF = new SimpleDateFormat("MM月dd日");

			ImageButton_today = (ImageButton) mView
					.findViewById(R.id.ImageButton_today);
			ImageButton_today.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mPager.setCurrentItem(dayid);
					gadapter.setCur(dayid);
					gallery.setSelection(dayid);
				}
			});

			gallery = (Gallery) mView.findViewById(R.id.gallery);
			gadapter = new GalleryAdapter(getActivity());
			// The highlight position is stored before the adapter is attached so the first cells
			// drawn already mark the current day.
			gadapter.setCur(dayid);
			gallery.setAdapter(gadapter);
			gallery.setSelection(dayid);
			gallery.setUnselectedAlpha((float) 1.1);
			// The gallery and gadapter must already exist here, because the page listener
			// installed by this call uses both.
			InitViewPager(dayid);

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
		// A cached view may still be attached to the container from an earlier pass; removing it
		// first avoids adding a child that already has a parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
	
		return mView;

	}

	private void InitViewPager(int id) {

		mPager = (ViewPager) mView.findViewById(R.id.vPager);
		// Uses the activity's fragment manager, so the day pages live in the activity's fragment
		// set rather than under this fragment.
		MyAdapter ViewPagerAdapter = new MyAdapter(
				getActivity().getSupportFragmentManager());
		mPager.setAdapter(ViewPagerAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(id);

	}

	public class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			// Each page receives its own position and the creation-time today index; the state
			// adapter builds pages lazily and may discard and rebuild them.
			return fragment_item1.init(arg0, todayid);

		}

		@Override
		public int getCount() {
			// Matches the gallery's 280 entries so pager and strip positions map one to one.
			return size;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {

			PAGEID = arg0;
			// The today button is visible only while a page other than todayid is selected.
			if (todayid == PAGEID) {
				ImageButton_today.setVisibility(View.GONE);
			} else {
				ImageButton_today.setVisibility(View.VISIBLE);
			}

			gallery.setSelection(PAGEID);
			gadapter.setCur(PAGEID);
			// getView reads cur, so the strip has to be redrawn for the new highlight to appear.
			gadapter.notifyDataSetChanged();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// When the day counter changed while the fragment was away, today moves with it and the
		// pager jumps to the new day once the fragment manager has finished resuming (its adapter
		// commits at once); the page listener then sets the button and the gallery, also when the
		// pager already stood on that day.
		if (dayid != StaticVariable.DayCount) {
			dayid = todayid = StaticVariable.DayCount;
			mPager.post(new Runnable() { public void run() { mPager.setCurrentItem(dayid);
				new MyOnPageChangeListener().onPageSelected(dayid); } });
		}
	}

	/**
	 * Positions are day offsets from StaticVariable.LastyueDay; the adapter itself holds only the
	 * highlighted position.
	 */
	public class GalleryAdapter extends BaseAdapter {
		private int cur = 0;

		public GalleryAdapter(Activity ma) {
		
		}

		public Object getItem(int position) {
			return position;
		}

		/**
		 * Stores the position that getView draws highlighted; it does not trigger a redraw.
		 */
		public void setCur(int arg0) {
			cur = arg0;
		}

		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater factory = LayoutInflater.from(parent.getContext());
			// A fresh cell is inflated on every call, so no colour or text carries over from a
			// recycled view.
			view = factory.inflate(R.layout.item_gallery, null);
			TextView monthText = (TextView) view.findViewById(R.id.yue);
			TextView dayText = (TextView) view.findViewById(R.id.ri);
			Calendar c = Calendar.getInstance();
			c.setTime(StaticVariable.LastyueDay);
			c.add(Calendar.DATE, position);
			Date cdate = c.getTime();
			// Date.getMonth is zero-based, hence the +1; e.g. a start of 30 January with position
			// 3 shows month 2 and day 2 in a non-leap year.
			monthText.setText(cdate.getMonth() + 1 + "月");
			dayText.setText(cdate.getDate() + "日");
			// The cell at DayCount gets a today label instead of its day number, regardless of
			// which cell is highlighted.
			if (StaticVariable.DayCount == position)
				dayText.setText("今日");

			if (position == cur) {
				view.setBackgroundResource(R.drawable.bg_i);
				// The highlighted cell gets opaque white text on the selected background; the rest
				// get a transparent background and partly transparent white text.
				monthText.setTextColor(Color.WHITE);
				dayText.setTextColor(Color.WHITE);
			} else {
				view.setBackgroundColor(Color.TRANSPARENT);
				monthText.setTextColor(0xA0FFFFFF);
				dayText.setTextColor(0xA0FFFFFF);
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

	/**
	 * Same midnight-truncated whole-day difference as StaticVariable.getGapCount, returning end
	 * minus start in days.
	 */
	public int getGapCount(Date startDate, Date endDate) {
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);

		return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime()
				.getTime()) / (1000 * 60 * 60 * 24.0));
	}
}
