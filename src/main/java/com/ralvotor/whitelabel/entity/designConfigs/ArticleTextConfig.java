/*
 * Reads five optional text labels for the article view from JSON. optString yields an empty string
 * for a missing key, so every field is non-null after construction, and the catch branches store
 * the same empty value if the read fails for any other reason.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class ArticleTextConfig {
    public String title;
    public String byLine;
    public String menu;
    public String description;
    public String date;

    public ArticleTextConfig(Context context, JSONObject jsonObject) {


        try {
            title=  jsonObject.optString("title");
        }catch(Exception e){
            title="";
        }
        try {
            byLine= jsonObject.optString("byLine");
        }catch(Exception e){
            byLine="";
        }
        try {
            menu=  jsonObject.optString("menu");
        }catch(Exception e){
            menu="";
        }
        try {
            description=  jsonObject.optString("descpription ");
        }catch(Exception e){
            description="";
        }

        try {
            date=  jsonObject.optString("date ");
        }catch(Exception e){
            date="";
        }


    }
}
