package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Holder of one image-mode page (the tile layout built by PageLayout). Shell: a plain layout for
 * now.
 */
public class PageContainer extends RelativeLayout {
    private PageLayout pageLayout;
    private int pageNumber;

    public PageContainer(Context context, PageLayout pageLayout, int pageNumber) {
        super(context);
        this.pageLayout = pageLayout;
        this.pageNumber = pageNumber;
    }
}
