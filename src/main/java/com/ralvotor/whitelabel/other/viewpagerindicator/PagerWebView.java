package com.ralvotor.whitelabel.other.viewpagerindicator;

import android.webkit.WebView;

/**
 * WebView page that {@link WebViewPager} lets handle its own swipes.
 */
public class PagerWebView extends WebView{

    /**
     * Passes a null context to WebView, so this constructor is usable only from subclasses.
     */
    protected PagerWebView() {
        super(null);
    }
}
