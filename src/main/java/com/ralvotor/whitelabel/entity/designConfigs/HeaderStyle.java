/*
 * Reads a header style from JSON: enabled through Helper.isFlagSet on s, type from type and key
 * from k.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class HeaderStyle {
    public String key;
    public String type;
    public boolean enabled;

    public HeaderStyle(JSONObject jsonObject){
        try {
            enabled = Helper.isFlagSet(jsonObject, "s");
        } catch (Exception e) {
            enabled = false;
        }
        try{
            // A missing type or k becomes an empty string, and a failed flag check gives false.
            type = jsonObject.getString("type");
        }catch (Exception e){
            type = "";
        }
        try{
            key = jsonObject.getString("k");
        }catch (Exception e){
            key = "";
        }
    }
}
