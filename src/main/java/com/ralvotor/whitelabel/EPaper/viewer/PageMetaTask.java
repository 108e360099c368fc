package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Loads the page metadata of an image-mode document. Shell.
 */
public class PageMetaTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String url;

    public PageMetaTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
