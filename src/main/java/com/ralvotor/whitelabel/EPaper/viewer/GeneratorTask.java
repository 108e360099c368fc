package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Renders the queued pages of BestFitGenerator into fit bitmaps. Shell.
 */
public class GeneratorTask extends AsyncTask<List<Integer>, Void, Void> {
    private Context context;

    public GeneratorTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(List<Integer>... params) {
        return null;
    }
}
