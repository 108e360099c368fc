package com.ralvotor.whitelabel.FeedActivities;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;

/**
 * Picasso callback that hides the progress bar when the page image finishes loading.
 */
class FragmentFactory$2 implements Callback {
    final FragmentFactory this$0;
    private final /* synthetic */ ProgressBar val$epaperFullPageProgress;
    private final /* synthetic */ TextView val$txtEpaperError;

    FragmentFactory$2(FragmentFactory this$0, ProgressBar progressBar, TextView textView) {
        this.this$0 = this$0;
        val$epaperFullPageProgress = progressBar;
        val$txtEpaperError = textView;
    }

    public void onSuccess() {
        // 8 is View.GONE.
        val$epaperFullPageProgress.setVisibility(8);
        val$txtEpaperError.setVisibility(8);
    }

    /**
     * On failure only the progress bar is hidden; the error text stays visible to the user.
     */
    public void onError() {
        val$epaperFullPageProgress.setVisibility(8);
    }
}
