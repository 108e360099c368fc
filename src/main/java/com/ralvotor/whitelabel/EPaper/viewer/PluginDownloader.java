/*
 * Collects a URL, target directory and file name through setters, then runs a PluginDownloadTask
 * through AsyncTaskInstrumentation.execute. The context lives in a static field, so every instance
 * uses the context passed to the most recently constructed one.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.ralvotor.whitelabel.EPaper.coreClasses.CodedException;

import java.util.ArrayList;

public class PluginDownloader {
	String fileName;
	private String dir;
	private String url;
	private static Context appContext;
	private static String pluginDownloaderClass = "com.ralvotor.whitelabel.paper.viewer.PluginDownloader";
	
	public PluginDownloader(Context mContext) {
		super();
		this.appContext = mContext;
	}

	public void setUrl(String url){
		this.url = url;
	}
	
	public void setDir(String dir){
		this.dir = dir;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * URL, directory and file name must all be set first; a null in any of them throws before any
	 * task is created.
	 */
	public void startDownload() throws CodedException {
		if( (dir ==null) || (fileName == null) || (url == null)){
			throw new CodedException("Some values are null", "Some values are null");
		}else{
			PluginDownloadTask obdTask = new PluginDownloadTask(appContext, url, dir, fileName);
			AsyncTaskInstrumentation.execute(obdTask);
		}
	}
	
	/**
	 * Only passes the given list straight to ContentDownloader; nothing is downloaded here.
	 */
	public static void refreshPlugins(ArrayList<PluginItem> pluginList){
		ContentDownloader.setPluginList(pluginList);
	}
}
