/*
 * Builds a native express ad view whose size and unit ID come from the app-wide configuration, and
 * requests an ad at once. When the ad loads, it replaces whatever the given frame held. The
 * constructor does all the work and keeps no state.
 */
package com.ralvotor.whitelabel.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralvotor.whitelabel.entity.AppConfig;

public class AdBannerLoader {

    public AdBannerLoader(final FrameLayout frameLayout, Context context, int width)
    {


            final NativeExpressAdView adView = new NativeExpressAdView(context);
            // Width and height are stored as strings in the config and parsed here, so a
            // non-numeric value throws NumberFormatException out of the constructor.
            adView.setAdSize(new AdSize(Integer.parseInt(AppConfig.getInstance().settings.feedAds.nativeAds.getWidth()), Integer.parseInt(AppConfig.getInstance().settings.feedAds.nativeAds.getHeight())));
            adView.setAdUnitId(AppConfig.getInstance().settings.feedAds.nativeAds.getAdUnitId());
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();
                    try {
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                    catch (Exception ex)
                    {

                    }
                }


    });

   }
}
