package com.ralvotor.whitelabel.EPaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.EPaper.viewer.ContentDownloader;
import com.ralvotor.whitelabel.EPaper.viewer.ImagePagerAdapter;
import com.ralvotor.whitelabel.EPaper.viewer.PerPluginDownloader;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.EPaper.viewer.ViewerState;
import com.ralvotor.whitelabel.EPaper.viewer.WebViewPager;
import com.ralvotor.whitelabel.other.log.Logger;



/**
 * Image-tile edition viewer, started with the extra "document" (a ReadHistoryEntry). It opens at
 * the document's last page read (pages count from 1), fetches the page meta through
 * ContentDownloader and shows each page assembled from its tiles, one page per pager item.
 */
public class ImageViewerActivity extends ViewerActivity {

    private static String TAG = "com.ralvotor.app.v3.activity.ImageViewerActivity";

    /**
     * Pages are built with their hotspot overlay only once hotspots are known, so a page's
     * hotspots coming in rebuild the pages.
     */
    private BroadcastReceiver pluginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_viewer);
        pager = (WebViewPager) findViewById(R.id.image_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions count from 0 and pages from 1: position 0 is page 1.
                ViewerState.setCurrentPage(position + 1);
                document.saveLastReadPage(position + 1);
                new PerPluginDownloader(ImageViewerActivity.this, position + 1);
            }
        });

        // The extra is required; without it the next line throws NullPointerException.
        document = (ReadHistoryEntry) getIntent().getSerializableExtra("document");
        int lastPage = document.loadLastReadPage();
        ViewerState.openDocument(document.getDocumentId());
        ViewerState.setTitleId(document.getTitleId());
        // A stored page of 0 or less means none was saved, so reading starts at page 1; the result
        // is saved back.
        ViewerState.setCurrentPage(lastPage > 0 ? lastPage : 1);
        document.saveLastReadPage(ViewerState.getCurrentPage());

        // Registered before downloads start, so a broadcast from the first fetch is received.
        registerReceiver(pluginReceiver, new IntentFilter(ViewerEvents.actionPluginDownloaded));
        contentDownloader = new ContentDownloader(this);
        contentDownloader.start();
        try {
            contentDownloader.downloadImagePages(this);
        } catch (CodedException e) {
            // A failed request is only logged; the activity stays open.
            Logger.log(TAG + " downloadImagePages :: " + e.getMessage());
        }
    }

    /**
     * Builds the pager's adapter for the page meta now known and shows the current page.
     */
    public void onPageListReady() {
        // A saved page beyond this edition's page count restarts at 1, e.g. page 12 of a 10-page
        // edition.
        if (ViewerState.getCurrentPage() > ViewerState.getPageCount()) {
            ViewerState.setCurrentPage(1);
        }
        pageAdapter = new ImagePagerAdapter(this, ViewerState.getArticles());
        pager.setAdapter(pageAdapter);
        // False jumps without a scroll animation.
        pager.setCurrentItem(ViewerState.getCurrentPage() - 1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(pluginReceiver);
        contentDownloader.stop();
        ContentDownloader.cancelTasks();
    }
}
