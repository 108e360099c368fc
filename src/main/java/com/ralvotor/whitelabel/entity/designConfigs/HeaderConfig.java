/*
 * Builds a section header style from one entry of the shared "header" resources: heights, font
 * sizes, colors, an optional "view all" text style and four margins. Heights and margins go
 * through Helper.dpToPx with the Context, so the stored values are the converted results, not the
 * raw JSON numbers.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class HeaderConfig {
    public float titleFontSize,subtitleFontSize;
    public boolean enabled=true;

    public TextDesignConfig viewAll;
    public String fontColor,backgroundColor;
    public float height,collapsedHeight;
    public float [] margins=new float[4];

    public HeaderConfig(Context context, JSONObject json) {

        try {
            height = Helper.dpToPx(context, json.getInt("h"));
        }catch(Exception e){
            height= Helper.dpToPx(context,44);
        }

        // Both heights read the same "h" key, so they match when it is present and differ only
        // when it is missing, at 44 and 40 dp.
        try {
            collapsedHeight = Helper.dpToPx(context, json.getInt("h"));
        }catch(Exception e){
            collapsedHeight= Helper.dpToPx(context,40);
        }

        try {
            viewAll=new TextDesignConfig(json.getJSONObject("viewall"));
        }catch(Exception e){
            viewAll=null;
        }

        // titleFontSize and subtitleFontSize also share "fs", with defaults of 16 and 14.
        try {
            titleFontSize = json.getInt("fs");
        }catch(Exception e){
            titleFontSize=16;
        }

        try {
            subtitleFontSize = json.getInt("fs");
        }catch(Exception e){
            subtitleFontSize=14;
        }

        try {
            fontColor = json.getString("fc");
        }catch(Exception e){
            fontColor="#000000";
        }
        try {
            backgroundColor = json.getString("bg");
        }catch(Exception e){
            backgroundColor="#FFFFFF";
        }

        // "m" is a comma-separated string of four integers, such as "8,4,8,4". Any failure, such
        // as "8,4,8" throwing on index 3 or a space before a number, resets all four margins to 5
        // dp, including those already written.
        try {
            String [] margin=json.getString("m").split(",");
            margins[0]= Helper.dpToPx(context,Integer.parseInt(margin[0]));
            margins[1]= Helper.dpToPx(context,Integer.parseInt(margin[1]));
            margins[2]= Helper.dpToPx(context,Integer.parseInt(margin[2]));
            margins[3]= Helper.dpToPx(context,Integer.parseInt(margin[3]));
        }catch(Exception e){
            margins[0]= Helper.dpToPx(context,5);
            margins[1]= Helper.dpToPx(context,5);
            margins[2]= Helper.dpToPx(context,5);
            margins[3]= Helper.dpToPx(context,5);
        }
    }


}
