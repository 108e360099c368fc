package com.ralvotor.whitelabel.entity;

import android.content.Context;

import org.json.JSONObject;

/**
 * A weather or horoscope home section. It has no story feed, so its categoryId is "-1".
 */
public class WeatherCategory extends Category {

    public WeatherCategory(Context context, JSONObject jsonObject, String key) {
        categoryId = "-1";
        // Both type and key hold the given key. The name is "" without a "value" object.
        type = key;
        this.key = key;
        JSONObject value = jsonObject.optJSONObject("value");
        name = value != null ? value.optString("name") : "";
    }
}
