package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Loads a document's thumbnail listing (url, saved as dir/fileName) and hands its pages to
 * ThumbDownloader.persistPageList, which starts the background downloads.
 */
public class ThumbDownloadTask extends AsyncTask<Void, Void, ArrayList<PageSource>> {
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
    protected ArrayList<PageSource> doInBackground(Void... params) {
        // The document id is read when the task runs, not when it is built. Thumbnails go under
        // that document's thumb path.
        return new PageListLoader(context, url, dir, fileName, CachePaths.thumbPath(ViewerState.getDocumentId()), pageCount).getPages();
    }

    /**
     * Runs even without a listing (null pages), so the page downloads still start.
     */
    @Override
    protected void onPostExecute(ArrayList<PageSource> pages) {
        ThumbDownloader.persistPageList(pages);
    }
}
