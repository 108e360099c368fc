package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

/**
 * A home section that is not a story feed (e-paper, live TV, horoscope). Its categoryId is "-1",
 * so it is never fetched as a feed; type is the subclass name.
 */
public class BannerCategory extends Category {

    public BannerCategory(Context context, JSONObject jsonObject, String className) {
        // MainAdapter treats "-1" as a section with a header only.
        categoryId = "-1";
        type = className;
        // Without a "value" object, name and icon are "".
        JSONObject value = jsonObject.optJSONObject("value");
        name = value != null ? value.optString("name") : "";
        icon = value != null ? value.optString("icon") : "";
    }
}
