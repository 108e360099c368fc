/*
 * Records two Amazon Mobile Analytics events, a category event and a post-read event, through the
 * event client of WhitelabelApplication's static analyticsManager. Each event is submitted right
 * after it is recorded. Any exception, including one from an unset manager, is printed and
 * swallowed, so callers never get one back.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.content.Context;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.EventClient;

public class AnalyticsHelper {

    private static String eventCategory = "category";
    private static String postReadEvent = "post_read";

    private static String categoryAttribute = "category";
    private static String categoryIdMetric = "categoryId";
    private static String postReadIdMetric = "postreadId";
    private static String postTitleKey = "Post_TITLE";

    /**
     * categoryId is stored both as a string attribute and as a numeric metric, so 12 gives the
     * attribute "12.0" and the metric 12.0.
     */
    public static void recordCategoryEvent(Context context, String categoryName, double categoryId) {
        try {
            WhitelabelApplication application = (WhitelabelApplication) context.getApplicationContext();
            EventClient eventClient = WhitelabelApplication.analyticsManager.getEventClient();
            eventClient.recordEvent(eventClient.createEvent(eventCategory)
                    .withAttribute(categoryAttribute, "" + categoryId).withMetric(categoryIdMetric, categoryId));
            eventClient.submitEvents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * postId must parse as a double: "4512" gives the metric 4512.0, while "abc" throws
     * NumberFormatException, which is caught, so nothing is recorded. The attribute key is
     * whatever the caller passes.
     */
    public static void recordPostReadEvent(Context context, String attributeName, String postId) {
        try {
            WhitelabelApplication application = (WhitelabelApplication) context.getApplicationContext();
            EventClient eventClient = WhitelabelApplication.analyticsManager.getEventClient();
            eventClient.recordEvent(eventClient.createEvent(postReadEvent)
                    .withAttribute(attributeName, postId).withMetric(postReadIdMetric, Double.parseDouble(postId)));
            eventClient.submitEvents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
