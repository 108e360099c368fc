// Stand-in for AWS Mobile Analytics (service not reachable): an event with attributes and metrics.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvent {
    private final String mEventType;
    private final Map<String, String> mAttributes = new HashMap<String, String>();
    private final Map<String, Double> mMetrics = new HashMap<String, Double>();

    AnalyticsEvent(String eventType) {
        mEventType = eventType;
    }

    public String getEventType() {
        return mEventType;
    }

    public String getAttribute(String name) {
        return mAttributes.get(name);
    }

    public AnalyticsEvent withAttribute(String name, String value) {
        mAttributes.put(name, value);
        return this;
    }

    public AnalyticsEvent withMetric(String name, Double value) {
        mMetrics.put(name, value);
        return this;
    }
}
