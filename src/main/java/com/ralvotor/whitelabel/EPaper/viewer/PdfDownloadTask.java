package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Loads the PDF page list of a document (cached encrypted copy first, else the server) and hands it
 * to PdfDownloader.appendList; the listener hears when no list could be had.
 */
public class PdfDownloadTask extends AsyncTask<Void, Void, ArrayList<CacheKeyHolder>> {

    /**
     * Receives the task's failure.
     */
    public interface Listener {
        /**
         * Called on the main thread, from onPostExecute.
         */
        public abstract void onPdfListNotAvailable();
    }

    /**
     * The listener type the viewer hands to ContentDownloader.downloadPdfPages.
     */
    public interface DownloadListener extends Listener {
    }

    private Context context;
    private String url;
    private String documentId;
    private String fileName;
    private Listener listener;

    public PdfDownloadTask(Context context, String url, String documentId, String fileName, Listener listener) {
        this.context = context;
        this.url = url;
        this.documentId = documentId;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    protected ArrayList<CacheKeyHolder> doInBackground(Void... params) {
        // The loader is built only for its effect. The list is then read through the static
        // getPdfList, so these two lines must stay in this order.
        new PdfLoader(context, url, documentId, fileName, CachePaths.dataV1Path(documentId));
        return PdfLoader.getPdfList();
    }

    @Override
    protected void onPostExecute(ArrayList<CacheKeyHolder> pages) {
        // A null or empty list counts as unavailable. Without a listener, that failure goes
        // unreported.
        if (pages != null && pages.size() > 0) {
            PdfDownloader.appendList(pages, documentId);
        } else if (listener != null) {
            listener.onPdfListNotAvailable();
        }
    }
}
