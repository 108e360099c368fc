// Replacement for Android-PullToRefresh 2.1.1 (served only as sources): a LinearLayout holding the refreshable view between a header and a footer indicator.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

/**
 * Holds the refreshable view (made by {@link #createRefreshableView}) with a {@link LoadingLayout}
 * above it (header, shown when pulling from the start) and one below it (footer, pulling from the
 * end). Both sit just outside the visible area (negative padding); a pull scrolls this layout to
 * reveal one of them. Pulling further than the indicator's size and releasing, or
 * {@link #setRefreshing()}, calls the refresh listener; {@link #onRefreshComplete()} resets.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The view moves by the finger's travel divided by this. */
	static final float FRICTION = 2.0f;

	public static enum Mode {
		/** No pulling, no refreshing. */
		DISABLED(0x0),
		/** Pull from the top (vertical) or the left (horizontal): onPullDownToRefresh. */
		PULL_FROM_START(0x1),
		/** Pull from the bottom (vertical) or the right (horizontal): onPullUpToRefresh. */
		PULL_FROM_END(0x2),
		/** Both ends can be pulled. */
		BOTH(0x3),
		/** No pulling; only {@link PullToRefreshBase#setRefreshing()} refreshes. */
		MANUAL_REFRESH_ONLY(0x4);

		private final int mIntValue;

		Mode(int intValue) {
			mIntValue = intValue;
		}

		static Mode getDefault() {
			return PULL_FROM_START;
		}

		static Mode mapIntToValue(final int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.getIntValue()) {
					return value;
				}
			}
			return getDefault();
		}

		int getIntValue() {
			return mIntValue;
		}

		/** Whether the user may pull (not DISABLED nor MANUAL_REFRESH_ONLY). */
		public boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	public static enum Orientation {
		VERTICAL, HORIZONTAL;
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING;
	}

	/** Single callback for a refresh from either end. */
	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Separate callbacks for a pull from the start (down) and from the end (up). */
	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionX, mInitialMotionY;
	private boolean mIsBeingDragged = false;

	private State mState = State.RESET;
	private Mode mMode = Mode.getDefault();
	private Mode mCurrentMode;

	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private boolean mScrollingWhileRefreshingEnabled = false;

	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	// ---- what subclasses provide

	/** The scroll direction of the refreshable view. */
	public abstract Orientation getPullToRefreshScrollDirection();

	/** Makes the refreshable view; attrs are the ones this view was inflated with (may be null). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view is scrolled to its start, so a pull from the start may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view is scrolled to its end, so a pull from the end may begin. */
	protected abstract boolean isReadyForPullEnd();

	/** The indicator used for the header (mode PULL_FROM_START) or footer (PULL_FROM_END). */
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		return new RotateLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
	}

	// ---- public API

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		if (mode != null && mode != mMode) {
			mMode = mode;
			updateUIForMode();
		}
	}

	/** The end being refreshed or pulled now (PULL_FROM_START or PULL_FROM_END when the mode is BOTH). */
	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isPullToRefreshEnabled() {
		return mMode.permitsPullToRefresh();
	}

	/** Deprecated in the library: true sets the default mode (PULL_FROM_START), false DISABLED. */
	public void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? Mode.getDefault() : Mode.DISABLED);
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	public final boolean isScrollingWhileRefreshingEnabled() {
		return mScrollingWhileRefreshingEnabled;
	}

	public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** Ends a refresh: hides the indicator and allows the next pull. */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET, false);
		}
	}

	/** Shows the refreshing indicator and calls the listener, as a completed pull would. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	public final LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	public final LoadingLayout getFooterLayout() {
		return mFooterLayout;
	}

	public void setLoadingDrawable(Drawable drawable) {
		mHeaderLayout.setLoadingDrawable(drawable);
		mFooterLayout.setLoadingDrawable(drawable);
	}

	public void setPullLabel(CharSequence label) {
		mHeaderLayout.setPullLabel(label);
		mFooterLayout.setPullLabel(label);
	}

	public void setReleaseLabel(CharSequence label) {
		mHeaderLayout.setReleaseLabel(label);
		mFooterLayout.setReleaseLabel(label);
	}

	public void setRefreshingLabel(CharSequence label) {
		mHeaderLayout.setRefreshingLabel(label);
		mFooterLayout.setRefreshingLabel(label);
	}

	// ---- touch handling

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// While refreshing the content stays still unless scrolling is allowed.
				if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
					return true;
				}
				maybeStartDrag(event);
				break;
			case MotionEvent.ACTION_DOWN:
				recordDown(event);
				break;
			default:
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				recordDown(event);
				return isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
				} else {
					maybeStartDrag(event);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!mIsBeingDragged) {
					return false;
				}
				mIsBeingDragged = false;
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
				}
				if (mState == State.RELEASE_TO_REFRESH
						&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
					setState(State.REFRESHING, true);
					return true;
				}
				if (isRefreshing()) {
					// Jumps back at once here; the library scrolls back smoothly.
					setHeaderScroll(0);
					return true;
				}
				setState(State.RESET, false);
				return true;
			default:
				return false;
		}
	}

	private void recordDown(MotionEvent event) {
		mLastMotionY = mInitialMotionY = event.getY();
		mLastMotionX = mInitialMotionX = event.getX();
		mIsBeingDragged = false;
	}

	/** Starts a pull when the finger moved past the touch slop, in the pull direction, at a ready end. */
	private void maybeStartDrag(MotionEvent event) {
		if (!isReadyForPull()) {
			return;
		}
		final float y = event.getY(), x = event.getX();
		final float diff, oppositeDiff;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			diff = x - mLastMotionX;
			oppositeDiff = y - mLastMotionY;
		} else {
			diff = y - mLastMotionY;
			oppositeDiff = x - mLastMotionX;
		}
		final float absDiff = Math.abs(diff);
		if (absDiff <= mTouchSlop || absDiff <= Math.abs(oppositeDiff)) {
			return;
		}
		if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
			mCurrentMode = Mode.PULL_FROM_START;
		} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
			mCurrentMode = Mode.PULL_FROM_END;
		} else {
			return;
		}
		mLastMotionY = y;
		mLastMotionX = x;
		mIsBeingDragged = true;
		pullEvent();
	}

	private boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	/** Moves the content with the finger and switches between "pull" and "release" states. */
	private void pullEvent() {
		final float initialMotionValue, lastMotionValue;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			initialMotionValue = mInitialMotionX;
			lastMotionValue = mLastMotionX;
		} else {
			initialMotionValue = mInitialMotionY;
			lastMotionValue = mLastMotionY;
		}

		final int newScrollValue;
		final int itemDimension;
		final LoadingLayout layout;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
			itemDimension = getFooterSize();
			layout = mFooterLayout;
		} else {
			newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
			itemDimension = getHeaderSize();
			layout = mHeaderLayout;
		}

		setHeaderScroll(newScrollValue);

		if (newScrollValue != 0 && !isRefreshing()) {
			layout.onPull(Math.abs(newScrollValue) / (float) Math.max(itemDimension, 1));
			State target = itemDimension < Math.abs(newScrollValue) ? State.RELEASE_TO_REFRESH
					: State.PULL_TO_REFRESH;
			if (mState != target) {
				setState(target, false);
			}
		}
	}

	// ---- state

	final void setState(State state, boolean doScroll) {
		mState = state;
		switch (state) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				currentLayout().pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				currentLayout().releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				onRefreshing(doScroll);
				break;
			default:
				break;
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	protected void onRefreshing(boolean doScroll) {
		if (mMode.showHeaderLoadingLayout()) {
			mHeaderLayout.refreshing();
		}
		if (mMode.showFooterLoadingLayout()) {
			mFooterLayout.refreshing();
		}
		if (doScroll) {
			// Keep the active indicator in view while refreshing.
			if (mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY) {
				// Jumps to the indicator at once here; the library animates this scroll.
				setHeaderScroll(getFooterSize());
			} else if (mCurrentMode == Mode.PULL_FROM_START) {
				setHeaderScroll(-getHeaderSize());
			}
		}
		// Called at once here; the library calls the listener only after the scroll animation ends
		// when doScroll is set.
		callRefreshListener();
	}

	protected void onReset() {
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		// Jumps back at once here; the library scrolls back smoothly.
		setHeaderScroll(0);
		// The next manual refresh (setRefreshing) starts from the start again when both ends pull.
		if (mMode == Mode.BOTH) {
			mCurrentMode = Mode.PULL_FROM_START;
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	// ---- layout

	private void init(Context context, AttributeSet attrs) {
		final boolean horizontal = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL;
		setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		try {
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}

			mRefreshableView = createRefreshableView(context, attrs);
			mRefreshableViewWrapper = new FrameLayout(context);
			mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
			mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);

			if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
				Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
				if (background != null) {
					mRefreshableView.setBackgroundDrawable(background);
				}
			}
			mScrollingWhileRefreshingEnabled = a.getBoolean(
					R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
		} finally {
			a.recycle();
		}

		LinearLayout.LayoutParams indicatorParams = horizontal
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams contentParams = horizontal
				? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
		super.addView(mHeaderLayout, -1, indicatorParams);
		super.addView(mRefreshableViewWrapper, -1, contentParams);
		super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(indicatorParams));

		updateUIForMode();
	}

	/** Shows only the indicators the mode uses and picks the end a refresh applies to. */
	protected void updateUIForMode() {
		mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
		setHeaderScroll(0);
		requestLayout();
	}

	protected final int getHeaderSize() {
		return mHeaderLayout.getVisibility() == View.GONE ? 0 : mHeaderLayout.getContentSize();
	}

	protected final int getFooterSize() {
		return mFooterLayout.getVisibility() == View.GONE ? 0 : mFooterLayout.getContentSize();
	}

	/** Scrolls the content; negative values reveal the header, positive values the footer. */
	protected final void setHeaderScroll(int value) {
		int size = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getWidth() : getHeight();
		if (size > 0) {
			int maximumPullScroll = Math.round(size / FRICTION);
			value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
		}
		// Indicators are invisible at rest so nothing leaks in at the edges.
		mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? (value < 0 ? View.VISIBLE : View.INVISIBLE)
				: View.GONE);
		mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? (value > 0 ? View.VISIBLE : View.INVISIBLE)
				: View.GONE);
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			scrollTo(value, 0);
		} else {
			scrollTo(0, value);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Push the header and footer just outside the visible area.
		final int start = -getHeaderSize();
		final int end = -getFooterSize();
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			if (getPaddingLeft() != start || getPaddingRight() != end) {
				setPadding(start, getPaddingTop(), end, getPaddingBottom());
			}
		} else if (getPaddingTop() != start || getPaddingBottom() != end) {
			setPadding(getPaddingLeft(), start, getPaddingRight(), end);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
