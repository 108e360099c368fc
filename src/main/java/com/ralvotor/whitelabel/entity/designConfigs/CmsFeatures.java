/*
 * Turns the "cms_features" JSON into feature switches and optional nested configs. Top-level
 * switches go through Helper.isFlagSet, nested objects build their own config classes, and two
 * package-name checks at the end adjust packageFlagged and platformEnabled for particular builds.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class CmsFeatures {
    public boolean notificationHubEnabled=false,recentlyReadEnabled=false;
    public LiveTvConfig liveTv;
    public TaboolaConfig taboola;
    public boolean authorListingEnabled = false;
    public String weatherUrl;
    public boolean platformEnabled=true;
    public boolean isReadEnabled=false;
    public boolean breakingNewsEnabled=false;
    public boolean packageFlagged=false;
    public HeaderStyle comments;
    public boolean extraFlag=false;

    /**
     * The fields declared below the constructor are still initialised before this body runs,
     * because Java runs all field initialisers first regardless of where they appear in the class.
     */
    public CmsFeatures(Context context,JSONObject jsonObject) {
        try {
            searchEnabled=Helper.isFlagSet(jsonObject,"search");
        }catch(Exception e){
            searchEnabled=false;
        }
        try {
            authorListingEnabled=Helper.isFlagSet(jsonObject,"author_listing");
        }catch(Exception e){
            authorListingEnabled=false;
        }
        try {
            breakingNewsEnabled=Helper.isFlagSet(jsonObject,"breaking_news");
        }catch(Exception e){
            breakingNewsEnabled=false;
        }
        try {
            isReadEnabled=Helper.isFlagSet(jsonObject,"is_read");
        }catch(Exception e){
            isReadEnabled=false;
        }
        try {
            recentlyReadEnabled=Helper.isFlagSet(jsonObject,"recently_read");
        }catch(Exception e){
            recentlyReadEnabled=false;
        }
        try {
            notificationHubEnabled=Helper.isFlagSet(jsonObject,"noti_hub");
        }catch(Exception e){
            notificationHubEnabled=false;
        }
        // comments, liveTv and taboola stay null when their objects are missing, since these catch
        // blocks assign nothing.
        try {
            comments=new HeaderStyle(jsonObject.getJSONObject("comments"));
        } catch (Exception ignored){
        }
        try {
            liveTv=new LiveTvConfig(jsonObject.getJSONObject("live_tv"));
        } catch (Exception ignored){
        }
        try {
            taboola=new TaboolaConfig(jsonObject.getJSONObject("taboola"));
        } catch (Exception ignored){
        }
        // weatherEnabled is set before the URL is read, so a weather object with an "s" flag but
        // no "weatherUrl" keeps its flag while weatherUrl stays null.
        try {
            weatherEnabled=Helper.isFlagSet(jsonObject.getJSONObject("weather"),"s");
            weatherUrl =jsonObject.getJSONObject("weather").getString("weatherUrl");
        } catch (Exception ignored){
        }
        // Here a missing "categoryId" lands in the catch, which clears widgetEnabled even when the
        // flag was set, and categoryId stays null.
        try {
            widgetEnabled=Helper.isFlagSet(jsonObject.getJSONObject("widget"),"s");
            categoryId =jsonObject.getJSONObject("widget").getString("categoryId");
        }catch(Exception e){
            widgetEnabled=false;
        }

        // per-app overrides based on the build's package name
        if(context.getPackageName().equalsIgnoreCase("com.samplepaper.news"))
        {
            packageFlagged=true;
        }

        // The initial true is replaced here by the flag result, or by false on any exception; the
        // package check below must run after this so that its false is not overwritten.
        try {
            platformEnabled=Helper.isFlagSet(jsonObject,"rw_enabled");
        }catch(Exception e){
            platformEnabled=false;
        }


        if(context.getPackageName().equalsIgnoreCase("com.demopaper.news"))
        {
            platformEnabled=false;
        }


    }

    public boolean weatherEnabled=false;
    public boolean widgetEnabled=false;
    public boolean searchEnabled=false;
    public String categoryId;


}
