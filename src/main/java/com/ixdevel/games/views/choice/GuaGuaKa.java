/*
 * Covers the prize text with an opaque grey bitmap and clears pixels from it along touch strokes
 * using a CLEAR-mode paint, so the text shows through wherever the finger passed. Each stroke is
 * also marked on a coarse grid of cells, and the scratched ratio is the share of marked cells, so
 * no pixels need to be read back. The gift list and the scratched ratio can arrive in either
 * order. finishIfReady reveals the card only once the ratio has reached one half and a prize has
 * been drawn, whichever happens last. A generation counter, bumped by Refresh and onDestory, makes
 * replies to older requests drop out.
 */
package com.ixdevel.games.views.choice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ixdevel.games.biz.http.ScratchHttpBiz;
import com.ixdevel.games.callback.DResponseCallBack;
import com.ixdevel.games.controls.AppControl;
import com.ixdevel.games.model.GetGiftsInModel;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 刮刮卡：灰色涂层盖住奖品名，手指刮过的地方被擦掉（CLEAR混合模式的路径）。
 * 奖品由本控件取得：卡片显示出来时按保存的刮奖活动（prefs "test"/"ss"）、游戏（prefs "shrareGameId"）
 * 和用户（prefs "config"/"UserID"）请求奖品列表（ScratchGetGifts），第一次刮时按各奖品的概率抽出一个。
 * <ul>
 * <li>OperatorP1.callBack(ACTION_MOVE_GUAGUA)：手指在卡上按下、移动（宿主据此禁止外层ScrollView拦截）；</li>
 * <li>抽出奖品后：OperatorP.callBack(true, 奖品名, 0, 奖品类型, 奖品ID)（0表示用掉一次免费机会，宿主据此领奖并减次数），
 * 以及 OperatorP3.callBack(ACTION_MOVE_GUAGUAS, 奖品ID, 奖品类型, 1)（用掉一次刮奖）；</li>
 * <li>刮开一半以上（且奖品已知）时揭开全部涂层，调用 OperatorP.touchUpCallBack(true, 奖品名, 0, 奖品类型, 奖品ID)。</li>
 * </ul>
 * Refresh()重新盖上涂层，下一次刮时再抽奖。
 */
public class GuaGuaKa extends View {

	/** 抽出奖品和刮开结果 */
	public interface OperatorP {
		/**
		 * Called from drawPrize right after a prize is picked; in this class isFree is always true
		 * and dividePoints always 0.
		 */
		public void callBack(boolean isFree, String rewardName, int dividePoints, String region, String id);

		/**
		 * Called at most once per card from finishIfReady, with the same name, type and id that
		 * callBack received.
		 */
		public void touchUpCallBack(boolean isOk, String rewardName, int dividePoints, String region, String id);
	}

	/** 触摸动作 */
	public interface OperatorP1 {
		public void callBack(int action);
	}

	/** 机会次数 */
	public interface OperatorP2 {
		public void callBack(int chance);
	}

	/** 用掉一次刮奖：isDone为ACTION_MOVE_GUAGUAS，tag为1 */
	public interface OperatorP3 {
		public void callBack(int isDone, String giftid, String type, int tag);
	}

	/** 刮开多少比例算刮完 */
	private static final float COMPLETE_RATIO = 0.5f;
	/** 请求奖品列表没有回应时，多久后允许重新请求 */
	private static final long RELOAD_AFTER_MS = 10000;

	private OperatorP mOperatorP;
	private OperatorP1 mOperatorP1;
	private OperatorP2 mOperatorP2;
	private OperatorP3 mOperatorP3;

	/**
	 * Same size as the view; it is recreated in onSizeChanged and recycled in onDestory, so it is
	 * null before the first layout and after destruction.
	 */
	private Bitmap mCoverBitmap;
	private Canvas mCoverCanvas;
	/**
	 * The CLEAR mode makes every stroke turn cover pixels transparent instead of painting a colour
	 * over them.
	 */
	private final Paint mClearPaint = new Paint();
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCoverTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	/**
	 * The previous touch point serves as the control point of the next quad segment and as the
	 * start of the next markCells segment.
	 */
	private float mLastX, mLastY;
	/** 刮过的格子（按格子统计刮开比例，与涂层一起清空） */
	private boolean[] mCells;
	/**
	 * mClearedCells only grows until drawCover or onSizeChanged resets it together with the grid.
	 */
	private int mCols, mRows, mClearedCells;
	private float mCellSize;
	/**
	 * Set on ACTION_DOWN so that a gift list arriving later can still draw the prize; only Refresh
	 * clears it.
	 */
	private boolean mTouched;

