/*
 * Reads a text block's style from a JSON object, each key in its own try block, so a missing or
 * mistyped key falls back to a default: sticky false, empty title, text color and icon, and font
 * sizes 16 and 14.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class TextDesignConfig {

    public String textColor;
    public Boolean sticky;
    public int subFontSize;
    public int fontSize;
    public String title;
    public String icon;

    public TextDesignConfig(JSONObject jsonObject) {
        try {
            sticky = Helper.isFlagSet(jsonObject, "s");
        } catch (Exception e) {
            sticky = false;
        }
        try {
            title = jsonObject.getString("t");
        } catch (Exception e) {
            title = "";
        }

        try {
            textColor = jsonObject.getString("fc");
        } catch (Exception e) {
            textColor = "";
        }
        try {
            icon = jsonObject.getString("icon");
        } catch (Exception e) {
            icon = "";
        }
        try {
            // A value that can't be read as an int also takes the fallback of 16.
            fontSize = jsonObject.getInt("fs");
        } catch (Exception e) {
            fontSize = 16;
        }
        try {
            subFontSize = jsonObject.getInt("fs");
        } catch (Exception e) {
            subFontSize = 14;
        }

    }
}
