/*
 * Supplies ViewPager pages for the PDF viewer. Each position becomes a new PageLoadingView
 * numbered position + 1, which is added to the container and also serves as the item's key object.
 * The page count is read once from ViewerState at construction. A removed page has its bitmap
 * freed, and every item reports POSITION_NONE, so a data-set change rebuilds all pages.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.EPaper.PdfViewerActivity;

public class PageAdapter extends PagerAdapter {

	public int updateCount = 0;
	private PdfViewerActivity activity;
	public int pageCount ;

	public PageAdapter(PdfViewerActivity activity) {
		this.activity = activity;
		// Later changes to the ViewerState page count are not picked up unless pageCount is
		// assigned again.
		this.pageCount = ViewerState
				.getPageCount();
	}

	@Override
	public int getCount() {
		return this.pageCount;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		PageLoadingView loadingView = new PageLoadingView(this.activity,
				position + 1);
		
		container.addView(loadingView);

		return loadingView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView((PageLoadingView) object);
		((PageLoadingView) object).recycleBitmap();
		System.gc();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		// Counts startUpdate calls; the adapter itself never reads this value.
		this.updateCount++;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