	private List<GetGiftsInModel> mGifts;
	/**
	 * mLoading and mLoadStart throttle loadGifts. A second request waits until RELOAD_AFTER_MS has
	 * passed, in case the first never calls back.
	 */
	private boolean mLoading;
	private long mLoadStart;
	/** 每次Refresh/onDestory加一，旧请求的结果不再使用 */
	private int mGeneration;
	/**
	 * Once set it is never cleared, and size changes, touches and loads are all ignored from then
	 * on.
	 */
	private boolean mDestroyed;

	/**
	 * Stays null until drawPrize runs; a non-null value blocks any second draw for this card.
	 */
	private GetGiftsInModel mPrize;
	private String mText = "";
	private boolean mComplete;
	/**
	 * Remembered so that a prize drawn after the finger was lifted can still finish the card.
	 */
	private boolean mScratchedEnough;
	private final Random mRandom = new Random();

	public GuaGuaKa(Context context) {
		super(context);
		init();
	}

	public GuaGuaKa(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GuaGuaKa(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearPaint.setAntiAlias(true);
		mClearPaint.setStyle(Paint.Style.STROKE);
		mClearPaint.setStrokeJoin(Paint.Join.ROUND);
		mClearPaint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke width also fixes the grid cell size, which is half of it, in onSizeChanged.
		mClearPaint.setStrokeWidth(dp(28));
		mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mTextPaint.setColor(Color.parseColor("#E0452B"));
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				getResources().getDisplayMetrics()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setFakeBoldText(true);
		mCoverTextPaint.setColor(Color.parseColor("#707070"));
		mCoverTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		mCoverTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setOperatorP(OperatorP operatorP) {
		mOperatorP = operatorP;
	}

	public void setOperatorP1(OperatorP1 operatorP1) {
		mOperatorP1 = operatorP1;
	}

	public void setOperatorP2(OperatorP2 operatorP2) {
		mOperatorP2 = operatorP2;
	}

	public void setOperatorP3(OperatorP3 operatorP3) {
		mOperatorP3 = operatorP3;
	}

	/** 重新盖上涂层，清掉本次奖品，并重新取奖品列表 */
	public void Refresh() {
		// Bumped first: loadGifts captured the old value, so any reply still in flight is ignored
		// when it returns.
		mGeneration++;
		// Cleared so that the loadGifts call below is not held back by the reload throttle.
		mLoading = false;
		mGifts = null;
		mPrize = null;
		mText = "";
		mComplete = false;
		mScratchedEnough = false;
		mTouched = false;
		mPath.reset();
		// drawCover also clears the cell grid, which restarts the ratio at zero.
		drawCover();
		invalidate();
		// While the card is hidden, onVisibilityChanged loads the list later, because mGifts is
		// now null.
		if (isShown()) {
			loadGifts();
		}
	}

	/** 设为刮完时揭开全部涂层，不再响应刮动 */
	public void setComplete(boolean complete) {
		mComplete = complete;
		// Erasing to transparent shows the text underneath, and onTouchEvent returns false while
		// complete, so later touches pass to the parents.
		if (complete && mCoverBitmap != null) {
			mCoverBitmap.eraseColor(Color.TRANSPARENT);
		}
		invalidate();
	}

	public boolean isComplete() {
		return mComplete;
	}

	/** 宿主销毁时调用：丢弃未返回的请求，释放涂层 */
	public void onDestory() {
		mDestroyed = true;
		mGeneration++;
		if (mCoverBitmap != null) {
			mCoverBitmap.recycle();
			mCoverBitmap = null;
			mCoverCanvas = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// There is nothing to allocate at zero size, and after onDestory the cover stays null so
		// that touches are ignored.
		if (w <= 0 || h <= 0 || mDestroyed) {
			return;
		}
		if (mCoverBitmap != null) {
			mCoverBitmap.recycle();
		}
		mCoverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCoverCanvas = new Canvas(mCoverBitmap);
		// Example: a 28dp stroke at density 2 is 56px, so cells are 28px. A 600x300 view gives
		// ceil(600/28)=22 columns and ceil(300/28)=11 rows, 242 cells in all.
		mCellSize = mClearPaint.getStrokeWidth() / 2;
		mCols = (int) Math.ceil(w / mCellSize);
		mRows = (int) Math.ceil(h / mCellSize);
		// A fresh grid restarts the ratio, since the new cover hides whatever was scratched at the
		// old size.
		mCells = new boolean[mCols * mRows];
		mClearedCells = 0;
		// A card that is already complete stays revealed across a resize.
		if (mComplete) {
			mCoverBitmap.eraseColor(Color.TRANSPARENT);
		} else {
			drawCover();
		}
	}

	private void drawCover() {
		if (mCoverBitmap == null) {
			return;
		}
		mCoverBitmap.eraseColor(Color.parseColor("#C0C0C0"));
		if (mCells != null) {
			Arrays.fill(mCells, false);
			mClearedCells = 0;
		}
		Paint.FontMetrics fm = mCoverTextPaint.getFontMetrics();
		// Subtracting half of ascent+descent puts the middle of the glyphs, rather than the
		// baseline, at the vertical centre; onDraw centres the prize text the same way.
		mCoverCanvas.drawText("刮开涂层赢大奖", mCoverBitmap.getWidth() / 2f,
				mCoverBitmap.getHeight() / 2f - (fm.ascent + fm.descent) / 2, mCoverTextPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The layers go background, then prize text, then the cover on top. The null paint keeps
		// the cover's transparent holes, so the text shows through them.
		canvas.drawColor(Color.parseColor("#FFF8E1"));
		if (mText != null && mText.length() > 0) {
			Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
		}
		if (mCoverBitmap != null) {
			canvas.drawBitmap(mCoverBitmap, 0, 0, null);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// 卡片显示出来时先取奖品列表，第一次刮时即可抽奖
		if (visibility == VISIBLE && isShown() && mGifts == null) {
			loadGifts();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false when complete or when there is no cover lets the event go to the
		// parents.
		if (mComplete || mDestroyed || mCoverCanvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mOperatorP1 != null) {
				mOperatorP1.callBack(AppControl.ACTION_MOVE_GUAGUA);
			}
			mTouched = true;
			mPath.reset();
			mPath.moveTo(x, y);
			// A zero-length segment still samples one point, so a plain tap marks the round dab
			// under the finger.
			markCells(x, y, x, y);
			mLastX = x;
			mLastY = y;
			// The first touch draws the prize if the list is already loaded. Otherwise it starts a
			// load, and Success then draws the prize because mTouched is true.
			if (mPrize == null) {
				if (mGifts != null) {
					drawPrize();
				} else {
					loadGifts();
				}
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mOperatorP1 != null) {
				mOperatorP1.callBack(AppControl.ACTION_MOVE_GUAGUA);
			}
			// Curving through midpoints, with the last point as control, smooths the stroke.
			// Redrawing the whole path on each move only clears pixels that are already clear.
			mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
			markCells(mLastX, mLastY, x, y);
			mLastX = x;
			mLastY = y;
			mCoverCanvas.drawPath(mPath, mClearPaint);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The stroke is closed at the lift point and the path is reset, so the next stroke
			// starts on its own.
			mPath.lineTo(x, y);
			markCells(mLastX, mLastY, x, y);
			mCoverCanvas.drawPath(mPath, mClearPaint);
			mPath.reset();
			invalidate();
			// The ratio is checked only when the finger lifts, so passing half during a move
			// finishes the card at lift.
			if (getClearedRatio() >= COMPLETE_RATIO) {
				mScratchedEnough = true;
				finishIfReady();
			}
			return true;
		default:
			return true;
		}
	}

	/** 把从(x0,y0)到(x1,y1)一笔经过的格子记为刮开 */
	private void markCells(float x0, float y0, float x1, float y1) {
		if (mCells == null) {
			return;
		}
		float radius = mClearPaint.getStrokeWidth() / 2;
		float len = (float) Math.hypot(x1 - x0, y1 - y0);
		// The segment is sampled every half cell so that no cell under the swept circle is
		// skipped. Example: a 70px segment with 28px cells gives ceil(70/14)=5 steps, which is 6
		// sample points.
		int steps = Math.max(1, (int) Math.ceil(len / (mCellSize / 2)));
		for (int k = 0; k <= steps; k++) {
			float px = x0 + (x1 - x0) * k / steps;
			float py = y0 + (y1 - y0) * k / steps;
			// Only cells whose range meets the circle are tested, clamped to the grid. A point far
			// outside the view gives an empty range and marks nothing.
			int c0 = Math.max(0, (int) ((px - radius) / mCellSize));
			int c1 = Math.min(mCols - 1, (int) ((px + radius) / mCellSize));
			int r0 = Math.max(0, (int) ((py - radius) / mCellSize));
			int r1 = Math.min(mRows - 1, (int) ((py + radius) / mCellSize));
			for (int r = r0; r <= r1; r++) {
				for (int c = c0; c <= c1; c++) {
					float cx = (c + 0.5f) * mCellSize;
					float cy = (r + 0.5f) * mCellSize;
					int idx = r * mCols + c;
					// A cell counts when its centre lies within the stroke radius. The flag stops
					// one cell from being counted twice across overlapping samples and strokes.
					if (!mCells[idx] && Math.hypot(cx - px, cy - py) <= radius) {
						mCells[idx] = true;
						mClearedCells++;
					}
				}
			}
		}
	}

	/** 涂层被刮开的比例 */
	private float getClearedRatio() {
		if (mCells == null || mCells.length == 0) {
			return 0;
		}
		// Example: 121 of 242 cells marked gives 0.5, which reaches COMPLETE_RATIO.
		return (float) mClearedCells / mCells.length;
	}

	/** 请求本次刮奖活动的奖品列表 */
	private void loadGifts() {
		// Once RELOAD_AFTER_MS has passed a new request may go out; the older one's reply still
		// counts if the generation has not changed.
		if (mDestroyed || (mLoading && SystemClock.uptimeMillis() - mLoadStart < RELOAD_AFTER_MS)) {
			return;
		}
		Context ctx = getContext().getApplicationContext();
		String scratchId = ctx.getSharedPreferences("test", Context.MODE_PRIVATE).getString("ss", "");
		String gameId = ctx.getSharedPreferences("shrareGameId", Context.MODE_PRIVATE)
				.getString("shrareGameId", "");
		SharedPreferences config = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		// A missing UserID is sent as "0".
		String memberId = String.valueOf(config.getLong("UserID", 0));
		mLoading = true;
		mLoadStart = SystemClock.uptimeMillis();
		// The captured value lets both callbacks detect a Refresh or onDestory that happened while
		// the request was pending.
		final int generation = mGeneration;
		ScratchHttpBiz.ScratchGetGifts(scratchId, gameId, memberId,
				new DResponseCallBack<List<GetGiftsInModel>>() {
					@Override
					public void Success(List<GetGiftsInModel> Result) {
						if (generation != mGeneration || mDestroyed) {
							return;
						}
						mLoading = false;
						// An empty list leaves mGifts null, so the next touch or visibility change
						// asks again.
						if (Result == null || Result.isEmpty()) {
							mText = "暂无奖品";
							invalidate();
							return;
						}
						mGifts = Result;
						// 列表回来前已经开始刮了：现在抽奖
						if (mPrize == null && mTouched) {
							drawPrize();
						}
					}

					@Override
					public void Fail(String ErrMsg) {
						if (generation != mGeneration || mDestroyed) {
							return;
						}
						// mGifts stays null here too, so the next touch retries the request.
						mLoading = false;
						mText = "获取奖品失败";
						invalidate();
					}
				});
	}

	/** 按概率抽出一个奖品，通知宿主 */
	private void drawPrize() {
		if (mGifts == null || mGifts.isEmpty() || mPrize != null) {
			return;
		}
		// Weights come from the parsed Probability strings. Example: "10%", "30" and "abc" give
		// 10, 30 and 0, for a sum of 40.
		float sum = 0;
		float[] weights = new float[mGifts.size()];
		for (int i = 0; i < weights.length; i++) {
			weights[i] = parseWeight(mGifts.get(i).Probability);
			sum += weights[i];
		}
		int index;
		// When every weight is zero or cannot be parsed, each gift is equally likely.
		if (sum <= 0) {
			index = mRandom.nextInt(weights.length);
		} else {
			// Roulette pick: r lies in [0, sum), and the first gift whose running total passes r
			// wins. Example: weights 10, 30, 0 with r=25 give 15, then -15, so the second gift is
			// drawn. The default of the last index covers float rounding that leaves r at or above
			// zero.
			float r = mRandom.nextFloat() * sum;
			index = weights.length - 1;
			for (int i = 0; i < weights.length; i++) {
				r -= weights[i];
				if (r < 0) {
					index = i;
					break;
				}
			}
		}
		mPrize = mGifts.get(index);
		mText = mPrize.Name != null ? mPrize.Name : "";
		invalidate();
		// The host always hears callBack before touchUpCallBack, because finishIfReady runs only
		// after it.
		if (mOperatorP != null) {
			mOperatorP.callBack(true, mText, 0, mPrize.Type, mPrize.ID);
		}
		if (mOperatorP3 != null) {
			mOperatorP3.callBack(AppControl.ACTION_MOVE_GUAGUAS, mPrize.ID, mPrize.Type, 1);
		}
		// Handles the case where the ratio passed one half before the prize was known.
		finishIfReady();
	}

	private static float parseWeight(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// Percent signs and surrounding spaces are stripped, and negative values count as 0.
			float f = Float.parseFloat(value.replace("%", "").trim());
			return f > 0 ? f : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 刮够了且奖品已知：揭开全部涂层，报告结果 */
	private void finishIfReady() {
		// Both conditions must hold, and mComplete keeps the report to once per card until
		// Refresh.
		if (!mScratchedEnough || mPrize == null || mComplete) {
			return;
		}
		setComplete(true);
		if (mOperatorP != null) {
			mOperatorP.touchUpCallBack(true, mText, 0, mPrize.Type, mPrize.ID);
		}
	}
}
