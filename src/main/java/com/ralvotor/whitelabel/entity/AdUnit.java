package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * One ad unit: its id and size as given in the config ("id", "w", "h").
 */
public class AdUnit {
    private String adUnitId;
    private String width;
    private String height;

    public AdUnit(JSONObject jsonObject) {
        // The id is "" when absent.
        adUnitId = jsonObject.optString("id");
        // A missing size defaults to 320 by 250; both values stay strings.
        width = jsonObject.optString("w", "320");
        height = jsonObject.optString("h", "250");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
