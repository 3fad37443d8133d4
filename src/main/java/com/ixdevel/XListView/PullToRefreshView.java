/*
 * Wraps inflated content in a vertical container whose header and footer bars sit just outside the
 * visible area. The bars are shown by scrolling the container itself, not by resizing anything.
 * onInterceptTouchEvent decides whether a vertical drag starts at the content's top or bottom
 * edge, and onTouchEvent then maps that drag to a scroll offset. Releasing past one bar height
 * calls the matching listener and holds the bar in view. While either refresh flag is set every
 * touch is swallowed, so the caller must end each refresh with the matching complete method to
 * reset the scroll and allow dragging again.
 */
package com.ixdevel.XListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 竖直容器：内容（布局里的子View）在顶部下拉时露出头部，松开后调用onHeaderRefresh；
 * 在底部上拉时露出底部，松开后调用onFooterRefresh。刷新结束后由使用者调用
 * onHeaderRefreshComplete / onFooterRefreshComplete 收起。头部和底部放在内容之外，靠滚动露出。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Implemented by the caller; called once per released pull-down, after the header has been
	 * scrolled fully into view.
	 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * Implemented by the caller; called once per released pull-up, after the footer has been
	 * scrolled fully into view.
	 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Drag direction chosen once the touch slop is passed; it stays PULL_NONE until a direction
	 * wins and is reset on every ACTION_DOWN and every release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	private LinearLayout mHeaderView;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private LinearLayout mFooterView;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	/**
	 * Height of each bar in pixels, 60dp converted through the display metrics; it is also the
	 * release threshold and half of the maximum drag distance.
	 */
	private int mBarHeight;
	private int mTouchSlop;

	/**
	 * Raw Y of the last ACTION_DOWN; every drag offset is measured from this point, not from the
	 * previous move.
	 */
	private float mDownY;
	private float mLastY;
	private int mPullState = PULL_NONE;
	/**
	 * While either flag is set, both touch methods ignore gestures and the active bar stays
	 * scrolled into view.
	 */
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Builds the bars but does not attach them; attaching waits for onFinishInflate so they can be
	 * placed around the inflated children.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = newBar(context);
		// These casts depend on newBar adding the progress bar first and the text second.
		mHeaderProgress = (ProgressBar) mHeaderView.getChildAt(0);
		mHeaderText = (TextView) mHeaderView.getChildAt(1);
		mHeaderText.setText("下拉刷新");
		mFooterView = newBar(context);
		mFooterProgress = (ProgressBar) mFooterView.getChildAt(0);
		mFooterText = (TextView) mFooterView.getChildAt(1);
		mFooterText.setText("上拉加载更多");
	}

	private LinearLayout newBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		// The spinner is two fifths of the bar height, and the text margin is a third of that; a
		// 150px bar gives a 60px spinner and a 20px margin.
		int size = mBarHeight * 2 / 5;
		ProgressBar progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		bar.addView(progress, new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(context);
		text.setTextColor(Color.parseColor("#666666"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = size / 3;
		bar.addView(text, lp);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Bars are attached only here, so the view must be inflated from XML for them to exist.
		// The header goes to index 0 and the footer after the inflated children, so the first
		// non-bar child is the first inflated view.
		addView(mHeaderView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
		addView(mFooterView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight));
	}

	private boolean isBar(View child) {
		return child == mHeaderView || child == mFooterView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容按容器大小排列，头部和底部各占固定高度，放在可见区域之外
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// used sums the padding plus each content child's height and margins, and is passed to
		// measureChildWithMargins so each later child gets only the height that remains.
		int used = getPaddingTop() + getPaddingBottom();
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Bars are measured at the exact width and bar height but add nothing to used, so they
			// take no space from the content and do not count toward the container's own size.
			if (isBar(child)) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY));
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
		}
		setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(used, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Bars are skipped here and placed afterwards at fixed positions outside the content
			// area.
			if (child.getVisibility() == View.GONE || isBar(child)) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			top += lp.topMargin;
			int left = getPaddingLeft() + lp.leftMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			top += child.getMeasuredHeight() + lp.bottomMargin;
		}
		// The header occupies the band from -mBarHeight to 0, just above the top edge, so it shows
		// only when scrollY is negative.
		mHeaderView.layout(0, -mBarHeight, width, 0);
		// The footer goes below whichever is lower, the last content child or the container's
		// bottom edge. Content ending at 400 in an 800px-tall container puts the footer at 800,
		// hidden until scrollY turns positive.
		int bottom = Math.max(top, b - t);
		mFooterView.layout(0, bottom, width, bottom + mBarHeight);
	}

	/** 内容的第一个子View（通常是ScrollView或列表） */
	private View getContent() {
		// Returns null only when there is no non-bar child, and in that case both edge checks
		// report true.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!isBar(child)) {
				return child;
			}
		}
		return null;
	}

	private boolean contentAtTop() {
		View content = getContent();
		// canScrollVertically(-1) returning false means the content cannot scroll further up, so
		// it is at its top.
		return content == null || !content.canScrollVertically(-1);
	}

	private boolean contentAtBottom() {
		View content = getContent();
		return content == null || !content.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false while refreshing leaves every touch with the content; onTouchEvent
		// separately consumes whatever reaches this view.
		if (mHeaderRefreshing || mFooterRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used so the values stay stable while the container itself
			// scrolls.
			mDownY = ev.getRawY();
			mLastY = mDownY;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mDownY;
			// A downward drag wins only if it passes the slop, a header listener is set and the
			// content is at its top; the upward case checks the mirror conditions. Returning true
			// takes the gesture away from the child.
			if (dy > mTouchSlop && mOnHeaderRefreshListener != null && contentAtTop()) {
				mPullState = PULL_DOWN;
				mLastY = ev.getRawY();
				return true;
			}
			if (dy < -mTouchSlop && mOnFooterRefreshListener != null && contentAtBottom()) {
				mPullState = PULL_UP;
				mLastY = ev.getRawY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderRefreshing || mFooterRefreshing) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Consuming DOWN keeps the rest of the gesture here when no child took it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				// 内容没有接收触摸时，本容器直接判断拉动方向
				onInterceptTouchEvent(ev);
			}
			// The drag is halved for resistance. A 300px downward drag gives an offset of 150 and
			// scrollTo(0, -150); with a 150px bar that switches the text to release-to-refresh.
			float offset = (ev.getRawY() - mDownY) / 2;
			if (mPullState == PULL_DOWN) {
				// Clamped to the range [-2*bar, 0], so a pull-down never scrolls past twice the
				// bar height or in the wrong direction.
				int y = (int) Math.max(-mBarHeight * 2, Math.min(0, -offset));
				scrollTo(0, y);
				mHeaderText.setText(-y >= mBarHeight ? "松开刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				// The mirror of the header case, clamped to [0, 2*bar].
				int y = (int) Math.min(mBarHeight * 2, Math.max(0, -offset));
				scrollTo(0, y);
				mFooterText.setText(y >= mBarHeight ? "松开加载" : "上拉加载更多");
			}
			mLastY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing or cancelling past one bar height starts the refresh; otherwise the
			// container jumps back to 0 with no animation.
			if (mPullState == PULL_DOWN && -getScrollY() >= mBarHeight) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && getScrollY() >= mBarHeight) {
				footerRefreshing();
			} else {
				scrollTo(0, 0);
			}
			mPullState = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	/**
	 * The flag is set before the callback, so a listener that completes synchronously clears it
	 * and scrolls back correctly.
	 */
	private void headerRefreshing() {
		mHeaderRefreshing = true;
		scrollTo(0, -mBarHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterRefreshing = true;
		scrollTo(0, mBarHeight);
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterText.setText("正在加载...");
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** 头部刷新结束，收起头部 */
	public void onHeaderRefreshComplete() {
		// Clears the flag and scrolls to 0 unconditionally, without checking that a header refresh
		// was in progress.
		mHeaderRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText("下拉刷新");
		scrollTo(0, 0);
	}

	/** 底部加载结束，收起底部 */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText("上拉加载更多");
		scrollTo(0, 0);
	}

	/**
	 * A null listener turns off pull-down detection, because onInterceptTouchEvent requires one.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
