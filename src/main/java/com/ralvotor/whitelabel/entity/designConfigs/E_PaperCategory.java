/*
 * A banner category that also reads collection_id from its value object and passes its own class
 * name to the parent constructor.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONException;
import org.json.JSONObject;

public class E_PaperCategory extends BannerCategory {

    public String collectionId = "";

    public E_PaperCategory(Context context, JSONObject jsonObject) {
        super(context, jsonObject, E_PaperCategory.class.getName());
        try{
            // A missing value object or collection_id leaves the empty-string default.
            collectionId = jsonObject.getJSONObject("value").getString("collection_id");
        }catch (JSONException e){

        }
    }

}
