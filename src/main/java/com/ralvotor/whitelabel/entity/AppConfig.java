/*
 * Holds the app config as one lazily built instance. initialize parses the JSON kept in
 * preferences the first time it runs and returns that same object afterwards; save replaces the
 * JSON and drops the instance, so the next initialize rebuilds it. Parsing also overwrites the
 * static notificationsEnabled and, when the key is present, networkErrorMessage, and both keep
 * their last parsed values.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvotor.whitelabel.entity.designConfigs.DesignConfig;

import org.json.JSONObject;

/**
 * The app config, parsed once from the JSON kept in the "AppConfig" preferences under "config".
 * Without a kept config every instance field stays unset (appName is null).
 */
public class AppConfig {

    public static final String PREFS_NAME = "AppConfig";
    public static final String PREFS_KEY = "config";

    public static String configUrl = "http://api.publisher.example/v3/post/getconfigbyapp/package/";
    public static String homeUrl = "http://api.publisher.example/v3/post/home/key/";
    public static String postsUrl = "http://api.publisher.example/v3/post/posts/key/";
    public static String categoriesUrl = "http://api.publisher.example/v3/post/categories/key/";
    public static String searchUrl = "http://api.publisher.example/v3/post/search/key/";
    public static String suggestKeywordUrl = "http://api.publisher.example/v3/post/suggest/key/";
    public static String authorsUrl = "http://api.publisher.example/v3/post/authors/key/";
    public static String authorPostsUrl = "http://api.publisher.example/v3/post/authorposts/key/";
    public static String notificationHistoryUrl = "http://api.publisher.example/v3/notification/history/package/";
    public static String collectionMetaUrl = "http://api.epaperhost.example/v1/collection/meta/key/";
    public static String titleVolumesUrl = "http://api.epaperhost.example/v1/title/volumes/title_id/";
    public static String volumeDetailUrl = "http://api.epaperhost.example/v1/volume/detail/volume_id/";
    public static String volumePagesUrl = "http://api.epaperhost.example/v1/volume/pages/";
    public static String webBaseUrl = "https://www.newsreader.example/";
    public static String websiteKey = "";
    public static String appSlug = "newsreader";

    /**
     * This field is static but is set by each parse of a config; isPushEnabled reads it.
     */
    public static boolean notificationsEnabled = false;
    /**
     * This default text holds until a config supplies networkErrorMessage; a later config without
     * that key keeps the last value.
     */
    public static String networkErrorMessage = "No internet connection. Please try again.";

    /**
     * Null until initialize runs, and again after save; getInstance() then returns null.
     */
    private static AppConfig instance;

    private Context context;

    public String appName;
    public String feedKey;
    public String epaperKey;
    public String fbId;
    public String awsId;
    public String awsPoolId;
    public String bannerLogo;
    public String logoUrl;
    public String playStoreUrl;
    public String clipUrl;
    public String clipGetUrl;
    public String pathPrefix;
    public String titlePrefix;
    public String titleSuffix;

    public boolean feedEnabled;
    public boolean epaperEnabled;
    public boolean syncEnabled;
    public boolean cacheEnabled;

    public com.ralvotor.whitelabel.entity.designConfigs.AppConfig settings;
    public DesignConfig theme;
    // The same object as theme, read under its older name.
    public DesignConfig designConfig;

    /**
     * Synchronized with save so that a parse never runs during a replace. A missing or malformed
     * kept JSON still yields an instance with every config field unset, and that instance is
     * cached until save is called.
     */
    public static synchronized AppConfig initialize(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            JSONObject json = null;
            try {
                String kept = prefs.getString(PREFS_KEY, null);
                if (kept != null) {
                    json = new JSONObject(kept);
                }
            } catch (Exception e) {
                json = null;
            }
            instance = new AppConfig(context, json);
        }
        return instance;
    }

    /**
     * Does not build the instance, so it may return null before the first initialize or after a
     * save.
     */
    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig getInstance(Context context) {
        return initialize(context);
    }

    /**
     * Keeps the config JSON and drops the parsed instance, so the next initialize parses it.
     */
    public static synchronized void save(Context context, String json) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PREFS_KEY, json).commit();
        instance = null;
    }

    private AppConfig(Context context, JSONObject json) {
        // The application context is kept so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
        if (json == null) {
            return;
        }

        appName = json.optString("appName", null);
        feedKey = json.optString("feedKey", null);
        epaperKey = json.optString("epaperKey", null);
        fbId = json.optString("fbId", null);
        awsId = json.optString("awsId", null);
        awsPoolId = json.optString("awsPoolId", null);
        bannerLogo = json.optString("bannerLogo", null);
        logoUrl = json.optString("logoUrl", null);
        playStoreUrl = json.optString("playStoreUrl", null);
        clipUrl = json.optString("clipUrl", null);
        clipGetUrl = json.optString("clipGetUrl", null);
        // pathPrefix defaults to "/" when absent, unlike the other strings, which default to null.
        pathPrefix = json.optString("pathPrefix", "/");

        // optBoolean gives false for absent keys, so every feature stays off unless the config
        // turns it on.
        feedEnabled = json.optBoolean("feedEnabled");
        epaperEnabled = json.optBoolean("epaperEnabled");
        syncEnabled = json.optBoolean("syncEnabled");
        cacheEnabled = json.optBoolean("cacheEnabled");
        notificationsEnabled = json.optBoolean("notificationsEnabled");
        if (json.has("networkErrorMessage")) {
            networkErrorMessage = json.optString("networkErrorMessage");
        }

        // A missing or unparseable settings object leaves settings null instead of failing the
        // whole config; theme below is handled the same way.
        try {
            settings = new com.ralvotor.whitelabel.entity.designConfigs.AppConfig(this.context, json.getJSONObject("settings"));
        } catch (Exception e) {
            settings = null;
        }
        try {
            theme = new DesignConfig(this.context, json.getJSONObject("theme"));
        } catch (Exception e) {
            theme = null;
        }
        // Both names refer to the same object, so they are null together when theme fails.
        designConfig = theme;

        // The prefix and suffix stripped from e-paper titles; settings holds the same values.
        titlePrefix = json.optString("titlePrefix", settings != null ? settings.prefix : "");
        // A key in the config wins; otherwise the value comes from settings; with neither, the
        // field is "". For example, no titleSuffix key and a settings.suffix of "News" give
        // titleSuffix "News".
        titleSuffix = json.optString("titleSuffix", settings != null ? settings.suffix : "");
    }

    public boolean isNetworkAvailable() {
        // Answers from the active network at the time of the call; no network, or one that is not
        // connected, gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isPushEnabled() {
        return notificationsEnabled;
    }
}
