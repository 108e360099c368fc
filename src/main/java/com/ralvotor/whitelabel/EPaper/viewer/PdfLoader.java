/*
 * Loads the encrypted JSON page list of a volume, from the file cache or by downloading it once.
 * The parsed page keys go into a static list that getPdfList exposes to all callers. The
 * constructor does the whole load: fetchJsonContent returns the decrypted text or null, and
 * handleJson reads the mode and the data array. A null fetch or a parse failure sets the list to
 * null. In mode "s" the cached list files are deleted right after parsing, while the parsed list
 * stays in memory.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will loads the json content for the entire doc
 * 
 *
 */
public class PdfLoader {

	/**
	 * Static, so each new loader replaces the list that every caller of getPdfList sees.
	 */
	private static ArrayList<CacheKeyHolder> pdfList;
	private String mode;

	public PdfLoader(Context context,  String url,String dir,String fileName,String cachePath){
		String jsonObj = fetchJsonContent(context, url, dir, fileName, cachePath);
		if (jsonObj == null) {
			pdfList = null;
		} else {
			handleJson(context, jsonObj);
		}

	}

	public String fetchJsonContent(Context context, String url, String dir, String fileName,
			String cachePath) {
		String jsonObj = null;
		
		File cachedFile = FileCache.getCachedFile(context, cachePath);
		if (cachedFile != null) {
			jsonObj = Helper.readEncryptedFile(context, cachedFile);
		} else {
			Downloader dl = new Downloader(context, url, dir, fileName);
			// After a successful download the cache is looked up again; a download that reports
			// success but leaves no cached file still yields null.
			if (dl.downloadEncrypted(context)) {
				cachedFile = FileCache.getCachedFile(context, cachePath);
				if (cachedFile != null) {
					jsonObj = Helper.readEncryptedFile(context, cachedFile);
					
				}
			}
		}
		return jsonObj;
	}

	private void handleJson(Context context, String jsonObj) {
		try {
			JSONObject json_obj = new JSONObject(jsonObj);
			mode = json_obj.getString("mode");
			JSONArray json_arr = json_obj.getJSONArray("data");
			
			// parseList also assigns pdfList itself, so the field is already set before this
			// assignment.
			pdfList = parseList(json_arr);
			
			Logger.debug("com.ralvotor.app.viewer.PdfLoader handleJSON PdfLists " + pdfList.size());
			if (mode.equals("s")) {
				boolean deleteSuccess = deleteCachedFiles(context, ViewerState.getDocumentId());
				Logger.info("EPaperApp", " json list File Deleted :: " + deleteSuccess);
			}

		} catch (Exception e) {
			Logger.debug("com.ralvotor.app.viewer.PdfLoader Exception e " + e.getMessage());
			// A list that cannot be read is cleared like a failed fetch, not left from another volume.
			pdfList = null;
		}
	}
	
	/**
	 * The returned flag reflects the second delete, since that one is always attempted after the
	 * first.
	 */
	public static boolean deleteCachedFiles(Context context,String volumeId){
		boolean deletionSuccess=false;
		File cachedFile = FileCache.getCachedFile(context,CachePaths.dataV1Path(ViewerState.getDocumentId()));
		Logger.info("com.ralvotor.app.viewer.PdfLoader", " deletePDFListjson path  :: " + cachedFile);
		if (cachedFile != null) {
			 deletionSuccess = cachedFile.delete();
		}
		File doc_key = new File(CachePaths.dataV1Path(volumeId));
		if (doc_key!=null ) {
			deletionSuccess = doc_key.delete();
		}
		return deletionSuccess;
	}
	
	/**
	 * An entry without a key ends the loop; entries read before it stay in the list and the error
	 * is only logged.
	 */
	private ArrayList<CacheKeyHolder> parseList(JSONArray jsonArray) throws Exception {
		pdfList = new ArrayList<>();
		try {
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				
				CacheKeyHolder pdfitem= new CacheKeyHolder();
				jsonObject = jsonArray.getJSONObject(i);
				pdfitem.setText(jsonObject.getString("key"));
				pdfList.add(pdfitem);
			}
		} catch (Exception ae) {
			Logger.error("com.ralvotor.app.viewer.PdfLoader parseJson :: Exception==" + ae.toString());
		}
		return pdfList;
	}

	public static ArrayList<CacheKeyHolder> getPdfList() {
		return pdfList;
	}
	
	public String getMode() {
		return mode;
	}
}
