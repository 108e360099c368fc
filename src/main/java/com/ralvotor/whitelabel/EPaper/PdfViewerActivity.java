/*
 * Shows a PDF edition page by page and keeps its read-history entry up to date. onCreate hands
 * image editions to ImageViewerActivity, restores the last page into the static ViewerState and
 * then starts ContentDownloader. When the page list arrives, onPageListReady builds the
 * PageAdapter; if the list is not available, onPdfListNotAvailable shows a network error. Both
 * onPageListReady and the best-fit broadcast receiver recount the cached pages into the entry.
 */
package com.ralvotor.whitelabel.EPaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.Toast;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.EPaper.viewer.BestFitGenerator;
import com.ralvotor.whitelabel.EPaper.viewer.ContentDownloader;
import com.ralvotor.whitelabel.EPaper.viewer.EncryptedBitmapStore;
import com.ralvotor.whitelabel.EPaper.viewer.PageAdapter;
import com.ralvotor.whitelabel.EPaper.viewer.PageRenderer;
import com.ralvotor.whitelabel.EPaper.viewer.PdfDownloadTask;
import com.ralvotor.whitelabel.EPaper.viewer.PerPluginDownloader;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.EPaper.viewer.ViewerState;
import com.ralvotor.whitelabel.EPaper.viewer.WebViewPager;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.log.Logger;



/**
 * PDF edition viewer, started with the extra "document" (a ReadHistoryEntry). It opens at the
 * document's last page read (pages count from 1), fetches the page list and pages through
 * ContentDownloader, shows one page per pager item, and records each page read in the read
 * history. An image edition is handed on to ImageViewerActivity.
 */
public class PdfViewerActivity extends ViewerActivity implements PdfDownloadTask.DownloadListener {

    private static String TAG = "com.ralvotor.app.v3.activity.PdfViewerActivity";

    /**
     * Keeps the read history's count of pages ready to read as fit bitmaps come in.
     */
    private BroadcastReceiver generatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDownloadedPages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is checked before any layout is set up. An image edition is relaunched as
        // ImageViewerActivity with the same extras, and this activity finishes with
        // contentDownloader still null.
        if ("image".equals(((ReadHistoryEntry) getIntent().getSerializableExtra("document")).getType())) {
            startActivity(new Intent(getIntent()).setClass(this, ImageViewerActivity.class));
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pdf_viewer);
        pager = (WebViewPager) findViewById(R.id.pdf_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 and pages at 1, so position 2 is page 3. Each
                // selected page is saved as the last page read, and a PerPluginDownloader is
                // started for that page.
                ViewerState.setCurrentPage(position + 1);
                document.saveLastReadPage(position + 1);
                new PerPluginDownloader(PdfViewerActivity.this, position + 1);
            }
        });

        document = (ReadHistoryEntry) getIntent().getSerializableExtra("document");
        int lastPage = document.loadLastReadPage();
        ViewerState.openDocument(document.getDocumentId());
        ViewerState.setTitleId(document.getTitleId());
        // A stored last page of 0 or less opens page 1. The value is saved back at once, so the
        // entry has a last page even if the user never selects one.
        ViewerState.setCurrentPage(lastPage > 0 ? lastPage : 1);
        document.saveLastReadPage(ViewerState.getCurrentPage());

        // The receiver is registered before downloads start, so broadcasts for the first generated
        // pages are caught.
        registerReceiver(generatedReceiver, new IntentFilter(ViewerEvents.actionBestFitGenerated));
        contentDownloader = new ContentDownloader(this);
        contentDownloader.start();
        try {
            contentDownloader.downloadPdfPages(this, this);
        } catch (CodedException e) {
            // A CodedException from starting the download is only logged.
            Logger.log(TAG + " downloadPdfPages :: " + e.getMessage());
        }
    }

    /**
     * Builds the pager's adapter for the page count now known and shows the current page.
     */
    public void onPageListReady() {
        // A saved page beyond the page count falls back to page 1; for example, page 12 of a
        // 10-page edition opens at page 1.
        if (ViewerState.getCurrentPage() > ViewerState.getPageCount()) {
            ViewerState.setCurrentPage(1);
        }
        pageAdapter = new PageAdapter(this);
        pager.setAdapter(pageAdapter);
        // The pager index is the page minus 1. Passing false jumps straight to that page without
        // animating.
        pager.setCurrentItem(ViewerState.getCurrentPage() - 1, false);
        document.updateTotalPages(ViewerState.getPageCount());
        updateDownloadedPages();
    }

    @Override
    public void onPdfListNotAvailable() {
        Toast.makeText(this, AppConfig.networkErrorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Counts the pages from 1 to pageCount that have a cached bitmap in EncryptedBitmapStore (for
     * example 7 of 12) and stores that count. A page count of 0 stores 0.
     */
    private void updateDownloadedPages() {
        int ready = 0;
        for (int page = 1; page <= ViewerState.getPageCount(); page++) {
            if (EncryptedBitmapStore.hasCachedPage(this, page)) {
                ready++;
            }
        }
        document.updateDownloadPages(ready);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null downloader means onCreate returned early for an image edition and registered no
        // receiver. unregisterReceiver would throw for a receiver that was never registered.
        if (contentDownloader == null) {
            return;
        }
        unregisterReceiver(generatedReceiver);
        contentDownloader.stop();
        ContentDownloader.cancelTasks();
        BestFitGenerator.getInstance().shutdown();
        PageRenderer.destroyCore();
    }
}
