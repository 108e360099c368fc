// Replacement for Android-PullToRefresh 2.1.1 (served only as sources): pull-to-refresh around a GridView, usable from layout XML.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A {@link GridView} (made with this view's XML attributes, so numColumns, spacing and the like
 * apply to it; its id is {@code R.id.gridview}) that can be pulled from the top and/or bottom.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// A plain GridView here; the library builds its own GridView subclass instead, which also
		// reports overscroll on newer platforms.
		GridView gridView = new GridView(context, attrs);
		gridView.setId(R.id.gridview);
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** At the top: nothing to show, nothing laid out yet, or the first item fully visible. */
	@Override
	protected boolean isReadyForPullStart() {
		GridView gridView = mRefreshableView;
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.isEmpty() || gridView.getChildCount() == 0) {
			return true;
		}
		if (gridView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = gridView.getChildAt(0);
		return first.getTop() >= gridView.getPaddingTop();
	}

	/** At the bottom: nothing to show, nothing laid out yet, or the last item fully visible. */
	@Override
	protected boolean isReadyForPullEnd() {
		GridView gridView = mRefreshableView;
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.isEmpty() || gridView.getChildCount() == 0) {
			return true;
		}
		if (gridView.getLastVisiblePosition() < adapter.getCount() - 1) {
			return false;
		}
		View last = gridView.getChildAt(gridView.getChildCount() - 1);
		return last.getBottom() <= gridView.getHeight() - gridView.getPaddingBottom();
	}
}
