package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

/**
 * Wraps one banner view: hides the container, adds the view and shows the container only after a
 * successful load.
 */
public class BannerAd {
    private Activity activity;
    private c_2 adRequest;
    private e adView;
    private LinearLayout container;
    private AdManager manager;


    public BannerAd(Activity activity, AdManager adClass, LinearLayout container) {
        this.activity = activity;

        this.manager = adClass;
        this.container = container;
        // Hidden up front so an empty slot takes no space when no ad loads.
        this.container.setVisibility(View.GONE);
    }

    /**
     * isMob1 true uses the primary unit id, false the fallback unit id.
     */
    public void loadAd(Boolean isMob1) {
        Logger.debug("MyBannerAd", "getBannerAd ");

        adView = new e(activity);
        adView.setAdSize(d_2.a);
        if (isMob1) {
            adView.setAdUnitId(AppConfig.initialize(activity).settings.primaryAds.unitId);
        } else {
            adView.setAdUnitId(AppConfig.initialize(activity).settings.fallbackAds.unitId);
        }

        adView.setAdListener(new a_2() {
            @Override
            public void d() {
                Logger.debug("MyBannerAd", "onAdLeftApplication()");

            }

            @Override
            public void c() {
                Logger.debug("MyBannerAd", "onAdClosed()");

            }

            @Override
            public void b() {
                Logger.debug("MyBannerAd", "onAdOpened()");

            }

            @Override
            public void a(int errorCode) {
                Logger.debug("MyBannerAd", "onAdFailedToLoad()");
                Logger.debug("MyBannerAd", "Google onFailedToReceiveAd (" + errorCode + ")");
                Logger.debug("MyBannerAd", "Google Ad failed " + activity.getLocalClassName());
                try {
                    // Tracking errors are caught so an analytics fault cannot break the ad
                    // callback.
                    Analytics.track("Ads-Google", "failed", activity.getLocalClassName(), Long.valueOf(0), activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                manager.release();
            }

            @Override
            public void a() {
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


        // Debuggable builds add the test-device entry and this device's ANDROID_ID to the request.
        if (Helper.isDebuggable(activity)) {
            adRequest = new c_2.a_2()
                    .b(c_2.a)
                    .b(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .a();


        } else {
            adRequest = new c_2.a_2().a();
        }

        // The view is added after the request is issued; the container is still GONE until the
        // load callback.
        adView.a(adRequest);
        container.addView(adView);
    }

    /**
     * Same flow as loadAd but always the fallback unit, with a different ad size.
     */
    public void loadFallbackAd() {
        Logger.debug("MyBannerAd", "getBannerAd ");
        adView = new e(activity);
        adView.setAdSize(d_2.e);
        adView.setAdUnitId(AppConfig.initialize(activity).settings.fallbackAds.unitId);
        adView.setAdListener(new a_2() {
            @Override
            public void d() {
                Logger.debug("MyBannerAd", "onAdLeftApplication()");

            }

            @Override
            public void c() {
                Logger.debug("MyBannerAd", "onAdClosed()");

            }

            @Override
            public void b() {
                Logger.debug("MyBannerAd", "onAdOpened()");

            }

            @Override
            public void a(int errorCode) {
                Logger.debug("MyBannerAd", "onAdFailedToLoad()");
                Logger.debug("MyBannerAd", "Google onFailedToReceiveAd (" + errorCode + ")");
                Logger.debug("MyBannerAd", "Google Ad failed " + activity.getLocalClassName());
                try {
                    Analytics.track("Ads-Google", "failed", activity.getLocalClassName(), Long.valueOf(0), activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                manager.release();
            }

            @Override
            public void a() {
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
            adRequest = new c_2.a_2()
                    .b(c_2.a)
                    .b(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .a();


        } else {
            adRequest = new c_2.a_2().a();
        }

        adView.a(adRequest);
        container.addView(adView);
    }
}
