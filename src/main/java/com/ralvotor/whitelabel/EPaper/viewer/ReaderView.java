package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Zoom/pan view of a PDF page whose children (PageViews) come from an adapter. Settling on a child
 * calls onSettle, leaving it onUnsettle, recycling it onResetChild. Shell: only the members
 * PageLayout and WebViewPager call, with minimal bodies.
 */
public class ReaderView extends AdapterView<Adapter> {
    private Adapter adapter;
    private float scale = 1.0f;

    public ReaderView(Context context) {
        super(context);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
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
     * True while the view can still scroll its content by dx itself, so the pager must not swipe.
     */
    public boolean canScrollBy(int dx) {
        return false;
    }
}
