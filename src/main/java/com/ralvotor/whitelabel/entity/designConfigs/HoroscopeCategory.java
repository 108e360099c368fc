/*
 * A banner category with no fields of its own; unlike its siblings, it takes the class name from
 * the caller.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.BannerCategory;

import org.json.JSONObject;

public class HoroscopeCategory extends BannerCategory {

    public HoroscopeCategory(Context context, JSONObject jsonObject, String className) {
        super(context, jsonObject,className);
    }
}
