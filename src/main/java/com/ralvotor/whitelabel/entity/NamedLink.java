/*
 * Reads a named link from one JSON object; each of its four public fields falls back to an empty
 * string on its own.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class NamedLink {
    public String name;
    public String thumbnail;
    public String description;
    public String url;

    public NamedLink(JSONObject jsonObject){
        try{
            name = jsonObject.getString("name");
        }catch (Exception ex){
            name = "";
        }
        try{
            // The thumbnail is the url of element 0 of the thumbnail array, so a missing or empty
            // array gives an empty string.
            thumbnail = jsonObject.getJSONArray("thumbnail").getJSONObject(0).getString("url");
        }catch (Exception ex){
            thumbnail = "";
        }
        try{
            description = jsonObject.getString("description");
        }catch (Exception ex){
            description = "";
        }
        try{
            url = jsonObject.getString("url");
        }catch (Exception ex){
            url = "";
        }
    }
}
