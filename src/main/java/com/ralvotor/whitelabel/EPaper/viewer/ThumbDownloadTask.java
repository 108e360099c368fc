package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Downloads a document's thumbnail list. Shell.
 */
public class ThumbDownloadTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String url;
    private String dir;
    private String fileName;
    private int pageCount;

    public ThumbDownloadTask(Context context, String url, String dir, String fileName, int pageCount) {
        this.context = context;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.pageCount = pageCount;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
