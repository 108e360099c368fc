/*
 * Builds a header's look from a JSON object: colors, a logo flag, font sizes, and which primary
 * actions (epaper, weather, live TV, a category shortcut) are shown. The constructor reads each
 * value in its own try block, so a missing or mistyped key falls back to a default instead of
 * stopping the rest. It then scans the "primaryactions" array to switch on flags. For a "category"
 * action it calls parseCategory to build a Category with its visible sub-categories, and it also
 * reads the action's icon.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderDesignConfig {
    public String backgroundColor;
    public String textColor;
    public String iconColor;

    public boolean showLogo;
    public boolean showWeather = false;
    public boolean showEpaper = false;
    public boolean showLiveTv = false;
    public boolean showCategory = false;
    public float fontSize;
    public float largeFontSize;
    public Category category;
    public String categoryIcon;

    public HeaderDesignConfig(JSONObject jsonObject) {
        try {
            // Each color falls back when its key is missing: white background, black text and
            // black icons.
            backgroundColor = jsonObject.getString("bg");
        } catch (Exception e) {
            backgroundColor = "#FFFFFF";
        }

        try {
            textColor = jsonObject.getString("fc");
        } catch (Exception e) {
            textColor = "#000000";
        }
        try {
            iconColor = jsonObject.getString("ic");
        } catch (Exception e) {
            iconColor = "#000000";
        }
        try {
            showLogo = Helper.isFlagSet(jsonObject, "logo");
        } catch (Exception e) {
            showLogo = false;
        }
        try {
            fontSize = jsonObject.getInt("fs");
        } catch (Exception e) {
            fontSize = 16;
        }
        try {
            largeFontSize = jsonObject.getInt("fs");
        } catch (Exception e) {
            largeFontSize = 18;
        }
        try {
            // The flags start false and are set only here; unknown "k" values are ignored. A
            // missing array, or an entry without "k", is swallowed by the outer catch, which also
            // stops the scan.
            JSONArray actions = jsonObject.getJSONArray("primaryactions");
            for (int pos = 0; pos < actions.length(); pos++) {
                JSONObject action = actions.getJSONObject(pos);
                switch (action.getString("k")) {
                    case "epaper":
                        showEpaper = true;
                        break;
                    case "weather":
                        showWeather = true;
                        break;
                    case "livetv":
                        showLiveTv = true;
                        break;
                    case "category":
                        showCategory = true;
                        try {
                            // If parsing fails, the stack trace is printed and category stays
                            // null, while showCategory is already true.
                            category = parseCategory(actions, pos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A missing "icon" throws to the outer catch, so actions after this one
                        // are not scanned.
                        categoryIcon = actions.getJSONObject(pos).getString("icon");
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Needs a "value" object with category_id, name, category_icon and category_type; a missing
     * one throws to the caller. Errors inside sub-categories are caught here instead.
     */
    private Category parseCategory(JSONArray categoryArray, int pos) throws JSONException {
        JSONObject category = categoryArray.getJSONObject(pos).getJSONObject("value");
        String category_id, name, category_icon, category_type;
        ArrayList<Category> sub_categories = new ArrayList<>();
        category_id = category.getString("category_id");
        name = category.getString("name");
        category_icon = category.getString("category_icon");
        try {
            JSONArray subCategories = category.getJSONArray("sub_category");
            // A sub-category missing any of its four strings ends this loop; those already added
            // are kept.
            for (int subCatInc = 0; subCatInc < subCategories.length(); subCatInc++) {
                JSONObject obj = subCategories.getJSONObject(subCatInc);
                String subCategoryId = obj.getString("category_id");
                String subCategoryName = obj.getString("name");
                String subCategoryIcon = obj.getString("category_icon");
                String subCategoryType = obj.getString("category_type");

                // optBoolean yields false when "is_visible" is absent, so only sub-categories
                // marked visible are kept.
                boolean showInMenu = obj.optBoolean("is_visible");
                String webpageUrl = "";
                try {
                    webpageUrl = obj.getString("webpage_link");
                } catch (Exception e) {
                }
                Category subCategory = new Category(subCategoryId, subCategoryName, subCategoryType, subCategoryIcon, null, webpageUrl);
                if (showInMenu) {
                    sub_categories.add(subCategory);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        category_type = category.getString("category_type");
        return new Category(category_id, name, category_type, category_icon, sub_categories, "");
    }
}
