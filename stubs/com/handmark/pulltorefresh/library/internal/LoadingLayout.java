// Replacement for Android-PullToRefresh 2.1.1 (served only as sources): the header/footer indicator base that RotateLoadingLayout extends.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

/**
 * The indicator shown above (PULL_FROM_START) or below (PULL_FROM_END) the refreshable view: an
 * image plus a label. PullToRefreshBase drives it through onPull / pullToRefresh /
 * releaseToRefresh / refreshing / reset; subclasses animate the image in the *Impl hooks.
 */
public abstract class LoadingLayout extends FrameLayout {

	protected static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	/**
	 * These labels are fixed English text in this stub, while the library reads them from its
	 * string resources, so there they follow the app's locale.
	 */
	public static final String PULL_LABEL = "Pull to refresh\u2026";
	public static final String RELEASE_LABEL = "Release to refresh\u2026";
	public static final String REFRESHING_LABEL = "Loading\u2026";

	private final LinearLayout mInnerLayout;
	protected final ImageView mHeaderImage;
	private final TextView mHeaderText;

	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	private CharSequence mPullLabel = PULL_LABEL;
	private CharSequence mReleaseLabel = RELEASE_LABEL;
	private CharSequence mRefreshingLabel = REFRESHING_LABEL;

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		int pad = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics()));
		// The library inflates its indicator from a layout resource that also holds a progress bar
		// and a sub-header label, while this stub builds only the image and the label, in code.
		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setOrientation(scrollDirection == Orientation.HORIZONTAL ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);
		mInnerLayout.setGravity(Gravity.CENTER);
		mInnerLayout.setPadding(pad, pad, pad, pad);

		mHeaderImage = new ImageView(context);
		mInnerLayout.addView(mHeaderImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setPadding(pad, 0, pad, 0);
		mInnerLayout.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		addView(mInnerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Drawable imageDrawable = null;
		if (attrs != null) {
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
				Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
				if (background != null) {
					setBackgroundDrawable(background);
				}
			}
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
				mHeaderText.setTextColor(attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor));
			}
			if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
				imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
			}
			int modeSpecific = mode == Mode.PULL_FROM_END ? R.styleable.PullToRefresh_ptrDrawableEnd
					: R.styleable.PullToRefresh_ptrDrawableStart;
			if (attrs.hasValue(modeSpecific)) {
				imageDrawable = attrs.getDrawable(modeSpecific);
			}
		}
		if (imageDrawable == null) {
			imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
		}
		setLoadingDrawable(imageDrawable);
		mHeaderText.setText(mPullLabel);
	}

	/** Height (vertical) or width (horizontal) the indicator needs; measures itself if not laid out yet. */
	public final int getContentSize() {
		int size = mScrollDirection == Orientation.HORIZONTAL ? getWidth() : getHeight();
		if (size > 0) {
			return size;
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measure(unspecified, unspecified);
		return mScrollDirection == Orientation.HORIZONTAL ? getMeasuredWidth() : getMeasuredHeight();
	}

	public final ImageView getHeaderImage() {
		return mHeaderImage;
	}

	public final CharSequence getLabel() {
		return mHeaderText.getText();
	}

	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		// In the library an AnimationDrawable image animates by itself: onPull then skips
		// onPullImpl, and refreshing starts the drawable instead of calling refreshingImpl. In
		// this stub the *Impl hooks always run, whatever the drawable.
		onLoadingDrawableSet(imageDrawable);
	}

	public void setPullLabel(CharSequence label) {
		mPullLabel = label;
	}

	public void setReleaseLabel(CharSequence label) {
		mReleaseLabel = label;
	}

	public void setRefreshingLabel(CharSequence label) {
		mRefreshingLabel = label;
	}

	/** scaleOfLayout is the pulled distance divided by the indicator's size (1.0 = fully shown). */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		refreshingImpl();
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
