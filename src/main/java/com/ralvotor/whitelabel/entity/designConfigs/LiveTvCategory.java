/*
 * A banner category that adds a url read from its value object.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTvCategory extends BannerCategory {

    public String url;

    public LiveTvCategory(Context context, JSONObject jsonObject) {
        super(context, jsonObject, LiveTvCategory.class.getName());
        try{
            // If value or url is missing, the JSONException is swallowed and url stays null.
            url = jsonObject.getJSONObject("value").getString("url");
        }catch (JSONException e){

        }
    }
}
