package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Downloads the page thumbnails of a document into its .pounce folder (page n, counted from 1, as
 * md5(docId-n)); thumbnails already there are kept.
 */
public class ListTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String documentId;
    private ArrayList<PageSource> pages;

    public ListTask(Context context, String documentId, ArrayList<PageSource> pages) {
        this.context = context;
        this.documentId = documentId;
        this.pages = pages;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A null list downloads nothing. Cancellation is checked before each page.
        for (int i = 0; pages != null && i < pages.size() && !isCancelled(); i++) {
            // Page numbers are 1-based in the cache paths.
            int page = i + 1;
            // Only a page with no file already in the .pounce folder is downloaded.
            if (CachePaths.getDataFile(context, CachePaths.pounceFilePath(documentId, page)) == null) {
                new Downloader(context, pages.get(i).getUrl(), CachePaths.pounceDirPath(documentId),
                        CachePaths.pageKey(documentId, page)).perpdfdownload();
            }
        }
        return null;
    }
}
