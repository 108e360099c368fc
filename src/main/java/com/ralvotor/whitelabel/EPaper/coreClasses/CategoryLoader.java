/*
 * Fetches a category list through CachedRequest.getFreshData in the constructor and parses the
 * JSON envelope. It reads the "data" array only when "status" is true, and each array element
 * becomes a Category.
 */
package com.ralvotor.whitelabel.EPaper.coreClasses;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryLoader {

    private ArrayList<Category> categories;
    private Context context;

    public CategoryLoader(Context context, String url) {
        this.context = context;
        CachedRequest request = new CachedRequest(context, url);
        String data = request.getFreshData();
        // When no fresh data can be had, categories stays null, so getCategories returns null
        // rather than an empty list.
        if (data == null)
            return;

        categories = new ArrayList<Category>();
        parseCategories(data);
    }

    public void parseCategories(String data) {
        // The list is reset first, so a parse failure or a false status leaves it empty.
        categories = new ArrayList<Category>();
        try {
            JSONObject object = JSONObjectInstrumentation.init(data);

            if (object.getBoolean("status")) {
                JSONArray array = object.getJSONArray("data");
                categories = parseCategoryList(array);
            }
        } catch (Exception ex) {
        }
    }

    public static ArrayList<Category> parseCategoryList(JSONArray array) {
        ArrayList<Category> cats = new ArrayList<Category>();
        try {
            // An element missing "id" or "name" throws and ends the loop, so the list keeps only
            // the elements parsed before it.
            for (int i = 0; i < array.length(); i++) {
                Category category = new Category();
                category.setId(array.getJSONObject(i).getInt("id"));
                category.setName(array.getJSONObject(i).getString("name"));
                if (category != null)
                    cats.add(category);
            }
        } catch (Exception ex) {
        }

        return cats;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

}
