/*
 * Builds a list of plugin names with page numbers for a document. The constructor reads the JSON
 * from the file cache, downloading it with Downloader when the cache has no entry, then parses its
 * data array into PluginItem objects read back through getPlugins. Failures are logged, not
 * thrown, so callers may see a null, empty or partial list.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginLoader {
	private ArrayList<PluginItem> plugins;
	
	public PluginLoader(Context context, String url, String dir, String fileName, String cachePath) {
		String dataString = loadPluginData(context, url, dir, fileName, cachePath);
		parsePluginJson(context, dataString);
	}
	
	public String loadPluginData(Context context, String url, String dir, String fileName, String cachePath) {
		
		String pluginsDataString = null;
		
		// cachePath is the cache key, so plugin data for the same cachePath is reused across loads.
		String uniqueName = cachePath;
		Logger.debug("com.ralvotor.app.viewer.PluginLoader getData :start path "+uniqueName);
		File pluginFile = FileCache.getCachedFile(context, uniqueName);
		
		Logger.debug("com.ralvotor.app.viewer.PluginLoader getData : :file="+pluginFile);
		
		// A cache hit skips the network entirely. On a miss the cache is checked again after a
		// successful download, and null is returned if the download fails or still leaves no
		// cached file.
		if(pluginFile != null){
			Logger.debug("com.ralvotor.app.viewer.PluginLoader getData : file exists");
			pluginsDataString = Helper.readFile(pluginFile);
		}else{
			Logger.debug("com.ralvotor.app.viewer.PluginLoader getData : file not exists");
			Downloader downloader = new Downloader(context, url, dir, fileName);
			if(downloader.downloadPlain()){
				pluginFile = FileCache.getCachedFile(context, uniqueName);
				if(pluginFile != null){
					Logger.debug("com.ralvotor.app.viewer.PluginLoader getData : file now exists");
					pluginsDataString = Helper.readFile(pluginFile);
				}
			}
		}
		
		return pluginsDataString;
	}

	private void parsePluginJson(Context context, String jsonData) {
		Logger.debug("com.ralvotor.app.viewer.PluginLoader :handleJSON starts jsonObj "+jsonData);
		JSONObject jsonObj;
		try {
			// A null or malformed string, or a missing data array, lands in the catch; plugins
			// then keeps its previous value, which is null when called from the constructor.
			jsonObj = JSONObjectInstrumentation.init(jsonData);
			JSONArray  pluginJson = jsonObj.getJSONArray("data");
			plugins = buildPluginList(pluginJson);
			
			Logger.debug("com.ralvotor.app.viewer.PluginLoader handleJSON PluginList "+plugins.size());
		} catch (Exception e) {
			Logger.debug("com.ralvotor.app.viewer.PluginLoader Exception e "+e.getMessage());
		}
	}
	
	/**
	 * Assigns the field itself as well as returning it. Each element needs a string key and an int
	 * num; the first bad element ends the loop, keeping only the items added before it.
	 */
	private ArrayList<PluginItem> buildPluginList(JSONArray pluginData) throws Exception {
		
	    plugins = new ArrayList<PluginItem>();
	    JSONObject obj;
	    
	    try {
	        for( int i = 0; i<pluginData.length(); i++ ) {
	            PluginItem item = new PluginItem();
	            obj = pluginData.getJSONObject(i);
	            item.setName(obj.getString("key"));
	            item.setPageNumber(obj.getInt("num"));
	            
	            //add this item to list
	            plugins.add(item);
	        }
	    } catch( Exception ex ) {
	    	Logger.error("com.ralvotor.app.viewer.PluginLoader parseJson :: "+"Exception=="+ex.toString());            
	    }
	    return plugins;
	}

	public ArrayList<PluginItem> getPlugins() {
		return this.plugins;
	}

}
