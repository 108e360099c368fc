/*
 * Loads one Google banner into a LinearLayout that AdManager passes in, and reports the outcome
 * back to that AdManager. The constructor hides the container. The first onAdLoaded makes it
 * visible. Each onAdFailedToLoad calls manager.release(), which lets AdManager retry once with the
 * feed unit after a failed e-paper unit. loadAd picks a BANNER-sized unit by flag, while
 * loadFallbackAd always uses the feed unit at MEDIUM_RECTANGLE size.
 */
package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

public class BannerAd {
    private Activity activity;
    private AdRequest adRequest;
    private AdView adView;
    private LinearLayout container;
    private AdManager manager;


    /**
     * Hiding here means the container stays GONE until an ad actually loads. This holds for every
     * new BannerAd, including the one AdManager creates for its retry.
     */
    public BannerAd(Activity activity, AdManager adManager, LinearLayout container) {
        this.activity = activity;

        this.manager = adManager;
        this.container = container;
        this.container.setVisibility(View.GONE);
    }

    /**
     * isEpaper true uses the e-paper unit id, false the feed unit id.
     */
    public void loadAd(Boolean isEpaper) {
        Logger.debug("MyBannerAd", "getBannerAd ");

        // A new AdView is made and appended on every call, so calling loadAd twice on the same
        // container leaves two views in it.
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // isEpaper is unboxed here, so passing null throws a NullPointerException.
        if (isEpaper) {
            adView.setAdUnitId(AppConfig.initialize(activity).settings.epaperAds.bannerId);
        } else {
            adView.setAdUnitId(AppConfig.initialize(activity).settings.feedAds.bannerId);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                Logger.debug("MyBannerAd", "onAdLeftApplication()");

            }

            @Override
            public void onAdClosed() {
                Logger.debug("MyBannerAd", "onAdClosed()");

            }

            @Override
            public void onAdOpened() {
                Logger.debug("MyBannerAd", "onAdOpened()");

            }

            // Tracking is wrapped in try/catch so that an analytics failure cannot stop
            // manager.release() from running.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug("MyBannerAd", "onAdFailedToLoad()");
                Logger.debug("MyBannerAd", "Google onFailedToReceiveAd (" + errorCode + ")");
                Logger.debug("MyBannerAd", "Google Ad failed " + activity.getLocalClassName());
                try {
                    Analytics.track("Ads-Google", "failed", activity.getLocalClassName(), Long.valueOf(0), activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // AdManager.release reloads with the feed unit only while its primary flag is
                // true. A failed feed banner therefore ends the chain, and the container stays
                // hidden.
                manager.release();
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("MyBannerAd", "onAdLoaded()");
                Logger.debug("MyBannerAd", "Google onReceiveAd " + activity.getLocalClassName());
                // Visibility is set before tracking, so the ad shows even if Analytics.track
                // throws.
                container.setVisibility(View.VISIBLE);
                try {
                    Analytics.track("Ads-Google", "displayed", activity.getLocalClassName(), Long.valueOf(0), activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


        // In debuggable builds the emulator and this device's ANDROID_ID are registered as test
        // devices, so test ads are served instead of live ones.
        if (Helper.isDebuggable(activity)) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .build();


        } else {
            adRequest = new AdRequest.Builder().build();
        }

        // The load is asynchronous. The view is added right after starting it, and the listener
        // callbacks arrive later.
        adView.loadAd(adRequest);
        container.addView(adView);
    }

    /**
     * Used by AdManager's second constructor. It differs from loadAd(false) only in its
     * MEDIUM_RECTANGLE size.
     */
    public void loadFallbackAd() {
        Logger.debug("MyBannerAd", "getBannerAd ");
        adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(AppConfig.initialize(activity).settings.feedAds.bannerId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                Logger.debug("MyBannerAd", "onAdLeftApplication()");

            }

            @Override
            public void onAdClosed() {
                Logger.debug("MyBannerAd", "onAdClosed()");

            }

            @Override
            public void onAdOpened() {
                Logger.debug("MyBannerAd", "onAdOpened()");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug("MyBannerAd", "onAdFailedToLoad()");
                Logger.debug("MyBannerAd", "Google onFailedToReceiveAd (" + errorCode + ")");
                Logger.debug("MyBannerAd", "Google Ad failed " + activity.getLocalClassName());
                try {
                    Analytics.track("Ads-Google", "failed", activity.getLocalClassName(), Long.valueOf(0), activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The AdManager that calls loadFallbackAd never sets its primary flag, so this
                // release call does nothing further.
                manager.release();
            }

            @Override
            public void onAdLoaded() {
                Logger.debug("MyBannerAd", "onAdLoaded()");
                Logger.debug("MyBannerAd", "Google onReceiveAd " + activity.getLocalClassName());
                container.setVisibility(View.VISIBLE);
                try {
                    Analytics.track("Ads-Google", "displayed", activity.getLocalClassName(), Long.valueOf(0), activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });


        if (Helper.isDebuggable(activity)) {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .build();


        } else {
            adRequest = new AdRequest.Builder().build();
        }

        adView.loadAd(adRequest);
        container.addView(adView);
    }
}
