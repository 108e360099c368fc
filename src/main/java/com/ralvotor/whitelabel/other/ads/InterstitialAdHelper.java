package com.ralvotor.whitelabel.other.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.log.Logger;

/**
 * Loads one interstitial ad at once and shows it as soon as it arrives. isEpaper true uses the
 * e-paper interstitial unit, false the feed one; nothing loads while that config is off or has no
 * unit id.
 */
public class InterstitialAdHelper {
    private Activity activity;
    private InterstitialAd interstitialAd;

    public InterstitialAdHelper(Activity activity, boolean isEpaper) {
        this.activity = activity;
        String unitId;
        boolean enabled;
        if (isEpaper) {
            enabled = AppConfig.initialize(activity).settings.epaperAds.enabled;
            unitId = AppConfig.initialize(activity).settings.epaperAds.interstitialId;
        } else {
            enabled = AppConfig.initialize(activity).settings.feedAds.enabled;
            unitId = AppConfig.initialize(activity).settings.feedAds.inlineId;
        }
        // Loads only when the ads config is enabled and the unit id is neither null nor empty;
        // otherwise interstitialAd stays null and nothing shows.
        if (enabled && unitId != null && unitId.length() > 0) {
            loadAd(unitId);
        }
    }

    private void loadAd(String unitId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);
        // The ad is shown from onAdLoaded, so it appears as soon as loading finishes. A failed
        // load is only logged with its error code and is never retried.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug("InterstitialAd", "onAdLoaded()");
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug("InterstitialAd", "onAdFailedToLoad(" + errorCode + ")");
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
