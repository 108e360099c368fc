package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvotor.whitelabel.EPaper.ImageViewerActivity;

/**
 * Holder of one image-mode page (the tile layout built by PageLayout): pinching zooms the page
 * (1x to 4x), dragging a zoomed page pans it, and a tap goes to the page's hotspots.
 */
public class PageContainer extends RelativeLayout {
    private static final float MAX_SCALE = 4f;
    private PageLayout pageLayout;
    private int pageNumber;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PageContainer(Context context, PageLayout pageLayout, int pageNumber) {
        super(context);
        this.pageLayout = pageLayout;
        this.pageNumber = pageNumber;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View page = getPage();
                // Clamps the new scale to 1..MAX_SCALE and keeps only the step actually applied.
                // For example, at scale 3.5 a pinch factor of 1.5 would give 5.25, so it is capped
                // at 4 and factor is 4 / 3.5 = 1.1429.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // A top-left pivot makes the position math in moveTo and the tap handler hold.
                page.setPivotX(0);
                page.setPivotY(0);
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Keeps the point under the fingers in place.
                moveTo(detector.getFocusX() - (detector.getFocusX() - page.getLeft() - page.getTranslationX()) * factor - page.getLeft(),
                        detector.getFocusY() - (detector.getFocusY() - page.getTop() - page.getTranslationY()) * factor - page.getTop());
                PageContainer.this.pageLayout.onZoomChanged(scale, 1f, MAX_SCALE, getWidth(), PageContainer.this.pageNumber, scale);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is needed for GestureDetector to deliver the scroll and tap
                // that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                View page = getPage();
                // The distance is the old position minus the new one, so subtracting it makes the
                // page follow the finger.
                moveTo(page.getTranslationX() - distanceX, page.getTranslationY() - distanceY);
                return true;
            }

            /**
             * The tap goes to PluginHandler in page units from the visible part's top left, the
             * same as the PDF viewer's.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View page = getPage();
                // A left edge scrolled past 0 counts as 0, so x is measured from the visible part.
                float x = (e.getX() - Math.max(page.getLeft() + page.getTranslationX(), 0)) / scale;
                float y = (e.getY() - Math.max(page.getTop() + page.getTranslationY(), 0)) / scale;
                PluginHandler.handleImageClick((ImageViewerActivity) getContext(), PageContainer.this.pageNumber, x, y);
                return true;
            }
        });
    }

    private View getPage() {
        return getChildAt(0);
    }

    /**
     * Moves the page so that, where it is larger than this view, it still covers it, and where it
     * is smaller, it stays inside.
     */
    private void moveTo(float translationX, float translationY) {
        View page = getPage();
        // The position is the page's left edge in this view. spare is this view's width minus the
        // scaled page width.
        page.setTranslationX(clamp(page.getLeft() + translationX, getWidth() - page.getWidth() * scale) - page.getLeft());
        page.setTranslationY(clamp(page.getTop() + translationY, getHeight() - page.getHeight() * scale) - page.getTop());
    }

    /**
     * Keeps position between 0 and spare, whichever order they come in. For example, with spare
     * -1080 it stays in -1080..0, and with spare 200 it stays in 0..200.
     */
    private static float clamp(float position, float spare) {
        return Math.max(Math.min(0, spare), Math.min(Math.max(0, spare), position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no page, the event is left for the parent.
        if (getChildCount() == 0) {
            return false;
        }
        // Both detectors see every event, so a pinch and a drag can act in the same gesture.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Lets the pager swipe only when the zoomed page can pan no further that way.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        View page = getPage();
        if (page == null || scale <= 1f) {
            return false;
        }
        float left = page.getLeft() + page.getTranslationX();
        // For example, a page at left -100 can still pan right, so a leftward swipe is not passed
        // to the pager.
        return direction < 0 ? left < 0 : left + page.getWidth() * scale > getWidth();
    }
}
