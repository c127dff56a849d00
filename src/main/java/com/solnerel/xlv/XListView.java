/*
 * A ListView whose first header grows as the user drags down at the top of the list. Releasing
 * past mRefreshHeight locks the header at that height and calls onRefresh; releasing below it
 * collapses the header. A footer text, hidden until setPullLoadEnable(true), calls onLoadMore when
 * tapped or when scrolling stops on the last row. mPullRefreshing and mPullLoading block repeat
 * calls until the caller calls stopRefresh or stopLoadMore.
 */
package com.solnerel.xlv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和"加载更多"尾的 ListView。刷新头在构造时最先加入，调用者之后加的 header 排在它下面。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
	public interface IXListViewListener
	{
		void onRefresh();
		void onLoadMore();
	}

	/**
	 * The header grows by the finger's movement divided by this ratio; for example, a 90 px move
	 * adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 手指移动距离与头部增高之比

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private TextView mFooterHint;
	private int mRefreshHeight; // 松开即刷新的高度
	/**
	 * -1 means no drag is in progress. The value is reset on up or cancel.
	 */
	private float mLastY = -1;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	public XListView(Context context)
	{
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context)
	{
		float dpi = context.getResources().getDisplayMetrics().density;
		// Scales 60 dp to pixels; at density 2.0 the threshold is 120 px.
		mRefreshHeight = (int) (60 * dpi);
		// 下拉刷新头：外层固定，内层高度随手指变化
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderHint.setTextColor(Color.parseColor("#808080"));
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderTime.setTextColor(Color.parseColor("#808080"));
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		// The inner content starts at height 0, so the header stays invisible until dragged.
		// setHeaderHeight changes only this inner layout's params.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		// 加载更多尾
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		mFooterHint.setText("点击加载更多");
		mFooterHint.setTextColor(Color.parseColor("#808080"));
		mFooterHint.setGravity(Gravity.CENTER);
		mFooterHint.setVisibility(View.GONE);
		mFooterHint.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startLoadMore();
			}
		});
		footer.addView(mFooterHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * dpi)));
		addFooterView(footer, null, false);
		// The list listens to its own scroll state. setOnScrollListener is not overridden here, so
		// a caller that sets another scroll listener replaces this one and turns off auto-loading
		// at the end of the list.
		super.setOnScrollListener(this);
	}

	public void setPullLoadEnable(boolean enable)
	{
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l)
	{
		mListener = l;
	}

	/**
	 * The caller calls this when its refresh is done. It collapses the header and allows the next
	 * pull.
	 */
	public void stopRefresh()
	{
		if (mPullRefreshing)
		{
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore()
	{
		if (mPullLoading)
		{
			mPullLoading = false;
			mFooterHint.setText("点击加载更多");
		}
	}

	public void setRefreshTime(String time)
	{
		mHeaderTime.setText(time);
	}

	private int getHeaderHeight()
	{
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height)
	{
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, so an upward drag can shrink the header but never give it a
		// negative height.
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
		// During a refresh, the "正在刷新..." text stays and is not replaced by the pull hints.
		if (!mPullRefreshing)
			mHeaderHint.setText(lp.height > mRefreshHeight ? "松开刷新" : "下拉刷新");
	}

	private void startLoadMore()
	{
		if (!mEnablePullLoad || mPullLoading)
			return;
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListener != null)
			mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// A move can arrive without an ACTION_DOWN first, so mLastY is seeded from the first event
		// seen.
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A drag resizes the header only when no refresh is running, the header row is the
			// first visible row, and either the header is already open or the finger moves down.
			// This way an upward drag first closes an open header before the list scrolls.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0))
			{
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				// setSelection(0) keeps the header pinned at the top while it grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0)
			{
				if (getHeaderHeight() > mRefreshHeight)
				{
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					setHeaderHeight(mRefreshHeight);
					if (mListener != null)
						mListener.onRefresh();
				}
				else
				{
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Every event still goes to ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	// 滚动停在最后一项时自动加载更多
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loading starts only when at least one data row exists besides the header and footer, and
		// the last adapter position, which is the footer, is visible.
		if (scrollState == SCROLL_STATE_IDLE && !mPullRefreshing
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1)
			startLoadMore();
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}
}
