/*
 * Fetches plugin data off the main thread in one of two modes, set by which constructor filled the
 * fields. The url/dir/fileName form loads a document's plugin list through PluginLoader; on the
 * main thread that list goes to PluginDownloader.refreshPlugins, then PerPluginDownloader starts
 * for ViewerState's current page. The documentId/pluginKey/page form runs PerPdfPluginLoader with
 * that page's cache paths and returns null, so nothing follows on the main thread.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvotor.whitelabel.entity.AppConfig;

import java.util.ArrayList;

/**
 * Downloads a document's plugin list (url, dir, fileName), hands it to
 * PluginDownloader.refreshPlugins and fetches the current page's plugins; or downloads one page's
 * plugins (docId, pluginKey, page) into the page's .pluginpounce file.
 */
public class PluginDownloadTask extends AsyncTask<Void, Void, ArrayList<PluginItem>> {
    private Context context;
    private String url;
    private String dir;
    private String fileName;
    private String documentId;
    private String pluginKey;
    private int page;

    public PluginDownloadTask(Context context, String url, String dir, String fileName) {
        this.context = context;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public PluginDownloadTask(Context context, String documentId, String pluginKey, int page) {
        this.context = context;
        this.documentId = documentId;
        this.pluginKey = pluginKey;
        this.page = page;
    }

    @Override
    protected ArrayList<PluginItem> doInBackground(Void... params) {
        // pluginKey is set only by the per-page constructor, so a null key selects list mode.
        if (pluginKey == null) {
            return new PluginLoader(context, url, dir, fileName, CachePaths.pluginPath(dir)).getPlugins();
        }
        // For example, documentId "42" and pluginKey "p7" give volumePagesUrl followed by
        // "volume_id/42/plugin_id/p7".
        String pageUrl = AppConfig.volumePagesUrl + "volume_id/" + documentId + "/plugin_id/" + pluginKey;
        new PerPdfPluginLoader(context, pageUrl, CachePaths.pluginPounceDirPath(documentId),
                CachePaths.pluginKey(documentId, page), CachePaths.pluginPounceFilePath(documentId, page), page);
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<PluginItem> plugins) {
        if (plugins != null) {
            PluginDownloader.refreshPlugins(plugins);
            new PerPluginDownloader(context, ViewerState.getCurrentPage());
        }
    }
}
