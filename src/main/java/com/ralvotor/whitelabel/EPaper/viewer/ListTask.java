package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Downloads the page thumbnails of a document. Shell.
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
        return null;
    }
}
