package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.other.log.Logger;

import java.util.ArrayList;

/**
 * Loads the plugins of a single page from the cache.
 *
 */
public class PluginDelivery {

/**
 * <p> This method gets plugin list according to current plugin page number</p>
 * @param applicationContext
 * @param pageNumber
 */
public static ArrayList<PluginLink> loadPluginsForPage(Context applicationContext, int pageNumber) {
    Logger.debug("com.ralvotor.app.v3.viewer.PluginDelivery", " load pagenum " + pageNumber);
    // The document id comes from shared viewer state, so it must be set before plugins are loaded.
    String path = CachePaths.pluginPounceFilePath(ViewerState.getDocumentId(), pageNumber);
    Logger.debug("com.ralvotor.app.v3.viewer.PluginDelivery", " load path " + path);
    // Reads only the cache; a page without a cached plugin file yields an empty list.
    PerPdfPluginLoader perPdfPluginLoader = new PerPdfPluginLoader(applicationContext, path);
    return perPdfPluginLoader.getItems();
}
}
