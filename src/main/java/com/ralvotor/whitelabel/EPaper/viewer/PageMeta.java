/*
 * Serializable holder for one page's metadata as parsed by PageMetaLoader: key, page number, a
 * levels object and a clips array, of which only key and levels have getters.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageMeta implements Serializable {
    private String key;
    private String pageNum;
    private JSONObject levels;
    private JSONArray clips;

    public PageMeta() {

    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setPageNum(String pagenNum) {
        this.pageNum = pagenNum;
    }


    public void setLevels(JSONObject levels) {
        this.levels = levels;
    }

    public void setClips(JSONArray clips) {
        this.clips = clips;
    }

    public String getKey() {
        return key;
    }

    public JSONObject getLevels() {
        return levels;
    }
}
