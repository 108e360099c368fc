package com.ralvotor.whitelabel.other.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that leaves horizontal scrolling over a
 * {@link PagerWebView} to the web view itself.
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports a {@link PagerWebView} as always scrollable, so the pager
     * does not take the swipe; other views use the default check.
     *
     * @param view the view to test
     * @param checkV
     * @param dx the swipe in dx, i.e. in x ({@code dx < 0: left; > 0: right })
     * @param x  the x position of the event
     * @param y  the y position of the event
     */
    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // Returning true makes the pager treat any swipe over this web view as belonging to the
        // child, so the pager never changes page from it, whatever the web view's own scroll
        // position.
        if(view instanceof PagerWebView) {
            return true;
        }
        // otherwise continue default behaviour
        else{
            return super.canScroll(view, checkV, dx, x, y);
        }
    }
}
