/*
 * Displays an image through an image matrix: fitImage sets a centred fit-to-view scale and resets
 * zoom to 1, while zoomBy scales the matrix around a focus point. The two detectors, fed every
 * touch by onTouchEvent, call these and pan the matrix, all sharing the zoom field.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zoomable image view for one clip (layout clip_image_dialog): the image is fitted to the view,
 * pinch zooms it (up to 4x), double-tap toggles 2x at the tapped point, and a drag pans it when zoomed.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private Matrix matrix = new Matrix();
    /**
     * 1 means fitted; zoomBy keeps it between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The image matrix takes effect only with ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoom > 1f) {
                    fitImage();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags pan only when zoomed in; dx and dy are the distance since the last scroll
                // event, negated so the image follows the finger.
                if (zoom > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /* Scales the image to fit the view, centred, and resets the zoom */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // matrix can still be null when the ImageView constructor sets a drawable before this
        // class's field initializers run; with no size yet, onSizeChanged fits the image later.
        if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // For a 1000x800 view and a 500x500 image, scale is min(2, 1.6) = 1.6, so the image
        // becomes 800x800 and is shifted by (100, 0).
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        // The factor is clamped so zoom stays within 1 and MAX_ZOOM: at zoom 3 a factor of 2
        // becomes 4/3, ending at 4; at zoom 1 a factor of 0.9 becomes 1.
        factor = Math.max(1f / zoom, Math.min(factor, MAX_ZOOM / zoom));
        zoom *= factor;
        if (zoom <= 1f) {
            fitImage();
            return;
        }
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
