/*
 * Supplies a ViewPager with one PageLoadingView for each entry in the page list it is given. Each
 * removed page is detached, has its bitmap recycled, and triggers a garbage-collection request.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.EPaper.ImageViewerActivity;

import java.util.ArrayList;

/**
 * ViewPager adapter for image edition pages.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private static String logTag = "com.ralvotor.app.v3.viewer.ImageViewerAdapter";
    private ArrayList<PageMeta> pages = new ArrayList<>();
    private ImageViewerActivity activity;
    public int updateCount = 0;

    public ImagePagerAdapter(ImageViewerActivity activity, ArrayList<PageMeta> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager's 0-based position becomes a 1-based page number, so position 0 shows page 1.
        PageLoadingView pageView = new PageLoadingView(activity, position + 1);
        container.addView(pageView);
        return pageView;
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
        // No state is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View container) {
        // updateCount goes up on every startUpdate call, and nothing here resets it.
        updateCount++;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone whenever the data set
        // changes, so all pages are rebuilt.
        return POSITION_NONE;
    }

}
