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
	 * @param getDataUrl - url of the pdf
	 * @param getDocumentId - data directory of the volume
	 * @param getCacheKey - pdf key
	 * @param getCacheDirPath - path of the cached file
     */
	public PerPdfThumbLoader(Context context,  String getDataUrl,String getDocumentId,String getCacheKey,String getCacheDirPath){
		downloaded = loadPdfData(context, getDataUrl, getDocumentId, getCacheKey, getCacheDirPath);

	}

	public boolean loadPdfData(Context context, String url, String getDocumentId, String getSecret_key, String getJsonId) {
		boolean exists = true;
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", " getperPdfData :start>>>>>>>>>" + getJsonId);
		File cachedFile = CachePaths.getDataFile(context, getJsonId);
		// A zero-length cached file counts as missing and triggers a fresh download.
		if (cachedFile != null && cachedFile.length() > 0) {
			Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData file exists size>>>>>>>>" + cachedFile.length() );
		}
		else {
			Downloader dl = new Downloader(context, url, getDocumentId, getSecret_key);
			if (dl.perpdfdownload()) {
				cachedFile = CachePaths.getDataFile(context, getJsonId);
				// A download that reports success but leaves no file or an empty one is still
				// treated as a failure.
				if (cachedFile != null && cachedFile.length() > 0) {
					Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData file downloaded size>>>>>>>>" + cachedFile.length() );
				} else {
					Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperPdfData :fileDir null!!!!!!!!!!>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!" + getSecret_key);
					exists = false;
				}
			} else {
				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_ThumbLoader", "getperMemDownData :file download failed>>>>>>>>>>>>>>>>>>>>>>>>>>" + getSecret_key);
				exists = false;
			}
		}
		return exists;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

}
