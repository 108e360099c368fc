/*
 * Turns the pull-to-refresh header image by applying a rotation through the image matrix while the
 * user pulls, then spins it with a repeating view animation while refreshing. The pull angle comes
 * from the pull progress and turns around the pivot stored by onLoadingDrawableSet. Because pivotX
 * and pivotY start at 0, the pull rotation turns around the image's top-left corner until a
 * non-null drawable has been set. resetImpl stops the animation and clears the matrix, so the next
 * pull starts from an angle of 0.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateLoadingLayout extends LoadingLayout {

	private final Animation rotateAnimation;
	private final Matrix rotateMatrix;

	private final boolean rotateWhilePulling;

	private float pivotX, pivotY;

	public RotateLoadingLayout(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode,
			com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Rotating during the pull is the default when the layout attribute is absent.
		rotateWhilePulling = attrs.getBoolean(
				com.handmark.pulltorefresh.library.R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		// setImageMatrix only changes the drawing when the scale type is MATRIX, so the
		// matrix-based rotation depends on this line.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		rotateMatrix = new Matrix();
		mHeaderImage.setImageMatrix(rotateMatrix);

		// Two full turns per 1200 ms cycle, turning around the view's own centre (0.5 of its width
		// and height), restarting from 0 forever until cleared.
		rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void onLoadingDrawableSet(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// The pivot is in drawable pixels, e.g. an intrinsic width of 45 gives 22.5, which
			// rounds to 23. A null drawable keeps the previous pivot.
			pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void onPullImpl(float progress) {
		float angle; 
		if (rotateWhilePulling) {
			// Linear and unclamped: progress 0.5 gives 45 degrees and progress 2 gives 180.
			angle = (progress * 90f);

		} else {

			// Holds the image still for the first half of the pull, then turns it up to 180
			// degrees. For example, progress 0.4 gives -36 and is clamped to 0, progress 0.75
			// gives 90, and progress 1.2 gives 252 and is clamped to 180.
			angle = Math.max(0f, Math.min(180f, progress * 360f - 180f));
		}
		// setRotate replaces the whole matrix rather than adding to the last angle, so each pull
		// event sets an absolute angle.
		rotateMatrix.setRotate(angle, pivotX, pivotY);
		mHeaderImage.setImageMatrix(rotateMatrix);
	}

	@Override
	protected void refreshingImpl() {
		mHeaderImage.startAnimation(rotateAnimation);
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		// Without this reset the image would keep the last pull angle after a refresh.
		resetMatrix();
	}

	@Override
	protected void releaseToRefreshImpl() {
	}

	@Override
	protected int getDefaultDrawableResId() {
		return com.handmark.pulltorefresh.library.R.drawable.default_ptr_rotate;
	}

	private void resetMatrix() {
		if (null != rotateMatrix) {
			rotateMatrix.reset();
			mHeaderImage.setImageMatrix(rotateMatrix);
		}
	}

}
