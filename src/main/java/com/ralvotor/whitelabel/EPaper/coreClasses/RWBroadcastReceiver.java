package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.EPaper.viewer.ContentDownloader;

/**
 * Registered by ContentDownloader for the cancel actions (actionCancelContent, actionCancelPdf);
 * stops its background tasks.
 */
public class RWBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent delivered here cancels the tasks, because the action is not checked.
        // cancelTasks is static, so no downloader instance is needed.
        ContentDownloader.cancelTasks();
    }
}
