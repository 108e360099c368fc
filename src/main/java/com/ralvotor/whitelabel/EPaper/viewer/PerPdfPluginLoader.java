/*
 * Reads the plugin JSON of one page and turns its links, videos, uploaded videos and galleries
 * into one list of PluginLink items with box coordinates and page key. The path-only constructor
 * reads an already cached file and parses it. The download constructor only makes sure the file is
 * cached, downloading it when missing, then records the outcome in loaded and broadcasts that the
 * page's plugin data is done. It does no parsing, so getItems stays empty for it. An entry lacking
 * a required attribute is skipped on its own, while a malformed top level stops parsing and keeps
 * what was already added.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.content.Intent;

import com.ralvotor.whitelabel.EPaper.coreClasses.ViewerEvents;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the plugin json (links, videos and galleries) of a single page.
 */
public class PerPdfPluginLoader {
	/**
	 * Filled only by the parse methods, in the order link, video, upload_video, gallery.
	 */
	private ArrayList<PluginLink> links = new ArrayList<>();

	/**
	 * Stays false with the path-only constructor, which never sets it.
	 */
	private Boolean loaded = false;

	public PerPdfPluginLoader(Context context, String dataFilePath) {

		File cachedFile = CachePaths.getDataFile(context, dataFilePath);
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " PerPdf_PluginLoader : :file=" + cachedFile);
		// A missing cached file leaves the list empty; this constructor downloads nothing.
		if (cachedFile != null) {
			Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
			String jsonObj = Helper.readFile(cachedFile);
			handleJson(context, jsonObj);
		}

	}

	public PerPdfPluginLoader(Context context, String url, String dir, String fileName, String cachePath,
			int page_num) {
		loaded = loadPluginData(context, url, dir, fileName, cachePath, page_num);
	}

	public Boolean loadPluginData(Context context, String url, String dir, String fileName, String cachePath,
			int page_num) {

		// True when the file is already cached; only a failed download, or a file still missing
		// afterwards, turns it false.
		Boolean exists = true;

		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " getperPluginData :start" + cachePath);
		File cachedFile = CachePaths.getDataFile(context, cachePath);
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", " getperPluginData : :file=" + cachedFile);
		if (cachedFile != null) {
			Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file exists");
		} else {
			Downloader dl = new Downloader(context, url, dir, fileName);
			if (dl.perpdfdownload()) {
				cachedFile = CachePaths.getDataFile(context, cachePath);
				if (cachedFile == null) {
					exists = false;
				} else {
					Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader getData : file now exists");
				}
			} else {
				Logger.error("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader",
						"getperPluginMemDownData :file download failed");
				exists = false;
			}
		}
		// The broadcast goes out whatever the outcome, so a receiver learns only that the attempt
		// for that page finished.
		sendPageBroadcast(context, page_num);

		return exists;
	}

	/**
	 * Sends actionPluginDownloaded with the page number under pagenum.
	 */
	private void sendPageBroadcast(Context context, int page_num){
		Intent willDownload = new Intent();
		willDownload.setAction(ViewerEvents.actionPluginDownloaded);
		willDownload.putExtra("pagenum", page_num);
		context.sendBroadcast(willDownload);
	}

	public Boolean isLoaded() {
		return loaded;
	}

	private void handleJson(Context context, String jsonObj) {
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader :handleJSON starts jsonObj " + jsonObj);
		try {

			JSONObject json_obj = new JSONObject(jsonObj);
			// All plugin arrays sit under the data object; without it the exception below ends
			// parsing with an empty list.
			json_obj = json_obj.getJSONObject("data");

			if (json_obj.has("link")) {
				JSONArray json_arr = json_obj.getJSONArray("link");
				// A key that is present but holds no array throws, and the categories after it are
				// not read.
				if (json_arr != null && json_arr.length() > 0) {
					parseLinks(json_arr);
				}
			}

			if (json_obj.has("video")) {
				JSONArray json_arr = json_obj.getJSONArray("video");
				if (json_arr != null && json_arr.length() > 0) {
					parseVideos(json_arr);
				}
			}
			if (json_obj.has("upload_video")) {
				JSONArray json_arr = json_obj.getJSONArray("upload_video");
				if (json_arr != null && json_arr.length() > 0) {
					parseUploadVideos(json_arr);
				}
			}

			if (json_obj.has("gallery")) {
				JSONArray json_arr = json_obj.getJSONArray("gallery");
				if (json_arr != null && json_arr.length() > 0) {
					parseGalleries(json_arr);
				}
			}

		} catch (Exception e) {
			Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
		}
	}

	/**
	 * Link entries keep their own type and value; coordinates stay as the strings from the JSON.
	 */
	private void parseLinks(JSONArray linkArr) {
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArr=" + linkArr);
		for (int i = 0; i < linkArr.length(); i++) {
			PluginLink linkitem = new PluginLink();
			JSONObject jsonObject;
			try {
				jsonObject = linkArr.getJSONObject(i);

				// A missing attributes object or field throws JSONException, which drops only this
				// entry and goes on with the next index.
				JSONObject attribObj = jsonObject.getJSONObject("attributes");
				linkitem.setValue(attribObj.getString("value"));
				linkitem.setType(attribObj.getString("type"));
				linkitem.setX0(attribObj.getString("x0"));
				linkitem.setX1(attribObj.getString("x1"));
				linkitem.setY0(attribObj.getString("y0"));
				linkitem.setY1(attribObj.getString("y1"));
				linkitem.setPageKey(attribObj.getString("page_key"));
				links.add(linkitem);

				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());
			} catch (JSONException e) {
				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
			}

		}
	}

	private void parseVideos(JSONArray videoArr) {
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : videoArr=" + videoArr);
		for (int i = 0; i < videoArr.length(); i++) {
			PluginLink linkitem = new PluginLink();
			JSONObject jsonObject;
			try {
				jsonObject = videoArr.getJSONObject(i);

				JSONObject attribObj = jsonObject.getJSONObject("attributes");
				// Video entries take their value from youtube-link and get that key as a fixed
				// type.
				linkitem.setValue(attribObj.getString("youtube-link"));
				linkitem.setType("youtube-link");
				linkitem.setX0(attribObj.getString("x0"));
				linkitem.setX1(attribObj.getString("x1"));
				linkitem.setY0(attribObj.getString("y0"));
				linkitem.setY1(attribObj.getString("y1"));
				linkitem.setPageKey(attribObj.getString("page_key"));
				links.add(linkitem);

				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());
			} catch (JSONException e) {
				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
			}

		}
	}

	private void parseUploadVideos(JSONArray videoArr) {
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : videoArr=" + videoArr);
		for (int i = 0; i < videoArr.length(); i++) {
			PluginLink linkitem = new PluginLink();
			JSONObject jsonObject;
			try {
				jsonObject = videoArr.getJSONObject(i);

				JSONObject attribObj = jsonObject.getJSONObject("attributes");
				// Uploaded videos take their value from video_url, with the fixed type
				// upload_video.
				linkitem.setValue(attribObj.getString("video_url"));
				linkitem.setType("upload_video");
				linkitem.setX0(attribObj.getString("x0"));
				linkitem.setX1(attribObj.getString("x1"));
				linkitem.setY0(attribObj.getString("y0"));
				linkitem.setY1(attribObj.getString("y1"));
				linkitem.setPageKey(attribObj.getString("page_key"));
				links.add(linkitem);

				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());
			} catch (JSONException e) {
				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
			}

		}
	}

	private void parseGalleries(JSONArray galleryArr) {
		Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseVideoJson : galleryArr=" + galleryArr);
		for (int i = 0; i < galleryArr.length(); i++) {
			PluginLink linkitem = new PluginLink();
			JSONObject jsonObject;
			try {
				jsonObject = galleryArr.getJSONObject(i);

				JSONObject attribObj = jsonObject.getJSONObject("attributes");
				// Gallery entries carry the images array instead of a value, with the fixed type
				// gallery.
				linkitem.setImages(attribObj.getJSONArray("images"));
				linkitem.setType("gallery");
				linkitem.setX0(attribObj.getString("x0"));
				linkitem.setX1(attribObj.getString("x1"));
				linkitem.setY0(attribObj.getString("y0"));
				linkitem.setY1(attribObj.getString("y1"));
				linkitem.setPageKey(attribObj.getString("page_key"));
				links.add(linkitem);

				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader", "parseLinkJson : linkArrlist=" + links.size());
			} catch (JSONException e) {
				Logger.debug("com.ralvotor.app.v3.viewer.PerPdf_PluginLoader Exception e " + e.getMessage());
			}

		}
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller show up here.
	 */
	public ArrayList<PluginLink> getItems() {
		return links;
	}

}
