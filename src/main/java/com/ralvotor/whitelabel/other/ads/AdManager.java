package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.log.Logger;

public class AdManager {
    private AdManager self;
    private Activity activity;
    private LinearLayout container;
    // True while the banner in the container comes from the primary unit.
    private boolean primary;

    /**
     * Starts a banner immediately; isEpaper picks the e-paper unit (primary) when true and the
     * feed unit (fallback) when false.
     */
    public AdManager(LinearLayout container, Activity activity, Boolean isEpaper) {
        Logger.debug("AdClass", "AdClass ");
        this.activity = activity;
        self = this;
        this.container = container;
        show(isEpaper);

    }

    /**
     * Loads only the fallback banner, and only if it is enabled with a non-empty unit id.
     */
    public AdManager(LinearLayout container, Boolean isEpaper,Activity activity) {
        Logger.debug("AdClass", "AdClass ");
        this.activity = activity;
        self = this;
        this.container = container;
        if (AppConfig.initialize(activity).settings.feedAds.enabled && !AppConfig.initialize(activity).settings.feedAds.bannerId.equals("")) {
            new BannerAd(activity, self, this.container).loadFallbackAd();
        }
    }




    public void show(Boolean isEpaper) {
        if (isEpaper) {
            loadBanner(true);
        } else {

            loadBanner(false);
        }
    }

    /**
     * Each call creates a new BannerAd, which hides the container until an ad arrives.
     */
    private void loadBanner(Boolean isEpaper) {
        if (isEpaper) {
            if (AppConfig.initialize(activity).settings.epaperAds.enabled && !AppConfig.initialize(activity).settings.epaperAds.bannerId.equals("")) {
                primary = true;
                new BannerAd(activity, self, container).loadAd(true);
            }
        } else {
            if (AppConfig.initialize(activity).settings.feedAds.enabled && !AppConfig.initialize(activity).settings.feedAds.bannerId.equals("")) {
                new BannerAd(activity, self, container).loadAd(false);
            }
        }
    }

    // Called by BannerAd when an ad fails to load.
    // A failed primary banner falls back to the fallback unit once; the container stays hidden
    // until one of them loads.
    public void release() {
        if (primary) {
            primary = false;
            loadBanner(false);
        }
    }
}
