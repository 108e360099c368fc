package com.handmark.pulltorefresh.library.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading indicator that turns its drawable through an image matrix while the user pulls, and
 * spins it continuously while refreshing.
 */
public class e extends d {

	private final Animation rotateAnimation;
	private final Matrix rotateMatrix;

	private final boolean rotateWhilePulling;

	private float pivotX, pivotY;

	public e(Context context, com.handmark.pulltorefresh.library.e.b_2 mode,
			com.handmark.pulltorefresh.library.e.h scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		rotateWhilePulling = attrs.getBoolean(
				com.handmark.pulltorefresh.library.f.g.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		b.setScaleType(ImageView.ScaleType.MATRIX);
		rotateMatrix = new Matrix();
		b.setImageMatrix(rotateMatrix);

		// Two full turns per cycle, about the view's centre, repeated until the animation is
		// cleared.
		rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(a);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void a(Drawable imageDrawable) {
		if (null != imageDrawable) {
			// Pivot is the drawable's centre in its own pixels, so a 48x48 drawable turns about
			// (24, 24). With no drawable the previous pivot stays.
			pivotX = Math.round(imageDrawable.getIntrinsicWidth() / 2f);
			pivotY = Math.round(imageDrawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void a() {
	}

	@Override
	protected void a(float progress) {
		float angle; 
		if (rotateWhilePulling) {
			// Rotation follows the pull directly: progress 1.0 gives 90 degrees, 2.0 gives 180.
			angle = (progress * 90f);

		} else {

			// Nothing turns for the first half of the pull; after that it sweeps to 180 and holds
			// there. Progress 0.5 gives 0, 0.75 gives 90, 1.0 or more gives 180.
			angle = Math.max(0f, Math.min(180f, progress * 360f - 180f));
		}
		rotateMatrix.setRotate(angle, pivotX, pivotY);
		b.setImageMatrix(rotateMatrix);
	}

	@Override
	protected void b() {
		b.startAnimation(rotateAnimation);
	}

	@Override
	protected void d() {
		b.clearAnimation();
		// Clear the pull rotation so the next pull starts from an upright drawable.
		resetMatrix();
	}

	@Override
	protected void c() {
	}

	@Override
	protected int getDefaultDrawableResId() {
		return com.handmark.pulltorefresh.library.f.c.default_ptr_rotate;
	}

	private void resetMatrix() {
		if (null != rotateMatrix) {
			rotateMatrix.reset();
			b.setImageMatrix(rotateMatrix);
		}
	}

}
