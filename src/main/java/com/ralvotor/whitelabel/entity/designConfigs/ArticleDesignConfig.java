/*
 * Turns the article screen's JSON into font sizes, colors, flags and a comment setup, using a
 * fixed default for each value that is missing or of the wrong type. The nested style groups "t",
 * "desc", "by" and "date" each carry their own "fs" and "fc" keys, while the flags sit at the top
 * level. Every read is isolated in its own try block, so one bad key never affects another.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.CommentConfig;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class ArticleDesignConfig {

    public float titleFontSize,descriptionFontSize,byFontSize;
    public float titleFontScale,descriptionFontScale,byFontScale;
    public String dateFormat,titleFontColor,descriptionFontColor,linkColor,byFontColor,dateFontColor;
    public boolean shareAtBottom,bodyHtml,thumbImage;
    public String backgroundColor;
    public boolean commentsEnabled;
    public String type;
    public CommentConfig commentConfig;
    public boolean openLinkInWebBrowser;
    public int adSwipeCount;
    public boolean taboolaEnabled;
    public boolean thumbClickable;
    public boolean byVisible=false;

    public ArticleDesignConfig(Context context, JSONObject jsonObject) {



        // getInt results are widened into float fields, so an "fs" of 18 is stored as 18.0f, while
        // a missing "t" group or a non-numeric value gives 17.
        try {
            titleFontSize = jsonObject.getJSONObject("t").getInt("fs");
        }catch(Exception e){
            titleFontSize=17;
        }
        try {
            descriptionFontSize = jsonObject.getJSONObject("desc").getInt("fs");
        }catch(Exception e){
            descriptionFontSize=15;
        }
        try {
            byFontSize = jsonObject.getJSONObject("by").getInt("fs");
        }catch(Exception e){
            byFontSize=17;
        }
        // byVisible starts false, so the catch only restates that default when "by" or its "s"
        // flag is missing.
        try {
            byVisible = Helper.isFlagSet(jsonObject.getJSONObject("by"),"s");
        }catch(Exception e){
            byVisible=false;
        }
        // The title scale reads "t.f", while the description and byline scales read the same "fs"
        // keys as their sizes, so those two pairs are equal whenever the key is present.
        try {
            titleFontScale = jsonObject.getJSONObject("t").getInt("f");
        }catch(Exception e){
            titleFontScale=17;
        }
        try {
            descriptionFontScale = jsonObject.getJSONObject("desc").getInt("fs");
        }catch(Exception e){
            descriptionFontScale=15;
        }

        try {
            byFontScale = jsonObject.getJSONObject("by").getInt("fs");
        }catch(Exception e){
            byFontScale=17;
        }
        try {
            dateFormat = jsonObject.getJSONObject("date").getString("format");
        }catch(Exception e){
            dateFormat="dd MMM yyyy";
        }
        try {
            titleFontColor = jsonObject.getJSONObject("t").getString("fc");
        }catch(Exception e){
            titleFontColor="#000000";
        }
        try {
            descriptionFontColor = jsonObject.getJSONObject("desc").getString("fc");
        }catch(Exception e){
            descriptionFontColor="#2f2f2f";
        }

        try {
            linkColor = jsonObject.getString("linkColor");
        }catch(Exception e){
            linkColor="#0000dd";
        }

        try {
            byFontColor = jsonObject.getJSONObject("by").getString("fc");
        }catch(Exception e){
            byFontColor="#d3d3d3";
        }

        try {
            dateFontColor = jsonObject.getJSONObject("date").getString("fc");
        }catch(Exception e){
            dateFontColor="#d3d3d3";
        }

        try {
            shareAtBottom = jsonObject.getBoolean("shareBottom");
        }catch(Exception e){
            shareAtBottom=false;
        }

        try {
            backgroundColor = jsonObject.getString("bgcolor");
        }catch(Exception e){
            backgroundColor="#ffffff";
        }

        try {
            commentsEnabled = jsonObject.getBoolean("commentsEnabled");
        }catch(Exception e){
            commentsEnabled=false;
        }

        // commentConfig is only built when comments are on and stays null otherwise; with comments
        // on but no "commentConfig" object, the no-argument CommentConfig is used.
        if(commentsEnabled){
            try {
                commentConfig = new CommentConfig(jsonObject.getJSONObject("commentConfig"));
            }catch(Exception e){
                commentConfig = new CommentConfig();
            }
        }


        try {
            bodyHtml = jsonObject.getBoolean("bodyHtml");
        }catch(Exception e){
            bodyHtml=false;
        }

        // Unlike most flags here, thumbImage and thumbClickable default to true when their key is
        // absent.
        try {
            thumbImage = jsonObject.getBoolean("thumbImage");
        }catch(Exception e){
            thumbImage=true;
        }

        try {
            openLinkInWebBrowser = jsonObject.getBoolean("openLinkInWebBrowser");
        }catch(Exception e){
            openLinkInWebBrowser=false;
        }



        // The value goes through getString and Integer.valueOf, so text that is not a whole
        // number, such as "3.5", gives the default of 5 swipes.
        try {
            adSwipeCount = Integer.valueOf(jsonObject.getString("adSwipeCount"));
        }catch(Exception e){
            adSwipeCount=5;
        }

        try {
            taboolaEnabled = jsonObject.getBoolean("taboola");
        }catch(Exception e){
            taboolaEnabled=false;
        }


        try {
            thumbClickable = jsonObject.getBoolean("thumb_click");
        }catch(Exception e){
            thumbClickable=true;
        }

        // type falls back to an empty string, not null.
        try {
            type = jsonObject.getString("type");
        }catch(Exception e){
            type="";
        }




    }
}
