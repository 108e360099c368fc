/*
 * Each tracking call logs first and then, when the application's analytics manager exists, records
 * one event and submits it at once. A screen view becomes a "screen_view" event with a "screen"
 * attribute. Any other event becomes an "event" with category, action and label attributes and a
 * numeric "value" metric. The Context arguments are not used by the tracking methods. DeviceInfo
 * reads build constants and the display metrics of the context it is given.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;

/**
 * Screen and event tracking through Amazon Mobile Analytics; while analytics is not set up the
 * calls are only logged.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void trackScreen(String screenName, Context context) {
        Logger.debug(TAG, "trackScreen " + screenName);
        EventClient eventClient = getEventClient();
        if (eventClient != null) {
            eventClient.recordEvent(eventClient.createEvent("screen_view").withAttribute("screen", screenName));
            // Submitting right after recording sends each screen view without waiting for a later
            // batch.
            eventClient.submitEvents();
        }
    }

    public static void trackEvent(String category, String action, String label, long value, Context context) {
        Logger.debug(TAG, "trackEvent " + category + " : " + action + " : " + label + " : " + value);
        EventClient eventClient = getEventClient();
        if (eventClient != null) {
            // The long value becomes a double metric, e.g. 3 is stored as 3.0.
            eventClient.recordEvent(eventClient.createEvent("event")
                    .withAttribute("category", category).withAttribute("action", action)
                    .withAttribute("label", label).withMetric("value", (double) value));
            eventClient.submitEvents();
        }
    }

    /**
     * Same as trackEvent; a null value counts as 0.
     */
    public static void track(String category, String action, String label, Long value, Context context) {
        // Unboxing a null Long would throw a NullPointerException, so null is mapped to 0 before
        // the call.
        trackEvent(category, action, label, value == null ? 0 : value, context);
    }

    private static EventClient getEventClient() {
        // The static manager is read on every call, so tracking starts once the application sets
        // it, and each call before that returns null.
        if (WhitelabelApplication.analyticsManager == null) {
            return null;
        }
        return WhitelabelApplication.analyticsManager.getEventClient();
    }

    /**
     * Facts about this device and app, e.g. for the feedback mail.
     */
    public static class DeviceInfo {
        private Context context;

        public DeviceInfo(Context context) {
            this.context = context;
        }

        public String getModelName() {
            return Build.MODEL;
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        /**
         * Width x height in pixels, e.g. "1080x1920".
         */
        public String getResolution() {
            // These are the current display's pixel counts, which follow the screen orientation: a
            // phone giving 1080x1920 in portrait gives 1920x1080 in landscape.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.widthPixels + "x" + metrics.heightPixels;
        }

        public String getManufacturer() {
            return Build.MANUFACTURER;
        }

        public String getAppVersion() {
            return Helper.getAppVersion(context);
        }
    }
}
