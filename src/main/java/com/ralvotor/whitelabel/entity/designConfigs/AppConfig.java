/*
 * Builds the app-wide settings from one JSON object: string ids, the epaper and feed ad blocks,
 * the CMS feature set and text affixes. Each key is read in its own try block, so a missing or
 * mistyped key only resets that one field and never stops the rest from loading.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import org.json.JSONObject;

public class AppConfig {
    public String nrKey;
    public String googleAnalyticsId;
    public String platformAnalyticsId;
    public AdConfig epaperAds;
    public FeedAdsConfig feedAds;
    public CmsFeatures cmsFeatures;
    public String prefix,suffix;
    // The config has no share settings, so the story title is always part of the share text.
    public ShareSettings shareSettings = new ShareSettings();

    public static class ShareSettings {
        public boolean hideTitle = false;
    }

    public AppConfig(Context context, JSONObject jsonObject) {

        try {
            nrKey=jsonObject.getString("nr_k");
        }catch(Exception e){
            nrKey="";
        }

        try {
            googleAnalyticsId=jsonObject.getString("ga");
        }catch(Exception e){
            googleAnalyticsId="";
        }

        try {
            platformAnalyticsId=jsonObject.getString("rwanalyticsid");
        }catch(Exception e){
            platformAnalyticsId="";
        }


        // Both ad blocks sit under the shared "ads" object, so when it is absent epaperAds and
        // feedAds both end up null and callers must null-check them.
        try {
            epaperAds=new AdConfig(jsonObject.getJSONObject("ads").getJSONObject("epaper"));
        }catch(Exception e){
            epaperAds=null;
        }

        try {
            feedAds=new FeedAdsConfig(context,jsonObject.getJSONObject("ads").getJSONObject("feed"));
        }catch(Exception e){
            feedAds=null;
        }

        try {
            cmsFeatures=new CmsFeatures(context,jsonObject.getJSONObject("cms_features"));
        }catch(Exception e){
            cmsFeatures=null;
        }

        // A missing prefix or suffix becomes an empty string, never null.
        try {
            prefix=jsonObject.getString("prefix");
        }catch(Exception e){
            prefix="";
        }

        try {
            suffix=jsonObject.getString("suffix");
        }catch(Exception e){
            suffix="";
        }

    }

}
