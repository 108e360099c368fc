package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Downloads the PDF of each listed page of a document for the fit-bitmap generator. Shell.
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

    public static boolean canProcessPage(int page) {
        return true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
