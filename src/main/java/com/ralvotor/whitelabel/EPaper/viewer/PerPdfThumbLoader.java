package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;

/**
 * Downloads the PDF of a single page unless a non-empty cached copy already exists.
 */
public class PerPdfThumbLoader {
	private boolean downloaded = false;

	/**
	 *
	 * @param context
	 * @param url - url of the pdf
	 * @param dir - data directory of the volume
	 * @param fileName - pdf key
	 * @param cachePath - path of the cached file
     */
	public PerPdfThumbLoader(Context context,  String url,String dir,String fileName,String cachePath){
		downloaded = loadPdfData(context, url, dir, fileName, cachePath);

	}

	public boolean loadPdfData(Context context, String url, String dir, String fileName, String cachePath) {
		boolean exists = true;
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", " getperPdfData :start>>>>>>>>>" + cachePath);
		File cachedFile = CachePaths.getDataFile(context, cachePath);
		// A zero-length cached file counts as missing and triggers a fresh download.
		if (cachedFile != null && cachedFile.length() > 0) {
			Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData file exists size>>>>>>>>" + cachedFile.length() );
		}
		else {
			Downloader dl = new Downloader(context, url, dir, fileName);
			if (dl.perpdfdownload()) {
				cachedFile = CachePaths.getDataFile(context, cachePath);
				// A download that reports success but leaves no file or an empty one is still
				// treated as a failure.
				if (cachedFile != null && cachedFile.length() > 0) {
					Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData file downloaded size>>>>>>>>" + cachedFile.length() );
				} else {
					Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData :fileDir null!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!" + fileName);
					exists = false;
				}
			} else {
				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperMemDownData :file download failed>>>>>>>>>>>>>>>>>>>>>>>>>>" + fileName);
				exists = false;
			}
		}
		return exists;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

}
