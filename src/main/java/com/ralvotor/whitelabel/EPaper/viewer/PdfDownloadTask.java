package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Loads the PDF page list of a document. Shell.
 */
public class PdfDownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Receives the task's results. Shell: no callbacks named yet.
     */
    public interface Listener {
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
    protected Void doInBackground(Void... params) {
        return null;
    }
}
