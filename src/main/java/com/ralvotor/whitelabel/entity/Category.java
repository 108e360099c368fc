/*
 * Holds one menu category parsed from the menu JSON, with its sub-categories built recursively by
 * the same JSON constructor. The no-argument constructor leaves every field to the caller, which
 * is how the home section subclasses fill categoryId, type and name themselves. The field
 * constructor stores all six values as passed. Because the class is Serializable, every field,
 * including the subCategories list, has to stay serializable.
 */
package com.ralvotor.whitelabel.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One menu category. description holds the category's webpage link, or "" when it has none.
 */
public class Category implements Serializable {
    public String categoryId;
    public String name;
    public String type;
    public String icon;
    public ArrayList<Category> subCategories = new ArrayList<>();
    public String description = "";
    public String color;
    public String key;

    public Category() {
    }

    /**
     * The list is kept as the given reference, so later changes to it by the caller show up here.
     */
    public Category(String categoryId, String name, String type, String icon, ArrayList<Category> subCategories, String description) {
        this.categoryId = categoryId;
        this.name = name;
        this.type = type;
        this.icon = icon;
        this.subCategories = subCategories;
        this.description = description;
    }

    /**
     * Reads a menu item (category_id, name, category_icon, category_type, webpage_link,
     * sub_category). Only sub-categories marked is_visible are kept.
     */
    public Category(JSONObject jsonObject) throws JSONException {
        // getString makes category_id required: a missing id throws JSONException, while the
        // optString fields fall back to "" when absent.
        categoryId = jsonObject.getString("category_id");
        name = jsonObject.optString("name");
        icon = jsonObject.optString("category_icon");
        type = jsonObject.optString("category_type");
        description = jsonObject.optString("webpage_link");
        JSONArray subs = jsonObject.optJSONArray("sub_category");
        if (subs != null) {
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                // optBoolean gives false when is_visible is missing, so such a sub-category is
                // dropped, and each kept one filters its own sub_category list the same way.
                if (sub.optBoolean("is_visible")) {
                    subCategories.add(new Category(sub));
                }
            }
        }
    }
}
