package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Downloads the PDF of each listed page of a document (the current page first, as a priority page)
 * and so queues it for the fit-bitmap generator.
 */
public class BestFitTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String documentId;
    private ArrayList<CacheKeyHolder> pages;

    public BestFitTask(Context context, String documentId, ArrayList<CacheKeyHolder> pages) {
        this.context = context;
        this.documentId = documentId;
        this.pages = pages;
    }

    /**
     * Pages count from 1 up to the document's page count.
     */
    public static boolean canProcessPage(int page) {
        return page > 0 && page <= ViewerState.getPageCount();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (pages == null) {
            return null;
        }
        PdfDownloader downloader = new PdfDownloader(context);
        int current = ViewerState.getCurrentPage();
        // The current page is 1-based while the list is 0-based, hence current - 1. A current page
        // outside the list is not fetched first.
        if (current > 0 && current <= pages.size()) {
            downloader.downloadSinglePageAlt(documentId, current, pages.get(current - 1).getText());
        }
        // Cancellation is checked between pages only. The remaining pages go in order, skipping
        // the current one so it is not fetched twice.
        for (int i = 0; i < pages.size() && !isCancelled(); i++) {
            if (i + 1 != current) {
                downloader.downloadSinglePage(documentId, i + 1, pages.get(i).getText());
            }
        }
        return null;
    }
}
