// Stand-in for AWS Mobile Analytics (service not reachable): keeps recorded events in memory and submits nothing.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import java.util.ArrayList;
import java.util.List;

public class EventClient {
    private final List<AnalyticsEvent> mEvents = new ArrayList<AnalyticsEvent>();

    EventClient() {
    }

    public AnalyticsEvent createEvent(String eventType) {
        return new AnalyticsEvent(eventType);
    }

    public synchronized void recordEvent(AnalyticsEvent event) {
        mEvents.add(event);
    }

    /**
     * Sends nothing here, while the library submits recorded events to the service.
     */
    public void submitEvents() {
    }

    /** The events recorded so far, oldest first (what the service would have received). */
    public synchronized List<AnalyticsEvent> getRecordedEvents() {
        return new ArrayList<AnalyticsEvent>(mEvents);
    }
}
