package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Downloads a document's plugin list (url, dir, fileName) or one page's plugins (docId,
 * pluginKey, page). Shell.
 */
public class PluginDownloadTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String url;
    private String dir;
    private String fileName;
    private String documentId;
    private String pluginKey;
    private int page;

    public PluginDownloadTask(Context context, String url, String dir, String fileName) {
        this.context = context;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public PluginDownloadTask(Context context, String documentId, String pluginKey, int page) {
        this.context = context;
        this.documentId = documentId;
        this.pluginKey = pluginKey;
        this.page = page;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
