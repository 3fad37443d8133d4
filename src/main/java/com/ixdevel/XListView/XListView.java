/*
 * Extends ListView with a header built in code whose height follows a pull-down, and a footer
 * whose bottom padding follows a pull-up at the end of the list. onTouchEvent damps each move's Y
 * delta by OFFSET_RADIO and applies it to the header height or the footer padding. On release it
 * compares those against thresholds to call IXListViewListener.onRefresh or onLoadMore. The
 * refreshing and loading flags keep the header open and block repeated loads until the caller
 * calls stopRefresh or stopLoadMore. The footer is added in the first setAdapter call and stays
 * hidden until setPullLoadEnable(true).
 */
package com.ixdevel.XListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带下拉刷新头部和加载更多底部的ListView。
 * 列表在顶部时下拉超过头部高度再松开，调用onRefresh；点击底部，或在末尾上拉超过一定距离再松开，调用onLoadMore。
 * 头部和底部在代码中创建。
 */
public class XListView extends ListView {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		/**
		 * Called once when a pull past the header content height is released; the header stays
		 * open until stopRefresh is called.
		 */
		public void onRefresh();

		/**
		 * Called on a footer click or on a release past the pull-load delta, but only while
		 * loading is enabled and not already running.
		 */
		public void onLoadMore();
	}

	/**
	 * Divisor applied to finger movement; a 90px drag changes the header height by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full header content height (60dp). A header taller than this arms a refresh, and this is the
	 * height held while refreshing.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * Extra bottom padding on the footer from the current pull-up, in pixels; it is never
	 * negative.
	 */
	private int mFooterPull;
	/**
	 * Footer pull that must be exceeded on release to load more, 50dp.
	 */
	private int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded = false;

	/**
	 * -1 means no touch is being tracked; it is reset to -1 on every action other than DOWN and
	 * MOVE.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private int dp(float v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
				getResources().getDisplayMetrics());
	}

	private void initWithContext(Context context) {
		mHeaderContentHeight = dp(60);
		mPullLoadDelta = dp(50);

		// 头部：外层高度随下拉变化，内容固定高度贴底
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM);
		// Starts at height 0 so the header is invisible; later changes to its height go through
		// these same layout params.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderHint = newText(context, 14);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = newText(context, 12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tlp.leftMargin = dp(8);
		mHeaderContent.addView(texts, tlp);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
		// Added as non-selectable, so taps on the header do not produce item clicks.
		addHeaderView(mHeaderView, null, false);

		// 底部：加载更多
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(0, dp(12), 0, dp(12));
		mFooterProgress = new ProgressBar(context);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
		mFooterHint = newText(context, 14);
		mFooterHint.setText("查看更多");
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		flp.leftMargin = dp(8);
		mFooterContent.addView(mFooterHint, flp);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// 未开启加载更多前底部不显示
		mFooterContent.setVisibility(View.GONE);
	}

	private TextView newText(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.parseColor("#666666"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在第一个适配器之前，保证它在最后
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Hidden with INVISIBLE rather than GONE. Disabling also drops an in-progress refresh flag
		// without telling the listener.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
		}
	}

	/** 是否允许加载更多；关闭时底部隐藏 */
	public void setPullLoadEnable(boolean enable) {
		// Both branches clear mPullLoading, so toggling this abandons a load in progress without
		// notice; enabling also installs the click-to-load listener.
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterPull = 0;
			mFooterView.setPadding(0, 0, 0, 0);
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterNormal();
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		// Does nothing unless a refresh is in progress, so extra calls have no effect.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("下拉刷新");
			setHeaderVisibleHeight(0);
		}
	}

	/** 结束加载更多，恢复底部 */
	public void stopLoadMore() {
		// Does nothing unless a load is in progress.
		if (mPullLoading) {
			mPullLoading = false;
			setFooterNormal();
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("上次更新：" + time);
		mHeaderTime.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setFooterNormal() {
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	private int getHeaderVisibleHeight() {
		// The visible height is the layout param height itself, not the measured height.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Negative heights are clamped to 0, so pushing the header back up stops at fully hidden.
		if (height < 0) {
			height = 0;
		}
		android.view.ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// delta is added to the current height; while refreshing, the hint keeps its refreshing
		// text.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the first row selected while the header grows, so the header pushes the content
		// down instead of scrolling out of view.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		// Releasing during a refresh sets the header to exactly the content height; otherwise the
		// header closes.
		setHeaderVisibleHeight(mPullRefreshing ? mHeaderContentHeight : 0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText("正在刷新...");
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void updateFooterHeight(float delta) {
		// Deltas accumulate. An upward drag of 108px adds 60px, which is over the 50dp threshold
		// at density 1.
		mFooterPull += (int) delta;
		if (mFooterPull < 0) {
			mFooterPull = 0;
		}
		// Bottom padding on the outer footer opens space below the footer content as the user
		// pulls.
		mFooterView.setPadding(0, 0, 0, mFooterPull);
		if (!mPullLoading) {
			mFooterHint.setText(mFooterPull > mPullLoadDelta ? "松开载入更多" : "查看更多");
		}
	}

	private void resetFooterHeight() {
		mFooterPull = 0;
		mFooterView.setPadding(0, 0, 0, 0);
	}

	private void startLoadMore() {
		// Guards both the click path and the release path against a second call while loading or
		// while disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN never reached this method, so the first move does not
		// measure from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is measured from the previous event, not from DOWN, so the header and
			// footer change in small steps.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header has priority. It grows only when the first row is visible and it is
			// either already open or the finger moves down. Otherwise the footer grows when the
			// last position, which includes the footer, is visible and it is either open or the
			// finger moves up.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && !mPullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Every action other than DOWN and MOVE lands here, including CANCEL, which can
			// therefore start a refresh or a load.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderContentHeight) {
					startRefresh();
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// startLoadMore also rechecks the enabled and loading flags itself.
				if (mFooterPull > mPullLoadDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Always passes the event on to ListView, so normal scrolling and clicks keep working
		// alongside the header and footer.
		return super.onTouchEvent(ev);
	}
}
