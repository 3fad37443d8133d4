/*
 * Lays the fed keywords out as TextViews with random colours, sizes and horizontal offsets, each
 * in its own horizontal band of the padded height. feedKeyword fills a list capped at MAX, and
 * go2Show rebuilds every child from that list each time it runs. If go2Show is called before the
 * view has a size, it stores the animation type and onLayout replays it once a size exists.
 * onMeasure forces an exact height so there is always a height to divide into bands.
 */
package com.ixdevel.games.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 搜索页的热门关键词：feedKeyword喂入的词（最多MAX个）在go2Show时以TextView显示在随机位置，
 * 带飞入动画；点击某个词时把这个TextView交给setOnItemClickListener设置的监听。
 */
public class KeywordsFlow extends FrameLayout {

	/** 从外向中间缩小飞入 */
	public static final int ANIMATION_IN = 1;
	/** 从中间向外放大飞出到位置 */
	public static final int ANIMATION_OUT = 2;

	/** 每次最多显示的词数 */
	public static int MAX = 10;

	private static final int[] COLORS = { 0xFF2E7D32, 0xFF1565C0, 0xFFC62828,
			0xFFEF6C00, 0xFF6A1B9A, 0xFF00838F };

	/**
	 * Kept across go2Show calls, so showing again reuses the same words until rubKeywords clears
	 * them.
	 */
	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	private OnClickListener itemClickListener;
	/**
	 * 0 means nothing is pending; any other value is the animation type to replay after layout.
	 */
	private int pendingAnimType = 0;

	public KeywordsFlow(Context context) {
		super(context);
	}

	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnItemClickListener(OnClickListener listener) {
		this.itemClickListener = listener;
	}

	/** 加入一个待显示的词；超过MAX个时不再加入 */
	public boolean feedKeyword(String keyword) {
		if (keyword == null || keywords.size() >= MAX) {
			return false;
		}
		keywords.add(keyword);
		return true;
	}

	/** 清掉已喂入的词和正在显示的词 */
	public void rubKeywords() {
		keywords.clear();
		// Clearing the pending type drops a deferred show along with the words.
		pendingAnimType = 0;
		removeAllViews();
	}

	/** 显示已喂入的词；animType为ANIMATION_IN或ANIMATION_OUT */
	public boolean go2Show(int animType) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			// 还没有布局，布局完成后再显示
			pendingAnimType = animType;
			requestLayout();
			return false;
		}
		pendingAnimType = 0;
		removeAllViews();
		int count = keywords.size();
		if (count == 0) {
			return false;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: 300px of content height and 10 words give 30px bands, and a word 20px tall gets
		// a top offset of 0 to 10 inside its band.
		int rowHeight = height / count;
		// 每个词占一行，行的顺序随机打乱，横向位置随机
		List<Integer> rows = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			rows.add(i);
		}
		// Shuffling the band indices gives each word a band of its own, so no two words share a
		// row.
		Collections.shuffle(rows, random);
		for (int i = 0; i < count; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(keywords.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(6));
			tv.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setPadding(8, 4, 8, 4);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onClick(v);
					}
				}
			});
			// Measuring with at most the content width lets the random left offset keep the word
			// inside; a word as wide as the content sits at the left padding.
			tv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = tv.getMeasuredWidth();
			int h = tv.getMeasuredHeight();
			// Example: 400px of width and a word 100px wide give the left padding plus a random 0
			// to 300.
			int left = getPaddingLeft() + (width > w ? random.nextInt(width - w + 1) : 0);
			int top = getPaddingTop() + rows.get(i) * rowHeight
					+ (rowHeight > h ? random.nextInt(rowHeight - h + 1) : 0);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
			lp.leftMargin = left;
			lp.topMargin = top;
			addView(tv, lp);
			tv.startAnimation(buildAnimation(animType));
		}
		return true;
	}

	private AnimationSet buildAnimation(int animType) {
		AnimationSet set = new AnimationSet(true);
		// ANIMATION_IN starts at twice the size and shrinks to 1, while any other type grows from
		// 0; both fade in over duration.
		float from = animType == ANIMATION_IN ? 2.0f : 0.0f;
		set.addAnimation(new ScaleAnimation(from, 1.0f, from, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
		set.setDuration(duration);
		return set;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 词是按已有大小排布的，布局给的高度不固定时取一个默认高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
					getResources().getDisplayMetrics());
			// AT_MOST caps the 300dp default at the size on offer; UNSPECIFIED keeps the full
			// default.
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				def = Math.min(def, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(def, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingAnimType != 0 && getWidth() > 0 && getHeight() > 0) {
			final int type = pendingAnimType;
			pendingAnimType = 0;
			// Posted rather than called directly, so go2Show, which adds children, runs after this
			// layout pass has ended.
			post(new Runnable() {
				@Override
				public void run() {
					go2Show(type);
				}
			});
		}
	}
}
