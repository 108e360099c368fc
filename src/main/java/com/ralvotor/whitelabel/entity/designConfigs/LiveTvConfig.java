/*
 * Reads the live TV block: an "s" flag plus a stream url and type, where url and type fall back to
 * empty strings and enabled to false when a key is missing.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class LiveTvConfig {
    public boolean enabled;
    public String url,type;

    public LiveTvConfig(JSONObject jsonObject) {

        try {
            enabled=Helper.isFlagSet(jsonObject,"s");
        }catch(Exception e){
            enabled=false;
        }

        try {
            url=jsonObject.getString("url");
        }catch(Exception e){
            url="";
        }

        try {
            type=jsonObject.getString("type");
        }catch(Exception e){
            type="";
        }

    }
}
