/*
 * Starts a PluginDownloadTask for one page, from the constructor, for every plugin section in
 * ViewerState whose page number matches. The document id and sections must already be set in
 * ViewerState. Otherwise a CodedException is thrown, which the constructor only logs, so no task
 * starts.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;
import com.ralvotor.whitelabel.other.log.Logger;

/**
 * This class is used to create an object to download a plugin.
 * 
 *
 */

public class PerPluginDownloader {

	private Context context;
	private static String logTag = "com.ralvotor.app.viewer.PerPluginDownloader";
	private int pageNum = 0;
	public PerPluginDownloader(Context context, int pageNumI) {
		this.context = context;
		this.pageNum = pageNumI;
		try {
			startDownloads();
		} catch (CodedException e) {
			Logger.debug(logTag+" RWException :: e.message "+e.getMessage());
		}
	}

	public void startDownloads() throws CodedException {
		Logger.debug(logTag+" download_process_start :: starts ");
		if (ViewerState.getDocumentId() == null || ViewerState.getSections() == null) {
			throw new CodedException("Some values are null",
					"Volume id or Plugin List can not be blank");
		}
		for (int i = 0; i < ViewerState.getSections().size(); i++) {
			// Sections are cast to PluginItem, so every entry must be one; several matches start
			// several tasks.
			if (((PluginItem) ViewerState.getSections().get(i)).getPageNumber() == pageNum) {
				Logger.debug(logTag + " download_process_start :: MATCH>>>>>>>>>>>>> pagenum " + pageNum);

				PluginDownloadTask task = new PluginDownloadTask(context, ViewerState.getDocumentId(),
						((PluginItem) ViewerState.getSections().get(i)).getName(), pageNum);

				// From Honeycomb on, the thread pool lets these tasks run in parallel instead of
				// one after another.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else {
					task.execute();
				}
			}
		}
	}

}
