package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

/**
 * Story comments settings: the provider type and its key.
 */
public class CommentConfig {
    public String type = "";
    public String key = "";

    public CommentConfig() {
    }

    public CommentConfig(JSONObject jsonObject) {
        type = jsonObject.optString("type");
        // The key is stored under "k"; absent keys read as "".
        key = jsonObject.optString("k");
    }
}
