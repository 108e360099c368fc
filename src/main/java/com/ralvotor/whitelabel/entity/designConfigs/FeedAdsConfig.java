/*
 * Parses the feed ad settings: the on/off flag, the banner, box and inline unit ids, and an
 * optional native ad unit from "nativeAdsConfig.mob". Ad ids default to empty strings, while
 * firstAdIndex and adInterval are not read from JSON here and keep 5 and 4.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AdUnit;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class FeedAdsConfig {
    public String bannerId;
    public String inlineId;
    public boolean enabled;
    public int firstAdIndex=5;
    public int adInterval=4;
    public String boxId;
    public boolean nativeAdsEnabled;
    public AdUnit nativeAds;


    public FeedAdsConfig(Context context, JSONObject json) {
        try {
            enabled=Helper.isFlagSet(json,"s");
        }catch(Exception e){
            enabled=false;
        }

        try {
            bannerId=json.getString("b");
        }catch(Exception e){
            bannerId="";
        }

        try {
            boxId=json.getString("box");
        }catch(Exception e){
            boxId="";
        }

        try {
            inlineId=json.getString("i");
        }catch(Exception e){
            inlineId="";
        }

        try {
            nativeAdsEnabled =Helper.isFlagSet(json.optJSONObject("nativeAdsConfig"),"s");
        }catch(Exception e){
            nativeAdsEnabled =false;
        }

        // nativeAds is set apart from nativeAdsEnabled, so a set flag with no "mob" object leaves
        // nativeAdsEnabled true and nativeAds null.
        try{
            JSONObject nativeAdsConfig= json.getJSONObject("nativeAdsConfig");
            if(nativeAdsConfig!=null){
                nativeAds =new AdUnit(nativeAdsConfig.getJSONObject("mob"));
            }
        }catch(Exception ignored){

        }




    }


}
