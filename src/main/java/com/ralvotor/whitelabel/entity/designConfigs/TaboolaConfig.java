/*
 * Reads a recommendation widget block: an "s" flag, a key, a publisher id, a design name and a
 * post count. The strings default to empty, the flag to false, and postCount to 4 when
 * "post_count" is missing or not an integer.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class TaboolaConfig {
    public boolean enabled;
    public String key, publisherId, design;
    public int postCount;

    public TaboolaConfig(JSONObject jsonObject) {

        try {
            enabled = Helper.isFlagSet(jsonObject, "s");
        } catch (Exception e) {
            enabled = false;
        }

        try {
            key = jsonObject.getString("k");
        } catch (Exception e) {
            key = "";
        }
        try {
            publisherId = jsonObject.getString("pid");
        } catch (Exception e) {
            publisherId = "";
        }

        try {
            postCount = jsonObject.getInt("post_count");
        } catch (Exception e) {
            postCount = 4;
        }

        try {
            design = jsonObject.getString("design");
        } catch (Exception e) {
            design = "";
        }

    }
}
