package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Loads the page meta of an image-mode document (url) and hands its pages to the viewer state
 * and ContentDownloader.setImagePages, which tells the viewer.
 */
public class PageMetaTask extends AsyncTask<Void, Void, ArrayList<PageMeta>> {
    private Context context;
    private String url;

    public PageMetaTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected ArrayList<PageMeta> doInBackground(Void... params) {
        // Runs off the main thread. The loader's result may be null.
        return new PageMetaLoader(context, url).getPageMetas();
    }

    @Override
    protected void onPostExecute(ArrayList<PageMeta> pages) {
        // A null or empty list leaves the viewer state unchanged, and nothing is reported.
        if (pages != null && pages.size() > 0) {
            ViewerState.setArticles(pages);
            ContentDownloader.setImagePages(pages, url);
        }
    }
}
