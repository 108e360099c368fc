package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Loads clips from a clip URL in the background and hands them to the listener, which must also
 * be a Context (an activity).
 */
public class ClipsFetchTask extends AsyncTask<Void, Void, ArrayList<Clips>> {
    private ClipsListener listener;
    private Context context;
    private String url;
    private boolean hasNestedClips;
    private boolean notifyChange;

    /**
     * hasNestedClips: the reply holds the list at data.clips (otherwise data is the list).
     * notifyChange: report through onClipsChanged (otherwise onClipsLoaded).
     */
    public ClipsFetchTask(ClipsListener listener, String url, boolean hasNestedClips, boolean notifyChange) {
        this.listener = listener;
        // A listener that is not a Context throws ClassCastException here, when the task is
        // constructed rather than when it runs.
        this.context = (Context) listener;
        this.url = url;
        this.hasNestedClips = hasNestedClips;
        this.notifyChange = notifyChange;
    }

    public void start() {
        // An AsyncTask can run only once, so calling start a second time on the same task throws
        // IllegalStateException.
        execute();
    }

    @Override
    protected ArrayList<Clips> doInBackground(Void... params) {
        // Runs on a worker thread, so the loader's network and parsing work stays off the main
        // thread.
        return new ClipLoader(context, url, hasNestedClips).getClips();
    }

    @Override
    protected void onPostExecute(ArrayList<Clips> clips) {
        // Runs on the main thread, so the listener may update views directly.
        if (notifyChange) {
            listener.onClipsChanged(clips);
        } else {
            listener.onClipsLoaded(clips);
        }
    }
}
