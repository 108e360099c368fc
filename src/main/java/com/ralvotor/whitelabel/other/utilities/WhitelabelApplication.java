/*
 * Application subclass that holds process-wide static state: the database helper, the instance, a
 * lazily built Volley queue and the Amazon analytics manager. onCreate opens the database, loads
 * AppConfig and calls initServices only when the config has an app name. initServices sets the
 * widget flag. Outside a test package it starts New Relic, Amazon analytics, push registration and
 * the Facebook SDK, and inside one it clears the database instead. comScore starts in both cases
 * when both of its string resources are non-empty.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.comscore.PublisherConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.jansattaepaper.android.R;
import com.newrelic.agent.android.NewRelic;
import com.ralvotor.whitelabel.awsPush.AwsMobileClient;
import com.ralvotor.whitelabel.awsPush.PushSettings;
import com.ralvotor.whitelabel.awsPush.client.PushClient;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.AppConstants;
import com.ralvotor.whitelabel.mvp.DataManager;
import com.ralvotor.whitelabel.other.helper.Analytics;
import com.ralvotor.whitelabel.other.helper.DbHelper;
import com.ralvotor.whitelabel.other.helper.Helper;

/**
 * app related static Data
 */
public class WhitelabelApplication extends MultiDexApplication {

    /**
     * Opened in onCreate and closed in onTerminate, and reachable statically without a Context.
     */
    public static DbHelper database;
    private static WhitelabelApplication instance;
    private RequestQueue requestQueue;
    /**
     * Stays null until initAmazonAnalytics succeeds, so AnalyticsHelper calls made before then end
     * up in their catch blocks.
     */
    public static MobileAnalyticsManager analyticsManager;

    public static WhitelabelApplication getInstance() {
        return instance;
    }

    /**
     * Built from the application context on the first call and reused on later calls.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public WhitelabelApplication() {
        // Setting the instance here lets getInstance return it before onCreate runs, and onCreate
        // sets it again.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = DbHelper.getInstance(getApplicationContext());
        instance = this;
        AppConfig.initialize(this);
        try {
            // With no app name, no service starts. Any exception from the config or from
            // initServices is logged, and onCreate still completes.
            if (AppConfig.initialize(getApplicationContext()).appName != null) {
                initServices();
            }
        } catch (Exception e) {
            Log.e("" , e.toString());
        }
    }

    private void initComscore(String c2Value , String secretCode) {
        PublisherConfig c = new PublisherConfig.Builder()
                .publisherSecret(secretCode)
                .publisherId(c2Value)
                .build();
        com.comscore.Tracker.getConfig().addClient(c);
        com.comscore.Tracker.initialize(getApplicationContext());
    }

    public void initServices() {
        try {
            // A missing part of the settings chain throws here, and the catch then turns the
            // widget off.
            Helper.setWidgetEnabled(this, AppConfig.getInstance().settings.cmsFeatures.widgetEnabled);
        } catch (Exception e) {
            e.printStackTrace();
            Helper.setWidgetEnabled(this, false);
        }
        if (Helper.isNotTestPackage(getApplicationContext())) {
            String token = AppConfig.getInstance().settings.nrKey;
            // Falls back to AppConstants.apiToken when the config has no New Relic key.
            if (token == null || TextUtils.isEmpty(token)) {
                token = AppConstants.apiToken;
            }
            // The build reported to New Relic is the app_name string resource.
            NewRelic.withApplicationToken(token).withApplicationBuild(getResources().getString(R.string.app_name)).start(this);
            initAmazonAnalytics();
            AppConfig.initialize(getApplicationContext());
            if (AppConfig.notificationsEnabled) {
                // Push registration needs notifications enabled and a non-empty
                // PushSettings.senderId.
                if (PushSettings.senderId != null && !TextUtils.isEmpty(PushSettings.senderId)) {
                    registerPushNotifications();
                }
            }

            // Facebook starts only when the config has an fbId, which is set explicitly after
            // sdkInitialize.
            if (!TextUtils.isEmpty(AppConfig.initialize(getApplicationContext()).fbId)) {
                FacebookSdk.sdkInitialize(getApplicationContext());
                FacebookSdk.setApplicationId(AppConfig.initialize(getApplicationContext()).fbId);
                AppEventsLogger.activateApp(this);
            }
        } else {
            // In a test package none of the tracking services start, and the DataManager database
            // is cleared.
            DataManager.getInstance(this).clearDB();
        }



        String c2Value = getResources().getString(R.string.comscore_c2_value);
        String secretCode = getResources().getString(R.string.comscore_secret_code);

        // comScore needs both resources non-empty, and a failure while starting it is printed and
        // ignored.
        if (c2Value != null && !TextUtils.isEmpty(c2Value) && secretCode != null && !TextUtils.isEmpty(secretCode)) {
            try {
                initComscore(c2Value , secretCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initAmazonAnalytics() {
        try {
            // Uses awsId and awsPoolId from AppConfig, and on InitializationException the field
            // keeps its previous value.
            analyticsManager =
                    MobileAnalyticsManager.getOrCreateInstance(
                            getApplicationContext(),
                            AppConfig.getInstance().awsId,
                            AppConfig.getInstance().awsPoolId);
        } catch (InitializationException ex) {
            Log.e(this.getClass().getName(), "Failed to initialize Amazon Mobile Analytics", ex);
        }
    }

    private void registerPushNotifications() {
        // Each push step has its own try block, so a failure in one does not skip the next. Push
        // is switched on only when it is currently off and available.
        AwsMobileClient.initialize(getApplicationContext());
        PushClient pushClient = null;
        try {
            pushClient = AwsMobileClient.getInstance().getServiceClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if ((!pushClient.isPushEnabled()) && (pushClient.isPushAvailable())) {
                pushClient.setPushEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The registration event is sent only when the client reports that it is registered.
            if (pushClient.isRegistered()) {
                trackPushRegistration(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void trackPushRegistration(Context context) {
        // Sends a fixed event in the category "Notification SNS" with the value 0.
        Analytics.trackEvent("Notification SNS", "Registred", "WhitelabelApplication", 0L, context);
    }

    @Override
    public void onTerminate() {
        database.close();
        super.onTerminate();
    }


}
