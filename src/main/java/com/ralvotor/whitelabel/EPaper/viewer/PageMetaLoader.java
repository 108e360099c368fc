/*
 * Fetches a volume's page metadata through CachedRequest and parses it into PageMeta objects,
 * keeping the list for getPageMetas. The response must have a true status and a data object whose
 * entries are keyed "1", "2" and so on; the static parsers can also be called on their own.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.ralvotor.whitelabel.EPaper.coreClasses.CachedRequest;
import com.ralvotor.whitelabel.other.log.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class PageMetaLoader {
    private ArrayList<PageMeta> pageMetas;
    private Context context;

    public PageMetaLoader(Context context, String volumeId) {
        this.context = context;

        String jsonString = new CachedRequest(context, volumeId).getFreshData();
        // A null response skips parsing, so getPageMetas then returns null rather than an empty
        // list.
        if (jsonString != null) {
            parseJson(jsonString);
        }
    }

    public void parseJson(String jsonString) {
        // Reset before parsing, so a bad response or a false status yields an empty list.
        pageMetas = new ArrayList<>();

        try {

            JSONObject jsonObj = new JSONObject(jsonString);

            Boolean status = jsonObj.getBoolean("status");

            if (status == Boolean.valueOf(true)) {
                pageMetas = parsePageMetaList(jsonObj.getJSONObject("data"));
            }

        } catch (Exception e) {
            Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader", e.toString());
        }
    }

    public static PageMeta parsePageMeta(JSONObject jsonObject) {
        PageMeta pm = null;
        try {
            // The object is created before any field is read, so a missing field returns a partly
            // filled PageMeta rather than null.
            pm = new PageMeta();
            pm.setKey(jsonObject.getString("key"));
            pm.setPageNum(jsonObject.getString("pagenum"));
            pm.setLevels(jsonObject.getJSONObject("levels"));
            pm.setClips(jsonObject.getJSONArray("clips"));
        } catch (Exception e) {
            Logger.debug("com.ralvotor.app.v3.loader.VolumePageMetaLoader",
                    "getPageMetaByJsonObj :: outer exception==" + e.toString());
        }
        Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader",
                " getPageMetaByJsonObj::end");

        return pm;
    }

    public static ArrayList<PageMeta> parsePageMetaList(JSONObject levels) {
        ArrayList<PageMeta> pageMetaList = new ArrayList<>();
        try {
            int count = 1;
            // Walks keys from "1" up to the entry count: with 4 entries it reads "1" through "4";
            // a missing key throws, ends the loop and keeps the pages read so far.
            while (count <= levels.length()) {

                PageMeta pageMeta = parsePageMeta(levels.getJSONObject("" + count));
                if (pageMeta != null) {
                    pageMetaList.add(pageMeta);
                }
                count++;
            }
        } catch (Exception e) {
            Logger.debug("com.ralvotor.app.v3.loader.VolumePageMetaLoader",
                    "getPageMetaListByJsonArray :: outer exception==" + e.toString());
        }

        Logger.info("com.ralvotor.app.v3.loader.VolumePageMetaLoader",
                " getPageMetaListByJsonArray::end  return count=" + pageMetaList.size());
        return pageMetaList;
    }

    public ArrayList<PageMeta> getPageMetas() {
        return pageMetas;
    }
}
