/*
 * Assembles the whole design configuration from one JSON object by handing each sub-object to its
 * own config class. Each part is built in its own try, so a bad section sets only that field to
 * null. The toolbar is the exception: it falls back to one built from an empty object, and the
 * shared colour config is built from it. Every section config also needs the shared resources
 * object.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

/**
 * This class holds the design configs parsed from the given JSON
 */
public class DesignConfig {

    public String background;
    public MenuConfig menu;
    public HeaderDesignConfig toolbar;
    public SectionDesignConfig news;
    public SectionDesignConfig videos;
    public SectionDesignConfig liveVideos;
    public SectionDesignConfig photos;
    public ArticleDesignConfig storyDetail;
    public ArticleTextConfig fonts;
    public HomeConfig header;
    public boolean enabled = false;
    // Older names for the toolbar and menu colours; colors, colorConfig and headerConfig are one
    // object.
    public ColorConfig colors, colorConfig, headerConfig;
    public DrawerConfig drawer;

    public DesignConfig(Context context, JSONObject jsonObject){
        try {
            background = jsonObject.getString("bg");
        }catch (Exception e){
            background = "#FFFFFF";
        }

        try{
            menu = new MenuConfig(jsonObject.getJSONObject("menu"));
        }catch (Exception ex){
            menu = null;
        }
        try{
            toolbar = new HeaderDesignConfig(jsonObject.getJSONObject("toolbar"));
        }catch (Exception ex){
            toolbar = new HeaderDesignConfig(new JSONObject());
        }
        colors = new ColorConfig(toolbar);
        colorConfig = colors;
        headerConfig = colors;
        try{
            // The drawer is built from menu even when menu is null; any failure leaves drawer
            // null.
            drawer = new DrawerConfig(menu);
        }catch (Exception ex){
            drawer = null;
        }

        try{
            // The home header is given the whole JSON object rather than a sub-object.
            header = new HomeConfig(context, jsonObject);
        }catch (Exception ex){
            header = null;
        }

        try{
            // Each section needs both its own key and resources, so a missing resources object
            // leaves news, videos, liveVideos and photos all null.
            news = new SectionDesignConfig(context, jsonObject.getJSONObject("news"), jsonObject.getJSONObject("resources"));
        }catch (Exception ex){
            news = null;
        }
        try{
            videos = new SectionDesignConfig(context, jsonObject.getJSONObject("videos"), jsonObject.getJSONObject("resources"));
        }catch (Exception ex){
            videos = null;
        }
        try{
            // liveVideos is built from the same videos object as videos, as a separate instance.
            liveVideos = new SectionDesignConfig(context, jsonObject.getJSONObject("videos"), jsonObject.getJSONObject("resources"));
        }catch (Exception ex){
            liveVideos = null;
        }
        try {
            photos = new SectionDesignConfig(context, jsonObject.getJSONObject("photos"), jsonObject.getJSONObject("resources"));
        }catch (Exception ex){
            photos = null;
        }
        try {
            storyDetail = new ArticleDesignConfig(context, jsonObject.getJSONObject("storydetail"));
        }catch (Exception ex){
            storyDetail = null;
        }
        try{
            // optJSONObject gives null for a missing resources object, and the chained call then
            // throws, leaving fonts null.
            fonts = new ArticleTextConfig(context, jsonObject.optJSONObject("resources").optJSONObject("fonts"));
        }catch (Exception ex){
            fonts = null;
        }
    }

}
