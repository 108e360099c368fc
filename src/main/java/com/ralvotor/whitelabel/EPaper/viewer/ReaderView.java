package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Zoom/pan view of a PDF page whose child (a PageView, the adapter's first item) is fitted to the
 * view and centred. Pinching scales it from 1x to 5x and dragging moves it while it is larger than
 * the view. Moving or scaling unsettles the child (onUnsettle); once a gesture ends and the new
 * layout is in place the child settles (onSettle). A child dropped for a new adapter is reset
 * first (onResetChild).
 */
public class ReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private Adapter adapter;
    private View child;
    private float scale = 1.0f;
    private int xScroll;
    private int yScroll;
    private boolean scaling;
    private boolean settlePending;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public ReaderView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (child != null) {
            // The subclass resets the child while it is still attached; then it is dropped, so the
            // next layout builds a fresh one from adapter position 0.
            onResetChild(child);
            removeViewInLayout(child);
            child = null;
        }
        this.adapter = adapter;
        // The new child is only created in onLayout, so a layout must follow.
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return child;
    }

    @Override
    public void setSelection(int position) {
    }

    protected void onSettle(View v) {
    }

    protected void onUnsettle(View v) {
    }

    protected void onResetChild(View v) {
    }

    public float getScale() {
        return scale;
    }

    /**
     * True while the view can still scroll its content by dx itself (dx > 0: the finger moves
     * right), so the pager must not swipe.
     */
    public boolean canScrollBy(int dx) {
        if (child == null) {
            return false;
        }
        // Example: a child 1500 wide with its left at -200 in a 1080-wide view reaches 1300, so it
        // can still scroll either way.
        return dx > 0 ? child.getLeft() < 0 : dx < 0 && child.getRight() > getWidth();
    }

    /**
     * A second finger makes the gesture a pinch, which the pager must not take for a swipe.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // Keeps the parent from intercepting for the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleGestureDetector.onTouchEvent(event);
        // During a pinch the scroll detector is skipped, so moving the focus does not also pan.
        if (!scaling) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && child != null) {
            // onSettle waits for the next layout, so it sees the child's final position.
            settlePending = true;
            requestLayout();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // No adapter items or no size yet: nothing is placed, since a zero size would give a fit
        // of 0.
        if (adapter == null || adapter.getCount() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        boolean fresh = child == null;
        if (fresh) {
            child = adapter.getView(0, null, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, 0, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        // The child's own size fitted into the view, times the zoom.
        child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Math.max(...,1) avoids dividing by a child that measures 0. Example: 1000x1400 in
        // 1080x1920 gives fit = min(1.08, 1.37) = 1.08, so 1080x1512 at 1x and 2160x3024 at 2x.
        float fit = Math.min((float) getWidth() / Math.max(child.getMeasuredWidth(), 1),
                (float) getHeight() / Math.max(child.getMeasuredHeight(), 1));
        int width = (int) (child.getMeasuredWidth() * fit * scale);
        int height = (int) (child.getMeasuredHeight() * fit * scale);
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // A new child starts at 0 and is centred; an existing one moves by the pending scroll. The
        // scroll is a one-time delta, so it is cleared once used.
        int childLeft = place(fresh ? 0 : child.getLeft() + xScroll, width, getWidth());
        int childTop = place(fresh ? 0 : child.getTop() + yScroll, height, getHeight());
        xScroll = 0;
        yScroll = 0;
        child.layout(childLeft, childTop, childLeft + width, childTop + height);
        if (settlePending) {
            settlePending = false;
            final View settled = child;
            // Posted so onSettle runs after this layout pass, not inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    onSettle(settled);
                }
            });
        }
    }

    /**
     * A side smaller than the view is centred; a larger one keeps covering the view.
     */
    private static int place(int start, int size, int viewSize) {
        if (size <= viewSize) {
            return (viewSize - size) / 2;
        }
        // Example: view 1080, size 2160: start 100 gives 0 and start -1500 gives -1080, so no gap
        // shows at either edge.
        return Math.min(0, Math.max(viewSize - size, start));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (child != null) {
            onUnsettle(child);
            // distance is the previous point minus the current one, so subtracting moves the child
            // with the finger; steps add up until the next layout.
            xScroll -= distanceX;
            yScroll -= distanceY;
            requestLayout();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        // A pending pan is dropped, so onScale works from the laid-out position.
        xScroll = 0;
        yScroll = 0;
        if (child != null) {
            onUnsettle(child);
        }
        return true;
    }

    /**
     * Scales about the pinch's focus point, which stays where it is on the page.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previous = scale;
        // Zoom is kept within 1x to 5x.
        scale = Math.min(Math.max(scale * detector.getScaleFactor(), MIN_SCALE), MAX_SCALE);
        if (child != null) {
            float factor = scale / previous;
            int focusX = (int) detector.getFocusX() - (child.getLeft() + xScroll);
            int focusY = (int) detector.getFocusY() - (child.getTop() + yScroll);
            // Keeps the focus point fixed. Example: the focus is 300px into the child and factor
            // is 2, so xScroll += 300 - 600 = -300.
            xScroll += focusX - focusX * factor;
            yScroll += focusY - focusY * factor;
            requestLayout();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // The scroll detector takes events again from the next one.
        scaling = false;
    }
}
