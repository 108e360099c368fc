/*
 * Loads the page listing JSON, cache first and downloading on a miss, then turns its first
 * page_count entries into PageSource objects kept for getPages. The constructor runs both steps in
 * order, so the list is ready once it returns.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PageListLoader {
    private ArrayList<PageSource> pages;

    /**
     * Page source listing ko cache-first load karta hai.
     * Cache miss par file download hoti hai.
     */
    public PageListLoader(Context context, String url, String dir, String fileName, String sourcePath, int page_count) {
        String json = loadCachedJson(context, url, dir, fileName, sourcePath);
        parsePages(json, page_count);
    }

    /**
     * Listing JSON cache se return karta hai. Miss par file download karke
     * usko padhta hai.
     */
    public String loadCachedJson(Context context, String url, String dir, String fileName, String sourcePath) {
        // Returns null when the download reports failure or when the file still isn't found
        // afterwards; the second lookup uses the same sourcePath as the first.
        String jsonString = null;
        File tmpListFile = CachePaths.getDataFile(context, sourcePath);
        if (tmpListFile != null) {
            jsonString = Helper.readFile(tmpListFile);
        } else {
            Downloader d = new Downloader(context, url, dir, fileName);
            //Ab file yaha download ho rahi
            boolean success = d.downloadPlain();
            if (!success) {
                return null;
            }
            tmpListFile = CachePaths.getDataFile(context, sourcePath);
            if (tmpListFile != null) {
                jsonString = Helper.readFile(tmpListFile);
            }
        }
        return jsonString;
    }

    /**
     * Entries are keyed by 1-based page number as strings: with page_count 3 it reads "1", "2" and
     * "3", each needing key and url. Any exception is swallowed, leaving pages null if the JSON
     * itself fails, or holding only the pages read before a missing entry.
     */
    private void parsePages(String jsonString, int page_count) {
        try {
            JSONObject fList = new JSONObject(jsonString);

            pages = new ArrayList<>();

            for (int i = 0; i < page_count; i++) {
                JSONObject jsonObj = fList.getJSONObject("" + (i + 1));
                PageSource ps = new PageSource();
                ps.setKey(jsonObj.getString("key"));
                ps.setUrl(jsonObj.getString("url"));
                pages.add(ps);
            }
        } catch (Exception e) {

        }
    }

    public ArrayList<PageSource> getPages() {
        return pages;
    }
}
